package com.evdevan.xun.NFC.TransitCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.alipay.sdk.app.PayTask;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.NFC.CardManagerActivity;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.miui.tsmclient.se.SeServiceStandIn;
import com.miui.tsmclient.sesdk.OrderData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/**
 * Issuing a card from the transit card list: the stand-in's card on offer opens its order form, whose order goes to the
 * cashier, where an unpaid payment ends the issue as failed.
 * A paid recharge of the issued card lists its order, which opens its detail; the card detail moves the card out (the
 * card list moves it in again) and returns it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitCardIssueTest {
    private CloudStandIn cloud;
    private BralalorApp app;
    private ScreenWalker walker;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        app.setValue("accessToken", "tok-1");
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
        SeServiceStandIn.reset();
        PayTask.setResultStatusForTest("4000");
    }

    @Test
    public void theListedCardOpensItsOrderAndGoesToTheCashier() throws Exception {
        walker.open(TransCardListActivity.class);
        boolean listed = CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Transit card SH");
        }, 15000);
        assertTrue(walker.describe(), listed);
        walker.press("Transit card SH");
        assertTrue(walker.describe(), walker.current() instanceof OpenCardRechargeActivity);
        CloudTestSupport.await(() -> {
            walker.settle();
            return String.join(" ", walker.visibleTexts()).contains("30.00");
        }, 15000);
        // the order of the stand-in's fee goes to the cashier, to pay it there (the card service stand-in holds no agreement to tick)
        walker.press("id_7f0a0230");
        boolean atCashier = CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof com.evdevan.xun.pay.activity.CashierActivity;
        }, 15000);
        assertTrue(walker.describe(), atCashier);
        assertTrue(walker.describe(), String.join(" ", walker.visibleTexts()).contains("Transit card SH"));
        // paid with Alipay (on this phone), whose payment answers unpaid: the issue ends on its failed result
        installAlipay();
        walker.press("id_7f0a0230");
        walker.press(app.getString(2131887518));
        boolean failed = CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof TransitCardResultActivity;
        }, 15000);
        assertTrue(walker.describe(), failed);
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(com.evdevan.xun.R.string.transfer_create_failed)));
    }

    @Test
    public void aPaidRechargeListsItsOrderWhichOpensItsDetail() throws Exception {
        openCardDetail();
        walker.press("recharge_btn");
        assertTrue(walker.describe(), walker.current() instanceof OpenCardRechargeActivity);
        CloudTestSupport.await(() -> {
            walker.settle();
            return String.join(" ", walker.visibleTexts()).contains("10.00");
        }, 15000);
        walker.press("id_7f0a0230");
        assertTrue(walker.describe(), walker.current() instanceof com.evdevan.xun.pay.activity.CashierActivity);
        // paid with Alipay: the payment answers paid (this test's own call) and the card service learns the order is paid
        installAlipay();
        PayTask.setResultStatusForTest("9000");
        walker.press("id_7f0a0230");
        walker.press(app.getString(2131887518));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            OrderData.Order order = TransitCardIssueActivity.currentOrder;
            if (order != null) {
                SeServiceStandIn.getInstance().markPaid(order.getOrderId());
            }
            walker.settle();
            return walker.current() instanceof TransitCardResultActivity;
        }, 30000));
        assertTrue(walker.describe(), walker.visibleTexts().contains("Completed"));
        walker.back();
        assertTrue(walker.describe(), walker.current() instanceof CardDetailActivity);
        walker.press("recharge_layout");
        walker.press(app.getString(2131889518));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press("Recharge");
        }, 15000));
        assertTrue(walker.describe(), walker.current() instanceof OrderDetailActivity);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Card recharged");
        }, 15000));
    }

    @Test
    public void theCardMovedOutMovesBackInFromTheCardList() throws Exception {
        openCardDetail();
        walker.press("transfer_out");
        walker.press("card_move_apply_button");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof CardMoveResultActivity;
        }, 15000));
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(com.evdevan.xun.R.string.move_out_progress)));
        // the card service keeps the moved card: the card list offers it to move in, and it comes back with its balance
        walker.press("card_move_apply_button");
        walker.press("Nfc card manager card add transit");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press("Transit card BJ");
        }, 15000));
        walker.press("card_move_apply_button");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(app.getString(com.evdevan.xun.R.string.move_in_progress));
        }, 15000));
        assertTrue(walker.describe(), SeServiceStandIn.getInstance().readCard("BJT").mCardBalance == 3150);
    }

    @Test
    public void theReturnedCardComesOffTheWatch() throws Exception {
        openCardDetail();
        walker.press("return_layout");
        walker.press(app.getString(com.evdevan.xun.R.string.card_manger_return));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press("Moving away");
        }, 15000));
        walker.press("confirm_button");
        // the card service names no refund channel to authorise: the account is typed in
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(app.getString(com.evdevan.xun.R.string.return_account));
        }, 15000));
        walker.type("et_account_number", "6222000011112222");
        walker.type("et_name", "Li Lei");
        walker.type("et_phone", "13812345678");
        walker.press("btn_return");
        walker.press(app.getString(com.evdevan.xun.R.string.continue_return));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof com.evdevan.xun.NFC.DoorCard.CardResultActivity;
        }, 15000));
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(com.evdevan.xun.R.string.nfc_rep_success)));
        assertTrue(walker.describe(), SeServiceStandIn.getInstance().readCard("BJT") == null);
    }

    @Test
    public void aSpaceTheKeyboardTypesIntoTheRefundNameIsDropped() throws Exception {
        openCardDetail();
        walker.press("return_layout");
        walker.press(app.getString(com.evdevan.xun.R.string.card_manger_return));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press("Moving away");
        }, 15000));
        walker.press("confirm_button");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(app.getString(com.evdevan.xun.R.string.return_account));
        }, 15000));
        walker.type("et_name", "Li");
        // a keyboard hands over what it types with its own spans, not as a plain string
        android.widget.EditText name = walker.current().findViewById(com.evdevan.xun.R.id.et_name);
        name.onCreateInputConnection(new android.view.inputmethod.EditorInfo())
                .commitText(new android.text.SpannableString(" "), 1);
        assertEquals("Li", name.getText().toString());
    }

    private void openCardDetail() throws Exception {
        walker.open(CardManagerActivity.class);
        walker.press("Allow"); // the screen asks for location first
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.press("nfc_card_item");
            return walker.current() instanceof CardDetailActivity;
        }, 15000));
        CloudTestSupport.await(() -> {
            walker.settle();
            return String.join(" ", walker.visibleTexts()).contains("31.50");
        }, 15000);
    }

    private void installAlipay() {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        Shadows.shadowOf(app.getPackageManager()).installPackage(alipay);
    }
}
