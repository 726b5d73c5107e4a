package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

/** The watch's call white list (its auto-answer members from the cloud's contact book) and the watch's profile screen. */
@RunWith(RobolectricTestRunner.class)
public class WatchContactsProfileTest {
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
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private boolean shows(String text) throws InterruptedException {
        return CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().stream().anyMatch(t -> t.startsWith(text));
        }, 15000);
    }

    /** The member list scrolled down row by row until the row of this name shows, as a person scrolls (the book comes from the cloud). */
    private boolean scrolledTo(String name) {
        RecyclerView list = walker.current().findViewById(R.id.member_list);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            walker.settle();
            if (walker.visibleTexts().stream().anyMatch(t -> t.startsWith(name))) {
                return true;
            }
        }
        return false;
    }

    /** The member list's row that shows this name, as the finger taps it. */
    private void tapRow(String name) {
        RecyclerView list = walker.current().findViewById(R.id.member_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.name);
            if (text != null && text.getText().toString().startsWith(name)) {
                assertTrue(ScreenWalker.tap(row));
                walker.settle();
                return;
            }
        }
        throw new AssertionError(walker.describe());
    }

    @Test
    public void aContactChosenForAutoAnswerIsKeptByTheCloud() throws Exception {
        // a contact added to the watch's book from the family screen, as FamilyMemberTest does
        walker.press("Me");
        walker.press(app.getString(2131890656));
        walker.press("add_member");
        walker.press("addMemberButton");
        walker.type("et_member_name", "Aunt");
        walker.type("et_member_phone", "13600000000");
        walker.press("btn_confirm");
        walker.back();
        walker.back();
        walker.press("String 7f1211f5");
        walker.press("rl_white_memeber_list");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return scrolledTo("Aunt");
        }, 15000));
        tapRow("Aunt");
        walker.press("bt_config");
        assertTrue(walker.describe(), shows(app.getString(R.string.string_multi_member_title_select)));
        // the book the list reads again from the cloud holds the choice
        walker.back();
        walker.press("rl_white_memeber_list");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return app.getStringValue("EW20000000000001device_contact", "").contains("\"auto_answer\":1");
        }, 15000));
    }

    @Test
    public void theCallWhiteListShowsTheCallsItRefused() throws Exception {
        walker.press("Me");
        walker.press("String 7f1211f5");
        walker.press("call_white_list_switch");
        walker.press("Btn ok");
        walker.press("rl_call_log");
        assertEquals(CallLogNewActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows(app.getString(R.string.call_from_, "13500000000")));
        // the refused caller's details, from where the number goes on to the refused list
        walker.press(app.getString(R.string.call_from_, "13500000000"));
        assertEquals(MemberDetailActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().containsAll(java.util.Arrays.asList("13500000000", "07:30")));
        walker.press("lytAddInterrupt");
        assertEquals(AddCallMemberActivity.class, walker.current().getClass());
        assertEquals("13500000000", ((TextView) walker.current().findViewById(R.id.et_member_phone)).getText().toString());
    }

    @Test
    public void theStepsSettingsOpenTheWatchsProfileWhereTheNicknameIsSet() throws Exception {
        walker.open(StepsSettingActivity.class);
        walker.press("device_detail_layout");
        assertEquals(DeviceDetailActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), shows("Xiaoming"));
        walker.press("iv_edit");
        walker.type("et_phone", "Xiaohong");
        walker.press("tvConfirm");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return "Xiaohong".equals(app.getCurUser().getFocusWatch().getNickname());
        }, 15000));
    }
}
