package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brarovia.ui_component.basic.XunSwitchButton;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.HostSetup;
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

/** The Me tab's watch screens of the first half of the activitys (collision reminder, app manager, Alipay) and the app's more settings. */
@RunWith(RobolectricTestRunner.class)
public class AppScreensTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
        HostSetup.retrofitAsOnAndroid();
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
    }

    @After
    public void tearDown() throws Exception {
        app.deleteFile("appCfg.cfg");
        java.lang.reflect.Field config = com.evdevan.xun.utils.ConfigData.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
        com.miui.tsmclient.se.SeServiceStandIn.reset();
    }

    private boolean holds(java.util.function.BooleanSupplier done) throws InterruptedException {
        return CloudTestSupport.await(() -> {
            walker.settle();
            return done.getAsBoolean();
        }, 15000);
    }

    @Test
    public void theCollisionReminderIsTurnedOnWithTheCloudAndComesBackOnTheNextOpen() throws Exception {
        walker.press("String 7f120ec8");
        assertEquals(CollisionSettingActivity.class, walker.current().getClass());
        walker.press("switch_function_status");
        assertTrue(walker.describe(), holds(() -> walker.current().findViewById(R.id.ll_add_do_not_disturb_mode).getVisibility() == View.VISIBLE));
        walker.back();
        app.setValue("EW20000000000001collision_reminder_timerlist_onoff", "0");
        walker.press("String 7f120ec8");
        assertTrue(walker.describe(), holds(() -> walker.current().findViewById(R.id.ll_add_do_not_disturb_mode).getVisibility() == View.VISIBLE));
    }

    /** The switch of the app manager's first row. */
    private XunSwitchButton firstRowSwitch() {
        RecyclerView list = walker.current().findViewById(2131366983);
        return list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(2131362304);
    }

    @Test
    public void theAppManagerListsTheWatchsAppsAndHidesOne() throws Exception {
        walker.press(app.getString(R.string.app_manager));
        walker.press("confirm_button");
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().contains("Weather")));
        assertTrue(firstRowSwitch().isChecked());
        assertTrue(ScreenWalker.tap(firstRowSwitch()));
        assertTrue(holds(walker::answered));
        // the list read again from the cloud holds the app hidden
        walker.back();
        walker.press(app.getString(R.string.app_manager));
        assertTrue(walker.describe(), holds(() -> firstRowSwitch() != null && !firstRowSwitch().isChecked()));
    }

    @Test
    public void theAppManagersLaterFormsListTheWatchsAppsAndOpenAnAppsDetailAndTimeLimits() throws Exception {
        // the function table's app manager type 1 (a downloaded table): the second form
        downloadTable("{\"app_manager\":{\"onoff\":\"1\",\"type\":{\"value\":\"1\"}}}");
        walker.press(app.getString(R.string.app_manager));
        walker.press("confirm_button");
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().contains("Weather")));
        walker.press("Weather");
        assertEquals(com.evdevan.xun.WatchAppControl.activitys.WatchAppControlDetailV2Activity.class, walker.current().getClass());
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().contains("Weather")));
        walker.back();
        walker.back();
        // type 2: the third form, its list by category, an app's permissions and its daily limits
        downloadTable("{\"app_manager\":{\"onoff\":\"1\",\"type\":{\"value\":\"2\"}}}");
        walker.press(app.getString(R.string.app_manager));
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().contains("Weather")));
        walker.press("Weather");
        assertEquals(com.evdevan.xun.appManagerAndControl.activitys.WatchAppControlV3DetailActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().contains("Location")));
        walker.press("limit_usage_item");
        assertEquals(com.evdevan.xun.appManagerAndControl.activitys.WatchAppControlV3TSettingActivity.class, walker.current().getClass());
        androidx.recyclerview.widget.RecyclerView times = walker.current().findViewById(R.id.recyclerView);
        times.scrollToPosition(times.getAdapter().getItemCount() - 1);
        walker.settle();
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.watch_app_custom_time)));
    }

    @Test
    public void theSecondAppManagerClosesItsWaitWhenTheWatchsAppListFails() throws Exception {
        downloadTable("{\"app_manager\":{\"onoff\":\"1\",\"type\":{\"value\":\"1\"}}}");
        walker.press(app.getString(R.string.app_manager));
        assertEquals(com.evdevan.xun.WatchAppControl.activitys.WatchAppControlV2Activity.class, walker.current().getClass());
        cloud.failNext(60051, -201); // the watch's app list, asked once the consent is given
        walker.press("confirm_button");
        assertTrue(walker.describe(), holds(() -> walker.dialog() == null
                && app.getString(R.string.request_timeout).equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()))));
    }

    @Test
    public void theScreenTimeListsTheWatchsAppsAndOpensOnesDetail() throws Exception {
        // the Me tab's screen time row (Duration_control) opens it with no extras
        walker.open(com.evdevan.xun.appManagerAndControl.activitys.WatchUsageDurationActivity.class);
        walker.press("confirm_button");
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().contains("Weather")));
        walker.press("Weather");
        assertEquals(com.evdevan.xun.appManagerAndControl.activitys.WatchUsageDurationDetailActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().contains("Weather")));
        // its limit row opens the daily limits
        walker.press("limitLayout");
        assertEquals(com.evdevan.xun.appManagerAndControl.activitys.WatchAppControlV3TSettingActivity.class, walker.current().getClass());
    }

    @Test
    public void theScreenTimesWeekAndDayTabsSwitchItsChart() throws Exception {
        walker.open(com.evdevan.xun.appManagerAndControl.activitys.WatchUsageDurationActivity.class);
        walker.press("confirm_button");
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().contains("Weather")));
        walker.press("rl_week");
        android.app.Activity screen = walker.current();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.seven_chart_view).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.id_7f0a0786).getVisibility());
        walker.press("rl_day");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_7f0a0786).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.seven_chart_view).getVisibility());
    }

    @Test
    public void theOperationModeOpensByItsIntentAndTheLowPowerScreenFromTheWatchManager() throws Exception {
        // nothing in the tree starts OperationMode
        walker.open(OperationMode.class);
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.operation_mode)));
        walker.back();
        // the watch manager's low-power row opens it on a watch whose function table has low-power disabling and no long battery
        downloadTable("{\"support_lowpower_disable\":{\"onoff\":\"1\"}}");
        walker.press("Me");
        walker.press("String 7f1211eb");
        walker.press("id_7f0a0f2d");
        assertEquals(com.evdevan.xun.activitys.LowPowerDisableActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.low_power_disable)));
    }

    private void downloadTable(String sw760) throws Exception {
        try (java.io.OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write(("{\"Version\":\"2\",\"SW760\":" + sw760 + "}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        java.lang.reflect.Field config = com.evdevan.xun.utils.ConfigData.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
    }

    @Test
    public void thePowerSavingsAppUsageRowShowsTheWatchsAnswer() throws Exception {
        walker.press("String 7f120f96");
        walker.press("setting_app_useage");
        assertEquals(AppDurationActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().contains("Used 25 minutes today")));
    }

    @Test
    public void theAppUsageOfAWatchWithoutItShowsNoEndlessLoading() throws Exception {
        // a watch whose function table has no app usage (a downloaded table): the screen, by its intent, asks nothing
        downloadTable("{}");
        walker.open(AppDurationActivity.class);
        assertTrue(walker.describe(), holds(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof com.welderex.wear.LoadingDialog2 && d.isShowing())));
    }

    @Test
    public void theMoreSettingsAboutRowShowsTheAppsVersion() throws Exception {
        walker.press("tv_title_menu");
        walker.press("about_item");
        assertEquals(AppAboutInfoActivity.class, walker.current().getClass());
        // the function table in force: the cloud's (version 2), downloaded at the login
        assertTrue(walker.describe(), ((android.widget.TextView) walker.current().findViewById(R.id.tv_app_version)).getText().toString().endsWith(" VN2"));
    }

    @Test
    public void theWatchAboutPagesApnRowBuildsTheWatchsSettingMessage() throws Exception {
        walker.press(app.getString(R.string.app_about_watch));
        assertEquals(WatchAboutActivity.class, walker.current().getClass());
        walker.press("apn_config_item");
        assertEquals(APNConfigActivity.class, walker.current().getClass());
        walker.type("phone_edit", "13900000000");
        walker.type("imei_edit", "860000000000001");
        walker.type("apn_edit", "cmnet");
        walker.type("apn_password_edit", "80");
        walker.press("send_btn");
        // the fields pass the screen's checks: it asks before the message goes to the phone's SMS app
        assertTrue(walker.describe(), walker.dialog() != null && walker.visibleTexts().contains(app.getString(2131886401)));
    }

    @Test
    public void theWatchAboutPagesUnbindRowAndThePagesNothingStartsShowTheirContent() throws Exception {
        walker.press(app.getString(R.string.app_about_watch));
        walker.press("unbind_watch");
        assertEquals(WebViewActivity.class, walker.current().getClass());
        assertTrue(walker.visibleTexts().contains(app.getString(R.string.unbindWatch)));
        // nothing in the tree starts these: by their intent, with the extras their code reads
        String eid = app.getCurUser().getFocusWatch().getEid();
        walker.open(new Intent(app, AegisMedicalActivity.class).putExtra("watch_id", eid).putExtra("type", 2));
        assertTrue(walker.visibleTexts().contains(app.getString(R.string.ill_house_title_name)));
        walker.open(new Intent(app, SimCertiWebActivity.class).putExtra("url", "http://127.0.0.1:1/certi"));
        assertEquals(SimCertiWebActivity.class, walker.current().getClass());
    }

    @Test
    public void anOrderOfThePayServiceGoesToTheCashierWithItsChannelsAndStaysUnpaidUntilATestPaysIt() throws Exception {
        // nothing in the tree starts it: by its intent, with the order's code and check code
        walker.open(new Intent(app, com.evdevan.xun.pay.activity.OrderActivity.class).putExtra("EID", "EW20000000000001")
                .putExtra("order_id", "O1").putExtra("check_code", "C1"));
        java.lang.reflect.Field channels = com.evdevan.xun.pay.activity.OrderActivity.class.getDeclaredField("payChannels");
        channels.setAccessible(true);
        Object order = walker.current();
        // the pay service's order, unpaid: its time to pay runs down
        assertTrue(walker.describe(), holds(() -> {
            try {
                return walker.visibleTexts().contains("Space watch face") && ((java.util.List<?>) channels.get(order)).size() == 2;
            } catch (IllegalAccessException e) {
                return false;
            }
        }));
        assertTrue(walker.describe(), walker.visibleTexts().contains("Xiaoming"));
        String time = ((android.widget.TextView) walker.current().findViewById(R.id.order_pay_time_tv)).getText().toString();
        assertTrue(time, time.matches(" ?\\d+: ?\\d+"));
        walker.press("order_pay_btn");
        assertEquals(com.evdevan.xun.pay.activity.CashierActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().containsAll(java.util.Arrays.asList(app.getString(2131889844), app.getString(2131889846))));
        // paid by this test's own call: back from the cashier, the order screen reloads it on resuming, closed
        com.miui.tsmclient.se.SeServiceStandIn.getInstance().markPaid("O1");
        walker.back();
        assertEquals(com.evdevan.xun.pay.activity.OrderActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().contains(app.getString(R.string.pay_is_closed))));
    }

    @Test
    public void anOrderThePayServiceDoesNotKnowIsToldAndItsPayButtonKeepsTheOrderScreen() throws Exception {
        // an order code the pay service has no order under: its query fails
        walker.open(new Intent(app, com.evdevan.xun.pay.activity.OrderActivity.class).putExtra("EID", "EW20000000000001")
                .putExtra("order_id", "O9").putExtra("check_code", "C1"));
        assertTrue(walker.describe(), holds(() -> "订单查询失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        walker.press("order_pay_btn");
        assertEquals(com.evdevan.xun.pay.activity.OrderActivity.class, walker.current().getClass());
    }

    @Test
    public void theNetdisksListTheWatchsFilesWithTheCloudsTokensAndOpenAPressedOneInTheirViewers() throws Exception {
        downloadTable("{\"baidu_netdisk\":{\"onoff\":\"1\"},\"xiaomi_netdisk\":{\"onoff\":\"1\"}}");
        walker.press("Location"); // the Me tab shows the table's rows when it shows again
        walker.press("Me");
        walker.press(app.getString(R.string.baidu_netdisk));
        assertEquals(com.evdevan.xun.netdisk.activity.BaiduNetdiskActivity.class, walker.current().getClass());
        // the netdisk's files by day, from the cloud's token: the stand-in's two pictures of yesterday and today
        assertTrue(walker.describe(), holds(() -> walker.current().findViewById(R.id.group_content_state).getVisibility() == View.VISIBLE));
        walker.press("thumb_iv");
        assertEquals(com.evdevan.xun.netdisk.activity.BaiduNetdiskImageActivity.class, walker.current().getClass());
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) walker.current().findViewById(R.id.vp)).getAdapter().getCount());
        walker.back();
        walker.back();
        walker.press("String 7f1216db");
        assertEquals(com.evdevan.xun.netdisk.activity.XiaomiNetdiskActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), holds(() -> walker.current().findViewById(R.id.netdisk_listGroup).getVisibility() == View.VISIBLE));
        walker.press("thumbnail");
        assertEquals(com.evdevan.xun.netdisk.activity.XiaomiNetdiskImageActivity.class, walker.current().getClass());
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) walker.current().findViewById(R.id.image_preview_vpg)).getAdapter().getCount());
        // a long press on the picture offers to share or save it
        assertTrue(walker.hold("photoview"));
        assertTrue(walker.describe(), walker.popup() instanceof com.welderex.wear.CallOptionPopup);
    }

    @Test
    public void thePushSwitchOfTheMoreSettingsIsKeptByTheCloud() throws Exception {
        walker.press("tv_title_menu");
        assertEquals(AppMoreSettingActivity.class, walker.current().getClass());
        XunSwitchButton push = walker.current().findViewById(R.id.push_switch);
        assertTrue(walker.describe(), holds(push::isChecked));
        assertTrue(ScreenWalker.tap(push));
        assertTrue(holds(() -> ((Number) cloud.getAccount().get("push")).intValue() == 1));
        // the next open takes the setting from the cloud, not from the screen's copy
        walker.back();
        app.setValue("push_manageEP10000000000001", 0);
        walker.press("tv_title_menu");
        XunSwitchButton again = walker.current().findViewById(R.id.push_switch);
        assertTrue(walker.describe(), holds(() -> !again.isChecked()));
    }

    @Test
    public void theWatchsPayPasswordIsCheckedByTheWatchThenSavedAndOpensTheMoneyPage() throws Exception {
        walker.press("String 7f1200f9");
        assertEquals(AlipayActivity.class, walker.current().getClass());
        walker.type("et_inputpwd", "2468"); // the keyboard's digits fill the four boxes
        walker.press("btn_next");
        assertTrue(walker.describe(), holds(() -> walker.current() instanceof AliPayMoneyManageActivity));
        assertEquals("2468", app.getStringValue("EW20000000000001share_pay_pwd", ""));
        // the wallet page names the Alipay version on the watch, as the store's aliPayParam answers it
        android.webkit.WebView web = walker.current().findViewById(R.id.web_view);
        assertTrue(walker.describe(), holds(() -> String.valueOf(org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl()).contains("deviceAlipayVersion=10.3.86")));
    }

    @Test
    public void theHelpCentresFeedbackIsTakenByTheCloud() throws Exception {
        walker.open("com.evdevan.xun.helpv2.UserHelpActivity", new java.util.ArrayList<>());
        walker.press("iv_feedback");
        assertEquals(AppFeedbackActivity.class, walker.current().getClass());
        walker.press("rl_item");
        walker.type("input", "The map opens slowly");
        walker.press("btn_submit");
        assertTrue(walker.describe(), holds(() -> walker.current().findViewById(R.id.cl_content).getVisibility() == View.GONE));
    }

    @Test
    public void aFeedbackThatCannotBeSentClosesItsLoadingDialog() throws Exception {
        walker.open("com.evdevan.xun.helpv2.UserHelpActivity", new java.util.ArrayList<>());
        walker.press("iv_feedback");
        walker.press("rl_item");
        walker.type("input", "The map opens slowly");
        cloud.stop(); // the phone is offline when the feedback goes out: its upload fails
        walker.press("btn_submit");
        assertTrue(walker.describe(), holds(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof com.welderex.wear.LoadingDialog2 && d.isShowing())));
        assertEquals(View.VISIBLE, walker.current().findViewById(R.id.cl_content).getVisibility());
    }

    @Test
    public void theVersionRowShowsTheLatestVersionAndTakesTheCloudsVersionAsTheStores() throws Exception {
        walker.press("tv_title_menu");
        walker.press("version_layout");
        assertEquals(AppVersionUpdateActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.updatetolastestversion)));
        walker.press("btn_action");
        assertEquals(app.getIntValue("app_ver", -1), app.getIntValue("share_pref_update_by_store_version_code", -1));
    }

    @Test
    public void theStoryServiceRowOpensItsPage() throws Exception {
        walker.press("String 7f12134d");
        assertEquals(HelpWebActivity.class, walker.current().getClass());
        android.webkit.WebView web = walker.current().findViewById(R.id.webView);
        String page = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(page, page.contains("ximalaya"));
    }

    @Test
    public void theRepairScreenAsksTheRepairServiceForTheWatchsBinding() throws Exception {
        walker.open(DeviceRepairActivity.class);
        java.lang.reflect.Field name = DeviceRepairActivity.class.getDeclaredField("deviceName");
        name.setAccessible(true);
        Object repair = walker.current();
        assertTrue(walker.describe(), holds(() -> {
            try {
                return "EW20000000000001".equals(name.get(repair));
            } catch (IllegalAccessException e) {
                return false;
            }
        }));
        walker.press("csv_repair_submit");
        assertEquals(RepairCommitActivity.class, walker.current().getClass());
        // its form, like the app's other pages on the cloud's paths, is a plain HTML page there
        String form = org.robolectric.Shadows.shadowOf((android.webkit.WebView) walker.current().findViewById(R.id.wv_repair_commit)).getLastLoadedUrl();
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(form).openConnection();
        assertTrue(page.getContentType(), page.getContentType().startsWith("text/html"));
        String html = new String(page.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html, html.contains("<h1>Repair request</h1>"));
    }
}
