// Stand-in for the MediaTek proximity (PXP) profile service: holds the link's GATT, characteristics, TX power and last RSSI that its GATT profile reports; no watch link comes up here.
package com.mediatek.leprofiles.fmppxp;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ProximityProfileService {
    BluetoothGatt bluetoothGatt;
    String deviceAddress;
    boolean serviceReady;
    boolean fastRssiRead;
    BluetoothGattCharacteristic alertLevelCharacteristic;
    BluetoothGattCharacteristic txPowerCharacteristic;
    final RssiSettings rssiSettings = new RssiSettings();
    int connectionState;
    int txPowerLevel;
    int lastRssi;

    /** What the profile reports: 0 link state (arg1), 1 services ready, 3 read the RSSI again, 4 an RSSI (arg1). */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    connectionState = msg.arg1;
                    break;
                case 1:
                    serviceReady = true;
                    break;
                case 3:
                    if (bluetoothGatt != null) {
                        bluetoothGatt.readRemoteRssi();
                    }
                    break;
                case 4:
                    lastRssi = msg.arg1;
                    break;
                default:
                    break;
            }
        }
    };

    static class RssiSettings {
        int rssiReadInterval = 2000;
    }

    void onTxPowerLevelRead(int status, int powerLevel) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            txPowerLevel = powerLevel;
        }
    }
}
