package com.evdevan.xun.sportsV3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.activitys.ShareStepsActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.sportsV3.activitys.SportRecordDetailActivity;
import com.evdevan.xun.sportsV3.activitys.SportReportListActivity;
import com.evdevan.xun.sportsV3.activitys.SportReportMonthActivity;
import com.evdevan.xun.sportsV3.activitys.SportReportWeekActivity;
import com.evdevan.xun.sportsV3.newSportHealth.activity.LessonActivity;
import com.evdevan.xun.sportsV3.newSportHealth.activity.NewSportChallActivity;
import com.evdevan.xun.sportsV3.newSportHealth.activity.NewSportRankActivity;
import com.evdevan.xun.sportsV3.newSportHealth.activity.NewSportStepsActivity;
import com.evdevan.xun.sportsV3.views.CoincideBarChart;
import com.welderex.wear.BarEntryData;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/**
 * The sport tab's week and month reports: the cloud's latest report of each opens from the tab and charts its days' steps, the
 * week reports' list; the course card; a sport record's detail; the sport-only page's ranks, medals and steps.
 */
@RunWith(RobolectricTestRunner.class)
public class SportReportTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;
    @Rule
    public TestName name = new TestName();

    @Before
    public void setUp() throws Exception {
        // the route and pace cases run on a copy of the stand-in's data with a run (5, its pace and speed) and a ride (8), and a track for these and the running test
        cloud = name.getMethodName().contains("Route") || name.getMethodName().contains("Pace")
                ? CloudTestSupport.startWithData(data -> {
                    net.minidev.json.JSONArray records = (net.minidev.json.JSONArray) ((net.minidev.json.JSONObject) ((net.minidev.json.JSONObject) data.get("health")).get("EW20000000000001")).get("records");
                    net.minidev.json.JSONArray track = new net.minidev.json.JSONArray();
                    track.add("116.4000,39.9000");
                    track.add("116.4010,39.9010");
                    track.add("116.4020,39.9015");
                    for (Object r : records) {
                        if (Integer.valueOf(4).equals(((net.minidev.json.JSONObject) r).get("id"))) {
                            ((net.minidev.json.JSONObject) r).put("loc", track);
                        }
                    }
                    records.add(net.minidev.json.JSONValue.parse("{\"id\":5,\"sporttype\":5,\"value\":\"1200\",\"duration\":\"400\",\"distance\":\"1200\","
                            + "\"avgVelocity\":\"333\",\"avgspeed\":\"10.8\",\"step\":\"1500\",\"calorie\":\"60\",\"stime\":\"20261213170000000\"}"));
                    records.add(net.minidev.json.JSONValue.parse("{\"id\":6,\"sporttype\":8,\"value\":\"3000\",\"duration\":\"900\",\"distance\":\"3000\","
                            + "\"avgVelocity\":\"12\",\"calorie\":\"80\",\"stime\":\"20261213180000000\"}"));
                    ((net.minidev.json.JSONObject) records.get(records.size() - 2)).put("loc", track);
                    ((net.minidev.json.JSONObject) records.get(records.size() - 1)).put("loc", track);
                })
                : CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
    }

    /** Logs in (with a downloaded function table when one is given) and opens the sport tab. */
    private void openSportTab(String table) throws Exception {
        if (table != null) {
            try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
                out.write(table.getBytes(StandardCharsets.UTF_8));
            }
        }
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
        walker.press("Health and sport");
    }

    private void openReports() throws Exception {
        openSportTab(null);
        CloudTestSupport.await(() -> {
            walker.settle();
            return app.getStringValue("EW20000000000001report_list_week", null) != null
                    && app.getStringValue("EW20000000000001report_list_month", null) != null;
        }, 10000);
    }

    @After
    public void tearDown() throws Exception {
        // the function table's one shared ConfigData keeps what a table set (health_v2 off, campaign_steps) where the
        // next table leaves the key out: start the next case with a new one, as a new start of the app does; and drop the
        // case's table, which code of the case still running after it (its new_sport came back) read into that new one
        app.deleteFile("appCfg.cfg");
        java.lang.reflect.Field instance = com.evdevan.xun.utils.ConfigData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private List<BarEntryData> bars(int chart) throws InterruptedException {
        CloudTestSupport.await(() -> {
            walker.settle();
            return !((CoincideBarChart) walker.current().findViewById(chart)).getEntries().isEmpty();
        }, 10000);
        return ((CoincideBarChart) walker.current().findViewById(chart)).getEntries();
    }

    @Test
    public void theWeekReportChartsEachDayOfTheWeek() throws Exception {
        openReports();
        walker.press("new_sport_health_weekreport");
        assertEquals(SportReportWeekActivity.class, walker.current().getClass());
        List<BarEntryData> days = bars(R.id.rectangle_view);
        assertEquals(7, days.size());
        // the stand-in's data is yesterday's (7540 steps, 38 minutes) and today's (6700, 31): the latest week holds today
        LocalDate today = LocalDate.now();
        assertEquals(6700, days.get(today.getDayOfWeek().getValue() - 1).getValue());
        boolean monday = today.getDayOfWeek() == DayOfWeek.MONDAY;
        assertEquals(monday ? "31" : "69", ((TextView) walker.current().findViewById(R.id.total_sports_duration_time)).getText().toString());
    }

    @Test
    public void theWeekReportListsTheCloudsWeeks() throws Exception {
        openReports();
        walker.press("new_sport_health_weekreport");
        bars(R.id.rectangle_view);
        walker.press("week_report_list");
        assertEquals(SportReportListActivity.class, walker.current().getClass());
        // the weeks the cloud listed, grouped by the month of their first day (str_sport_report_date_month)
        RecyclerView weeks = walker.current().findViewById(R.id.rv_report_list_content);
        assertTrue(weeks.getAdapter().getItemCount() > 0);
        // the month's row lays out its weeks (the return button took the screen's height); a week opens on the week report
        walker.settle();
        RecyclerView monthWeeks = weeks.getChildAt(0).findViewById(R.id.sport_report_list_item_content);
        assertTrue(ScreenWalker.tap(monthWeeks.getChildAt(0)));
        walker.settle();
        assertEquals(walker.describe(), SportReportWeekActivity.class, walker.current().getClass());
        assertEquals(7, bars(R.id.rectangle_view).size());
    }

    @Test
    public void theCourseCardOpensTheSportCourses() throws Exception {
        openSportTab(null);
        walker.press("new_sport_health_course");
        assertEquals(LessonActivity.class, walker.current().getClass());
        WebView course = walker.current().findViewById(R.id.sport_course_web_view);
        assertTrue(Shadows.shadowOf(course).getLastLoadedUrl().contains("/sport/home"));
    }

    @Test
    public void aSportRecordOpensItsDetail() throws Exception {
        openSportTab(null);
        walker.press("new_sport_health_mytasksrecords");
        // the rope skipping record of the stand-in (98 jumps): the row opens its detail (recordDetail)
        CloudTestSupport.await(() -> {
            walker.settle();
            return shownText(walker.current().getWindow().getDecorView(), "98") != null;
        }, 10000);
        pressRow("98");
        assertEquals(SportRecordDetailActivity.class, walker.current().getClass());
        CloudTestSupport.await(() -> {
            walker.settle();
            return shownText(walker.current().findViewById(R.id.rope_skip_count), "98") != null;
        }, 10000);
        assertTrue(shownText(walker.current().findViewById(R.id.rope_skip_count), "98") != null);
    }

    /** The watch's sit-up test and running test records open their detail (recordDetail), with the heart rate as a line. */
    @Test
    public void theTestRecordsOpenTheirDetail() throws Exception {
        openSportTab(null);
        walker.press("new_sport_health_mytasksrecords");
        String sitUps = app.getString(2131890839);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press(sitUps);
        }, 10000));
        assertEquals(SportRecordDetailActivity.class, walker.current().getClass());
        // the sit-up test's score 85
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return shownText(walker.current().getWindow().getDecorView(), "85") != null;
        }, 10000));
        assertTrue(walker.current().findViewById(R.id.heart_rate_chart) instanceof com.github.mikephil.newcharting.charts.LineChart);
        walker.back();
        // the running test asks for the sport track's authorisation first; its score 88
        walker.press(app.getString(2131889175));
        assertEquals(SportRecordDetailActivity.class, walker.current().getClass());
        walker.press("同意");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return shownText(walker.current().getWindow().getDecorView(), "88") != null;
        }, 10000));
        assertTrue(walker.current().findViewById(R.id.heart_rate_chart) instanceof com.github.mikephil.newcharting.charts.LineChart);
    }

    /** A run's, a ride's and the running test's track draws its route on the map, as the list's row opens the record. */
    @Test
    public void aRunDrawsItsRouteOnTheMap() throws Exception {
        assertTrue(routeDrawn(5, 5, false));
    }

    @Test
    public void aRideDrawsItsRouteOnTheMap() throws Exception {
        assertTrue(routeDrawn(8, 6, false));
    }

    @Test
    public void theRunningTestDrawsItsRouteOnTheMap() throws Exception {
        assertTrue(routeDrawn(9, 4, true));
    }

    /** A run's average pace (333 s a kilometre) shows as a pace, its average speed (10.8) as it came. */
    @Test
    public void aRunShowsItsPaceInThePaceRow() throws Exception {
        openRecord(5, 5, false);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return shownText(walker.current().findViewById(R.id.dataTvAvePace), "5'33\"") != null;
        }, 10000));
        assertTrue(shownText(walker.current().findViewById(R.id.dataTvAveSpeed), "10.8") != null);
    }

    /** Logs in and opens a record's detail by the intent its list row sends, agreeing to the sport track's authorisation. */
    private void openRecord(int type, int id, boolean test) throws Exception {
        openSportTab(null);
        android.content.Intent detail = new android.content.Intent(app, SportRecordDetailActivity.class);
        detail.putExtra("record_type", type);
        detail.putExtra("id", id);
        detail.putExtra("is_test", test);
        detail.putExtra("test_content", test ? "1" : null);
        walker.open(detail);
        assertEquals(SportRecordDetailActivity.class, walker.current().getClass());
        walker.press("同意");
    }

    /** Whether the record's map comes to hold a line (its route) once the record is shown. */
    private boolean routeDrawn(int type, int id, boolean test) throws Exception {
        openRecord(type, id, test);
        return CloudTestSupport.await(() -> {
            walker.settle();
            com.baidu.mapapi.map.MapView map = mapIn(walker.current().getWindow().getDecorView());
            return map != null && map.getMap().getOverlays().stream().anyMatch(o -> o instanceof com.baidu.mapapi.map.Polyline);
        }, 10000);
    }

    private static com.baidu.mapapi.map.MapView mapIn(View v) {
        if (v instanceof com.baidu.mapapi.map.MapView) {
            return (com.baidu.mapapi.map.MapView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            com.baidu.mapapi.map.MapView found = mapIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theMonthReportChartsEachDayOfTheMonth() throws Exception {
        openReports();
        walker.press("new_sport_health_monthreport");
        assertEquals(SportReportMonthActivity.class, walker.current().getClass());
        List<BarEntryData> days = bars(R.id.step_target_chart);
        assertEquals(LocalDate.now().lengthOfMonth(), days.size());
        assertEquals(6700, days.get(LocalDate.now().getDayOfMonth() - 1).getValue());
    }

    @Test
    public void aWatchWithoutHealthV2ShowsTheStepsPageWithTodaysStepsAndSharesThem() throws Exception {
        openSportTab("{\"Version\":\"2\",\"SW760\":{\"health_v2\":{\"onoff\":\"0\"},"
                + "\"campaign_steps\":{\"onoff\":\"1\",\"supportRanks\":{\"value\":\"0\"}}}}");
        CloudTestSupport.await(() -> {
            walker.settle();
            TextView steps = walker.current().findViewById(R.id.steps_text);
            return steps != null && steps.isShown() && "6700".equals(steps.getText().toString());
        }, 10000);
        assertEquals("6700", ((TextView) walker.current().findViewById(R.id.steps_text)).getText().toString());
        // the share button opens the share card with the page's steps
        walker.press("btn_share");
        assertEquals(walker.describe(), ShareStepsActivity.class, walker.current().getClass());
        assertEquals("6700", ((TextView) walker.current().findViewById(R.id.day_share_steps_x1)).getText().toString());
    }

    @Test
    public void theSportPageOpensTheRanksTheChallengeMedalsAndTheSteps() throws Exception {
        openSportTab("{\"Version\":\"2\",\"SW760\":{\"health_v2\":{\"onoff\":\"0\"},\"new_sport\":{\"onoff\":\"1\"}}}");
        // the rank card shows the watch's share from the cloud's sport snapshot, then opens its ranks
        assertEquals("85", textOf(R.id.rank1txt, "85"));
        walker.press("rank_layout");
        assertEquals(NewSportRankActivity.class, walker.current().getClass());
        assertEquals("6100", textOf(R.id.average_steps_text, "6100"));
        walker.back();
        walker.press("challenge_layout");
        assertEquals(NewSportChallActivity.class, walker.current().getClass());
        CloudTestSupport.await(() -> {
            walker.settle();
            return ((RecyclerView) walker.current().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2;
        }, 10000);
        assertEquals(2, ((RecyclerView) walker.current().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // the steps card opens the day's steps (the steps service's getDaySteps)
        walker.back();
        walker.press("step_layout");
        assertEquals(NewSportStepsActivity.class, walker.current().getClass());
        assertEquals("6700", textOf(R.id.step_count, "6700"));
    }

    /** Ranks that hold only the running entry (type "2"), as the sport page's rank card sends them: that page, the only one, shows its stats. */
    @Test
    public void aRankPageOfTheRunningEntryAloneShowsItsStats() throws Exception {
        openSportTab(null);
        walker.open(new android.content.Intent(app, NewSportRankActivity.class)
                .putExtra("latestrank", "[{\"type\":\"2\",\"rank\":\"0.62\",\"selfSteps\":\"6700\",\"averageSteps\":\"7200\",\"weight\":\"30\","
                        + "\"height\":\"130\",\"rangerank\":\"6000-8000\",\"lamination\":[{\"k\":\"6000-8000\",\"v\":\"31\"}]}]")
                .putExtra("watchEid", "EW20000000000001"));
        assertEquals(NewSportRankActivity.class, walker.current().getClass());
        assertEquals("7200", textOf(R.id.average_steps_text, "7200"));
        assertEquals("6700", textOf(R.id.self_steps_text, "6700"));
    }

    private String textOf(int id, String expected) throws InterruptedException {
        CloudTestSupport.await(() -> {
            walker.settle();
            TextView v = walker.current().findViewById(id);
            return v != null && expected.equals(v.getText().toString());
        }, 10000);
        return ((TextView) walker.current().findViewById(id)).getText().toString();
    }

    /** A shown view with this text. */
    private static View shownText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the list row that shows this text (a RecyclerView's row takes the click, not its text). */
    private void pressRow(String text) {
        View v = shownText(walker.current().getWindow().getDecorView(), text);
        org.junit.Assert.assertNotNull(walker.describe(), v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        assertTrue(ScreenWalker.tap(v));
        walker.settle();
    }
}
