/*
 * Holds the state behind the store-location test screen: a status LiveData, a floor LiveData, and
 * up to three parsed points (the watch fix, the first indoor store entry and the last geofence
 * entry). requestLocation sends a location request, records its send time under the request's
 * sequence number and posts STATUS_LOADING. Network failures reported to its callback post
 * STATUS_ERROR. handleLocationResult later parses the reply, drops the pending entry and posts
 * STAUTS_READY. describeLocations turns the current points into panel text, with distances from a
 * given position.
 */
package com.evdevan.xun.testdemand.storelocation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.LocationPoint;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class StoreLocationTestModel extends ViewModel {


    /**
     * These are the status values; the activity's refresh button treats only STATUS_LOADING as
     * busy.
     */
    public static final int STATUS_ERROR = -100;// 定位请求异常，失败

    public static final int STATUS_USELESS = -1;// 初始状态，无用
    public static final int STATUS_LOADING = 0; // 请求中
    public static final int STAUTS_READY = 1; // 结果就绪

    private MutableLiveData<Integer> statusData;
    private MutableLiveData<String> floorData;
    private LocationPoint amapPoint;
    private LocationPoint geekPoint;
    private LocationPoint watchPoint;

    /**
     * Send times keyed by request sequence number; an entry is removed on a network failure or
     * when a reply with that number is handled.
     */
    private HashMap<Integer, Long> requestTimes;

    public StoreLocationTestModel(){
        statusData = new MutableLiveData<>();
        floorData = new MutableLiveData<>();
        // setValue is used only here; later updates use postValue, which may be called from any
        // thread.
        statusData.setValue(STATUS_USELESS);
        requestTimes = new HashMap<>();

    }

    /**
     * Converts a point from the SDK's COMMON coordinate type into the map's coordinates and
     * returns latitude, then longitude.
     */
    public static double[] convertCoordinate(double la,double lg){
        CoordinateConverter coordinateConverter = new CoordinateConverter();

        coordinateConverter.from(CoordinateConverter.CoordType.COMMON);

        LatLng latLng = new LatLng(la,lg);

        coordinateConverter.coord(latLng);

        LatLng co = coordinateConverter.convert();


        return new double[]{co.latitude,co.longitude};
    }

    private LatLng parseLatLng(String src, String mapType){
        if(src == null
                || src.isEmpty()
                || mapType == null
                || mapType.isEmpty()){
            return null;
        }

        // The source string is longitude first: for "116.40,39.91", index 1 gives latitude 39.91
        // and index 0 gives longitude 116.40. Fewer than two parts returns null.
        String[] latlngString = src.split(",");
        if(latlngString.length < 2){
            return null;
        }

        // Type "1" is used as-is; any other non-empty type goes through convertCoordinate.
        if(mapType.equals("1")){
            return new LatLng(Double.parseDouble(latlngString[1]),Double.parseDouble(latlngString[0]));
        }

        double[] cor = convertCoordinate(Double.parseDouble(latlngString[1]),Double.parseDouble(latlngString[0]));

        return new LatLng(cor[0],cor[1]);



    }

    public LocationPoint getAmapPoint() {
        return amapPoint;
    }

    public MutableLiveData<String> getFloorData() {
        return floorData;
    }

    public LocationPoint getGeekPoint() {
        return geekPoint;
    }

    public MutableLiveData<Integer> getStatus() {
        return statusData;
    }

    // 实际手表
    // 地理围栏
    // 室内 amap
    public String describeLocations(LatLng a){
        StringBuilder info = new StringBuilder();

        {
            // Each section header is always written and its body only when that point is set, so
            // an empty result still shows three headers.
            info.append("=======WATCH========");
            info.append("\n");
            if(watchPoint != null){
                info.append("watch inf: ");
                info.append("\n");
                info.append("坐标:");
                info.append(watchPoint.getLatLng().toString());
                info.append("\n");

                info.append("描述:");

                info.append(watchPoint.getDescription());
                info.append("\n");

            }
        }

        {
            info.append("=======AMAP========");
            info.append("\n");
            if(amapPoint != null){
                info.append("amap inf: ");
                info.append("\n");
                info.append("坐标:");
                info.append(amapPoint.getLatLng().toString());
                info.append("\n");

                info.append("描述:");

                info.append(amapPoint.getDescription());
                info.append("\n");

                // A distance from the given position, which the activity passes as the map centre,
                // is added only for the amap and geek points.
                if(a != null){
                    double d = DistanceUtil.getDistance(a, amapPoint.getLatLng());
                    info.append("店铺与实际位置距离:");
                    info.append(d);
                    info.append("\n");

                }
            }
        }

        {

            info.append("=======GEEK========");
            info.append("\n");
            if(geekPoint != null){

                info.append("Geek inf: ");
                info.append("\n");
                info.append("坐标:");
                info.append(geekPoint.getLatLng().toString());
                info.append("\n");

                info.append("描述:");

                info.append(geekPoint.getDescription());
                info.append("\n");

                if(a != null){
                    double d = DistanceUtil.getDistance(a, geekPoint.getLatLng());
                    info.append("店铺与实际位置距离:");
                    info.append(d);
                    info.append("\n");

                }
            }
        }

        return info.toString();
    }

    public LocationPoint getWatchPoint() {
        return watchPoint;
    }

    public void requestLocation(BralalorApp app, WatchData focusedWatch){


//    发送一条请求消息+监听该响应
        MyMsgData reqMsg = new MyMsgData();
        // Only codes -201 to -204 are handled here. They show a toast, drop the pending send time
        // for the SN carried in the sent message, and post STATUS_ERROR. Other replies leave the
        // status for handleLocationResult to settle.
        reqMsg.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject sendData, JSONObject recvedData) {
                int rc = CloudBridgeUtil.getCloudMsgRC(recvedData);


                if (rc == -201 || rc == -202 || rc == -203 || rc == -204) {

                    ToastUtil3.showToast(app.getBaseContext(), "网络异常，定位消息发送失败");
                    Integer sn = (Integer) sendData.get("SN");

                    if(sn != null){
                        requestTimes.remove(sn);

                    }

                    statusData.postValue(STATUS_ERROR);

                }
            }
        });
        reqMsg.setTimeout(20 * 1000);
        reqMsg.setFinalTimeout(20 * 1000);
        reqMsg.setNeedNetTimeout(true);
        reqMsg.setTimeout(20*1000);
        // 请求定位消息

        JSONObject content = new JSONObject();

        // The generated number serves as both the message sequence number and the requestTimes
        // key, which is how a later sn argument finds its entry.
        int sessionId = TimeUtil.generateMsgSN();
        content.put("sub_action", 100);


        reqMsg.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011, sessionId, app.getToken(), null, new String[]{focusedWatch.getEid()}, content));

        app.getNetService().sendNetMsg(reqMsg);

        // The send time is stored after sending, and STATUS_LOADING makes the refresh button
        // refuse repeats until another status arrives.
        requestTimes.put(sessionId, System.currentTimeMillis());

        statusData.postValue(STATUS_LOADING);
    }

    // 解析定位响应中的坐标，完成后通知结果就绪
    public void handleLocationResult(JSONObject caInfo, int sn){
        if(caInfo != null){
            // Without a result object the watch and amap points keep their previous values; the
            // geek point is reparsed in every case.
            JSONObject locaInfo = (JSONObject) caInfo.get("result");
            if(locaInfo != null ){

                String mapType = (String) locaInfo.get("mapType");

                String src = (String) locaInfo.get("location");
                LatLng watchPoint = parseLatLng(src, mapType);

                String descWatch = (String) locaInfo.get("desc");



                // A point needs both coordinates and a description; otherwise the earlier point is
                // cleared.
                if(watchPoint != null && descWatch != null){
                    this.watchPoint = new LocationPoint(0,watchPoint,descWatch);
                }else {
                    this.watchPoint = null;
                }

                JSONArray amapIndior = (JSONArray) locaInfo.get("amapIndoor");

                if(amapIndior != null && !amapIndior.isEmpty()){

                    // Only the first indoor entry is used, and its location is always converted
                    // because it is parsed with type "0".
                    JSONObject arrayItem = (JSONObject)amapIndior.get(0);
                    String amapSrc = (String) arrayItem.get("location");
                    LogUtil.e("amap src = "+amapSrc);

                    LatLng amapLatlng = parseLatLng(amapSrc, "0");
                    LogUtil.e("amap conver = "+amapLatlng);
                    String description = (String) arrayItem.get("title");
                    if(amapLatlng != null && description != null){
                        amapPoint = new LocationPoint(1,amapLatlng,description);
                    }else {
                        amapPoint = null;
                    }

                }else {
                    amapPoint = null;
                }

            }


            // pt_geekData_v1 is a string holding a JSON array whose elements are themselves JSON
            // strings. The last element is parsed, its BD_location is used unconverted, and the
            // whole object becomes the description.
            JSONArray geofenceData = (JSONArray)JSONValue.parse((String) caInfo.get("pt_geekData_v1"));

            if(geofenceData != null && !geofenceData.isEmpty()){
                JSONObject o = (JSONObject) JSONValue.parse((String)geofenceData.get(geofenceData.size()-1));
                LatLng geekLatLng = parseLatLng((String)o.get("BD_location"),"1");
                if(geekLatLng != null){
                    geekPoint = new LocationPoint(2,geekLatLng,o.toJSONString());
                }else {
                    geekPoint = null;
                }
            }else {
                geekPoint = null;
            }

            // find in cache
            if(requestTimes.containsKey(sn)){

                long currentTime =  System.currentTimeMillis();
                long reqtime = requestTimes.get(sn);

                long diff = Math.abs(reqtime - currentTime);

                // 移除缓存时间
                requestTimes.remove(sn);



            }


        }

        // Ready is posted even when caInfo is null, so the activity redraws with whatever points
        // are currently held.
        statusData.postValue(STAUTS_READY);

    }
}
