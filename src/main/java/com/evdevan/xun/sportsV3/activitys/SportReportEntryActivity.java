/*
 * Entry screen for the latest weekly and monthly sport report. onCreate binds the views, then asks
 * PersonalAuth about sport authorisation for the focus watch. Once access is granted, it starts
 * two background requests, type 1 for week and type 2 for month, and each is observed by a
 * ReportFetchObserver. That observer calls back into markTypeLoaded, the visibility setters and
 * the onWeek/onMonth handlers. The handlers store the first list entry as the report id and fill
 * the labels on the UI thread. Tapping an entry opens the week or month page only after that type
 * has loaded, passing the parsed id and start value.
 */
package com.evdevan.xun.sportsV3.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welderex.wear.EnvChecker;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.SportApiUrls;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * 周/月度运动报告入口。
 */
public class SportReportEntryActivity extends NormalAppCompatActivity {

    /**
     * Raw first entry of the latest fetched list, in the form id,value. It stays empty until data
     * arrives, and while it is empty the matching entry opens its page with an empty id.
     */
    String weekReportId = "";
    String monthReportId = "";

    ConstraintLayout weekEntryLayout;
    ConstraintLayout monthEntryLayout;
    ConstraintLayout entryLayout;
    TextView weekRangeText;
    TextView monthLabelText;

    /**
     * Set by markTypeLoaded once the matching request has answered or failed; until then the click
     * handlers ignore taps.
     */
    boolean weekLoaded = false;
    boolean monthLoaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sport_report_entry_content);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.color_f8f8f8));
        initViews();
        // Loading waits for the authorisation result, so nothing is fetched if a non-admin is
        // refused or an admin declines the dialog.
        checkSportAuthAndLoad();
    }

    /**
     * 格式化月份（输入 yyyyMM）
     */
    private String formatMonthLabel(String yearMonth) {
        // The input is parsed as yyyyMM and rendered with the localized month pattern; on a parse
        // failure the stack trace is printed and an empty string is returned.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.str_sport_report_date_month), Locale.getDefault());
        String time = "";
        try {
            Date date = inputFormat.parse(yearMonth);
            time = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 解析月份入参，返回 [id, 年月]
     */
    private String[] parseMonthArg(String str) {
        // Splits on commas and keeps the first two fields, so id,yyyyMM yields the id and the
        // month; input without a comma throws ArrayIndexOutOfBoundsException.
        String[] result = new String[2];
        String[] sArray = str.split(",");
        result[0] = sArray[0];
        result[1] = sArray[1];
        return result;
    }

    /**
     * 格式化日期范围 yyyyMMdd-yyyyMMdd，解析失败时返回空串
     */
    private String formatDateRange(String range) {
        // Each side of the hyphen is parsed as yyyyMMdd and reformatted with the localized week
        // pattern, then the two are rejoined with a hyphen.
        String[] sArray = range.split("-");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat(getString(R.string.str_sport_report_date_week), Locale.getDefault());
        String time;

        try {
            Date startDate = sdf.parse(sArray[0]);
            Date endDate = sdf.parse(sArray[1]);
            time = sdf2.format(startDate) + "-" + sdf2.format(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            time = "";
        }

        return time;

    }

    /**
     * 解析周入参，返回 [id, 开始日期]
     */
    private String[] parseWeekArg(String str) {
        // Keeps the id before the first comma and, from the range after it, only the part before
        // the hyphen, which is the start day in yyyyMMdd.
        String[] result = new String[2];
        String[] sArray = str.split(",");
        result[0] = sArray[0];
        String[] sArray2 = sArray[1].split("-");
        result[1] = sArray2[0];

        return result;
    }

    /**
     * 拉取周/月报告列表（type 1 = 周，2 = 月）
     */
    private void loadReportList(BralalorApp app, String eid, String appEid, int field, Context context) {
        // The flag is held in an array so the anonymous subscribe code can set it and the observer
        // can read it later in onComplete.
        final boolean[] occurError = {false};
        // Both the request and the observer run on io threads, which is why every view change in
        // this activity goes through runOnUiThread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("sid", app.getToken());
                jsonObject.put("eid", eid);//主随手表
                jsonObject.put("appEid", appEid);//app eid
                jsonObject.put("type", field);
                // Test environments post to a fixed test endpoint; otherwise the URL comes from
                // SportApiUrls.
                String url = EnvChecker.isTestEnv(context) ? "https://test.api.example/hsdata/V2/hcxl/reportList" : SportApiUrls.reportListUrl;
                HttpWorks.HttpWorksResponse response = HttpWorks.httpPost(url, jsonObject.toJSONString());
                // On success the body goes to onNext; on failure only the flag is set. onComplete
                // is emitted in both cases so the observer can post the empty state, while an
                // exception thrown here reaches onError instead.
                if (response.isSuccess())
                    emitter.onNext(response.data);
                else {
                    LogUtil.e("SportReportEntryActivity", "getWeekReportRecordList http err.code=" + response.code);
                    occurError[0] = true;
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ReportFetchObserver(this, field, app, eid, occurError));
    }

    private void checkSportAuthAndLoad() {
        // The status and requestId from the cloud lookup are not used; after the lookup, the local
        // isSportAuthorised check decides what happens.
        PersonalAuth.getAuthResultFromCloud(getMyApp().getCurUser().getFocusWatch().getEid(), "sport", getMyApp(), new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int status, String requestId) {
                if (!PersonalAuth.isSportAuthorised(getMyApp(), getMyApp().getCurUser().getFocusWatch().getEid())) {
                    // Only an admin of the focus watch is offered the grant dialog, where result 1
                    // starts both loads and any other result closes the screen. Non-admins see a
                    // dialog and nothing is loaded.
                    if (getMyApp().isMeAdmin(getMyApp().getCurUser().getFocusWatch())) {
                        PersonalAuth.showSportAuthorisedDialog(SportReportEntryActivity.this, getMyApp(), getMyApp().getCurUser().getEid(), getMyApp().getCurUser().getFocusWatch().getEid(),
                                new PersonalAuth.DialogClickListener() {
                                    @Override
                                    public void onClick(int result) {
                                        if (result == 1) {
                                            loadReportList(getMyApp(), getMyApp().getCurUser().getFocusWatch().getEid(), getMyApp().getCurUser().getEid(), 1, SportReportEntryActivity.this);
                                            loadReportList(getMyApp(), getMyApp().getCurUser().getFocusWatch().getEid(), getMyApp().getCurUser().getEid(), 2, SportReportEntryActivity.this);
                                        } else {
                                            finish();
                                        }

                                    }
                                });
                    } else {
                        PersonalAuth.showSportAuthorisedNotAdminDialog(SportReportEntryActivity.this, getMyApp(), true);
                    }
                } else {
                    loadReportList(getMyApp(), getMyApp().getCurUser().getFocusWatch().getEid(), getMyApp().getCurUser().getEid(), 1, SportReportEntryActivity.this);
                    loadReportList(getMyApp(), getMyApp().getCurUser().getFocusWatch().getEid(), getMyApp().getCurUser().getEid(), 2, SportReportEntryActivity.this);
                }
            }
        });

    }

    void onMonthReportsLoaded(JSONArray data) {
        //月报告信息
        String monthStr = (String) data.get(0);
        String[] monthInfo = monthStr.split(",");
        monthReportId = monthStr;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because this method is called from the observer on an io
                // thread.
                monthLabelText.setText(formatMonthLabel(monthInfo[1]));

            }
        });
    }

    void onWeekReportsLoaded(JSONArray data) {
        //周报告信息
        String weekStr = (String) data.get(0);
        // Index 1 holds the yyyyMMdd-yyyyMMdd range that formatDateRange turns into the label
        // text.
        String[] weekInfo = weekStr.split(",");
        weekReportId = weekStr;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                weekRangeText.setText(formatDateRange(weekInfo[1]));

            }
        });
    }

    void markTypeLoaded(int field) {
        // Any type other than 1 counts as month.
        if (field == 1) weekLoaded = true;
        else monthLoaded = true;
    }

    /**
     * The parameter means gone: true hides the label and false shows it. The week setter works the
     * same way.
     */
    void setMonthTextVisibility(boolean gone) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                monthLabelText.setVisibility(gone ? View.GONE : View.VISIBLE);
            }
        });
    }

    void setWeekTextVisibility(boolean gone) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                weekRangeText.setVisibility(gone ? View.GONE : View.VISIBLE);
            }
        });
    }

    private void initViews() {
        findViewById(R.id.button_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        weekEntryLayout = findViewById(R.id.cl_sport_report_week_entry);
        weekEntryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!weekLoaded)
                    return;
                // An empty id still opens the week page, with an empty id extra and no start
                // extra.
                if (weekReportId.equals("")) {
                    Intent intent = new Intent(SportReportEntryActivity.this, SportReportWeekActivity.class);
                    intent.putExtra("id", "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SportReportEntryActivity.this, SportReportWeekActivity.class);
                    // For id,start-end this passes the id and the start day as extras.
                    String[] weekInfo = parseWeekArg(weekReportId);
                    intent.putExtra("id", weekInfo[0]);
                    intent.putExtra("start", weekInfo[1]);
                    startActivity(intent);
                }
            }
        });
        monthEntryLayout = findViewById(R.id.cl_sport_report_mon_entry);
        monthEntryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!monthLoaded)
                    return;
                if (monthReportId.equals("")) {
                    Intent intent = new Intent(SportReportEntryActivity.this, SportReportMonthActivity.class);
                    intent.putExtra("id", "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SportReportEntryActivity.this, SportReportMonthActivity.class);
                    // For id,yyyyMM the start extra carries the month rather than a day.
                    String[] monthInfo = parseMonthArg(monthReportId);
                    intent.putExtra("id", monthInfo[0]);
                    intent.putExtra("start", monthInfo[1]);
                    startActivity(intent);
                }
            }
        });
        weekRangeText = findViewById(R.id.tv_sport_report_week_time);
        monthLabelText = findViewById(R.id.tv_sport_report_month_time);
        entryLayout = findViewById(R.id.cl_hcxl_entry2);
    }

}
