package com.welderex.wear;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScheduleCard.beans.ScheduleCardBean;
import com.evdevan.xun.ScheduleCard.beans.ScheduleClassBean;
import com.evdevan.xun.ScheduleCard.beans.ScheduleNoticeBean;
import com.evdevan.xun.ScheduleCard.beans.ScheduleWeekBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.alipayLoginUtil.NetworkRequestUtils;
import com.evdevan.xun.utils.LogUtil;
import com.google.gson.Gson;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedule card's requests and the stored card info, per watch eid.
 */
public class CalendarScheduleRequest {

    /** The watch key the schedule card stands under in the cloud. */
    public static final String SCHEDULE_CARD_KEY = "schedule_card";

    /** The preference the card info of one watch is kept under (eid appended). */
    private static final String PREF_SCHEDULE_CARD_INFO = "schedule_card_info";

    /** The stored card info (JSON text) of the watch eid; "" when none is stored. */
    public static String getScheduleCardInfo(BralalorApp app, String eid) {
        if (app == null || TextUtils.isEmpty(eid)) {
            return "";
        }
        return app.getStringValue(PREF_SCHEDULE_CARD_INFO + eid, "");
    }

    /** Keeps the card info of the watch eid, as getScheduleCardInfo reads it. */
    public static void saveScheduleCard(BralalorApp app, String eid, String info) {
        if (app == null || TextUtils.isEmpty(eid)) {
            return;
        }
        app.setValue(PREF_SCHEDULE_CARD_INFO + eid, info == null ? "" : info);
    }

    /**
     * Asks the cloud for the watch's schedule card; the reply's PL holds the card under
     * SCHEDULE_CARD_KEY, and is "{}" when the watch has none. Nothing is sent without a watch or
     * a network service.
     */
    public static void requestSchedule(BralalorApp app, CloudCallback callback, WatchData watch) {
        if (app == null || watch == null || TextUtils.isEmpty(watch.getEid()) || app.getNetService() == null) {
            return;
        }
        app.getNetService().requestMapValue(watch.getEid(), SCHEDULE_CARD_KEY, callback);
    }

    /** requestSchedule under the name the refuse-class screen calls. */
    public static void fetchSchedule(BralalorApp app, CloudCallback callback, WatchData watch) {
        requestSchedule(app, callback, watch);
    }

    /** requestSchedule under the name the calendar screens call. */
    public static void requestScheduleCard(BralalorApp app, CloudCallback callback, WatchData watch) {
        requestSchedule(app, callback, watch);
    }

    /** Shows title on the loading dialog (its loading state). */
    public static void setTitle(LoadingDialog2 dialog, String title) {
        if (dialog != null) {
            dialog.setMessage(1, title);
        }
    }

    /** Closes the loading dialog when it is open. */
    public static void dismissDialog(LoadingDialog2 dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The card of the JSON text (Gson names); an empty card when the text is empty or no card. */
    public static ScheduleCardBean parseScheduleCard(String info) {
        ScheduleCardBean card = null;
        if (!TextUtils.isEmpty(info)) {
            try {
                card = new Gson().fromJson(info, ScheduleCardBean.class);
            } catch (RuntimeException e) {
                LogUtil.e("parseScheduleCard: " + e.getMessage());
            }
        }
        return card != null ? card : new ScheduleCardBean();
    }

    /** The card as JSON text, as parseScheduleCard reads it. */
    public static String toJsonString(ScheduleCardBean card) {
        return new Gson().toJson(card);
    }

    /** The array's entries as text. */
    public static ArrayList<String> parseJsonArray(JSONArray array) {
        ArrayList<String> list = new ArrayList<>();
        if (array != null) {
            for (Object item : array) {
                list.add(item instanceof String ? (String) item : String.valueOf(item));
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- the card's school and classes

    /** The card's grade value ("1" for the first grade) of the picked grade name; "" when none is picked. */
    public static String gradeToValue(String grade, String[] grades) {
        return nameToValue(grade, grades);
    }

    /** The card's class value ("1" for the first class) of the picked class name; "" when none is picked. */
    public static String classToValue(String clazz, String[] classes) {
        return nameToValue(clazz, classes);
    }

    private static String nameToValue(String name, String[] names) {
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].equals(name)) {
                return String.valueOf(i + 1);
            }
        }
        return "";
    }

    /** The list index of a grade or class value (gradeToValue's inverse), 0 for a value out of range. */
    public static int valueToIndex(String value, int size) {
        try {
            int index = Integer.parseInt(value) - 1;
            return index >= 0 && index < size ? index : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Puts the school the set screen chose into the card, with the watch it belongs to. */
    public static void fillScheduleCard(ScheduleCardBean card, String province, String city, String district, String school,
                                        String grade, String clazz, String location, String eid, String gid) {
        card.setProvince(province);
        card.setCity(city);
        card.setDistrict(district);
        card.setSchool(school);
        card.setGrade(grade);
        card.setMclass(clazz);
        if (!TextUtils.isEmpty(location)) {
            card.setLocation(location);
        }
        card.setEID(eid);
        card.setGID(gid);
    }

    /**
     * Asks the school course service for the class's timetable (the answer, as the set screen reads
     * it, is the JSON {code, course: {timelist, weeklist}} AES-encrypted with the session key and in
     * Base64).
     */
    public static void requestSchoolCourse(Context context, BralalorApp app, String province, String city, String district,
                                           String school, String grade, String location, String clazz,
                                           NetworkRequestUtils.OperationCallback callback) {
        if (app.getNetService() == null) {
            callback.onFail("-1");
            return;
        }
        JSONObject req = new JSONObject();
        req.put("province", province);
        req.put("city", city);
        req.put("district", district);
        req.put("school", school);
        req.put("grade", grade);
        req.put("class", clazz);
        req.put("location", location);
        NetworkRequestUtils.getInstance(context).getNetWorkRequest(req.toJSONString(), app.getNetService().getSessionId(),
                app.getToken(), DomainConfig.getInstance().getXunKidsDomain() + "/schedule/schoolCourse", callback);
    }

    /** The city of a pick: the city name, else the fallback, else the province (a city-province). */
    public static String resolveCity(String province, String city, String fallback) {
        if (!TextUtils.isEmpty(city)) {
            return city;
        }
        return !TextUtils.isEmpty(fallback) ? fallback : province;
    }

    /** The district once the city changed: the given one, "" when none is given (to be picked again). */
    public static String resolveDistrict(String city, String district) {
        return TextUtils.isEmpty(city) || district == null ? "" : district;
    }

    /**
     * Searches places (schools) named like the query in the zone; the result (a PoiResult, null when
     * the search fails) goes to the handler as message MSG_POI_RESULT.
     */
    public static void searchPoi(Context context, String query, String zone, final Handler handler) {
        PoiSearch.Query poiQuery = new PoiSearch.Query(query, "", zone == null ? "" : zone);
        poiQuery.setPageSize(20);
        poiQuery.setPageNum(0);
        try {
            PoiSearch search = new PoiSearch(context, poiQuery);
            search.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int code) {
                    handler.obtainMessage(MSG_POI_RESULT, code == AMapException.CODE_AMAP_SUCCESS ? result : null).sendToTarget();
                }

                @Override
                public void onPoiItemSearched(PoiItem item, int code) {
                }
            });
            search.searchPOIAsyn();
        } catch (Exception e) {
            LogUtil.e("searchPoi: " + e.getMessage());
            handler.obtainMessage(MSG_POI_RESULT, null).sendToTarget();
        }
    }

    /** The message what of searchPoi's result. */
    public static final int MSG_POI_RESULT = 5;

    /** The default subjects of the class setting list (not deletable). */
    public static ArrayList<ScheduleClassBean> getDefaultClassList(Context context) {
        ArrayList<ScheduleClassBean> classes = new ArrayList<>();
        for (String name : context.getResources().getStringArray(R.array.schedule_default_classes)) {
            classes.add(new ScheduleClassBean(name, false, 0));
        }
        return classes;
    }

    /** The user's own subjects of the card's custom list (deletable). */
    public static ArrayList<ScheduleClassBean> buildCustomClassList(ArrayList<String> customList) {
        ArrayList<ScheduleClassBean> classes = new ArrayList<>();
        if (customList != null) {
            for (String name : customList) {
                classes.add(new ScheduleClassBean(name, true, 1));
            }
        }
        return classes;
    }

    /** Whether a subject of the name is in the list already. */
    public static boolean containsClassName(List<ScheduleClassBean> classes, String name) {
        for (ScheduleClassBean bean : classes) {
            if (bean.getmClassName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the edited custom list differs from the card's (a missing list is an empty one). */
    public static boolean isCustomListChanged(List<String> saved, List<String> edited) {
        List<String> before = saved == null ? new ArrayList<>() : saved;
        List<String> after = edited == null ? new ArrayList<>() : edited;
        return !before.equals(after);
    }

    // ---------------------------------------------------------------- weekend classes

    /** The weekend classes of the card's "others" ("week,name,start,end" each; others are skipped). */
    public static ArrayList<ScheduleWeekBean> parseWeekList(List<String> others) {
        ArrayList<ScheduleWeekBean> weeks = new ArrayList<>();
        if (others != null) {
            for (String row : others) {
                String[] parts = row == null ? new String[0] : row.split(",", -1);
                if (parts.length == 4) {
                    try {
                        weeks.add(new ScheduleWeekBean(Integer.parseInt(parts[0]), parts[1], parts[2], parts[3], 1));
                    } catch (NumberFormatException e) {
                        LogUtil.e("parseWeekList: " + row);
                    }
                }
            }
        }
        return weeks;
    }

    /** The card's "others" of the classes (the placeholder left out), as parseWeekList reads them. */
    public static ArrayList<String> weekListToOthers(List<ScheduleWeekBean> weeks) {
        ArrayList<String> others = new ArrayList<>();
        for (ScheduleWeekBean week : weeks) {
            if (week.getmType() == 1) {
                others.add(week.getmWeekNum() + "," + week.getmWeekClassName() + "," + week.getmStartTime() + "," + week.getmEndTime());
            }
        }
        return others;
    }

    /** How many classes the day (6 or 7) has. */
    public static int countWeekBeans(List<ScheduleWeekBean> weeks, int weekNum) {
        return filterWeekBeans(weeks, weekNum).size();
    }

    /** The classes of the day (6 or 7). */
    public static ArrayList<ScheduleWeekBean> filterWeekBeans(List<ScheduleWeekBean> weeks, int weekNum) {
        ArrayList<ScheduleWeekBean> day = new ArrayList<>();
        for (ScheduleWeekBean week : weeks) {
            if (week.getmWeekNum() == weekNum && week.getmType() == 1) {
                day.add(week);
            }
        }
        return day;
    }

    /** Whether every class has a name and ends after it starts. */
    public static boolean isWeekListSavable(List<ScheduleWeekBean> weeks) {
        for (ScheduleWeekBean week : weeks) {
            if (week.getmType() == 1 && (TextUtils.isEmpty(week.getmWeekClassName())
                    || String.valueOf(week.getmStartTime()).compareTo(String.valueOf(week.getmEndTime())) >= 0)) {
                return false;
            }
        }
        return true;
    }

    /** Adds the day's class times ("HHmm-HHmm", which sort by start) to ranges. */
    public static void collectWeekRanges(List<ScheduleWeekBean> weeks, List<String> ranges, int weekNum) {
        for (ScheduleWeekBean week : filterWeekBeans(weeks, weekNum)) {
            ranges.add(week.getmStartTime() + "-" + week.getmEndTime());
        }
    }

    /** Whether two of the sorted class times overlap; the user is told so. */
    public static boolean hasTimeConflict(Context context, List<String> sortedRanges) {
        for (int i = 1; i < sortedRanges.size(); i++) {
            String previousEnd = sortedRanges.get(i - 1).split("-")[1];
            String start = sortedRanges.get(i).split("-")[0];
            if (previousEnd.compareTo(start) > 0) {
                ToastUtil3.showToast(context, context.getString(R.string.sch_scc_toast_lesson_time_error));
                return true;
            }
        }
        return false;
    }

    /** "HH:mm" of an "HHmm" time (formatTime's reading). */
    public static String formatHourMinute(String time) {
        return formatTime(time);
    }

    /** toJsonString under the name the weekend screen calls. */
    public static String scheduleCardToJson(ScheduleCardBean card) {
        return toJsonString(card);
    }

    // ---------------------------------------------------------------- the schedule notice

    /** The notice of its JSON text; an empty notice when the text can't be read. */
    public static ScheduleNoticeBean parseNotice(String info) {
        ScheduleNoticeBean notice = null;
        if (!TextUtils.isEmpty(info)) {
            try {
                notice = new Gson().fromJson(info, ScheduleNoticeBean.class);
            } catch (RuntimeException e) {
                LogUtil.e("parseNotice: " + e.getMessage());
            }
        }
        return notice != null ? notice : new ScheduleNoticeBean();
    }

    /** The small icon of a weather condition. */
    public static int getWeatherIconRes(String weather) {
        return CommonUtil.getSmallWeatherIconByName(weather == null ? "" : weather, false);
    }

    /** The notice's big weather picture: the condition's icon. */
    public static int getWeatherBackgroundRes(String weather) {
        return getWeatherIconRes(weather);
    }

    /** "25°" of a temperature. */
    public static String formatTemp(String temp) {
        return TextUtils.isEmpty(temp) ? "" : temp + "\u00b0";
    }

    /** "MM/dd" of a "yyyy-MM-dd" date; the text itself when it is no such date. */
    public static String formatDate(String date) {
        String[] parts = date == null ? new String[0] : date.split("-");
        return parts.length == 3 ? parts[1] + "/" + parts[2] : (date == null ? "" : date);
    }

    /** The week day's name of a "yyyy-MM-dd" date; "" when it is no such date. */
    public static String formatWeek(String date) {
        try {
            java.util.Date day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(date);
            return new java.text.SimpleDateFormat("EEEE", java.util.Locale.getDefault()).format(day);
        } catch (Exception e) {
            return "";
        }
    }

    /** "HH:mm" of a time given as "HHmm", "H:mm" or "HH:mm"; the text itself otherwise. */
    public static String formatTime(String time) {
        if (time == null) {
            return "";
        }
        String digits = time.trim().replace(":", "");
        if (digits.length() == 3) {
            digits = "0" + digits;
        }
        return digits.length() == 4 && TextUtils.isDigitsOnly(digits) ? digits.substring(0, 2) + ":" + digits.substring(2) : time;
    }

    /** The name of the course at the index ("Class 1" for index 0); short is the bare number. */
    public static String getCourseIndexName(Context context, int index, boolean shortName) {
        return shortName ? String.valueOf(index + 1) : context.getString(R.string.schedule_course_index, index + 1);
    }

    // ---------------------------------------------------------------- a day's leaving time

    /** The day of the week (0 Monday ... 6 Sunday) this leaving time is for. */
    private int week;
    /** When the day's last class ends ("HH:mm"). */
    private String leaveTime;

    public CalendarScheduleRequest() {
    }

    public CalendarScheduleRequest(int week, String leaveTime) {
        this.week = week;
        this.leaveTime = leaveTime;
    }

    public int getWeek() {
        return week;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    /**
     * The leaving time of each school day of the card (the requestSchedule reply's PL, or the card
     * itself): weeklist row i holds the subjects of class i, one a week day from Monday, separated by
     * commas; timelist row i the class's "start-end" (or "start,end"). A day leaves when its last
     * class ends; days without classes are left out.
     */
    public static List<CalendarScheduleRequest> parseList(String scheduleJson) {
        List<CalendarScheduleRequest> days = new ArrayList<>();
        Object value = TextUtils.isEmpty(scheduleJson) ? null : JSONValue.parse(scheduleJson);
        if (value instanceof JSONObject && ((JSONObject) value).containsKey(SCHEDULE_CARD_KEY)) {
            value = ((JSONObject) value).get(SCHEDULE_CARD_KEY);
        }
        if (value instanceof String) {
            value = JSONValue.parse((String) value);
        }
        if (!(value instanceof JSONObject)) {
            return days;
        }
        ArrayList<String> weeks = parseJsonArray(toArray(((JSONObject) value).get("weeklist")));
        ArrayList<String> times = parseJsonArray(toArray(((JSONObject) value).get("timelist")));
        for (int day = 0; day < 7; day++) {
            String end = null;
            for (int row = 0; row < weeks.size() && row < times.size(); row++) {
                String[] subjects = weeks.get(row).split(",", -1);
                if (day < subjects.length && !TextUtils.isEmpty(subjects[day].trim())) {
                    String[] span = times.get(row).split("[-,]");
                    end = formatTime(span[span.length - 1]);
                }
            }
            if (end != null) {
                days.add(new CalendarScheduleRequest(day, end));
            }
        }
        return days;
    }

    private static JSONArray toArray(Object value) {
        if (value instanceof String) {
            value = JSONValue.parse((String) value);
        }
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    /** Shows each day's name and leaving time on its card; the cards of days without classes are hidden. */
    public static void bindWeeks(List<CalendarScheduleRequest> days, TextView[] weekViews, TextView[] timeViews, View[] cards) {
        int[] names = {R.string.last_week1, R.string.last_week2, R.string.last_week3, R.string.last_week4,
                R.string.last_week5, R.string.last_week6, R.string.last_week7};
        for (int i = 0; i < cards.length; i++) {
            CalendarScheduleRequest found = null;
            for (CalendarScheduleRequest day : days) {
                if (day.getWeek() == i) {
                    found = day;
                }
            }
            if (cards[i] != null) {
                cards[i].setVisibility(found != null ? View.VISIBLE : View.GONE);
            }
            if (found != null) {
                weekViews[i].setText(names[i]);
                timeViews[i].setText(found.getLeaveTime());
            }
        }
    }

    /** Sends the card info to the focus watch, under the key requestSchedule reads. */
    public static void uploadScheduleCard(BralalorApp app, String info, CloudCallback callback) {
        if (app == null || app.getNetService() == null || app.getCurUser() == null) {
            return;
        }
        WatchData watch = app.getCurUser().getFocusWatch();
        if (watch == null || TextUtils.isEmpty(watch.getEid())) {
            return;
        }
        app.getNetService().sendMapSet(watch.getEid(), watch.getFamilyId(), SCHEDULE_CARD_KEY, info, callback);
    }

    /** uploadScheduleCard under the name the settings screens call. */
    public static void updateScheduleCard(BralalorApp app, String info, CloudCallback callback) {
        uploadScheduleCard(app, info, callback);
    }
}
