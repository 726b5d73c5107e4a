package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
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

/** The Me tab's steps row (the function table's campaign_steps with ranks): today's steps, the steps page and the daily target saved with the cloud. */
@RunWith(RobolectricTestRunner.class)
public class StepsRankTest {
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
            out.write("{\"Version\":\"2\",\"SW760\":{\"campaign_steps\":{\"onoff\":\"1\",\"supportRanks\":{\"value\":\"1\"}}}}"
                    .getBytes(StandardCharsets.UTF_8));
        }
    }

    @After
    public void tearDown() throws Exception {
        app.deleteFile("appCfg.cfg");
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private void openStepsRanks() throws Exception {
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
        walker.press("Me");
        walker.press(app.getString(2131888482));
        assertEquals(stepsRankActivity.class, walker.current().getClass());
        walker.press(app.getString(android.R.string.ok)); // the phone has no step sensor: the notice's OK
    }

    @Test
    public void theStepsRowShowsTodaysStepsAndSavesANewTarget() throws Exception {
        openStepsRanks();
        // today's steps of the stand-in's watch
        TextView steps = walker.current().findViewById(R.id.stepsText);
        CloudTestSupport.await(() -> {
            walker.settle();
            return steps.getText().toString().startsWith("6700/");
        }, 10000);
        walker.press("steps_this");
        assertEquals(StepsActivity.class, walker.current().getClass());
        assertTrue(walker.visibleTexts().contains("6700"));
        assertTrue(walker.visibleTexts().contains(app.getString(R.string.sport_switch_current_nextday_steps_target,
                app.getStringValue("EW20000000000001steps_target_level", "8000"))));
        walker.back();
        walker.press("settings_steps");
        walker.press("steps_target_layout");
        assertEquals(StepsTargetActivity.class, walker.current().getClass());
        walker.press("steps_target_confirm");
        // the target goes to the cloud (60031) and, taken, is kept and shown
        CloudTestSupport.await(() -> {
            walker.settle();
            return app.getStringValue("EW20000000000001steps_target_level", null) != null;
        }, 10000);
        String target = app.getStringValue("EW20000000000001steps_target_level", null);
        assertNotNull(target);
        assertTrue(walker.visibleTexts().contains(app.getString(R.string.steps_target_format, target)));
    }

    @Test
    public void thePhonesStepsBringTheFamilyRanksWhoseFirstIsShared() throws Exception {
        // the phone has a step counter (the device's): its first reading of the day asks the cloud for the family's ranks
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) app.getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor counter = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_STEP_COUNTER);
        org.robolectric.Shadows.shadowOf(sensors).addSensor(counter);
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        openStepsRanks();
        org.robolectric.Shadows.shadowOf(sensors).sendSensorEventToListeners(
                org.robolectric.shadows.SensorEventBuilder.newBuilder(counter, new float[] {1200}).build());
        // the ranks come and the loading ends: the watch's 6700 steps rank first, shared on the family ranks page
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.dialog() == null;
        }, 15000);
        assertTrue(walker.press("steps_share"));
        assertEquals(ShareFamilyRanksActivity.class, walker.current().getClass());
        assertEquals("Xiaoming", ((TextView) walker.current().findViewById(R.id.rank1_name)).getText().toString());
        assertTrue(walker.visibleTexts().contains("Xiaoming"));
    }

    @Test
    public void theAreaRanksPageShowsTheDayAndTheWeek() throws Exception {
        openStepsRanks();
        walker.press("steps_rank_areas");
        assertEquals(RanksAreasActivity.class, walker.current().getClass());
        android.webkit.WebView page = walker.current().findViewById(R.id.RanksView);
        assertTrue(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl().endsWith("/dash?curType=0&EID=EW20000000000001"));
        walker.press("tab_week");
        assertTrue(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl().endsWith("/dash?curType=1&EID=EW20000000000001"));
    }
}
