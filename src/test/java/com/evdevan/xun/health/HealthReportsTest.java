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
import com.evdevan.xun.healthV3.activitys.HealthSummaryActivity;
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

/** The health report, the outdoor report and the health overview (nothing in the tree starts them: opened by their intents after the login). */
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
        walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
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
}
