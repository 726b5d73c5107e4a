// Stand-in for the AMap map SDK (com.amap.api.maps): a province offered for offline download.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

public class OfflineMapProvince {
    private String provinceName;
    private String url;
    private long size;
    private int state;
    private int completeCode;
    private final ArrayList<OfflineMapCity> cities = new ArrayList<>();

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public ArrayList<OfflineMapCity> getCityList() {
        return cities;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getCompleteCode() {
        return completeCode;
    }

    public String getUrl() {
        return url;
    }
}
