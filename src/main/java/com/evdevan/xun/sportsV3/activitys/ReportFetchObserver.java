/*
 * Handles the report-list response for one report type, where 1 is week and anything else is
 * month, and updates the entry screen. onNext marks the type loaded and parses the JSON. When the
 * code is 1 and the data array is non-empty, it shows that type's label, passes the array to the
 * activity and caches it under the eid plus a week or month key. onComplete reads the shared
 * failed flag and posts EmptyStateRunnable when the HTTP call failed.
 */
package com.evdevan.xun.sportsV3.activitys;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.ToolUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

class ReportFetchObserver implements Observer<String> {
    final SportReportEntryActivity activity;
    final int type;
    final com.evdevan.xun.BralalorApp app;
    final String eid;
    /**
     * Single-element array shared with the subscribe code in loadReportList; element 0 becomes
     * true when the HTTP response was not a success.
     */
    final boolean[] failed;

    ReportFetchObserver(SportReportEntryActivity activity, int type, com.evdevan.xun.BralalorApp app, String eid, boolean[] failed) {
        this.activity = activity;
        this.type = type;
        this.app = app;
        this.eid = eid;
        this.failed = failed;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String str) {
        activity.markTypeLoaded(type);
        // A null or purely numeric body counts as no data, but the type is already marked loaded,
        // so tapping the entry opens its page with an empty id.
        if (str == null || ToolUtils.isNumberic(str)) return;
        JSONObject jsonObject = (JSONObject) JSONValue.parse(str);
        Integer code = (Integer) jsonObject.get("code");
        // Both labels are hidden only while neither report id is set, so a failure for one type
        // does not hide a label the other type already filled.
        if (code == null || code != 1) {
            if (activity.weekReportId.equals("") && activity.monthReportId.equals("")) {
                activity.setMonthTextVisibility(true);
                activity.setWeekTextVisibility(true);
            }
            return;
        }
        JSONArray data = (JSONArray) jsonObject.get("data");
        if (data == null || data.size() <= 0) {
            if (activity.weekReportId.equals("") && activity.monthReportId.equals("")) {
                activity.setMonthTextVisibility(true);
                activity.setWeekTextVisibility(true);
            }
            return;
        }
        if (type == 1) {
            activity.setWeekTextVisibility(false);
            activity.onWeekReportsLoaded(data);
            // SportReportListActivity reads this cached array back under the same eid-prefixed
            // key.
            app.setValue(eid + "report_list_week", data.toJSONString());
        } else {
            activity.setMonthTextVisibility(false);
            activity.onMonthReportsLoaded(data);
            app.setValue(eid + "report_list_month", data.toJSONString());
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.markTypeLoaded(type);
        activity.setMonthTextVisibility(true);
        activity.setWeekTextVisibility(true);
    }

    @Override
    public void onComplete() {
        if (failed[0]) activity.runOnUiThread(new EmptyStateRunnable(this));
    }
}
