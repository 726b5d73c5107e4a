package com.evdevan.xun.sportsV3.viewmodels;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ChartEntry2;
import com.welderex.wear.IntervalSegment;
import com.welderex.wear.SportRecordApi;
import com.welderex.wear.ToastUtil3;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.xun.BralalorApp;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.ArrayList;
import java.util.List;

/**
 * A cycling record's detail (sport type 8), read from the record detail answer as the run model
 * reads it: start time, duration (s), distance, speeds, calories, heart rate and cadence, the
 * heart-rate, speed and altitude series, the heart-rate zones ("zone,seconds,percent") and the
 * route ("longitude,latitude" points).
 */
public class SportRecordDetailRideModel extends ViewModel {
    private final MutableLiveData<String> date = new MutableLiveData<>();
    private final MutableLiveData<String> duration = new MutableLiveData<>();
    private final MutableLiveData<String> sportTime = new MutableLiveData<>();
    private final MutableLiveData<String> distance = new MutableLiveData<>();
    private final MutableLiveData<String> speed = new MutableLiveData<>();
    private final MutableLiveData<String> calorie = new MutableLiveData<>();
    private final MutableLiveData<String> heartRate = new MutableLiveData<>();
    private final MutableLiveData<String> cadence = new MutableLiveData<>();
    private final MutableLiveData<String> maxHeartRate = new MutableLiveData<>();
    private final MutableLiveData<String> maxCadence = new MutableLiveData<>();
    private final MutableLiveData<String> averageSpeed = new MutableLiveData<>();
    private final MutableLiveData<String> maxSpeed = new MutableLiveData<>();
    private final MutableLiveData<List<ChartEntry2>> heartRateData = new MutableLiveData<>();
    private final MutableLiveData<List<IntervalSegment>> heartRateZones = new MutableLiveData<>();
    private final MutableLiveData<List<ChartEntry2>> speedData = new MutableLiveData<>();
    private final MutableLiveData<List<XunLatLng>> trackPoints = new MutableLiveData<>();
    private final MutableLiveData<List<ChartEntry2>> altitudeData = new MutableLiveData<>();

    /** Asks for the ride recordId of the watch eid; a failed answer shows a toast. */
    public void loadRecordDetail(Activity activity, BralalorApp app, String eid, int recordId) {
        SportRecordApi.requestRecordDetail(app, eid, app.getCurUser().getEid(), recordId,
                (code, result) -> {
                    if (code != 1) {
                        return;
                    }
                    Object answer = JSONValue.parse(result);
                    Object data = answer instanceof JSONObject ? ((JSONObject) answer).get("data") : null;
                    Object rc = answer instanceof JSONObject ? ((JSONObject) answer).get("code") : null;
                    if (!(rc instanceof Number) || ((Number) rc).intValue() != 1 || !(data instanceof JSONObject)) {
                        activity.runOnUiThread(() -> ToastUtil3.showToast(activity, activity.getString(2131887826)));
                        return;
                    }
                    apply(app, (JSONObject) data);
                }, app.getApplicationContext());
    }

    private void apply(BralalorApp app, JSONObject data) {
        date.postValue(text(data.get("stime")));
        String seconds = text(data.get("duration"));
        duration.postValue(seconds);
        sportTime.postValue(seconds == null ? null : formatHms(seconds));
        distance.postValue(text(data.get("distance")));
        speed.postValue(text(data.get("avgVelocity")));
        averageSpeed.postValue(text(data.get("avgVelocity")));
        maxSpeed.postValue(text(data.get("maxVelocity")));
        calorie.postValue(text(data.get("calorie")));
        heartRate.postValue(text(data.get("avgHeartRate")));
        maxHeartRate.postValue(text(data.get("maxHeartRate")));
        cadence.postValue(text(data.get("avgFrequency")));
        maxCadence.postValue(text(data.get("maxFrequency")));
        heartRateData.postValue(series(data.get("heartRate")));
        speedData.postValue(series(data.get("velocityArray")));
        altitudeData.postValue(series(data.get("altitude")));

        List<IntervalSegment> zones = new ArrayList<>();
        if (data.get("heartIntvl") instanceof JSONArray) {
            for (Object o : (JSONArray) data.get("heartIntvl")) {
                String[] part = String.valueOf(o).split(",");
                if (part.length >= 3) {
                    zones.add(new IntervalSegment(zone(part[0]), (int) number(part[1]), (int) number(part[2])));
                }
            }
        }
        heartRateZones.postValue(zones);

        List<XunLatLng> route = new ArrayList<>();
        if (data.get("loc") instanceof JSONArray) {
            for (Object o : (JSONArray) data.get("loc")) {
                String[] part = String.valueOf(o).split(",");
                if (part.length >= 2) {
                    route.add(new XunLatLng(app.getApplicationContext(), number(part[1]), number(part[0]),
                            MapConstant.CoordinateType.COORDINATE_WGS84));
                }
            }
        }
        trackPoints.postValue(route);
    }

    /** The zones as the run model numbers them: com, hot, fat, aer, atp 0-4, else 5. */
    private static int zone(String name) {
        String[] names = {"com", "hot", "fat", "aer", "atp"};
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return i;
            }
        }
        return 5;
    }

    private static List<ChartEntry2> series(Object array) {
        List<ChartEntry2> points = new ArrayList<>();
        if (array instanceof JSONArray) {
            JSONArray values = (JSONArray) array;
            for (int i = 0; i < values.size(); i++) {
                points.add(new ChartEntry2(String.valueOf(i), String.valueOf((int) number(String.valueOf(values.get(i))))));
            }
        }
        return points;
    }

    private static String text(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 3725 gives "01:02:05". */
    private static String formatHms(String seconds) {
        int s = (int) number(seconds);
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    public MutableLiveData<String> getDate() {
        return date;
    }

    public MutableLiveData<String> getDuration() {
        return duration;
    }

    public MutableLiveData<String> getSportTime() {
        return sportTime;
    }

    public MutableLiveData<String> getDistance() {
        return distance;
    }

    public MutableLiveData<String> getSpeed() {
        return speed;
    }

    public MutableLiveData<String> getCalorie() {
        return calorie;
    }

    public MutableLiveData<String> getHeartRate() {
        return heartRate;
    }

    public MutableLiveData<String> getCadence() {
        return cadence;
    }

    public MutableLiveData<String> getMaxHeartRate() {
        return maxHeartRate;
    }

    public MutableLiveData<String> getMaxCadence() {
        return maxCadence;
    }

    public MutableLiveData<String> getAverageSpeed() {
        return averageSpeed;
    }

    public MutableLiveData<String> getMaxSpeed() {
        return maxSpeed;
    }

    public MutableLiveData<List<ChartEntry2>> getHeartRateData() {
        return heartRateData;
    }

    public MutableLiveData<List<IntervalSegment>> getHeartRateZones() {
        return heartRateZones;
    }

    public MutableLiveData<List<ChartEntry2>> getSpeedData() {
        return speedData;
    }

    public MutableLiveData<List<XunLatLng>> getTrackPoints() {
        return trackPoints;
    }

    public MutableLiveData<List<ChartEntry2>> getAltitudeData() {
        return altitudeData;
    }
}
