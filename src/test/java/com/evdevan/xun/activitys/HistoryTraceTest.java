package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Polyline;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.welderex.wear.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The history trace from the map tab: the day's route from the cloud, and another day chosen in its date picker. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTraceTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    @org.junit.Rule
    public org.junit.rules.TestName test = new org.junit.rules.TestName();

    @Before
    public void setUp() throws Exception {
        // a copy of the data file without the watch's trace, as a person gives it (README)
        cloud = test.getMethodName().equals("withTheBaiduMapADayWithoutTraceShowsThatItHasNone")
                ? CloudTestSupport.startWithData(data -> ((net.minidev.json.JSONObject) data.get("trace")).remove("EW20000000000001"))
                : CloudStandIn.start(CloudTestSupport.freePort());
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("share_pref_privacy_prompt", 1);
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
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

    /** The points of the longest route line on the screen's map. */
    private int routePoints() {
        int most = 0;
        for (Object overlay : ((MapView) walker.current().findViewById(R.id.id_7f0a00e6)).getMap().getOverlays()) {
            if (overlay instanceof Polyline) {
                most = Math.max(most, ((Polyline) overlay).getPoints().size());
            }
        }
        return most;
    }

    private int awaitRoute(int points) throws InterruptedException {
        CloudTestSupport.await(() -> {
            walker.settle();
            return routePoints() == points;
        }, 15000);
        return routePoints();
    }

    @Test
    public void theDaysRouteShowsAndAnotherDayIsChosenInThePicker() throws Exception {
        walker.press("cardHistoryTrace");
        assertTrue(walker.describe(), walker.current() instanceof HistoryTraceActivity);
        // today: home to school in three points
        assertEquals(3, awaitRoute(3));

        walker.press("tv_title_layout");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof DatePickerDialog && picker.isShowing());
        // yesterday: five points (on the first of a month the picker shows only today's month: today again)
        java.time.LocalDate yesterday = java.time.LocalDate.now().minusDays(1);
        boolean thisMonth = yesterday.getMonth() == java.time.LocalDate.now().getMonth();
        tapDay(picker, thisMonth ? yesterday.getDayOfMonth() : 1);
        assertFalse(picker.isShowing());
        assertEquals(thisMonth ? 5 : 3, awaitRoute(thisMonth ? 5 : 3));
        // the first point of the day, as the screen writes an address (without spaces)
        assertTrue(walker.visibleTexts().contains("BeijingDongchengJingshanFrontStreet4"));
    }

    @Test
    public void withTheBaiduMapChosenTheTraceCardOpensTheBaiduTracePage() throws Exception {
        // the map tab reads the chosen map when it is made: the app starts again with the saved session
        ((BralalorApp) RuntimeEnvironment.getApplication()).setIntValue("change_map", 2);
        walker.open(WelcomeActivity.class);
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 15000);
        walker.press("cardHistoryTrace");
        assertTrue(walker.describe(), walker.current() instanceof HistoryTraceBaiduActivity);
        // today's page of the Baidu trace
        assertEquals(walker.describe(), RuntimeEnvironment.getApplication().getString(R.string.today_trace), ((android.widget.TextView) walker.current().findViewById(R.id.date_text)).getText().toString());
    }

    @Test
    public void withTheBaiduMapADayWithoutTraceShowsThatItHasNone() throws Exception {
        ((BralalorApp) RuntimeEnvironment.getApplication()).setIntValue("change_map", 2);
        walker.open(WelcomeActivity.class);
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 15000);
        walker.press("cardHistoryTrace");
        assertTrue(walker.describe(), walker.current() instanceof HistoryTraceBaiduActivity);
        // today's trace asked of the cloud comes back empty: the page's bottom says so
        android.widget.TextView status = walker.current().findViewById(R.id.distanceText);
        String none = RuntimeEnvironment.getApplication().getString(R.string.history_loadnodata);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return none.contentEquals(status.getText());
        }, 15000));
    }

    /** Nothing in the tree starts the trace setting page: by its intent. */
    @Test
    public void theTraceMonitorTurnedOnIsSavedWithTheCloud() throws Exception {
        walker.open(HistorySettingv2Activity.class);
        walker.press("history_track_toggle");
        // the warning's confirm button
        walker.press("String 7f1103f8");
        walker.press("top_btn_back");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return "1".equals(((BralalorApp) RuntimeEnvironment.getApplication()).getStringValue("EW20000000000001track_monitor_onoff", "0"));
        }, 15000));
    }

    /** Taps a day of the month the picker shows (this month), as a finger would. */
    private static void tapDay(Dialog picker, int day) {
        View calendar = picker.findViewById(com.welderex.wear.R.id.calendarView);
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calendar.layout(0, 0, 700, calendar.getMeasuredHeight());
        View days = ((ViewGroup) calendar).getChildAt(0);
        days.layout(0, 0, 700, days.getMeasuredHeight());
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        int lead = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int rows = (int) Math.ceil((lead + first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)) / 7.0);
        int index = lead + day - 1;
        float x = (index % 7 + 0.5f) * days.getWidth() / 7f;
        float y = (index / 7 + 0.5f) * days.getHeight() / rows;
        long t = SystemClock.uptimeMillis();
        days.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        days.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
