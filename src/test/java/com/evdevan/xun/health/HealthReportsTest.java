package com.evdevan.xun.health;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.health.outside.OutSideMainActivity;
import com.evdevan.xun.health.report.ReportActivity;
import com.evdevan.xun.health.ring.HealthRingActivity;
import com.evdevan.xun.healthV3.activitys.HealthMainActivity;
import com.evdevan.xun.healthV3.activitys.HealthSummaryActivity;
import com.evdevan.xun.healthV3.activitys.SportMainActivity;
import com.evdevan.xun.sportsV3.activitys.SportReportEntryActivity;
import com.evdevan.xun.sportsV3.activitys.SportReportWeekActivity;
import com.evdevan.xun.sportsV3.views.CoincideBarChart;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The health report, the outdoor report, the health overview, the health and sport pages and the ring's day (nothing in the tree starts them: opened by their intents after the login). */
@RunWith(RobolectricTestRunner.class)
public class HealthReportsTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void logIn() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.press("Allow"); // the screen asks for storage first
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 15000);
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theReportsDayPageShowsTodaysStepsAndThePreviousDays() throws Exception {
        walker.open(new Intent(app, ReportActivity.class).putExtra("sign", "step").putExtra("target_step", 8000)
                .putExtra("eid", "EW20000000000001"));
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("6700");
        }, 10000);
        walker.press("arrow_left");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("7540");
        }, 10000);
        assertTrue(walker.visibleTexts().contains(app.getString(R.string.report_day_steps_detail, "301", "4.5")));
    }

    @Test
    public void theOutdoorDayPageShowsTodaysTimeOutsideAndThePreviousDays() throws Exception {
        walker.open(new Intent(app, OutSideMainActivity.class).putExtra("eid", "EW20000000000001"));
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(app.getString(R.string.outside_duration_minutes, 65));
        }, 10000);
        walker.press("arrow_left");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(app.getString(R.string.outside_duration_minutes, 75));
        }, 10000);
        assertTrue(walker.visibleTexts().contains(app.getString(R.string.outside_activity_duration, 50)));
    }

    /** The outdoor report's week two weeks back (the watch's days outdoors are today and yesterday): no records, its seven days shown empty. */
    @Test
    public void theOutdoorWeekWithoutRecordsShowsItsSevenDays() throws Exception {
        walker.open(new Intent(app, OutSideMainActivity.class).putExtra("eid", "EW20000000000001"));
        walker.press("week_text");
        java.util.function.BooleanSupplier drawn = () -> {
            walker.settle();
            com.github.mikephil.newcharting.charts.BarChart chart = walker.current().findViewById(R.id.bar_chart_outside);
            return chart != null && chart.getData() != null;
        };
        assertTrue(walker.describe(), CloudTestSupport.await(drawn, 10000));
        walker.press("arrow_left");
        walker.press("arrow_left");
        assertTrue(walker.describe(), CloudTestSupport.await(drawn, 10000));
    }

    /** The health overview (nothing in the tree starts it) shows the cloud's snapshot; its report card lists the sport reports. */
    @Test
    public void theHealthSummarysReportCardOpensTheSportReportsWeek() throws Exception {
        walker.open(HealthSummaryActivity.class);
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("6700");
        }, 10000));
        walker.press("report_info_container");
        assertTrue(walker.current() instanceof SportReportEntryActivity);
        // the cloud's report list (/hsdata/V2/hcxl/reportList): its latest week's days, then the week's report
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return ((TextView) walker.current().findViewById(R.id.tv_sport_report_week_time)).getText().length() > 0;
        }, 10000));
        walker.press("cl_sport_report_week_entry");
        assertTrue(walker.current() instanceof SportReportWeekActivity);
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return ((CoincideBarChart) walker.current().findViewById(R.id.rectangle_view)).getEntries().size() == 7;
        }, 10000));
    }

    /** The health page (HealthMainActivity) and the sport page (SportMainActivity) lay out their one page: the snapshot's steps, the latest week report's days. */
    @Test
    public void theHealthAndSportPagesShowTheirPage() throws Exception {
        walker.open(HealthMainActivity.class);
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("6700");
        }, 10000));
        walker.open(SportMainActivity.class);
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            TextView week = walker.current().findViewById(R.id.new_sport_health_weekreport_content);
            return week != null && week.isShown() && week.getText().length() > 0;
        }, 10000));
    }

    /** The ring's day (HealthRingActivity) shows the day's steps against the watch's target (/hsdata/hcxl/healthyData: the steps an hour). */
    @Test
    public void theRingsDayShowsTodaysStepsAndTarget() throws Exception {
        walker.open(new Intent(app, HealthRingActivity.class).putExtra("eid", "EW20000000000001"));
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("6700") && walker.visibleTexts().contains("268.00");
        }, 10000));
    }

    /** The ring's arrows move its day: back two days (no steps: 0 against the target), then forward to today and no further. */
    @Test
    public void theRingsArrowsMoveTheDayUpToToday() throws Exception {
        walker.open(new Intent(app, HealthRingActivity.class).putExtra("eid", "EW20000000000001"));
        java.util.Calendar day = java.util.Calendar.getInstance();
        String today = (day.get(java.util.Calendar.MONTH) + 1) + app.getString(R.string.health_month) + day.get(java.util.Calendar.DAY_OF_MONTH) + app.getString(R.string.health_day);
        day.add(java.util.Calendar.DAY_OF_YEAR, -2);
        walker.press("iv_pre_day");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("7540");
        }, 10000));
        walker.press("iv_pre_day");
        assertTrue(walker.describe(), walker.visibleTexts().contains((day.get(java.util.Calendar.MONTH) + 1) + app.getString(R.string.health_month)
                + day.get(java.util.Calendar.DAY_OF_MONTH) + app.getString(R.string.health_day)));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return !walker.visibleTexts().contains("7540") && !walker.visibleTexts().contains("null /") && walker.visibleTexts().contains("8000 步");
        }, 10000));
        walker.press("iv_next_day");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("7540");
        }, 10000));
        walker.press("iv_next_day");
        walker.press("iv_next_day");
        assertTrue(walker.describe(), walker.visibleTexts().contains(today));
    }

    /** The ring's target button (the function table's health target_step_setting) opens the step target (StepSettingActivity): the target saved (60031) is the ring's; back closes the ring. */
    @Test
    public void theRingsTargetButtonSavesANewTargetAndBackClosesTheRing() throws Exception {
        try (java.io.OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"health\":{\"onoff\":\"1\",\"target_step_setting\":{\"onoff\":\"1\"}}}}"
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        walker.open(new Intent(app, HealthRingActivity.class).putExtra("eid", "EW20000000000001"));
        walker.press("iv_step_setting");
        app.deleteFile("appCfg.cfg");
        assertTrue(walker.describe(), walker.current() instanceof com.evdevan.xun.health.monitor.StepSettingActivity);
        walker.press("tv_50");
        walker.press("tv_ok");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof HealthRingActivity && walker.visibleTexts().contains("16000 步");
        }, 10000));
        android.app.Activity ring = walker.current();
        walker.press("bar_back");
        assertTrue(ring.isFinishing());
    }
}
