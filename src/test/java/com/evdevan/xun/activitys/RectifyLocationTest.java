package com.evdevan.xun.activitys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.amap.api.maps.MapView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.correction.CorrectionDetailActivity;
import com.evdevan.xun.correction.CorrectionLogActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The map tab's locate card after the card's Refresh located the watch: the position's correction and its log, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RectifyLocationTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void aFreshPositionMovedOnTheCorrectionMapIsSent() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("share_pref_privacy_prompt", 1);
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.press("Allow"); // the screen asks for storage first
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 15000));
        walker.press("Location");
        // the card's Refresh asks the watch for its position now (e2e 100), which the cloud then gives as its last (50031)
        walker.press("action_right_btn");
        walker.press("tv_refresh");
        String located = walker.current().getString(com.evdevan.xun.R.string.real_location);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(located);
        }, 15000));
        walker.press("action_right_btn");
        // the card corrects only a position younger than 5 minutes: the location authorisation the cloud holds, then the correction
        walker.press("layout_location");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof RectifyLocationAMapActivity;
        }, 15000));
        // a drag moves the map, whose centre is the corrected place
        long t = SystemClock.uptimeMillis();
        MapView map = walker.current().findViewById(com.evdevan.xun.R.id.amap_map);
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 160, 140, 0));
        walker.settle();
        walker.press("finish");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> { // the cloud's answer: the correction is taken
            walker.settle();
            return walker.dialog() != null;
        }, 15000));
        assertTrue(walker.visibleTexts().contains(walker.current().getString(com.evdevan.xun.R.string.dialog_text_rectify_submit)));
        walker.press("confirm_button");
        walker.settle();
        assertFalse(walker.current() instanceof RectifyLocationAMapActivity);
        // the correction log lists the correction sent, and its map button opens its detail
        walker.press("layout_location");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof RectifyLocationAMapActivity;
        }, 15000));
        walker.press("btn_log");
        assertTrue(walker.describe(), walker.current() instanceof CorrectionLogActivity);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press("n6");
        }, 15000));
        assertTrue(walker.describe(), walker.current() instanceof CorrectionDetailActivity);
    }
}
