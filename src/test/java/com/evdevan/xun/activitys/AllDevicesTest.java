package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.huawei.hms.hmsscankit.RemoteView;

import net.minidev.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The all-watches screens (AMap and Baidu): each lists the account's watch with the battery the cloud holds (the Baidu one moves its marker to the watch's position); their add button binds a new watch. */
@RunWith(RobolectricTestRunner.class)
public class AllDevicesTest {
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

    private void assertListsTheWatch(Class<? extends NormalActivity> screen) throws Exception {
        walker.open(screen);
        walker.press("location");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("电量80%");
        }, 15000);
        assertTrue(walker.describe(), walker.visibleTexts().contains("Xiaoming"));
        assertTrue(walker.describe(), walker.visibleTexts().contains("电量80%"));
    }

    @Test
    public void theAmapScreenListsTheWatch() throws Exception {
        assertListsTheWatch(AllDevicesActivity.class);
    }

    @Test
    public void theBaiduScreenListsTheWatchAndMovesItsMarkerToItsPosition() throws Exception {
        ((JSONObject) cloud.position("EW20000000000001").get("result")).put("location", "116.409,39.918");
        assertListsTheWatch(AlldevicesBaiduActivity.class);
        // the watch's latest position (50032) moves its marker there, in the map's coordinates
        LatLng expected = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(new LatLng(39.918, 116.409)).convert();
        BaiduMap map = ((MapView) walker.current().findViewById(com.evdevan.xun.R.id.amap)).getMap();
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return map.getOverlays().stream().anyMatch(o -> o instanceof Marker && "EW20000000000001".equals(o.getExtraInfo().getString("eid"))
                    && ((Marker) o).getPosition().latitude == expected.latitude && ((Marker) o).getPosition().longitude == expected.longitude);
        }, 15000));
    }

    private void awaitTheBindResult() throws Exception {
        assertEquals(walker.describe(), XunBindResultActivity.class, walker.current().getClass());
        // the join request (20171) is answered: the stand-in holds no unbound watch
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("No watch");
        }, 15000));
    }

    @Test
    public void aWatchsTypedCodeIsSentToBeBound() throws Exception {
        walker.open(AllDevicesActivity.class);
        walker.press("iv_alarm_add_btn");
        assertEquals(BindNewActivity.class, walker.current().getClass());
        walker.press("input_image");
        assertEquals(BindInputImsiActivity.class, walker.current().getClass());
        walker.type("et_sn", "GW.SW760000000002");
        walker.type("et_code", "123456");
        walker.press("btn_confirm");
        awaitTheBindResult();
    }

    @Test
    public void aScannedWatchCodeIsCheckedAgreedToAndSentToBeBound() throws Exception {
        walker.open(AllDevicesActivity.class);
        walker.press("iv_alarm_add_btn");
        walker.press("scan_image");
        walker.press("Allow");
        assertEquals(walker.describe(), CaptureActivity.class, walker.current().getClass());
        FrameLayout camera = walker.current().findViewById(com.evdevan.xun.R.id.rim);
        ((RemoteView) camera.getChildAt(0)).seeCodeForTest("https://app.kid.example/qr?sn=GW.SW760000000002");
        // the code is checked with the binding server, then the agreement is shown
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof AgreementAndPrivacyActivity;
        }, 15000));
        walker.press("btn_agree");
        awaitTheBindResult();
    }

    @Test
    public void aWatchOfAnotherFamilyWaitsForItsAdminWhoseRefusalIsShown() throws Exception {
        walker.open(AllDevicesActivity.class);
        walker.press("iv_alarm_add_btn");
        walker.press("input_image");
        walker.type("et_sn", "GW.SW760000000003");
        walker.type("et_code", "460000000000003");
        walker.press("btn_confirm");
        // the IMSI finds the watch's family (70051); its admin is asked (e2e 200) and its refusal comes as a push
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().stream().anyMatch(t -> t.contains("Grandma") && t.contains(app.getString(com.evdevan.xun.R.string.group_operate_prohibited)));
        }, 15000));
    }
}
