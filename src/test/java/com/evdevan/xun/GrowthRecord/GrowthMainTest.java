package com.evdevan.xun.GrowthRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The growth record from the Me tab's app list shows the watch's latest record from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class GrowthMainTest {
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
    public void theLatestRecordShows() throws Exception {
        walker.press("Me");
        walker.press("String 7f12072d");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof GrowthMainActivity;
        }, 15000);
        TextView height = walker.current().findViewById(R.id.tv_height_value);
        assertEquals(walker.describe(), "131", height.getText().toString());
    }

    /** A phone whose language writes decimals with a comma shows the record too. */
    @Test
    public void theLatestRecordShowsWhereDecimalsTakeAComma() throws Exception {
        java.util.Locale given = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            theLatestRecordShows();
        } finally {
            java.util.Locale.setDefault(given);
        }
    }

    /** Where decimals take a comma, the editor opened from the record takes the last record's weight and submits it. */
    @Test
    public void theEditorSubmitsTheLastRecordWhereDecimalsTakeAComma() throws Exception {
        java.util.Locale given = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            theLatestRecordShows();
            walker.press("tv_growth_iv_menu");
            walker.settle();
            assertTrue(walker.describe(), walker.current() instanceof GrowthSettingActivity);
            walker.press("tv_btn_state");
            assertTrue(walker.describe(), CloudTestSupport.await(() -> {
                walker.settle();
                return walker.current() instanceof GrowthMainActivity;
            }, 15000));
        } finally {
            java.util.Locale.setDefault(given);
        }
    }
}
