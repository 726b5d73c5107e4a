/*
 * Settings screen for the map: it opens the offline-map screen for the current map source, deletes
 * every downloaded or downloading offline map of that source after a confirmation, and switches
 * the map source through two dialogs in a row. The stored int "change_map" picks the source
 * everywhere here, where 1 is the first list entry (amap) and 2 is the second (Baidu), with 1 as
 * the default when nothing is stored. Confirming a switch sends the new type to the net service,
 * saves the new settings, restarts the app and releases the offline-map manager for the new type.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.welderex.wear.AppConfig3;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.OfflineMapManagerWrapper;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.OfflineMap.Activitys.OfflineMapActivity;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.views.MiCustomSettingViewRadian;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.minidev.json.JSONObject;

public class MapSettingActivity extends NormalActivity implements View.OnClickListener{
    /**
     * Log prefix, used by locTypeCallback.
     */
    private final String tag="UserSettingActivity";
    private WatchData focusWatch;
    private ImageButton backButton;
    private MiCustomSettingViewRadian offlineMapView,clearCacheView,mapTypeView;
    private void initListener(){
        backButton.setOnClickListener(this);
        offlineMapView.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
        mapTypeView.setOnClickListener(this);
    }
    /**
     * Callback for requestMapSettings; it only logs the response's "RC" value and changes no
     * state.
     */
    private CloudCallback locTypeCallback = new CloudCallback(){
        @Override
        public void doCallBack(JSONObject req, JSONObject resp) {
            LogUtil.i(tag+" setLocTypeCallback  RC= "+resp.get("RC"));
        }
    };
    /**
     * Reads the offline-map red-point flag from app storage, and treats a missing value as false.
     */
    private boolean shouldShowRedPoint(){
        return myApp.getBoolValue(AppConfig3.OFFLINE_MAP_RED_POINT,false);
    }
    private void bindViews(){
        backButton = findViewById(R.id.back);
        mapTypeView = findViewById(R.id.map_type);
        offlineMapView = findViewById(R.id.offline_map);
        clearCacheView = findViewById(R.id.clear_cache);
    }
    /**
     * Turns the picked label into a 1-based map type: "amap" at index 0 gives 1, and the Baidu
     * label at index 1 gives 2. An item that is not in the list gives 0. Picking the type already
     * in use returns early, so the selector is not dismissed and no confirmation opens; null is
     * returned as the Kotlin Unit result.
     */
    private Unit onItemCallback(ArrayList<String> mapTypes, BottomSelectorDialog<String> bottomSheet, String item) {
        int selectIndex = mapTypes.indexOf(item) + 1;
        LogUtil.e("MapSet selectIndex = "+selectIndex);
        int currentMapType = myApp.getIntValue("change_map", 1);
        if (currentMapType == selectIndex) {
            return null;
        }

        // Confirmation dialog; its confirm action runs MapChangeCallback with the chosen type.
        final BottomSelectorDialog<Integer> bottomSelectorDialog1 = new BottomSelectorDialog<>(
                this,
                getText(R.string.select_map).toString(),
                BottomSelectorDialog.TYPE.TYPE_NOR,
                Integer.valueOf(0),
                true,
                false,
                getText(R.string.dlg_dev_setting_stop_wear_btn).toString()
        );

        bottomSelectorDialog1.setConfirmCallback(new MapChangeCallback(this, selectIndex));
        bottomSelectorDialog1.show();
        // The selector closes only after the confirmation dialog is shown, and only on a real
        // change.
        bottomSheet.dismiss();
        return null;
    }
    /**
     * List order defines the stored type (position + 1), so the labels must stay in the order that
     * matches the "change_map" values.
     */
    private void showMapTypeDialog() {
        ArrayList<String> mapTypes = new ArrayList<>();
        mapTypes.add(getText(R.string.amap).toString());
        mapTypes.add(getText(R.string.baidu_map).toString());

        final BottomSelectorDialog<String> bottomSelectorDialog = new BottomSelectorDialog<>(
                this,
                getText(R.string.select_map).toString(),
                BottomSelectorDialog.TYPE.TYPE_SEL,
                R.layout.item_xun_map_type,
                false,
                false,
                null
        );

        // The lambda captures the list and this dialog so the handler can compute the index and
        // then dismiss the selector.
        bottomSelectorDialog.setItemCallback(item -> onItemCallback(mapTypes, bottomSelectorDialog, item));
        bottomSelectorDialog.setData(mapTypes);
        bottomSelectorDialog.show();
    }


    /**
     * Runs from onResume, so the red point is updated again when the user comes back from the
     * offline-map screen.
     */
    private void refreshRedPoint(){
        boolean showRedPoint = shouldShowRedPoint();
        offlineMapView.setRedPointVisible(showRedPoint);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_setting);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.map_setting));
        focusWatch = myApp.getCurUser().getFocusWatch();
        bindViews();
        initListener();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        refreshRedPoint();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.offline_map:
                // Passes the current source so the offline screen opens for the same provider this
                // screen uses.
                int mapSourceType = myApp.getIntValue("change_map",1);
                Intent intent = new Intent(MapSettingActivity.this, OfflineMapActivity.class);
                intent.putExtra("offline_map_type",mapSourceType);
                startActivity(intent);
                break;
            case R.id.clear_cache:
                //清除地图缓存
                final BottomSelectorDialog<Integer> bottomSelectorDialog1 = new BottomSelectorDialog<>(
                        MapSettingActivity.this,
                        getText(R.string.clear_map_cache).toString(),
                        BottomSelectorDialog.TYPE.TYPE_NOR,
                        0,
                        true,
                        false,
                        getText(R.string.delete).toString());
                // Delete confirmed: type 1 removes cities through the amap manager, and any other
                // stored value goes to the Baidu branch.
                bottomSelectorDialog1.setConfirmCallback(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        int currentMapType = myApp.getIntValue("change_map", 1);
                        if(currentMapType == 1){
                            OfflineMapManagerWrapper wrapper = OfflineMapManagerWrapper.getInstance(MapSettingActivity.this,currentMapType);
                            OfflineMapManager amapManager = wrapper.getAmapManager();
                            ArrayList<OfflineMapCity> dled = amapManager.getDownloadingCityList();
                            ArrayList<OfflineMapCity> downloadOfflineMapCityList = amapManager.getDownloadOfflineMapCityList();
                            LogUtil.d("UserSettingActivity:"+downloadOfflineMapCityList.size()+":"+dled.size());
                            // Downloading cities are merged into the downloaded list, so downloads
                            // in progress are removed as well.
                            downloadOfflineMapCityList.addAll(dled);
                            for (OfflineMapCity offlineMapCity:downloadOfflineMapCityList){
                                amapManager.remove(offlineMapCity.getCity());
                            }
                        }else {
                            OfflineMapManagerWrapper baiduOfflineMapManagerWrapper = OfflineMapManagerWrapper.getInstance(MapSettingActivity.this,currentMapType);
                            MKOfflineMap baiduMap = baiduOfflineMapManagerWrapper.getBaiduMap();
                            List<MKOLUpdateElement> allUpdateInfo = baiduMap.getAllUpdateInfo();
                            // A null update list is skipped, so nothing is removed.
                            if(allUpdateInfo != null){
                                for (MKOLUpdateElement updateElement:allUpdateInfo){
                                    baiduMap.remove(updateElement.cityID);
                                }
                            }

                        }
                        // The toast shows in both branches, even when there was nothing to remove.
                        ToastUtil3.showToast(MapSettingActivity.this,getString(R.string.map_cache_cleared));
                        return null;
                    }
                });

                bottomSelectorDialog1.show();
                break;
            case R.id.map_type:
                showMapTypeDialog();
                break;
        }
    }
    /**
     * Confirm action for a map switch; type is the 1-based map type, and type-1 is the 0-based
     * value sent to the server (1 -> 0, 2 -> 1).
     */
    private class MapChangeCallback implements Function0<Unit> {
        final MapSettingActivity activity;
        final int type;
        MapChangeCallback(MapSettingActivity activity, int type){
            this.activity = activity;
            this.type = type;
        }
        @Override
        public Unit invoke() {
            // Without a net service the server request is skipped, but the local switch and the
            // restart still happen.
            if (activity.myApp.getNetService() != null) {
                activity.myApp.getNetService().requestMapSettings(type-1,locTypeCallback);
            }
            // The new type and the operation flag are saved before reStartApp, so the restarted
            // app reads the new provider.
            activity.myApp.setValue("change_map",type);
            activity.myApp.setValue("change_map_operation",1);
            activity.myApp.sdcardLog("doLogout reason: change map");
            activity.myApp.reStartApp();
            // The wrapper for the new type is released after the restart is requested.
            OfflineMapManagerWrapper.getInstance(activity,type).release();
            return null;
        }
    }
}
