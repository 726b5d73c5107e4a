// Stand-in for the MediaTek FOTA SDK's FotaOperator (firmware update over the Bluetooth link): with no link, nothing is sent.
package com.mediatek.ctrl.fota.common;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the registered callbacks; a firmware transfer needs the Bluetooth link, which the
 * WearableManager stand-in never makes, so sendFotaFirmwareData answers STATUS_NO_LINK.
 */
public class FotaOperator {
    public static final int STATUS_NO_LINK = -1;

    private static FotaOperator instance;
    private final CopyOnWriteArrayList<IFotaOperatorCallback> callbacks = new CopyOnWriteArrayList<>();

    public static synchronized FotaOperator getInstance(Context context) {
        if (instance == null) {
            instance = new FotaOperator();
        }
        return instance;
    }

    public void registerFotaCallback(IFotaOperatorCallback callback) {
        callbacks.addIfAbsent(callback);
    }

    public void unregisterFotaCallback(IFotaOperatorCallback callback) {
        callbacks.remove(callback);
    }

    public boolean sendFotaFirmwareData(int type, String filePath) {
        for (IFotaOperatorCallback callback : callbacks) {
            callback.onStatusReceived(STATUS_NO_LINK);
        }
        return false;
    }
}
