package com.evdevan.xun.NFC.TransitCard;

import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** Issuing a card from the transit card list: the stand-in's card on offer opens its order form, and with the agreement ticked the order goes to the cashier, whose unpaid payment ends the issue as failed. */
@RunWith(RobolectricTestRunner.class)
public class TransitCardIssueTest {
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theListedCardOpensItsOrderAndGoesToTheCashier() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("accessToken", "tok-1");
        ScreenWalker walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 15000);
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
        // the agreement ticked, the order of the stand-in's fee goes to the cashier, to pay it there
        walker.press("id_7f0a1333");
        walker.press("id_7f0a0230");
        boolean atCashier = CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof com.evdevan.xun.pay.activity.CashierActivity;
        }, 15000);
        assertTrue(walker.describe(), atCashier);
        assertTrue(walker.describe(), String.join(" ", walker.visibleTexts()).contains("Transit card SH"));
        // paid with Alipay (on this phone), whose payment answers unpaid: the issue ends on its failed result
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        Shadows.shadowOf(app.getPackageManager()).installPackage(alipay);
        walker.press("id_7f0a0230");
        walker.press(app.getString(2131887518));
        boolean failed = CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof TransitCardResultActivity;
        }, 15000);
        assertTrue(walker.describe(), failed);
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(com.evdevan.xun.R.string.transfer_create_failed)));
    }
}
