/*
 * Wraps offline-map downloading for two providers chosen by an int: 1 selects the AMap
 * OfflineMapManager, and any other value selects Baidu's MKOfflineMap. Callbacks from both
 * providers become DownloadItem events posted on EventBusManager's default bus. getInstance
 * creates a static instance on its first call; release clears it and destroys the active
 * provider's manager, and init2 sets up or restarts the provider on the current object.
 */
package com.welderex.wear;

import android.content.Context;

import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.evdevan.xun.utils.LogUtil;

public class OfflineMapManagerWrapper {
    private static final String TAG = "ls2";
    private static OfflineMapManagerWrapper instance;
    private Context context;
    private int mapProvider;
    private int lastState = -999;
    private int retryCount = 0;

    private OfflineMapManager amapManager;
    /**
     * 下载监听器
     */
    private OfflineMapManager.OfflineMapDownloadListener downloadListener = new OfflineMapManager.OfflineMapDownloadListener() {
        @Override
        public void onDownload(int state, int completeCode, final String cityCode) {
            // A state of -1 restarts the AMap manager, and the event is still posted afterwards.
            if (state == -1) {
                LogUtil.d(TAG + " exception state:" + state);
                amapManager.restart();
            }
            DownloadItem update = new DownloadItem(cityCode, "", state, 0, completeCode, false);
            EventBusManager.getDefault().post(update);
        }
        @Override
        public void onCheckUpdate(boolean hasNewVersion, String cityCode) {
            // The states 996 and 999 mark update-check and remove events, with hasNewVersion or
            // success carried in the last field, apart from the states onDownload passes through.
            DownloadItem update = new DownloadItem(cityCode, "", 996, 0, 0, hasNewVersion);
            EventBusManager.getDefault().post(update);
        }
        @Override
        public void onRemove(boolean success, String cityNameCode, String exception) {
            DownloadItem update = new DownloadItem(cityNameCode, "", 999, 0, 0, success);
            EventBusManager.getDefault().post(update);
        }
    };

    // 百度地图离线管理
    private MKOfflineMap baiduMap;

    public OfflineMapManagerWrapper(Context context, int mapProvider) {
        init2(context, mapProvider);
    }

    /**
     * The arguments matter only on the first call; later calls return the existing instance
     * whatever context or provider they pass, until release sets it back to null.
     */
    public static synchronized OfflineMapManagerWrapper getInstance(Context context, int mapProvider) {
        if (instance == null) {
            instance = new OfflineMapManagerWrapper(context, mapProvider);
        }
        return instance;
    }
    public void release() {
        // Clearing the static reference means the next getInstance builds a new wrapper; only the
        // manager for the current provider is destroyed.
        instance = null;
        if (mapProvider == 1) {
            if (amapManager != null)
                amapManager.destroy();
        } else {
            if (baiduMap != null)
                baiduMap.destroy();
        }
    }
    public OfflineMapManager getAmapManager() {
        return amapManager;
    }
    public MKOfflineMap getBaiduMap() {
        return baiduMap;
    }

    // mapProvider 1 uses AMap, any other value uses Baidu
    public void init2(Context context, int mapProvider) {

        this.context = context;
        this.mapProvider = mapProvider;
        if (mapProvider == 1) {
            // A repeat init2 with provider 1 restarts the existing manager; if construction
            // throws, amapManager stays null and the error is only printed.
            if (amapManager == null) {
                try {
                    amapManager = new OfflineMapManager(context, downloadListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                amapManager.restart();
            }
        } else {
            // The Baidu manager is created and initialised once; later init2 calls with a provider
            // other than 1 do nothing more.
            if (baiduMap == null) {
                baiduMap = new MKOfflineMap();
                baiduMap.init(new MKOfflineMapListener() {

                    @Override
                    public void onGetOfflineMapState(int type, int state) {
                        // The callback's state argument is used as the id for getUpdateInfo; a
                        // null element means nothing is posted.
                        MKOLUpdateElement element = baiduMap.getUpdateInfo(state);
                        if (element == null) return;
                        LogUtil.e(TAG + ":" + element.cityName + ":" + element.ratio + ":" + element.status);
                        LogUtil.e(TAG + "real State:" + element.cityName + ":" + element.ratio + ":" + element.status);
                        DownloadItem candidate = OfflineMapUtils.updateToItem(baiduMap, element);
                        EventBusManager.getDefault().post(candidate);

                    }

                });
            }
        }
    }

}
