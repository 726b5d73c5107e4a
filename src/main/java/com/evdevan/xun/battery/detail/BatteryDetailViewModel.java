/*
 * Builds the battery detail data for the focused watch from stored JSON keyed by day, merging each
 * day's per-app usage by package and collecting timestamped battery-level readings. After parsing
 * it fills app icons, sorts apps by descending share, splits them into system and third-party
 * lists, sorts readings by time and publishes the results through LiveData with postValue.
 * loadFromJson merges one day object into the same lists. The plain lists are returned by
 * reference, so the activity's adapter sees them change in place.
 */
package com.evdevan.xun.battery.detail;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.AppUsageEntry;
import com.welderex.wear.BatteryLevelEntry;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class BatteryDetailViewModel extends ViewModel {

    private MutableLiveData<Boolean> mHasData = new MutableLiveData<>();
    private MutableLiveData<Integer> mScreenTimeSum = new MutableLiveData<>();
    private MutableLiveData<Integer> mUseDurationSum = new MutableLiveData<>();
    private MutableLiveData<Integer> mTabSelection = new MutableLiveData<>();
    private MutableLiveData<List<BatteryLevelEntry>> mBatteryLevels = new MutableLiveData<>();
    private MutableLiveData<List<AppUsageEntry>> mAppUsageList = new MutableLiveData<>();
    /**
     * No shown method clears allApps or batteryLevels, so each initData or loadFromJson call adds
     * to what earlier calls left.
     */
    private List<AppUsageEntry> allApps = new ArrayList<>();
    private List<AppUsageEntry> thirdPartyApps = new ArrayList<>();
    private List<AppUsageEntry> systemApps = new ArrayList<>();
    private List<BatteryLevelEntry> batteryLevels = new ArrayList<>();

    /**
     * Linear scan returning the first entry with a matching package, or null; packageName must not
     * be null because equals is called on it.
     */
    private AppUsageEntry findAppByPackage(String packageName, List<AppUsageEntry> list) {
        for (int i = 0; i < list.size(); i++) {
            if (packageName.equals(list.get(i).getPackageName())) {
                return list.get(i);
            }
        }
        return null;
    }

    /**
     * Only initData calls this, so loadFromJson leaves mUseDurationSum unchanged.
     */
    private void sumUseDuration() {
        int sum = 0;
        for (int i = 0; i < allApps.size(); i++) {
            sum = (int) (sum + allApps.get(i).getUseSecond());
        }
        mUseDurationSum.postValue(sum);
    }

    /**
     * Each entry takes the icon of the first table row whose packagename matches; entries with no
     * match, or an empty table, keep their current icon.
     */
    private void fillAppIcons(BralalorApp app, List<AppUsageEntry> list) {
        //根据包名查询应用图标
        List<Map<String, String>> tableFromSourceData = AppStoreUtils.getTableFromSourceData(app);
        if (tableFromSourceData.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                AppUsageEntry entry = list.get(i);
                String packageName = entry.getPackageName();
                for (int j = 0; j < tableFromSourceData.size(); j++) {
                    Map<String, String> map = tableFromSourceData.get(j);
                    String packageName1 = map.get("packagename");
                    String iconPath = map.get("icon");
                    if (packageName1.equals(packageName)) {
                        entry.setIconUrl(iconPath);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Expects "<timestamp>_<level>": s[0] is the timestamp and s[1] the level. Text after a second
     * underscore is ignored, and a missing or non-numeric level throws.
     */
    private BatteryLevelEntry parseBatteryLevel(String str) {
        String[] s = str.split("_");
        int level = Integer.parseInt(s[1]);
        return new BatteryLevelEntry(s[0], level);
    }

    private void sortBatteryLevels(List<BatteryLevelEntry> list) {
        Collections.sort(list, new Comparator<BatteryLevelEntry>() {
            @Override
            public int compare(BatteryLevelEntry o1, BatteryLevelEntry o2) {
                String timeStamp1 = o1.getTimeStamp();
                String timeStamp2 = o2.getTimeStamp();
                Date d1 = TimeUtil.getDataFromTimeStamp(timeStamp1);
                Date d2 = TimeUtil.getDataFromTimeStamp(timeStamp2);
                if (d1.after(d2)) {
                    return 1;
                } else if (d1.equals(d2)) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Descending by percent; Collections.sort is stable, so equal percents keep their order.
     */
    private void sortAppsByPercent(List<AppUsageEntry> list) {
        Collections.sort(list, new Comparator<AppUsageEntry>() {
            @Override
            public int compare(AppUsageEntry o1, AppUsageEntry o2) {
                float p1 = o1.getPercent();
                float p2 = o2.getPercent();
                if (p1 > p2) {
                    return -1;
                } else if (p1 == p2) {
                    return 0;
                } else {
                    return 1;
                }
            }
        });
    }

    /**
     * Entries are merged by app_id across days: seconds are added, and use_battery / capacity is
     * added to percent as a fraction. Example: 300 over capacity 1500 adds 0.2. A capacity of 0
     * gives Infinity, or NaN when usage is also 0, under float division.
     */
    private void accumulateAppUsage(float capacity, JSONArray appList) {
        for (int i = 0; i < appList.size(); i++) {
            JSONObject appJson = (JSONObject) appList.get(i);
            String packageName = (String) appJson.get("app_id");
            String appName = (String) appJson.get("app_name");
            int appType = (int) appJson.get("app_type");
            int useSecond = (int) appJson.get("use_second");
            float useBattery = ((Number) appJson.get("use_battery")).floatValue();
            AppUsageEntry entry = findAppByPackage(packageName, allApps);
            if (entry != null) {
                entry.setUseSecond(entry.getUseSecond()+useSecond);
                entry.setPercent(entry.getPercent()+useBattery/capacity);
            } else {
                entry = new AppUsageEntry();
                entry.setAppName(appName);
                entry.setPackageName(packageName);
                entry.setAppType(appType);
                entry.setPercent(useBattery / capacity);
                entry.setUseSecond(useSecond);
                allApps.add(entry);
            }
        }
    }

    /**
     * Parses into a local list and adds it only at the end, so a bad entry throws before any
     * reading from this array reaches batteryLevels.
     */
    private void addBatteryLevels(JSONArray batteryList) {
        List<BatteryLevelEntry> list = new ArrayList<>();
        for (int i = 0; i < batteryList.size(); i++) {
            JSONObject levelJson = (JSONObject) batteryList.get(i);
            String levelText = (String) levelJson.get("battery_level");
            list.add(parseBatteryLevel(levelText));
        }
        batteryLevels.addAll(list);
    }

    /**
     * Runs after sortAppsByPercent, so both sublists keep the descending-percent order.
     */
    private void splitAppsByType() {
        systemApps.clear();
        thirdPartyApps.clear();
        if (allApps.size() != 0) {
            for (int i = 0; i < allApps.size(); i++) {
                AppUsageEntry entry = allApps.get(i);
                // Type 0 goes to systemApps and any other value to thirdPartyApps. Both lists are
                // cleared first and rebuilt from allApps on each call.
                if (entry.getType() == 0) {
                    systemApps.add(entry);
                } else {
                    thirdPartyApps.add(entry);
                }
            }
        }
    }

    public List<AppUsageEntry> getAllApps() {
        return allApps;
    }

    public List<AppUsageEntry> getThirdPartyApps() {
        return thirdPartyApps;
    }

    public MutableLiveData<List<BatteryLevelEntry>> getBatteryLevelsLive() {
        return mBatteryLevels;
    }

    public List<AppUsageEntry> getSystemApps() {
        return systemApps;
    }

    public MutableLiveData<Boolean> getHasData() {
        return mHasData;
    }

    /**
     * Reads the stored string under the focused watch's eid + "batteryData". Empty or "{}" posts
     * false and nothing else. Each top-level key holds one day object, visited in keySet order.
     */
    public void initData(BralalorApp app) {
        //SharedPerference数据解析
        int screenTimeSum = 0;
        String batteryData = app.getStringValue(app.getCurUser().getFocusWatch().getEid()+"batteryData", "");
        if (!TextUtils.isEmpty(batteryData) && !batteryData.equals("{}")) {
            mHasData.postValue(true);
            JSONObject batteryJson = (JSONObject) JSONValue.parse(batteryData);
            Set<String> keys = batteryJson.keySet();
            for (String key : keys) {
                JSONObject dayData = (JSONObject) batteryJson.get(key);
                int screenTime = (int) dayData.get("screen_time");
                screenTimeSum += screenTime;
                int batteryCapacity = (int) dayData.get("battery_capacity");
                JSONArray appList = (JSONArray) dayData.get("app_list");
                accumulateAppUsage(batteryCapacity, appList);
                JSONArray batteryLevels = (JSONArray) dayData.get("battery_list");
                addBatteryLevels(batteryLevels);
            }
            //根据包名查询应用图标
            fillAppIcons(app, allApps);
            //根据"Percent"降序排列
            sortAppsByPercent(allApps);
            //分为系统应用和第三方应用
            splitAppsByType();
            //应用使用时长总和
            sumUseDuration();
            //赋值
            mAppUsageList.postValue(allApps);
            mScreenTimeSum.postValue(screenTimeSum);
            // Readings from different days arrive in key order, so they are sorted by time before
            // being posted for the chart.
            sortBatteryLevels(batteryLevels);
            mBatteryLevels.postValue(batteryLevels);
        } else {
            mHasData.postValue(false);
        }
    }

    public MutableLiveData<Integer> getTabSelection() {
        return mTabSelection;
    }

    public MutableLiveData<Integer> getScreenTimeSum() {
        return mScreenTimeSum;
    }

    public MutableLiveData<Integer> getUseDurationSum() {
        return mUseDurationSum;
    }

    /**
     * Merges a single day object. It posts that day's screen_time alone rather than adding it to
     * any earlier total, and does not post mHasData.
     */
    public void loadFromJson(BralalorApp app, String json) {
        JSONObject root = (JSONObject) JSONValue.parse(json);
        int screenTime = (int) root.get("screen_time");
        int batteryCapacity = (int) root.get("battery_capacity");
        JSONArray appList = (JSONArray) root.get("app_list");
        accumulateAppUsage(batteryCapacity, appList);
        JSONArray batteryList = (JSONArray) root.get("battery_list");
        addBatteryLevels(batteryList);
        //根据包名查询应用图标
        fillAppIcons(app, allApps);
        //根据"Percent"降序排列
        sortAppsByPercent(allApps);
        //分为系统应用和第三方应用
        splitAppsByType();
        //赋值
        mAppUsageList.postValue(allApps);
        mScreenTimeSum.postValue(screenTime);
        sortBatteryLevels(batteryLevels);
        mBatteryLevels.postValue(batteryLevels);
    }
}
