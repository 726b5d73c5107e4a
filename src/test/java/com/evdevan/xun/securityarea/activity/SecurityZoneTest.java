package com.evdevan.xun.securityarea.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Overlay;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.HomeWiFiSettingActivity;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.activitys.SecurityZoneSettings;
import com.evdevan.xun.deviceSearch.DeviceSearchActivity;
import com.evdevan.xun.holidaySafe.HolidaySafeActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import net.minidev.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** From the settings tab after logging in: the safe areas and their home Wi-Fi, the guard screens, the device search and the offline maps, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SecurityZoneTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    @org.junit.Rule
    public org.junit.rules.TestName name = new org.junit.rules.TestName();

    @Before
    public void setUp() throws Exception {
        // the home-school trip's case runs on a copy of the stand-in's data that puts the watch on its way to school
        cloud = name.getMethodName().equals("aPositionOnTheWayToSchoolOpensTheTripsRoute")
                ? CloudTestSupport.startWithData(data -> data.put("schooltrip", net.minidev.json.JSONValue.parse("{\"EW20000000000001\": {\"type\": 1, \"status\": 2}}")))
                : name.getMethodName().equals("aWatchArrivedAtSchoolShowsItsArrivalOnTheMapsTripPanel")
                ? CloudTestSupport.startWithData(data -> data.put("schooltrip", net.minidev.json.JSONValue.parse("{\"EW20000000000001\": {\"type\": 1, \"status\": 3}}")))
                : CloudStandIn.start(CloudTestSupport.freePort());
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("share_pref_privacy_prompt", 1);
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.press("Allow"); // the screen asks for storage first
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        await(MainActivity.class);
        walker.press("Me");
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

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private android.widget.ListView zones() {
        return walker.current().findViewById(2131367286);
    }

    /** The zone list's row at the position as the list shows it, scrolled to as a person scrolls. */
    private View shownRow(int position) {
        zones().setSelection(position);
        walker.settle();
        return zones().getChildAt(position - zones().getFirstVisiblePosition());
    }

    /** The zone list's row whose title starts with the name, or -1. */
    private int row(String name) {
        for (int i = 0; zones() != null && i < zones().getAdapter().getCount(); i++) {
            if (String.valueOf(((java.util.Map<?, ?>) zones().getAdapter().getItem(i)).get("title")).startsWith(name)) {
                return i;
            }
        }
        return -1;
    }

    /** The home area's row (EFID1, the one that carries the home Wi-Fi), or -1. */
    private int home() {
        for (int i = 0; zones() != null && i < zones().getAdapter().getCount(); i++) {
            Object zone = ((java.util.Map<?, ?>) zones().getAdapter().getItem(i)).get("securityObject");
            if ("EFID1".equals(((com.evdevan.xun.utils.SecurityZone) zone).keyEFID)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aSafeAreasMapShowsTheWatchAndADeletedAreaLeavesTheCloud() throws Exception {
        walker.press(walker.current().getString(2131890515));
        await(SecurityZoneActivity.class);
        CloudTestSupport.await(() -> row("Grandma") >= 0, 15000);
        assertTrue(walker.describe(), row("Grandma") >= 0);

        walker.press("security_add_btn");
        await(SecurityZoneSettings.class);
        List<Overlay> overlays = find(walker.current().getWindow().getDecorView(), MapView.class).getMap().getOverlays();
        Marker watch = (Marker) overlays.stream().filter(o -> o instanceof Marker).findFirst().get();
        assertEquals(39.916, watch.getPosition().latitude, 1e-6);
        assertEquals(116.397, watch.getPosition().longitude, 1e-6);
        assertTrue(overlays.stream().anyMatch(o -> o instanceof Circle));
        walker.back();
        await(SecurityZoneActivity.class);

        assertTrue(ScreenWalker.tap(shownRow(row("Grandma")).findViewById(2131363167)));
        walker.settle();
        walker.press(walker.current().getString(2131887298));
        CloudTestSupport.await(() -> !cloud.safeAreas("EW20000000000001").containsKey("EFID3"), 15000);
        assertFalse(cloud.safeAreas("EW20000000000001").containsKey("EFID3"));
    }

    /** Confirms the zone's map and names the area in the dialog that follows the map's picture. */
    private void confirmAndName(String name) throws Exception {
        walker.press("securityzone_settings_confirm");
        find(walker.dialog().getWindow().getDecorView(), EditText.class).setText(name);
        walker.press("right_bt");
        await(SecurityZoneActivity.class);
    }

    /** The cloud's area of the watch with this name, or null. */
    private JSONObject cloudArea(String name) {
        return (JSONObject) cloud.safeAreas("EW20000000000001").values().stream()
                .filter(a -> name.equals(((JSONObject) a).get("Name"))).findFirst().orElse(null);
    }

    @Test
    public void aSafeAreaAddedOffTheWatchsPlaceAndRenamedRoundTripsWithTheCloud() throws Exception {
        walker.press(walker.current().getString(2131890515));
        await(SecurityZoneActivity.class);
        walker.press("security_add_btn");
        await(SecurityZoneSettings.class);
        // the watch stands in its home area: a tap near the map's corner moves the new one off it
        walker.press("Allow"); // the map asks for the phone's location
        assertTrue(walker.describe(), walker.press("securityzone_map_div", 20, 20));
        confirmAndName("Park");
        CloudTestSupport.await(() -> cloudArea("Park") != null, 15000);
        JSONObject park = cloudArea("Park");
        assertTrue(cloud.safeAreas("EW20000000000001").toString(), park != null && (double) park.get("Lng") < 116.397);

        // the cloud's answer switches the new row on; a row switched off is only kept on the phone
        CloudTestSupport.await(() -> {
            walker.settle();
            return row("Park") >= 0 && Integer.valueOf(2131234938).equals(
                    ((java.util.Map<?, ?>) zones().getAdapter().getItem(row("Park"))).get("img"));
        }, 15000);
        zones().performItemClick(null, row("Park"), 0);
        await(SecurityZoneSettings.class);
        confirmAndName("Gate");
        CloudTestSupport.await(() -> {
            walker.settle();
            return cloudArea("Gate") != null;
        }, 15000);
        assertTrue(cloud.safeAreas("EW20000000000001").toString(), cloudArea("Gate") != null);
        assertEquals(park.get("Lat"), cloudArea("Gate").get("Lat"));
        assertEquals(4, cloud.safeAreas("EW20000000000001").size());
    }

    @Test
    public void withTheBaiduMapASafeAreaRenamedOnItsMapIsKeptByTheCloud() throws Exception {
        ((BralalorApp) RuntimeEnvironment.getApplication()).setIntValue("change_map", 2);
        walker.press(walker.current().getString(2131890515));
        await(SecurityZoneActivity.class);
        CloudTestSupport.await(() -> row("Grandma") >= 0, 15000);
        zones().performItemClick(null, row("Grandma"), 0);
        await(com.evdevan.xun.activitys.SecurityZoneSettingBaidu.class);
        walker.press("btn_finish");
        walker.settle();
        find(walker.dialog().getWindow().getDecorView(), EditText.class).setText("Nana");
        walker.press("right_bt");
        await(SecurityZoneActivity.class);
        CloudTestSupport.await(() -> {
            walker.settle();
            return cloudArea("Nana") != null;
        }, 15000);
        assertTrue(cloud.safeAreas("EW20000000000001").toString(), cloudArea("Nana") != null);

        // a new area there is placed by a tap on its map off the watch's home area
        walker.press("security_add_btn");
        await(com.evdevan.xun.activitys.SecurityZoneSettingBaidu.class);
        assertTrue(walker.describe(), walker.press("securityzone_map", 20, 20));
        walker.press("btn_finish");
        walker.settle();
        find(walker.dialog().getWindow().getDecorView(), EditText.class).setText("Pond");
        walker.press("right_bt");
        await(SecurityZoneActivity.class);
        CloudTestSupport.await(() -> {
            walker.settle();
            return row("Pond") >= 0;
        }, 15000);
        assertTrue(cloud.safeAreas("EW20000000000001").toString(), cloudArea("Pond") != null);
    }

    @Test
    public void theHomeWifiChosenFromTheWatchsSavedNetworksIsKeptByTheCloud() throws Exception {
        walker.press(walker.current().getString(2131890515));
        await(SecurityZoneActivity.class);
        CloudTestSupport.await(() -> home() >= 0, 15000);
        assertTrue(ScreenWalker.tap(shownRow(home()).findViewById(2131365638)));
        await(HomeWiFiSettingActivity.class);
        walker.press("Allow");
        walker.press("tvConfirm"); // the parent lets the app read the watch's Wi-Fi
        RecyclerView saved = walker.current().findViewById(R.id.saved_wifi_list);
        CloudTestSupport.await(() -> {
            walker.settle();
            return saved.getChildCount() == 2;
        }, 15000);
        assertTrue(walker.describe(), walker.visibleTexts().contains("Library"));
        assertTrue(ScreenWalker.tap(saved.getChildAt(1)));
        walker.press("btn_confirm");
        await(SecurityZoneActivity.class);

        walker.back();
        walker.press(walker.current().getString(2131890515));
        await(SecurityZoneActivity.class);
        CloudTestSupport.await(() -> {
            walker.settle();
            return home() >= 0 && "Library".equals(((TextView) zones().getAdapter()
                    .getView(home(), null, zones()).findViewById(2131363710)).getText().toString());
        }, 15000);
        assertEquals("Library", ((TextView) zones().getAdapter().getView(home(), null, zones())
                .findViewById(2131363710)).getText().toString());
    }

    @Test
    public void theOfflineMapsListTheMapSdksCitiesByProvince() throws Exception {
        walker.open(com.evdevan.xun.activitys.MapSettingActivity.class); // its row in the more settings is always hidden
        walker.press("offline_map");
        await(com.evdevan.xun.OfflineMap.Activitys.OfflineMapActivity.class);
        walker.press("text_city");
        android.widget.ExpandableListView cities = walker.current().findViewById(R.id.city_list);
        CloudTestSupport.await(() -> {
            walker.settle();
            for (int i = 0; cities.getExpandableListAdapter() != null && i < cities.getExpandableListAdapter().getGroupCount(); i++) {
                if ("Zhejiang".equals(cities.getExpandableListAdapter().getGroup(i))) {
                    cities.setSelectedGroup(i); // the province is further down: scrolled to as a person scrolls
                    walker.settle();
                }
            }
            return walker.visibleTexts().contains("Zhejiang");
        }, 15000);
        walker.press("Zhejiang");
        assertTrue(walker.visibleTexts().toString(), walker.visibleTexts().contains("Ningbo"));
    }

    @Test
    public void theGuardScreensShowTheCloudsGuardData() throws Exception {
        walker.open(SchoolGuardianActivity.class);
        CloudTestSupport.await(() -> walker.visibleTexts().toString().contains("07:40"), 15000);
        assertTrue(walker.visibleTexts().toString(), walker.visibleTexts().toString().contains("16:30"));
        walker.open(HolidaySafeActivity.class);
        CloudTestSupport.await(() -> walker.visibleTexts().contains("Winter holiday"), 15000);
        assertTrue(walker.visibleTexts().toString(), walker.visibleTexts().contains("Winter holiday"));
    }

    /**
     * The map's trip card opens the trip's setting while the cloud keeps no trip; a destination tapped on its map more
     * than 200 m from the watch (one within 200 m is refused) and the trip started are kept (56011), so the card then
     * opens the trip's guard (on its way once the watch pushes unasked), whose map shows the kept trip's route and end and the watch's danger area (56021), and whose Stop
     * ends the trip (56031).
     */
    @Test
    public void aTripSetOnTheMapIsKeptAndTheTripCardThenOpensItsGuard() throws Exception {
        walker.press("Location");
        walker.press("layout_trip");
        await(com.evdevan.xun.tempTrip.TempTripSettingActivity.class);
        assertEquals(0, walker.current().getIntent().getIntExtra("in_school_guard", -1));
        walker.press("btn_dest_loc");
        await(com.evdevan.xun.tempTrip.TempTripSettingMapActivity.class);
        walker.press("ll_map_container", 240, 60); // about 65 m from the watch, in the middle at zoom 18
        walker.press("btn_confirm_btn");
        assertEquals(walker.describe(), "Temp trip too close", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 4; i++) {
            walker.press("iv_zoom_out");
        }
        walker.press("ll_map_container", 300, 20);
        walker.press("btn_confirm_btn");
        await(com.evdevan.xun.tempTrip.TempTripSettingActivity.class);
        walker.settle(); // the destination's place, as the geocoder stand-in names the tapped point
        assertTrue(walker.describe(), walker.visibleTexts().stream().anyMatch(t -> t.matches("39\\.9\\d{5}, 116\\.4\\d{5}")));
        walker.press("btn_start_track");
        await(com.evdevan.xun.tempTrip.TempTripGuardActivity.class);
        // the watch on its trip pushes its position on its own: the guard's status line, on its way, gives the arrival expected
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return ((TextView) walker.current().findViewById(2131369261)).getText().toString().matches("String 7f121382 \\d\\d:\\d\\d");
        }, 25000));
        String arrival = ((TextView) walker.current().findViewById(2131369261)).getText().toString().substring(16);
        walker.back();
        // the watch set out (its push, trip status 1)
        walker.press("Location");
        // that push shows the trip panel (its status line: the arrival expected), which opens the trip's guard; the panel
        // compares clock minutes without a date, so an arrival after midnight reads as arrived before it
        java.util.Calendar now = java.util.Calendar.getInstance();
        boolean afterMidnight = Integer.parseInt(arrival.substring(0, 2)) * 60 + Integer.parseInt(arrival.substring(3))
                < now.get(java.util.Calendar.HOUR_OF_DAY) * 60 + now.get(java.util.Calendar.MINUTE);
        assertTrue(walker.describe(), walker.visibleTexts().stream().anyMatch(t -> t.startsWith(afterMidnight ? "Route arrived" : "Route expect time")));
        assertTrue(walker.describe(), walker.press("layout_slide_location_info"));
        await(com.evdevan.xun.tempTrip.TempTripGuardActivity.class);
        com.evdevan.mapadapter.bean.XunLatLng at = ((BralalorApp) RuntimeEnvironment.getApplication()).getCurUser().getFocusWatch().getCurLocation().getXunLatLng();
        com.baidu.mapapi.model.LatLng watch = new com.baidu.mapapi.model.LatLng(at.latitudeBD09, at.longitudeBD09);
        // the watch's marker at the pushed position
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return find(walker.current().getWindow().getDecorView(), com.baidu.mapapi.map.MapView.class).getMap().getOverlays().stream()
                    .anyMatch(o -> o instanceof com.baidu.mapapi.map.Marker
                            && com.baidu.mapapi.utils.DistanceUtil.getDistance(watch, ((com.baidu.mapapi.map.Marker) o).getPosition()) < 1);
        }, 15000));
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return find(walker.current().getWindow().getDecorView(), com.baidu.mapapi.map.MapView.class).getMap().getOverlays().stream()
                    .anyMatch(o -> o instanceof com.baidu.mapapi.map.Marker
                            && com.baidu.mapapi.utils.DistanceUtil.getDistance(watch, ((com.baidu.mapapi.map.Marker) o).getPosition()) > 1000);
        }, 15000));
        // the guard's map fills the page above its panel, with the kept route and the watch's danger area drawn
        View page = walker.current().getWindow().getDecorView();
        com.baidu.mapapi.map.MapView map = find(page, com.baidu.mapapi.map.MapView.class);
        assertTrue(walker.describe(), map.getHeight() > page.getHeight() / 2);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return map.getMap().getOverlays().stream().anyMatch(o -> o instanceof com.baidu.mapapi.map.Polyline)
                    && map.getMap().getOverlays().stream().anyMatch(o -> o instanceof com.baidu.mapapi.map.Polygon);
        }, 15000));
        // its Stop, confirmed, ends the trip with the cloud (56031): the card opens the setting again
        walker.press("btn_cancel");
        walker.press(walker.current().getString(2131887298));
        await(MainActivity.class);
        walker.press("layout_trip");
        await(com.evdevan.xun.tempTrip.TempTripSettingActivity.class);
    }

    /**
     * The watch on its way to school (the data's schooltrip) pushes its position with the trip when the card's Refresh asks
     * it to locate itself: the map's trip panel shows, reached with the card's sheet half down again, and opens the trip's
     * route as the cloud gives it (52091: the school route set for the watch), which its next push, unasked, sets on its way.
     */
    @Test
    public void aPositionOnTheWayToSchoolOpensTheTripsRoute() throws Exception {
        walker.press("Location");
        // the main screen's own request came before the map was ready; the card asks again no sooner than 20 s after
        Thread.sleep(20000);
        walker.press("action_right_btn");
        walker.press("tv_refresh");
        walker.press("action_right_btn");
        // the map's trip panel: pressed, it opens the trip's screen
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.press("layout_slide_location_info") && walker.current() instanceof HomeAndSchoolGuardActivity;
        }, 15000));
        // the route line (on the screen's Baidu map): the five points of the route set
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return find(walker.current().getWindow().getDecorView(), com.baidu.mapapi.map.MapView.class).getMap().getOverlays().stream()
                    .anyMatch(o -> o instanceof com.baidu.mapapi.map.Polyline && ((com.baidu.mapapi.map.Polyline) o).getPoints().size() == 5);
        }, 15000));
        // and the watch's danger area (51051)
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return find(walker.current().getWindow().getDecorView(), com.baidu.mapapi.map.MapView.class).getMap().getOverlays().stream()
                    .anyMatch(o -> o instanceof com.baidu.mapapi.map.Polygon);
        }, 15000));
        // the map fills the page above the progress bar and status line (it was a 48dp strip)
        View page = walker.current().getWindow().getDecorView();
        assertTrue(walker.describe(), find(page, com.baidu.mapapi.map.MapView.class).getHeight() > page.getHeight() / 2);
        // the watch on its way pushes on its own while the screen is open: its status line, on its way (status 2)
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return ((TextView) walker.current().findViewById(2131369261)).getText().toString().matches("String 7f1207a[56] .*");
        }, 25000));
    }

    /**
     * The watch already at school (the data's schooltrip, status 3) pushes its position with the trip before the app has
     * the day's school times: the map's trip panel tells when it arrived.
     */
    @Test
    public void aWatchArrivedAtSchoolShowsItsArrivalOnTheMapsTripPanel() throws Exception {
        walker.press("Location");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().stream().anyMatch(t -> t.startsWith("Triproute time between"));
        }, 30000));
    }

    @Test
    public void theDeviceSearchFindsTheCloudsKeyword() throws Exception {
        walker.press("layout_search_bar");
        await(DeviceSearchActivity.class);
        CloudTestSupport.await(() -> {
            walker.type("etSearchInput", "fence");
            return walker.visibleTexts().stream().anyMatch(t -> t.contains("Safe areas"));
        }, 10000);
        assertTrue(walker.visibleTexts().toString(), walker.visibleTexts().stream().anyMatch(t -> t.contains("Safe areas")));
    }

    @Test
    public void theMapsGuardReportCardOpensTheCloudsDayAndWeekReportsAndTheMorningRoute() throws Exception {
        walker.press("Location");
        walker.press("layout_guard_report");
        await(com.evdevan.xun.securityarea.guardReport.GuardReportWelcomeActivity.class);
        walker.press("btn_next");
        await(com.evdevan.xun.securityarea.guardReport.GuardReportActivity.class);
        // yesterday's report from the stand-in (/guard/getReport): its score; then this week's page, not empty
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("94");
        }, 15000));
        walker.press("tv_report_week");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            View empty = walker.current().findViewById(R.id.cl_empty_layout);
            return empty != null && !empty.isShown();
        }, 15000));
        walker.press("tv_report_day");
        walker.press("am_map_layout");
        await(com.evdevan.xun.securityarea.guardReport.GuardReportMapActivity.class);
        // the route (52091) and the morning's trip points (50051): the last one, the arrival at school at 07:50
        String arrived = walker.current().getString(R.string.title_arriving, "07:50") + walker.current().getString(R.string.end);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(arrived);
        }, 15000));
    }

    /** The week report's average morning trip: the stand-in's commutes are minutes (17 to 26 a morning), and the average shows as such, no hours. */
    @Test
    public void theWeekReportShowsTheAverageMorningTripInMinutes() throws Exception {
        walker.press("Location");
        walker.press("layout_guard_report");
        await(com.evdevan.xun.securityarea.guardReport.GuardReportWelcomeActivity.class);
        walker.press("btn_next");
        await(com.evdevan.xun.securityarea.guardReport.GuardReportActivity.class);
        walker.press("tv_report_week");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            TextView minutes = walker.current().findViewById(R.id.tv_avg_minute);
            return minutes != null && minutes.isShown() && minutes.getText().toString().matches("1[7-9]|2[0-6]");
        }, 15000));
        assertEquals("", ((TextView) walker.current().findViewById(R.id.tv_avg_hour)).getText().toString());
    }

    /** The drawn areas the list shows (its rows, less its header). */
    private int drawnAreas() {
        RecyclerView list = walker.current().findViewById(R.id.rv_map_area);
        return list.getAdapter().getItemCount() - 1;
    }

    private void awaitDrawnAreas(int count) throws InterruptedException {
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return drawnAreas() == count;
        }, 15000));
    }

    @Test
    public void withSafeAreaVersion2TheZoneSettingsListTheCloudsDrawnAreasAndKeepOneDrawnThenDeleted() throws Exception {
        // a downloaded function table gives the watch safe-area version 2, read afresh as a new start reads it
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        try (java.io.OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"efence_version\":{\"value\":\"2\"}}}".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        java.lang.reflect.Field config = com.evdevan.xun.utils.ConfigData.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
        walker.press(walker.current().getString(2131890515));
        await(SecurityWelcomeActivity.class);
        walker.press("btn_startButton");
        await(SecurityZoneMainActivity.class);
        // the cloud's drawn areas (51051): the watch's danger area
        walker.press("security_zone_main_danger");
        await(DangerAreaActivity.class);
        awaitDrawnAreas(1);
        // its row shows the area's picture that the files service (/files/download) gives: the data file's 32x24 one, not the placeholder
        RecyclerView danger = walker.current().findViewById(R.id.rv_map_area);
        danger.scrollToPosition(1);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            RecyclerView.ViewHolder row = danger.findViewHolderForAdapterPosition(1);
            Object picture = row == null ? null : ((ImageView) row.itemView.findViewById(R.id.partfiture_select_area_map)).getDrawable();
            return picture instanceof BitmapDrawable && ((BitmapDrawable) picture).getBitmap().getWidth() == 32
                    && ((BitmapDrawable) picture).getBitmap().getHeight() == 24;
        }, 15000));
        assertFalse(walker.describe(), walker.current().findViewById(R.id.cl_card).isShown());
        walker.back();
        walker.press("security_zone_main_safe");
        await(DangerAreaActivity.class);
        assertTrue(walker.describe(), walker.current().findViewById(R.id.cl_card).isShown());
        // a safe area drawn by three taps on the map is kept by the cloud (51061) and listed
        walker.press("btn_action");
        await(MapDrawAreaActivity.class);
        walker.press("map_container", 60, 80);
        walker.press("map_container", 260, 100);
        walker.press("map_container", 160, 260);
        walker.press("map_draw_area_save");
        await(DangerAreaActivity.class);
        reopenSafeAreas();
        awaitDrawnAreas(1);
        // opened from its row, it is deleted (51071) and leaves the list
        RecyclerView list = walker.current().findViewById(R.id.rv_map_area);
        list.scrollBy(0, list.getHeight()); // below the list's header, as a person scrolls
        walker.settle();
        walker.press(list.findViewHolderForAdapterPosition(1).itemView);
        await(MapDrawAreaActivity.class);
        walker.press("map_draw_area_delete");
        await(DangerAreaActivity.class);
        reopenSafeAreas();
        awaitDrawnAreas(0);
    }

    /** The safe area list opened anew (the walker resumes no screen it comes back to, where the list reloads). */
    private void reopenSafeAreas() throws Exception {
        walker.back();
        await(SecurityZoneMainActivity.class);
        walker.press("security_zone_main_safe");
        await(DangerAreaActivity.class);
    }

    @Test
    public void aSchoolTimesDaysOpenTheDayPickerAndThePlaceSearchOpens() throws Exception {
        // nothing in the tree starts the school guard screens: the time setting by the intent their add gives it
        walker.open(new android.content.Intent(RuntimeEnvironment.getApplication(), LeaveSchoolTimeSetActivity.class)
                .putExtra("list_size", 0).putExtra("days", "0000000").putExtra("type", 1));
        walker.press("cv_repeat");
        await(LeaveSchoolDaySetActivity.class);
        assertTrue(walker.describe(), walker.current().findViewById(R.id.cl_day_of_week).isShown());
        // nor does anything start the place search: by its intent, with the extras it reads
        walker.open(new android.content.Intent(RuntimeEnvironment.getApplication(), com.evdevan.xun.activitys.SecurityZoneSearch.class)
                .putExtra("CityName", "Beijing").putExtra("searchType", "2"));
        assertTrue(walker.describe(), walker.current().findViewById(R.id.iv_search_bar_input).isShown());
    }
}
