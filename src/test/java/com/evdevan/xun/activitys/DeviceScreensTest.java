package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The watch's profile pages, function control, data flow and trace list, reached from the logged-in main screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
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
    }

    @After
    public void tearDown() throws Exception {
        // the next case starts with the bundled function table, as a new start of the app does
        app.deleteFile("appCfg.cfg");
        readTableAfresh();
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private boolean shows(String text) throws InterruptedException {
        return CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(text);
        }, 15000);
    }

    @Test
    public void theProfileSetsTheWatchsSchoolGradeAndClass() throws Exception {
        walker.open(StepsSettingActivity.class);
        walker.press("device_detail_layout");
        walker.press("msv_school");
        assertEquals(DeviceSchoolActivity.class, walker.current().getClass());
        walker.type("et_school", "Sunny School");
        walker.press("btn_confirm");
        assertTrue(walker.describe(), shows("Sunny School"));
        walker.press("msv_grade");
        assertEquals(DeviceGradeActivity.class, walker.current().getClass());
        walker.press("三年级");
        assertEquals(DeviceDetailActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("三年级"));
        walker.press("msv_class");
        assertEquals(DeviceClassActivity.class, walker.current().getClass());
        walker.press("03班");
        assertTrue(walker.describe(), shows("(03) 班"));
        assertEquals("Sunny School", app.getCurUser().getFocusWatch().getSchool());
        walker.press("iv_qrcode");
        assertEquals(DeviceQrActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("Xiaoming"));
    }

    @Test
    public void theWatchsNumberSetOnItsProfileIsTakenByTheCloud() throws Exception {
        // the steps settings' entry hides the number row, and the Me tab lists no profile row: by its intent
        walker.open(DeviceDetailActivity.class);
        walker.press("msv_number");
        assertEquals(SetDeviceNumberActivity.class, walker.current().getClass());
        walker.type("et_phoneNumber", "13900000002");
        walker.press("bt_confirm");
        walker.press("Allow");
        // the cloud's reply (10251) keeps the number on the watch and closes the screen
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof DeviceDetailActivity;
        }, 15000));
        assertEquals("13900000002", app.getCurUser().getFocusWatch().getCellNum());
    }

    @Test
    public void thePowerSaveSettingsShowTheWatchsLocationStateFromTheCloud() throws Exception {
        // the battery page offers them where the watch type has no long battery mode (on for SW760 in the bundled table)
        downloadTable("{\"watch_power\":{\"onoff\":\"1\"},\"support_3d_location\":{\"onoff\":\"1\"},\"trace\":{\"onoff\":\"1\",\"type\":\"2\"}}");
        walker.press("Me");
        walker.press("String 7f12163a");
        walker.press("con3");
        assertEquals(PowerSaveSetActivity.class, walker.current().getClass());
        com.evdevan.xun.views.MiCustomSettingView location = walker.current().findViewById(R.id.power_save_set_location_setting);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return app.getString(R.string.settings_view_close_state).equals(location.getState());
        }, 15000));
        // with 3D location, for trace type 2 its row opens the 3D location page, whose note marks its setting words
        walker.press("power_save_set_location_setting");
        assertEquals(com.evdevan.xun.activitys.ThreeDimensionalLocationActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.three_dimens_loc_msg)));
    }

    @Test
    public void aFunctionTurnedOffIsSavedWithTheCloudAndAHighPowerOneAsksBeforeItIsOn() throws Exception {
        // the Me tab lists function control only where the watch's function table has no app manager (whose row
        // wins): a downloaded table for SW760 with function control alone, read afresh as a new start reads it
        downloadTable("{\"function_control\":{\"onoff\":\"1\"}}");
        walker.press("Me");
        walker.press("String 7f1206b7");
        assertEquals(FunctionControlActivity.class, walker.current().getClass());
        walker.press("confirm_button");
        walker.press("function_list_check");
        // turned on again, the video call, a high power function of the watch (60091's flist), asks first;
        // the dialog's first button (its text `confirm`) leaves it off
        walker.press("function_list_check");
        assertTrue(walker.describe(), walker.visibleTexts().contains(
                app.getString(R.string.tell_student_end_authorization, app.getString(R.string.function_desc_video))));
        walker.press(app.getString(R.string.confirm));
        walker.press("back_layout_inc_button1");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return app.getString(R.string.family_card_control_success).equals(ShadowToast.getTextOfLatestToast());
        }, 15000));
        assertTrue(app.getStringValue("EW20000000000001" + com.welderex.wear.AppConfig3.FUNCTION_LIST_KEY, "").contains("\"onoff\":\"0\""));
    }

    @Test
    public void theFirstSetsLastStepTurnsAFunctionOffWithTheCloud() throws Exception {
        // the safe areas of a first binding (SetPhonenumActivity's next step) end in the watch's functions
        walker.open(new android.content.Intent(app, com.evdevan.xun.securityarea.activity.SecurityZoneActivity.class)
                .putExtra("enter", "first_set").putExtra("EID", "EW20000000000001"));
        walker.press("id_7f0a0227");
        assertEquals(walker.describe(), BindFunctionControlActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("Story"));
        walker.press("tb_function_manager_on_off");
        walker.press("btn_complete");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return app.getString(R.string.function_update_success).equals(ShadowToast.getTextOfLatestToast());
        }, 15000));
        assertTrue(app.getStringValue("EW20000000000001" + com.welderex.wear.AppConfig3.KEY_FUNCTION_LIST_SUFFIX, "").contains("\"onoff\":\"0\""));
    }

    /** A downloaded function table with these features for SW760, read afresh as a new start reads it. */
    private void downloadTable(String sw760) throws Exception {
        try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write(("{\"Version\":\"2\",\"SW760\":" + sw760 + "}").getBytes(StandardCharsets.UTF_8));
        }
        readTableAfresh();
    }

    private static void readTableAfresh() throws Exception {
        java.lang.reflect.Field config = com.evdevan.xun.utils.ConfigData.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
    }

    @Test
    public void theTimedAppManagersDetailHidesAnAppWithTheCloud() throws Exception {
        downloadTable("{\"app_manager\":{\"onoff\":\"1\"},\"app_manager_time_interval\":{\"onoff\":\"1\"}}");
        walker.press("Me");
        walker.press(app.getString(R.string.app_manager));
        assertEquals(AppManagerTwoActivity.class, walker.current().getClass());
        walker.press("confirm_button");
        assertTrue(walker.describe(), shows("Used 25 minutes today"));
        walker.press("vv_adapter_installed_detail");
        assertEquals(AppManageDetailActivity.class, walker.current().getClass());
        assertTrue(walker.visibleTexts().contains("Weather"));
        // a new time when the app may be used (SelectTimeActivity: its 08:20 to 16:30 on Mondays) goes to the cloud with the app
        walker.press("add");
        assertEquals(SelectTimeActivity.class, walker.current().getClass());
        walker.press("rl_repeat_time");
        walker.press(app.getString(2131891874));
        walker.press(app.getString(R.string.confirm));
        walker.press("tv_save");
        assertEquals(AppManageDetailActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().stream().anyMatch(t -> t.contains("08:20"));
        }, 15000));
        walker.press("btn_onoff");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.answered();
        }, 15000));
        // the list read again from the cloud holds the app hidden
        walker.press("back");
        walker.back();
        walker.press(app.getString(R.string.app_manager));
        assertTrue(walker.describe(), shows("Used 25 minutes today"));
        walker.press("vv_adapter_installed_detail");
        assertEquals(1, ((com.evdevan.xun.beans.WatchAppBean) walker.current().getIntent().getSerializableExtra("watch_app_bean")).hidden);
    }

    @Test
    public void theWatchUpgradeChecksTheWatchAndItsSettingsKeepAutoUpgradeWithTheCloud() throws Exception {
        // upgrade module 1 opens the watch upgrade page from the Me tab's system update row
        downloadTable("{\"upgrade_module\":{\"module_version\":[{\"begin\":\"0\",\"value\":\"1\"}]}}");
        walker.press("Me");
        walker.press("String 7f120573");
        assertEquals(DeviceUpgradeActivity.class, walker.current().getClass());
        // the update server offers 1.1.0 (ota/watch/update), which the watch installs already (e2e 504, state 0): the button greyed out
        assertTrue(walker.describe(), shows(app.getString(R.string.deviceupdate_update)));
        assertTrue(!((com.brarovia.ui_component.xunbutton.XunLargeButton) walker.current().findViewById(R.id.xun_btn)).isXunEnabled());
        walker.press("iv_set");
        assertEquals(DeviceUpgradeSettingActivity.class, walker.current().getClass());
        com.brarovia.ui_component.cardview.XunNormalCardView auto = walker.current().findViewById(R.id.cardview_auto_upgrade);
        boolean was = auto.isSwitchChecked();
        walker.press("switchButton");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return app.getIntValue("EW20000000000001watch_auto_upgrade", -1) == (was ? 0 : 1);
        }, 15000));
    }

    @Test
    public void aWatchVersionOf21CharactersOpensTheWatchUpgrade() throws Exception {
        downloadTable("{\"upgrade_module\":{\"module_version\":[{\"begin\":\"0\",\"value\":\"1\"}]}}");
        app.getCurUser().getFocusWatch().setVerCur("SW760_V1.0.0_20261201");
        walker.press("Me");
        walker.press("String 7f120573");
        assertEquals(DeviceUpgradeActivity.class, walker.current().getClass());
        // then the update server's 1.1.0 for it
        assertTrue(walker.describe(), shows("1.1.0"));
    }

    @Test
    public void theFlowLimitIsSetFromTheWatchManager() throws Exception {
        walker.press("Me");
        walker.press("String 7f1211eb");
        walker.press("id_7f0a0ef2");
        assertEquals(FlowStatiticsActivity2.class, walker.current().getClass());
        walker.press("flow_stat_settings_textview");
        walker.press("100M");
        // the page reads the limit from the cloud when it opens next
        walker.back();
        app.setValue("EW20000000000001flowmeterthreshold", "-1");
        walker.press("id_7f0a0ef2");
        assertTrue(walker.describe(), shows("/100M"));
    }

    @Test
    public void aPushedGroupMessageOpensTheGroupsMessagePage() throws Exception {
        walker.open("com.evdevan.xun.pushMessage.JumpDistrbuteActivity", java.util.Arrays.asList(
                "Type=GroupMessage", "Content={\"GID\":\"GP10000001\",\"Content\":\"Home by six\"}"));
        assertEquals(GroupMessageActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("Home by six"));
    }

    @Test
    public void aPushedPrivateMessageOpensThePrivateChatPage() throws Exception {
        String gid = ((BralalorApp) RuntimeEnvironment.getApplication()).getWatchPrivateGid("EW20000000000001");
        walker.open("com.evdevan.xun.pushMessage.vivo.VivoJumpDistributeActivity", java.util.Arrays.asList(
                "Type=PrivateMessage", "Content={\"GID\":\"" + gid + "\",\"Content\":\"Call me\"}"));
        assertEquals(PrivateMessageActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("Call me"));
    }

    @Test
    public void theMeTabsDiscoverRowOpensTheDiscoveryPage() throws Exception {
        walker.press("Me");
        walker.press("String 7f120055");
        assertEquals(DiscoverActivity.class, walker.current().getClass());
    }

    @Test
    public void theWatchCardsLocationIconExplainsTheLocationTypes() throws Exception {
        walker.press("ivLocationType");
        assertEquals(LocationTypeActivity.class, walker.current().getClass());
    }

    @Test
    public void theTraceListShowsTheDaysPoints() throws Exception {
        walker.press("cardHistoryTrace");
        walker.press("trace_list");
        assertEquals(HistoryTraceListActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("Beijing Dongcheng Shatan North Street 8"));
    }

    @Test
    public void aHighPowerAppWhoseAttrComesAsANumberIsListed() throws Exception {
        net.minidev.json.JSONArray apps = (net.minidev.json.JSONArray) net.minidev.json.JSONValue.parse(
                "[{\"name\":\"Game\",\"app_id\":\"g1\",\"size\":10,\"attr\":1},{\"name\":\"Clock\",\"app_id\":\"c1\",\"size\":5,\"attr\":\"0\"}]");
        java.util.List<com.evdevan.xun.beans.WatchAppBean> list = com.evdevan.xun.beans.WatchAppBean.toHighPowerWatchAppList(apps);
        assertEquals(1, list.size());
        assertEquals("Game", list.get(0).name);
    }
}
