package com.evdevan.xun.BehaviorManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.evdevan.xun.BehaviorManager.activitys.BehaviorManagerActivity;
import com.evdevan.xun.BehaviorManager.activitys.CloudTaskDetailActivity;
import com.evdevan.xun.BehaviorManager.activitys.LocalTaskDetailActivity;
import com.evdevan.xun.BehaviorManager.activitys.NewTaskActivity;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.HostSetup;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.networkv2.beans.RewardInfo;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** A task released on the new-task screen is kept by the cloud and listed by the behaviour manager; the list's and the hall's tasks open their details. */
@RunWith(RobolectricTestRunner.class)
public class NewTaskReleaseTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @Before
    public void setUp() throws Exception {
        HostSetup.retrofitAsOnAndroid();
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
    public void aReleasedTaskIsListed() throws Exception {
        // a one-time task at 19:30, as the list's add button hands it over once its repeat and time are picked
        TaskDetailInfo task = new TaskDetailInfo(0, null, 0, 0, "", "", "", 0, "one", "", 0, "", "19:30",
                "", "", 0, new String[0], new RewardInfo(1, 1, null, 0, null), "", 2);
        NewTaskActivity screen = (NewTaskActivity) walker.open(new Intent(RuntimeEnvironment.getApplication(), NewTaskActivity.class)
                .putExtra("create_task_type", "0").putExtra("task_detail_object", task));
        ((TextView) screen.findViewById(R.id.task_title)).setText("Gardening");
        ((TextView) screen.findViewById(R.id.task_desc)).setText("Water the plants");
        walker.press("iv_attr_power");
        walker.press("btn_release_task");
        CloudTestSupport.await(() -> {
            walker.settle();
            return screen.isFinishing();
        }, 15000);

        walker.open(BehaviorManagerActivity.class);
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Gardening");
        }, 15000);
        assertTrue(walker.describe(), walker.current() instanceof BehaviorManagerActivity);
    }

    @Test
    public void aDailyTasksReminderTimeReopenedAndConfirmedStaysAsItWas() throws Exception {
        // a daily task whose reminder time was saved as "19:30"
        TaskDetailInfo task = new TaskDetailInfo(0, null, 0, 0, "", "", "", 0, "every", "", 0, "", "19:30",
                "", "", 0, new String[0], new RewardInfo(1, 1, null, 0, null), "", 2);
        NewTaskActivity screen = (NewTaskActivity) walker.open(new Intent(RuntimeEnvironment.getApplication(), NewTaskActivity.class)
                .putExtra("create_task_type", "0").putExtra("task_detail_object", task));
        assertTrue(walker.describe(), walker.press("set_time"));
        walker.settle();
        assertTrue(walker.describe(), walker.press("btn_sure"));
        walker.settle();
        assertEquals("19:30", ((TextView) screen.findViewById(R.id.set_time_value)).getText().toString());
    }

    /**
     * The hall lists a task of a study app once the app store read the watch's apps (its English study); that task asks for the
     * study first (-1024: the English page); back from it, the detail is read again from the cloud (taskInfo) and shows the study.
     */
    @Test
    public void theHallsEnglishTaskOpensTheStudyAndIsReadAgainFromTheCloud() throws Exception {
        walker.press("Me");
        walker.press("App store");
        walker.press("confirm_button");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return com.welderex.wear.AppDownloadManager.getInstance(RuntimeEnvironment.getApplication()).getInstalledVersion("com.evdevan.englishdailystudy") == 1;
        }, 15000));
        walker.back();
        walker.press("Watch behavior title 0");
        walker.press(RuntimeEnvironment.getApplication().getString(R.string.wat_behavior_task_hall));
        // the hall's second task (press: scrolls to it)
        androidx.recyclerview.widget.RecyclerView hall = walker.current().findViewById(R.id.tv_detail_info_list);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return hall.getAdapter().getItemCount() == 2;
        }, 15000));
        assertTrue(walker.describe(), walker.press("Daily English"));
        CloudTaskDetailActivity detail = (CloudTaskDetailActivity) walker.current();
        java.lang.reflect.Field task = CloudTaskDetailActivity.class.getDeclaredField("taskDetail");
        task.setAccessible(true);
        Object listed = task.get(detail);
        walker.press("tvAddToTask");
        assertTrue(walker.describe(), walker.current() instanceof com.evdevan.xun.activitys.EngStudyWebActivity);
        walker.press("but_st"); // the admin declines its personal authorisation: the page closes
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            try {
                return task.get(detail) != listed;
            } catch (IllegalAccessException e) {
                return false;
            }
        }, 15000));
        TextView app = detail.findViewById(R.id.tvRelationApp);
        assertTrue(walker.describe(), app.isShown() && "English study".contentEquals(app.getText()));
    }

    @Test
    public void theListsAndTheHallsTasksOpenTheirDetails() throws Exception {
        walker.open(BehaviorManagerActivity.class);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press("Tidythedesk");
        }, 15000));
        assertTrue(walker.describe(), walker.current() instanceof LocalTaskDetailActivity);
        assertTrue(walker.describe(), walker.visibleTexts().contains("Putthebooksback"));
        walker.back();
        walker.press(RuntimeEnvironment.getApplication().getString(R.string.wat_behavior_task_hall));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press("Read for 20 minutes");
        }, 15000));
        assertTrue(walker.describe(), walker.current() instanceof CloudTaskDetailActivity);
        assertTrue(walker.describe(), walker.visibleTexts().contains("Read a book before bed"));
    }
}
