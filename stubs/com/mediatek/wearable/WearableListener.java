// Stand-in for the MediaTek wearable SDK's WearableListener (the Bluetooth link to older watches): the calls the app receives.
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

public interface WearableListener {
    void onDeviceScan(BluetoothDevice device);

    void onConnectChange(int oldState, int newState);

    void onDeviceChange(BluetoothDevice device);

    void onModeSwitch(int newMode);
}
