package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.NoticeManage.activitys.NoticeTypeActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.webcenter.fragment.MultiFunFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The main screen after logging in: no loading dialog left in front, its tabs, the map's message card, the apps tab's page and the me tab's watch. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTabsTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    @Rule
    public TestName name = new TestName();

    @Before
    public void setUp() throws Exception {
        com.evdevan.xun.HostSetup.retrofitAsOnAndroid(); // the weather's reply redraws the watch card: on the main thread, as on Android
        // the recommended apps' case runs on a copy of the stand-in's data in which the store recommends apps now
        cloud = name.getMethodName().equals("theStoresRecommendedAppsShowOverTheMeTab")
                ? CloudTestSupport.startWithData(data -> ((net.minidev.json.JSONObject) data.get("appstore")).put("recommending", true))
                : CloudStandIn.start(CloudTestSupport.freePort());
        ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("share_pref_privacy_prompt", 1);
        if (!name.getMethodName().equals("aNewInstallsFirstPushedPositionAsksForTheRatingAndShowsOnTheCard")) {
            ((BralalorApp) RuntimeEnvironment.getApplication()).setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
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
            return walker.atMainWithWatch() || walker.current() instanceof AppScoreActivity;
        }, 15000);
    }

    @After
    public void tearDown() throws Exception {
        table(null);
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    /** While the app store recommends apps for the watch's type (the data's appstore "recommending"), the Me tab shows them over the main screen to its admin. */
    @Test
    public void theStoresRecommendedAppsShowOverTheMeTab() throws Exception {
        walker.press("Me");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Apps for the watch");
        }, 15000));
        androidx.recyclerview.widget.RecyclerView apps = walker.current().findViewById(com.evdevan.xun.R.id.appList);
        assertEquals(2, apps.getAdapter().getItemCount());
    }

    /** A downloaded function table giving SW760 these entries (none: the bundled one again), read afresh as a new start reads it. */
    private static void table(String entries) throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.deleteFile("appCfg.cfg");
        if (entries != null) {
            try (java.io.OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
                out.write(("{\"Version\":\"2\",\"SW760\":{" + entries + "}}").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
        }
        java.lang.reflect.Field instance = com.evdevan.xun.utils.ConfigData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A new start of the app from its launcher, as after a table is downloaded: the main screen again. */
    private void restart() throws Exception {
        walker.open(WelcomeActivity.class);
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.atMainWithWatch();
        }, 15000));
    }

    /**
     * Off a trip, the watch asked to locate itself (e2e 100: the main screen on opening, as the card's Refresh) pushes its
     * position: on a new install the first one opens the app's rating; closed, the card shows the watch's place and time.
     */
    @Test
    public void aNewInstallsFirstPushedPositionAsksForTheRatingAndShowsOnTheCard() throws Exception {
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof AppScoreActivity;
        }, 15000));
        walker.press("close");
        assertTrue(walker.describe(), walker.atMainWithWatch());
        walker.press("Location");
        walker.press("action_right_btn");
        String located = walker.current().getString(com.evdevan.xun.R.string.real_location);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Beijing Dongcheng Jingshan Front Street 4") && walker.visibleTexts().contains(located);
        }, 15000));
    }

    @Test
    public void theMainScreenShowsNoLoadingDialogAndItsTabsSwitchPages() {
        assertNull(walker.dialog());
        walker.press("Messages");
        assertEquals(1, ((ViewPager) walker.current().findViewById(2131366437)).getCurrentItem());
    }

    @Test
    public void theMapTabShowsTheWatchsBatteryFromTheCloud() throws Exception {
        String battery = RuntimeEnvironment.getApplication().getString(com.evdevan.xun.R.string.watchcard_battery, "80");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(battery);
        }, 15000));
    }

    @Test
    public void theMapTabsWatchCardShowsTheWeatherWhereTheWatchIs() throws Exception {
        // the map tab asks for the weather once the watch's location authorisation is known: back on the tab after the login,
        // the stand-in's weather for the watch (/api/weather) shows its temperature on the card
        walker.press("Messages");
        walker.press("Location");
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("3℃");
        }, 15000));
    }

    @Test
    public void realTimeTrackingStartedOnTheMapTabCountsDownAndIsReadBackFromTheCloud() throws Exception {
        table("\"trace_location\":{\"onoff\":\"1\"}");
        restart();
        walker.press("layout_watch_line");
        // the duration picker opens at 10 minutes: confirmed, the cloud keeps the tracking (53021) and the card counts down
        walker.press("btn_sure");
        String tip = walker.current().getString(com.evdevan.xun.R.string.location_tip);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().stream().anyMatch(t -> t.matches(tip + "0\\d:\\d\\d"));
        }, 15000));
        // a phone that didn't start it (no end time of its own) reads the tracking from the cloud on its start (53011)
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("EW20000000000001trace_to_local_endtime", "0");
        restart();
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().stream().anyMatch(t -> t.matches(tip + "0\\d:\\d\\d"));
        }, 15000));
    }

    @Test
    public void theWatchsMarkerShowsTodaysMoodFromTheCloudsHealthSnapshot() throws Exception {
        // health v2 with the heart rate: the map asks for the watch's health snapshot (/api/health/snapinfov2)
        table("\"health_v2\":{\"onoff\":\"1\",\"no_heart_rate\":{\"onoff\":\"0\"}}");
        restart();
        com.evdevan.mapadapter.bean.XunMarker[] marker = new com.evdevan.mapadapter.bean.XunMarker[1];
        // today's last mood reading of the stand-in's watch is 3, tense
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            marker[0] = watchMarker();
            return marker[0] != null && Boolean.TRUE.equals(marker[0].hasHealth);
        }, 15000));
        assertEquals("宝贝心情紧张", marker[0].healthText);
    }

    /** The focus watch's marker on the map tab. */
    @SuppressWarnings("unchecked")
    private com.evdevan.mapadapter.bean.XunMarker watchMarker() {
        try {
            java.lang.reflect.Field presenter = com.evdevan.xun.fragment.MapFctFragment.class.getDeclaredField("locationPresenter");
            presenter.setAccessible(true);
            java.lang.reflect.Field markers = com.welderex.wear.MapLocationPresenter.class.getDeclaredField("watchMarkers");
            markers.setAccessible(true);
            Object map = presenter.get(((MainActivity) walker.current()).mapFragment);
            return ((java.util.Map<String, com.evdevan.mapadapter.bean.XunMarker>) markers.get(map)).get("EW20000000000001");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void theAppsTabAsksTheCloudForItsUnreadComments() throws Exception {
        walker.press("Apps");
        MultiFunFragment apps = ((MainActivity) walker.current()).multiFunFragment;
        // the stand-in keeps one unread comment on the discovery page: the page's red point shows
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return apps.iv_red.getVisibility() == View.VISIBLE;
        }, 15000));
    }

    @Test
    public void aShopLinkOnTheAppsTabsPageOpensTheShopsPage() {
        walker.press("Apps");
        android.webkit.WebView page = ((MainActivity) walker.current()).multiFunFragment.webcontent;
        String shop = "https://store.example/goods/1";
        // the page's link to the shop site leaves the tab's page for the shop's screen
        assertTrue(org.robolectric.Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, shop));
        walker.settle();
        assertTrue(walker.describe(), walker.current() instanceof StoreActivity);
        assertEquals(shop, org.robolectric.Shadows.shadowOf(((StoreActivity) walker.current()).webcontent).getLastLoadedUrl());
    }

    @Test
    public void theMeTabShowsTheCloudsWatchAndItsFunctionRows() {
        walker.press("Me");
        View me = ((MainActivity) walker.current()).settingFragment.getView();
        assertTrue(walker.describe(), showsText(me, "Xiaoming"));
        // the rows of the watch type's function table (SW760 has the app store)
        assertTrue(showsText(me, RuntimeEnvironment.getApplication().getString(com.evdevan.xun.R.string.app_store)));
    }

    private static boolean showsText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
            return v.isShown();
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (showsText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theMapsMessageCardOpensTheFocusWatchsNotices() throws Exception {
        walker.press("card_message");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof NoticeTypeActivity;
        }, 15000);
        assertEquals("EW20000000000001", walker.current().getIntent().getStringExtra("watch_id"));
    }

    @Test
    public void withoutANetworkTheMessagesBannerOpensTheNetworkHelp() {
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(null);
        // the messages page looks at the network again when the main screen comes back to the front
        walker.press("Me");
        walker.press("tv_title_menu");
        walker.back();
        walker.press("Messages");
        assertTrue(walker.visibleTexts().contains(RuntimeEnvironment.getApplication().getString(com.evdevan.xun.R.string.network_err_prompt)));
        walker.press("network_err_banner");
        assertEquals(NetErrPrompActivity.class, walker.current().getClass());
    }

    /** Nothing in the tree fetches the new-function pop-ups: the test keeps them as the app reads them. */
    @Test
    public void aNewFunctionPopUpShowsOnTheMapTabAndOpensItsScreen() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_new_function_info", "{\"PL\":[{\"EID\":\"EW20000000000001\",\"advertisement_id\":\"nf1\","
                + "\"pictureUrl\":\"http://127.0.0.1:" + cloud.getPort() + "/bos/EP/EW20000000000001/student-card/app/avatar_app_1.png\","
                + "\"starttime\":\"20200101000000000\",\"endtime\":\"20991231000000000\","
                + "\"targview\":{\"type\":\"1\",\"show_view\":\"com.evdevan.xun.activitys.AppAboutActivity\"}}]}");
        // a new start of the main screen fetches the pop-up's picture; the map tab shows it once
        walker.open(WelcomeActivity.class);
        java.io.File picture = new java.io.File(BralalorApp.getIconCacheDir(), "nf1.jpg");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity && picture.length() > 0;
        }, 15000));
        walker.press("Messages");
        walker.press("Location");
        assertEquals(walker.describe(), AppPopUpAlertActivity.class, walker.current().getClass());
        walker.press("pop_up_view");
        assertEquals(AppAboutActivity.class, walker.current().getClass());
    }

    /** A pop-up whose target names no type only shows its picture: a tap leaves it open. */
    @Test
    public void aNewFunctionPopUpWithoutATypeStaysOpenWhenTapped() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_new_function_info", "{\"PL\":[{\"EID\":\"EW20000000000001\",\"advertisement_id\":\"nf2\","
                + "\"pictureUrl\":\"http://127.0.0.1:" + cloud.getPort() + "/bos/EP/EW20000000000001/student-card/app/avatar_app_1.png\","
                + "\"starttime\":\"20200101000000000\",\"endtime\":\"20991231000000000\",\"targview\":{}}]}");
        walker.open(WelcomeActivity.class);
        java.io.File picture = new java.io.File(BralalorApp.getIconCacheDir(), "nf2.jpg");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity && picture.length() > 0;
        }, 15000));
        walker.press("Messages");
        walker.press("Location");
        assertEquals(walker.describe(), AppPopUpAlertActivity.class, walker.current().getClass());
        walker.press("pop_up_view");
        assertEquals(AppPopUpAlertActivity.class, walker.current().getClass());
    }
}
