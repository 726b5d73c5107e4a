package com.evdevan.xun.locationProject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.activitys.MapFctSettingActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import net.minidev.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/**
 * The offline location from the map tab's settings, against the cloud stand-in. A class of its own: OfflineFindManager
 * keeps the first Application it is given, so a second case in the same JVM would read another test's values.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineLocationTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private void await(Class<?> screen) throws InterruptedException {
        assertTrue(screen.getSimpleName(), CloudTestSupport.await(() -> {
            walker.settle();
            return screen.isInstance(walker.current());
        }, 15000));
    }

    @Test
    public void theMapSettingsShowTheCloudsOfflineLocationAndItsScreenTurnsItOff() throws Exception {
        // a copy of the stand-in's data in which the watch's offline location is on
        cloud = CloudTestSupport.startWithData(data -> ((JSONObject) ((JSONObject) data.get("offline")).get("EW20000000000001")).put("status", 1));
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.press("Allow"); // the screen asks for storage first
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        await(MainActivity.class);
        walker.press("Location");
        walker.press("card_setting_off"); // the closed panel's card opens it
        walker.press("layout_map_fct_setting");
        await(MapFctSettingActivity.class);
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Opened");
        }, 10000);
        walker.press("layout_offline_location");
        await(OfflineLocationOffActivity.class);
        ToggleButton onOff = walker.current().findViewById(com.evdevan.xun.R.id.offline_switch);
        assertTrue(onOff.isChecked());
        walker.press("offline_switch");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return "0".equals(app.getStringValue("EW20000000000001offline_location_status", ""));
        }, 10000));
        assertEquals(0, cloud.offlineLocation("EW20000000000001").get("status"));
        assertFalse(onOff.isChecked());
    }
}
