// Stand-in for the Red Bend DM client's BasicService (the OMA-DM engine that talks to the update server): no engine runs here, so each start ends at once.
package com.renbevex.client;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BasicService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
