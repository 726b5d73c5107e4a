/*
 * Turns guard and trip-guard alarm payloads into localized text and stores them as notice
 * messages. The text builders choose a string resource by the alarm type in "GType", and for trip
 * alarms also by the trip's "tripType". They fill in the watch's nickname and a time taken from
 * "Location"."timestamp". The two handle methods read a cloud message's payload map and rebuild a
 * smaller content JSON from it. If no matching notice is already stored, they insert one, flag and
 * broadcast it, and raise a system notification unless the watch's "guard" setting is "0".
 * Separate private helpers build the location-change text and show dates only when its two
 * timestamps fall on different days.
 */
package com.welderex.wear;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.NoticeManage.activitys.NoticeTypeActivity;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.Date;
import java.util.Locale;

import net.minidev.json.JSONObject;

public class GuardNoticeHelper {
    /**
     * Returns an empty string for null or empty input; otherwise the output format comes entirely
     * from TimeUtil.getTimeHHMM.
     */
    private static String formatHourMinute(String orderTime) {
        if (TextUtils.isEmpty(orderTime)) {
            return "";
        }
        return TimeUtil.getTimeHHMM(orderTime);
    }

    /**
     * Renders a yyyyMMddHHmmssSSS timestamp as month/day plus hour:minute. If the text does not
     * parse, it falls back to formatHourMinute instead of returning empty.
     */
    private static String formatShortDateTime(String orderTime) {
        if (TextUtils.isEmpty(orderTime)) {
            return "";
        }
        Date date = parseTimestamp(orderTime);
        if (date == null) {
            return formatHourMinute(orderTime);
        }
        // A new SimpleDateFormat is created per call because instances are not thread-safe and
        // must not be shared across threads.
        return new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * Compares only the calendar-day part, by formatting both dates as yyyyMMdd strings. It
     * returns false when either timestamp is empty or unparsable, so bad input falls back to the
     * same-day, time-only layout.
     */
    private static boolean isDifferentDay(String oldTimestamp, String newTimestamp) {
        if (!TextUtils.isEmpty(oldTimestamp) && !TextUtils.isEmpty(newTimestamp)) {
            Date oldDate = parseTimestamp(oldTimestamp);
            Date newDate = parseTimestamp(newTimestamp);
            if (oldDate != null && newDate != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                return !sdf.format(oldDate).equals(sdf.format(newDate));
            }
        }
        return false;
    }

    /**
     * Parses in the default time zone and returns null instead of throwing ParseException.
     * SimpleDateFormat is lenient by default, so out-of-range fields roll over rather than fail.
     * parse(String) may also stop before the end of the text.
     */
    private static Date parseTimestamp(String orderTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        try {
            return sdf.parse(orderTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Builds the text for a move between two names. The efname and newCity values give the old and
     * new name; timestamp and newTimestamp give the two times. Each lookup passes a single key, so
     * it just reads that key as a string. The format string receives five arguments in this order:
     * nickname, old time, old name, new time, new name.
     */
    public static String buildLocationChangeText(Context context, String eNickName, JSONObject jsonGuard) {
        String oldNickName = getFirstNonEmptyField(jsonGuard, "efname");
        String newNickName = getFirstNonEmptyField(jsonGuard, "newCity");
        String oldTimestamp = getFirstNonEmptyField(jsonGuard, "timestamp");
        String newTimestamp = getFirstNonEmptyField(jsonGuard, "newTimestamp");

        // Substitutes default resource strings for absent names, so the format never receives an
        // empty name slot.
        if (TextUtils.isEmpty(oldNickName)) {
            oldNickName = context.getString(2131887967);
        }
        if (TextUtils.isEmpty(newNickName)) {
            newNickName = context.getString(2131887966);
        }

        // Across days the date is shown too, otherwise only the time
        if (isDifferentDay(oldTimestamp, newTimestamp)) {
            return context.getString(
                    2131887969,
                    eNickName,
                    formatShortDateTime(oldTimestamp),
                    oldNickName,
                    formatShortDateTime(newTimestamp),
                    newNickName
            );
        }
        // Also reached when either timestamp is missing or unparsable, because isDifferentDay then
        // returns false.
        return context.getString(
                2131887968,
                eNickName,
                formatHourMinute(oldTimestamp),
                oldNickName,
                formatHourMinute(newTimestamp),
                newNickName
        );
    }

    /**
     * Returns the String.valueOf form of the first key whose value is non-null and non-empty,
     * skipping empty keys. A null object, a null key array or no match gives an empty string.
     * Non-string values are stringified, so the number 5 comes back as "5".
     */
    private static String getFirstNonEmptyField(JSONObject jsonObject, String... keys) {
        if (jsonObject == null || keys == null) {
            return "";
        }
        for (String key : keys) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            Object value = jsonObject.get(key);
            if (value == null) {
                continue;
            }
            String strValue = String.valueOf(value);
            if (!TextUtils.isEmpty(strValue)) {
                return strValue;
            }
        }
        return "";
    }

    /**
     * Maps guard types 1 to 12 to format strings. Types 1-4 and 11 take the nickname then the
     * time; 9, 10 and 12 take the time then the nickname; 5-8 take only the nickname. Type 10
     * picks one of two strings by isInSchool. Every other type, negative trip types included, gets
     * the generic string. The time is still formatted by TimeUtil.getTime3 even for types that do
     * not use it.
     */
    public static String getGuardNoticeText(Context context, int alarmType, String eNickName, String orderTime, boolean isInSchool) {
        String str_time = TimeUtil.getTime3(orderTime);
        switch (alarmType){
            case 1:
                return context.getString( 2131887985, eNickName, str_time);
            case 2:
                return context.getString( 2131887980, eNickName, str_time);
            case 3:
                return context.getString( 2131888000, eNickName, str_time );
            case 4:
                return context.getString( 2131887995, eNickName, str_time );
            case 5:
                return context.getString( 2131887983, eNickName);
            case 6:
                return context.getString( 2131887987, eNickName);
            case 7:
                return context.getString( 2131887998, eNickName);
            case 8:
                return context.getString( 2131888002, eNickName);
            case 9:
                return context.getString( 2131890449, str_time, eNickName);
            case 10:
                if( isInSchool ){
                    return context.getString( 2131888008, str_time, eNickName);
                }else{
                    return context.getString( 2131888007, str_time, eNickName);
                }
            case 11:
                return context.getString( 2131887992, eNickName, str_time);
            case 12:
                return context.getString( 2131887990, str_time, eNickName);
            default:
                return context.getString(2131889625);
        }
    }

    /**
     * True only when the key exists and its value stringifies to exactly "1". Integer 1 and string
     * "1" both count; true, "true" or 2 do not; a missing or null value gives false.
     */
    public static boolean isInSchool(JSONObject contentJson){
        if (contentJson == null) {
            return false;
        }
        if (contentJson.containsKey("isInSchool")) {
            Object isInSchool = contentJson.get("isInSchool");
            if( isInSchool == null ){
                return false;
            }
            return "1".equals(String.valueOf(isInSchool));
        }
        return false;
    }

    /**
     * Uses the same type-to-string mapping as getGuardNoticeText. It takes the time from
     * Location.timestamp, the nickname by eid from the current user, and the type from GType.
     * contentJson, its Location object and GType must all be present, since the casts and the
     * unboxing below throw when they are missing or of another type.
     */
    public static String getGuardMessageText(BralalorApp app, JSONObject contentJson, String eid){
        LogUtil.e("getGuardMsgNotice : contentJson=" + contentJson.toJSONString());
        JSONObject locationJson = (JSONObject) contentJson.get("Location");
        String orderTime = (String) locationJson.get("timestamp");
        String str_time = TimeUtil.getTime3(orderTime);
        String eNickName = app.getCurUser().queryNicknameByEid(eid);
        // Casting an Object to int unboxes it as an Integer, so a Long or other numeric type here
        // throws ClassCastException, and a null throws NullPointerException.
        int alarmType = (int) contentJson.get("GType");
        boolean isInSchool = isInSchool(contentJson);
        switch (alarmType){
            case 1:
                return app.getString( 2131887985, eNickName, str_time);
            case 2:
                return app.getString( 2131887980, eNickName, str_time);
            case 3:
                return app.getString( 2131888000, eNickName, str_time );
            case 4:
                return app.getString( 2131887995, eNickName, str_time );
            case 5:
                return app.getString( 2131887983, eNickName);
            case 6:
                return app.getString( 2131887987, eNickName);
            case 7:
                return app.getString( 2131887998, eNickName);
            case 8:
                return app.getString( 2131888002, eNickName);
            case 9:
                return app.getString( 2131890449, str_time, eNickName);
            case 10:
                if( isInSchool ){
                    return app.getString( 2131888008, str_time, eNickName);
                }else{
                    return app.getString( 2131888007, str_time, eNickName);
                }
            case 11:
                return app.getString( 2131887992, eNickName, str_time);
            case 12:
                return app.getString( 2131887990, str_time, eNickName);
            default:
                return app.getString(2131889625);
        }
    }

    // Title of a guard type; negative (trip) types depend on the trip guard type
    public static String getGuardTypeTitle(Context context, int alarmType, int tripGuardType){
        // For each negative type, the nested ternary picks one of three titles: tripGuardType 1,
        // tripGuardType 2, or anything else including 0. For example, alarmType -5 with
        // tripGuardType 0 takes the third string. Positive types 1 to 12 ignore tripGuardType.
        // Types -11, -12, -14 and anything outside the listed cases get the generic string.
        switch (alarmType){
            case -13:
                return tripGuardType == 1 ? context.getString( 2131888115 )
                        : tripGuardType == 2 ? context.getString( 2131888127 ) : context.getString( 2131888106 );
            case -10:
                return tripGuardType == 1 ? context.getString( 2131888112 )
                        : tripGuardType == 2 ? context.getString( 2131888124 ) : context.getString( 2131888103 );
            case -9:
                return tripGuardType == 1 ? context.getString( 2131888111 )
                        : tripGuardType == 2 ? context.getString( 2131888122 ) : context.getString( 2131888101 );
            case -8:
                return tripGuardType == 1 ? context.getString( 2131888114 )
                        : tripGuardType == 2 ? context.getString( 2131888126 ) : context.getString( 2131888105 );
            case -7:
                return tripGuardType == 1 ? context.getString( 2131888113 )
                        : tripGuardType == 2 ? context.getString( 2131888125 ) : context.getString( 2131888104 );
            case -6:
                return tripGuardType == 1 ? context.getString( 2131888109 )
                        : tripGuardType == 2 ? context.getString( 2131888123 ) : context.getString( 2131888102 );
            case -5:
                return tripGuardType == 1 ? context.getString( 2131888119 )
                        : tripGuardType == 2 ? context.getString( 2131888132 ) : context.getString( 2131888138 );
            case -4:
                return tripGuardType == 1 ? context.getString( 2131888117 )
                        : tripGuardType == 2 ? context.getString( 2131888130 ) : context.getString( 2131888120 );
            case -3:
                return tripGuardType == 1 ? context.getString( 2131888116 )
                        : tripGuardType == 2 ? context.getString( 2131888129 ) : context.getString( 2131888107 );
            case -2:
                return tripGuardType == 1 ? context.getString( 2131888110 )
                        : tripGuardType == 2 ? context.getString( 2131888128 ) : context.getString( 2131888100 );
            case -1:
                return tripGuardType == 1 ? context.getString( 2131888118 )
                        : tripGuardType == 2 ? context.getString( 2131888131 ) : context.getString( 2131888135 );
            case 1:
                return context.getString( 2131887984 );
            case 2:
                return context.getString( 2131887979 );
            case 3:
                return context.getString( 2131887999 );
            case 4:
                return context.getString( 2131887994 );
            case 5:
                return context.getString( 2131887981 );
            case 6:
                return context.getString( 2131887986 );
            case 7:
                return context.getString( 2131887996 );
            case 8:
                return context.getString( 2131888001 );
            case 9:
                return context.getString( 2131888010 );
            case 10:
                return context.getString( 2131888009 );
            case 11:
                return context.getString( 2131887993 );
            case 12:
                return context.getString( 2131887991 );
            default:
                return context.getString(2131889625);
        }
    }

    // 0: no trip, 1: trip type 1 or 2, 2: any other trip type
    public static int getTripGuardType( JSONObject contentJson ){
        LogUtil.e("getTripGuardType : " + contentJson.toJSONString());
        // A missing Trip key yields 0. When Trip is present it must hold an Integer tripType,
        // because the cast unboxes it and a null or non-Integer value throws.
        if (!contentJson.containsKey("Trip")) {
            return 0;
        }
        JSONObject tripJson = (JSONObject) contentJson.get("Trip");
        int tripType = (int) tripJson.get("tripType");
        // tripType 1 and 2 both collapse to 1; every other value, including 0 or negatives, gives
        // 2.
        if( tripType == 1 || tripType == 2 ){
            return 1;
        }
        return 2;
    }

    /**
     * Picks a default text by GType alone. -6 and -9 share one string, and every type not listed,
     * all positive ones included, gets the fallback string.
     */
    public static String getGuardDefaultText(BralalorApp app, JSONObject contentJson, int guardType){
        int alarmType = (int) contentJson.get("GType");
        switch (alarmType){
            case -12:
                return app.getString( 2131891078 );
            case -6:
            case -9:
                return app.getString( 2131891083 );
            case -10:
                return app.getString( 2131891081 );
            case -4:
                return app.getString( 2131891082 );
            case -3:
                return app.getString( 2131891080 );
            case -2:
                return app.getString( 2131891079 );
            default:
                return app.getString(2131891099);
        }
    }

    /**
     * Returns a status line holding only the nickname, chosen by negative GType. -9 and -6 share a
     * string. Unlisted types such as -1, -5, -7, -8, -11 or any positive type get the generic
     * status string. Location.timestamp must be present, because it is read before the switch.
     */
    public static String getGuardStatusText(BralalorApp app, JSONObject contentJson, String eid){
        JSONObject locationJson = (JSONObject) contentJson.get("Location");
        String orderTime = (String) locationJson.get("timestamp");
        String str_time = TimeUtil.getTime(orderTime);
        String eNickName = app.getCurUser().queryNicknameByEid(eid);
        int alarmType = (int) contentJson.get("GType");
        switch (alarmType){
            case -13:
                return app.getString( 2131888162, eNickName );
            case -12:
                return app.getString( 2131888151, eNickName );
            case -10:
                return app.getString( 2131888155, eNickName );
            case -9:
            case -6:
                return app.getString( 2131888152, eNickName );
            case -4:
                return app.getString( 2131888160, eNickName );
            case -3:
                return app.getString( 2131888158, eNickName );
            case -2:
                return app.getString( 2131888154, eNickName );
            default:
                return app.getString(2131888163);
        }
    }

    /**
     * Trip counterpart of getGuardStatusText with the same cases except -13. -12 shares its string
     * with the guard version, while -10, -9/-6, -4, -3 and -2 use their own resources.
     * handleTripGuardMessage calls it when tripType is neither 1 nor 2.
     */
    public static String getTripGuardStatusText(BralalorApp app, JSONObject contentJson, String eid){
        JSONObject locationJson = (JSONObject) contentJson.get("Location");
        String orderTime = (String) locationJson.get("timestamp");
        String str_time = TimeUtil.getTime(orderTime);
        String eNickName = app.getCurUser().queryNicknameByEid(eid);
        int alarmType = (int) contentJson.get("GType");
        switch (alarmType){
            case -12:
                return app.getString( 2131888151, eNickName );
            case -6:
            case -9:
                return app.getString( 2131888153, eNickName );
            case -10:
                return app.getString( 2131888156, eNickName );
            case -4:
                return app.getString( 2131888161, eNickName );
            case -3:
                return app.getString( 2131888159, eNickName );
            case -2:
                return app.getString( 2131888157, eNickName );
            default:
                return app.getString(2131888163);
        }
    }
    
    /**
     * Builds the full trip message from GType, Trip.tripType and Trip.stopTime. It covers types
     * -14 to -1 except -11 and -12, plus guard types 1 to 8; types 9 to 12 and anything else get
     * the generic string. A null stopTime becomes an empty string, so the stop-time branches can
     * test it with equals.
     */
    public static String getTripMessageText(BralalorApp app, JSONObject contentJson, String eid, boolean isForchat) {

        JSONObject locationJson = (JSONObject) contentJson.get("Location");
        String orderTime = (String) locationJson.get("timestamp");
        String str_time = TimeUtil.getTime3(orderTime);
        String eNickName = app.getCurUser().queryNicknameByEid(eid);

        JSONObject tripJson = (JSONObject) contentJson.get("Trip");
        int tripType = (int) tripJson.get("tripType");
        Object stopTimeValue = tripJson.get("stopTime");
        String stopTimeStr = stopTimeValue == null ? "" : String.valueOf(stopTimeValue);
        int alarmType = (int) contentJson.get("GType");

        switch (alarmType) {
            // -14 and -13 use the same two nickname suffixes and the same two place strings, but
            // swap which place goes with tripType 1. Every tripType other than 1, not just 2,
            // takes the else branch.
            case -14: {
                String name;
                String place;
                if (tripType == 1) {
                    name = eNickName + app.getString(2131887844);
                    place = app.getString(2131890529);
                } else {
                    name = eNickName + app.getString(2131887841);
                    place = app.getString(2131890523);
                }
                return app.getString(2131888133, name, place);
            }
            case -13: {
                String name;
                String place;
                if (tripType == 1) {
                    name = eNickName + app.getString(2131887844);
                    place = app.getString(2131890523);
                } else {
                    name = eNickName + app.getString(2131887841);
                    place = app.getString(2131890529);
                }
                return app.getString(2131888134, name, place);
            }
            case -10:
                return app.getString(2131888094, eNickName);
            case -9:
                return app.getString(2131888092, eNickName);
            case -8:
                // With a stop time, the value plus a fixed suffix string is passed as the format's
                // second argument. Without one, an empty string fills that slot.
                if( stopTimeStr.equals("") ) {
                    return app.getString(2131888097, eNickName, "");
                }else {
                    return app.getString(2131888097, eNickName, stopTimeStr + app.getString(2131891259));
                }
            case -7:
                if( stopTimeStr.equals("") ) {
                    return app.getString(2131888098, eNickName, "");
                }else {
                    return app.getString(2131888098, eNickName, stopTimeStr + app.getString(2131891259));
                }
            case -6:
                // The nickname carries one of two suffixes: one for tripType 1, the other for
                // every other type.
                return app.getString(2131888089,
                tripType == 1 ? eNickName + app.getString(2131887844) : eNickName + app.getString(2131887841));
            case -5:
                // Unlike -8 and -7, the -5 and -1 branches append the stop time and suffix after
                // the formatted string instead of passing them as a format argument.
                if( stopTimeStr.equals("") ) {
                    return app.getString(2131888136, eNickName);
                }else {
                    return app.getString(2131888136, eNickName) + stopTimeStr + app.getString(2131891259);
                }
            case -4:
                return app.getString(2131888121, eNickName);
            case -3:
                return app.getString(2131888108, eNickName);
            case -2:
                return app.getString(2131888091,
                tripType == 1 ? eNickName + app.getString(2131887844) : eNickName + app.getString(2131887841));
            case -1:
                if( stopTimeStr.equals("") ) {
                    return app.getString(2131888137, eNickName);
                }else {
                    return app.getString(2131888137, eNickName) + stopTimeStr + app.getString(2131891259);
                }
            case 1:
                return app.getString(2131887985, eNickName, str_time);
            case 2:
                return app.getString(2131887980, eNickName, str_time);
            case 3:
                return app.getString(2131888000, eNickName, str_time);
            case 4:
                return app.getString(2131887995, eNickName, str_time);
            case 5:
                return app.getString(2131887983, eNickName);
            case 6:
                return app.getString(2131887987, eNickName);
            case 7:
                return app.getString(2131887998, eNickName);
            case 8:
                return app.getString(2131888002, eNickName);
            default:
                return app.getString(2131889625);
        }
    }
    /**
     * Detail variant of getTripMessageText with the same cases and nickname/place logic. -10, -9,
     * -7, -6, -2 and -1 use different resources, and -7 takes only the nickname. Stop time is
     * never added: -8 always passes an empty second argument and -5 returns the bare string.
     * handleTripGuardMessage uses it for tripType 1 or 2.
     */
    public static String getTripGuardDetailText(BralalorApp app, JSONObject contentJson, String eid) {

        JSONObject locationJson = (JSONObject) contentJson.get("Location");
        String orderTime = (String) locationJson.get("timestamp");
        String str_time = TimeUtil.getTime3(orderTime);
        String eNickName = app.getCurUser().queryNicknameByEid(eid);
        int alarmType = (int) contentJson.get("GType");

        JSONObject tripJson = (JSONObject) contentJson.get("Trip");
        int tripType = (int) tripJson.get("tripType");

        switch (alarmType) {
            case -14: {
                String name;
                String place;
                if (tripType == 1) {
                    name = eNickName + app.getString(2131887844);
                    place = app.getString(2131890529);
                } else {
                    name = eNickName + app.getString(2131887841);
                    place = app.getString(2131890523);
                }
                return app.getString(2131888133, name, place);
            }
            case -13: {
                String name;
                String place;
                if (tripType == 1) {
                    name = eNickName + app.getString(2131887844);
                    place = app.getString(2131890523);
                } else {
                    name = eNickName + app.getString(2131887841);
                    place = app.getString(2131890529);
                }
                return app.getString(2131888134, name, place);
            }
            case -10:
                return app.getString(2131888095, eNickName);
            case -9:
                return app.getString(2131888093, eNickName);
            case -8:
                return app.getString(2131888097, eNickName, "");
            case -7:
                return app.getString(2131888099, eNickName);
            case -6:
                return app.getString(2131888090,
                tripType == 1 ? eNickName + app.getString(2131887844) : eNickName + app.getString(2131887841));
            case -5:
                return app.getString(2131888136, eNickName);
            case -4:
                return app.getString(2131888121, eNickName);
            case -3:
                return app.getString(2131888108, eNickName);
            case -2:
                return app.getString(2131888096,
                tripType == 1 ? eNickName + app.getString(2131887844) : eNickName + app.getString(2131887841));
            case -1:
                return app.getString(2131888139, eNickName);
            case 1:
                return app.getString(2131887985, eNickName, str_time);
            case 2:
                return app.getString(2131887980, eNickName, str_time);
            case 3:
                return app.getString(2131888000, eNickName, str_time);
            case 4:
                return app.getString(2131887995, eNickName, str_time);
            case 5:
                return app.getString(2131887983, eNickName);
            case 6:
                return app.getString(2131887987, eNickName);
            case 7:
                return app.getString(2131887998, eNickName);
            case 8:
                return app.getString(2131888002, eNickName);
            default:
                return app.getString(2131889625);
        }
    }
    
    /**
     * Handles an incoming guard alarm, returning early when the message has no payload map. For an
     * eid with no watch under the current user, it only writes to the sd-card log and stores
     * nothing. The stored content keeps GType, Guard, Location and an optional isInSchool, which
     * are the keys getGuardMessageText reads back.
     */
    public static void handleGuardMessage( BralalorApp app, JSONObject jsonMsg ){
        AbstractMap map = CloudBridgeUtil.getCloudMsgPL(jsonMsg);
        if (map == null) {
            return;
        }
        String eid = (String) map.get("EID");
        WatchData watchData = app.getCurUser().queryWatchDataByEid( eid );
        if( watchData != null ){
            // GType is later unboxed by getGuardMessageText, so a payload without GType throws
            // there rather than here.
            Integer guardType = (Integer) map.get("GType");

            JSONObject contentJson = new JSONObject();
            contentJson.put("GType", guardType);
            contentJson.put("Guard", map.get("Guard"));
            contentJson.put("Location", map.get("Location"));
            // isInSchool is copied only when present, so isInSchool() returns false for payloads
            // without it.
            if (map.containsKey("isInSchool")) {
                contentJson.put("isInSchool", map.get("isInSchool"));
            }
            String strContent = getGuardMessageText(app, contentJson, eid);
            String gid = (String) map.get("GID");
            // The order time derived from the payload's Key is both the notice timestamp and, with
            // gid and the current user's eid, the duplicate-check key. A redelivered message with
            // the same Key is therefore neither stored nor notified twice.
            String orderTime = TimeUtil.getOrderTime((String) map.get("Key"));
            if (!NoticeMsgDao.getInstance(app).hasChatMsgWithContent(gid, app.getCurUser().getEid(), orderTime, "no compare")) {
                NoticeMsgData chatMessage = new NoticeMsgData();
                chatMessage.setTimestamp(orderTime);
                chatMessage.setType(23);
                chatMessage.setEid(eid);
                chatMessage.setGid(gid);
                chatMessage.setContent(contentJson.toString());
                NoticeMsgDao.getInstance(app).insertChatMsg(chatMessage.getGid(), app.getCurUser().getEid(), chatMessage);
                // Sets the family's next content key to this notice's timestamp passed through
                // TimeUtil.timeInc.
                app.setNextContentKey(app.getCurUser().queryFamilyByGid(chatMessage.getGid()), TimeUtil.timeInc(chatMessage.getTimestamp()));
                Intent intent = new Intent();
                intent.putExtra("notice_type", 4);
                // Flags the group as having a new category-4 notice and posts a connect event for
                // observers. Both happen even when the system notification below is suppressed.
                app.setHasNewNoticeMsg(chatMessage.getGid(), 4, true);
                LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.acion.notice.msg"));
                AbstractMap guardSetting = app.getNoticeSetting(eid);
                 // The notification is suppressed only when a settings map exists and its guard
                 // value is exactly "0"; a missing map or any other value notifies. The cast to
                 // String throws if the stored value has another type. The title is formatted with
                 // the watch's nickname, and the body is strContent.
                 if(guardSetting == null || !"0".equals((String)guardSetting.get("guard"))){
                     app.recvMsgNotify( eid, app.getString(2131888805, watchData.getNickname()), strContent, 142, gid,
                                NoticeTypeActivity.class);
                 } 
            }
        } else {
            app.sdcardLog("guard not find eid:" + eid);
        }
    }
    
    /**
     * Trip counterpart of handleGuardMessage with the same duplicate check, storage, flags and
     * notification, but an unknown eid is ignored without logging. The payload must carry a Trip
     * object with an Integer tripType; otherwise toJSONString or the unboxing throws.
     */
    public static void handleTripGuardMessage( BralalorApp app, JSONObject jsonMsg ){
        AbstractMap map = CloudBridgeUtil.getCloudMsgPL(jsonMsg);
        if (map == null) {
            return;
        }
        String eid = (String) map.get("EID");
        WatchData watchData = app.getCurUser().queryWatchDataByEid( eid );
        if( watchData != null ){
            JSONObject contentJsonNew = (JSONObject) map.get("Trip");
            LogUtil.e("parseTripGuradMessage : trip=" + contentJsonNew.toJSONString());
            int tripType = (int) contentJsonNew.get("tripType");

            Integer guardType = (Integer) map.get("GType");
            // stopTime must be an Integer or absent. It is copied to the top level of the content
            // as a string, empty when absent, while getTripMessageText reads stopTime from the
            // Trip object itself.
            Integer stopTime = (Integer) contentJsonNew.get("stopTime");

            JSONObject contentJson = new JSONObject();
            contentJson.put("Trip", contentJsonNew);
            contentJson.put("GType", guardType);
            contentJson.put("Guard", map.get("Guard"));
            contentJson.put("Location", map.get("Location"));
            if (map.containsKey("isInSchool")) {
                contentJson.put("isInSchool", map.get("isInSchool"));
            }

            if( stopTime != null ){
                contentJson.put("stopTime", String.valueOf(stopTime));
            }else{
                contentJson.put("stopTime", "");
            }
            String strContent;
            // tripType 1 or 2 selects the detail text; any other value selects the status text.
            if( tripType != 1 && tripType != 2 ) {
                strContent = getTripGuardStatusText( app, contentJson, eid );
            } else {
                strContent = getTripGuardDetailText( app, contentJson, eid );
            }
            String gid = (String) map.get("GID");
            String orderTime = TimeUtil.getOrderTime((String) map.get("Key"));
            // Nothing is stored, flagged or notified when a notice with this gid, user eid and
            // order time already exists.
            if (!NoticeMsgDao.getInstance(app).hasChatMsgWithContent(gid, app.getCurUser().getEid(), orderTime, "no compare")) {
                NoticeMsgData chatMessage = new NoticeMsgData();
                chatMessage.setTimestamp(orderTime);
                chatMessage.setType(23);
                chatMessage.setEid(eid);
                chatMessage.setGid(gid);
                chatMessage.setContent(contentJson.toString());
                NoticeMsgDao.getInstance(app).insertChatMsg(chatMessage.getGid(), app.getCurUser().getEid(), chatMessage);
                app.setNextContentKey(app.getCurUser().queryFamilyByGid(chatMessage.getGid()), TimeUtil.timeInc(chatMessage.getTimestamp()));
                Intent intent = new Intent();
                intent.putExtra("notice_type", 4);
                app.setHasNewNoticeMsg(chatMessage.getGid(), 4, true);
                LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.acion.notice.msg"));
                 AbstractMap guardSetting = app.getNoticeSetting(eid);
                 // Same rule as for guard messages: only an existing settings map whose guard
                 // value is exactly "0" suppresses the notification.
                 if(guardSetting == null || !"0".equals((String)guardSetting.get("guard"))){
                 	app.recvMsgNotify( eid, app.getString(2131888805, watchData.getNickname()), strContent, 142, gid,
                         NoticeTypeActivity.class);
                 }
            }
        }
    }
}
