/*
 * Holds the editable settings of a temporary trip as LiveData so a screen can observe and change
 * them, then packs them into a cloud request. loadFromWatch seeds defaults and the starting point
 * from the watch's current location. The setters and getters let the screen fill in the rest.
 * sendSetting reads every field through getValue and sends one message through the app's net
 * service. Values written with postValue reach getValue only after the main thread runs them, so a
 * send issued straight after loadFromWatch or setAlertOnOff can still see the older values.
 */
package com.evdevan.xun.tempTrip;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.CloudCallback;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public class TempTripSettingModel extends ViewModel {
    private MutableLiveData<Boolean> alertOnOff;
    private MutableLiveData<Integer> travelMode;
    private MutableLiveData<String> time;
    private MutableLiveData<XunLatLng> departurePoint;
    private MutableLiveData<String> departureRadius;
    private MutableLiveData<XunLatLng> destinationPoint;
    private MutableLiveData<String> destinationRadius;
    private MutableLiveData<String> destinationAddr;
    private MutableLiveData<List<String>> routePoints;
    private MutableLiveData<Integer> state = new MutableLiveData<>();
    private MutableLiveData<Integer> pendingState;

    /**
     * Only state and routePoints get starting values (0 and an empty list); every other field
     * reads null until something posts to it.
     */
    public TempTripSettingModel() {
        state.setValue(0);
        alertOnOff = new MutableLiveData<>();
        travelMode = new MutableLiveData<>();
        time = new MutableLiveData<>();
        departurePoint = new MutableLiveData<>();
        departureRadius = new MutableLiveData<>();
        destinationPoint = new MutableLiveData<>();
        destinationRadius = new MutableLiveData<>();
        destinationAddr = new MutableLiveData<>();
        routePoints = new MutableLiveData<>();
        // Seeded with an empty list so sendSetting can call size() when no route points were
        // added; in that case it sends an empty route_points array.
        routePoints.setValue(new ArrayList<>());
        pendingState = new MutableLiveData<>();
    }

    /**
     * Longitude comes first, then latitude, both BD09: a point at longitude 116.4 and latitude
     * 39.9 becomes "116.4,39.9". Throws on a null point.
     */
    private String formatLatLng(XunLatLng xunLatLng) {
        return xunLatLng.longitudeBD09 + "," + xunLatLng.latitudeBD09;
    }

    public MutableLiveData<String> getTime() {
        return time;
    }

    public MutableLiveData<XunLatLng> getDeparturePoint() {
        return departurePoint;
    }

    public MutableLiveData<String> getDepartureRadius() {
        return departureRadius;
    }

    public MutableLiveData<String> getDestinationAddr() {
        return destinationAddr;
    }

    public MutableLiveData<XunLatLng> getDestinationPoint() {
        return destinationPoint;
    }

    public MutableLiveData<String> getDestinationRadius() {
        return destinationRadius;
    }

    public MutableLiveData<Boolean> getAlertOnOff() {
        return alertOnOff;
    }

    public MutableLiveData<List<String>> getRoutePoints() {
        return routePoints;
    }

    public MutableLiveData<Integer> getState() {
        return state;
    }

    public MutableLiveData<Integer> getTravelMode() {
        return travelMode;
    }

    /**
     * Turns the alert off and sets travel mode 2 on every call; the departure point is replaced
     * only when the watch has a current location whose XunLatLng is non-null, otherwise the
     * earlier value stays.
     */
    public void loadFromWatch(BralalorApp app, WatchData watch) {
        alertOnOff.postValue(false);
        travelMode.postValue(2);
        if (watch.getCurLocation() != null && watch.getCurLocation().getXunLatLng() != null) {
            departurePoint.postValue(watch.getCurLocation().getXunLatLng());
        }
    }

    /**
     * Each field is copied only when non-null, so unset fields are left out of the object instead
     * of being written as null; the alert flag goes in as "1"/"0" under deviation_onoff, and time
     * and route points are not included.
     */
    public void buildParams(BralalorApp app, String eid) {
        net.minidev.json.JSONObject innerJson = new net.minidev.json.JSONObject();
        if (alertOnOff.getValue() != null) {
            innerJson.put("deviation_onoff", alertOnOff.getValue() ? "1" : "0");
        }
        if (travelMode.getValue() != null) {
            innerJson.put("travel_mode", String.valueOf(travelMode.getValue()));
        }
        if (departurePoint.getValue() != null) {
            innerJson.put("departure_point", formatLatLng(departurePoint.getValue()));
        }
        if (departureRadius.getValue() != null) {
            innerJson.put("departure_radius", departureRadius.getValue());
        }
        if (destinationPoint.getValue() != null) {
            innerJson.put("destination_point", formatLatLng(destinationPoint.getValue()));
        }
        if (destinationRadius.getValue() != null) {
            innerJson.put("destination_radius", destinationRadius.getValue());
        }
        if (destinationAddr.getValue() != null) {
            innerJson.put("destination_addr", destinationAddr.getValue());
        }
    }

    /**
     * Unlike buildParams, nothing here is null-checked: alertOnOff, departurePoint and
     * destinationPoint must all be set first or the unboxing or formatLatLng throws, while a null
     * time, radius or travel mode is written as null or "null".
     */
    public void sendSetting(BralalorApp app, String Eid, CloudCallback cb) {
        MyMsgData data = new MyMsgData();
        data.setTimeout(20000L);
        net.minidev.json.JSONObject infoJson = new net.minidev.json.JSONObject();
        infoJson.put("travel_mode", String.valueOf(travelMode.getValue()));
        infoJson.put("alert_onoff", alertOnOff.getValue() ? "1" : "0");
        LogUtil.e("sendTempTripSetting time=" + time.getValue());
        infoJson.put("time", time.getValue());
        infoJson.put("departure_point", formatLatLng(departurePoint.getValue()));
        infoJson.put("departure_radius", departureRadius.getValue());
        infoJson.put("destination_point", formatLatLng(destinationPoint.getValue()));
        infoJson.put("destination_radius", destinationRadius.getValue());
        LogUtil.e("sendTempTripSetting route_points=" + routePoints.getValue().size());
        // Copies the list into an array in the same order; three stored points give an array of
        // length 3.
        String[] stringArray = new String[routePoints.getValue().size()];
        for (int i = 0; i < routePoints.getValue().size(); i++) {
            stringArray[i] = routePoints.getValue().get(i);
        }
        infoJson.put("route_points", stringArray);
        infoJson.put("EID", Eid);

        data.setCallback(cb);
        data.setReqMsg(app.obtainCloudMsgContent(56011, infoJson));
        // With no net service the request is built but not sent, so the callback passed in is not
        // handed on.
        if (app.getNetService() != null) {
            app.getNetService().sendNetMsg(data);
        }
    }

    public void setAlertOnOff(boolean onOff) {
        alertOnOff.postValue(onOff);
    }

    /**
     * The flag key is the watch EID followed by the fixed suffix, so each watch keeps its own
     * flag; the stored value is always 1.
     */
    public void markWrongLatLng(BralalorApp app, WatchData watch) {
        app.setValue(watch.getEid() + "temptrip_wrong_lat_lng", 1);
    }
}
