/*
 * Shows one device's app usage for the Monday-to-Sunday week before a given day: a bar chart of
 * hours per day, a list of apps sorted by use time, the top three app names, the date range and
 * the daily average. onCreate reads the time and eid extras, builds the views and chart, then
 * loads data either from a stored string or from a cloud request whose reply is stored under the
 * same key. Both paths fold each day's battery_capacity and app_list into appUsageList and
 * dailyUsageList, then refresh icons, the Y axis and total, the bars, the top-apps text and the
 * list. The two lists are fields shared by every step and are only added to, never cleared.
 */
package com.evdevan.xun.battery.weekly;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.newcharting.charts.BarChart;
import com.github.mikephil.newcharting.components.LimitLine;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.welderex.wear.BarDataSet;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.AxisBase;
import com.welderex.wear.DailyUsage;
import com.welderex.wear.BarData;
import com.welderex.wear.AppUsageEntry;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.battery.customview.BatteryWeeklyListAdapter;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class WeeklyReportActivity extends NormalAppCompatActivity {

    private BralalorApp app;

    /**
     * Per-app totals across the week, holding only apps whose first seen record has app_type 1,
     * kept sorted by use seconds, largest first; the adapter is built on this same list object.
     */
    private List<AppUsageEntry> appUsageList = new ArrayList<>();
    /**
     * Seven day slots seeded in Monday-to-Sunday order, one per day string; its index plus one is
     * the bar's x value.
     */
    private List<DailyUsage> dailyUsageList = new ArrayList<>();

    private RecyclerView recyclerView;
    private BatteryWeeklyListAdapter adapter;
    private BarChart chart;
    private TextView topAppsText;
    private TextView dateRangeText;
    private TextView totalUseText;

    /**
     * Day timestamp from the "time" extra; it picks the week and, joined with the device id, forms
     * the cache key.
     */
    String timeStamp;
    String deviceEid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558921);
        StatusBarUtil.setStatusBarColor(this, 2131101026);
        app = (BralalorApp) this.getApplication();
        timeStamp = getIntent().getStringExtra("time");
        deviceEid = getIntent().getStringExtra("eid");
        // Order matters: initViews must run before initData, because loading writes the
        // date-range, total and top-apps text views and sets chart data.
        initViews();
        initChart();
        initData();
    }

    private void initViews() {

        ImageView back = (ImageView)findViewById(2131363957);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(2131367145);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BatteryWeeklyListAdapter(this, appUsageList);
        recyclerView.setAdapter(adapter);

        topAppsText = (TextView)findViewById(2131368369);
        dateRangeText = (TextView)findViewById(2131368258);
        totalUseText = (TextView)findViewById(2131369507);
    }

    private void initChart() {
        chart = (BarChart) findViewById(2131362675);
        chart.setBackgroundColor(Color.WHITE);

        // no description text
        chart.getDescription().setEnabled(false);

        chart.setNoDataText(getString(2131886644));

        // Touch is off, so the pinch-zoom setting below has no gesture to act on.
        chart.setTouchEnabled(false);

        chart.setDrawGridBackground(true);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(true);

        XAxis xAxis;
        {   // no right axis, no legend
            chart.getAxisRight().setEnabled(false);

            chart.getLegend().setEnabled(false);
        }

        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        // extra space between the bottom of the chart and the X-axis labels
        chart.setExtraBottomOffset(6.0f);

        xAxis = chart.getXAxis();

        xAxis.enableGridDashedLine(10,10,0);
        // Range 0 to 8 puts the seven bars at x = 1..7 with half-empty margins at both ends.
        xAxis.setAxisMaximum(8f);
        xAxis.Q(0f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setLabelCount(8);
        xAxis.setTextColor(getResources().getColor(2131099711));
        xAxis.setTextSize(12f);
        // Maps each x label value to a weekday string; values 0 and 8 fall outside 1..7 and get an
        // empty label.
        xAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                LogUtil.e("xAxis x = " + value);
                return weekdayLabel(value);
            }
        });

        YAxis leftAxis = chart.getAxisLeft();

        leftAxis.enableGridDashedLine(10f, 10f, 0);
        // Initial scale of 0 to 24 hours; updateYAxisAndTotal replaces the maximum, label count
        // and formatter once data arrives.
        leftAxis.setAxisMaximum(24f);
        leftAxis.Q(0f);
        leftAxis.setLabelCount(3);

        leftAxis.setTextColor(getResources().getColor(2131099696));
        leftAxis.setTextSize(12f);

        leftAxis.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Shows labels only at 0, 12 and 24; any other tick value yields an empty string.
                return formatAxisLabel(value, 24f, 12f);
            }
        });
    }

    /**
     * The value is truncated to int, so 3.0 and 3.9 both map to case 3; x = 1 is the first slot,
     * which buildLastWeekDates makes a Monday.
     */
    private String weekdayLabel(float i) {
        int xvalue = (int)i;
        String str = "";
        switch(xvalue) {

            case 1:
                str = getString(2131889081);
                break;
            case 2:
                str = getString(2131891127);
                break;
            case 3:
                str = getString(2131891864);
                break;
            case 4:
                str = getString(2131891130);
                break;
            case 5:
                str = getString(2131887793);
                break;
            case 6:
                str = getString(2131890341);
                break;
            case 7:
                str = getString(2131887378);
                break;
        }

        return str;
    }

    /**
     * Labels only three tick values: 0 gets "0" plus a unit string, the ll2 value gets a fixed
     * string, and the ll1 value gets its whole number plus the unit. The tick is truncated first,
     * so with ll1 = 7 and ll2 = 2 a tick of 7.4 gets "7" plus the unit and 3.0 gets nothing. The
     * zero check comes first, so an ll2 of 0 never reaches its own branch.
     */
    private String formatAxisLabel(float vl, float ll1, float ll2) {
        int intvl = (int)vl;
        String str = "";
        if ( intvl == 0) {
            str = "0" + getString(2131891248);
        } else if ( intvl == ll2){
            str = getString(2131890745);
        } else if (intvl == ll1) {
            int ill1 = (int)ll1;
            str = String.valueOf(ill1) + getString(2131891248);
        }
        return str ;
    }

    private void initData() {
        loadBatteryData(deviceEid,timeStamp);
    }

    /**
     * The cache key is the device id, then the day timestamp, then "batteryData"; an empty stored
     * string is the only thing that sends the load to the cloud.
     */
    private void loadBatteryData(String EID, String timeStamp) {
        //read from setting
        String jsonString = app.getStringValue(EID + timeStamp + "batteryData","");
        if (jsonString.equals("")) {
            requestBatteryDataFromCloud(EID,timeStamp);
        } else {
            // Each top-level key is a day timestamp whose value holds battery_capacity and
            // app_list. JSONObject is a HashMap, so key order is not fixed. The weekday slots are
            // seeded first, so each day merges into its Monday-to-Sunday position.
            buildLastWeekDates(timeStamp);
            JSONObject jso = (JSONObject) JSONValue.parse(jsonString);
            Set<String> jsokeys = jso.keySet();
            for (String    jsokey :jsokeys) {
                JSONObject    jsovalue = (JSONObject)jso.get(jsokey);
                // The cast to int needs the parser to have produced an Integer for this field.
                float battery_capacity = (int)jsovalue.get("battery_capacity");
                JSONArray app_list = (JSONArray)jsovalue.get("app_list");

                //加入app_list
                accumulateAppUsage(battery_capacity, app_list);

                //加入每日总用时
                addDailyUsage(jsokey,app_list);

            }
            // Icons are filled only after every day is folded in, so apps added by later days also
            // get one; the refresh order matches the cloud callback.
            fillAppIcons(app);
            updateYAxisAndTotal();
            updateChartData();
            updateTopAppsText();
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * buildLastWeekDates runs here as well, so the cloud path also seeds the seven day slots and
     * sets the date range before the reply arrives.
     */
    private void requestBatteryDataFromCloud(String EID, String timeStamp) {
        MyMsgData msgdata = new MyMsgData();
        msgdata.setTimeout(20000);
        msgdata.setNeedNetTimeout(true);
        JSONObject jsonMessageBody = new JSONObject();
        jsonMessageBody.put("CID", 40311);
        jsonMessageBody.put("SID", app.getToken());
        jsonMessageBody.put("SN", TimeUtil.generateMsgSN());

        JSONObject pl = new JSONObject();
        JSONArray ja = new JSONArray();
        // The request asks for the seven day strings of the target week, Monday first.
        ja.addAll(Arrays.asList(buildLastWeekDates(timeStamp)));
        pl.put("dates",ja);
        pl.put("EID",EID);

        jsonMessageBody.put("PL",pl);
        LogUtil.e("getBatteryListFromCloud param : " + jsonMessageBody.toJSONString());
        msgdata.setReqMsg(jsonMessageBody);
        msgdata.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject jsonObject, JSONObject response) {
                int msgRC = CloudBridgeUtil.getCloudMsgRC(response);
                // Only a result code of 1 is handled; any other code, or a missing PL, leaves the
                // chart showing its no-data text and the lists empty.
                if (msgRC == 1) {
                    JSONObject jso = (JSONObject)response.get("PL");
                    if (jso != null) {
                        // The raw PL is stored under the same key loadBatteryData reads, so the
                        // next open for this device and day skips the network.
                        app.setValue(EID + timeStamp + "batteryData",jso.toJSONString());
                        Set<String> jsokeys = jso.keySet();
                        for (String    jsokey :jsokeys) {
                            JSONObject    jsovalue = (JSONObject)jso.get(jsokey);
                            float battery_capacity = (int)jsovalue.get("battery_capacity");
                            JSONArray app_list = (JSONArray)jsovalue.get("app_list");

                            //加入app_list
                            accumulateAppUsage(battery_capacity, app_list);

                            //加入每日总用时
                            addDailyUsage(jsokey,app_list);

                        }
                        fillAppIcons(app);
                        updateYAxisAndTotal();
                        updateChartData();
                        updateTopAppsText();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        app.getNetService().sendNetMsg(msgdata);
    }

    /**
     * Converts the timestamp key to the same day string format the seeded slots use, then adds
     * that day's summed seconds into its slot. A day with no matching slot is appended as a new
     * entry, which would show as an extra bar past x = 7.
     */
    private void addDailyUsage(String key, JSONArray appInfoList) {
        String dayTime = TimeUtil.getDayTimeStrFromDate(TimeUtil.getDataFromTimeStamp(key));
        DailyUsage dailyUsage = findDailyUsage(dayTime);
        if (dailyUsage != null) {
            long dayTotal = dailyUsage.getUseSeconds();
            long dayAddTotal = sumUseSeconds(appInfoList);
            dayTotal += dayAddTotal;
            dailyUsage.setUseSeconds(dayTotal);
        } else {
            DailyUsage dailyusage = new DailyUsage();
            dailyusage.setDate(dayTime);
            dailyusage.setUseSeconds(sumUseSeconds(appInfoList));
            dailyUsageList.add(dailyusage);
        }
    }

    /**
     * Linear search returning the first slot whose date string matches, or null if none does.
     */
    private DailyUsage findDailyUsage(String datetext) {
        DailyUsage du = null;
        for (int i=0; i< dailyUsageList.size(); i++) {
            DailyUsage dailyusage = dailyUsageList.get(i);
            if ( dailyusage.getDate().equals(datetext) ) {
                du = dailyusage;
                break;
            }
        }
        return du;
    }

    /**
     * Sums use_second over every app record of one day, whatever its app_type, so the daily totals
     * can include apps that never reach appUsageList.
     */
    private long sumUseSeconds(JSONArray app_list) {
        long sumsecond = 0L;
        for (int j=0; j<app_list.size(); j++){
            JSONObject applist = (JSONObject)app_list.get(j);
            int second = (int)applist.get("use_second");
            sumsecond += second;
        }
        return sumsecond;
    }

    /**
     * Steps back seven days, then back to that week's Monday. Example: a Wednesday gives
     * DAY_OF_WEEK 4 a week earlier, and adding 2 - 4 = -2 reaches Monday; a Sunday reads 1,
     * becomes 8, and 2 - 8 = -6 again reaches Monday. Each of the seven days is also appended to
     * dailyUsageList as an empty slot, and the range text is set.
     */
    private String[] buildLastWeekDates(String date) {
        String[] weekDateStrings = new String[7];
        Date date0 = TimeUtil.getDataFromTimeStamp(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date0);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.add(Calendar.DAY_OF_MONTH, -7);
        //得到当前日期是周几。1是周日，2是周一……
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        // Sunday is moved to 8 so it counts as the end of a Monday-first week rather than the
        // start of the next one.
        if (dayOfWeek == 1) {
            dayOfWeek = 8 ;
        }
        cal.add(Calendar.DAY_OF_MONTH, cal.getFirstDayOfWeek() - dayOfWeek);
        //循环增加日期到7天
        for (int i = 0; i < 7; i++) {
            weekDateStrings[i] = TimeUtil.getDayTimeStrFromDate(cal.getTime());
            LogUtil.e("xxxx  LastWeek : " + weekDateStrings[i]);
            cal.add(Calendar.DAY_OF_MONTH, 1);
            DailyUsage dailyu = new DailyUsage();
            dailyu.setDate(weekDateStrings[i]);
            dailyUsageList.add(dailyu);
        }
        // The substrings split the first and last day strings into year, month and day, so the
        // format must give at least eight characters with that layout.
        dateRangeText.setText(getString(2131886692,
                weekDateStrings[0].substring(0,4), weekDateStrings[0].substring(4,6), weekDateStrings[0].substring(6,8),
                weekDateStrings[6].substring(0,4), weekDateStrings[6].substring(4,6), weekDateStrings[6].substring(6,8)));
        return weekDateStrings;
    }

    /**
     * Merges one day's app records into appUsageList by app_id and re-sorts the list. Records
     * without app_type are skipped. Battery use is stored as use_battery divided by the day's
     * capacity, e.g. 30 over 300 adds 0.1. A capacity of 0 gives a float Infinity or NaN rather
     * than an exception.
     */
    private void accumulateAppUsage(float battery_capacity,JSONArray app_list) {
        for (int j=0; j<app_list.size(); j++){
            JSONObject applist = (JSONObject)app_list.get(j);
            String app_id = (String)applist.get("app_id");
            String app_name = (String)applist.get("app_name");
            //app_list中有，就累加用时，没有，就插入
            //insert or update
            if (applist.containsKey("app_type")) {
                int app_type = (int)applist.get("app_type");
                int app_second = (int)applist.get("use_second");
                float app_battery = ((Number)applist.get("use_battery")).floatValue();

                AppUsageEntry appInList = findAppByPackage(app_id,appUsageList);
                // An app already in the list keeps accumulating even if this day's record has
                // another app_type, since the type check applies only when an entry is created.
                if (appInList != null) {
                    appInList.setUseSecond(appInList.getUseSecond() + app_second);
                    appInList.setUseBattery(appInList.getUseBattery() + app_battery / battery_capacity);
                } else {
                    AppUsageEntry au = new AppUsageEntry();
                    au.setAppName(app_name);
                    au.setAppId(app_id);
                    au.setType(app_type);
                    au.setUseBattery(app_battery / battery_capacity);
                    au.setUseSecond(app_second);
                    // New entries are kept only for type 1; other types are built and dropped.
                    if (au.getType() == 1)
                        appUsageList.add(au);
                }
            }

        }
        sortAppUsageDescending();
    }

    /**
     * Linear search by app id returning the first match or null; packageName must not be null,
     * since equals is called on it.
     */
    private AppUsageEntry findAppByPackage(String packageName, List<AppUsageEntry> appList) {
        AppUsageEntry appInList = null;
        for (int i=0; i< appList.size(); i++) {
            String pn = appList.get(i).getAppId();
            if ( packageName.equals(pn) ) {
                appInList = appList.get(i);
                break;
            }
        }
        return appInList;
    }

    /**
     * Orders by total use seconds, largest first; Collections.sort is stable, so apps with equal
     * totals keep their current order.
     */
    private void sortAppUsageDescending() {
        Comparator comparator = new Comparator<AppUsageEntry>(){
            @Override
            public int compare(AppUsageEntry o1, AppUsageEntry o2) {
                float appusage1 = o1.getUseSecond();
                float appusage2 = o2.getUseSecond();
                if (appusage1 > appusage2){
                    return -1;
                }else if (appusage1 == appusage2){
                    return 0;
                }else{
                    return 1;
                }
            }
        };
        Collections.sort(appUsageList, comparator);
    }

    /**
     * For each listed app, takes the icon of the first table row whose packagename equals its app
     * id; apps with no match keep whatever icon they had.
     */
    private void fillAppIcons(BralalorApp app ) {
        List<Map<String, String>> upsStatuses;
        upsStatuses = AppStoreUtils.getTableFromSourceData(app);
        if (upsStatuses.size() != 0){
            for (int i=0; i< appUsageList.size(); i++) {
                AppUsageEntry appInEntry = appUsageList.get(i);
                String appPackageName = appInEntry.getAppId();
                for (int j=0;j<upsStatuses.size();j++) {
                    Map<String,String> upsStatus = upsStatuses.get(j);
                    String itemPackageName = upsStatus.get("packagename");
                    String icon = upsStatus.get("icon");
                    if (itemPackageName.equals(appPackageName)) {
                        appInEntry.setIcon(icon);
                        break;
                    }
                }

            }
        }
    }

    /**
     * Relies on the descending sort, so the names joined with commas are the three most used apps,
     * or fewer if the list is shorter.
     */
    private void updateTopAppsText() {

        if (appUsageList == null || appUsageList.size() == 0) {
            topAppsText.setText(getString(2131886697));
        } else {
            StringBuilder myName = new StringBuilder();
            myName.append(appUsageList.get(0).getAppName());
            if (appUsageList.size() > 1)
                myName.append(",").append(appUsageList.get(1).getAppName());
            if (appUsageList.size() > 2)
                myName.append(",").append(appUsageList.get(2).getAppName());
            topAppsText.setText(getString(2131886693,  myName));
        }
    }

    private void updateChartData() {


        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < dailyUsageList.size(); i++) {
            float useseconds = dailyUsageList.get(i).getUseSeconds();
            // Seconds become fractional hours, e.g. 5400 s draws a bar 1.5 high.
            float usehour = useseconds / 3600f ;

            values.add(new BarEntry(i+1, usehour));
        }

        BarDataSet set1;

        // An existing data set has its entries replaced in place, so the colour and value settings
        // from the first build are kept.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = chart.getData().getDataSetByIndex(0);
            set1.setEntries(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values, "");
            set1.setDrawIcons(false);
            set1.setDrawValues(false);

            set1.setColor(getResources().getColor(2131100125));
            BarData data = new BarData(set1);
            chart.setData(data);
        }

        chart.invalidate();
    }

    /**
     * Sets the axis maximum to the busiest day's whole hours plus five, e.g. 9000 s gives 2 + 5 =
     * 7, and draws limit lines at that maximum and at the daily average. Both divisions are on
     * longs and drop fractions, e.g. a week total of 50400 s gives 50400 / 7 / 3600 = 2. The
     * average is at most the busiest day's hours, so it stays below the maximum line.
     */
    private void updateYAxisAndTotal() {
        long todayu = 0;
        long alluse = 0;
        for (int i = 0; i< dailyUsageList.size(); i++) {
            todayu = Math.max(todayu, dailyUsageList.get(i).getUseSeconds());
            alluse += dailyUsageList.get(i).getUseSeconds();
            LogUtil.e("xxxx day " + dailyUsageList.get(i).getDate()+ " | dayuse = " + dailyUsageList.get(i).getUseSeconds());
        }

        // whole hours of the busiest day plus 5 hours of headroom
        float maxY = todayu / 3600 + 5f;
        // whole hours of the daily average
        float average = alluse / 7 / 3600;

        LogUtil.e("xxxx maxY = " + maxY + " | ave = " + average);

        // The total view gets the per-day average in hours and minutes, not the week's raw sum.
        totalUseText.setText(formatTotalDuration(alluse));
        //YAxis set
        YAxis leftAxisSub = chart.getAxisLeft();
        leftAxisSub.setDrawAxisLine(false);
        leftAxisSub.setAxisMaximum(maxY);
        leftAxisSub.Q(0f);
        // One label per hour, e.g. a maximum of 7 asks for 7 labels.
        int yCount = Math.round(maxY);
        leftAxisSub.setLabelCount(yCount);
        leftAxisSub.setTextColor(getResources().getColor(2131099696));
        leftAxisSub.setTextSize(12f);

        leftAxisSub.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Labels only 0, the maximum (with the unit) and the average tick, matching the
                // two limit lines.
                return formatAxisLabel(value, maxY, average);
            }
        });

        //average
        LimitLine l1 = new LimitLine(average,"");
        l1.setLineWidth(1f);
        l1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

        l1.setLineColor(getResources().getColor(2131099718));

        leftAxisSub.addLimitLine(l1);

        //maxvalue
        float vl2 = maxY;
        LimitLine l2 = new LimitLine(vl2,"");
        l2.setLineWidth(1f);
        l2.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);

        l2.setLineColor(getResources().getColor(2131101101));

        leftAxisSub.addLimitLine(l2);
    }

    /**
     * Divides the week total by 7 and splits the result into hours and minutes. Example: 50400 s
     * gives 7200 s, so 2 hours and 0 minutes; 9000 s gives 1285 s, so 0 hours and 21 minutes.
     */
    private String formatTotalDuration(long total) {
        long ave = total /7;
        int hour = (int)(ave / 3600);
        int minute = (int)(ave % 3600 / 60);
        return getString(2131886691, String.valueOf(hour), String.valueOf(minute));
    }

}
