// Stand-in for the Baidu map SDK (com.baidu.mapapi): the download state of an offline city.
package com.baidu.mapapi.map.offline;

public class MKOLUpdateElement {
    public int cityID;
    public String cityName;
    public int ratio;
    public int status;
    public long serversize;
    public boolean update;
}
