package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import net.minidev.json.JSONObject;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The watch's alarm clocks, reached from the Me tab's watch manager: a new alarm is saved with the cloud and listed; the watch's password. */
@RunWith(RobolectricTestRunner.class)
public class WatchScreensTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("share_pref_privacy_prompt", 1);
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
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
    public void aNewAlarmIsSavedWithTheCloudAndListed() throws Exception {
        walker.press("Me");
        walker.press("String 7f1211eb");
        walker.press("id_7f0a0ece");
        walker.press("Tip clock add");
        // the time picker opens in front of the alarm: its OK takes the time shown (07:20)
        walker.press("OK");
        // the bell row (alarm_bells on for SW760) picks the alarm's bell
        walker.press("activity_alarm_clock_add_lyt_bell");
        walker.press("Tip alarm bell 2");
        assertTrue(walker.describe(), walker.visibleTexts().contains("Tip alarm bell 2"));
        walker.press("activity_alarm_clock_add_title_tv_ok");
        assertTrue(walker.describe(), shows("07:20  ON"));
        assertTrue(((BralalorApp) RuntimeEnvironment.getApplication()).getStringValue("EW20000000000001AlarmList", "").contains("\"bell\":\"2\""));
        // the list the screen reads back from the cloud holds the alarm
        walker.back();
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("EW20000000000001AlarmList", "[]");
        walker.press("id_7f0a0ece");
        assertTrue(walker.describe(), shows("07:20  ON"));
    }

    /** The password screen opens by its intent (its type-32 notice needs a watch version the stand-in's watch lacks). */
    @Test
    public void aNewWatchPasswordGoesToTheCloudKeyedWithTheEidAndTheScreenAsksToCallTheWatch() throws Exception {
        String eid = "EW20000000000001";
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        walker.open("com.evdevan.xun.activitys.WatchPassWordActivity", Arrays.asList("EID=" + eid));
        walker.type("pv_password", "1357");
        walker.type("pv_password", "1357");
        walker.press("complete_button");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Please call by Xiaoming");
        }, 15000));
        AtomicReference<JSONObject> kept = new AtomicReference<>();
        app.getNetService().requestMapValue(eid, "reset_password", (send, recv) -> kept.set((JSONObject) recv.get("PL")));
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return kept.get() != null;
        }, 15000));
        byte[] sealed = Base64.decode((String) kept.get().get("reset_password"), Base64.NO_WRAP);
        assertEquals("1357", new String(AESUtil.decryptAESCBC(sealed, eid.substring(0, 16), eid.substring(0, 16)), "UTF-8"));
    }

    /** Nothing in the tree starts the alarm voice recorder: by its intent; a held record button's voice goes to the family's alarm ring (40111). */
    @Test
    public void aRecordedAlarmVoiceIsSavedWithTheCloud() throws Exception {
        walker.open(AlarmCustomRecord.class);
        assertTrue(walker.hold("record_button", 1500));
        assertEquals(View.VISIBLE, walker.current().findViewById(R.id.operation_linearlayout).getVisibility());
        walker.press("confirm_button");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return "语音保存成功".equals(ShadowToast.getTextOfLatestToast());
        }, 15000));
        assertTrue(walker.current() instanceof MainActivity);
    }
}
