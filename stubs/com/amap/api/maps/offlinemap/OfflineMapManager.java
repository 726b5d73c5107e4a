// Stand-in for the AMap map SDK (com.amap.api.maps): offline maps with no download server: a few cities of a small
// built-in table are offered, none is downloaded, and a download by name fails (AMapException).
package com.amap.api.maps.offlinemap;

import android.content.Context;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;

public final class OfflineMapManager {
    private OfflineMapDownloadListener listener;
    /** The provinces offered: two of two cities, and one city that is a province of its own (sizes in bytes). */
    private final ArrayList<OfflineMapProvince> provinces = new ArrayList<>();

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
        provinces.add(province("Guangdong", "Guangzhou", 61341696L, "Shenzhen", 48234496L));
        provinces.add(province("Zhejiang", "Hangzhou", 52428800L, "Ningbo", 35651584L));
        provinces.add(province("Beijing", "Beijing", 71303168L));
    }

    private static OfflineMapProvince province(String name, Object... citiesAndSizes) {
        OfflineMapProvince province = new OfflineMapProvince();
        province.setProvinceName(name);
        for (int i = 0; i < citiesAndSizes.length; i += 2) {
            OfflineMapCity city = new OfflineMapCity();
            city.setCity((String) citiesAndSizes[i]);
            city.setSize((Long) citiesAndSizes[i + 1]);
            city.setState(6); // not downloaded
            province.getCityList().add(city);
            province.setSize(province.getSize() + city.getSize());
        }
        province.setState(6);
        return province;
    }

    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        ArrayList<OfflineMapCity> cities = new ArrayList<>();
        for (OfflineMapProvince province : provinces) {
            cities.addAll(province.getCityList());
        }
        return cities;
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<>(provinces);
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        return new ArrayList<>();
    }

    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        return new ArrayList<>();
    }

    public OfflineMapCity getItemByCityName(String name) {
        for (OfflineMapCity city : getOfflineMapCityList()) {
            if (city.getCity().equals(name)) {
                return city;
            }
        }
        return null;
    }

    public void downloadByCityName(String name) throws AMapException {
        throw new AMapException("no offline map for " + name);
    }

    public void downloadByProvinceName(String name) throws AMapException {
        throw new AMapException("no offline map for " + name);
    }

    public void updateOfflineCityByName(String name) throws AMapException {
        throw new AMapException("no offline map for " + name);
    }

    public void remove(String name) {
        if (listener != null) {
            listener.onRemove(false, name, "not downloaded");
        }
    }

    public void pause() {
    }

    public void restart() {
    }

    public void stop() {
    }

    public void destroy() {
        listener = null;
    }

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);

        void onCheckUpdate(boolean hasNew, String name);

        void onRemove(boolean success, String name, String describe);
    }
}
