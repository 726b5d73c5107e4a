// Stand-in for the MediaTek wearable SDK's WearableManager (the Bluetooth link to older watches): no link is ever made.
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners and the chosen device, but no Bluetooth link exists here: init reports
 * failure, the link is never available, and connect leaves the state at STATE_NONE.
 */
public class WearableManager {
    public static final int STATE_NONE = 0;

    private static final WearableManager INSTANCE = new WearableManager();
    private final CopyOnWriteArrayList<WearableListener> listeners = new CopyOnWriteArrayList<>();
    private BluetoothDevice remoteDevice;

    public static WearableManager getInstance() {
        return INSTANCE;
    }

    public boolean init(boolean autoReconnect, Context context, String name, int p2pConfigRes) {
        return false;
    }

    public void registerWearableListener(WearableListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregisterWearableListener(WearableListener listener) {
        listeners.remove(listener);
    }

    public void setRemoteDevice(BluetoothDevice device) {
        remoteDevice = device;
    }

    public void connect() {
    }

    public void disconnect() {
    }

    public void destroy() {
        listeners.clear();
        remoteDevice = null;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isConnecting() {
        return false;
    }

    public int getConnectState() {
        return STATE_NONE;
    }

    /** No device has reported a version: 0. */
    public int getRemoteDeviceVersion() {
        return 0;
    }
}
