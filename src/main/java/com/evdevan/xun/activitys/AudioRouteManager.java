/*
 * Keeps a list of audio routes for a call and moves call audio between the built-in speaker, the
 * earpiece, wired headsets and Bluetooth headsets. On API 31 and up it works with AudioManager
 * communication devices, setting the chosen device with one retry and then a recovery pass. On
 * older releases it only toggles the speakerphone and Bluetooth SCO flags. The routes list is the
 * shared state: updateDevices rebuilds it, and the lookup and query methods read it, so it stays
 * empty until updateDevices has run. applyBuiltinSpeakerOnly, switchAudioRoute and resetAudioMode
 * return early once the activity is null, finishing or destroyed.
 */
package com.evdevan.xun.activitys;

import android.app.Activity;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频通话外放 / 耳机路由
 */
public class AudioRouteManager {
    private static final String TAG = "VideoCallAudioManager";
    /**
     * Route type codes stored in AudioRoute.routeType. toRouteType folds every system device type
     * into one of these four, and any unknown type counts as speaker.
     */
    private static final int ROUTE_TYPE_SPEAKER = 1;
    private static final int ROUTE_TYPE_EARPIECE = 2;
    private static final int ROUTE_TYPE_WIRED = 3;
    private static final int ROUTE_TYPE_BLUETOOTH = 4;

    private final Activity activity;
    /**
     * Live route cache. updateDevices clears and refills this same list object, and getRoutes
     * returns it without copying, so a list obtained earlier changes under its holder after each
     * refresh.
     */
    private final List<AudioRoute> routes;
    /**
     * Type of the last route passed to switchAudioRoute whose calls ran without an exception. It
     * stays 0, which matches no route type, until then. It records the request even when the
     * device switch reported failure.
     */
    public int currentRouteType;

    public AudioRouteManager(Activity activity) {
        this.activity = activity;
        this.routes = new ArrayList<>();
    }

    private static boolean isPeripheralRoute(AudioRoute route) {
        return route.routeType == ROUTE_TYPE_WIRED || route.routeType == ROUTE_TYPE_BLUETOOTH;
    }

    /**
     * Matches on route type first, so two different Bluetooth headsets count as the same route.
     * Device ids are compared only when the types differ, and only on API 31 and up. Either side
     * null gives false.
     */
    public static boolean isSameRoute(AudioRoute a, AudioRoute b) {
        if (a == null || b == null){
            return false;
        }
        LogUtil.i(TAG, "matchesAudioRouteSelection current.routeType=" + a.routeType
                + " candidate.routeType=" + b.routeType);
        if (a.routeType == b.routeType) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (a.device != null && b.device != null && a.device.getId() == b.device.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Forces call audio to the built-in speaker (true) or the earpiece (false), dropping any
     * Bluetooth SCO link first so a headset does not keep the call. On API 31 and up it finds the
     * built-in device through findRouteByType, which may refresh the cache; if none is listed it
     * falls back to the speakerphone flag alone. Exceptions are logged and swallowed, leaving
     * whatever partial state was reached.
     */
    public void applyBuiltinSpeakerOnly(boolean speakerphoneOn) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AudioManager am = getAudioManager();
        try {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            am.stopBluetoothSco();
            am.setBluetoothScoOn(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                int routeType = speakerphoneOn ? ROUTE_TYPE_SPEAKER : ROUTE_TYPE_EARPIECE;
                AudioRoute builtin = findRouteByType(routeType);
                if (builtin != null) {
                    boolean ok = applyCommunicationDevice(am, builtin.device, routeType, speakerphoneOn);
                    LogUtil.i(TAG, "applyBuiltinSpeakerOnly API31+ speakerOn=" + speakerphoneOn
                            + " ok=" + ok);
                } else {
                    LogUtil.w(TAG, "applyBuiltinSpeakerOnly API31+: no device for routeType="
                            + routeType + ", fallback speakerphone");
                    am.setSpeakerphoneOn(speakerphoneOn);
                    LogUtil.i(TAG, "applyBuiltinSpeakerOnly speakerOn=" + speakerphoneOn);
                }
            } else {
                am.setSpeakerphoneOn(speakerphoneOn);
                LogUtil.i(TAG, "applyBuiltinSpeakerOnly speakerOn=" + speakerphoneOn);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "applyBuiltinSpeakerOnly: " + e.getMessage());
        }
    }

    /**
     * Returns the audio mode to normal and, on API 31 and up, drops any chosen communication
     * device. It has no try block, so an AudioManager exception reaches the caller.
     */
    public void resetAudioMode() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AudioManager am = getAudioManager();
        am.setMode(AudioManager.MODE_NORMAL);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            am.clearCommunicationDevice();
        }
    }

    /**
     * toRouteType picks the type, and the type picks a fixed label and a pair of icon resource
     * ids. Wired or Bluetooth devices use their product name as the label when it can be read. A
     * null device yields a speaker entry with a null device.
     */
    public AudioRoute toAudioRoute(AudioDeviceInfo audioDeviceInfo) {
        if (audioDeviceInfo == null) {
            return new AudioRoute(1, "扬声器", null, 2131232592, 2131232593);
        }
        int routeType;
        String displayName;
        int iconResId;
        int selectedIconResId;
        routeType = toRouteType(audioDeviceInfo.getType());
        switch (routeType) {
            case ROUTE_TYPE_EARPIECE:
                displayName = "听筒";
                iconResId = 2131232587;
                selectedIconResId = 2131232588;
                break;
            case ROUTE_TYPE_WIRED:
                String info1  ;
                try {
                    CharSequence productName = audioDeviceInfo.getProductName();
                    info1 = productName == null ? null : productName.toString();
                } catch (SecurityException e) {
                    info1 = null;
                    LogUtil.e(TAG, "convertToAudioRouteDevice ROUTE_TYPE_WIRED SecurityException ");
                }
                if (!TextUtils.isEmpty(info1)) {
                    // A product name containing "??" falls back to the default label, just like an
                    // empty name or one made unreadable by a SecurityException. The Bluetooth case
                    // below has no such check.
                    if (info1.contains("??")) {
                        displayName = "有线耳机";
                    } else {
                        displayName = info1;
                    }
                } else {
                    displayName = "有线耳机";
                }
                iconResId = 2131232589;
                selectedIconResId = 2131232590;
                break;
            case ROUTE_TYPE_BLUETOOTH:
                String info2;
                try {
                    CharSequence productName = audioDeviceInfo.getProductName();
                    info2 = productName == null ? null : productName.toString();
                }
                catch (SecurityException se) {
                    info2 = null;
                    LogUtil.e(TAG, "convertToAudioRouteDevice ROUTE_TYPE_BLUETOOTH SecurityException ");
                }
                if (TextUtils.isEmpty(info2)) {
                    displayName = "蓝牙耳机";
                } else {
                    displayName = info2;
                }
                iconResId = 2131232584;
                selectedIconResId = 2131232585;
                break;
            case ROUTE_TYPE_SPEAKER:
            // Unknown device types also land here, because toRouteType maps them to
            // ROUTE_TYPE_SPEAKER.
            default:
                displayName = "扬声器";
                iconResId = 2131232592;
                selectedIconResId = 2131232593;
                break;
        }

        return new AudioRoute(
                routeType,
                displayName,
                audioDeviceInfo, iconResId, selectedIconResId);
    }

    /**
     * For example, TYPE_USB_HEADSET becomes wired, TYPE_BLUETOOTH_SCO becomes Bluetooth, and an
     * unlisted type such as TYPE_HDMI becomes speaker. TYPE_BLE_HEADSET counts as Bluetooth only
     * on API 31 and up.
     */
    private int toRouteType(int audioDeviceType) {
        switch (audioDeviceType) {
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE:
                return ROUTE_TYPE_EARPIECE;
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER:
                return ROUTE_TYPE_SPEAKER;

            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
            case AudioDeviceInfo.TYPE_WIRED_HEADSET:
            case AudioDeviceInfo.TYPE_USB_HEADSET:
                return ROUTE_TYPE_WIRED;

            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                return ROUTE_TYPE_BLUETOOTH;
            default:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (audioDeviceType == AudioDeviceInfo.TYPE_BLE_HEADSET) {
                        return ROUTE_TYPE_BLUETOOTH;
                    }
                }
                return ROUTE_TYPE_SPEAKER;
        }
    }

    /**
     * The speakerphone flag is set first, so it changes even when target is null and false is
     * returned. A failed set is retried once after clearing the current device. If that also
     * fails, recoverCommunicationDevice tries other devices, and true then only means that some
     * communication device is set, possibly one of another route type. Both callers reach this
     * only on API 31 and up.
     */
    private boolean applyCommunicationDevice(AudioManager am, AudioDeviceInfo target, int routeType, boolean speakerphoneOn) {
        am.setSpeakerphoneOn(speakerphoneOn);
        if (target == null) {
            return false;
        }
        if (am.setCommunicationDevice(target)) {
            return true;
        }
        LogUtil.i(TAG, "applyCommunicationDeviceApi31: first set failed, retry after clear");
        am.clearCommunicationDevice();
        if (am.setCommunicationDevice(target)) {
            return true;
        }
        LogUtil.e(TAG, "applyCommunicationDeviceApi31: set failed after clear, recovering");
        recoverCommunicationDevice(am, routeType);
        return am.getCommunicationDevice() != null;
    }

    /**
     * Tries each available device whose route type matches routeType first, then any device in
     * list order, keeping the speakerphone flag in step with the device it sets. For example, with
     * no earpiece listed, a speaker device may be chosen and speakerphone turned on. If nothing
     * can be set, it only logs.
     */
    private void recoverCommunicationDevice(AudioManager am, int routeType) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        List<AudioDeviceInfo> devices = am.getAvailableCommunicationDevices();

        for (AudioDeviceInfo dev : devices) {
            if (toRouteType(dev.getType()) != routeType) {
                continue;
            }
            if (am.setCommunicationDevice(dev)) {
                am.setSpeakerphoneOn(routeType == ROUTE_TYPE_SPEAKER);
                LogUtil.w(TAG, "recoverCommunicationDevicePreferType: restored routeType="
                        + routeType + " devType=" + dev.getType());
                return;
            }
        }
        for (AudioDeviceInfo dev : devices) {
            if (am.setCommunicationDevice(dev)) {
                am.setSpeakerphoneOn(toRouteType(dev.getType()) == ROUTE_TYPE_SPEAKER);
                LogUtil.w(TAG, "recoverCommunicationDevicePreferType: fallback devType="
                        + dev.getType());
                return;
            }
        }
        LogUtil.e(TAG, "recoverCommunicationDevicePreferType: failed, listSize=" + devices.size());
    }


    /**
     * Searches the cache for an entry of this type that carries a device. On a miss it rebuilds
     * the cache and searches once more, returning null if the entry is still absent. Below API 31
     * every cached entry has a null device, so this finds nothing there.
     */
    private AudioRoute findRouteByType(int routeType) {
        for (AudioRoute r : routes) {
            if (r.routeType == routeType && r.device != null) {
                return r;
            }
        }
        updateDevices();
        for (AudioRoute r : routes) {
            if (r.routeType == routeType && r.device != null) {
                return r;
            }
        }
        return null;
    }

    public List<AudioRoute> getRoutes() {
        return routes;
    }

    /**
     * On API 31 and up, a set communication device is converted with toAudioRoute. Without one,
     * the first wired or Bluetooth entry in the cache is taken as active; failing that, the
     * speakerphone flag chooses between speaker and earpiece. Older releases check the
     * speakerphone, wired headset and SCO flags in that order and fall back to earpiece. Entries
     * created here from flags alone have a null device.
     */
    public AudioRoute getCurrentRoute() {
        AudioManager am = getAudioManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            AudioDeviceInfo communicationDevice = am.getCommunicationDevice();
            if (communicationDevice == null) {
                for (AudioRoute r : routes) {
                    if (r.routeType == ROUTE_TYPE_WIRED || r.routeType == ROUTE_TYPE_BLUETOOTH) {
                        LogUtil.i(TAG, "getCurrentAudioRoute: null CommunicationDevice, peripheral=" + r.displayName);
                        return r;
                    }
                }
                boolean isSpeakerphoneOn = am.isSpeakerphoneOn();
                LogUtil.i(TAG, "getCurrentAudioRoute: getCommunicationDevice == null，isSpeakerphoneOn = " + isSpeakerphoneOn);
                if (isSpeakerphoneOn) {
                    return new AudioRoute(ROUTE_TYPE_SPEAKER, "扬声器", null, 2131232592, 2131232593);
                } else {
                    return new AudioRoute(ROUTE_TYPE_EARPIECE, "听筒", null, 2131232587, 2131232588);
                }
            } else {
                AudioRoute audioRoute = toAudioRoute(communicationDevice);
                LogUtil.i(TAG, "getCurrentAudioRoute: " + audioRoute.displayName + "  " + audioRoute.routeType + "  " + communicationDevice.getId());
                return audioRoute;
            }
        } else {
            if (am.isSpeakerphoneOn()) {
                return new AudioRoute(ROUTE_TYPE_SPEAKER, "扬声器", null, 2131232592, 2131232593);
            }
            boolean wiredHeadsetOn = am.isWiredHeadsetOn();
            if (wiredHeadsetOn) {
                return new AudioRoute(ROUTE_TYPE_WIRED, "有线耳机", null, 2131232589, 2131232590);
            }
            boolean bluetoothScoOn = am.isBluetoothScoOn();
            if (bluetoothScoOn) {
                return new AudioRoute(ROUTE_TYPE_BLUETOOTH, "蓝牙耳机", null, 2131232584, 2131232585);
            }
            return new AudioRoute(ROUTE_TYPE_EARPIECE, "听筒", null, 2131232587, 2131232588);
        }
    }

    /**
     * Checks the cache in the order wired, then Bluetooth, then speaker, taking the first match of
     * each type. An earpiece is never chosen, and null comes back when none of the three is
     * cached, including before updateDevices has run.
     */
    public AudioRoute getPreferredRoute() {
        List<AudioRoute> allRoutes = getRoutes();
        for (AudioRoute r : allRoutes) {
            if (r.routeType == ROUTE_TYPE_WIRED) {
                return r;
            }
        }
        for (AudioRoute r : allRoutes) {
            if (r.routeType == ROUTE_TYPE_BLUETOOTH) {
                return r;
            }
        }
        for (AudioRoute r : allRoutes) {
            if (r.routeType == ROUTE_TYPE_SPEAKER) {
                return r;
            }
        }
        return null;
    }

    /**
     * On API 31 and up this goes through getCurrentRoute. So, with no communication device set and
     * a peripheral in the cache, it returns false even when the speakerphone flag is on.
     */
    public boolean isSpeakerRouteActive() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return getCurrentRoute().routeType == ROUTE_TYPE_SPEAKER;
        }
        return isSpeakerphoneOn2();
    }

    public boolean hasPeripheralRoute() {
        return getRoutes().stream()
                .anyMatch(AudioRouteManager::isPeripheralRoute);
    }

    public boolean isSpeakerphoneOn2() {
        return getAudioManager().isSpeakerphoneOn();
    }

    /**
     * A null handler makes AudioManager deliver the callbacks on the main looper. The same
     * callback object must be passed to unregisterRouteCallback to stop them.
     */
    public void registerRouteCallback(AudioDeviceCallback callback) {
        getAudioManager().registerAudioDeviceCallback(callback, null);
        LogUtil.i(TAG, "registerAudioRouteDeviceCallback");
    }

    /**
     * On API 31 and up, a route with a device goes through applyCommunicationDevice. A route
     * without one only sets the speakerphone flag and, for Bluetooth, starts SCO, leaving any
     * existing communication device in place. A null entity throws inside the try block and is
     * only logged.
     */
    public void switchAudioRoute(final AudioRoute entity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            LogUtil.i(TAG, "switchAudioRoute: Activity already destroyed");
            return;
        }
        AudioManager am = getAudioManager();
        try {
            am.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // SCO is dropped unless Bluetooth is the target, so a headset cannot keep the call
                // while another route is chosen.
                if (entity.routeType != ROUTE_TYPE_BLUETOOTH) {
                    am.stopBluetoothSco();
                    am.setBluetoothScoOn(false);
                }
                boolean speakerphoneOn = entity.routeType == ROUTE_TYPE_SPEAKER;
                if (entity.device != null) {
                    boolean ok = applyCommunicationDevice(am, entity.device, entity.routeType, speakerphoneOn);
                    LogUtil.i(TAG, "switchAudioRoute API31+ routeType=" + entity.routeType
                            + " targetType=" + entity.device.getType() + " displayName = " + entity.displayName + " ok=" + ok);
                } else {
                    LogUtil.i(TAG, "switchAudioRoute API31+: no AudioDeviceInfo for routeType="
                                    + entity.routeType + ", use speakerphone/SCO only (do not clearCommunicationDevice)");
                    am.setSpeakerphoneOn(speakerphoneOn);
                    if (entity.routeType == ROUTE_TYPE_BLUETOOTH) {
                        am.startBluetoothSco();
                        am.setBluetoothScoOn(true);
                    }
                }
            } else {
                am.setSpeakerphoneOn(entity.routeType == ROUTE_TYPE_SPEAKER);
                if (entity.routeType == ROUTE_TYPE_SPEAKER) {
                    am.stopBluetoothSco();
                    am.setBluetoothScoOn(false);
                } else if (entity.routeType == ROUTE_TYPE_BLUETOOTH) {
                    // Bluetooth restarts SCO from a stopped state, with speakerphone forced off
                    // both before and after.
                    am.stopBluetoothSco();
                    am.setBluetoothScoOn(false);
                    am.setSpeakerphoneOn(false);
                    am.startBluetoothSco();
                    am.setBluetoothScoOn(true);
                    am.setSpeakerphoneOn(false);
                } else {
                    am.stopBluetoothSco();
                    am.setBluetoothScoOn(false);
                }
            }
            currentRouteType = entity.routeType;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "switchAudioRoute error: " + e.getMessage());
        }

    }

    public void unregisterRouteCallback(AudioDeviceCallback callback) {
        getAudioManager().unregisterAudioDeviceCallback(callback);
        LogUtil.i(TAG, "unregisterAudioRouteDeviceCallback");
    }

    /**
     * On API 31 and up this adds one entry per available communication device, in system order, so
     * a type can appear twice, as with two Bluetooth devices. Older releases always add earpiece
     * and speaker, then add wired and Bluetooth only when detected; all of these have a null
     * device.
     */
    public void updateDevices() {
        routes.clear();
        AudioManager am = getAudioManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            List<AudioDeviceInfo> devices = am.getAvailableCommunicationDevices();
            for (AudioDeviceInfo device : devices) {
                AudioRoute route = toAudioRoute(device);
                LogUtil.i(TAG, "updateDevices: " + route.displayName + "  " + route.routeType +
                        " origin = " + device.getProductName() + "  " + device.getType() + "  " + device.getId());
                routes.add(route);
            }

        } else {
            routes.add(new AudioRoute(ROUTE_TYPE_EARPIECE, "听筒", null, 2131232587, 2131232588));

            routes.add(new AudioRoute(ROUTE_TYPE_SPEAKER, "扬声器", null, 2131232592, 2131232593));

            if (am.isWiredHeadsetOn()) {
                routes.add(new AudioRoute(ROUTE_TYPE_WIRED, "有线耳机", null, 2131232589, 2131232590));
            }
            if (isBluetoothAudioConnected(am)) {
                routes.add(new AudioRoute(ROUTE_TYPE_BLUETOOTH, "蓝牙耳机", null, 2131232584, 2131232585));
            }
        }
    }

    /**
     * From API 29 this scans output devices for A2DP or SCO types; earlier releases trust the A2DP
     * and SCO flags. Neither branch counts BLE headsets.
     */
    private boolean isBluetoothAudioConnected(AudioManager am) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            AudioDeviceInfo[] devices = am.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo device : devices) {
                int type = device.getType();
                if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP || type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
            return false;
        }else {
            return am.isBluetoothA2dpOn() || am.isBluetoothScoOn();
        }
    }

    /**
     * Fetched from the activity on every call. Methods without the activity guard, such as
     * getCurrentRoute, need a non-null activity here.
     */
    private AudioManager getAudioManager() {
        return (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
    }

    /**
     * Type, label and device are fixed, while the icon ids may be changed by callers. device is
     * null for entries built from flags rather than from a system device.
     */
    public static class AudioRoute {
        public final int routeType;
        public final String displayName;
        public final AudioDeviceInfo device;
        /**
         * Keeps the icon given at construction even after iconResId is reassigned.
         */
        public int initialIconResId;
        public int iconResId;
        public int selectedIconResId;

        AudioRoute(int routeType, String displayName, AudioDeviceInfo device,
                   int iconResId, int selectedIconResId) {
            this.routeType = routeType;
            this.displayName = displayName;
            this.device = device;
            this.iconResId = iconResId;
            this.selectedIconResId = selectedIconResId;
            this.initialIconResId = iconResId;
        }
    }
}
