/*
 * Front for UserHelper that sets the user and device IDs; both setters return the shared instance,
 * so calls chain as in setUid(u).setDeviceId(d).
 */
package com.pribebex.watchface.user;

public class PribebexUserManager {

    public static final String TAG = "PribebexUserManager";

    private PribebexUserManager() {
    }

    private static class SingletonHolder {
        private static PribebexUserManager INSTANCE = new PribebexUserManager();
    }

    public static PribebexUserManager getInstance() {
        return PribebexUserManager.SingletonHolder.INSTANCE;
    }

    // 设置用户的uid
    public static PribebexUserManager setUid(String userId) {
        UserHelper.getInstance().setUserId(userId);
        return SingletonHolder.INSTANCE;
    }

    // 设置eid
    public PribebexUserManager setDeviceId(String deviceId) {
        // The device ID is stored as UserHelper's eid.
        UserHelper.getInstance().setEId(deviceId);
        return SingletonHolder.INSTANCE;
    }


}
