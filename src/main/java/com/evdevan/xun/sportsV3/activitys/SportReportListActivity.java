/*
 * Lists the cached weekly or monthly reports, grouped under headings. onCreate reads report_type
 * from the intent, where 0 means week and anything else means month, and sets up a vertical
 * RecyclerView around the reportGroups list. loadCachedReports then reads the JSON array that the
 * entry screen cached under the focus watch eid plus report_list_week or report_list_month. Each
 * id,value entry becomes a child in the group whose title matches, and a group is created on first
 * sight. The adapter is refreshed once, and an empty cache leaves the list empty.
 */
package com.evdevan.xun.sportsV3.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.SportReportContentItem;
import com.welderex.wear.SportReportItem;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.sportsV3.adapters.SportReportListAdapter;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONValue;

/**
 * 周报告/月报告列表页。
 */
public class SportReportListActivity extends NormalAppCompatActivity {

    /**
     * Anything other than 0 is treated as month by both the title and loadCachedReports.
     */
    private int reportType = 0; // 0 = week, 1 = month
    /**
     * Passed to the adapter and filled in place, so notifyDataSetChanged must follow each load.
     */
    private List<SportReportItem> reportGroups = new ArrayList<>();
    private SportReportListAdapter adapter;
    private BralalorApp app;
    private WatchData watch;
    private RecyclerView reportRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sport_report_list_content);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.color_f8f8f8));

        app = (BralalorApp) getApplication();
        watch = getMyApp().getCurUser().getFocusWatch();
        reportType = getIntent().getIntExtra("report_type", 0);

        initViews();
        loadCachedReports();
    }

    private void initViews() {
        findViewById(R.id.button_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView title = findViewById(R.id.tv_report_list_title);
        title.setText(reportType == 0 ? R.string.str_weekly_reports : R.string.str_monthly_reports);

        reportRecycler = findViewById(R.id.rv_report_list_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reportRecycler.setLayoutManager(layoutManager);
        adapter = new SportReportListAdapter(this, reportGroups);
        reportRecycler.setAdapter(adapter);
    }

    /**
     * 格式化月份，输入 yyyyMM
     */
    private String formatMonthLabel(String str) {
        // Unlike the entry screen's version, a parse failure here is rethrown as a
        // RuntimeException and not turned into an empty string.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat(getString(R.string.str_sport_report_date_month), Locale.getDefault());

        try {
            Date date = inputFormat.parse(str);
            return outputFormat.format(date);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 格式化日期，输入 yyyyMMdd
     */
    private String formatDayLabel(String str) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat(getString(R.string.str_sport_report_date_week), Locale.getDefault());

        try {
            Date date = inputFormat.parse(str);
            return outputFormat.format(date);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 格式化周标题，输入 yyyyMMdd-yyyyMMdd，按开始日期所在月份分组
     */
    private String formatWeekLabel(String str) {
        // Only the date before the hyphen is used, so a week spanning two months is grouped under
        // the month it starts in.
        String[] dateParts = str.split("-");
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat(getString(R.string.str_sport_report_date_month), Locale.getDefault());

        try {
            Date date = inputFormat.parse(dateParts[0]);
            return outputFormat.format(date);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    private void loadCachedReports() {
        if (reportType == 0) {
            String cachedWeekData = app.getStringValue(watch.getEid() + "report_list_week", "");
            if (!cachedWeekData.equals("")) {
                JSONArray weekArray = (JSONArray) JSONValue.parse(cachedWeekData);

                // For an entry such as 3,yyyyMMdd-yyyyMMdd, the icon type is 3, the group title is
                // the start month and the child text is the two formatted days joined by a hyphen.
                for (int i = 0; i < weekArray.size(); i++) {
                    String entry = (String) weekArray.get(i);
                    String[] entryParts = entry.split(",");

                    // The field before the comma must be an integer; anything else throws
                    // NumberFormatException and stops the load.
                    int iconType = Integer.parseInt(entryParts[0]);
                    String weekRange = entryParts[1];
                    String weekLabel = formatWeekLabel(weekRange);
                    String dayLabel = formatDayRange(weekRange);
                    // The lookup is linear by title, so entries sharing a start month join one
                    // group in input order, and groups keep their first-seen order.
                    int groupIndex = findGroupIndex(reportGroups, weekLabel);

                    LogUtil.e("xlk time = " + entryParts[1]);

                    if (groupIndex != -1) {
                        SportReportItem group = reportGroups.get(groupIndex);
                        // Week children are built with 0 as the first argument, while month
                        // children below use 1; the raw range is kept as the last argument.
                        SportReportContentItem child = new SportReportContentItem(0, dayLabel, iconType, entryParts[1]);
                        group.getItems().add(child);
                    } else {
                        SportReportItem group = new SportReportItem(0, weekLabel, new ArrayList<>());
                        SportReportContentItem child = new SportReportContentItem(0, dayLabel, iconType, entryParts[1]);
                        group.getItems().add(child);
                        reportGroups.add(group);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        } else {
            String cachedMonthData = app.getStringValue(watch.getEid() + "report_list_month", "");
            if (!cachedMonthData.equals("")) {
                JSONArray monthArray = (JSONArray) JSONValue.parse(cachedMonthData);
                LogUtil.e("month arrray = " + monthArray.toJSONString());

                for (int i = 0; i < monthArray.size(); i++) {
                    String entry = (String) monthArray.get(i);
                    String[] entryParts = entry.split(",");

                    int iconType = Integer.parseInt(entryParts[0]);
                    // Month entries are grouped by year: the heading is the four-digit year plus
                    // the localized year suffix, and each child shows the formatted month.
                    String monthYear = formatMonthYearLabel(entryParts[1]);
                    String monthLabel = formatMonthLabel(entryParts[1]);
                    int groupIndex = findGroupIndex(reportGroups, monthYear);

                    if (groupIndex != -1) {
                        SportReportItem group = reportGroups.get(groupIndex);
                        SportReportContentItem child = new SportReportContentItem(1, monthLabel, iconType, entryParts[1]);
                        group.getItems().add(child);
                    } else {
                        SportReportItem group = new SportReportItem(0, monthYear, new ArrayList<>());
                        SportReportContentItem child = new SportReportContentItem(1, monthLabel, iconType, entryParts[1]);
                        group.getItems().add(child);
                        reportGroups.add(group);
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Expects a hyphen-separated pair; each day is formatted with the week pattern and the two are
     * rejoined with a hyphen, and input without a hyphen throws ArrayIndexOutOfBoundsException.
     */
    private String formatDayRange(String str) {
        String[] dateParts = str.split("-");
        return formatDayLabel(dateParts[0]) + "-" + formatDayLabel(dateParts[1]);
    }

    /**
     * Parses yyyyMM, keeps only the year and appends the sport_report_year string; parse errors
     * are rethrown.
     */
    private String formatMonthYearLabel(String str) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy", Locale.getDefault());

        try {
            Date date = inputFormat.parse(str);
            return outputFormat.format(date) + getString(R.string.sport_report_year);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the first index whose title equals the given one, or -1 when there is none, which
     * tells the caller to create a new group.
     */
    private int findGroupIndex(List<SportReportItem> groups, String title) {
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getTitle().equals(title)) {
                return i;
            }
        }
        return -1;
    }
}
