package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.beans.SosWarning;
import com.evdevan.xun.beans.WarningInfo;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/**
 * The SOS alarm of the watch at the position the cloud holds for it, shown on the Baidu map. Nothing in this tree
 * files a warning or starts the alarm screen (the push that would is not here): the test files the warning in the
 * app's warning list and opens SosStartActivity with the extras its code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class SosScreensTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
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
            return walker.current() instanceof MainActivity && app.getWatchList().get(0).getCurLocation() != null;
        }, 15000);
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    /** Files an SOS of the watch at the position the stand-in holds, as a push would, and opens its alarm screen. */
    private Activity fileSos(WatchData watch) {
        String time = new java.text.SimpleDateFormat("yyyyMMddHHmmssSSS").format(new java.util.Date());
        SosWarning sos = new SosWarning();
        sos.setmEid(watch.getEid());
        sos.setmTimestamp(time);
        sos.setmLocation(watch.getCurLocation());
        WarningInfo warning = new WarningInfo();
        warning.setmTimestamp(time);
        warning.setmSos(sos);
        ArrayList<WarningInfo> warnings = new ArrayList<>();
        warnings.add(warning);
        app.getmWarningMsg().put(watch.getFamilyId(), warnings);
        return walker.open(new Intent(app, SosStartActivity.class).putExtra("familyid", watch.getFamilyId()).putExtra("sos", time));
    }

    @Test
    public void anSosOpensTheBaiduMapAtTheWatchsPositionAndAsksTheWatchToRecord() throws Exception {
        WatchData watch = app.getWatchList().get(0);
        app.setIntValue("change_map", 2);
        Activity start = fileSos(watch);
        assertEquals(SosStartActivity.class, start.getClass());
        assertEquals(watch.getNickname(), ((TextView) start.findViewById(R.id.name)).getText().toString());

        walker.press("view_map");
        walker.press("Allow"); // the system's location prompt (its use note shows over the map until it is answered)
        Activity map = walker.current();
        assertEquals(SosBaiduActivity.class, map.getClass());
        MapView mapView = map.findViewById(R.id.map);
        CloudTestSupport.await(() -> {
            walker.settle();
            return !mapView.getMap().getOverlays().isEmpty();
        }, 15000);
        Marker marker = (Marker) mapView.getMap().getOverlays().get(0);
        assertEquals(watch.getCurLocation().getBaidulatLng().latitude, marker.getPosition().latitude, 1e-6);

        cloud.failNext(30011, -201);
        walker.press("record_icon");
        walker.press(app.getString(R.string.record_start_remote));
        CloudTestSupport.await(() -> {
            walker.settle();
            return !app.getForceRecordState(watch.getEid());
        }, 15000);
        assertEquals(app.getString(R.string.record_no_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anSosOnTheDefaultMapOpensTheAMapScreenWhoseRecordingTheWatchTakes() throws Exception {
        WatchData watch = app.getWatchList().get(0);
        app.setIntValue("change_map", 1);
        fileSos(watch);
        walker.press("view_map");
        walker.press("Allow");
        Activity map = walker.current();
        assertEquals(SosActivity.class, map.getClass());
        MapView mapView = map.findViewById(R.id.map);
        CloudTestSupport.await(() -> {
            walker.settle();
            return !mapView.getMap().getOverlays().isEmpty();
        }, 15000);
        assertEquals(watch.getCurLocation().getBaidulatLng().latitude, ((Marker) mapView.getMap().getOverlays().get(0)).getPosition().latitude, 1e-6);

        walker.press("record_icon");
        walker.press(app.getString(R.string.record_start_remote));
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return app.getForceRecordState(watch.getEid());
        }, 15000));
        assertEquals(android.view.View.VISIBLE, map.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void anSosRowOfTheWarningListOpensItsAlarmWithTheWatchsName() throws Exception {
        WatchData watch = app.getWatchList().get(0);
        String time = fileSos(watch).getIntent().getStringExtra("sos");
        // nothing starts the warning list: it opens by its intent, and its SOS row hands on the family and the SOS time
        walker.open(new Intent(app, WarningMessageActivity.class));
        assertTrue(walker.press(app.getString(R.string.warning_item_sos) + "  " + time));
        Activity alarm = walker.current();
        assertEquals(AegisStartActivity.class, alarm.getClass());
        assertEquals(watch.getNickname(), ((TextView) alarm.findViewById(R.id.name_tv)).getText().toString());
        walker.press("close_btn");
        assertTrue(alarm.isFinishing());
    }
}
