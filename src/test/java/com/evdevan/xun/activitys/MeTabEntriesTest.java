package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.WatchChange.XunWatchChangeChooseDeviceActivity;
import com.evdevan.xun.guideProcess.BindSuccessActivity;
import com.evdevan.xun.guideProcess.GuideProcessActivity;
import com.evdevan.xun.guideProcess.Process1Activity;
import com.evdevan.xun.guideProcess.Process2Activity;
import com.evdevan.xun.guideProcess.Process3Activity;
import com.evdevan.xun.guideProcess.Process4Activity;
import com.evdevan.xun.guideProcess.Process5Activity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.views.GifView;
import com.huawei.hms.hmsscankit.RemoteView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The Me tab's add-watch button, the dial shop row, and the navigation and cloud album rows (the function table's navigation and cmcc_hcy, a downloaded table). */
@RunWith(RobolectricTestRunner.class)
public class MeTabEntriesTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;
    @Rule
    public TestName name = new TestName();

    @Before
    public void setUp() throws Exception {
        cloud = name.getMethodName().contains("WithoutANumber")
                ? CloudTestSupport.startWithData(data -> ((net.minidev.json.JSONObject) ((net.minidev.json.JSONArray) ((net.minidev.json.JSONObject)
                        ((net.minidev.json.JSONArray) data.get("groups")).get(0)).get("Endpoints")).get(1)).remove("SimNo"))
                : CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"navigation\":{\"onoff\":\"1\",\"value\":\"1\"},\"support_3d_location\":{\"onoff\":\"1\"},\"baby_home_work\":{\"onoff\":\"1\",\"value\":\"1\"},\"cmcc_hcy\":{\"onoff\":\"1\",\"cmcc_type\":[{\"begin\":\"T30\",\"value\":\"1\"}]}}}".getBytes(StandardCharsets.UTF_8));
        }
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
        walker.press("Me");
    }

    @After
    public void tearDown() throws Exception {
        app.deleteFile("appCfg.cfg");
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void aScannedWatchsCodeIsBoundOnTheWatchsPushedAnswerAndGoesOnToItsFirstSetup() throws Exception {
        // an admin's add button asks whether to add a watch or move one; adding opens the scan
        walker.press("id_7f0a0afc");
        assertEquals(XunWatchChangeChooseDeviceActivity.class, walker.current().getClass());
        walker.press("cl_choose_old");
        assertEquals(XunCaptureActivity.class, walker.current().getClass());
        walker.press("Allow");
        FrameLayout camera = walker.current().findViewById(R.id.rim);
        ((RemoteView) camera.getChildAt(0)).seeCodeForTest("http://127.0.0.1/bind?sn=SN0000000002");
        walker.settle();
        assertEquals(walker.describe(), XunAgreementAndPrivacyActivity.class, walker.current().getClass());
        // binding waits for the agreement's check mark
        app.setValue("share_pref_privacy_agree", 0);
        walker.press("bind_agreement_next");
        assertEquals(app.getString(R.string.bind_agreement_required), ShadowToast.getTextOfLatestToast());
        walker.press("bind_agreement_check");
        walker.press("bind_agreement_next");
        assertEquals(XunBindResultActivity.class, walker.current().getClass());
        // the cloud takes the code (20171) and pushes the watch's answer to the join (20172): bound, the groups read again
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            android.widget.Button ok = walker.current().findViewById(R.id.ok_btn);
            return ok != null && ok.isEnabled() && app.getString(R.string.start_called).equals(ok.getText().toString());
        }, 15000));
        walker.press("ok_btn");
        assertEquals(walker.describe(), XunWatchFirstSetActivity.class, walker.current().getClass());
        // the first setup's next button sends the watch's name (10251); the reply opens the detail step, titled with it
        walker.press("btnNext");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof WatchDetailFirstSetActivity;
        }, 15000));
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.watch_detail_first_set_dlg_title, "Xiaohong")));
        // the setup's button: bind success, then the guide; its first step plays the SW760 template's animations
        walker.press(app.getString(R.string.watch_detail_first_set_oprate));
        assertEquals(walker.describe(), BindSuccessActivity.class, walker.current().getClass());
        walker.press("bind_success_next");
        assertEquals(walker.describe(), GuideProcessActivity.class, walker.current().getClass());
        walker.press("ac_guideprocess_bt");
        assertEquals(walker.describe(), Process1Activity.class, walker.current().getClass());
        GifView gif = walker.current().findViewById(R.id.gif2);
        assertTrue(gif.getMeasuredWidth() > 0 && gif.getMeasuredHeight() > 0);
        assertEquals(View.VISIBLE, walker.current().findViewById(R.id.check_muban_1).getVisibility());
        assertEquals(View.GONE, walker.current().findViewById(R.id.check_muban_2).getVisibility());
        // the function table's guide mode (1 unless it says otherwise) goes on to the group step
        walker.press("ac_guideprocess_bt");
        assertEquals(walker.describe(), Process2Activity.class, walker.current().getClass());
        assertTrue(((GifView) walker.current().findViewById(R.id.process2_gif4)).getMeasuredHeight() > 0);
        // the group settings step (mode 1: the family group's animation); its back button returns, its next one goes on
        walker.press("ac_guideprocess_bt");
        assertEquals(walker.describe(), Process3Activity.class, walker.current().getClass());
        assertTrue(((GifView) walker.current().findViewById(R.id.process3_gif3)).getMeasuredHeight() > 0);
        walker.press("ac_back");
        assertEquals(walker.describe(), Process2Activity.class, walker.current().getClass());
        walker.press("ac_guideprocess_bt");
        walker.press("ac_guideprocess_bt");
        assertEquals(walker.describe(), Process4Activity.class, walker.current().getClass());
        // the function table's 3D location goes on to its step
        walker.press("ac_guideprocess_bt");
        assertEquals(walker.describe(), Process5Activity.class, walker.current().getClass());
    }

    @Test
    public void theDialShopRowShowsWhereTheDialShopServiceSaysAndOpensTheShop() throws Exception {
        // the dial shop service (dialshop/showstatus, by the watch's IMEI) shows the row and its red dot of version 2
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(app.getString(2131891959));
        }, 15000));
        assertEquals(2, app.getIntValue("dial_shop_reddotVer_show860000000000001", 0));
        walker.press(app.getString(2131891959));
        assertEquals(walker.describe(), com.evdevan.xun.flutter.DialFlutterActivity.class, walker.current().getClass());
        assertTrue(!app.getBoolValue("dial_shop_reddotVer_show_tag860000000000001", true));
    }

    @Test
    public void theCloudAlbumRowsRedPointAndBothAlbumScreensLoadTheWatchsAlbumPage() throws Exception {
        // the album server's status (cloudalbum/statusGet) brings the album's newest point: the row's red point
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return app.getBoolValue("EW20000000000001hecaiyun_album_point_state", false);
        }, 15000));
        // album version 0 (the watch's version has no Txx): the bound album's token, its check, then its page's address
        walker.press(app.getString(2131890653));
        assertEquals(walker.describe(), com.evdevan.xun.webcenter.activitys.CMCCAlbumActivity.class, walker.current().getClass());
        String page = "http://127.0.0.1/cloudalbum/album.html?albumList=F20000000000001,A20000000000001";
        android.webkit.WebView album = walker.current().findViewById(2131370046);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return page.equals(org.robolectric.Shadows.shadowOf(album).getLastLoadedUrl()) && album.isShown();
        }, 15000));
        // album version 1 (the watch on T35): the same through the family member check
        walker.back(); // the album page closes, then the screen
        if (!(walker.current() instanceof MainActivity)) {
            walker.back();
        }
        app.getCurUser().getFocusWatch().setVerCur("SW760_T35_1.0.0");
        app.setValue("cmcc_first_binding_show" + "EW20000000000001", true);
        walker.press(app.getString(2131890653));
        assertEquals(walker.describe(), com.evdevan.xun.webcenter.activitys.CMCCAlbum2Activity.class, walker.current().getClass());
        android.webkit.WebView album2 = walker.current().findViewById(2131370046);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return page.equals(org.robolectric.Shadows.shadowOf(album2).getLastLoadedUrl()) && album2.isShown() && walker.dialog() == null;
        }, 15000));
    }

    /** The album page's save link (mcloudalbum:) with a parameter left empty still saves the photo it names. */
    @Test
    public void aPhotoSavedFromTheAlbumPageIsDownloadedThoughItsLinkHasAnEmptyParameter() throws Exception {
        walker.open(com.evdevan.xun.webcenter.activitys.CMCCAlbum2Activity.class);
        android.webkit.WebView album = walker.current().findViewById(2131370046);
        String photo = java.net.URLEncoder.encode("http://127.0.0.1:" + cloud.getPort() + "/bos/devices/SW760.png", "UTF-8");
        android.net.Uri link = android.net.Uri.parse("mcloudalbum://save?downloadUrl=" + photo + "&contentName=album-photo.png&from=");
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return link; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        assertTrue(org.robolectric.Shadows.shadowOf(album).getWebViewClient().shouldOverrideUrlLoading(album, request));
        java.io.File saved = new java.io.File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "album-photo.png");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return saved.length() > 0 && saved.getPath().equals(ShadowToast.getTextOfLatestToast());
        }, 10000));
    }

    @Test
    public void theHomeworkRowOpensItsPage() throws Exception {
        // (the messages tab's homework row lists the watch's homework: AllMessageNoticeTest)
        walker.press(app.getString(2131888594));
        assertEquals(walker.describe(), com.evdevan.xun.flutter.HomeWorkFlutterActivity.class, walker.current().getClass());
    }

    /** The first setup (by its intent, as the bind flow opens it): the number typed into the phone row's field loses its spaces, the last one too. */
    @Test
    public void theFirstSetupsPhoneFieldDropsTheSpacesTyped() throws Exception {
        walker.open(new android.content.Intent(app, XunWatchFirstSetActivity.class).putExtra("EID", "EW20000000000001"));
        walker.press("layout_edit_phonenum");
        assertTrue(walker.describe(), walker.type("dialog_xun_edit_bottom_field", "138 000 "));
        assertEquals("138000", ((android.widget.TextView) walker.dialog().findViewById(R.id.dialog_xun_edit_bottom_field)).getText().toString());
    }

    /** The first setup of a watch with no number (a copy of the stand-in's data without its SimNo): next asks first, in the setup's question dialog. */
    @Test
    public void theFirstSetupOfAWatchWithoutANumberAsksBeforeItGoesOn() throws Exception {
        walker.open(new android.content.Intent(app, XunWatchFirstSetActivity.class).putExtra("EID", "EW20000000000001"));
        walker.press("btnNext");
        assertTrue(walker.describe(), walker.visibleTexts().contains(app.getString(R.string.Str_has_no_number)));
    }

    @Test
    public void theNavigationAuthorityGrantedIsKeptByTheCloud() throws Exception {
        walker.press(app.getString(2131891170));
        assertEquals(NavigationAuthorityActivity.class, walker.current().getClass());
        walker.press("btn_enable");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return app.getString(R.string.navigation_getauthority_suc).equals(ShadowToast.getTextOfLatestToast());
        }, 10000));
        // read back from the cloud (60021) when it opens next: the close button shows
        app.deletValue("EW20000000000001navi_authority");
        walker.back();
        walker.press(app.getString(2131891170));
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current().findViewById(R.id.btn_close).getVisibility() == android.view.View.VISIBLE;
        }, 10000));
    }

    @Test
    public void theNoWatchTipsScanAndLogout() throws Exception {
        // no screen of the tree starts it: by its intent
        walker.open(NoWatchTipsActivity.class);
        walker.press("scan");
        assertEquals(XunCaptureActivity.class, walker.current().getClass());
        // the scan's camera prompt answered (its tips dialog goes); logging out tells the cloud (10021), ends the session and opens the start screen of the logged out
        walker.press("Allow");
        walker.open(NoWatchTipsActivity.class);
        walker.press("btn_logout");
        walker.press(app.getString(R.string.ensure));
        assertEquals(walker.describe(), MainActivityNotLogin.class, walker.current().getClass());
        assertEquals(null, app.getToken());
    }
}
