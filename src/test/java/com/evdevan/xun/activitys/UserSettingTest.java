package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The user's settings screen (nothing built starts it: it opens by its intent): a new head picture goes to the cloud. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingTest {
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
            return walker.atMainWithWatch();
        }, 15000);
    }

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private static void writePicture(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The screen's next start for a result with this action (the screens ask for other things first, e.g. the overlay permission). */
    private static IntentForResult started(Activity screen, String action) {
        IntentForResult next;
        do {
            next = shadowOf(screen).getNextStartedActivityForResult();
        } while (next != null && !action.equals(next.intent.getAction()));
        assertNotNull(next);
        return next;
    }

    @Test
    public void aCroppedHeadPictureIsSentAndTheWaitEndsOnTheCloudsReply() throws Exception {
        Activity screen = walker.open(UserSettingActivity.class);
        assertEquals("13800000000", ((android.widget.TextView) screen.findViewById(R.id.tv_username)).getText().toString());
        walker.press("iv_head");
        walker.press(app.getString(R.string.head_edit_pics));
        IntentForResult pick = started(screen, Intent.ACTION_PICK);
        File picture = new File(app.getCacheDir(), "album.jpg");
        writePicture(picture);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        IntentForResult crop = started(screen, "com.android.camera.action.CROP");
        writePicture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, null);
        walker.settle();
        UserSettingActivity settings = (UserSettingActivity) screen;
        // the upload opened the waiting dialog; the stand-in's reply (a broadcast) closes it
        assertTrue(ShadowDialog.getShownDialogs().contains(settings.loadingDialog));
        CloudTestSupport.await(() -> {
            walker.settle();
            return !settings.loadingDialog.isShowing();
        }, 15000);
        assertFalse(settings.loadingDialog.isShowing());
        assertEquals(32, app.getCurUser().getHeadImageKey().length());
    }

    @Test
    public void theOfflineMapsCityListDrawsEachCitysDownloadRing() throws Exception {
        walker.open(UserSettingActivity.class);
        // the map screen starts and binds the offline map service, whose start tells the screen its manager is ready
        walker.press("layout_offline_map");
        assertEquals(walker.describe(), OffLineMapMainActivity.class, walker.current().getClass());
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return ((androidx.viewpager.widget.ViewPager) walker.current().findViewById(R.id.viewpager_off_line_map)).getAdapter() != null;
        }, 15000));
        walker.press("tv_second_tab");
        // the city tab pins the capital (the map stand-in's Beijing) above the provinces, each city with its download ring
        // laid out beside its download button; a city not downloaded (the stand-in downloads none) shows the button, the ring shows while it downloads
        assertTrue(walker.describe(), walker.visibleTexts().contains("Beijing"));
        android.view.View root = walker.current().getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        java.util.List<android.view.View> rings = com.evdevan.xun.utils.CommonRulesTest.find(root, com.evdevan.xun.views.CircleBarView.class);
        assertTrue(rings.stream().anyMatch(r -> r.getWidth() > 0));
        android.view.View download = walker.current().findViewById(R.id.cityActionButton1);
        assertTrue(walker.describe(), download.isShown() && download.getWidth() > 0);
        // a province opens to its cities
        assertTrue(walker.describe(), walker.press("Zhejiang"));
        assertTrue(walker.describe(), walker.visibleTexts().contains("Hangzhou"));
    }

    @Test
    public void withTheBaiduMapTheOfflineMapsRowOpensTheBaiduDownloads() throws Exception {
        app.setIntValue("change_map", 2);
        walker.open(UserSettingActivity.class);
        walker.press("layout_offline_map");
        assertEquals(walker.describe(), com.evdevan.xun.activitys.OffLineMapBaiduMainActivity.class, walker.current().getClass());
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return ((androidx.viewpager.widget.ViewPager) walker.current().findViewById(R.id.fragment_pager)).getAdapter() != null;
        }, 15000));
        // the download page offers the home city from the map stand-in's table
        assertTrue(walker.describe(), walker.visibleTexts().contains("Beijing"));
    }

    @Test
    public void theBaiduDownloadsLabelAFinishedCityAsThereAndAWaitingOneAsNot() throws Exception {
        app.setIntValue("change_map", 2);
        walker.open(UserSettingActivity.class);
        walker.press("layout_offline_map");
        OffLineMapBaiduMainActivity screen = (OffLineMapBaiduMainActivity) walker.current();
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return screen.downloadManager != null && screen.downloadManager.getView() != null;
        }, 15000));
        // the map SDK reports Beijing's download finished (status 4) and Hangzhou's waiting (status 2)
        com.baidu.mapapi.map.offline.MKOfflineMap sdk = new com.baidu.mapapi.map.offline.MKOfflineMap() {
            @Override
            public com.baidu.mapapi.map.offline.MKOLUpdateElement getUpdateInfo(int cityId) {
                com.baidu.mapapi.map.offline.MKOLUpdateElement e = new com.baidu.mapapi.map.offline.MKOLUpdateElement();
                e.cityID = cityId;
                e.status = cityId == 131 ? 4 : 2;
                return e;
            }
        };
        java.util.List<com.evdevan.xun.beans.OfflineMapData> cities = new java.util.ArrayList<>();
        for (String name : new String[]{"Beijing", "Hangzhou"}) {
            com.evdevan.xun.beans.OfflineMapData city = new com.evdevan.xun.beans.OfflineMapData();
            city.setType(1);
            city.setCityBaidu(sdk.searchCity(name).get(0));
            cities.add(city);
        }
        // the rows as the download page builds them
        com.welderex.wear.OfflineMapAdapter2 rows = new com.welderex.wear.OfflineMapAdapter2(screen, screen.downloadManager, cities, sdk);
        android.view.ViewGroup list = screen.downloadManager.getView().findViewById(R.id.cityList);
        android.widget.TextView finished = rows.getView(0, null, list).findViewById(R.id.status_text);
        android.widget.TextView waiting = rows.getView(1, null, list).findViewById(R.id.status_text);
        assertEquals(app.getString(R.string.exist), finished.getText().toString());
        assertEquals(app.getString(R.string.not_exist), waiting.getText().toString());
    }
}
