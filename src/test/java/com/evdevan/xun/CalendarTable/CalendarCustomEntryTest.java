package com.evdevan.xun.CalendarTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.CalendarTable.activitys.CalendarAddCustomActivity;
import com.evdevan.xun.CalendarTable.activitys.CalendarMainActivity;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.focustime.FocusTimeWeekSettingActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The calendar from the Apps tab: a first visit's guide, a custom entry written, its week days chosen and saved, then listed and opened again. */
@RunWith(RobolectricTestRunner.class)
public class CalendarCustomEntryTest {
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

    private static EditText editIn(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editIn(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    @Test
    public void aSavedCustomEntryIsListed() throws Exception {
        walker.press("Me");
        walker.press("String 7f120338");
        walker.press("tv_next");
        Thread.sleep(1100);
        walker.press("layout_custom_type");
        assertEquals(walker.describe(), CalendarAddCustomActivity.class, walker.current().getClass());
        Thread.sleep(1100);
        walker.press("content_layout");
        editIn(walker.dialog().getWindow().getDecorView()).setText("Piano");
        walker.settle();
        walker.press("right_bt");
        Thread.sleep(1100);
        // the repeat row's week days (FocusTimeWeekSettingActivity, from Sunday): one day other than today turned off
        walker.press("layout_custom_repeat");
        assertEquals(walker.describe(), FocusTimeWeekSettingActivity.class, walker.current().getClass());
        RecyclerView days = walker.current().findViewById(R.id.rv_list);
        assertTrue(ScreenWalker.tap(days.getChildAt(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.SUNDAY ? 1 : 0)));
        walker.press("id_7f0a0244");
        String repeat = ((TextView) walker.current().findViewById(R.id.tv_show_repeat)).getText().toString();
        assertNotEquals(RuntimeEnvironment.getApplication().getString(2131887405), repeat);
        Thread.sleep(1100);
        walker.press("iv_save");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof CalendarMainActivity;
        }, 15000);
        assertEquals(walker.describe(), CalendarMainActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), walker.visibleTexts().contains("Piano"));
        // the entry opened again repeats on the days it was saved with
        Thread.sleep(1100);
        walker.press("Piano");
        assertEquals(repeat, ((TextView) walker.current().findViewById(R.id.tv_show_repeat)).getText().toString());
    }

    /** A custom entry opened by its id while the calendar data holds nothing closes its screen. */
    @Test
    public void anEntryMissingFromTheCalendarDataClosesItsScreen() throws Exception {
        walker.open(new android.content.Intent(RuntimeEnvironment.getApplication(), CalendarAddCustomActivity.class)
                .putExtra("calendar_id", "1700000000").putExtra("calendar_data", ""));
        assertTrue(walker.describe(), !(walker.current() instanceof CalendarAddCustomActivity));
    }

    @Test
    public void theLeaveSchoolEntryShowsItsFixedTimeAndScheduleTabs() throws Exception {
        walker.press("Me");
        walker.press("String 7f120338");
        walker.press("tv_next");
        Thread.sleep(1100);
        walker.press("layout_leave_school");
        assertEquals(walker.describe(), com.evdevan.xun.CalendarTable.activitys.CalendarAddLeaveSchoolActivity.class, walker.current().getClass());
        View page = walker.current().findViewById(R.id.fl_main_content);
        assertTrue(walker.describe(), page.getHeight() > 0 && ((ViewGroup) page).getChildCount() > 0);
        Thread.sleep(1100);
        walker.press("tv_floow_schedule");
        assertTrue(walker.describe(), ((androidx.fragment.app.FragmentActivity) walker.current()).getSupportFragmentManager().findFragmentById(R.id.fl_main_content)
                instanceof com.evdevan.xun.CalendarTable.fragments.CalendarLeaveSchduleFragment);
    }
}
