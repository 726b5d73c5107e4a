/*
 * Receives GATT callbacks for a proximity link and turns them into messages on the owning
 * service's handler: what 0 for connection changes, 1 once the link-loss service is found, 3 to
 * schedule the next RSSI read and 4 to deliver an RSSI value. The connection callback writes the
 * gatt handle and device address into the service. Discovery then reads that stored handle, so
 * discovery results are used only while a connection is recorded. Alert level and transmit power
 * characteristic handles are left on the service, and a transmit power read is passed back through
 * onTxPowerLevelRead.
 */
package com.mediatek.leprofiles.fmppxp;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Message;

import com.mediatek.leprofiles.BleGattUuid;
import com.mediatek.wearableProfiles.WearableClientProfile;

class ProximityClientProfile extends WearableClientProfile {
    private static final String TAG = "[BLE][PXP]ProximityProfileService";

    private static final String rspPrefix = "[RSP]";

    final ProximityProfileService service;

    /**
     * Running statistics over up to 100 successful RSSI reads; min starts at 0 and max at -200, so
     * a reading between them, such as -70, replaces both on the first read.
     */
    private int rssiSum = 0;
    private int rssiCount = 0;
    private int rssiMin = 0;
    private int rssiMax = -200;

     ProximityClientProfile(ProximityProfileService service) {
        this.service = service;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        new StringBuilder(rspPrefix + "onConnectionStateChange, status = ").append(status)
                .append(", newState = ").append(newState);

        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // Storing the handle here is what lets onServicesDiscovered proceed, since it checks
            // service.bluetoothGatt rather than its own gatt argument.
            service.bluetoothGatt = gatt;
            service.deviceAddress = service.bluetoothGatt.getDevice().getAddress();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Clearing the handle and serviceReady on disconnect turns a late discovery callback
            // into a no-op.
            service.bluetoothGatt = null;
            service.serviceReady = false;
        }

        // what 0: connection state changed
        Message msg = service.handler.obtainMessage(0, newState, 0);
        // newState travels as arg1, and the message is sent for every state, not just connected
        // and disconnected.
        msg.sendToTarget();
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        if ((status == BluetoothGatt.GATT_SUCCESS)
            && (service.bluetoothGatt != null)) {
            // Both lookups use the stored handle; a missing service sets the matching
            // characteristic to null, so handles from an earlier connection are not kept.
            BluetoothGattService linkLostService = service.bluetoothGatt.getService(BleGattUuid.Service.LINK_LOST);
            BluetoothGattService txPowerService = service.bluetoothGatt.getService(BleGattUuid.Service.TX_POWER);

            if (linkLostService != null) {
                service.alertLevelCharacteristic = linkLostService.getCharacteristic(
                                                    BleGattUuid.Char.ALERT_LEVEL);
            } else {
                service.alertLevelCharacteristic = null;
            }

            if (txPowerService != null) {
                service.txPowerCharacteristic = txPowerService.getCharacteristic(
                                                    BleGattUuid.Char.TX_POWER_LEVEL);
            } else {
                service.txPowerCharacteristic = null;
            }

            // Readiness depends only on the link-loss service; the transmit power service may be
            // absent, leaving txPowerCharacteristic null.
            if (linkLostService != null) {
                // what 1: connected services are ready
                Message msg = Message.obtain(service.handler, 1);
                service.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic,
                                     int status) {
        // Only the transmit power characteristic is handled, and a read with a null value is not
        // forwarded; the value is read as a signed 8-bit integer at offset 0, so a byte 0xF6 gives
        // -10.
        if ((characteristic != null) && BleGattUuid.Char.TX_POWER_LEVEL.equals(characteristic.getUuid())) {
            if (characteristic.getValue() != null) {
                int powerLevel = characteristic.getIntValue(
                                    BluetoothGattCharacteristic.FORMAT_SINT8, 0);
                service.onTxPowerLevelRead(status, powerLevel);
            }
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
                                      BluetoothGattCharacteristic characteristic,
                                      int status) {
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic) {

    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
            int status) {

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
            int status) {

    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {

    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        int rssiInterval;

        // Fast mode shortens the delay before the next read to 200 ms; otherwise the configured
        // interval is used.
        if (service.fastRssiRead == true) {
            rssiInterval = 200;
        } else {
            rssiInterval = service.rssiSettings.rssiReadInterval;
        }
        // A failed read is not counted in the statistics but still schedules the next read, so
        // polling continues.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            // what 3: request the next RSSI read
            Message msg = Message.obtain(service.handler, 3);
            service.handler.sendMessageDelayed(msg, rssiInterval);
            return;
        }
        new StringBuilder("mProximityClientCallback:onRssiRead: ").append(rssi);
        rssiSum += rssi;
        rssiCount++;
        if (rssi < rssiMin) {
            rssiMin = rssi;
        }
        if (rssi > rssiMax) {
            rssiMax = rssi;
        }
        // Every 100 samples the statistics restart; the average uses integer division, so a sum of
        // -7050 gives -70.
        if (rssiCount == 100) {
            new StringBuilder("[RSSITEST] average:").append(rssiSum / rssiCount)
                    .append(", min:").append(rssiMin).append(", max:").append(rssiMax);
            rssiMin = 0;
            rssiMax = -200;
            rssiCount = 0;
            rssiSum = 0;
        }
        // what 4: RSSI value read
        Message msgRssi = Message.obtain(service.handler, 4, rssi, 0);
        service.handler.sendMessage(msgRssi);
        // The value is sent at once, and the next read request is posted rssiInterval milliseconds
        // later.
        msgRssi = Message.obtain(service.handler, 3);
        service.handler.sendMessageDelayed(msgRssi, rssiInterval);
    }

};
