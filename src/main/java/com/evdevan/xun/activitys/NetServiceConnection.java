package com.evdevan.xun.activitys;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evdevan.xun.services.NetService;

/** The chat page's binding to NetService. */
class NetServiceConnection implements ServiceConnection {
    private final NewChatMsgActivity activity;

    NetServiceConnection(NewChatMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.netService = ((NetService.LocalBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.netService = null;
    }
}
