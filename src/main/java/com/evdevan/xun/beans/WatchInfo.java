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

    /** Keeps its contacts as the map value "phone_white_list" rather than as a contact book. */
    default boolean usesPhoneWhiteList() {
        return "SW102".equals(getDeviceType());
    }

    // The early models, which play no spoken caller name (no ring is made for a contact).
    default boolean isLiteModel() {
        return "SW102".equals(getDeviceType());
    }

    default boolean isMiniModel() {
        return "SW105".equals(getDeviceType());
    }

    default boolean isBasicModel() {
        return "SW206".equals(getDeviceType());
    }

    default boolean isSimpleModel() {
        return "SW302".equals(getDeviceType());
    }

    default boolean isClassicModel() {
        return "SW303".equals(getDeviceType());
    }

    default boolean isEarlyModel() {
        return "SW305".equals(getDeviceType());
    }

    default boolean isCompactModel() {
        return "SW306".equals(getDeviceType());
    }

    default boolean isPlainModel() {
        return "SW307".equals(getDeviceType());
    }

    // The models whose battery counts as low from 25% (others from 20%).
    default boolean isPt03() {
        return "PT03".equals(getDeviceType());
    }

    default boolean isCt01() {
        return "CT01".equals(getDeviceType());
    }

    default LocationData getCurrentLocation() {
        return getCurLocation();
    }
}
