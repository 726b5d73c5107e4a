/*
 * Receives GATT events for the heart rate profile and updates the HeartRateManager it was built
 * with. A connection sets or clears the gatt handle and the cached service and characteristic.
 * Discovery finds the measurement characteristic and starts notification setup, and measurement
 * notifications are handed to parseData.
 */
package com.mediatek.leprofiles.hr;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.mediatek.wearableProfiles.WearableClientProfile;

class HeartRateProfileCallback extends WearableClientProfile {

    final HeartRateManager client;

    HeartRateProfileCallback(HeartRateManager client) {
        this.client = client;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic){
        if (characteristic == null) {
            return;
        }
        java.util.UUID uuid = characteristic.getUuid();

        new StringBuilder("[onCharacteristicChanged] ID = ").append(uuid);

        // Notifications for any other characteristic are ignored.
        if (HeartRateManager.heartRateMeasurementUuid.equals(characteristic.getUuid()))
        {
            // The raw payload is passed unchanged; parseData decides which lengths to accept.
            byte[] data = characteristic.getValue();

            new StringBuilder("[onCharacteristicChanged] data = ").append(data)
                    .append(" length = ").append(data.length);
            client.parseData(data);
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status) {

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt,
            BluetoothGattCharacteristic characteristic, int status) {

    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        new StringBuilder("[onConnectionStateChange] status = ").append(status)
                .append(", newState = ").append(newState);

        // Other states, such as connecting, leave the fields unchanged.
        if (BluetoothProfile.STATE_CONNECTED == newState) {
            client.gatt = gatt;
        } else if (BluetoothProfile.STATE_DISCONNECTED == newState) {
            // Discovery assigns the characteristic only when the service is found, so clearing it
            // here keeps one from an earlier link from being used after a later discovery that
            // finds no service.
            client.gatt = null;
            client.heartRateService = null;
            client.heartRateCharacteristic = null;
        }
    }

    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
            int status) {

    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
            int status) {
        new StringBuilder("onDescriptorWrite: status = ").append(status);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int status, int rssi) {

    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {

    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {

        // The status is not checked, and the lookup uses the gatt passed in rather than
        // client.gatt.
        client.heartRateService =
                    gatt.getService(HeartRateManager.heartRateServiceUuid);

        new StringBuilder("[onServicesDiscovered] mHRService = ").append(client.heartRateService);

        if (client.heartRateService != null)
        {
            client.heartRateCharacteristic =
                    client.heartRateService.getCharacteristic(
                    HeartRateManager.heartRateMeasurementUuid);
        }
        else
        {
            client.heartRateService = null;
        }

        new StringBuilder("[onServicesDiscovered] mHRCharacter = ").append(client.heartRateCharacteristic);

        // Notifications are enabled only when the measurement characteristic exists;
        // enableNotifications writes through client.gatt, which onConnectionStateChange set.
        if (client.heartRateCharacteristic != null)
        {
            client.enableNotifications();
        }
    }
}
