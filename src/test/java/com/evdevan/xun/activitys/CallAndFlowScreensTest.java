package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.HostSetup;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The watch's data flow by app, the auto answer mode, its calls and refused calls, its group's name, home apps, new call members, the friend scan and Alipay binding, the auto call back list and its choice kept by the cloud, the binding guide and the app's about screen. */
@RunWith(RobolectricTestRunner.class)
public class CallAndFlowScreensTest {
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
    public void tearDown() {
        app.deleteFile("appCfg.cfg");
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private boolean holds(java.util.function.BooleanSupplier done) throws InterruptedException {
        return CloudTestSupport.await(() -> {
            walker.settle();
            return done.getAsBoolean();
        }, 15000);
    }

    @Test
    public void theDataFlowShowsTheMonthsDaysWithTheWatchsCountOfTodayAndTodaysApps() throws Exception {
        walker.press("String 7f1211eb");
        walker.press("id_7f0a0ef2");
        assertEquals(FlowStatiticsActivity2.class, walker.current().getClass());
        // the flow meter's days (flow/getmeter: 1 MB yesterday, 2 MB today), today raised to the watch's own count (e2e 411: 3 MB)
        String month = java.time.LocalDate.now().getDayOfMonth() > 1 ? "4MB" : "3MB";
        TextView sum = walker.current().findViewById(R.id.flow_data_thres_textview);
        assertTrue(walker.describe(), holds(() -> month.contentEquals(sum.getText())));
        // today's apps (flow/applyDateFlowMeter/encrypt)
        assertTrue(walker.describe(), holds(() -> ((ListView) walker.current().findViewById(R.id.user_listview)).getCount() > 0));
    }

    @Test
    public void theAppUsageListsTheWatchsFlowByAppFromTheFlowMeterAndTheWatch() throws Exception {
        // the apps' names from the flow meter's application table (watch_icon_get_new, a downloaded table)
        try (java.io.OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"flow_statitics\":{\"onoff\":\"1\"},\"watch_icon_get_new\":{\"onoff\":\"1\"}}}".getBytes());
        }
        walker.press("String 7f1211eb");
        walker.press("id_7f0a0ef2");
        walker.press("flow_stat_app_usage");
        assertEquals(AppUsageFlowActivity.class, walker.current().getClass());
        // the month's flow by app (getApplyFlowMeter: Weather), then the watch's count of this month (e2e 412: Story time too)
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().containsAll(java.util.Arrays.asList("Weather", "Story time"))));
    }

    @Test
    public void theAutoAnswerModeIsKeptByTheCloud() throws Exception {
        walker.press("String 7f1211eb");
        walker.press("id_7f0a0ecf");
        assertEquals(DeviceAutoAnswerActivity.class, walker.current().getClass());
        // the first row (location and recording) is mode 0
        RecyclerView rows = walker.current().findViewById(R.id.dvice_auto_answer_rv);
        assertTrue(ScreenWalker.tap(rows.getChildAt(0)));
        assertTrue(holds(() -> "0".equals(app.getStringValue("EW20000000000001watch_auto_receive", ""))));
        // the next open takes the mode from the cloud, not from the screen's copy
        walker.back();
        app.setValue("EW20000000000001watch_auto_receive", "1");
        walker.open(DeviceAutoAnswerActivity.class);
        assertTrue(walker.describe(), holds(() -> "0".equals(app.getStringValue("EW20000000000001watch_auto_receive", ""))));
    }

    @Test
    public void theAutoCallBackTipsLinkTheFamilyAndSimScreens() throws Exception {
        assertTrue(holds(() -> app.getCurUser().getFocusWatch() != null));
        walker.open(AutoCallBackSelectActivity.class);
        CharSequence tips = ((TextView) walker.current().findViewById(R.id.tips)).getText();
        ClickableSpan[] links = ((Spanned) tips).getSpans(0, tips.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(walker.current().findViewById(R.id.tips));
        walker.settle();
        assertEquals(SimManagerActivity.class, walker.current().getClass());
    }

    @Test
    public void theAutoCallBackChoiceIsKeptByTheCloud() throws Exception {
        walker.press(app.getString(2131890656)); // the family members, read from the watch's book
        assertTrue(walker.describe(), holds(() -> app.getStringValue("EW20000000000001device_contact", "").contains("13600000001")));
        walker.open(AutoCallBackSelectActivity.class);
        ListView rows = walker.current().findViewById(R.id.list_view);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        walker.press("confirm");
        assertTrue(holds(() -> app.getStringValue("EW20000000000001device_contact", "").contains("-00010000")));
        walker.open(AutoCallBackSelectActivity.class);
        ListView reopened = walker.current().findViewById(R.id.list_view);
        android.view.View row = reopened.getAdapter().getView(0, null, reopened);
        assertEquals(R.drawable.vas_btn_selector, org.robolectric.Shadows.shadowOf(row.findViewById(R.id.vas).getBackground()).getCreatedFromResId());
    }

    @Test
    public void bothAutoCallBackRowsOfAContactWithAShortNumberAreKept() throws Exception {
        assertTrue(holds(() -> app.getCurUser().getFocusWatch() != null));
        app.setValue("EW20000000000001device_contact", "[{\"id\":\"1765000000001\",\"timeStampId\":\"1765000000001-00000000\","
                + "\"name\":\"Mom\",\"number\":\"13600000001\",\"sub_number\":\"661234\",\"attri\":1}]");
        walker.open(AutoCallBackSelectActivity.class);
        ListView rows = walker.current().findViewById(R.id.list_view);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        walker.press("confirm");
        assertTrue(walker.describe(), holds(() -> app.getStringValue("EW20000000000001device_contact", "").contains("-00010001")));
    }

    @Test
    public void theAboutScreenShowsTheAppsVersion() throws Exception {
        walker.open(UserSettingActivity.class);
        walker.press("layout_watch_about");
        assertEquals(AppAboutActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("V1.3.2.09091942"));
    }

    @Test
    public void theBindingHelpAndDiscoverPageScreensShowTheirViews() throws Exception {
        walker.open(new android.content.Intent(app, BindHelpActivity.class).putExtra("qrcode", "SN0001"));
        assertEquals(BindHelpActivity.class, walker.current().getClass());
        walker.press("bind_button");
        assertEquals(XunBindResultActivity.class, walker.current().getClass());
        walker.open(new android.content.Intent(app, AdWebViewActivity.class).putExtra("targetUrl", "http://127.0.0.1/index.html"));
        assertEquals(AdWebViewActivity.class, walker.current().getClass());
    }

    @Test
    public void theAddMemberScreenClosesOnceItsCallMemberIsAdded() throws Exception {
        walker.open(new android.content.Intent(app, AddNewMemberActivity.class).putExtra("watch_id", "EW20000000000001"));
        walker.press("add_call_member");
        assertEquals(AddCallMemberActivity.class, walker.current().getClass());
        walker.type("et_member_name", "Grandpa");
        walker.type("et_member_phone", "13700000000");
        walker.press("btn_confirm");
        assertTrue(walker.describe(), holds(() -> walker.current() instanceof MainActivity));
    }

    @Test
    public void theAddMemberScreensFriendRowTellsHowTheWatchMakesFriends() throws Exception {
        walker.open(new android.content.Intent(app, AddNewMemberActivity.class).putExtra("watch_id", "EW20000000000001"));
        walker.press("add_friend");
        assertEquals(AddNewFriendActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.add_new_friend_tip, "Xiaoming")));
    }

    @Test
    public void theFriendScanHandsBackTheCodeItsCameraSees() throws Exception {
        // nothing in the tree starts it: by its intent; its mask dims the camera around the scan window
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        android.app.Activity scan = walker.open(AddFriendScanActivity.class);
        android.view.View mask = scan.findViewById(R.id.scan_mask_view);
        assertTrue(mask.getWidth() > 0 && mask.getHeight() > 0);
        mask.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // its album row opens the album (a picture's code is read from it)
        walker.press("id_7f0a0e88");
        walker.press("Allow");
        assertEquals(walker.describe(), AlbumSelectorActivity.class, walker.current().getClass());
        walker.back();
        android.widget.FrameLayout camera = scan.findViewById(R.id.ll_scan);
        ((com.huawei.hms.hmsscankit.RemoteView) camera.getChildAt(0)).seeCodeForTest("EW20000000000002");
        walker.settle();
        // the screen closes with the code for the screen that started it
        assertTrue(scan.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(scan).getResultCode());
        assertEquals("EW20000000000002", org.robolectric.Shadows.shadowOf(scan).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void theCallLogListsTheWatchsCalls() throws Exception {
        walker.open(new android.content.Intent(app, CallLogActivity.class).putExtra("watch_id", "EW20000000000001"));
        walker.press("confirm_button"); // the admin lets the app read the watch's calls
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().contains("Grandma")));
    }

    @Test
    public void theBlockRecordListsTheWatchsRefusedCalls() throws Exception {
        walker.open(new android.content.Intent(app, BlockRecordActivity.class)
                .putExtra("watch_id", "EW20000000000001").putExtra("family_id", "GP10000001"));
        walker.press("confirm_button"); // the admin lets the app read the watch's calls
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().stream().anyMatch(t -> t.contains("13500000000"))));
    }

    @Test
    public void theGroupIsRenamedWithTheCloud() throws Exception {
        walker.open(new android.content.Intent(app, AddGroupMemberActivity.class).putExtra("watch_id", "EW20000000000001"));
        walker.press("rl_groupName");
        walker.type("et_phone", "Classmates");
        walker.press("tvConfirm");
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().contains("Classmates")));
    }

    @Test
    public void theHomeAppsListTheWatchsHighPowerAppsAndHideOne() throws Exception {
        walker.open(new android.content.Intent(app, BindAppManagerActivity.class).putExtra("watch_id", "EW20000000000001"));
        assertTrue(walker.describe(), holds(() -> walker.visibleTexts().contains("Weather")));
        walker.press("btn_action");
        assertTrue(holds(walker::answered));
        // the list read again from the cloud holds the app hidden
        walker.open(new android.content.Intent(app, BindAppManagerActivity.class).putExtra("watch_id", "EW20000000000001"));
        assertTrue(walker.describe(), holds(() -> {
            android.widget.ImageButton action = walker.current().findViewById(R.id.btn_action);
            return action != null && org.robolectric.Shadows.shadowOf(action.getDrawable()).getCreatedFromResId() == R.drawable.ic_action_app_show;
        }));
    }

    @Test
    public void theAlipayBindingShowsThePayPasswordSetFromIt() throws Exception {
        walker.open(AlipayBindActivity.class);
        walker.press("rl_alipay");
        walker.type("et_inputpwd", "2468");
        walker.press("btn_next");
        assertTrue(walker.describe(), holds(() -> walker.current() instanceof AlipayBindActivity));
        walker.open(AlipayBindActivity.class);
        assertEquals("6", ((TextView) walker.current().findViewById(R.id.tv_pass_3)).getText().toString());
    }
}
