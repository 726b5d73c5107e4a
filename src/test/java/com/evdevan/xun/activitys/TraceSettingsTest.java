package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.historyTrace.TraceMainBaiduActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The trace settings of a watch whose downloaded function table gives it trace type 3, opened from the history trace and from the Baidu trace screen. */
@RunWith(RobolectricTestRunner.class)
public class TraceSettingsTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"trace\":{\"onoff\":\"1\",\"type\":\"3\"}}}".getBytes(StandardCharsets.UTF_8));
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
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theTrackMonitorTurnedOnIsSavedWithTheCloud() throws Exception {
        walker.press("cardHistoryTrace");
        walker.press("listbtn_ly");
        assertEquals(HistorySettingActivity.class, walker.current().getClass());
        walker.press("btn_switch");
        walker.press("leftmenu");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return "1".equals(app.getStringValue("EW20000000000001track_monitor_onoff", "0"));
        }, 15000));
    }

    /** Nothing in the tree starts the Baidu trace screen: by its intent. */
    @Test
    public void theBaiduTraceScreenShowsTheDayOnceTheMonitorIsOnAndClosesWithItOff() throws Exception {
        Activity trace = walker.open(TraceMainBaiduActivity.class);
        // the monitor off: only the retry button; turned on in the settings, the retry loads the day
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return trace.findViewById(R.id.btnRetry).isShown() && !trace.findViewById(R.id.next_point).isShown();
        }, 15000));
        walker.open(HistorySettingActivity.class);
        walker.press("btn_switch");
        walker.press("leftmenu");
        assertTrue(walker.press("btnRetry"));
        TextView station = trace.findViewById(R.id.station_text);
        // today's first point: its address (without spaces) in the station line, a ScrollingTextView
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return station.getText().toString().equals("BeijingDongchengJingshanFrontStreet4");
        }, 15000));
        // the day before: five points on the seek bar, the next one a street of that day only
        walker.press("pre_day");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return ((SeekBar) trace.findViewById(R.id.seek_bar)).getMax() == 4;
        }, 15000));
        walker.press("next_point");
        assertEquals("BeijingDongchengJingshanEastStreet1", station.getText().toString());
        // the settings: with the monitor turned off there the screen closes
        walker.press("imageView6");
        walker.press("btn_switch");
        walker.press("leftmenu");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return trace.isFinishing();
        }, 15000));
    }
}
