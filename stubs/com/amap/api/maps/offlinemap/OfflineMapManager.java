// Stand-in for the AMap map SDK (com.amap.api.maps): offline maps with no download server: no city or province
// is offered, none is downloaded, and a download by name fails (AMapException).
package com.amap.api.maps.offlinemap;

import android.content.Context;

import com.amap.api.maps.AMapException;

import java.util.ArrayList;

public final class OfflineMapManager {
    private OfflineMapDownloadListener listener;

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
    }

    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        return new ArrayList<>();
    }

    public ArrayList<OfflineMapProvince> getOfflineMapProvinceList() {
        return new ArrayList<>();
    }

    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        return new ArrayList<>();
    }

    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        return new ArrayList<>();
    }

    public OfflineMapCity getItemByCityName(String name) {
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
