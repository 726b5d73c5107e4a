package com.evdevan.xun.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.NoticeManage.beans.NoticeMsgData;
import com.evdevan.xun.battery.detail.BatteryDetailActivity;
import com.evdevan.xun.battery.detail.BatteryDetailWarnActivity;
import com.evdevan.xun.battery.main.BatteryMainActivity;
import com.evdevan.xun.battery.operationmode.OperationSelectActivity;
import com.evdevan.xun.battery.weekly.WeeklyReportActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/**
 * The battery screens after logging in: the power saving settings' operation mode row opens the mode choice, whose mode the
 * cloud keeps; the battery page's cards open the day's detail and last week's report of the watch's battery reports.
 */
@RunWith(RobolectricTestRunner.class)
public class BatteryScreensTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @Before
    public void logIn() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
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
        CloudTestSupport.await(() -> app.getNetService() != null && app.getNetService().isConnected(), 10000);
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theOperationModeChosenIsKeptByTheCloud() throws Exception {
        walker.press("Me");
        walker.press("String 7f120f96");
        walker.press("operation_setting");
        assertEquals(walker.describe(), OperationSelectActivity.class, walker.current().getClass());
        walker.press("mode_4_card");
        String ok = RuntimeEnvironment.getApplication().getString(R.string.battery_operation_mode_set_ok);
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return ok.equals(ShadowToast.getTextOfLatestToast());
        }, 10000));
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        assertEquals(4, app.getIntValue("EW20000000000001operation_mode_value", 0));
    }

    @Test
    public void theBatteryPageOpensTheDaysDetailAndLastWeeksReport() throws Exception {
        walker.open(BatteryMainActivity.class);
        CloudTestSupport.await(() -> {
            walker.settle();
            return ((RecyclerView) walker.current().findViewById(R.id.rv_list)).getAdapter().getItemCount() == 2;
        }, 10000);
        // the operation mode card's time left in the watch's mode (save mode, 1), as the watch tells it (e2e 517: 1290 minutes)
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        String left = "21" + app.getString(R.string.string_hour) + "30" + app.getString(R.string.string_minute);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return ((TextView) walker.current().findViewById(R.id.tv_operation_detail)).getText().toString().endsWith(left);
        }, 10000));
        // the day of the watch's battery report, from the cloud's map of the watch (60051: "time_level")
        String today = new java.text.SimpleDateFormat("yyyy/M/d", java.util.Locale.getDefault()).format(new java.util.Date());
        assertTrue(walker.describe(), CloudTestSupport.await(() -> ((TextView) walker.current().findViewById(R.id.tv_date)).getText().toString().endsWith(today), 10000));
        walker.press("cv_detail");
        assertEquals(walker.describe(), BatteryDetailActivity.class, walker.current().getClass());
        // the three days' screen time and apps
        String screen = ((TextView) walker.current().findViewById(R.id.screen_time)).getText().toString();
        assertTrue(screen, screen.length() > 0);
        assertEquals(2, ((RecyclerView) walker.current().findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        walker.back();
        walker.press("cv_weekly_report");
        assertEquals(walker.describe(), WeeklyReportActivity.class, walker.current().getClass());
        // last week's report (40311): its day's third-party app (type 1, the only kind the report lists)
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return ((RecyclerView) walker.current().findViewById(2131367145)).getAdapter().getItemCount() == 1;
        }, 10000));
    }

    @Test
    public void theBatteryReportNoticeOpensItsDetail() throws Exception {
        // the watch's battery report notice (type 27: the push that files it is not in the tree), with the hour's use
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        long now = System.currentTimeMillis();
        NoticeMsgData notice = new NoticeMsgData();
        notice.setType(27);
        notice.setTimeKey(stamp.format(new Date(now)));
        notice.setSrcId("EW20000000000001");
        notice.setGid(app.getCurUser().getFocusWatch().getFamilyId());
        notice.setContent("{\"battery_capacity\":600,\"screen_time\":3725,\"app_list\":[{\"app_id\":\"com.evdevan.watch.game\",\"app_name\":\"Game\","
                + "\"app_type\":1,\"use_second\":3000,\"use_battery\":30}],\"battery_list\":[{\"battery_level\":\"" + stamp.format(new Date(now - 3600000))
                + "_90\"},{\"battery_level\":\"" + stamp.format(new Date(now)) + "_60\"}]}");
        com.welderex.wear.NoticeMsgDao.getInstance(app).insertChatMsg(notice.getGid(), app.getCurUser().getEid(), notice);

        walker.press("Messages");
        walker.press(app.getString(R.string.remind_title));
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press("Xiaoming");
        }, 15000);
        walker.press("tvConfirm");
        // the newest notice's row (its title is a view of its own)
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.msg_battery_report)));
        assertTrue(ScreenWalker.tap(((RecyclerView) walker.current().findViewById(R.id.recycler_view)).getChildAt(0)));
        walker.settle();
        assertEquals(walker.describe(), BatteryDetailWarnActivity.class, walker.current().getClass());
        // 3725 s of screen time: 1 hour 2 minutes; the game's use listed
        assertEquals("1" + app.getString(R.string.battery_data_label_hour) + "2" + app.getString(R.string.battery_data_label_minute),
                ((TextView) walker.current().findViewById(R.id.duration_text)).getText().toString());
        assertEquals(1, ((RecyclerView) walker.current().findViewById(R.id.app_battery_stats_list)).getAdapter().getItemCount());
        walker.press("app_battery_operation");
        assertEquals(walker.describe(), OperationSelectActivity.class, walker.current().getClass());
    }
}
