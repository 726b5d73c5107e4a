package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The watch's volume and WiFi screens, reached from the Me tab's watch manager: what the cloud holds, and a change kept by it; the move from an old watch's lists. */
@RunWith(RobolectricTestRunner.class)
public class WatchSetupScreensTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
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
        walker.press("Me");
        walker.press(app.getString(2131890667));
    }

    @After
    public void tearDown() {
        app.deleteFile("appCfg.cfg");
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private boolean shows(String text, boolean shown) throws InterruptedException {
        return CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(text) == shown;
        }, 15000);
    }

    @Test
    public void aNewVibrateLevelIsSavedWithTheCloudAndReadBack() throws Exception {
        walker.press("layout_ring_vibrate");
        assertEquals(VolumeActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows(app.getString(R.string.volume_config_vibrate_weak), true));
        walker.press("volume_config_vibrate_item");
        walker.press(app.getString(R.string.volume_config_vibrate_off));
        walker.press(app.getString(R.string.name_title_ok));
        walker.back();
        app.deletValue("EW20000000000001volumevibrate");
        walker.press("layout_ring_vibrate");
        assertTrue(walker.describe(), shows(app.getString(R.string.volume_config_vibrate_off), true));
    }

    @Test
    public void aDeletedWifiNetworkIsGoneFromTheCloud() throws Exception {
        walker.press("id_7f0a0ed9");
        assertEquals(WatchWifiActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("Home WiFi", true));
        walker.press("edit_btn");
        walker.press("select_icon");
        walker.press("done_btn");
        walker.back();
        walker.press("id_7f0a0ed9");
        assertTrue(walker.describe(), shows("Home WiFi", false));
        assertFalse(walker.describe(), walker.visibleTexts().contains("Home WiFi"));
    }

    @Test
    public void onAWatchOfTheNewerWifiTypeTheNetworksAreScannedAndOneRenamedIsKeptByTheCloud() throws Exception {
        // the Wi-Fi page goes by the watch's "Txx" version: a downloaded table gives SW760 type 2 from T30 on, and the
        // watch runs T35 as the update screens set it (the stand-in's "1.0.0" with a Txx would move other walks' version gates)
        try (java.io.OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"watch_wifi\":{\"onoff\":\"1\",\"wifi_type\":[{\"begin\":\"T30\",\"value\":\"2\"}]}}}".getBytes());
        }
        app.getCurUser().getFocusWatch().setVerCur("SW760_T35_1.0.0");
        walker.press("id_7f0a0ed9");
        assertEquals(WatchWifiActivity2.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("Home WiFi", true));
        walker.press("bottom_tv");
        assertEquals(WatchWifiListActivity.class, walker.current().getClass());
        walker.press("tvConfirm"); // the Wi-Fi authorisation; then the watch's scan (e2e 506)
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().stream().anyMatch(t -> t.startsWith("Home WiFi")); // the scan's row of a network already set
        }, 15000));
        walker.back();
        walker.press("row_view"); // the row of Home WiFi
        assertEquals(WatchWifiAddActivity.class, walker.current().getClass());
        walker.type("wifi_add_name", "Study WiFi");
        walker.press("wifi_add_confirm");
        assertTrue(walker.describe(), shows("Study WiFi", true));
        walker.back();
        walker.press("id_7f0a0ed9");
        assertTrue(walker.describe(), shows("Study WiFi", true));
    }

    @Test
    public void theManualWifiListsRefreshButtonWorksAgainAfterItsScan() throws Exception {
        walker.open(new android.content.Intent(RuntimeEnvironment.getApplication(), WatchWifiListActivity.class).putExtra("searchWifiType", 2));
        walker.press("tvConfirm"); // the Wi-Fi authorisation; then the watch's scan (e2e 506)
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().stream().anyMatch(t -> t.startsWith("Home WiFi"));
        }, 15000));
        walker.press("search_wifi_refresh_btn");
        android.view.View refresh = walker.current().findViewById(R.id.search_wifi_refresh_btn);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return refresh.isClickable();
        }, 15000));
        assertEquals(android.view.View.GONE, walker.current().findViewById(R.id.search_wifi_refresh_progressbar).getVisibility());
    }

    @Test
    public void theRemoteLossTurnedOnIsKeptByTheCloudAndReadBack() throws Exception {
        walker.press("id_7f0a0ed3");
        assertEquals(WRemoteLossActivity.class, walker.current().getClass());
        walker.press("switch_on_off");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return "1".equals(app.getStringValue("EW20000000000001remote_loss", ""));
        }, 15000));
        // the next open takes the state from the cloud, not from the app's copy
        walker.back();
        app.setValue("EW20000000000001remote_loss", "0");
        walker.press("id_7f0a0ed3");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return "1".equals(app.getStringValue("EW20000000000001remote_loss", ""));
        }, 15000));
    }

    /** Nothing in the tree starts the search: by its intent. The cloud finds the unbound watch by its SIM number (20311); its row hands the IMEI back. */
    @Test
    public void aWatchIsFoundByItsSimNumber() throws Exception {
        SearchWatchListActivity search = (SearchWatchListActivity) walker.open(new android.content.Intent(app, SearchWatchListActivity.class)
                .putExtra("watch_id", "EW20000000000001"));
        walker.type("search_edit", "13900000002");
        walker.press("search_btn");
        assertTrue(walker.describe(), shows("Xiaohong", true));
        walker.press("Xiaohong");
        assertEquals("860000000000003", org.robolectric.Shadows.shadowOf(search).getResultIntent().getStringExtra("imei"));
    }

    /**
     * The WeChat notice binding (its watch manager card is hidden by the code for every watch): by its intent. Its QR code comes
     * from the notice service; its manager lists the watch's WeChat users, and a user's notices turned off stay off there.
     */
    @Test
    public void theWechatNoticeBindingShowsItsCodeAndItsUsersWhoseNoticesTheCloudKeeps() throws Exception {
        WechatNoticeBindActivity bind = (WechatNoticeBindActivity) walker.open(WechatNoticeBindActivity.class);
        java.lang.reflect.Field loaded = WechatNoticeBindActivity.class.getDeclaredField("qrLoaded");
        loaded.setAccessible(true);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            try {
                return loaded.getBoolean(bind);
            } catch (IllegalAccessException e) {
                return false;
            }
        }, 15000));
        walker.press("wechat_bind_manager_mcv");
        assertEquals(WechatBindManagerActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("Grandpa", true));
        walker.press("cb_wechatuserenable");
        walker.settle();
        walker.back();
        walker.press("wechat_bind_manager_mcv");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            android.view.View check = walker.current().findViewById(R.id.cb_wechatuserenable);
            return check != null && org.robolectric.Shadows.shadowOf(check.getBackground()).getCreatedFromResId() == R.drawable.btn_checkbox_unchecked_mtrl_m;
        }, 15000));
    }

    @Test
    public void theMoveFromAnOldWatchListsTheWatchesWithTheirModelsFromTheCloud() throws Exception {
        walker.back();
        walker.press("id_7f0a0afc");
        walker.press("cl_migrate");
        assertEquals(com.evdevan.xun.WatchChange.XunWatchChangeDeviceListActivity.class, walker.current().getClass());
        // the binding server's models by serial number (/binding/watchBrandList): the data file's name of the watch's type
        assertTrue(walker.describe(), shows("Kids watch 7", true));
        assertTrue(walker.visibleTexts().contains("Xiaoming"));
        // the migration's list that the watch-change flow would open (nothing in the tree starts it) asks the same server
        String info = "{\"data\":{\"sourceDeviceList\":[{\"eid\":\"EW20000000000001\",\"deviceType\":\"SW760\",\"deviceVersion\":\"1.0.0\","
                + "\"machSerialNo\":\"SW760/000000001\",\"status\":1,\"subStatus\":1}]}}";
        walker.open(new android.content.Intent(app, com.evdevan.xun.WatchChange.WatchChangeDeviceListActivity.class).putExtra("watchInfoData", info));
        assertTrue(walker.describe(), shows("Xiaoming", true));
    }

    @Test
    public void aNewWatchThatMustBeUpgradedFirstTurnsTheMoveIntoTheUpgradeView() throws Exception {
        // the new watch (targetDevice) is too old to take the data (subStatus 2), the old watch is not
        String info = "{\"data\":{\"targetDevice\":{\"eid\":\"EW20000000000002\",\"deviceType\":\"SW760\",\"deviceVersion\":\"1.0.0\","
                + "\"machSerialNo\":\"SW760/000000002\",\"status\":1,\"subStatus\":2},"
                + "\"sourceDeviceList\":[{\"eid\":\"EW20000000000001\",\"deviceType\":\"SW760\",\"deviceVersion\":\"1.0.0\","
                + "\"machSerialNo\":\"SW760/000000001\",\"status\":1,\"subStatus\":1}]}}";
        walker.open(new android.content.Intent(app, com.evdevan.xun.WatchChange.WatchChangeDeviceListActivity.class).putExtra("watchInfoData", info));
        assertTrue(walker.describe(), shows("Xiaoming", true));
        Thread.sleep(700); // the list takes no tap within 600 ms of the one before
        walker.press("watch_item_layout");
        assertEquals(walker.describe(), com.evdevan.xun.WatchChange.WatchChangeDeviceListActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("升级手表"));
    }

    @Test
    public void aSpamSmsWithNoSpaceOpensWithItWholeAsTheTitle() throws Exception {
        com.evdevan.xun.beans.NoticeMsgData sms = new com.evdevan.xun.beans.NoticeMsgData();
        sms.setTime("10690000");
        sms.setSortKey("20261201090000000");
        walker.open(new android.content.Intent(RuntimeEnvironment.getApplication(), SpamSmsActivity.class).putExtra("spam_sms", sms));
        assertEquals(SpamSmsActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("10690000"));
    }

    @Test
    public void screensNothingStartsOpenByTheirIntents() throws Exception {
        android.content.Context c = RuntimeEnvironment.getApplication();
        walker.open(QrcodeWechatGroupActivity.class);
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.wechat_group_title)));
        walker.open(new android.content.Intent(c, WatchChangeFirstSetActivity.class).putExtra("EID", "EW20000000000001"));
        assertTrue(walker.describe(), walker.visibleTexts().contains("Xiaoming"));
        walker.open(new android.content.Intent(c, WhitePhoneListOtherRelationshipSet.class).putExtra("isWholeBind", false)
                .putExtra("watch_id", "EW20000000000001").putExtra("attri", 8).putExtra("number", "13800000000"));
        assertEquals(16, ((android.widget.ListView) walker.current().findViewById(R.id.other_relation_listv)).getAdapter().getCount());
        // the older spam page that started it stays out of the build
        com.evdevan.xun.beans.NoticeMsgData sms = new com.evdevan.xun.beans.NoticeMsgData();
        sms.setTime("10690000 09:00\nYou won a prize");
        sms.setSortKey("20261201090000000");
        walker.open(new android.content.Intent(c, SpamSmsActivity.class).putExtra("spam_sms", sms));
        assertTrue(walker.describe(), walker.visibleTexts().contains("You won a prize"));
        // the move options, with the extras the watch-change notice and WatchRemoveFlow give
        com.evdevan.xun.WatchChange.WatchChangeData move = new com.evdevan.xun.WatchChange.WatchChangeData();
        move.setOldWatchEid("EW20000000000001");
        move.setNewWatchEid("EW20000000000001");
        walker.open(new android.content.Intent(c, com.evdevan.xun.WatchChange.WatchMoveOptionActivity.class).putExtra("WatchMoveData", move)
                .putExtra("isWatchMoveCloudOnly", false).putExtra("isWatchRemoveWatch", true).putExtra("moveId", 1));
        assertTrue(walker.describe(), walker.current().findViewById(R.id.btn_start_migration).isShown());
    }
}
