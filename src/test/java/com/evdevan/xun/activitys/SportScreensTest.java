package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The Me tab's sport row (the function table's new_sport): today's steps (the cloud's day while the watch does not answer), the ranks, the runs, the steps page, the challenges, the settings saved with the cloud. */
@RunWith(RobolectricTestRunner.class)
public class SportScreensTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;
    @Rule
    public TestName name = new TestName();

    @Before
    public void setUp() throws Exception {
        // the runs' paging case runs on a copy of the stand-in's data in which the watch has twelve runs, one a day: two pages
        cloud = name.getMethodName().equals("theRunsListShowsEachRunOnceWhileItsNextPageLoads")
                ? CloudTestSupport.startWithData(data -> {
                    net.minidev.json.JSONArray runs = (net.minidev.json.JSONArray) ((net.minidev.json.JSONObject) ((net.minidev.json.JSONObject) data.get("health")).get("EW20000000000001")).get("runs");
                    for (int day = 13; day > 3; day--) {
                        net.minidev.json.JSONObject run = new net.minidev.json.JSONObject();
                        run.put("timestamp", "202612" + String.format("%02d", day) + "073000000");
                        run.put("stime", "202612" + String.format("%02d", day) + "070000000");
                        run.put("etime", "202612" + String.format("%02d", day) + "073000000");
                        run.put("distance", "1000");
                        run.put("type", "1");
                        runs.add(run);
                    }
                })
                : CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"new_sport\":{\"onoff\":\"1\"}}}".getBytes(StandardCharsets.UTF_8));
        }
    }

    @After
    public void tearDown() throws Exception {
        app.deleteFile("appCfg.cfg");
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private void login() throws Exception {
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

    @Test
    public void whileTheWatchDoesNotAnswerTheSportPageShowsTheCloudsDay() throws Exception {
        login();
        // the watch's own count (e2e 334) fails: its steps, kilometres and calories are the cloud's day (/v2/getDaySteps)
        cloud.failNext(30011, -200);
        walker.press("Me");
        walker.press(app.getString(2131889345));
        assertEquals(SportActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("6700") && walker.visibleTexts().contains("4.0") && walker.visibleTexts().contains("268");
        }, 10000));
    }

    @Test
    public void theSportPageOpensTheRanksTheRunsTheStepsTheChallengesAndTheSettings() throws Exception {
        login();
        walker.press("Me");
        walker.press(app.getString(2131889345));
        assertEquals(SportActivity.class, walker.current().getClass());
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("6700");
        }, 10000);
        // the app's estimate of the kilometres, its unit cut off into a view of its own
        assertTrue(walker.describe(), walker.visibleTexts().contains("3.92") && walker.visibleTexts().contains(app.getString(R.string.str_kilo_unit)));
        // the snapshot's ranks open the rank pages, its run the watch's runs (/steps/v2/getSportSteps)
        walker.press("rl_rank");
        assertEquals(SportRankActivity.class, walker.current().getClass());
        assertTrue(walker.visibleTexts().toString(), walker.visibleTexts().contains(app.getString(R.string.sprot_walking_text, "6100")));
        walker.back();
        walker.press("rl_running");
        assertEquals(SportRunningActivity.class, walker.current().getClass());
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("3.10" + app.getString(R.string.str_kilo_unit))
                    && walker.visibleTexts().contains(app.getString(R.string.s_phone_today));
        }, 10000);
        walker.back();
        walker.press("rl_steps_total");
        assertEquals(SportStepsActivity.class, walker.current().getClass());
        assertTrue(walker.visibleTexts().contains("6700"));
        walker.back();
        walker.press("rl_challenge");
        assertEquals(SportChallActivity.class, walker.current().getClass());
        // the stand-in's medals; one opens its details
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Seven days running");
        }, 10000);
        assertTrue(walker.visibleTexts().contains("First 10000 steps"));
        walker.press("rl_challenge");
        assertEquals(SportChallDetailActivity.class, walker.current().getClass());
        walker.back();
        walker.back();
        // the settings: the steps switch goes to the cloud (60031) and, taken, is kept
        walker.press("imgbtn_settings");
        assertEquals(SportSettingActivity.class, walker.current().getClass());
        String before = app.getStringValue("EW20000000000001setps_setting", "1");
        walker.press("steps_switch");
        CloudTestSupport.await(() -> {
            walker.settle();
            return !before.equals(app.getStringValue("EW20000000000001setps_setting", "1"));
        }, 10000);
    }

    @Test
    public void theRunsListShowsEachRunOnceWhileItsNextPageLoads() throws Exception {
        login();
        // the watch's runs, opened as the sport page's run row opens them
        android.content.Intent runs = new android.content.Intent(app, SportRunningActivity.class);
        runs.putExtra("watchEid", app.getCurUser().getFocusWatch().getEid());
        walker.open(runs);
        assertEquals(walker.describe(), SportRunningActivity.class, walker.current().getClass());
        androidx.recyclerview.widget.RecyclerView list = walker.current().findViewById(R.id.recyc_running);
        // the first page: ten runs, each under its day
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return list.getAdapter().getItemCount() == 20;
        }, 10000));
        assertTrue(list.canScrollVertically(1));
        // the finger takes the list to its end (the last row asks for the next page), back up and down again before the page comes
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        CloudTestSupport.await(() -> {
            walker.settle();
            return list.getAdapter().getItemCount() > 20;
        }, 10000);
        walker.settle();
        // the second page's two runs come in once
        assertEquals(24, list.getAdapter().getItemCount());
    }
}
