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
        walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity;
        }, 15000);
    }

    @After
    public void tearDown() {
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
    public void theProfileSetsTheWatchsSchoolAndGrade() throws Exception {
        walker.open(StepsSettingActivity.class);
        walker.press("device_detail_layout");
        walker.press("msv_school");
        walker.type("et_school", "Sunny School");
        walker.press("btn_confirm");
        assertTrue(walker.describe(), shows("Sunny School"));
        walker.press("msv_grade");
        walker.press("三年级");
        assertEquals(DeviceDetailActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("三年级"));
        assertEquals("Sunny School", app.getCurUser().getFocusWatch().getSchool());
        walker.press("iv_qrcode");
        assertEquals(DeviceQrActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("Xiaoming"));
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
}
