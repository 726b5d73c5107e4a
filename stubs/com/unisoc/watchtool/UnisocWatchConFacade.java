// Stand-in for the Unisoc watch tool (com.unisoc.watchtool): the link to a watch over a local connection. No watch
// is connected here, so asking for its id and installing a dial both fail (on the main thread).
package com.unisoc.watchtool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnisocWatchConFacade {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnisocWatchConFacade(Context context) {
    }

    public void GetDeviceID(OnGetDeviceIDListener listener) {
        handler.post(() -> listener.onFailed("no watch connected"));
    }

    public void InstallDial(String deviceId, String zipPath, OnInstallWatchFinishListener listener) {
        handler.post(() -> listener.onFailed("no watch connected"));
    }
}
