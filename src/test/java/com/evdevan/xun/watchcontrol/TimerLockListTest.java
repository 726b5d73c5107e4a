package com.evdevan.xun.watchcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.watchcontrol.activity.TimerLockActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The timed lock list (a BaseQuickAdapter list) shows the lock times the cloud keeps for the watch. */
@RunWith(RobolectricTestRunner.class)
public class TimerLockListTest {
    private CloudStandIn cloud;

    @After
    public void tearDown() throws Exception {
        RuntimeEnvironment.getApplication().deleteFile("appCfg.cfg");
        java.lang.reflect.Field config = com.evdevan.xun.utils.ConfigData.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
        // the control service keeps the case's application (a new one each case) in a static
        java.lang.reflect.Field service = com.evdevan.xun.watchcontrol.service.WatchControlService.class.getDeclaredField("mService");
        service.setAccessible(true);
        service.set(null, null);
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theListShowsEachLockTimeOfTheWatch() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        ScreenWalker walker = new ScreenWalker();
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

        walker.open(TimerLockActivity.class);
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("21:30~07:00");
        }, 10000);
        List<String> texts = walker.visibleTexts();
        // the watch's three lock times, not the screen's two defaults
        assertTrue(texts.contains("08:00~11:30"));
        assertTrue(texts.contains("14:00~16:30"));
        assertTrue(texts.contains("21:30~07:00"));
        assertEquals(3, texts.stream().filter(t -> t.contains("~")).count());
    }

    @Test
    public void theWhitelistsAddPlaceholderListsTheWatchsApps() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        // the function table's watch control (a downloaded table) puts it on the Me tab
        try (java.io.OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"watch_control\":{\"onoff\":\"1\"}}}".getBytes());
        }
        ScreenWalker walker = new ScreenWalker();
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
        walker.press("Me");
        walker.press(app.getString(com.evdevan.xun.R.string.watch_control));
        // the whitelist takes the watch's apps (80141) that the control page holds once the cloud has answered
        assertTrue(walker.describe(), CloudTestSupport.await(() -> walker.press("cv_app_whitelist")
                && walker.current() instanceof com.evdevan.xun.watchcontrol.activity.AppWhiteListActivity, 15000));
        // the list's last cell, the add placeholder
        androidx.recyclerview.widget.RecyclerView cells = walker.current().findViewById(com.evdevan.xun.R.id.rv);
        assertTrue(ScreenWalker.tap(cells.getChildAt(cells.getChildCount() - 1)));
        walker.settle();
        assertEquals(com.evdevan.xun.watchcontrol.activity.AppWhiteAddActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("Weather"));
    }

    @Test
    public void aSecondTapOnSaveKeepsTheWhitelistedApp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        try (java.io.OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"watch_control\":{\"onoff\":\"1\"}}}".getBytes());
        }
        ScreenWalker walker = new ScreenWalker();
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
        walker.press("Me");
        walker.press(app.getString(com.evdevan.xun.R.string.watch_control));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> walker.press("cv_app_whitelist")
                && walker.current() instanceof com.evdevan.xun.watchcontrol.activity.AppWhiteListActivity, 15000));
        // Weather let through: picked on the add screen and saved once
        openWhitelistAdd(walker);
        assertTrue(walker.press("id_7f0a186f"));
        assertTrue(walker.press("btn_long_save"));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof com.evdevan.xun.watchcontrol.activity.AppWhiteListActivity
                    && walker.visibleTexts().contains("Weather");
        }, 10000));
        // the add screen again, nothing left to pick: save tapped twice before the cloud answers
        openWhitelistAdd(walker);
        android.view.View save = walker.current().findViewById(com.evdevan.xun.R.id.btn_long_save);
        assertTrue(ScreenWalker.tap(save));
        ScreenWalker.tap(save);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof com.evdevan.xun.watchcontrol.activity.AppWhiteListActivity;
        }, 10000));
        // the whitelist as the cloud keeps it, on the screen opened anew
        assertTrue(walker.press("btn_back"));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> walker.press("cv_app_whitelist")
                && walker.current() instanceof com.evdevan.xun.watchcontrol.activity.AppWhiteListActivity, 15000));
        androidx.recyclerview.widget.RecyclerView cells = walker.current().findViewById(com.evdevan.xun.R.id.rv);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return cells.getChildCount() > 0;
        }, 10000));
        assertTrue(walker.describe(), walker.visibleTexts().contains("Weather"));
    }

    /** The whitelist's last cell, the add placeholder, opens the add screen. */
    private static void openWhitelistAdd(ScreenWalker walker) {
        androidx.recyclerview.widget.RecyclerView cells = walker.current().findViewById(com.evdevan.xun.R.id.rv);
        assertTrue(ScreenWalker.tap(cells.getChildAt(cells.getChildCount() - 1)));
        walker.settle();
        assertEquals(com.evdevan.xun.watchcontrol.activity.AppWhiteAddActivity.class, walker.current().getClass());
    }
}
