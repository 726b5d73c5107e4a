package com.evdevan.xun.familyMemberManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.AddCallMemberActivity;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.R;
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberDetailV2Activity;
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberRelationV2Activity;
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberV2Activity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The family members from the Me tab: the family's members, and a member added through the cloud is listed when the add screens close. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMemberTest {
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

    @Test
    public void theFamilyIsListedAnAddedMemberJoinsItOnReturnAndTheWatchShowsItsQrCard() throws Exception {
        walker.press("Me");
        walker.press(RuntimeEnvironment.getApplication().getString(2131890656));
        assertEquals(FamilyMemberV2Activity.class, walker.current().getClass());
        assertTrue(walker.visibleTexts().stream().anyMatch(t -> t.startsWith("Dad")));

        walker.press("add_member");
        walker.press("addMemberButton");
        assertEquals(AddCallMemberActivity.class, walker.current().getClass());
        walker.type("et_member_name", "Grandpa");
        walker.type("et_member_phone", "13700000000");
        walker.press("btn_confirm");
        walker.back();
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            if (!(walker.current() instanceof FamilyMemberV2Activity)) return false;
            // a row is taller than a third of the list: scroll down it row by row, as a person does
            androidx.recyclerview.widget.RecyclerView members = walker.current().findViewById(R.id.recyclerView);
            for (int i = 0; i < members.getAdapter().getItemCount(); i++) {
                members.scrollToPosition(i);
                walker.settle();
                if (walker.visibleTexts().stream().anyMatch(t -> t.contains("Grandpa"))) return true;
            }
            return false;
        }, 15000));
        // the watch's QR card of this version: nothing in the tree starts it, by its intent with the watch
        walker.open(new android.content.Intent(RuntimeEnvironment.getApplication(), com.evdevan.xun.familyMemberManager.version02.activitys.DeviceQrV2Activity.class)
                .putExtra("watch_id", "EW20000000000001"));
        assertTrue(walker.describe(), walker.visibleTexts().contains("Xiaoming"));
    }

    @Test
    public void theRelationRowListsTheRelationsAndTheMemberTakesThePickedOne() throws Exception {
        walker.press("Me");
        walker.press(RuntimeEnvironment.getApplication().getString(2131890656));
        walker.press("action_layout");
        walker.press("cl_nicknameSet");
        assertEquals(FamilyMemberRelationV2Activity.class, walker.current().getClass());
        walker.press(RuntimeEnvironment.getApplication().getString(R.string.mother));
        assertEquals(FamilyMemberDetailV2Activity.class, walker.current().getClass());
        assertFalse(walker.visibleTexts().contains("Dad"));
    }

    @Test
    public void aMembersChangedNumberIsKeptWithTheCloud() throws Exception {
        walker.press("Me");
        walker.press(RuntimeEnvironment.getApplication().getString(2131890656));
        walker.press("action_layout");
        assertEquals(FamilyMemberDetailV2Activity.class, walker.current().getClass());
        walker.press("cl_numberSetMain");
        walker.type("et_phone", "13800000000");
        walker.press("tvConfirm");
        walker.back();
        // the list reads the watch's book again on the reply (70141); the member's row opens with what it holds
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            walker.press("action_layout");
            boolean kept = walker.visibleTexts().contains("13800000000");
            walker.back();
            return kept;
        }, 15000));
    }

    @Test
    public void aNumberTypedWithSpacesIsKeptAsItsDigits() throws Exception {
        walker.press("Me");
        walker.press(RuntimeEnvironment.getApplication().getString(2131890656));
        walker.press("action_layout");
        walker.press("cl_numberSetMain");
        walker.type("et_phone", "138 0000 0001");
        walker.press("tvConfirm");
        walker.back();
        // the cloud keeps the number the screen sent; the member's row opens with it
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            walker.press("action_layout");
            boolean kept = walker.visibleTexts().contains("13800000001");
            walker.back();
            return kept;
        }, 15000));
    }
}
