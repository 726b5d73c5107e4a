package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.sportsV3.beans.SportRecordSummeryItem;
import com.evdevan.xun.utils.LogUtil;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The sport record requests of the hsdata service (SportApiUrls) and the parsing of their
 * answers. A request posts {"sid", "eid", "appEid", ...} and calls back, off the main thread,
 * with 1 and the answer's text ({"code":1, "data":...}), or with -1 and "" when no answer came.
 * The record list's data is an array of months {"date":"yyyyMM", "records":[record...]}, a record
 * being what SportRecordSummeryItem.fromJson reads.
 */
public class SportRecordApi {
    private static final String TAG = "SportRecordApi";

    /**
     * The records of the watch eid: date -100 for all dates, from the start-th record on, count
     * records at most (-1: all).
     */
    public static void fetchRecords(BralalorApp app, String eid, String appEid, int date, int start, int count,
                                    StringCallback2 callback, Context context) {
        getSportRecordList(app, eid, appEid, date, start, count, callback, context);
    }

    /** As fetchRecords, handing back the request so that a screen can drop it. */
    public static Disposable getSportRecordList(BralalorApp app, String eid, String appEid, int date, int start,
                                                int count, StringCallback2 callback, Context context) {
        JSONObject req = new JSONObject();
        req.put("sid", app.getToken());
        req.put("eid", eid);
        req.put("appEid", appEid);
        req.put("date", date);
        req.put("start", start);
        req.put("count", count);
        return post(SportApiUrls.RECORD_LIST_URL, req, callback);
    }

    /** The detail of the watch eid's record of that id, as the record screens ask for it (eid, then the id). */
    public static Disposable requestRecordDetail(BralalorApp app, String eid, String appEid, int id,
                                                 StringCallback2 callback, Context context) {
        JSONObject req = new JSONObject();
        req.put("sid", app.getToken());
        req.put("eid", eid);
        req.put("appEid", appEid);
        req.put("id", id);
        return post(SportApiUrls.RECORD_DETAIL_URL, req, callback);
    }

    /** A sport report (week or month) request, as post. */
    public static Disposable postReport(String url, JSONObject req, StringCallback2 callback) {
        return post(url, req, callback);
    }

    /** Posts req to url on an io thread; the answer goes to callback as the class comment says. */
    static Disposable post(String url, JSONObject req, StringCallback2 callback) {
        return Observable.fromCallable(() -> {
                    HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(url, req.toJSONString());
                    return response.isSuccess() && response.data != null ? response.data : "";
                })
                .subscribeOn(Schedulers.io())
                .subscribe(data -> callback.onResult(data.isEmpty() ? -1 : 1, data),
                        error -> {
                            LogUtil.e(TAG, "post " + url + " failed: " + error);
                            callback.onResult(-1, "");
                        });
    }

    /** The months of a record list answer; none when its code isn't 1 or it doesn't parse. */
    public static List<SportRecordDate> parseRecords(String result) {
        List<SportRecordDate> groups = new ArrayList<>();
        Object parsed = result == null ? null : JSONValue.parse(result);
        if (!(parsed instanceof JSONObject)) {
            return groups;
        }
        JSONObject answer = (JSONObject) parsed;
        Object code = answer.get("code");
        if (!(code instanceof Number) || ((Number) code).intValue() != 1 || !(answer.get("data") instanceof JSONArray)) {
            return groups;
        }
        for (Object o : (JSONArray) answer.get("data")) {
            if (!(o instanceof JSONObject)) {
                continue;
            }
            JSONObject month = (JSONObject) o;
            SportRecordDate group = new SportRecordDate(String.valueOf(month.get("date")));
            Object records = month.get("records");
            if (records instanceof JSONArray) {
                for (Object r : (JSONArray) records) {
                    if (r instanceof JSONObject) {
                        group.getRecords().add(SportRecordSummeryItem.fromJson((JSONObject) r));
                    }
                }
            }
            fillSummaries(group);
            groups.add(group);
        }
        return groups;
    }

    public static List<SportRecordDate> parseSportRecords(String result) {
        return parseRecords(result);
    }

    /**
     * Groups kept records by the month of their start time (yyyyMMddHHmmssSSS), in the order the
     * months first appear.
     */
    public static List<SportRecordDate> buildDateGroups(List<SportRecordSummeryItem> records) throws ParseException {
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        Map<String, SportRecordDate> months = new LinkedHashMap<>();
        for (SportRecordSummeryItem record : records) {
            String month = monthFormat.format(timeFormat.parse(record.getDate()));
            SportRecordDate group = months.get(month);
            if (group == null) {
                group = new SportRecordDate(month);
                months.put(month, group);
            }
            group.getRecords().add(record);
        }
        List<SportRecordDate> groups = new ArrayList<>(months.values());
        for (SportRecordDate group : groups) {
            fillSummaries(group);
        }
        return groups;
    }

    /** A month's summaries: its best record (largest value) of each sport type, tests apart. */
    private static void fillSummaries(SportRecordDate group) {
        Map<String, SportRecordSummeryItem> best = new LinkedHashMap<>();
        for (SportRecordSummeryItem record : group.getRecords()) {
            String key = record.getType() + (record.isTest() ? "t" : "");
            SportRecordSummeryItem kept = best.get(key);
            if (kept == null || value(record) > value(kept)) {
                best.put(key, record);
            }
        }
        group.getSummaries().clear();
        group.getSummaries().addAll(best.values());
    }

    private static double value(SportRecordSummeryItem item) {
        try {
            return Double.parseDouble(item.getValue());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
