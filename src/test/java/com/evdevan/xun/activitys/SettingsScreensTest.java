package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import android.widget.ToggleButton;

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

/** Watch settings reached from the Me tab and the watch manager: what the cloud keeps for the watch, changed and read back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;
    @org.junit.Rule
    public org.junit.rules.TestName test = new org.junit.rules.TestName();

    @Before
    public void setUp() throws Exception {
        com.evdevan.xun.HostSetup.retrofitAsOnAndroid(); // the watch's privacy items touch its views: on the main thread, as on Android
        // a copy of the data file whose SIM account made 32 calls, at three times of one day, as a person gives it (README)
        cloud = test.getMethodName().equals("theSimBillsDetailListsCallsMadeAtTheSameTimeInTheirOrder")
                ? CloudTestSupport.startWithData(data -> {
                    net.minidev.json.JSONArray calls = new net.minidev.json.JSONArray();
                    for (int at : new int[] {1, 1, 1, 1, 2, 1, 0, 1, 1, 0, 2, 0, 2, 2, 0, 1, 0, 0, 0, 1, 1, 0, 1, 2, 2, 0, 1, 0, 2, 2, 2, 0}) {
                        net.minidev.json.JSONArray call = new net.minidev.json.JSONArray();
                        call.addAll(java.util.Arrays.asList("13600000001", "2026120108" + at + "000000", "95", "00", 1500));
                        calls.add(call);
                    }
                    ((net.minidev.json.JSONObject) ((net.minidev.json.JSONObject) data.get("sim")).get("EW20000000000001")).put("calls", calls);
                }) : CloudStandIn.start(CloudTestSupport.freePort());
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
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theSedentaryReminderTurnedOffIsSavedWithTheCloudAndReadBack() throws Exception {
        walker.press(app.getString(2131890667));
        walker.press("layout_sedentary");
        Activity screen = walker.current();
        assertEquals(SedentaryActivity.class, screen.getClass());
        assertEquals("09:00", ((TextView) screen.findViewById(R.id.start_time_text)).getText().toString());
        assertTrue(((ToggleButton) screen.findViewById(R.id.sedentary_switch)).isChecked());
        walker.press("sedentary_switch");
        walker.press("title_more");
        CloudTestSupport.await(() -> {
            walker.settle();
            return screen.isFinishing();
        }, 15000);

        walker.press("layout_sedentary");
        Activity again = walker.current();
        CloudTestSupport.await(() -> {
            walker.settle();
            return "17:30".contentEquals(((TextView) again.findViewById(R.id.end_time_text)).getText());
        }, 15000);
        assertEquals("17:30", ((TextView) again.findViewById(R.id.end_time_text)).getText().toString());
        assertFalse(((ToggleButton) again.findViewById(R.id.sedentary_switch)).isChecked());
    }

    @Test
    public void aNewScheduleTitleIsSavedWithTheCloudAndListedFromIt() throws Exception {
        walker.press(app.getString(2131886520));
        Activity screen = walker.current();
        assertEquals(ScheduleManagerActivity.class, screen.getClass());
        assertTrue(walker.visibleTexts().contains("Piano"));
        walker.press("btnAdd");
        walker.type("etEdit", "Swim");
        walker.press("btnConfirm");
        walker.press("btnSend");
        CloudTestSupport.await(() -> {
            walker.settle();
            return screen.isFinishing();
        }, 15000);

        walker.press(app.getString(2131886520));
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Swim");
        }, 15000);
        assertTrue(walker.visibleTexts().contains("Piano"));
    }

    @Test
    public void theSimManagerShowsTheCloudsBalanceAndItsCallerIdTurnedOffIsKept() throws Exception {
        // its row shows only for SW102 watches and its other caller has no entry in this tree: by its intent
        walker.open(SimManagerActivity.class);
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("30.00");
        }, 15000);
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.simop_consumption_total, "20.00")));
        walker.press("simop_callerId");
        walker.press(app.getString(R.string.closepassword));
        CloudTestSupport.await(() -> {
            walker.settle();
            return app.getSharedPreferences("bralalor_share", 0).getInt("callerid_is_onEW20000000000001", 1) == 0;
        }, 15000);
        assertEquals(0, app.getSharedPreferences("bralalor_share", 0).getInt("callerid_is_onEW20000000000001", 1));
        // this month's bill, by item
        walker.press("simop_bill_detail");
        assertEquals(SimBillActivity.class, walker.current().getClass());
        android.widget.ListView items = walker.current().findViewById(R.id.sim_bill_lv);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return items.getCount() > 0;
        }, 15000));
        assertEquals(app.getString(R.string.sim_bill_item_value, "12.00"), ((java.util.Map<?, ?>) items.getItemAtPosition(0)).get("itemValue"));
        // the bill's details: the SIM account's calls (60111 TYPE 8)
        walker.press("sim_bill_detail_btn");
        assertEquals(DetailBillActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("13600000001") && walker.visibleTexts().contains("00:01:35");
        }, 15000));
        walker.back();
        // this month's recharges (60111 TYPE 11)
        walker.press("sim_bill_recharge_btn");
        assertEquals(RechargeRecActivity.class, walker.current().getClass());
        android.widget.ListView records = walker.current().findViewById(R.id.list2);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return records.getCount() > 0;
        }, 15000));
        TextView amount = records.getAdapter().getView(0, null, records).findViewById(R.id.amount);
        assertEquals(app.getString(R.string.line_ctrl_records_amount, "50.00"), amount.getText().toString());
    }

    @Test
    public void theSimBillsDetailAndRechargePagesLetGoOfTheServiceWhenLeft() throws Exception {
        walker.open(SimManagerActivity.class);
        walker.press("simop_bill_detail");
        assertEquals(SimBillActivity.class, walker.current().getClass());
        int bound = org.robolectric.Shadows.shadowOf(app).getBoundServiceConnections().size();
        walker.press("sim_bill_detail_btn");
        assertEquals(DetailBillActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("13600000001");
        }, 15000));
        walker.back();
        walker.press("sim_bill_recharge_btn");
        assertEquals(RechargeRecActivity.class, walker.current().getClass());
        android.widget.ListView records = walker.current().findViewById(R.id.list2);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return records.getCount() > 0;
        }, 15000));
        walker.back();
        assertEquals(SimBillActivity.class, walker.current().getClass());
        // each page bound the network service as it opened: left, it holds it no more
        assertEquals(bound, org.robolectric.Shadows.shadowOf(app).getBoundServiceConnections().size());
    }

    @Test
    public void theSimBillsDetailListsCallsMadeAtTheSameTimeInTheirOrder() throws Exception {
        walker.open(SimManagerActivity.class);
        walker.press("simop_bill_detail");
        walker.press("sim_bill_detail_btn");
        assertEquals(DetailBillActivity.class, walker.current().getClass());
        android.widget.ListView calls = walker.current().findViewById(R.id.bill_list_view);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return calls.getCount() == 32;
        }, 15000));
        // earliest first
        for (int i = 1; i < 32; i++) {
            assertTrue(((com.evdevan.xun.utils.GridData) calls.getItemAtPosition(i - 1)).data1
                    .compareTo(((com.evdevan.xun.utils.GridData) calls.getItemAtPosition(i)).data1) <= 0);
        }
    }

    @Test
    public void thePowerSavingModesShowTheCloudsModeAndTheSwitchIsSavedWithIt() throws Exception {
        walker.press("String 7f120f96");
        assertEquals(PowersaveSettingActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.activities_about_session_mode)));
        walker.press("powersave_setting_radiobutton");
        // the first tap turns the switch, shown off, on: its state is kept only once the cloud has taken it
        CloudTestSupport.await(() -> {
            walker.settle();
            return "1".equals(app.getStringValue("EW20000000000001intelligent_powersaving", ""));
        }, 15000);
        assertEquals("1", app.getStringValue("EW20000000000001intelligent_powersaving", ""));
    }

    @Test
    public void thePrivacyAndAuthorisationManagersOpenFromTheMoreSettings() throws Exception {
        walker.press("tv_title_menu");
        walker.press("privacy_item");
        assertEquals(PrivacyManagerActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.privacy_title)));
        walker.back();
        walker.press("person_auth_item");
        assertEquals(PersonalAuthManagerActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.authrization_close)));
    }

    @Test
    public void theWatchsAuthorisationAndPrivacyManagersShowItsItemsAndTermsFromTheCloud() throws Exception {
        // the watch's person auth rows are its privacy items (/api/getprivacys) with the grants the privacy server keeps
        walker.press(app.getString(2131886434));
        walker.press("personal_auth_list");
        assertEquals(walker.describe(), PersonalAuthManagerActivity.class, walker.current().getClass());
        TextView sport = walker.current().findViewById(R.id.tv_open_authr_6);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return sport.isShown() && app.getString(R.string.authorization_open).contentEquals(sport.getText());
        }, 15000));
        assertEquals(app.getString(R.string.authrization_close), ((TextView) walker.current().findViewById(R.id.tv_open_authr_10)).getText().toString()); // call records: not granted
        assertFalse(walker.current().findViewById(R.id.layout_14).isShown()); // no sport GPS item for this watch
        walker.back();
        // the watch's privacy manager: its agreement (until the terms arrive a tap only toasts)
        walker.press("privacy_policy_item");
        assertEquals(walker.describe(), PrivacyManagerActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.press("tv_user_agreement");
            return walker.current() instanceof HelpWebActivity;
        }, 15000));
        assertEquals("http://127.0.0.1/privacy/watch/agreement.html", walker.current().getIntent().getStringExtra("help_url"));
    }
}
