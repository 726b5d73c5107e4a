// Stand-in for the MediaTek wearable SDK's GATT request queue: writes go straight to the given GATT.
package com.mediatek.wearableProfiles;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

public class GattRequestManager {
    private static final GattRequestManager INSTANCE = new GattRequestManager();

    public static GattRequestManager getInstance() {
        return INSTANCE;
    }

    public boolean writeDescriptor(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        return gatt != null && gatt.writeDescriptor(descriptor);
    }
}
