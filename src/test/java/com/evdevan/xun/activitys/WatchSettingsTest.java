package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brarovia.ui_component.cardview.XunArrowCardView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.dataSharing.activity.MobileDataSharingActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.watchPasswordUnlock.activitys.WatchPasswordUnlockScanResultActivity;
import com.evdevan.xun.watchPasswordUnlock.activitys.WatchPasswordUnlockScanedActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The watch's settings screens, opened from the Me tab after logging in: what the cloud holds for the watch, and a silence period, super power saving and the system update's auto update saved with it. */
@RunWith(RobolectricTestRunner.class)
public class WatchSettingsTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
        com.evdevan.xun.HostSetup.retrofitAsOnAndroid(); // the data sharing consent's replies touch its views: on the main thread, as on Android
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
        app.deleteFile("appCfg.cfg");
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theWatchManagerShowsTheWatchsSmsFilterFromTheCloud() throws Exception {
        walker.press("Me");
        walker.press(app.getString(2131890667));
        Activity screen = walker.current();
        assertEquals(WatchManagerActivity.class, screen.getClass());
        XunArrowCardView smsFilter = screen.findViewById(2131365592);
        CloudTestSupport.await(() -> {
            walker.settle();
            return app.getString(2131887454).contentEquals(smsFilter.getArrowTextView().getText());
        }, 15000);
        assertTrue(smsFilter.isShown());
        assertEquals(app.getString(2131887454), smsFilter.getArrowTextView().getText().toString());
    }

    @Test
    public void aNewSilencePeriodIsSavedWithTheCloudAndListedFromIt() throws Exception {
        walker.press("Me");
        walker.press(app.getString(2131890673));
        Activity list = walker.current();
        assertEquals(SilenceVolumeActivity.class, list.getClass());
        walker.press("iv_class_on_off");
        walker.press("iv_hand_move_on_select");
        walker.press("add_hand_move_time");
        Activity edit = walker.current();
        assertEquals(SilenceModeActivity.class, edit.getClass());
        walker.press("settingLinerlayout_silence_time_repeat");
        walker.press("Monday");
        walker.press("Mk");
        walker.press("title_right_text");
        walker.press("save_btn");
        CloudTestSupport.await(() -> {
            walker.settle();
            return list.isFinishing();
        }, 15000);

        app.setValue("EW20000000000001refuse_class_distrub", "");
        walker.press(app.getString(2131890673));
        Activity again = walker.current();
        LinearLayout rows = again.findViewById(R.id.hand_move_list_layout);
        CloudTestSupport.await(() -> {
            walker.settle();
            return rows.getChildCount() == 4;
        }, 15000);
        assertEquals(4, rows.getChildCount());
    }

    @Test
    public void superPowerSavingIsTurnedOnWithTheCloud() throws Exception {
        walker.press("Me");
        walker.press(app.getString(2131891029));
        assertEquals(SuperPowerSavingActivity.class, walker.current().getClass());
        walker.press("super_power_saving_switch");
        CloudTestSupport.await(() -> {
            walker.settle();
            return app.getIntValue("EW20000000000001super_power_saving", 0) == 1;
        }, 10000);
        assertTrue(((android.widget.Switch) walker.current().findViewById(R.id.super_power_saving_switch)).isChecked());
    }

    @Test
    public void theSystemUpdatesAutoUpdateIsTurnedOffWithTheCloud() throws Exception {
        walker.press("Me");
        walker.press(app.getString(2131887475));
        assertEquals(SystemUpdateActivity.class, walker.current().getClass());
        // the watch's version from the cloud's device info
        assertTrue(walker.visibleTexts().toString(), walker.visibleTexts().stream().anyMatch(s -> s.endsWith("1.0.0")));
        CloudTestSupport.await(() -> {
            walker.settle();
            return app.getIntValue("EW20000000000001watch_auto_upgrade", -1) == 1;
        }, 10000);
        walker.press("btn_auto_update");
        CloudTestSupport.await(() -> {
            walker.settle();
            return app.getIntValue("EW20000000000001watch_auto_upgrade", -1) == 0;
        }, 10000);
    }

    @Test
    public void theSystemUpdateOffersTheNewerFirmwareOfTheUpdateServer() throws Exception {
        walker.press("Me");
        walker.press(app.getString(2131887475));
        assertEquals(SystemUpdateActivity.class, walker.current().getClass());
        // after the device info the update server (ota/watch/update) offers 1.1.0 to the watch on 1.0.0, and describes 1.0.0 (verinfo)
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(app.getString(R.string.watch_update_result));
        }, 15000));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current().findViewById(R.id.btn_watch_desc).isShown();
        }, 15000));
    }

    @Test
    public void theDataSharingRowShowsTheConsentTheCloudKeepsAndWithdrawsIt() throws Exception {
        // the function table's data_sharing shows the Me tab's data sharing row (a downloaded table)
        try (java.io.OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"data_sharing\":{\"onoff\":\"1\"}}}".getBytes());
        }
        walker.press("Me");
        walker.press(app.getString(2131887373));
        assertEquals(walker.describe(), MobileDataSharingActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Share the watch's data with the mobile operator");
        }, 15000));
        ImageView state = walker.current().findViewById(R.id.iv_sharing_state);
        assertEquals(2131232139, shadowOf(state.getDrawable()).getCreatedFromResId()); // the consent the data file gives
        walker.press("switch_data_share"); // withdrawn at once, without a dialog
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return shadowOf(state.getDrawable()).getCreatedFromResId() == 2131232138;
        }, 15000));
        // a new screen shows the consent the cloud kept, not the one the app keeps
        app.setValue("data_share_info_cmcc_61520", "");
        Activity first = walker.current();
        walker.open(MobileDataSharingActivity.class);
        assertTrue(walker.describe(), first != walker.current());
        ImageView again = walker.current().findViewById(R.id.iv_sharing_state);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return again.getDrawable() != null && shadowOf(again.getDrawable()).getCreatedFromResId() == 2131232138;
        }, 15000));
    }

    @Test
    public void theWatchsAboutPageShowsItsImei() throws Exception {
        walker.press("Me");
        walker.press(app.getString(2131886434));
        assertEquals(WatchAboutActivity.class, walker.current().getClass());
        assertTrue(walker.visibleTexts().contains("860000000000001"));
    }

    @Test
    public void aWatchVersionOf21CharactersOpensTheAboutPage() throws Exception {
        app.getCurUser().getFocusWatch().setVerCur("SW760_V1.0.0_20261201");
        walker.press("Me");
        walker.press(app.getString(2131886434));
        assertEquals(WatchAboutActivity.class, walker.current().getClass());
        assertTrue(walker.visibleTexts().contains("860000000000001"));
    }

    @Test
    public void aWatchVersionOf21CharactersOpensTheSystemUpdate() throws Exception {
        app.getCurUser().getFocusWatch().setVerCur("SW760_V1.0.0_20261201");
        walker.press("Me");
        walker.press(app.getString(2131887475));
        assertEquals(SystemUpdateActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().stream().anyMatch(s -> s.endsWith("261201")));
    }

    @Test
    public void theWatchsPasswordUnlockShowsTheCodeOfTheWatchsQrCode() throws Exception {
        // the function table's reset_password type 2 shows the watch manager's unlock row (a downloaded table)
        try (java.io.OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"reset_password\":{\"password_type\":[{\"begin\":\"0\",\"value\":\"2\"}]}}}".getBytes());
        }
        walker.press("Me");
        walker.press(app.getString(2131890667));
        walker.press("layout_watch_password_unlock");
        walker.press("btn_verify_code");
        Thread.sleep(1100); // the scan button drops a tap within a second of the last one
        walker.press("btn_scan");
        walker.press("Allow");
        Activity scan = walker.current();
        assertEquals(walker.describe(), WatchPasswordUnlockScanedActivity.class, scan.getClass());
        // the watch's code: its JSON, AES-CBC under the EID's first 16 characters (key and IV), in Base64, then 24 characters holding its IMEI
        String key = "EW20000000000001".substring(0, 16);
        String json = "{\"action\":\"reset_password_V2\",\"code\":\"4821\",\"expired\":\"300\",\"timestamp\":\""
                + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + "\"}";
        String code = android.util.Base64.encodeToString(AESUtil.encryptAESCBC(json, key, key), android.util.Base64.NO_WRAP);
        android.widget.FrameLayout camera = scan.findViewById(R.id.scan_container);
        ((com.huawei.hms.hmsscankit.RemoteView) camera.getChildAt(0)).seeCodeForTest(code + "860000000000001" + "0000000==");
        walker.settle();
        assertEquals(walker.describe(), WatchPasswordUnlockScanResultActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().containsAll(java.util.Arrays.asList("4", "8", "2", "1")));
    }
}
