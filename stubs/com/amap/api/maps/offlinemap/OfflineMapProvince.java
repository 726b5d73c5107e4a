// Stand-in for the AMap map SDK (com.amap.api.maps): a province offered for offline download.
package com.amap.api.maps.offlinemap;

import java.util.ArrayList;

public class OfflineMapProvince {
    private final String provinceName;
    private final ArrayList<OfflineMapCity> cities = new ArrayList<>();

    public OfflineMapProvince(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public ArrayList<OfflineMapCity> getCityList() {
        return cities;
    }

    public long getSize() {
        return 0;
    }

    public int getState() {
        return 0;
    }

    public int getCompleteCode() {
        return 0;
    }

    public String getUrl() {
        return "";
    }
}
