// Stand-in for the Heytap push SDK (com.heytap.msp): the service an app extends; with no push service nothing is
// delivered to it.
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.welderex.wear.DataPushMessage;

public class DataMessageCallbackService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Handles one pushed data message (the SDK's step before the app's own). */
    public void processMessage(Context context, DataPushMessage message) {
    }
}
