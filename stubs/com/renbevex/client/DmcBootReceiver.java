// Stand-in for the Red Bend DM client's boot receiver: it would start the DM engine, which does not run here.
package com.renbevex.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DmcBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
