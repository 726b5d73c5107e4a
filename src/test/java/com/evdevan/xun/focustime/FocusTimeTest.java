package com.evdevan.xun.focustime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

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
        try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write(("{\"Version\":\"2\",\"SW760\":{\"smart_schooltime_silence\":{\"onoff\":\"1\",\"silence_type\":[{\"begin\":\"0\",\"value\":\"" + silenceType + "\"}]}}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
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
        walker.press("onoff_switch");
        walker.press("save");
        // the screen closes itself once the cloud has kept it
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity;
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
        holiday.performClick();
        holiday.setPressed(false);
        settle();
        walker.back();
        walker.press("String 7f1211f2");
        settle();
        assertTrue(((ToggleButton) walker.current().findViewById(R.id.tg_festival_switch)).isChecked());
    }
}
