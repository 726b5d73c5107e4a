package com.evdevan.xun.beans;

/**
 * The older name some screens give a bound watch. Every WatchData is one; the names these screens
 * use map onto WatchData's members.
 */
public interface WatchInfo {
    String getEid();

    String getNickname();

    String getWatchId();

    String getFamilyId();

    String getHeadPath();

    String getDeviceType();

    String getBirthday();

    String getPhoneNumber();

    String getId();

    int getSex();

    int getBattery();

    LocationData getCurLocation();

    boolean isPrivateChatDisabled();

    /** Whether the watch is switched off (its on-state is 2). */
    default boolean isPowerOff() {
        Integer isOn = com.evdevan.xun.BralalorApp.getInstance().getmWatchIsOn().get(getEid());
        return isOn != null && isOn == 2;
    }

    default String getName() {
        return getNickname();
    }

    default String getWatchType() {
        return getDeviceType();
    }

    default String getDeviceModel() {
        return getDeviceType();
    }

    default String getGid() {
        return getFamilyId();
    }

    default LocationData getCurrentLocation() {
        return getCurLocation();
    }
}
