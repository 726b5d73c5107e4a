/*
 * Answers notify and indicate queries about a characteristic with false for any argument, and
 * extracts the lowest four bits of an integer.
 */
package com.mediatek.leprofiles.tip;

import android.bluetooth.BluetoothGattCharacteristic;

class TipCharacteristicHelper {

    private static final String TAG = "TipCharacteristic";

    boolean isNotifyEnabled(BluetoothGattCharacteristic characteristic) {
        return false;
    }

    boolean isIndicateEnabled(BluetoothGattCharacteristic characteristic) {
        return false;
    }

    /**
     * Masks with 0xF, so 0xAB gives 0xB and a negative input still yields a value from 0 to 15.
     */
    static int lowNibble(int x) {
        return x & 0xF;
    }

}
