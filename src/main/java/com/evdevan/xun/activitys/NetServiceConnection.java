package com.evdevan.xun.activitys;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evdevan.xun.services.NetService;

import java.util.function.Consumer;

/** A screen's binding to NetService (the chat page, the all-watches map): hands it the service while bound. */
class NetServiceConnection implements ServiceConnection {
    private final Consumer<NetService> target;

    NetServiceConnection(NewChatMsgActivity activity) {
        this(service -> activity.netService = service);
    }

    NetServiceConnection(AllDevicesActivity activity) {
        this(service -> activity.netService = service);
    }

    private NetServiceConnection(Consumer<NetService> target) {
        this.target = target;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        target.accept(((NetService.LocalBinder) service).getService());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        target.accept(null);
    }
}
