// Stand-in for the Baidu map SDK (com.baidu.mapapi): offline maps with no download server: a few cities of a small
// built-in table are offered, none is downloaded, and a download cannot start.
package com.baidu.mapapi.map.offline;

import java.util.ArrayList;

public class MKOfflineMap {
    private MKOfflineMapListener listener;

    public boolean init(MKOfflineMapListener listener) {
        this.listener = listener;
        return true;
    }

    public void destroy() {
        listener = null;
    }

    /** The table as the SDK lists it: Beijing (a city, type 2), and Zhejiang (a province, type 1) with its cities. */
    public ArrayList<MKOLSearchRecord> getOfflineCityList() {
        ArrayList<MKOLSearchRecord> list = new ArrayList<>();
        list.add(record(131, "Beijing", 2, 71303168L));
        list.add(record(15, "Zhejiang", 1, 0L, record(179, "Hangzhou", 2, 52428800L), record(180, "Ningbo", 2, 35651584L)));
        return list;
    }

    /** The table's cities and provinces of that name. */
    public ArrayList<MKOLSearchRecord> searchCity(String name) {
        ArrayList<MKOLSearchRecord> found = new ArrayList<>();
        for (MKOLSearchRecord r : getOfflineCityList()) {
            if (r.cityName.equals(name)) {
                found.add(r);
            }
            for (MKOLSearchRecord c : r.childCities) {
                if (c.cityName.equals(name)) {
                    found.add(c);
                }
            }
        }
        return found;
    }

    private static MKOLSearchRecord record(int id, String name, int type, long size, MKOLSearchRecord... children) {
        MKOLSearchRecord r = new MKOLSearchRecord();
        r.cityID = id;
        r.cityName = name;
        r.cityType = type;
        r.dataSize = size;
        r.childCities = new ArrayList<>(java.util.Arrays.asList(children));
        return r;
    }

    public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
        return null;
    }

    public MKOLUpdateElement getUpdateInfo(int cityId) {
        return null;
    }

    public boolean start(int cityId) {
        return false;
    }

    public boolean pause(int cityId) {
        return false;
    }

    public boolean update(int cityId) {
        return false;
    }

    public boolean remove(int cityId) {
        return false;
    }
}
