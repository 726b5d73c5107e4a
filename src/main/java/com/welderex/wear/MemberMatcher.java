package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.CalendarTable.adapters.CalendarMainAdapter;
import com.evdevan.xun.CalendarTable.beans.CalendarEventInfo;
import com.evdevan.xun.CalendarTable.beans.CalendarMainBean;
import com.evdevan.xun.CalendarTable.beans.ThingSelectorBean;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.RelationSel;
import com.evdevan.xun.beans.PhoneNumber;
import com.evdevan.xun.beans.UserData;
import com.evdevan.xun.beans.WatchData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Matches a watch's contact entries with the family's members.
 */
public class MemberMatcher {

    /** The family member whose eid is the contact's user eid; null when none is. */
    public static UserData matchMember(PhoneNumber contact, List<? extends UserData> members) {
        if (contact == null || members == null || TextUtils.isEmpty(contact.userEid)) {
            return null;
        }
        for (UserData member : members) {
            if (member != null && contact.userEid.equals(member.getEid())) {
                return member;
            }
        }
        return null;
    }

    /** matchMember under the name the member pickers call. */
    public static UserData findMemberByPhoneNumber(PhoneNumber contact, List<? extends UserData> members) {
        return matchMember(contact, members);
    }

    // The calendar screens' helpers, under the names they call; CalendarUtils does the work.

    public static void setVisibleIfOn(int state, View view) {
        CalendarUtils.setVisibleByState(state, view);
    }

    public static void setVisibleByFlag(int state, View view) {
        CalendarUtils.setVisibleByState(state, view);
    }

    public static void updateDeleteVisibility(int editMode, View view) {
        CalendarUtils.setVisibleByState(editMode, view);
    }

    public static void showTypeFlag(int flag, TextView view) {
        CalendarUtils.showTypeFlag(flag, view);
    }

    /** Marks the reminder type's card as chosen (it stays tappable, to choose it again). */
    public static void setLayoutVisibleByFlag(int state, View layout) {
        if (layout != null) {
            layout.setSelected(state == 1);
            layout.setAlpha(state == 1 ? 1f : 0.5f);
        }
    }

    public static void setSwitchImage(int state, ImageView view) {
        CalendarUtils.setSwitchIcon(state, view);
    }

    public static void setSelectorIcon(int state, ImageView view) {
        CalendarUtils.setSelectorIcon(state, view);
    }

    public static String formatTime(String hour, String minute) {
        return CalendarUtils.formatTime(hour, minute);
    }

    public static String formatDate(int year, int month, int day) {
        return CalendarUtils.formatDate(year, month, day);
    }

    public static String getMonthTitle(Context context, int month) {
        return CalendarUtils.getMonthTitle(context, month);
    }

    public static RelationSel getRelationInfo(String attri) {
        return CalendarUtils.getRelationInfo(attri);
    }

    public static int getItemCount(String calendarData, String type) {
        return CalendarUtils.getItemState(calendarData, type);
    }

    public static int findKeyIndex(String calendarData, String type) {
        return CalendarUtils.getItemState(calendarData, type);
    }

    public static int getTypeFlag(String calendarData, String type) {
        return CalendarUtils.getItemState(calendarData, type);
    }

    public static String getItemData(String calendarData, String type) {
        return CalendarUtils.getItemJson(calendarData, type);
    }

    public static String extractPayload(String calendarData, String type) {
        return CalendarUtils.getItemJson(calendarData, type);
    }

    public static String getItemKey(String calendarData, String type) {
        return CalendarUtils.getItemId(calendarData, type);
    }

    public static String extractSchoolId(String calendarData, String type) {
        return CalendarUtils.getItemId(calendarData, type);
    }

    public static String findItemJson(String calendarData, String type, String id) {
        return CalendarUtils.findItemJson(calendarData, type, id);
    }

    public static List<JSONObject> parseCustomList(String calendarData) {
        return CalendarUtils.parseCustomList(calendarData);
    }

    public static void updateTypeFlags(CalendarEventInfo info, TextView sleepFlag, TextView goSchoolFlag, TextView leaveSchoolFlag) {
        CalendarUtils.updateTypeFlags(info, sleepFlag, goSchoolFlag, leaveSchoolFlag);
    }

    public static List<MemberUserData> getFamilyMembers(BralalorApp app, String eid) {
        return CalendarUtils.getFamilyMembers(app, eid);
    }

    public static List<MemberUserData> getMemberList(BralalorApp app, String eid) {
        return CalendarUtils.getFamilyMembers(app, eid);
    }

    public static List<MemberUserData> loadFamilyMembers(BralalorApp app, String eid) {
        return CalendarUtils.getFamilyMembers(app, eid);
    }

    public static ArrayList<String> getSelectedEids(List<MemberUserData> members) {
        return CalendarUtils.getSelectedEids(members);
    }

    public static ArrayList<String> getSelectedAppids(List<MemberUserData> members) {
        return CalendarUtils.getSelectedEids(members);
    }

    public static ArrayList<String> collectFamilyIds(List<MemberUserData> members) {
        return CalendarUtils.getSelectedEids(members);
    }

    public static int getSelectedCount(List<MemberUserData> members) {
        return CalendarUtils.getSelectedCount(members);
    }

    public static void saveItem(Activity activity, BralalorApp app, String type, int editMode, String id, String json, boolean first) {
        CalendarUtils.saveItem(activity, app, type, editMode, id, json, first);
    }

    public static void saveCalendarItem(Activity activity, BralalorApp app, String type, int editMode, String id, String json, boolean first) {
        CalendarUtils.saveItem(activity, app, type, editMode, id, json, first);
    }

    public static void saveSchoolData(Activity activity, BralalorApp app, String type, int editMode, String id, String json, boolean first) {
        CalendarUtils.saveItem(activity, app, type, editMode, id, json, first);
    }

    public static void deleteItem(Activity activity, BralalorApp app, String type, String id, String json, boolean first) {
        CalendarUtils.deleteItem(activity, app, type, id, json, first);
    }

    public static void deleteCalendarItem(Activity activity, BralalorApp app, String type, String id, String json, boolean first) {
        CalendarUtils.deleteItem(activity, app, type, id, json, first);
    }

    public static void deleteSchoolData(Activity activity, BralalorApp app, String type, String id, String json, boolean first) {
        CalendarUtils.deleteItem(activity, app, type, id, json, first);
    }

    public static int getRemindFlag(int remindDts, String type) {
        return CalendarUtils.getRemindFlag(remindDts, type);
    }

    public static int combineRemindTypes(int weather, int goods) {
        return CalendarUtils.combineRemindTypes(weather, goods);
    }

    public static ArrayList<ThingSelectorBean> buildThingList(List<String> defaults, List<String> goods, List<String> customGoods) {
        return CalendarUtils.buildThingList(defaults, goods, customGoods);
    }

    public static int countSelectedThings(List<ThingSelectorBean> things) {
        return CalendarUtils.countSelectedThings(things);
    }

    public static boolean containsAddItem(List<ThingSelectorBean> things) {
        return CalendarUtils.containsAddItem(things);
    }

    public static void refreshDayList(Context context, String date, String calendarData, int scheduleState,
                                      ArrayList<CalendarMainBean> beans, CalendarMainAdapter adapter) {
        CalendarUtils.refreshDayList(context, date, calendarData, scheduleState, beans, adapter);
    }

    public static void requestCalendarSettings(BralalorApp app, String eid) {
        CalendarUtils.requestCalendarSettings(app, eid);
    }

    public static void bindScheduleWeeks(List<CalendarScheduleRequest> days, TextView week0, TextView week1, TextView week2,
                                         TextView week3, TextView week4, TextView week5, TextView week6,
                                         TextView time0, TextView time1, TextView time2, TextView time3,
                                         TextView time4, TextView time5, TextView time6,
                                         View card0, View card1, View card2, View card3, View card4, View card5, View card6) {
        CalendarScheduleRequest.bindWeeks(days, new TextView[]{week0, week1, week2, week3, week4, week5, week6},
                new TextView[]{time0, time1, time2, time3, time4, time5, time6},
                new View[]{card0, card1, card2, card3, card4, card5, card6});
    }

    /** The watch key the calendar's term list stands under in the cloud. */
    public static final String CALENDAR_LIST_KEY = "calendar_list";

    /**
     * Asks the cloud for the focus watch's calendar terms. The callback gets the reply with PL
     * {"list": [terms]} (an empty list when the watch has none). Nothing is sent without a focus
     * watch or a network service.
     */
    public static void requestCalendarList(BralalorApp app, final CloudCallback callback) {
        if (app == null || app.getNetService() == null || app.getCurUser() == null) {
            return;
        }
        WatchData watch = app.getCurUser().getFocusWatch();
        if (watch == null || TextUtils.isEmpty(watch.getEid())) {
            return;
        }
        app.getNetService().requestMapValue(watch.getEid(), CALENDAR_LIST_KEY, new CloudCallback() {
            @Override
            public void doCallBack(JSONObject request, JSONObject response) {
                if (callback == null) {
                    return;
                }
                Object pl = response == null ? null : response.get("PL");
                Object value = pl instanceof JSONObject ? ((JSONObject) pl).get(CALENDAR_LIST_KEY) : null;
                if (value instanceof String) {
                    value = JSONValue.parse((String) value);
                }
                JSONObject listPl = new JSONObject();
                listPl.put("list", value instanceof JSONArray ? value : new JSONArray());
                if (response != null) {
                    response.put("PL", listPl);
                }
                callback.doCallBack(request, response);
            }
        });
    }
}
