// Stand-in for the Xiaomi push SDK (com.xiaomi.push.service): the push service (a plain Service that connects
// nowhere).
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
