package com.evdevan.xun.allDayGuard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.allDayGuard.GuardMap.GuardMapActivity;
import com.evdevan.xun.allDayGuard.Setting.SettingMainActivity;
import com.evdevan.xun.allDayGuard.areaGuardSetting.AreaGuardSettingActivity;
import com.evdevan.xun.allDayGuard.commonAreaGuard.CommonAreaGuardSettingActivity;
import com.evdevan.xun.allDayGuard.guardAreaBle.GuardAreaBleSettingActivity;
import com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardActivity;
import com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardSettingActivity;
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
 * The all-day guard of a watch whose downloaded function table gives it safe-area version 3: the settings tab's
 * safe-area entry first opens the guard settings, with the cloud's areas as set; confirmed, later visits open the guard map
 * with the day's trace and the areas it entered and left.
 */
@RunWith(RobolectricTestRunner.class)
public class AllDayGuardTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"efence_version\":{\"value\":\"3\"}}}".getBytes(StandardCharsets.UTF_8));
        }
        walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.press("Allow"); // the screen asks for storage first
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        await(MainActivity.class);
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private void await(Class<?> screen) throws InterruptedException {
        assertTrue(screen.getSimpleName(), CloudTestSupport.await(() -> {
            walker.settle();
            return screen.isInstance(walker.current());
        }, 15000));
    }

    @Test
    public void theGuardSettingsShowTheCloudsAreasAndConfirmedOpenTheGuardMap() throws Exception {
        walker.press("Me");
        walker.press(walker.current().getString(2131890515));
        await(SettingMainActivity.class);
        String set = walker.current().getString(2131887989);
        CloudTestSupport.await(() -> {
            walker.settle();
            return set.contentEquals(((TextView) walker.current().findViewById(R.id.tv_normal_area_status)).getText());
        }, 15000);
        assertEquals(set, ((TextView) walker.current().findViewById(R.id.tv_normal_area_status)).getText().toString());
        walker.press("guard_project_certain");
        await(GuardMapActivity.class);
        // the day's trace from the location service (getTraceDataByDay), with the areas it entered and left: home, then school
        // (its newest event under the list's head, which a person scrolls to)
        String school = walker.current().getString(R.string.allday_map_reentr_fence, "School");
        androidx.recyclerview.widget.RecyclerView events = walker.current().findViewById(R.id.recyclerView);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            if (events.getAdapter().getItemCount() > 1) {
                events.scrollToPosition(1);
                walker.settle();
            }
            return walker.visibleTexts().contains(school);
        }, 15000));
        walker.back();
        await(MainActivity.class);
        walker.press(walker.current().getString(2131890515));
        await(GuardMapActivity.class);
    }

    @Test
    public void theDangerAreasListShowsTheWatchsDrawnAreaAndKeepsOneDrawnByFinger() throws Exception {
        walker.press("Me");
        walker.press(walker.current().getString(2131890515));
        await(SettingMainActivity.class);
        walker.press("ly_danger_area");
        await(com.evdevan.xun.allDayGuard.areaDangerousToGuard.AreaDangerousToGuardActivity.class);
        // the location service's danger area (getExpEfence) is a row with its picture
        androidx.recyclerview.widget.RecyclerView list = walker.current().findViewById(R.id.rv_dangerous_to_guard);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return list.getAdapter().getItemCount() == 3; // header, the area, footer
        }, 15000));
        android.widget.ImageView picture = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_efence_icon);
        assertTrue(picture.isShown());
        // the picture the files service gives (/files/download), not a drawable of the app's (the default map when it gives none)
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && org.robolectric.Shadows.shadowOf(picture.getDrawable()).getCreatedFromResId() == -1;
        }, 15000));
        // the add row (the list's footer) by its word opens the drawing of a new area: a finger's stroke around most of the
        // map at zoom 20 (about 2,900 m2, over the screen's 2000 m2 least) shows the save panel, and the saved area
        // (setEXPEfence, its picture uploaded) is the list's second when it reads the cloud's areas again
        walker.press(walker.current().getString(R.string.add));
        await(com.evdevan.xun.allDayGuard.areaDangerousToGuard.AreaGuardDrawMapZoneActivity.class);
        walker.press("button");
        walker.drag("id_7f0a08fc", 30, 30, 290, 40, 290, 340, 30, 330, 30, 30);
        assertTrue(walker.describe(), walker.press("saveBtn"));
        await(com.evdevan.xun.allDayGuard.areaDangerousToGuard.AreaDangerousToGuardActivity.class);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return list.getAdapter().getItemCount() == 4; // header, the two areas, footer
        }, 15000));
        android.graphics.drawable.Drawable drawn = ((android.widget.ImageView) list.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.item_efence_icon)).getDrawable();
        assertTrue(drawn instanceof android.graphics.drawable.BitmapDrawable
                && org.robolectric.Shadows.shadowOf(drawn).getCreatedFromResId() == -1);
    }

    @Test
    public void aNewNormalAreasBleRowListsTheBleDevicesTheWatchSeesAndKeepsTheOneSaved() throws Exception {
        walker.press("Me");
        walker.press(walker.current().getString(2131890515));
        await(SettingMainActivity.class);
        walker.press("ly_normal_area");
        await(CommonAreaGuardSettingActivity.class);
        walker.press("area_add");
        await(AreaGuardSettingActivity.class);
        walker.press("area_guard_ble");
        await(GuardAreaBleSettingActivity.class);
        // the bluetooth authorisation granted, the watch lists the devices it sees (e2e 3091)
        walker.press("tvConfirm");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Home speaker");
        }, 15000));
        android.view.View list = walker.current().findViewById(0x7f0a0174);
        assertTrue(list instanceof com.evdevan.xun.views.NonScrollRecyclerView && list.getHeight() > 0);
        assertTrue(walker.visibleTexts().contains("Desk lamp"));
        // a device chosen and saved (btn_confirm) is the area's Bluetooth choice: its row no longer shows "not set"
        walker.press("Home speaker");
        assertTrue(walker.describe(), walker.press("btn_confirm"));
        await(AreaGuardSettingActivity.class);
        assertTrue(walker.describe(), walker.visibleTexts().contains(walker.current().getString(R.string.str_has_set)));
    }

    @Test
    public void theSchoolGuardsTimesKeepAChangedArrivalTimeThatTheGuardScreenShows() throws Exception {
        walker.press("Me");
        walker.press(walker.current().getString(2131890515));
        await(SettingMainActivity.class);
        walker.press("ly_school_guard");
        await(SchoolToGuardActivity.class);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("07:40 - 16:30");
        }, 15000));
        // its time row opens the times with the guard's settings as the cloud gave them (guard_list_new)
        tapOnAreaSettings("ll_set_time", SchoolToGuardSettingActivity.class);
        Thread.sleep(1100); // the times screen ignores a tap within a second of the last
        assertTrue(walker.describe(), walker.press("cl_school_arrive_time"));
        ((com.evdevan.xun.views.TempPickerView) walker.dialog().findViewById(R.id.date_view_month)).getListener()
                .invoke(new String[] {"07", "30", ""});
        walker.press("btn_sure");
        assertTrue(walker.describe(), walker.visibleTexts().contains("07:30"));
        Thread.sleep(1100);
        assertTrue(walker.describe(), walker.press("tv_save"));
        await(SchoolToGuardActivity.class);
        // the cloud keeps the times (60031 guard_list_new): the guard screen opened again reads them
        walker.back();
        await(SettingMainActivity.class);
        walker.press("ly_school_guard");
        await(SchoolToGuardActivity.class);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("07:30 - 16:30");
        }, 15000));
    }

    /** The area settings ignore a tap within a second of the last (ClickUtils.isFastClick), as a person taps. */
    private void tapOnAreaSettings(String id, Class<?> screen) throws Exception {
        Thread.sleep(1100);
        walker.press(id);
        await(screen);
    }

    @Test
    public void anAreasSettingsOpenItsWifiPointAndDrawingScreens() throws Exception {
        walker.press("Me");
        walker.press(walker.current().getString(2131890515));
        await(SettingMainActivity.class);
        walker.press("ly_normal_area");
        await(CommonAreaGuardSettingActivity.class);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press("School");
        }, 15000));
        await(AreaGuardSettingActivity.class);
        tapOnAreaSettings("area_guard_wifi", com.evdevan.xun.allDayGuard.areaGuardSetting.AreaGuardWiFiSettingActivity.class);
        assertTrue(walker.describe(), walker.current().findViewById(R.id.wifi_list_refresh_icon).isShown());
        walker.back(); // closes the Wi-Fi authorisation sheet in front
        walker.back();
        tapOnAreaSettings("area_guard_desc", com.evdevan.xun.allDayGuard.guardArea.GuardAreaPointSettingBaiduActivity.class);
        assertTrue(walker.describe(), walker.visibleTexts().contains("Beijing Dongcheng Dengshikou Street 17"));
        walker.back();
        tapOnAreaSettings("area_guard_radius", com.evdevan.xun.allDayGuard.areaDangerousToGuard.AreaGuardDrawMapZoneActivity.class);
        assertTrue(walker.describe(), walker.current().findViewById(R.id.cl_map).getHeight() > 0 && walker.current().findViewById(R.id.button).isShown());
        walker.back();
        // the area deleted (delEfence) leaves the list, which reads the cloud's areas afresh
        Thread.sleep(1100);
        assertTrue(walker.describe(), walker.press("area_guard_delete"));
        assertTrue(walker.describe(), walker.press("confirm_button"));
        await(CommonAreaGuardSettingActivity.class);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Grandma") && !walker.visibleTexts().contains("School");
        }, 15000));
    }

    @Test
    public void theAreaPointsMapTakesADragAndItsSaveKeepsTheNewCentreForTheArea() throws Exception {
        walker.press("Me");
        walker.press(walker.current().getString(2131890515));
        await(SettingMainActivity.class);
        walker.press("ly_normal_area");
        await(CommonAreaGuardSettingActivity.class);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press("School");
        }, 15000));
        await(AreaGuardSettingActivity.class);
        tapOnAreaSettings("area_guard_desc", com.evdevan.xun.allDayGuard.guardArea.GuardAreaPointSettingBaiduActivity.class);
        // a finger's stroke moves the map: the place shown is the new centre's (the geocoder stand-in names its coordinates)
        assertTrue(walker.describe(), walker.drag("id_7f0a00e6", 200, 150, 100, 60));
        String place = walker.visibleTexts().stream().filter(t -> t.matches("\\d+\\.\\d{6}, \\d+\\.\\d{6}")).findFirst().orElse(null);
        assertTrue(walker.describe(), place != null);
        // Save keeps it for the area, and the area's own Save keeps it with the location service (setEfence)
        assertTrue(walker.describe(), walker.press("button_onry"));
        await(AreaGuardSettingActivity.class);
        assertTrue(walker.describe(), walker.visibleTexts().contains(place));
        Thread.sleep(1100);
        assertTrue(walker.describe(), walker.press("commit"));
        await(CommonAreaGuardSettingActivity.class);
        net.minidev.json.JSONObject school = (net.minidev.json.JSONObject) cloud.safeAreas("EW20000000000001").get("EFID2");
        assertEquals(place, school.get("Desc"));
        assertEquals(Double.parseDouble(place.split(", ")[0]), ((Number) school.get("Lat")).doubleValue(), 1e-6);
    }

    @Test
    public void theAreaNamePickerOpensTheAreasSettingsWithTheNameChosen() throws Exception {
        // nothing in the tree starts the name picker: by its intent, with the extras the area list gives its settings
        walker.open(new android.content.Intent(RuntimeEnvironment.getApplication(), com.evdevan.xun.allDayGuard.areaGuardSetting.AreaGuardNameSettingActivity.class)
                .putExtra("area_guard_data", "[]").putExtra("danger_guard_data", "{}").putExtra("efid", "EFID9"));
        String school = walker.current().getString(R.string.area_guard_name_school);
        assertTrue(walker.describe(), walker.press(school));
        await(AreaGuardSettingActivity.class);
        assertTrue(walker.describe(), walker.visibleTexts().contains(school));
    }

    @Test
    public void theSchoolGuardsSwitchTurnsItOffWithTheCloud() throws Exception {
        walker.press("Me");
        walker.press(walker.current().getString(2131890515));
        await(SettingMainActivity.class);
        walker.press("ly_school_guard");
        await(com.evdevan.xun.allDayGuard.schoolToGuard.SchoolToGuardActivity.class);
        // the watch's school guard as the cloud keeps it (60021 guard_list_new): on, with home and school set
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            android.widget.ImageView icon = walker.current().findViewById(R.id.rl_open);
            return icon != null && icon.getDrawable() != null
                    && org.robolectric.Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.big_icon_shangxue_1;
        }, 15000));
        // the switch (rl_open) turns it off: the cloud's answer (60031) is told as saved, and the cloud keeps it
        assertTrue(walker.describe(), walker.press("rl_open"));
        String saved = walker.current().getString(R.string.save_success);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return saved.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }, 15000));
        java.util.concurrent.atomic.AtomicReference<Object> kept = new java.util.concurrent.atomic.AtomicReference<>();
        ((BralalorApp) RuntimeEnvironment.getApplication()).getNetService().requestMapValue("EW20000000000001", "guard_list_new",
                (send, recv) -> kept.set(((net.minidev.json.JSONObject) recv.get("PL")).get("guard_list_new")));
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return kept.get() != null;
        }, 15000));
        assertTrue(String.valueOf(kept.get()), String.valueOf(kept.get()).contains("\"onoff\":\"0\""));
    }
}
