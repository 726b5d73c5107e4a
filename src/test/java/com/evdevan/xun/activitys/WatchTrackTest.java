package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;
import android.widget.TextView;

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

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The stories on the watch (online story), from the Me tab's story row: listed with the storage bar, and deleted; the English study row's page; the car binding row. */
@RunWith(RobolectricTestRunner.class)
public class WatchTrackTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
    }

    /** Logs in with a downloaded function table holding the online story for SW760 (8192 KB of story storage), and opens its Me row. */
    private void openStories(String mulDel) throws Exception {
        logIn("{\"Version\":\"2\",\"SW760\":{\"online_story\":{\"onoff\":\"1\",\"supportMulDel\":{\"onoff\":\"" + mulDel + "\"},"
                + "\"supportWatchDel\":{\"onoff\":\"0\"},\"supportM4a\":{\"onoff\":\"0\"},\"supportMp3AndAmr\":{\"onoff\":\"0\"},"
                + "\"supportStorageSize\":{\"value\":\"8192\"}}}}");
        walker.press(app.getString(2131891994));
        assertEquals(XimalayaAlbumActivity.class, walker.current().getClass());
    }

    /** Logs in with this downloaded function table and opens the Me tab. */
    private void logIn(String table) throws Exception {
        try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write(table.getBytes(StandardCharsets.UTF_8));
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
        // the next case starts with a new function table, as a new start of the app does
        app.deleteFile("appCfg.cfg");
        java.lang.reflect.Field instance = com.evdevan.xun.utils.ConfigData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private String sizeText() {
        return ((TextView) walker.current().findViewById(R.id.downloaded_size)).getText().toString();
    }

    @Test
    public void theWatchsStoriesAreListedWithTheStorageAndOneIsDeleted() throws Exception {
        openStories("0");
        walker.press("delete_button");
        assertEquals(WatchTrackActivity.class, walker.current().getClass());
        // the stand-in's two stories on the watch (1024k and 2048k) of the table's 8192k
        CloudTestSupport.await(() -> {
            walker.settle();
            return sizeText().equals("3072k/8192k");
        }, 10000);
        assertTrue(walker.visibleTexts().contains("The Little Fox"));
        assertTrue(walker.visibleTexts().contains("Stars at Night"));
        // the first row's delete, confirmed: the stand-in drops it (70161) and the list read again holds the other one
        walker.press("download_delete_btn");
        walker.press(app.getString(2131887298));
        CloudTestSupport.await(() -> {
            walker.settle();
            return sizeText().equals("2048k/8192k");
        }, 10000);
        assertFalse(walker.visibleTexts().contains("The Little Fox"));
        assertTrue(walker.visibleTexts().contains("Stars at Night"));
        assertEquals(25, ((ProgressBar) walker.current().findViewById(R.id.download_progress)).getProgress());
    }

    @Test
    public void withMultipleDeleteTheWatchsFilesAreChosenAndDeleted() throws Exception {
        openStories("1");
        walker.press("delete_button");
        assertEquals(WatchTrackDeleChooseActivity.class, walker.current().getClass());
        // the watch's story files (e2e 114), by name
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Stars at Night");
        }, 10000);
        assertTrue(walker.visibleTexts().contains("The Little Fox"));
        walker.press("id_btn_manage");
        walker.press("id_cb_select");
        walker.press("id_tv_action");
        walker.press(app.getString(R.string.ok));
        // the watch deletes it (115) and lists the rest
        CloudTestSupport.await(() -> {
            walker.settle();
            return !walker.visibleTexts().contains("The Little Fox");
        }, 10000);
        assertTrue(walker.visibleTexts().contains("Stars at Night"));
    }

    @Test
    public void theCarBindingRowBindsTheWatchByTheCodeOfTheLoginPage() throws Exception {
        logIn("{\"Version\":\"2\",\"SW760\":{\"xiaopeng_auth_bind\":{\"onoff\":\"1\"}}}");
        walker.press(app.getString(2131891947));
        TextView state = walker.current().findViewById(R.id.tv_bind_state);
        // the cloud has the watch unbound (authInfo)
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return app.getString(R.string.xp_auth_isbind).contentEquals(state.getText());
        }, 10000));
        // bind: the admin lets the car have the watch's data and its position, and the login page opens
        walker.press("tv_bind_action");
        walker.press("cancel");
        walker.press("cancel");
        XpBindStateActivity login = (XpBindStateActivity) walker.current();
        // the page sends the browser to the app's callback with its code: the cloud binds the watch (bindAuth), the page closes
        android.net.Uri callback = android.net.Uri.parse(login.authCallbackUrl + "code=c-1");
        assertTrue(org.robolectric.Shadows.shadowOf(login.mWebView).getWebViewClient().shouldOverrideUrlLoading(login.mWebView,
                (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {android.webkit.WebResourceRequest.class}, (proxy, method, args) -> callback)));
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof XPAuthBindActivity;
        }, 10000));
        // opened again, the row's screen has the watch bound
        walker.back();
        walker.press(app.getString(2131891947));
        TextView bound = walker.current().findViewById(R.id.tv_bind_state);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return app.getString(R.string.xp_auth_success).contentEquals(bound.getText());
        }, 10000));
    }

    @Test
    public void theEnglishStudyRowLoadsThePagesOfTheServicesVersion() throws Exception {
        logIn("{\"Version\":\"2\",\"SW760\":{\"english_study\":{\"onoff\":\"1\"}}}");
        walker.press(app.getString(2131887806));
        assertEquals(EngStudyWebActivity.class, walker.current().getClass());
        // the admin agrees to the personal authorisation; the service's version (2) picks the page
        walker.press("but_nd");
        android.webkit.WebView web = walker.current().findViewById(R.id.web_view);
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            String page = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
            return page != null && page.contains("/english/views/index_v2.html?s=");
        }, 15000));
    }
}
