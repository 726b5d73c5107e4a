package com.evdevan.xun.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdevan.xun.BehaviorManager.activitys.NewTaskActivity;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.networkv2.beans.RewardInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.welderex.wear.LoadingDialog3;
import com.welderex.wear.LoadingDialog4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The common dialogs, each opened from a screen that uses it, show their content. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {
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

    /** Presses what on the screen in front and returns the texts of the dialog it opened (closing it if still open). */
    private List<String> dialogOf(String what) throws Exception {
        Thread.sleep(1100); // the screens ignore a second tap within a second
        Dialog before = ShadowDialog.getLatestDialog();
        walker.press(what);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(what + " opens no dialog:\n" + walker.describe(), d != null && d != before);
        List<String> texts = new ArrayList<>();
        texts(d.getWindow().getDecorView(), texts);
        d.dismiss();
        walker.settle();
        return texts;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void eachDialogOpensFromItsScreen() throws Exception {
        walker.open("com.evdevan.xun.activitys.UserSettingActivity", Collections.emptyList());
        // DialogUtil's confirmation
        assertTrue(dialogOf("layout_clear_cache_map").contains("Clear cache map content"));

        walker.open("com.evdevan.xun.activitys.AegisInfoActivity", Collections.emptyList());
        // a list dialog on view_gender_selector rows
        assertTrue(dialogOf("aegis_relation_work").contains("Aegis father"));

        walker.open("com.evdevan.xun.activitys.DeviceDetailActivity", Collections.emptyList());
        // CustomSelectDialogUtil's item list
        assertTrue(dialogOf("msv_gender").containsAll(Arrays.asList("Female", "Male")));
        // a list dialog on layout_custom_head rows
        assertTrue(dialogOf("iv_avatar").containsAll(Arrays.asList("Takepicture", "Choosepicture")));
        Thread.sleep(1100);
        walker.press("msv_class");
        // LoadingDialog5 while the class is saved
        assertTrue(dialogOf("add_friend_bt").contains("Config accounts"));
    }

    /** Whether a dialog of this class has been shown in this test. */
    private static boolean shown(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theLoadingDialogsAndTheDayPickerOpenFromTheirScreens() throws Exception {
        // LoadingDialog4 while the call log (Me tab) loads the watch's calls, once its consent is given
        walker.press("Me");
        walker.press(RuntimeEnvironment.getApplication().getString(2131890643));
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.dialog() != null;
        }, 15000);
        walker.press("confirm_button");
        CloudTestSupport.await(() -> {
            walker.settle();
            return shown(LoadingDialog4.class);
        }, 15000);
        assertTrue(shown(LoadingDialog4.class));

        // LoadingDialog3 while the offline location screen checks the phone on entry
        walker.open("com.evdevan.xun.locationProject.OfflineLocationActivity", Collections.emptyList());
        assertTrue(shown(LoadingDialog3.class));

        // DatePickerView in the new task's deadline picker; its date (a week from today, preset) reaches the screen
        TaskDetailInfo task = new TaskDetailInfo(0, null, 0, 0, "", "", "", 0, "one", "", 0, "", "19:30",
                "", "", 0, new String[0], new RewardInfo(1, 1, null, 0, null), "", 2);
        walker.open(new Intent(RuntimeEnvironment.getApplication(), NewTaskActivity.class)
                .putExtra("create_task_type", "0").putExtra("task_detail_object", task));
        walker.press("set_deadline");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.findViewById(R.id.date_picker_view).isShown());
        walker.press("btn_sure");
        String weekOn = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date(System.currentTimeMillis() + 7 * 86400000L));
        assertEquals(weekOn, ((TextView) walker.current().findViewById(R.id.set_deadline_value)).getText().toString());
    }
}
