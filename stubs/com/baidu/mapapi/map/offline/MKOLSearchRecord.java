// Stand-in for the Baidu map SDK (com.baidu.mapapi): a city offered for offline download.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOLSearchRecord {
    public int cityID;
    public String cityName;
    public int cityType;
    public long dataSize;
    public ArrayList<MKOLSearchRecord> childCities;
}
