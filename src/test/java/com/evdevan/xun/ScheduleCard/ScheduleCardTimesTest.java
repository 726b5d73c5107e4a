package com.evdevan.xun.ScheduleCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScheduleCard.activitys.ScheduleCardActivity;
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

/** The schedule card from the Me tab's apps: its class times saved through the cloud show on the card. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleCardTimesTest {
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
    public void savedClassTimesShowOnTheCard() throws Exception {
        walker.press("Me");
        walker.press("String 7f1210cd");
        assertTrue(walker.visibleTexts().contains("No schedule info"));
        walker.press("toolbar_menu");
        walker.press("time_settings_item_id");
        walker.press("schedule_time_save");
        CloudTestSupport.await(() -> {
            walker.settle();
            return !walker.current().getClass().getSimpleName().equals("ScheduleTimeSetActivity");
        }, 15000);
        walker.back();
        walker.back();
        walker.press("String 7f1210cd");
        assertEquals(walker.describe(), ScheduleCardActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("08:00-08:45"));
    }

    /** A school set the first time: the school course service (on the cloud server the setting names) has its class's timetable, which the card takes. */
    @Test
    public void theSchoolsTimetableFromTheCloudFillsTheCard() throws Exception {
        walker.press("Me");
        walker.press("String 7f1210cd");
        walker.press("text_set_class_info");
        // each row ignores a tap within a second of the last (wall clock)
        walker.press("schedule_school_province_layout");
        walker.press("btn_sure"); // the first province, then its first city
        walker.press("btn_sure");
        for (String row : new String[] {"schedule_school_district_layout", "schedule_school_grade_layout", "schedule_school_class_layout"}) {
            Thread.sleep(1100);
            walker.press(row);
            walker.press("btn_sure");
        }
        Thread.sleep(1100);
        walker.press("schedule_school_name_layout");
        walker.type("et_school", "Oak School");
        walker.press("trace_title"); // the first result: the name typed
        Thread.sleep(1100);
        walker.press("schedule_school_save_txt");
        String add = RuntimeEnvironment.getApplication().getString(com.evdevan.xun.R.string.add_course_to_server);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press(add);
        }, 15000));
        assertEquals(walker.describe(), ScheduleCardActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("07:50-08:30"));
    }

    /** The school search (the map search finds nothing here): a second search offers the text now typed, not the one typed before. */
    @Test
    public void aSecondSchoolSearchOffersOnlyTheTextNowTyped() throws Exception {
        walker.press("Me");
        walker.press("String 7f1210cd");
        walker.press("text_set_class_info");
        walker.press("schedule_school_province_layout");
        walker.press("btn_sure"); // the first province, then its first city
        walker.press("btn_sure");
        Thread.sleep(1100); // each row ignores a tap within a second of the last (wall clock)
        walker.press("schedule_school_district_layout");
        walker.press("btn_sure");
        Thread.sleep(1100);
        walker.press("schedule_school_name_layout");
        walker.type("et_school", "Oak School");
        walker.type("et_school", "Elm School");
        android.widget.ListView results = walker.current().findViewById(com.evdevan.xun.R.id.result_list);
        assertEquals(walker.describe(), 1, results.getAdapter().getCount());
        assertTrue(walker.describe(), walker.press("trace_title"));
        assertTrue(walker.describe(), walker.visibleTexts().contains("Elm School"));
    }

    @Test
    public void theCardOpensItsSettingsItsSchoolSettingAndItsWeekendClasses() throws Exception {
        walker.press("Me");
        walker.press("String 7f1210cd");
        walker.press("toolbar_menu");
        assertEquals(walker.describe(), com.evdevan.xun.ScheduleCard.activitys.ScheduleSettingsActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.current().findViewById(com.evdevan.xun.R.id.school_settings_item_id).isShown());
        walker.back();
        // a card without its school: the card's set-info link opens the school setting, first time
        walker.press("text_set_class_info");
        assertEquals(walker.describe(), com.evdevan.xun.ScheduleCard.activitys.ScheduleSchoolSetActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.current().findViewById(com.evdevan.xun.R.id.schedule_school_province_layout).isShown());
        walker.back(); // the school setting goes back to the Me tab
        // the weekend classes: a class added is a row with its times, whose start opens the time picker
        walker.press("String 7f1210cd");
        walker.press("iv_week_edit");
        assertEquals(walker.describe(), com.evdevan.xun.ScheduleCard.activitys.ScheduleWeekSettingActivity.class, walker.current().getClass());
        walker.press("tv_bottom");
        assertTrue(walker.describe(), walker.visibleTexts().containsAll(java.util.Arrays.asList("08:00", "10:00")));
        Thread.sleep(1100); // the row ignores a tap within a second of the last
        assertTrue(walker.press("08:00"));
        assertTrue(walker.describe(), walker.dialog() instanceof com.evdevan.xun.miCustomViews.dialog.PickViewSelectDialog);
    }
}
