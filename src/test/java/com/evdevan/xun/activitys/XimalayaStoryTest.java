package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The story albums of the Me tab's story row: an album's tracks, and one sent to the watch. */
@RunWith(RobolectricTestRunner.class)
public class XimalayaStoryTest {
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        // a downloaded function table with the online story for SW760 (8192 KB of story storage)
        try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write(("{\"Version\":\"2\",\"SW760\":{\"online_story\":{\"onoff\":\"1\",\"supportMulDel\":{\"onoff\":\"0\"},"
                    + "\"supportWatchDel\":{\"onoff\":\"0\"},\"supportM4a\":{\"onoff\":\"0\"},\"supportMp3AndAmr\":{\"onoff\":\"0\"},"
                    + "\"supportStorageSize\":{\"value\":\"8192\"}}}}").getBytes(StandardCharsets.UTF_8));
        }
    }

    @After
    public void tearDown() throws Exception {
        app.deleteFile("appCfg.cfg");
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    private void openAlbums() throws Exception {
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
        walker.press(app.getString(2131891994));
        // the stand-in's albums
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Fox Tales");
        }, 10000);
    }

    @Test
    public void anAlbumsTrackIsSentToTheWatch() throws Exception {
        openAlbums();
        assertTrue(walker.visibleTexts().contains("Morning Songs"));
        walker.press("layout_item");
        assertEquals(XimalayaTrackActivity.class, walker.current().getClass());
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("The Little Fox");
        }, 10000);
        // the newest track's download to the watch, confirmed: the stand-in keeps it in the watch's list (70161)
        walker.press("path_category_btn");
        walker.press(app.getString(2131887298));
        CloudTestSupport.await(() -> {
            walker.settle();
            return app.getString(2131891970).equals(ShadowToast.getTextOfLatestToast());
        }, 10000);
        assertTrue(walker.visibleTexts().contains(app.getString(R.string.aifm_download_downloading)));
        // the stories on the watch (the title bar's watch button) list it
        walker.press("tv_title_menu");
        assertEquals(WatchTrackActivity.class, walker.current().getClass());
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("The Fox and the Moon");
        }, 10000);
    }

    @Test
    public void aTagsAlbumsAFoundAlbumAndTheLastPlayedTrackOpenFromTheAlbums() throws Exception {
        app.setValue("ximalaya_album_id", "1001");
        app.setValue("ximalaya_track_id", "2001");
        openAlbums();
        // the story tag's albums (the stand-in's albums of that tag)
        walker.press("layout_tag3");
        assertEquals(XimalayaTagAlbumActivity.class, walker.current().getClass());
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("Fox Tales");
        }, 10000));
        assertFalse(walker.visibleTexts().contains("Morning Songs"));
        walker.back();
        // the search finds the tracks whose title holds the words
        walker.press("layout_top_search");
        assertEquals(XimalayaSearchActivity.class, walker.current().getClass());
        walker.type("searchEditText", "moon");
        walker.press("searchButton");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("The Fox and the Moon");
        }, 10000));
        assertFalse(walker.visibleTexts().contains("The Little Fox"));
        walker.back();
        // the last played track's player sends it to the watch (70161)
        walker.press("layout_ximalaya_player");
        assertEquals(XimalayaPlayerActivity.class, walker.current().getClass());
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains("The Little Fox");
        }, 10000));
        walker.press("iv_download");
        walker.press(app.getString(R.string.stop));
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return app.getString(R.string.watch_download_trigger_success).equals(ShadowToast.getTextOfLatestToast());
        }, 10000));
    }

    @Test
    public void theWifiOnlyStoryDownloadIsSavedWithTheCloud() throws Exception {
        // with the watch's Wi-Fi and its own story deletion on, the albums' watch button opens the Wi-Fi only download
        try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write(("{\"Version\":\"2\",\"SW760\":{\"watch_wifi\":{\"onoff\":\"1\"},\"online_story\":{\"onoff\":\"1\","
                    + "\"supportMulDel\":{\"onoff\":\"0\"},\"supportWatchDel\":{\"onoff\":\"1\"}}}}").getBytes(StandardCharsets.UTF_8));
        }
        openAlbums();
        walker.press("delete_button");
        assertEquals(StoryWifiOnlyActivity.class, walker.current().getClass());
        walker.press("toggleIcon");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return toggleArt() == R.drawable.open_btn;
        }, 10000));
        // read back from the cloud (60051 story_dl_opt) when it opens next
        walker.back();
        walker.press("delete_button");
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return toggleArt() == R.drawable.open_btn;
        }, 10000));
    }

    private int toggleArt() {
        return org.robolectric.Shadows.shadowOf(walker.current().findViewById(R.id.toggleIcon).getBackground()).getCreatedFromResId();
    }
}
