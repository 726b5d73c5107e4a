package com.evdevan.xun.focustime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/**
 * The focus time of a watch whose downloaded function table gives it silence type 2: the settings tab's class-time
 * entry opens it, and the switch saved there comes back from the cloud on the next open; for silence type 4 the focus
 * mode entry opens the newer focus mode, whose holiday switch comes back the same way.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusTimeTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
    }

    /** Logs in with a downloaded function table that gives the watch this silence type. */
    private void logIn(int silenceType) throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write(("{\"Version\":\"2\",\"SW760\":{\"smart_schooltime_silence\":{\"onoff\":\"1\",\"silence_type\":[{\"begin\":\"0\",\"value\":\"" + silenceType + "\"}]}}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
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

    private void settle() throws InterruptedException {
        CloudTestSupport.await(() -> {
            walker.settle();
            return false;
        }, 2000);
    }

    private Boolean focusOn() throws InterruptedException {
        settle();
        return new androidx.lifecycle.ViewModelProvider((FocusTimeMainActivity) walker.current())
                .get(FocustimeViewModel.class).getOnOff().getValue();
    }

    @Test
    public void theSwitchSavedOnTheFocusTimeComesBack() throws Exception {
        logIn(2);
        walker.press("Me");
        walker.press("String 7f1211f1");
        assertEquals(walker.describe(), FocusTimeMainActivity.class, walker.current().getClass());
        assertTrue(focusOn());
        // while it is on, its intro card opens the introduction
        walker.press("layout_focus_time_intro");
        assertEquals(walker.describe(), FocusTimeSmartIntroActivity.class, walker.current().getClass());
        walker.press("iv_back");
        walker.press("onoff_switch");
        walker.press("save");
        // the screen closes itself once the cloud has kept it
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 10000);
        walker.press("String 7f1211f1");
        assertEquals(Boolean.FALSE, focusOn());
    }

    @Test
    public void theHolidaySwitchOfTheFocusModeOfSilenceType4ComesBack() throws Exception {
        logIn(4);
        walker.press("Me");
        walker.press("String 7f1211f2");
        assertEquals(walker.describe(), com.evdevan.xun.focustimeV2.FocusTimeMainActivity.class, walker.current().getClass());
        settle();
        ToggleButton holiday = walker.current().findViewById(R.id.tg_festival_switch);
        assertFalse(holiday.isChecked());
        // a tap: pressed, then clicked (the switch acts only on a pressed button)
        holiday.setPressed(true);
        assertTrue(ScreenWalker.tap(holiday));
        holiday.setPressed(false);
        settle();
        walker.back();
        walker.press("String 7f1211f2");
        settle();
        assertTrue(((ToggleButton) walker.current().findViewById(R.id.tg_festival_switch)).isChecked());
    }

    private void pick(String row, String hour) {
        walker.press(row);
        ((com.evdevan.xun.views.TempPickerView) walker.dialog().findViewById(R.id.date_view_month)).getListener()
                .invoke(new String[] {hour, "00", ""});
        walker.press("btn_sure");
    }

    @Test
    public void theFocusModesNewTimeAndBlockedContactAreKeptByTheCloud() throws Exception {
        logIn(4);
        walker.press("Me");
        walker.press("String 7f1211f2");
        settle();
        // a new period, 08:00 to 09:00 (each picker's wheel reports the pick)
        walker.press("cl_time_add");
        assertEquals(walker.describe(), com.evdevan.xun.focustimeV2.TimeSettingActivity.class, walker.current().getClass());
        pick("ly_time_start", "08");
        pick("ly_time_end", "09");
        walker.press("btn_save");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof com.evdevan.xun.focustimeV2.FocusTimeMainActivity;
        }, 10000);
        assertEquals(walker.describe(), com.evdevan.xun.focustimeV2.FocusTimeMainActivity.class, walker.current().getClass());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.clock_change_success), ShadowToast.getTextOfLatestToast());

        // the watch's contact blocked in focus mode (70201)
        walker.press("cl_contact_sel");
        assertEquals(walker.describe(), com.evdevan.xun.focustimeV2.FocusTimeContactActivity.class, walker.current().getClass());
        walker.press("Mom");
        walker.press("tv_save");
        String one = RuntimeEnvironment.getApplication().getString(R.string.focus_mode_contact_sel, 1);
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return one.contentEquals(((TextView) walker.current().findViewById(R.id.tv_contact_sel)).getText());
        }, 10000));

        // both come back from the cloud on the next open
        walker.back();
        walker.press("String 7f1211f2");
        settle();
        assertEquals(1, ((RecyclerView) walker.current().findViewById(R.id.rv)).getAdapter().getItemCount());
        assertEquals(one, ((TextView) walker.current().findViewById(R.id.tv_contact_sel)).getText().toString());
    }

    @Test
    public void aPeriodAddedFromTheFocusTimesEditorIsKeptByTheCloud() throws Exception {
        logIn(2);
        walker.press("Me");
        walker.press("String 7f1211f1");
        assertTrue(focusOn());
        // the add row opens the period editor (YoungModeSettingActivity), whose save hands the named period back
        walker.press("focus_add_new_item");
        assertEquals(walker.describe(), com.evdevan.xun.cdb.youngmode.YoungModeSettingActivity.class, walker.current().getClass());
        walker.type("task_name", "Reading");
        walker.press("save_button");
        assertEquals(walker.describe(), FocusTimeMainActivity.class, walker.current().getClass());
        walker.press("save");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 10000);
        walker.press("String 7f1211f1");
        settle();
        assertTrue(walker.describe(), walker.visibleTexts().contains("Reading"));
    }
}
