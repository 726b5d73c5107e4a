package com.evdevan.xun.sportsV3.viewmodels;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.welderex.wear.ChartEntry2;
import com.welderex.wear.MonthDetail;
import com.welderex.wear.SportRecordApi;
import com.welderex.wear.SportSummary;
import com.welderex.wear.SummaryRecord;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sport report screens' data (week and month reports). A report is asked with {"sid",
 * "eid", "appEid", "start", "id"}; its answer {"code":1, "data":{...}} names each value by the
 * name the screen reads it under (getTotalDuration: "totalDuration"). Texts and numbers are shown
 * as texts, true/false as visibilities, "...Record" objects as SummaryRecord, "...Detail" objects
 * as MonthDetail, "sportSummary" as SportSummary, "trendValues" as SportTrend lists (each
 * {"type", "values":[...]}), and other arrays as chart bars ({"label", "value"}). A sport with a
 * record or detail is shown unless its "...Visible" says otherwise; a sport without one is
 * hidden.
 */
public abstract class SportReportModel extends ViewModel {
    private static final String TAG = "SportReportModel";

    private final Map<String, MutableLiveData<?>> values = new HashMap<>();

    /** One sport's values over the report (type 0 running, 1 and 2 rope skipping, other sit-ups). */
    public static class SportTrend {
        private final int type;
        private final List<Integer> values;

        public SportTrend(int type, List<Integer> values) {
            this.type = type;
            this.values = values;
        }

        public int getType() {
            return type;
        }

        public List<Integer> getValues() {
            return values;
        }
    }

    @SuppressWarnings("unchecked")
    protected <T> MutableLiveData<T> live(String name) {
        MutableLiveData<?> data = values.get(name);
        if (data == null) {
            data = new MutableLiveData<T>();
            values.put(name, data);
        }
        return (MutableLiveData<T>) data;
    }

    /** The sports this report shows one by one (their "...Visible" names, less "Visible"). */
    protected abstract String[] sportNames();

    protected abstract String reportUrl();

    /** Asks for the report id (of the period starting at start) and shows its answer on the main thread. */
    protected void load(BralalorApp app, String eid, String appEid, String start, int id, Activity activity) {
        JSONObject req = new JSONObject();
        req.put("sid", app.getToken());
        req.put("eid", eid);
        req.put("appEid", appEid);
        req.put("start", start);
        req.put("id", id);
        SportRecordApi.postReport(reportUrl(), req, (code, result) -> {
            Object answer = code == 1 ? JSONValue.parse(result) : null;
            if (!(answer instanceof JSONObject) || !(((JSONObject) answer).get("data") instanceof JSONObject)) {
                LogUtil.e(TAG, "report " + id + " not loaded: " + code);
                return;
            }
            JSONObject data = (JSONObject) ((JSONObject) answer).get("data");
            activity.runOnUiThread(() -> apply(data));
        });
    }

    /** Sets each value of a report's data; texts first, so the charts find them set. */
    void apply(JSONObject data) {
        for (String sport : sportNames()) {
            boolean shown = data.get(sport + "Record") instanceof JSONObject || data.get(sport + "Detail") instanceof JSONObject;
            Object visible = data.get(sport + "Visible");
            live(sport + "Visible").setValue(visible instanceof Boolean ? (Boolean) visible : shown);
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object v = e.getValue();
            if (v != null && !(v instanceof JSONObject) && !(v instanceof JSONArray) && !(v instanceof Boolean)) {
                live(e.getKey()).setValue(String.valueOf(v));
            }
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            String name = e.getKey();
            Object v = e.getValue();
            if (v instanceof JSONObject) {
                JSONObject object = (JSONObject) v;
                if (name.endsWith("Record")) {
                    live(name).setValue(SummaryRecord.fromJson(object));
                } else if (name.endsWith("Detail")) {
                    live(name).setValue(MonthDetail.fromJson(object));
                } else if (name.equals("sportSummary")) {
                    live(name).setValue(SportSummary.fromJson(object));
                }
            } else if (v instanceof JSONArray) {
                if (name.equals("trendValues")) {
                    List<SportTrend> trends = parseTrends((JSONArray) v);
                    if (!trends.isEmpty()) {
                        live(name).setValue(trends);
                    }
                } else {
                    live(name).setValue(parseBars((JSONArray) v));
                }
            }
        }
    }

    private List<SportTrend> parseTrends(JSONArray array) {
        List<SportTrend> trends = new ArrayList<>();
        for (Object o : array) {
            if (!(o instanceof JSONObject) || !(((JSONObject) o).get("values") instanceof JSONArray)) {
                continue;
            }
            JSONObject trend = (JSONObject) o;
            List<Integer> points = new ArrayList<>();
            for (Object p : (JSONArray) trend.get("values")) {
                points.add(p instanceof Number ? ((Number) p).intValue() : 0);
            }
            Object type = trend.get("type");
            trends.add(newTrend(type instanceof Number ? ((Number) type).intValue() : 0, points));
        }
        return trends;
    }

    /** A trend of this report's kind. */
    protected SportTrend newTrend(int type, List<Integer> points) {
        return new SportTrend(type, points);
    }

    private static List<ChartEntry2> parseBars(JSONArray array) {
        List<ChartEntry2> bars = new ArrayList<>();
        for (Object o : array) {
            if (o instanceof JSONObject) {
                JSONObject bar = (JSONObject) o;
                Object value = bar.get("value");
                bars.add(new ChartEntry2(String.valueOf(bar.get("label")),
                        String.valueOf(value instanceof Number ? ((Number) value).intValue() : value)));
            }
        }
        return bars;
    }
}
