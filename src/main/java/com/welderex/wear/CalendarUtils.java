package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.CalendarTable.activitys.CalendarMainActivity;
import com.evdevan.xun.CalendarTable.adapters.CalendarMainAdapter;
import com.evdevan.xun.CalendarTable.beans.CalendarCustomBean;
import com.evdevan.xun.CalendarTable.beans.CalendarEventInfo;
import com.evdevan.xun.CalendarTable.beans.CalendarLearSchoolBean;
import com.evdevan.xun.CalendarTable.beans.CalendarMainBean;
import com.evdevan.xun.CalendarTable.beans.CalendarSchoolBean;
import com.evdevan.xun.CalendarTable.beans.CalendarSleepBean;
import com.evdevan.xun.CalendarTable.beans.ThingSelectorBean;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.RelationSel;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.google.gson.Gson;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The calendar screens' helpers: the term list the cloud keeps per watch (MemberMatcher.CALENDAR_LIST_KEY,
 * a JSON array of {"type": sleep|goscl|outscl|custom, "id": the entry's id, "data": the entry's bean}),
 * its saving and deleting, the day list of the main screen, and the switches of the edit screens.
 */
public class CalendarUtils {

    private static final String TAG = "CalendarUtils";

    public static final String TYPE_SLEEP = "sleep";
    public static final String TYPE_GO_SCHOOL = "goscl";
    public static final String TYPE_LEAVE_SCHOOL = "outscl";
    public static final String TYPE_CUSTOM = "custom";

    /** Bit of remind_dts for the bad-weather reminder. */
    private static final int REMIND_WEATHER = 1;
    /** Bit of remind_dts for the things-to-take reminder. */
    private static final int REMIND_GOODS = 2;

    /** The name of the add tile closing the thing list. */
    private static final String ADD_THING = "+";
    private static final int MAX_THINGS = 12;

    // ---------------------------------------------------------------- views

    /** Shows the view when state is 1, hides it otherwise. */
    public static void setVisibleByState(int state, View view) {
        if (view != null) {
            view.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /** Lets the layout take clicks (full colour) only when state is 1. */
    public static void setLayoutEnabled(int state, View layout) {
        if (layout != null) {
            layout.setEnabled(state == 1);
            layout.setAlpha(state == 1 ? 1f : 0.4f);
        }
    }

    /** The on/off switch image of a 0/1 setting. */
    public static void setSwitchIcon(int state, ImageView view) {
        if (view != null) {
            view.setImageResource(state == 1 ? R.drawable.switch_on : R.drawable.switch_off);
        }
    }

    /** The check mark image of a 0/1 choice. */
    public static void setSelectorIcon(int state, ImageView view) {
        if (view != null) {
            view.setImageResource(state == 1 ? R.drawable.ic_select : R.drawable.ic_unselect);
        }
    }

    /** "HH:mm" of the picked hour and minute. */
    public static String formatTime(String hour, String minute) {
        return String.format(Locale.US, "%02d:%02d", parseInt(hour), parseInt(minute));
    }

    /** "yyyy-MM-dd" of the day. */
    public static String formatDate(int year, int month, int day) {
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /** The main screen's month title. */
    public static String getMonthTitle(Context context, int month) {
        return context.getString(R.string.month_of_what, String.valueOf(month));
    }

    /** The relation (icon and name) of a contact's attri index; the last one (a friend) for others. */
    public static RelationSel getRelationInfo(String attri) {
        ArrayList<RelationSel> relations = BralalorApp.relationSels;
        int index = parseInt(attri);
        if (index >= 0 && index < relations.size()) {
            return relations.get(index);
        }
        return relations.isEmpty() ? new RelationSel(R.drawable.friend_icon_my_vip, R.string.friend_login)
                : relations.get(relations.size() - 1);
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ---------------------------------------------------------------- the term list

    /** The entries of the list in the calendar data (the PL {"list": [...]} as JSON text). */
    public static JSONArray parseList(String calendarData) {
        Object data = TextUtils.isEmpty(calendarData) ? null : JSONValue.parse(calendarData);
        Object list = data instanceof JSONObject ? ((JSONObject) data).get("list") : data;
        if (list instanceof String) {
            list = JSONValue.parse((String) list);
        }
        return list instanceof JSONArray ? (JSONArray) list : new JSONArray();
    }

    /** The entries of the given type. */
    public static List<JSONObject> getItems(String calendarData, String type) {
        List<JSONObject> items = new ArrayList<>();
        for (Object entry : parseList(calendarData)) {
            if (entry instanceof JSONObject && type.equals(((JSONObject) entry).get("type"))) {
                items.add((JSONObject) entry);
            }
        }
        return items;
    }

    /** 1 when the calendar data holds an entry of the type, 0 when not. */
    public static int getItemState(String calendarData, String type) {
        return getItems(calendarData, type).isEmpty() ? 0 : 1;
    }

    private static String dataText(JSONObject item) {
        Object data = item == null ? null : item.get("data");
        if (data == null) {
            return "";
        }
        return data instanceof String ? (String) data : JSONValue.toJSONString(data);
    }

    /** The bean (JSON text) of the type's first entry; "" when there is none. */
    public static String getItemJson(String calendarData, String type) {
        List<JSONObject> items = getItems(calendarData, type);
        return items.isEmpty() ? "" : dataText(items.get(0));
    }

    /** The id of the type's first entry; "" when there is none. */
    public static String getItemId(String calendarData, String type) {
        List<JSONObject> items = getItems(calendarData, type);
        Object id = items.isEmpty() ? null : items.get(0).get("id");
        return id == null ? "" : String.valueOf(id);
    }

    /** The bean (JSON text) of the type's entry with the id; "" when there is none. */
    public static String findItemJson(String calendarData, String type, String id) {
        for (JSONObject item : getItems(calendarData, type)) {
            if (String.valueOf(item.get("id")).equals(id)) {
                return dataText(item);
            }
        }
        return "";
    }

    /** The custom entries of the calendar data. */
    public static List<JSONObject> parseCustomList(String calendarData) {
        return getItems(calendarData, TYPE_CUSTOM);
    }

    /** Shows the "set" flag of a type when flag is 1. */
    public static void showTypeFlag(int flag, TextView view) {
        setVisibleByState(flag, view);
    }

    /** Shows the flag of the event's type (sleep, going to or leaving school) with the event's state. */
    public static void updateTypeFlags(CalendarEventInfo info, TextView sleepFlag, TextView goSchoolFlag, TextView leaveSchoolFlag) {
        if (info == null || info.getType() == null) {
            return;
        }
        switch (info.getType()) {
            case TYPE_SLEEP:
                showTypeFlag(info.getState(), sleepFlag);
                break;
            case TYPE_GO_SCHOOL:
                showTypeFlag(info.getState(), goSchoolFlag);
                break;
            case TYPE_LEAVE_SCHOOL:
                showTypeFlag(info.getState(), leaveSchoolFlag);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the entry (type, id, bean JSON) in the watch's term list: it takes the place of the
     * type's entry (of the custom entry with the id), and the list goes back to the cloud.
     */
    public static void saveItem(Activity activity, BralalorApp app, String type, int editMode, String id,
                                String json, boolean first) {
        LogUtil.e(TAG + " save " + type + " mode " + editMode + ":" + json);
        JSONObject entry = new JSONObject();
        entry.put("type", type);
        entry.put("id", id);
        Object data = JSONValue.parse(json);
        entry.put("data", data != null ? data : json);
        updateList(activity, app, type, id, entry, first);
    }

    /** Takes the entry (the type's, the custom entry with the id) out of the watch's term list. */
    public static void deleteItem(Activity activity, BralalorApp app, String type, String id, String json, boolean first) {
        LogUtil.e(TAG + " delete " + type + ":" + json);
        updateList(activity, app, type, id, null, first);
    }

    private static void updateList(final Activity activity, final BralalorApp app, final String type, final String id,
                                   final JSONObject entry, final boolean first) {
        if (app == null || app.getNetService() == null || app.getCurUser() == null
                || app.getCurUser().getFocusWatch() == null) {
            ToastUtil3.showToast(activity, activity.getString(R.string.network_err));
            return;
        }
        final WatchData watch = app.getCurUser().getFocusWatch();
        MemberMatcher.requestCalendarList(app, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                if (CloudBridgeUtil.getCloudMsgRC(response) != 1) {
                    ToastUtil3.showToast(activity, activity.getString(R.string.network_err));
                    return;
                }
                JSONArray list = new JSONArray();
                for (Object item : parseList(JSONValue.toJSONString(CloudBridgeUtil.getCloudMsgPL(response)))) {
                    if (item instanceof JSONObject && isSameEntry((JSONObject) item, type, id)) {
                        continue;
                    }
                    list.add(item);
                }
                if (entry != null) {
                    list.add(entry);
                }
                app.getNetService().sendMapSet(watch.getEid(), watch.getFamilyId(), MemberMatcher.CALENDAR_LIST_KEY,
                        list.toJSONString(), new CloudCallback() {
                            @Override
                            public void doCallBack(JSONObject req, JSONObject resp) {
                                if (CloudBridgeUtil.getCloudMsgRC(resp) != 1) {
                                    ToastUtil3.showToast(activity, activity.getString(R.string.network_err));
                                    return;
                                }
                                EventBusManager.getDefault().post(new CalendarEventInfo(type, entry != null ? 1 : 0));
                                if (first) {
                                    activity.startActivity(new Intent(activity, CalendarMainActivity.class));
                                }
                                activity.finish();
                            }
                        });
            }
        });
    }

    private static boolean isSameEntry(JSONObject item, String type, String id) {
        if (!type.equals(item.get("type"))) {
            return false;
        }
        // One entry a type, except for the custom ones (one an id).
        return !TYPE_CUSTOM.equals(type) || String.valueOf(item.get("id")).equals(id);
    }

    /** The calendar settings of the watch: a watch with terms is past its first visit. */
    public static void requestCalendarSettings(final BralalorApp app, final String eid) {
        MemberMatcher.requestCalendarList(app, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                if (CloudBridgeUtil.getCloudMsgRC(response) == 1
                        && !parseList(JSONValue.toJSONString(CloudBridgeUtil.getCloudMsgPL(response))).isEmpty()) {
                    app.setValue("calendar_first" + eid, false);
                }
            }
        });
    }

    // ---------------------------------------------------------------- members

    /** The family members of the watch (its family's users). */
    public static List<MemberUserData> getFamilyMembers(BralalorApp app, String eid) {
        List<MemberUserData> members = new ArrayList<>();
        if (app == null || app.getCurUser() == null) {
            return members;
        }
        WatchData watch = app.getCurUser().queryWatchDataByEid(eid);
        if (watch == null) {
            watch = app.getCurUser().getFocusWatch();
        }
        if (watch != null) {
            ArrayList<MemberUserData> family = app.getCurUser().getUserDataByFamily(watch.getFamilyId());
            if (family != null) {
                members.addAll(family);
            }
        }
        return members;
    }

    /** The eids of the selected members. */
    public static ArrayList<String> getSelectedEids(List<MemberUserData> members) {
        ArrayList<String> eids = new ArrayList<>();
        for (MemberUserData member : members) {
            if (member.isSelect()) {
                eids.add(member.getEid());
            }
        }
        return eids;
    }

    /** How many members are selected. */
    public static int getSelectedCount(List<MemberUserData> members) {
        return getSelectedEids(members).size();
    }

    // ---------------------------------------------------------------- going to school

    /** 1 when remind_dts holds the reminder ("weather" or "goods"), 0 when not. */
    public static int getRemindFlag(int remindDts, String type) {
        int bit = "weather".equals(type) ? REMIND_WEATHER : REMIND_GOODS;
        return (remindDts & bit) != 0 ? 1 : 0;
    }

    /** remind_dts of the weather and goods flags. */
    public static int combineRemindTypes(int weather, int goods) {
        return (weather == 1 ? REMIND_WEATHER : 0) | (goods == 1 ? REMIND_GOODS : 0);
    }

    /** The thing tiles: the default things, the user's own ones, then the add tile while there is room. */
    public static ArrayList<ThingSelectorBean> buildThingList(List<String> defaults, List<String> goods, List<String> customGoods) {
        ArrayList<ThingSelectorBean> things = new ArrayList<>();
        for (String name : defaults) {
            things.add(new ThingSelectorBean(name, goods != null && goods.contains(name), true));
        }
        if (customGoods != null) {
            for (String name : customGoods) {
                if (things.size() < MAX_THINGS) {
                    things.add(new ThingSelectorBean(name, true, false));
                }
            }
        }
        if (things.size() < MAX_THINGS) {
            things.add(new ThingSelectorBean(ADD_THING, false, true));
        }
        return things;
    }

    /** How many tiles are selected. */
    public static int countSelectedThings(List<ThingSelectorBean> things) {
        int count = 0;
        for (ThingSelectorBean thing : things) {
            if (thing.isSelector()) {
                count++;
            }
        }
        return count;
    }

    /** Whether the add tile is among the tiles. */
    public static boolean containsAddItem(List<ThingSelectorBean> things) {
        for (ThingSelectorBean thing : things) {
            if (thing.isDefault() && ADD_THING.equals(thing.getmThingName())) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- the day list

    /**
     * Fills beans with the day's entries (date "yyyy-MM-dd"): getting up and sleeping, going to
     * school, the timetable (when the card is set), leaving school and the custom entries, by time.
     */
    public static void refreshDayList(Context context, String date, String calendarData, int scheduleState,
                                      ArrayList<CalendarMainBean> beans, CalendarMainAdapter adapter) {
        beans.clear();
        int weekDay = weekDayOf(date);
        boolean schoolDay = weekDay >= 1 && weekDay <= 5;
        Gson gson = new Gson();
        for (Object entry : parseList(calendarData)) {
            if (!(entry instanceof JSONObject)) {
                continue;
            }
            JSONObject item = (JSONObject) entry;
            String type = String.valueOf(item.get("type"));
            String data = dataText(item);
            try {
                switch (type) {
                    case TYPE_SLEEP: {
                        CalendarSleepBean sleep = gson.fromJson(data, CalendarSleepBean.class);
                        if (sleep == null || (!schoolDay && sleep.getHoliday_onoff() != 1)) {
                            break;
                        }
                        if (sleep.getIsup() == 1) {
                            beans.add(row(1, null, R.drawable.calendar_icon_getup_nor, context.getString(R.string.calendar_row_getup),
                                    sleep.getUp_time(), sleep.getRemind_app(), sleep.getRemind_dvs()));
                        }
                        beans.add(row(1, null, R.drawable.calendar_icon_sleep_nor, context.getString(R.string.calendar_row_sleep),
                                sleep.getSleep_time(), sleep.getRemind_app(), sleep.getRemind_dvs()));
                        break;
                    }
                    case TYPE_GO_SCHOOL: {
                        CalendarSchoolBean school = gson.fromJson(data, CalendarSchoolBean.class);
                        if (school != null && schoolDay) {
                            beans.add(row(2, null, R.drawable.calendar_icon_gotoschool_nor, context.getString(R.string.calendar_row_goscl),
                                    school.getRemind_time(), school.getRemind_app(), school.getRemind_dvs()));
                        }
                        break;
                    }
                    case TYPE_LEAVE_SCHOOL: {
                        CalendarLearSchoolBean leave = gson.fromJson(data, CalendarLearSchoolBean.class);
                        if (leave != null && onDay(leave.getDays(), weekDay, schoolDay)) {
                            beans.add(row(4, null, R.drawable.calendar_icon_gohome_nor, context.getString(R.string.calendar_row_outscl),
                                    leave.getRemind_time(), leave.getRemind_app(), leave.getRemind_dvs()));
                        }
                        break;
                    }
                    case TYPE_CUSTOM: {
                        CalendarCustomBean custom = gson.fromJson(data, CalendarCustomBean.class);
                        if (custom != null && onDay(custom.getDays(), weekDay, true)) {
                            beans.add(row(5, String.valueOf(item.get("id")), R.drawable.calendar_icon_userdefined_nor,
                                    custom.getContent(), custom.getRemind_time(), custom.getRemind_app(), custom.getRemind_dvs()));
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (RuntimeException e) {
                LogUtil.e(TAG + " bad entry " + type + ": " + e.getMessage());
            }
        }
        if (scheduleState == 1 && schoolDay) {
            beans.add(row(3, null, R.drawable.calendar_icon_timetable_nor, context.getString(R.string.calendar_row_schedule),
                    "", 0, 0));
        }
        beans.sort((a, b) -> String.valueOf(a.getmStartTime()).compareTo(String.valueOf(b.getmStartTime())));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** 0 Sunday ... 6 Saturday, the days strings' order; -1 for a date that can't be read. */
    private static int weekDayOf(String date) {
        String[] parts = date == null ? new String[0] : date.split("-");
        if (parts.length != 3) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(parseInt(parts[0]), parseInt(parts[1]) - 1, parseInt(parts[2]));
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /** Whether a days string ("0111110", Sunday first) holds the week day; fallback without one. */
    private static boolean onDay(String days, int weekDay, boolean fallback) {
        if (days == null || days.length() != 7 || weekDay < 0) {
            return fallback;
        }
        return days.charAt(weekDay) == '1';
    }

    private static CalendarMainBean row(int type, String id, int icon, String name, String time, int remindApp, int remindWatch) {
        CalendarMainBean bean = new CalendarMainBean();
        bean.setmCalendarType(type);
        bean.setmCalendarId(id);
        bean.setmShowIcon(icon);
        bean.setName(name);
        bean.setmStartTime(time == null ? "" : time);
        bean.setRemindFamily(remindApp == 1);
        bean.setRemindWatch(remindWatch == 1);
        return bean;
    }
}
