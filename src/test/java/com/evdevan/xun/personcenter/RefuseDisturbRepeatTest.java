package com.evdevan.xun.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.ScreenWalker;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.personcenter.RefuseDisturbForClass.RefuseDisturbSetRepeatActivity;
import com.evdevan.xun.personcenter.RefuseDisturbForClass.RefuseDisturbSetTimeActivity;
import com.evdevan.xun.personcenter.RefuseDisturbForClass.SchoolRefuseV3Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The class-time repeat screen: a tap on a week day flips its flag, save hands the new mask back; the class mode screen adds a time through its editor. */
@RunWith(RobolectricTestRunner.class)
public class RefuseDisturbRepeatTest {

    private RefuseDisturbSetRepeatActivity open(String repeat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefuseDisturbSetRepeatActivity.class);
        intent.putExtra("repeat", repeat);
        ActivityController<RefuseDisturbSetRepeatActivity> controller =
                Robolectric.buildActivity(RefuseDisturbSetRepeatActivity.class, intent).setup();
        return controller.get();
    }

    /** A tap as a user makes it: the debounced listeners take the next tap once the main loop ran. */
    private static void tap(Activity activity, int id) {
        assertTrue(ScreenWalker.tap(activity.findViewById(id)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tappedDaysFlipAndSaveReturnsTheMask() {
        RefuseDisturbSetRepeatActivity activity = open("1111100");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_select1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_select7).getVisibility());

        tap(activity, R.id.rl_monday);
        tap(activity, R.id.rl_sunday);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_select1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_select7).getVisibility());

        tap(activity, R.id.tv_save_info);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        assertEquals("0111101", shadow.getResultIntent().getStringExtra("repeat"));
    }

    @Test
    public void aMaskWithoutDaysIsNotSaved() {
        RefuseDisturbSetRepeatActivity activity = open("1000000");
        tap(activity, R.id.rl_monday);
        tap(activity, R.id.tv_save_info);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aClassTimeAddedOnTheClassModeScreenIsListedThere() throws Exception {
        CloudStandIn cloud = CloudStandIn.start(CloudTestSupport.freePort());
        try {
            ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("share_pref_privacy_prompt", 1);
            ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
            ScreenWalker walker = new ScreenWalker();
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
            // the class mode screen: nothing in the tree starts it, by its intent; its add row opens the time editor
            walker.open(SchoolRefuseV3Activity.class);
            walker.press("refuse_class_onoff");
            walker.press("refuse_school_activity_hand_move_time_add");
            assertEquals(walker.describe(), RefuseDisturbSetTimeActivity.class, walker.current().getClass());
            walker.press("rl_set_name");
            walker.type("ed_set_name", "Maths");
            walker.press("tv_save_info");
            walker.press("rl_set_repeat");
            walker.press("rl_monday");
            walker.press("tv_save_info");
            walker.press("tv_save_info");
            assertEquals(walker.describe(), SchoolRefuseV3Activity.class, walker.current().getClass());
            assertTrue(walker.describe(), walker.visibleTexts().contains("08:20  -  16:30"));
        } finally {
            cloud.stop();
            System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
        }
    }

    @Test
    public void theClassTimesRepeatRowNamesEachChosenDayApart() throws Exception {
        CloudStandIn cloud = CloudStandIn.start(CloudTestSupport.freePort());
        try {
            BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
            app.setValue("share_pref_privacy_prompt", 1);
            app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
            ScreenWalker walker = new ScreenWalker();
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
            walker.open(SchoolRefuseV3Activity.class);
            walker.press("refuse_class_onoff");
            walker.press("refuse_school_activity_hand_move_time_add");
            assertEquals(walker.describe(), RefuseDisturbSetTimeActivity.class, walker.current().getClass());
            // a new time repeats on no day: Monday and Tuesday chosen are named apart
            walker.press("rl_set_repeat");
            walker.press("rl_monday");
            walker.press("rl_tuesday");
            walker.press("tv_save_info");
            assertEquals(walker.describe(), RefuseDisturbSetTimeActivity.class, walker.current().getClass());
            android.widget.TextView repeat = walker.current().findViewById(R.id.tv_set_repeat_value);
            assertEquals(app.getString(0x7f12169b) + " " + app.getString(0x7f12169c) + " ", repeat.getText().toString());
        } finally {
            cloud.stop();
            System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
        }
    }
}
