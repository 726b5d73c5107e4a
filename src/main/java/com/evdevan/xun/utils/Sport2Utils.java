package com.evdevan.xun.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.data.BarEntry;
import com.github.mikephil.newcharting.data.Entry;
import com.evdevan.mapadapter.bean.XunLatLng;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.SportRunBean;
import com.evdevan.xun.beans.flowStatiticsPointDate;
import com.evdevan.xun.miCustomViews.CollapsingTitleBar;
import com.evdevan.xun.sportsV3.newSportHealth.activity.NewSportStepsActivity;
import com.welderex.wear.BarChartData;
import com.welderex.wear.BarChartDataSet;
import com.welderex.wear.BarChartEntry;
import com.welderex.wear.ChartEntry;
import com.welderex.wear.ChartHighlight;
import com.welderex.wear.Highlight;
import com.welderex.wear.OnChartValueSelectedListener;
import com.welderex.wear.SportRecordFormatter;
import com.welderex.wear.ValueSelectionListener;
import com.welderex.wear.BarDataSet;
import com.welderex.wear.AxisValueFormatter;
import com.welderex.wear.AxisBase;
import com.welderex.wear.BarData;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The steps and sport screens' helpers: reading the steps service's answers ({"code":0,
 * "datajs":...}), the day's hourly steps (maps {"k": hour, "v": steps}), the month's daily steps
 * (a JSON array of {"k": label, "v": steps, "k_t": yyyyMMdd}), the family rankings (maps with
 * type, selfSteps, averageSteps, weight, height, lamination, rangerank; a lamination is an array
 * of {"k": label, "v": value}), runs and medals, and the setup of their bar charts.
 */
public class Sport2Utils {
    private static final String TIME_FORMAT = "yyyyMMddHHmmssSSS";

    // ---- answers -------------------------------------------------------------------------------

    /** The value of key in the JSON object text json, as text; null where there is none. */
    public static String getStringFromResult(String json, String key) {
        Object parsed = json == null ? null : JSONValue.parse(json);
        if (!(parsed instanceof JSONObject)) {
            return null;
        }
        Object value = ((JSONObject) parsed).get(key);
        if (value == null) {
            return null;
        }
        if (value instanceof JSONObject) {
            return ((JSONObject) value).toJSONString();
        }
        if (value instanceof JSONArray) {
            return ((JSONArray) value).toJSONString();
        }
        return String.valueOf(value);
    }

    /** The number under key in the JSON object text json; -1 where there is none. */
    public static int getIntFromResult(String json, String key) {
        String value = getStringFromResult(json, key);
        try {
            return value == null ? -1 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The objects of the array under "datajs" of an answer, each as a map of texts. */
    private static List<Map<String, String>> parseDataList(String result) {
        List<Map<String, String>> list = new ArrayList<>();
        Object parsed = JSONValue.parse(String.valueOf(getStringFromResult(result, "datajs")));
        if (parsed instanceof JSONArray) {
            for (Object o : (JSONArray) parsed) {
                if (o instanceof JSONObject) {
                    list.add(toTextMap((JSONObject) o));
                }
            }
        }
        return list;
    }

    private static Map<String, String> toTextMap(JSONObject object) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> e : object.entrySet()) {
            Object v = e.getValue();
            if (v instanceof JSONObject) {
                map.put(e.getKey(), ((JSONObject) v).toJSONString());
            } else if (v instanceof JSONArray) {
                map.put(e.getKey(), ((JSONArray) v).toJSONString());
            } else if (v != null) {
                map.put(e.getKey(), String.valueOf(v));
            }
        }
        return map;
    }

    /**
     * The latest sport snapshot ("datajs" object): its values as texts (name, type, distance,
     * count, stime, etime, latestrank, ...). Without rank_0/rank_1, they are the "rank" of the
     * first and second entry of latestrank.
     */
    public static Map<String, String> parseSportSnapListByResult(String result) {
        Map<String, String> snapshot = new HashMap<>();
        Object parsed = JSONValue.parse(String.valueOf(getStringFromResult(result, "datajs")));
        if (!(parsed instanceof JSONObject)) {
            return snapshot;
        }
        snapshot.putAll(toTextMap((JSONObject) parsed));
        List<Map<String, String>> ranks = parseRankDateByResult(snapshot.get("latestrank"));
        for (int i = 0; i < 2 && i < ranks.size(); i++) {
            if (snapshot.get("rank_" + i) == null && ranks.get(i).get("rank") != null) {
                snapshot.put("rank_" + i, ranks.get(i).get("rank"));
            }
        }
        return snapshot;
    }

    /** The ranking entries of a latestrank text (a JSON array of objects). */
    public static List<Map<String, String>> parseRankDateByResult(String latestRank) {
        List<Map<String, String>> list = new ArrayList<>();
        Object parsed = latestRank == null ? null : JSONValue.parse(latestRank);
        if (parsed instanceof JSONArray) {
            for (Object o : (JSONArray) parsed) {
                if (o instanceof JSONObject) {
                    list.add(toTextMap((JSONObject) o));
                }
            }
        }
        return list;
    }

    /** The medals of a medal list answer (name, copytext, isactived, brighticon, ...). */
    public static List<Map<String, String>> parseChallListByResult(String result) {
        return parseDataList(result);
    }

    // ---- the day's and the month's steps --------------------------------------------------------

    /** A day without data: the 24 hours, 0 steps each. */
    public static List<Map<String, String>> initSportListByDefaultData() {
        List<Map<String, String>> list = new ArrayList<>();
        for (int hour = 0; hour < 24; hour++) {
            Map<String, String> item = new HashMap<>();
            item.put("k", String.valueOf(hour));
            item.put("v", "0");
            list.add(item);
        }
        return list;
    }

    /**
     * Takes a day's steps list into days: objects {"k", "v"} set the hour k (added where days
     * has none), plain numbers set the hour of their position.
     */
    public static void parseCurDaysData(List<Map<String, String>> days, String dataList) {
        Object parsed = dataList == null ? null : JSONValue.parse(dataList);
        if (!(parsed instanceof JSONArray)) {
            return;
        }
        JSONArray array = (JSONArray) parsed;
        for (int i = 0; i < array.size(); i++) {
            Object o = array.get(i);
            if (o instanceof JSONObject) {
                Map<String, String> item = toTextMap((JSONObject) o);
                String k = item.get("k");
                Map<String, String> day = null;
                for (Map<String, String> d : days) {
                    if (d.get("k") != null && d.get("k").equals(k)) {
                        day = d;
                        break;
                    }
                }
                if (day == null) {
                    day = new HashMap<>();
                    day.put("k", k);
                    days.add(day);
                }
                day.put("v", item.get("v") == null ? "0" : String.valueOf((int) parseNumber(item.get("v"))));
            } else if (o != null && i < days.size()) {
                days.get(i).put("v", String.valueOf((int) parseNumber(String.valueOf(o))));
            }
        }
    }

    /** The last 30 days without data, as parseSportMonthListByResult gives them. */
    public static String initSportMonthListByDefaultData() {
        JSONArray month = new JSONArray();
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -29);
        for (int i = 0; i < 30; i++) {
            month.add(monthItem(dayFormat.format(calendar.getTime()), "0"));
            calendar.add(Calendar.DATE, 1);
        }
        return month.toJSONString();
    }

    private static JSONObject monthItem(String day, String steps) {
        JSONObject item = new JSONObject();
        item.put("k", day.length() >= 8 ? day.substring(4, 6) + "/" + day.substring(6, 8) : day);
        item.put("v", steps);
        item.put("k_t", day);
        return item;
    }

    /**
     * A month answer ("datajs": {yyyyMMdd: {"totalsteps": n, ...}}) as the month's list, by date.
     */
    public static String parseSportMonthListByResult(String result) {
        JSONArray month = new JSONArray();
        Object parsed = JSONValue.parse(String.valueOf(getStringFromResult(result, "datajs")));
        if (parsed instanceof JSONObject) {
            List<String> days = new ArrayList<>(((JSONObject) parsed).keySet());
            java.util.Collections.sort(days);
            for (String day : days) {
                String steps = getStringFromResult(String.valueOf(((JSONObject) parsed).get(day) instanceof JSONObject
                        ? ((JSONObject) ((JSONObject) parsed).get(day)).toJSONString() : null), "totalsteps");
                month.add(monthItem(day, steps == null ? "0" : String.valueOf((int) parseNumber(steps))));
            }
        }
        return month.toJSONString();
    }

    /** The key of each item of a list (a JSON array of objects): the bars' labels. */
    public static String[] parseXValsPageByLamin(String json, String key) {
        Object parsed = json == null ? null : JSONValue.parse(json);
        if (!(parsed instanceof JSONArray)) {
            return new String[0];
        }
        JSONArray array = (JSONArray) parsed;
        String[] labels = new String[array.size()];
        for (int i = 0; i < array.size(); i++) {
            Object o = array.get(i);
            labels[i] = o instanceof JSONObject ? String.valueOf(((JSONObject) o).get(key)) : String.valueOf(o);
        }
        return labels;
    }

    /** The value "v" of each item of a list, as bars at their positions. */
    public static ArrayList<BarChartEntry> parseYValsPageByLamin(String json) {
        ArrayList<BarChartEntry> entries = new ArrayList<>();
        Object parsed = json == null ? null : JSONValue.parse(json);
        if (parsed instanceof JSONArray) {
            JSONArray array = (JSONArray) parsed;
            for (int i = 0; i < array.size(); i++) {
                Object o = array.get(i);
                Object v = o instanceof JSONObject ? ((JSONObject) o).get("v") : o;
                entries.add(new BarChartEntry((float) parseNumber(String.valueOf(v)), i));
            }
        }
        return entries;
    }

    /** As parseYValsPageByLamin, each bar carrying its day (yyyyMMdd, "k_t") as its data. */
    public static ArrayList<BarChartEntry> parseYValsBarEntryMDataExt(String json) {
        ArrayList<BarChartEntry> entries = parseYValsPageByLamin(json);
        Object parsed = JSONValue.parse(json);
        for (int i = 0; i < entries.size(); i++) {
            Object o = ((JSONArray) parsed).get(i);
            if (o instanceof JSONObject) {
                entries.get(i).setData(((JSONObject) o).get("k_t"));
            }
        }
        return entries;
    }

    /** The position of value among the labels; the last one where none matches. */
    public static int matchSportArrayAtPos(String[] labels, String value) {
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null && labels[i].equals(value)) {
                return i;
            }
        }
        return labels.length - 1;
    }

    private static double parseNumber(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- runs ------------------------------------------------------------------------------------

    /** The time from stime to etime (yyyyMMddHHmmssSSS) as the records show durations; "--" without them. */
    public static String CalcSportDura(String stime, String etime) {
        if (stime == null || etime == null) {
            return "--";
        }
        SimpleDateFormat format = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
        try {
            long seconds = (format.parse(etime).getTime() - format.parse(stime).getTime()) / 1000;
            return SportRecordFormatter.formatDuration(String.valueOf(Math.max(0, seconds)));
        } catch (ParseException e) {
            return "--";
        }
    }

    /** A share (0.853 or 85.3) as a percentage with unit, e.g. "85.3%". */
    public static String formatStrPerCent(String value, String unit) {
        double share = parseNumber(value);
        if (share <= 1) {
            share *= 100;
        }
        String text = String.format(Locale.getDefault(), "%.1f", share);
        if (text.endsWith("0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + unit;
    }

    /** The name of a sport type (as the records name it). */
    public static String getRunningTypeInfo(Context context, String type) {
        return SportRecordFormatter.getTypeLabel(context, (int) parseNumber(type), false);
    }

    /** The icon of a sport type. */
    public static int getRunningTypeRid(String type) {
        return SportRecordFormatter.getIconRes((int) parseNumber(type));
    }

    /**
     * The runs of a runs page ("datajs": [{timestamp, stime, etime, distance (m), type}]).
     */
    public static List<SportRunBean> parseSportRunningByResult(BralalorApp app, Context context, String page) {
        List<SportRunBean> runs = new ArrayList<>();
        for (Map<String, String> item : parseDataList(page)) {
            SportRunBean run = new SportRunBean();
            run.mLayoutType = 1;
            run.mRunTimeStamp = item.get("timestamp");
            run.mRunST = item.get("stime");
            run.mRunDate = run.mRunST != null && run.mRunST.length() >= 8
                    ? run.mRunST.substring(0, 4) + "." + run.mRunST.substring(4, 6) + "." + run.mRunST.substring(6, 8) : "";
            run.mRunKilo = StepsUtil.formatKiloByMeter(parseNumber(item.get("distance")),
                    context.getString(R.string.str_kilo_unit), context.getString(R.string.str_meter));
            run.mRunDura = CalcSportDura(item.get("stime"), item.get("etime"));
            run.mRunType = item.get("type");
            runs.add(run);
        }
        return runs;
    }

    /** The runs as the list shows them: a date row (layout 0) before each day's runs (layout 1). */
    public static void TranSportRunToAllTypeRun(Context context, List<SportRunBean> runs, List<SportRunBean> rows) {
        rows.clear();
        String day = null;
        for (SportRunBean run : runs) {
            if (day == null || !day.equals(run.mRunDate)) {
                day = run.mRunDate;
                SportRunBean dateRow = new SportRunBean();
                dateRow.mLayoutType = 0;
                dateRow.mRunDate = day;
                rows.add(dateRow);
            }
            rows.add(run);
        }
    }

    /** The farthest distance (m) between any two points of a route. */
    public static double calculateMaxDistance(List<XunLatLng> points) {
        double max = 0;
        for (int i = 0; i < points.size(); i++) {
            for (int j = i + 1; j < points.size(); j++) {
                max = Math.max(max, distance(points.get(i), points.get(j)));
            }
        }
        return max;
    }

    private static double distance(XunLatLng a, XunLatLng b) {
        double lat1 = Math.toRadians(a.latitudeGCJ02);
        double lat2 = Math.toRadians(b.latitudeGCJ02);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitudeGCJ02 - a.longitudeGCJ02);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // ---- ranking pages ---------------------------------------------------------------------------

    /** Shows the ranking page's title (page 0 the steps ranking, else the running one) and returns it. */
    public static String updateTitleAndHint(Context context, TextView title, int page) {
        String text = context.getString(page == 0 ? R.string.sport_rank_title_steps : R.string.sport_rank_title_running);
        title.setText(text);
        return text;
    }

    /** As above on a collapsing title bar, with the page's hint under the title. */
    public static String updateTitleAndHint(Context context, CollapsingTitleBar titleBar, int page) {
        String text = context.getString(page == 0 ? R.string.sport_rank_title_steps : R.string.sport_rank_title_running);
        titleBar.setTitle(text);
        titleBar.setHint(page == 0 ? R.string.sport_rank_hint_steps : R.string.sport_rank_hint_running);
        return text;
    }

    /** Marks the indicator of the page shown. */
    public static void updateIndicatorView(int page, View first, View second, View third) {
        View[] indicators = {first, second, third};
        for (int i = 0; i < indicators.length; i++) {
            if (indicators[i] != null) {
                indicators[i].setSelected(i == page);
                indicators[i].setAlpha(i == page ? 1f : 0.4f);
            }
        }
    }

    // ---- bar charts ------------------------------------------------------------------------------

    /** The steps charts' look: bars on the right axis, no grid, description or legend, x labels below. */
    public static void initChartParms(BarChart chart) {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setNoDataText("");
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setAxisMinimum(0f);
        chart.getAxisRight().setDrawAxisLine(false);
    }

    /** As initChartParms, with the left axis shown (the statistics charts). */
    public static void initChartParms2(BarChart chart) {
        initChartParms(chart);
        chart.getAxisLeft().setDrawLabels(true);
        chart.getAxisRight().setDrawLabels(false);
    }

    /** A chart that only shows (no selection by drag). */
    public static void setShowChartFix(BarChart chart) {
        chart.setDragEnabled(false);
        chart.setHighlightPerDragEnabled(false);
    }

    /** Shows the last visible of count bars. */
    public static void setBarchartZoomCount(BarChart chart, int count, int visible) {
        if (count > visible) {
            chart.getXAxis().setAxisMinimum(count - visible - 0.5f);
            chart.getXAxis().setAxisMaximum(count - 0.5f);
        } else {
            chart.getXAxis().resetAxisMinimum();
            chart.getXAxis().resetAxisMaximum();
        }
    }

    /** The bars with their labels, in color (the value texts too unless hasColor). */
    public static void setBarChartValue(String hint, String[] labels, List<BarChartEntry> values, BarChart chart,
                                        boolean hasColor, String color) {
        chart.getXAxis().setValueFormatter(labelFormatter(labels));
        NewSportStepsActivity.setBarChartValue(hint, labels, new ArrayList<BarEntry>(values), chart, hasColor, color);
    }

    /** The statistics bars with their labels and the data set's label. */
    public static void setBarChartValue2(String hint, String[] labels, List<BarChartEntry> values, BarChart chart) {
        if (labels == null || labels.length == 0) {
            return;
        }
        chart.getXAxis().setValueFormatter(labelFormatter(labels));
        BarDataSet dataSet = new BarDataSet(new ArrayList<BarEntry>(values), hint);
        dataSet.setColor(Color.parseColor("#ff8846"));
        dataSet.setDrawValues(false);
        BarData data = new BarData(dataSet);
        data.setBarWidth(0.5f);
        chart.setData(data);
        chart.invalidate();
    }

    private static AxisValueFormatter labelFormatter(String[] labels) {
        return new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int i = Math.round(value);
                return labels != null && i >= 0 && i < labels.length && labels[i] != null ? labels[i] : "";
            }
        };
    }

    /** The day's hourly steps as bars; returns the day's total. */
    public static int setBarChartLoadData(Context context, List<Map<String, String>> days, BarChart chart) {
        return NewSportStepsActivity.setBarChartLoadData(context, days, chart);
    }

    /**
     * The data used per day, as bars labelled with their days (a BarChartData of one
     * BarChartDataSet, which the flow screen recolours).
     */
    public static void setBarChartFlowData(Context context, List<flowStatiticsPointDate> points, BarChart chart) {
        String[] labels = new String[points.size()];
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            labels[i] = points.get(i).flowDate;
            values.add(new BarChartEntry(points.get(i).flowPoint, i));
        }
        if (values.isEmpty()) {
            return;
        }
        chart.getXAxis().setValueFormatter(labelFormatter(labels));
        BarChartDataSet dataSet = new BarChartDataSet(values, "");
        dataSet.setColor(Color.parseColor("#ff8846"));
        dataSet.setDrawValues(false);
        BarChartData data = new BarChartData(dataSet);
        data.setBarWidth(0.4f);
        chart.setData(data);
        chart.invalidate();
    }

    /** Selects the bar at index, as a tap does. */
    public static void moveToEndAndHighlight(BarChart chart, int index) {
        if (chart.getData() == null || index < 0) {
            return;
        }
        BarEntry entry = chart.getData().getDataSetCount() > 0
                && index < chart.getData().getDataSetByIndex(0).getEntryCount()
                ? chart.getData().getDataSetByIndex(0).getEntryForIndex(index) : null;
        if (entry != null) {
            chart.highlightValue(new Highlight(entry.getX(), entry.getY(), 0));
        }
    }

    /** Selects the bar at index and tells listener about every bar picked. */
    public static void setChartViewMoveClick(BarChart chart, int index, ValueSelectionListener listener) {
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                listener.onValueSelected(new ChartEntry(e.getY(), Math.round(e.getX()), e.getData()), h.getDataSetIndex(),
                        new ChartHighlight(Math.round(h.getX()), h.getDataSetIndex()));
            }

            @Override
            public void onNothingSelected() {
                listener.onNothingSelected();
            }
        });
        moveToEndAndHighlight(chart, index);
    }
}
