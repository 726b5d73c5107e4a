package com.welderex.wear;

import android.content.Context;

import com.amap.api.maps.AMapException;
import com.baidu.mapapi.map.offline.MKOfflineMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Confirm action of the "no Wi-Fi" dialog of OfflineMapUtils.confirmDownload: starts the city's
 * download on the chosen map (1: AMap by city name, else Baidu by city id), then notifies the
 * callback; a start that AMap refuses notifies nothing.
 */
class DownloadConfirmListener implements Function0<Unit> {
    final int mapIndex;
    final Context context;
    final DownloadItem item;
    final Callback2 callback;

    DownloadConfirmListener(int mapIndex, Context context, DownloadItem item, Callback2 callback) {
        this.mapIndex = mapIndex;
        this.context = context;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public Unit invoke() {
        try {
            if (mapIndex == 1) {
                OfflineMapManagerWrapper.getInstance(context, mapIndex).getAmapManager().downloadByCityName(item.getCityName());
            } else {
                MKOfflineMap mkOfflineMap = OfflineMapManagerWrapper.getInstance(context, mapIndex).getBaiduMap();
                OfflineMapUtils.startOrUpdateMap(mkOfflineMap, item.getCityId());
            }
            if (callback != null) {
                callback.onNotify();
            }
        } catch (AMapException e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }
}
