/*
 * A lazily created single instance registers a heart rate GATT client profile when it is
 * constructed. It holds the service, measurement characteristic and gatt handle that its callback
 * fills in. It enables notifications on the measurement characteristic and passes decoded heart
 * rates to one registered listener. The callback sets the order: it stores gatt on connection and
 * looks up the characteristic on discovery. It then calls enableNotifications and later feeds
 * notified values to parseData.
 */
package com.mediatek.leprofiles.hr;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.mediatek.wearableProfiles.GattRequestManager;
import com.mediatek.wearableProfiles.WearableClientProfileManager;

import java.util.UUID;

class HeartRateManager {

    /**
     * Base-UUID forms of the standard Heart Rate service, Heart Rate Measurement characteristic
     * and Client Characteristic Configuration descriptor.
     */
    public static final java.util.UUID heartRateServiceUuid
        = java.util.UUID.fromString("0000180D-0000-1000-8000-00805f9b34fb");
    public static final java.util.UUID heartRateMeasurementUuid
        = java.util.UUID.fromString("00002A37-0000-1000-8000-00805f9b34fb");
    public static final java.util.UUID clientConfigUuid
        = java.util.UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final String TAG = "[wearable][Fit]HeartRateClient";
    private static final boolean DEBUG = false;

    BluetoothGattService heartRateService = null;
    BluetoothGattCharacteristic heartRateCharacteristic = null;

    BluetoothGatt gatt = null;

    private HeartRateProfileCallback callback = null;
    private HRListener mHRListener = null;

    private static HeartRateManager sInstance = null;

    /**
     * The first call creates the instance and, through the constructor, registers its callback
     * with the profile manager; later calls return the same object.
     */
    public static HeartRateManager getInstance()
    {
        if (sInstance == null)
        {
            sInstance = new HeartRateManager();
        }

        return sInstance;
    }

    private HeartRateManager()
    {

        callback = new HeartRateProfileCallback(this);

        // The UUID set given to the callback lists the measurement characteristic and the
        // configuration descriptor; registration passes null as its second argument.
        java.util.Set<UUID> chars = new java.util.TreeSet<UUID>();

        chars.add(heartRateMeasurementUuid);
        chars.add(clientConfigUuid);

        callback.addUuids(chars);

        WearableClientProfileManager.getWearableClientProfileManager()
                .registerWearableClientProfile(callback, null);
    }

    /**
     * Needs gatt and heartRateCharacteristic set, which the callback ensures before calling; local
     * notification is enabled first, then the configuration descriptor is written so the peer
     * starts sending.
     */
    final void enableNotifications() {

        gatt.setCharacteristicNotification(heartRateCharacteristic, true);

        java.util.List<BluetoothGattDescriptor> lists = heartRateCharacteristic.getDescriptors();

        new StringBuilder("[startHRNotify] lists size ").append(lists.size());

        for (int i = 0; i < lists.size(); i++)
        {
            BluetoothGattDescriptor bgd = lists.get(i);
            java.util.UUID uuid = bgd.getUuid();

            new StringBuilder("[startHRNotify] BluetoothGattDescriptor ").append(uuid);

            // Only the first matching descriptor is written before the loop stops; if none
            // matches, only the local notification flag is set.
            if ((uuid != null) && clientConfigUuid.equals(uuid))
            {
                boolean status = bgd.setValue(
                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

                new StringBuilder("[startHRNotify] ENABLE_NOTIFICATION_VALUE ").append(status);

                // The write goes through the shared GattRequestManager rather than directly on
                // gatt.
                GattRequestManager.getInstance()
                    .writeDescriptor(gatt, bgd);

                break;
            }

        }
    }

    /**
     * Only two-byte payloads are handled, using the byte at index 1; other lengths are dropped
     * silently. The byte is read as unsigned, so 150 bpm arrives as 150.
     */
    final void parseData(byte[] values)
    {
        if ((values != null) && (values.length == 2))
        {
            int heart_rate = values[1] & 0xFF;

            new StringBuilder("[parserData] mHRListener=").append(mHRListener)
                    .append(" heart_rate=").append(heart_rate);
            if (null != mHRListener)
            {
                mHRListener.onHRNotify(heart_rate);
            }
        }
    }

    /**
     * Only one listener is held; registering replaces any earlier one, and unregistering clears it
     * whoever registered it.
     */
    public void registerHRListener(HRListener listener)
    {
        mHRListener = listener;
    }

    public void unregisterHRListener()
    {
        mHRListener = null;
    }
}
