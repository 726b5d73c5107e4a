package com.welderex.wear;

/**
 * One app's battery use on the watch, summed over the reported days: the app (package, name, type
 * 0 = system, 1 = third party), its seconds of use and its share of the battery capacity, with the
 * icon address from the store's table. The battery screens read the same values under several
 * names (appId/packageName, type/appType, useSecond/useSeconds, percent/useBattery/usagePercent,
 * icon/iconUrl).
 */
public class AppUsageEntry {
    private String appName;
    private String appId;
    private int type;
    private long useSecond;
    private float percent;
    private String icon;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return getAppId();
    }

    public void setPackageName(String packageName) {
        setAppId(packageName);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAppType() {
        return getType();
    }

    public void setAppType(int appType) {
        setType(appType);
    }

    public long getUseSecond() {
        return useSecond;
    }

    public void setUseSecond(long useSecond) {
        this.useSecond = useSecond;
    }

    public long getUseSeconds() {
        return getUseSecond();
    }

    public void setUseSeconds(long useSeconds) {
        setUseSecond(useSeconds);
    }

    /** The share of the battery capacity (0.1 is 10 %). */
    public float getPercent() {
        return percent;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public float getUseBattery() {
        return getPercent();
    }

    public void setUseBattery(float useBattery) {
        setPercent(useBattery);
    }

    public float getUsagePercent() {
        return getPercent();
    }

    public void setUsagePercent(float usagePercent) {
        setPercent(usagePercent);
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return getIcon();
    }

    public void setIconUrl(String iconUrl) {
        setIcon(iconUrl);
    }
}
