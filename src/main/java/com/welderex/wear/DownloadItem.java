package com.welderex.wear;

/**
 * One offline map city as the download lists show it: its name, size text, download state (the
 * map SDK's state, or 996 update check / 999 removal as OfflineMapManagerWrapper posts them), city
 * id, progress (complete percentage) and a flag (a newer version exists, or the removal succeeded).
 * The name and the state are read under two names each (getName/getCityName, getStatus/getState).
 */
public class DownloadItem {
    private final String cityName;
    private String size;
    private int state;
    private final int cityId;
    private int ratio;
    private final boolean flag;

    public DownloadItem(String cityName, String size, int state, int cityId, int ratio, boolean flag) {
        this.cityName = cityName;
        this.size = size;
        this.state = state;
        this.cityId = cityId;
        this.ratio = ratio;
        this.flag = flag;
    }

    public String getCityName() {
        return cityName;
    }

    public String getName() {
        return getCityName();
    }

    /** The size text shown for the city. */
    public String getSize() {
        return size;
    }

    public void setDisplayName(String size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return getState();
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCityId() {
        return cityId;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }
}
