/*
 * Steps through groups of points read from a JSON asset and tries to snap each point to a nearby
 * building on the map, counting how those attempts turn out. loadLocationFile reads the asset on a
 * background thread and hands it to parseFileData, which fills locationGroups and eids and selects
 * the first group before dataLoaded is posted. locateBuildingAt queries buildings around a point,
 * redraws them, moves the marker and camera, and records counts on currentBuilding.
 * exportStatistics appends those counts to a text file, so currentGroup and currentBuilding must
 * be set before locating or exporting.
 */
package com.evdevan.xun.testdemand.BuildAssistentEffect;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.mapapi.search.core.BuildingInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.welderex.wear.BuildingEntry;
import com.welderex.wear.MapAdapterApi;
import com.welderex.wear.MapProviderManager;
import com.welderex.wear.RoutePoints;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.mapadapter.bean.XunMarker;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.BuildInfoAssistLoction;
import com.evdevan.xun.utils.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BuildAssistantEffectModel extends ViewModel {

    /**
     * Values are published with postValue, so they may be written from background threads and the
     * loader callbacks.
     */
    private MutableLiveData<Boolean> dataLoaded = new MutableLiveData<>();
    private MutableLiveData<Boolean> exportDone = new MutableLiveData<>();
    private MutableLiveData<Boolean> querying = new MutableLiveData<>();
    private MutableLiveData<Integer> currentIndex = new MutableLiveData<>();
    private MutableLiveData<String> statusMessage = new MutableLiveData<>();

    /**
     * locationGroups and eids are filled together by parseFileData, one entry per JSON key, so
     * position i in one matches position i in the other. Nothing in this class adds to buildings;
     * hasBuildingEid only searches it.
     */
    private ArrayList<RoutePoints> locationGroups = new ArrayList<>();
    private ArrayList<String> eids = new ArrayList<>();
    private ArrayList<BuildingEntry> buildings = new ArrayList<>();


    /**
     * locateBuildingAt reads points from currentGroup and may count into currentBuilding, and
     * exportStatistics always writes currentBuilding.
     */
    private RoutePoints currentGroup;
    private BuildingEntry currentBuilding;

    /**
     * Expects a JSON object mapping each key to an array of comma-separated number pairs. Groups
     * are appended, not replaced, so a second call adds duplicates. An empty object makes get(0)
     * throw, and a string without a comma makes location[1] throw.
     */
    private void parseFileData(Context context, String json) {
        JsonObject jObj = JsonParser.parseString(json).getAsJsonObject();
        Type type = new TypeToken<Map<String, ArrayList<String>>>() {
        }.getType();
        Map<String, ArrayList<String>> locMap = new Gson().fromJson(jObj, type);

        LogUtil.e("building parseFileData : map size = " + locMap.size());

        for (Map.Entry<String, ArrayList<String>> entry : locMap.entrySet()) {
            String key = entry.getKey();
            ArrayList<String> value = entry.getValue();

            ArrayList<XunLatLng> locations = new ArrayList<>();
            for (int i = 0; i < value.size(); i++) {
                // The second number goes into XunLatLng's first numeric argument and the first
                // into its second; e.g. the string "a,b" yields XunLatLng(context, b, a, BD09).
                String[] location = value.get(i).split(",");
                locations.add(new XunLatLng(context, Double.parseDouble(location[1]), Double.parseDouble(location[0]), MapConstant.CoordinateType.COORDINATE_BD09));
            }
            RoutePoints routePoints = new RoutePoints(key, locations);
            locationGroups.add(routePoints);
            eids.add(key);
        }
        currentGroup = locationGroups.get(0);
        LogUtil.e("building parseFileData : locationDatas size = " + locationGroups.size());
        LogUtil.e("building parseFileData : eids size = " + eids.size());
    }

    /**
     * Looks up buildings near one point of currentGroup and, when the helper returns an adjusted
     * point, moves targetMarker and the camera there. querying is posted false at once and true
     * from the asynchronous callback. Counters on currentBuilding change only for indexes at or
     * past currentGroup.getIndex().
     */
    public void locateBuildingAt(BralalorApp app, MapAdapterApi mapAdapterApi, XunMarker targetMarker, int index) {

        // The query is counted before the lookup starts, so an attempt whose callback never runs
        // still counts.
        if (!isIndexInGroup(index)) {
            currentBuilding.recordQuery();
        }

        querying.postValue(false);

        //从目标点的前一个点来判断向哪方向调整目标点的位置
        int pre_index = -1;
        // The previous point comes from the currentIndex LiveData, not from index; e.g.
        // currentIndex 5 gives pre_index 4, while null or 0 leaves -1 and skips the distance
        // check.
        if(currentIndex.getValue()!=null&&currentIndex.getValue()!=0)
            pre_index = currentIndex.getValue() - 1;
        if (pre_index != -1) {
            XunLatLng before = currentGroup.getPoints().get(pre_index) ;
            XunLatLng target = currentGroup.getPoints().get(index) ;
            // When the previous point lies less than 20 (in the map API's distance units) from the
            // target, the search is centred on the previous point; the target is still what
            // usingBuildingLocationAssistant adjusts.
            if (MapProviderManager.getInstance().getMapApi(MapConstant.MapProvider.BDMAP).getDistance(before, target) < 20f) {
                BuildInfoAssistLoction.getPossibelBuildingInf(app, before, new BuildInfoAssistLoction.GetBuildingCallBack() {
                    @Override
                    public void onResult(int code, List<BuildingInfo> list) {

                        // Code 1 is the only success; any other code clears drawn buildings and
                        // centres the camera on the unadjusted target.
                        if (code == 1) {
                            if (!isIndexInGroup(index)) {
                                currentBuilding.recordQuerySuccess();
                            }
                            XunLatLng possilbleCurPoint = BuildInfoAssistLoction.usingBuildingLocationAssistant(app, list,
                                    target);
                            if (possilbleCurPoint != null) {
                                //找到可能的楼宇，渲染到当前地图
                                BuildInfoAssistLoction.removeBuildings();
                                // Old overlays are removed before drawing the new list, so only
                                // one set of buildings is shown, and the drawn result is stored as
                                // the helper's current building.
                                BuildInfoAssistLoction.setCurBuilding(BuildInfoAssistLoction.drawBuildings(app, mapAdapterApi, list));
                                //移动表位置点，并将定位图标移动到表位置点
                                targetMarker.setXunLatLng(possilbleCurPoint);
                                mapAdapterApi.getMarkerSnippet(app, targetMarker);
                                // The tilt, zoom 19 and 200 duration are repeated in all three
                                // callbacks; change them together.
                                mapAdapterApi.setOverlookAngle(-45);
                                mapAdapterApi.moveCamera(possilbleCurPoint, 19.0F, 200);
                                if (!isIndexInGroup(index)) {
                                    // Found and adjusted are counted together, only after a
                                    // successful query that produced a point, so found never
                                    // exceeds success, provided currentGroup is not replaced while
                                    // a query is pending.
                                    currentBuilding.recordBuildingFound();
                                    currentBuilding.recordPositionAdjusted();
                                }
                            } else {
                                BuildInfoAssistLoction.removeBuildings();
                            }

                        } else {
                            BuildInfoAssistLoction.removeBuildings();
                            LogUtil.e("getPossibelBuildingInf fail,code = " + code);
                            mapAdapterApi.moveCamera(target, 19.0F, 200);
                        }
                        querying.postValue(true);
                    }
                });
            } else {
                // Same handling as above, but the search is centred on the target because the
                // previous point is 20 or more away.
                BuildInfoAssistLoction.getPossibelBuildingInf(app, target, new BuildInfoAssistLoction.GetBuildingCallBack() {
                    @Override
                    public void onResult(int code, List<BuildingInfo> list) {

                        if (code == 1) {
                            if (!isIndexInGroup(index)) {
                                currentBuilding.recordQuerySuccess();
                            }
                            XunLatLng possilbleCurPoint = BuildInfoAssistLoction.usingBuildingLocationAssistant(app, list,
                                    target);
                            if (possilbleCurPoint != null) {
                                //找到可能的楼宇，渲染到当前地图
                                BuildInfoAssistLoction.removeBuildings();
                                BuildInfoAssistLoction.setCurBuilding(BuildInfoAssistLoction.drawBuildings(app, mapAdapterApi, list));
                                //移动表位置点，并将定位图标移动到表位置点
                                targetMarker.setXunLatLng(possilbleCurPoint);
                                mapAdapterApi.getMarkerSnippet(app, targetMarker);
                                mapAdapterApi.setOverlookAngle(-45);
                                mapAdapterApi.moveCamera(possilbleCurPoint, 19.0F, 200);
                                if (!isIndexInGroup(index)) {
                                    currentBuilding.recordBuildingFound();
                                    currentBuilding.recordPositionAdjusted();
                                }
                            } else {
                                BuildInfoAssistLoction.removeBuildings();
                            }

                        } else {
                            BuildInfoAssistLoction.removeBuildings();
                            LogUtil.e("getPossibelBuildingInf fail,code = " + code);
                            mapAdapterApi.moveCamera(target, 19.0F, 200);
                        }
                        querying.postValue(true);
                    }
                });
            }
        } else {
            // No previous point to compare with (currentIndex null or 0), so the search is centred
            // on the target.
            XunLatLng target = currentGroup.getPoints().get(index) ;
            BuildInfoAssistLoction.getPossibelBuildingInf(app, target, new BuildInfoAssistLoction.GetBuildingCallBack() {
                @Override
                public void onResult(int code, List<BuildingInfo> list) {

                    if (code == 1) {
                        if (!isIndexInGroup(index)) {
                            currentBuilding.recordQuerySuccess();
                        }
                        XunLatLng possilbleCurPoint = BuildInfoAssistLoction.usingBuildingLocationAssistant(app, list, target);
                        if (possilbleCurPoint != null) {
                            //找到可能的楼宇，渲染到当前地图
                            BuildInfoAssistLoction.removeBuildings();
                            BuildInfoAssistLoction.setCurBuilding(BuildInfoAssistLoction.drawBuildings(app, mapAdapterApi, list));
                            //移动表位置点，并将定位图标移动到表位置点
                            targetMarker.setXunLatLng(possilbleCurPoint);
                            mapAdapterApi.getMarkerSnippet(app, targetMarker);
                            mapAdapterApi.setOverlookAngle(-45);
                            mapAdapterApi.moveCamera(possilbleCurPoint, 19.0F, 200);
                            if (!isIndexInGroup(index)) {
                                currentBuilding.recordBuildingFound();
                                currentBuilding.recordPositionAdjusted();
                            }
                        } else {
                            BuildInfoAssistLoction.removeBuildings();
                        }

                    } else {
                        BuildInfoAssistLoction.removeBuildings();
                        LogUtil.e("getPossibelBuildingInf fail,code = " + code);
                        mapAdapterApi.moveCamera(target, 19.0F, 200);
                    }
                    querying.postValue(true);
                }
            });
        }
    }

    /**
     * Appends currentBuilding's statistics text to EvdeVan/BuildingStatis.txt under the app's
     * external files directory. IO failures are rethrown as RuntimeException before exportDone
     * becomes true, so observers see false after a failed export.
     */
    public void exportStatistics(Context ctx) {
        exportDone.postValue(false);
        File xunDir = new File(ctx.getExternalFilesDir(null), "EvdeVan");
        xunDir.mkdirs();
        File txtFile = new File(xunDir, "BuildingStatis.txt");
        if (!txtFile.exists()) {
            try {
                txtFile.createNewFile();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        try {
            FileOutputStream fos = new FileOutputStream(txtFile,true);
            // getBytes encodes with the platform default charset.
            fos.write(currentBuilding.toStatisticsText().getBytes());
            fos.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        exportDone.postValue(true);
    }

    public BuildingEntry getCurrentBuilding() {
        return currentBuilding;
    }

    public RoutePoints getCurrentGroup() {
        return currentGroup;
    }

    public ArrayList<String> getEids() {
        return eids;
    }

    public MutableLiveData<Boolean> getExportDone() {
        return exportDone;
    }

    public ArrayList<BuildingEntry> getBuildings() {
        return buildings;
    }

    public ArrayList<RoutePoints> getLocationGroups() {
        return locationGroups;
    }

    public MutableLiveData<Integer> getCurrentIndex() {
        return currentIndex;
    }

    public MutableLiveData<Boolean> getDataLoaded() {
        return dataLoaded;
    }

    public MutableLiveData<Boolean> getQuerying() {
        return querying;
    }

    /**
     * Linear scan comparing eids with equals; an empty list returns false, and an entry whose eid
     * is null throws.
     */
    public boolean hasBuildingEid(String eid) {
        boolean has = false;
        for (int i = 0; i < buildings.size(); i++) {
            if (buildings.get(i).getEid().equals(eid)) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * True only for indexes strictly below currentGroup.getIndex(); e.g. with getIndex() 3, index
     * 2 returns true and index 3 false.
     */
    public boolean isIndexInGroup(int index) {
        return index < currentGroup.getIndex();
    }

    /**
     * dataLoaded is posted true on read errors too, so observers must check locationGroups rather
     * than assume data arrived.
     */
    public void loadLocationFile(Context context) {
        // subscribeOn runs the read on a new thread and observeOn delivers onNext on another, so
        // parseFileData runs off the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        InputStream inputStream = context.getAssets().open("locationFile.txt");
                        int size = inputStream.available();
                        byte[] rawData = new byte[size];
                        inputStream.read(rawData);
                        String finalData = new String(rawData);
                        LogUtil.e("building readLocationFileData : " + finalData);
                        inputStream.close();
                        emitter.onNext(finalData);
                        emitter.onComplete();
                    }

                }).observeOn(Schedulers.newThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        parseFileData(context, s);
                        dataLoaded.postValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("readFile fail.");
                        dataLoaded.postValue(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Must be set before exportStatistics, and before locateBuildingAt for indexes at or past the
     * group's index.
     */
    public void setCurrentBuilding(BuildingEntry currentBuilding) {
        this.currentBuilding = currentBuilding;
    }

    public void setCurrentGroup(RoutePoints currentGroup) {
        this.currentGroup = currentGroup;
    }
}
