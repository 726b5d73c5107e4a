package com.evdevan.xun.BehaviorManager;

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
