/*
 * Drives a trip-guard status card. onTripUpdate takes each trip JSON with its location, picks
 * start and end icons by trip type, and the first time it sees a trip it fetches schedule and
 * travel-time data from the cloud; after that it computes progress locally. The start, end and
 * current points, startTime, endTime, delaySeconds and status are shared mutable state:
 * onTripUpdate and the asynchronous cloud callbacks write them, and the progress and arrival-time
 * helpers read them. bindViews must run before the first update, because the views are used
 * without null checks. Home-school trips (types 1 and 2) keep their times as hour:minute text,
 * while other trips keep startTime as a yyyyMMddHHmmssSSS timestamp.
 */
package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evdevan.mapadapter.MapConstant;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.LocationData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.securityarea.activity.HomeAndSchoolGuardActivity;
import com.evdevan.xun.securityarea.bean.SchoolGuardBean;
import com.evdevan.xun.securityarea.bean.SchoolGuardTimeBean;
import com.evdevan.xun.securityarea.view.MainGuardProgressView;
import com.evdevan.xun.tempTrip.TempTripGuardActivity;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.minidev.json.JSONObject;

public class TripGuardPresenter {
    private BralalorApp app;
    private Activity activity;
    private ImageView statusIcon;
    private TextView statusText;
    private MainGuardProgressView progressView;
    private ImageView startIcon;
    private ImageView endIcon;

    /**
     * Parsed from the trip's s_point and e_point. For a go-home trip they are swapped, so
     * startPoint comes from e_point.
     */
    private XunLatLng startPoint;
    private XunLatLng endPoint;
    /**
     * Latest location fix. computeRouteProgress returns 0 while this is null.
     */
    private XunLatLng currentPoint;

    private int tripType = -1;      // 1 home-to-school, 2 school-to-home, 3 other
    private boolean isToSchool;     // true go to school, false go back home

    /**
     * Hour:minute text for home-school trips, set by updateTripTimes, but the raw stime timestamp
     * for other trips. While it or endTime is empty, onTripUpdate stays in its setup branch.
     */
    private String startTime = ""; // start time
    private String endTime = "";   // arrive time
    /**
     * Written by the callbacks of both requestTripStatus and requestTripDuration. When it is 0,
     * the normal-status branches show the arrived text instead of an expected time.
     */
    private int delaySeconds = 0;  // expected travel time in seconds

    /**
     * Last trip status. -100 is its value before any update and after reset. computeRouteProgress
     * reads it, so it must be assigned before progress is computed.
     */
    public int status = -100;

    public TripGuardPresenter(BralalorApp app, Activity activity) {
        this.app = app;
        this.activity = activity;
    }

    /**
     * Must be called before onTripUpdate; the presenter writes icons, text and progress into these
     * views on every update.
     */
    public void bindViews(ImageView statusIcon, TextView statusText, MainGuardProgressView progressView,
                          ImageView startIcon, ImageView endIcon) {
        this.statusIcon = statusIcon;
        this.statusText = statusText;
        this.progressView = progressView;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
    }

    /** Handles a trip location update: refreshes icons, progress and status text. */
    public void onTripUpdate(JSONObject data, String term) {
        // The casts assume type and status are Integer values and the points are Strings. Other
        // value types throw ClassCastException.
        JSONObject tripObject = (JSONObject) data.get("trip");
        int type = (int) tripObject.get("type");
        LocationData locationData = LocationData.parseLocation(app, data, null);
        currentPoint = locationData.getXunLatLng();

        String startPointStr = (String) tripObject.get("s_point");
        String endPointStr = (String) tripObject.get("e_point");

        // The first update always enters here because tripType starts at -1. reset clears every
        // field, including currentPoint, so the fix just parsed is restored and the new type is
        // kept; the branch below then sets the trip up afresh.
        if (tripType != type) {
            reset();
            currentPoint = locationData.getXunLatLng();
            tripType = type;
        }

        // Set icons according to type
        if (tripType == 1) {
            startIcon.setImageResource(R.drawable.safe_home);
            endIcon.setImageResource(R.drawable.end_sign);
        } else if (tripType == 2){
            startIcon.setImageResource(R.drawable.start_sign);
            endIcon.setImageResource(R.drawable.end_sign_home);
        } else {
            startIcon.setImageResource(R.drawable.starting_sign_2);
            endIcon.setImageResource(R.drawable.end_sign_2);
        }

        status = (int) tripObject.get("status");
        // Only updateTripTimes fills endTime, and only home-school trips reach it. Other trips
        // therefore take this branch on every update and re-request their status each time.
        // Home-school trips leave it once a guard-list reply has set both times.
        if (startTime.equals("") || endTime.equals("")) {  // 走路线流程
            if (tripType != 1 && tripType != 2){  // other trip
                startPoint = parsePoint(app, startPointStr);
                endPoint = parsePoint(app, endPointStr);
                String actualStartTime = (String) tripObject.get("stime");
                if (actualStartTime == null)
                    actualStartTime = "";
                startTime = actualStartTime;
                // No callback is passed here; the reply only stores delaySeconds and repaints the
                // progress bar.
                requestTripStatus(term, null, true);
            } else { // home-school trip
                // isToSchool is true exactly when the type is 1.
                isToSchool = tripType == 1 ? true : false;
                if (isToSchool){
                    startPoint = parsePoint(app, startPointStr);
                    endPoint = parsePoint(app, endPointStr);
                } else {
                    startPoint = parsePoint(app, endPointStr);
                    endPoint = parsePoint(app, startPointStr);
                }
                // Both requests answer asynchronously. The guard list sets startTime and endTime
                // and repaints progress, and the duration request sets delaySeconds. The status
                // text drawn later in this call still uses the older values.
                requestGuardList(term);
                requestTripDuration(term);
            }
        } else {
            // The times are already known, so progress is recomputed locally from the new fix
            // without any request.
            int
            progress = computeRouteProgress();
            // Arrived: show full progress
            if (status == 3) {
                progressView.setProgress(100.0F);
            } else {
                progressView.setProgress(progress);
            }
        }

        // Any type other than 1 or 2 is rendered as a temporary trip.
        if (tripType == 1 || tripType == 2) {
            updateSchoolStatus(status, locationData);
        } else {
            updateTempTripStatus(status, locationData);
        }

    }

    /** Receives the trip status returned by requestTripStatus. */
    public interface ResultCallback {
        void onResult(int data);
    }

    /** Requests the trip status and travel time; reports the status via callback and optionally refreshes progressView. */
    public void requestTripStatus(String term, ResultCallback callback, boolean updateProgress) {

        // Without a network service nothing is sent, and a given callback receives 0 at once.
        if (app.getNetService() != null) {
            MyMsgData msgData = new MyMsgData();
            msgData.setTimeout(10000);
            JSONObject PL = new JSONObject();
            PL.put("EID", term);
            msgData.setCallback(new CloudCallback() {
                @Override
                public void doCallBack(JSONObject msg, JSONObject cloudMsg) {
                    // Only rc 1 with a non-empty PL is used. Any other reply leaves state
                    // untouched and never calls the callback.
                    int rc = CloudBridgeUtil.getCloudMsgRC(cloudMsg);
                    if (rc == 1) {
                        JSONObject PL = (JSONObject)cloudMsg.get("PL");
                        if (PL != null && !PL.isEmpty()){
                            String tmp = (String) PL.get("status");
                            // A missing status counts as 1 and a missing time as 0 seconds. This
                            // local status reaches only the callback; the status field is not
                            // changed.
                            int status = Integer.parseInt((tmp == null) ? "1" : tmp);
                            tmp = (String) PL.get("time");
                            delaySeconds = tmp != null ? Integer.parseInt(tmp) : 0;
                            if (callback != null){
                                callback.onResult(status);
                            }
                            if (updateProgress){
                                int tmpProgress = computeRouteProgress();
                                progressView.setProgress(tmpProgress);
                            }
                        }
                    }
                }
            });
            msgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(
                    56021, TimeUtil.generateMsgSN(),
                    app.getToken(), PL));
            app.getNetService().sendNetMsg(msgData);
        } else if (callback != null) {
            callback.onResult(0);
        }
    }

    /**
     * Fetches the stored guard_list_new value for term and parses it into a SchoolGuardBean. When
     * that yields a bean, it fills startTime and endTime for today and repaints progress. Nothing
     * is requested without a network service.
     */
    private void requestGuardList(String term) {
        if (app.getNetService() != null) {
            app.getNetService().requestMapValue(term, "guard_list_new", new CloudCallback() {

                @Override
                public void doCallBack(JSONObject msg, JSONObject cloudMsg) {

                    SchoolGuardBean bean = null;
                    JSONObject pl = (JSONObject) cloudMsg.get("PL");
                    if (pl != null) {
                        String content = (String) pl.get("guard_list_new");
                        bean = JSON.parseObject(content, SchoolGuardBean.class);
                    }
                    if (null != bean) {
                        updateTripTimes(bean);
                        int progress = computeRouteProgress();
                        progressView.setProgress(progress);
                    } else {
                        LogUtil.e("getGuardLineData : line data null.");
                    }
                }
            });
        }

    }

    /**
     * Asks for the expected travel time of term and stores it in delaySeconds. The message is
     * built even without a network service but is sent only if one exists.
     */
    private void requestTripDuration(String term) {
        MyMsgData msgData = new MyMsgData();
        msgData.setTimeout(20000);
        JSONObject PL = new JSONObject();
        PL.put("TEID", term);
        msgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject msg, JSONObject cloudMsg) {
                int rc = CloudBridgeUtil.getCloudMsgRC(cloudMsg);
                if (rc == 1) {
                    JSONObject PL = CloudBridgeUtil.getCloudMsgPL(cloudMsg);
                    String tmp = (String) PL.get("time");
                    // An empty or missing time leaves delaySeconds as it was.
                    if (!TextUtils.isEmpty(tmp))
                        delaySeconds = Integer.parseInt(tmp);
                } else {
                    LogUtil.e("getGuardLineData : fail rc = " + rc);
                }
            }
        });
        msgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(
                52091, TimeUtil.generateMsgSN(),
                app.getToken(), PL));
        if (app.getNetService() != null)
            app.getNetService().sendNetMsg(msgData);
    }

    /** Updates the status icon and text for a home-school trip. */
    private void updateSchoolStatus(int status, LocationData data) {
        // Every case uses the same school icon and only the text varies. Time-stamped texts show
        // the fix's timestamp as hour:minute.
        String updateTime = TimeUtil.getTimeHHMM(data.getTimestamp());
        switch (status) {
            case 0: // no set out
                LogUtil.e("schoolStatus : do not set out.");
                if (isToSchool) {
                    showStatus(R.drawable.scene_icon_school, activity.getString(R.string.extremely_ready_triproute));
                } else {
                    showStatus(R.drawable.scene_icon_school, activity.getString(R.string.deeply_miss_triproute));
                }
                break;
            case 2: // normal
                LogUtil.e("schoolStatus : normal.");
                String endV = isToSchool ? activity.getString(R.string.toschool) : activity.getString(R.string.gohome);

                // Shows the arrived text when the computed arrival minute has passed or no travel
                // time is known. For example, an arrival of 07:50 checked at 08:05 counts as
                // passed.
                if (isPastTime(formatArriveTime()) || delaySeconds == 0) {
                    showStatus(R.drawable.scene_icon_school, activity.getString(R.string.triproute_arrived, updateTime));
                } else {
                    showStatus(R.drawable.scene_icon_school, activity.getString(R.string.triproute_info_expect, formatArriveTime()) + endV);
                }
                break;
            case -1: // lingering
                LogUtil.e("schoolStatus : stay.");
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.alarm_lingering, updateTime));
                break;
            case -7: // deviation and lingering
                LogUtil.e("schoolStatus : deviation and stay.");
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.alarm_stay_deviate, updateTime, ""));
                break;
            case -2: // deviate
                LogUtil.e("schoolStatus : deviation.");
                if (isToSchool) {
                    showStatus(R.drawable.scene_icon_school, activity.getString(R.string.demo_guard_below_to_school, updateTime));
                } else {
                    showStatus(R.drawable.scene_icon_school, activity.getString(R.string.demo_guard_below_to_home, updateTime));
                }
                break;
            case 3: // arrive
                LogUtil.e("schoolStatus : arrive.");
                String startS = isToSchool ? activity.getString(R.string.toschool) : activity.getString(R.string.gohome);
                if (!TextUtils.isEmpty(endTime))
                    getMinutesToStart();
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.triproute_time_between, updateTime, startS));
                break;
            case 1: // arriving
                String endP = isToSchool ? activity.getString(R.string.toschool) : activity.getString(R.string.gohome);
                // isWithinWindow(true) stays true until the current minute passes startTime, or
                // while either time is empty. It picks between the two expected-arrival texts.
                if (isWithinWindow(true)){
                    showStatus(R.drawable.scene_icon_school, activity.getString(R.string.triproute_info, formatArriveTime()) + endP);
                } else {
                    showStatus(R.drawable.scene_icon_school, activity.getString(R.string.triproute_info_not_set_out, formatArriveTime()) + endP);
                }
                break;
            // -9 shares the enter text with -3, and -10 below shares the leave text with -4.
            case -9:
            case -3: // enter danger
                LogUtil.e("schoolStatus : entry danger.");
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.security_zone_enter, updateTime));
                break;
            case -10:
            case -4: // leave danger
                LogUtil.e("schoolStatus : leave danger.");
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.security_zone_leave, updateTime));
                break;
            case -5: // lingering in danger
                LogUtil.e("schoolStatus : stay in danger.");
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.alarm_danger_stay, updateTime));
                break;
            case -6: // not on route in danger
                LogUtil.e("schoolStatus : DANGER_AREA deviation.");
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.alarm_danger_deviate, updateTime));
                break;
            case -8: // lingering and deviate in danger
                LogUtil.e("schoolStatus : deviation and stay in danger.");
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.alarm_stay_deviate_danger, updateTime, ""));
                break;
            // Unlisted statuses behave like normal (2), except that a delaySeconds of 0 alone does
            // not force the arrived text.
            default:
                LogUtil.e("schoolStatus default : normal.");
                String gS = isToSchool ? activity.getString(R.string.toschool) : activity.getString(R.string.gohome);

                if (isPastTime(formatArriveTime())) {
                    showStatus(R.drawable.scene_icon_school, activity.getString(R.string.triproute_arrived, updateTime));
                } else {
                    showStatus(R.drawable.scene_icon_school, activity.getString(R.string.triproute_info_expect, formatArriveTime()) + gS);
                }
                break;

        }
    }

    /**
     * Temporary-trip version of the status text, using the timestamp-based arrival time. -6 shares
     * the deviation text with -2, and unlisted statuses show the not-set-out text.
     */
    private void updateTempTripStatus(int status, LocationData data){
        String updateTime = TimeUtil.getTimeHHMM(data.getTimestamp());
        switch (status) {
            case 0: // no set out
                LogUtil.e("tempTripStatus : do not set out.");
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.route_not_set_out));
                break;
            case 2: // normal
                LogUtil.e("tempTripStatus : normal.");
                if (isPastTime(formatTempTripArriveTime()) || delaySeconds == 0) {
                    showStatus(R.drawable.scene_icon_school, activity.getString(R.string.route_arrived, updateTime));
                } else {
                    showStatus(R.drawable.scene_icon_school, activity.getString(R.string.route_expect_time, formatTempTripArriveTime()));
                }
                break;
            case -6:
            case -2: // deviation
                LogUtil.e("tempTripStatus : deviation.");
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.below_route, updateTime));
                break;
            case 3: // arrive
                LogUtil.e("tempTripStatus : arrive.");
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.arrive_dest, updateTime));
                break;
            case 1: // arriving
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.route_expect_time, formatTempTripArriveTime()));
                break;
            case -9:
            case -3: // enter danger
                LogUtil.e("tempTripStatus : entry danger.");
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.security_zone_enter, updateTime));
                break;
            case -10:
            case -4: // leave danger
                LogUtil.e("tempTripStatus : leave danger.");
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.security_zone_leave, updateTime));
                break;
            default:
                LogUtil.e("tempTripStatus default : do not set out.");
                showStatus(R.drawable.scene_icon_school, activity.getString(R.string.childrens_not_set_out));
                break;

        }
    }


    private void showStatus(int resId, String text) {
        statusIcon.setImageResource(resId);
        statusText.setText(text);
        statusText.requestFocus();
    }


    /**
     * Expects at least two comma-separated numbers and passes the second before the first to
     * XunLatLng, tagged as BD09 coordinates. Fewer fields or non-numeric text throw.
     */
    private XunLatLng parsePoint(Context context, String str) {
        String[] split = str.split(",");
        return new XunLatLng(context, (Double.parseDouble(split[1])), (Double.parseDouble(split[0])),
                MapConstant.CoordinateType.COORDINATE_BD09);
    }

    /**
     * Returns the absolute minute distance between now and endTime within one day, ignoring the
     * date. For example, endTime 7:50 gives 15 both at 8:05 and at 7:35.
     */
    private int getMinutesToStart(){
        String[] startTimeTmp = endTime.split(":");
        int startHour = Integer.parseInt(startTimeTmp[0]);
        int startMins = Integer.parseInt(startTimeTmp[1]);

        int startMinutes = startHour * 60 + startMins;

        Calendar currentCal = Calendar.getInstance();
        int currentHour = currentCal.get(Calendar.HOUR_OF_DAY);
        int currentMinutes = currentCal.get(Calendar.MINUTE);

        int currentFullMinutes = currentHour * 60 + currentMinutes;

        int differenceMinutes = Math.abs(currentFullMinutes - startMinutes);

        return differenceMinutes;
    }

    /**
     * Only home-school paths call this, so startTime is hour:minute text. It returns zero-padded
     * HH:mm for today: startTime plus delaySeconds, or now plus delaySeconds when startTime is
     * empty. For example, 7:20 with 1800 s gives 07:50. The current seconds are not cleared, so a
     * delay that is not whole minutes can push the result up by one minute.
     */
    private String formatArriveTime() {
        Calendar now = Calendar.getInstance();
        if (!TextUtils.isEmpty(startTime)) {
            String[] split = startTime.split(":");
            int hour = Integer.parseInt(split[0]);
            int minute = Integer.parseInt(split[1]);
            now.set(Calendar.HOUR_OF_DAY, hour);
            now.set(Calendar.MINUTE, minute);
            now.add(Calendar.SECOND, delaySeconds);
        } else {
            now.add(Calendar.SECOND, delaySeconds);
        }
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        LogUtil.e("HomeSchool main getArriveTime: dura="+delaySeconds+" | hour="+hour+" | min="+minute);
        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
    }

    public int getTripType() {
        return tripType;
    }

    /**
     * Reads startTime as a yyyyMMddHHmmssSSS timestamp, adds delaySeconds and returns zero-padded
     * HH:mm; a time part of 07:30:00 plus 900 s gives 07:45. With an empty startTime it passes the
     * current time, formatted the same way, to TimeUtil.getTimeHHMM. A startTime that fails to
     * parse is logged and yields an empty string.
     */
    private String formatTempTripArriveTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        Calendar now = Calendar.getInstance();
        try {
            if (startTime.equals("")) {
                Date rightNow = now.getTime();
                String currentTime = TimeUtil.getTimeHHMM(sdf.format(rightNow));
                return currentTime;
            }

            Date date = sdf.parse(startTime);
            now.setTime(date);
            now.add(Calendar.SECOND, delaySeconds);
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int minute = now.get(Calendar.MINUTE);
            LogUtil.e("temptrip main getArriveTime: dura=" + delaySeconds + " | hour=" + hour + " | min=" + minute);
            return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute);
        } catch (ParseException e) {
            LogUtil.oo_sdcardLog(activity, "getTempTripArriveTime ParseException");
            return "";
        }
    }

    /**
     * Returns 0 without a fix or for status 0 or 1, and 100 for status 3. Otherwise it returns the
     * straight start-to-current distance over the start-to-end distance as a truncated percent;
     * 1200 m of a 3000 m route gives 40. startPoint and endPoint must already be set.
     */
    private int computeRouteProgress() {
        if (currentPoint == null) {
            return 0; // invalid location, don't calculate
        }

        if (status == 0 || status == 1) {
            return 0; // not set out, return 0
        }

        if (status == 3) {
            return 100; // already arrive, return 100
        }

        // Distances come from the calculator of the factory's BDMAP provider.
        DistanceCalculator distanceCalculator = LocationManagerFactory.getInstance().getDistanceCalculator(MapConstant.MapProvider.BDMAP);

        LogUtil.e("main getCompleteRouteProgress : start=" + startPoint.toString() + " | end=" + endPoint.toString());
        LogUtil.e("main getCompleteRouteProgress : cur=" + currentPoint.toString());

        float routeDistance = distanceCalculator.calculateDistance(startPoint, endPoint);
        float curDistance = distanceCalculator.calculateDistance(startPoint, currentPoint);

        float progress = curDistance / routeDistance;

        LogUtil.e("main getCompleteRouteProgress : progress=" + progress);
        LogUtil.e("main getCompleteRouteProgress : routeDis=" + routeDistance + " | curDis = " + curDistance);


        return (int) (progress * 100);
    }

    /**
     * True only when the current minute of day is strictly after the given H:mm. An equal minute
     * is not past, and the comparison stays within one day, so 23:50 checked at 00:10 is not past.
     */
    private boolean isPastTime(String time) {
        int endHour = Integer.parseInt(time.split(":")[0]);
        int endMinute = Integer.parseInt(time.split(":")[1]);

        Calendar currentTime = Calendar.getInstance();
        int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
        int currentMinute = currentTime.get(Calendar.MINUTE);

        int currentTotalTime = currentHour * 60 + currentMinute;
        int endTotalTime = endHour * 60 + endMinute;

        return currentTotalTime > endTotalTime;
    }

    /**
     * True while either time is empty. Otherwise it is true when the current minute of day is at
     * or before startTime (argument true) or endTime (false). For example, startTime 7:20 gives
     * true at 7:20 and false at 7:21.
     */
    private boolean isWithinWindow(boolean isStartTime){
        if (startTime.equals("") || endTime.equals("")){
            return true;
        }
        int startHour = isStartTime ? Integer.parseInt(startTime.split(":")[0]) :
                Integer.parseInt(endTime.split(":")[0]);
        int startMinute = isStartTime ? Integer.parseInt(startTime.split(":")[1]) :
                Integer.parseInt(endTime.split(":")[1]);

        Calendar currentTime = Calendar.getInstance();
        int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
        int currentMinute = currentTime.get(Calendar.MINUTE);

        int currentTotalTime = currentHour * 60 + currentMinute;
        int startTotalTime = startHour * 60 + startMinute;

        return currentTotalTime > startTotalTime ? false : true;
    }

    private void updateTripTimes(SchoolGuardBean bean){
        Calendar now = Calendar.getInstance();
        int DAY_OF_WEEK = now.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday as 1, so Sunday becomes 7 and every other day shifts down by one:
        // Monday (2) becomes 1 and Saturday (7) becomes 6.
        int weekIndex = DAY_OF_WEEK == Calendar.SUNDAY ? 7 : DAY_OF_WEEK - 1;
        // Takes the first entry active today whose type matches the direction, "1" to school or
        // "2" home, and stops there. If no entry matches, both times stay empty.
        for (int i = 0; i < bean.getTimes().size(); i++) {
            SchoolGuardTimeBean mBean = bean.getTimes().get(i);
            if (!mBean.isTheWeekDayHasTime(weekIndex))
                continue;
            if (isToSchool) {
                if (mBean.getType().equals("1")){
                    // Going to school, the entry time is the arrival and the two fl numbers add up
                    // to the duration. For example, 7:50 with fl 20,10 gives 30 minutes and
                    // startTime 7:20.
                    endTime = mBean.getTime(); // arrivedTime
                    String[] tmpFl = mBean.getFl().split(",");
                    int dura = Integer.parseInt(tmpFl[0]) + Integer.parseInt(tmpFl[1]);
                    // set startTime
                    String[] tmpList = endTime.split(":");
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY,Integer.parseInt(tmpList[0]));//时
                    calendar.set(Calendar.MINUTE,Integer.parseInt(tmpList[1]));
                    calendar.add(Calendar.MINUTE,-dura);//分钟-dura
                    // Hour and minute are not zero-padded, so 7:05 is stored as 7:5. The
                    // split-and-parse readers in this class accept that form.
                    startTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                    break;
                }
            } else {
                if (mBean.getType().equals("2")){
                    // Going home, the entry time is the departure and endTime is that plus the
                    // duration. For example, 16:30 with fl 15,15 gives 17:0.
                    startTime = mBean.getTime(); // startTime
                    String[] tmpFl2 = mBean.getFl().split(",");
                    int dura2 = Integer.parseInt(tmpFl2[0]) + Integer.parseInt(tmpFl2[1]);
                    // set endTime
                    String[] tmpList2 = startTime.split(":");
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.set(Calendar.HOUR_OF_DAY,Integer.parseInt(tmpList2[0]));//时
                    calendar2.set(Calendar.MINUTE,Integer.parseInt(tmpList2[1]));
                    calendar2.add(Calendar.MINUTE,dura2);//分钟+dura2
                    endTime = calendar2.get(Calendar.HOUR_OF_DAY) + ":" + calendar2.get(Calendar.MINUTE);
                    break;
                }
            }
        }
    }
    public String getStartTime(){
        return startTime;
    }

    /**
     * Type 1 or 2 opens the home-school screen with the direction, which equals tripType, and the
     * formatted arrival time. Type 3 opens the temporary-trip screen with the raw startTime. Any
     * other type, including -1 before the first update, opens nothing.
     */
    public void openTripActivity(){
        if (tripType == 1 || tripType == 2){
            Intent dialogIntent = new Intent(activity, HomeAndSchoolGuardActivity.class);
            dialogIntent.putExtra("trip_type", isToSchool ? 1 : 2);
            dialogIntent.putExtra("arrive_time", formatArriveTime());
            activity.startActivity(dialogIntent);
        } else if (tripType == 3){
            Intent dialogIntent = new Intent(activity, TempTripGuardActivity.class);
            dialogIntent.putExtra("trip_start_time", startTime);
            activity.startActivity(dialogIntent);
        }
    }

    /** The main map's location card opens the trip's detail screen through this name. */
    public void toggleDetail() {
        openTripActivity();
    }

    /**
     * Restores every trip field to its initial value. onTripUpdate calls this when the trip type
     * changes, so points, times and delay from the earlier trip are not reused.
     */
    public void reset() {
        startPoint = null;
        endPoint = null;
        currentPoint = null;
        tripType = -1;
        isToSchool = false;
        startTime = "";
        endTime = "";
        delaySeconds = 0;
        status = -100;
    }

}
