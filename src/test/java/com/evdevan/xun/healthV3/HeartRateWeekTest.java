package com.evdevan.xun.healthV3;

import static org.junit.Assert.assertEquals;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.healthV3.heartrate.viewmodels.HeartRateWeekViewModel;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.welderex.wear.HeartRateDayRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The heart rate week chart's data: the watch's readings of the cloud stand-in, a day each from Monday to Sunday. */
@RunWith(RobolectricTestRunner.class)
public class HeartRateWeekTest {
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theWeekOfADayHoldsEachDaysHighestAndLowestRate() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        ScreenWalker walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity;
        }, 15000);

        // the stand-in's readings are of yesterday and today; on a Monday yesterday lies in the week before
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Calendar day = Calendar.getInstance();
        String today = dayFormat.format(day.getTime());
        boolean monday = day.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = dayFormat.format(day.getTime());
        HeartRateWeekViewModel week = new HeartRateWeekViewModel();
        week.loadWeekData(app, today, "EW20000000000001", app);
        CloudTestSupport.await(() -> week.getHistogram().getValue() != null, 10000);

        List<HeartRateDayRecord> days = week.getHistogram().getValue();
        assertEquals(monday ? 1 : 2, days.size());
        if (!monday) {
            assertEquals(yesterday, days.get(0).getDate());
            assertEquals(118, days.get(0).getMax());
        }
        assertEquals(today, days.get(days.size() - 1).getDate());
        assertEquals(76, days.get(days.size() - 1).getMin());
        assertEquals("124", week.getMaxValue().getValue());
    }
}
