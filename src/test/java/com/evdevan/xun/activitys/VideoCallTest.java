package com.evdevan.xun.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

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
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The watch's video call: one made from the map tab's call button, one the watch makes; each hung up on the call screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    private static final String WATCH = "EW20000000000001";
    private CloudStandIn cloud;
    private ScreenWalker walker;
    private BralalorApp app;

    @Before
    public void setUp() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        table(",\"video_call_type\":[{\"value\":\"2\"}]");
        // the start sends the user to the system's overlay setting (MainActivity), where the call's floating window is allowed
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() throws Exception {
        app.deleteFile("appCfg.cfg");
        java.lang.reflect.Field instance = com.evdevan.xun.utils.ConfigData.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    /** The watch type's function table with the video call on (the bundled table leaves it off), with more of its keys. */
    private void table(String more) throws java.io.IOException {
        try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write(("{\"Version\":\"2\",\"SW760\":{\"video_call\":{\"onoff\":\"1\"" + more + "}}}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The stand-in again, on a copy of its data in which the watch calls the account. */
    private void ringing() throws java.io.IOException {
        cloud.stop();
        cloud = CloudTestSupport.startWithData(data -> ((net.minidev.json.JSONObject) data.get("videocall")).put("calling", WATCH));
    }

    private void login() throws InterruptedException {
        walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.press("Allow"); // the screen asks for storage first
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
    }

    private void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        assertTrue(walker.describe(), CloudTestSupport.await(() -> {
            walker.settle();
            return done.getAsBoolean();
        }, 15000));
    }

    @Test
    public void aCallFromTheMapTabIsAnsweredByTheWatchAndHungUp() throws Exception {
        login();
        await(() -> walker.current() instanceof MainActivity);
        assertTrue(walker.press("imageView_call"));
        assertTrue(walker.press("视频通话"));
        assertTrue(walker.press("Allow")); // the camera and the microphone
        assertTrue(walker.press("imageView_call"));
        assertTrue(walker.press("视频通话"));
        await(() -> walker.current() instanceof VideoCallActivity2);
        // the channel (70311), the call to the watch (e2e 116), which answers it: the call is on
        await(() -> app.callState == 2);
        VideoCallActivity2 call = (VideoCallActivity2) walker.current();
        walker.press("ll_answer_or_reject");
        assertEquals(app.getString(R.string.xunphone_call_end), ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
    }

    @Test
    public void theWatchsCallRingsOnOpeningTheAppAndIsAnsweredAndHungUp() throws Exception {
        ringing();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        login();
        // the main screen asks for the latest call (80711): the watch's call rings
        await(() -> walker.current() instanceof VideoCallActivity2);
        VideoCallActivity2 call = (VideoCallActivity2) walker.current();
        assertTrue(walker.press("ll_answer"));
        await(() -> app.callState == 2);
        walker.press("ll_answer_or_reject");
        assertEquals(app.getString(R.string.xunphone_call_end), ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
        // the hang-up (117) ended the watch's call with the cloud
        assertNull(cloud.ringing());
    }

    @Test
    public void aWatchOfCallVersionOneRingsOnTheFirstCallScreen() throws Exception {
        table(""); // no video_call_type: version 1
        ringing();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        login();
        await(() -> walker.current() instanceof VideoCallActivity);
        VideoCallActivity call = (VideoCallActivity) walker.current();
        assertTrue(walker.press("ll_answer"));
        assertTrue(walker.press("ll_hangup"));
        assertTrue(call.isFinishing());
        assertNull(cloud.ringing());
    }

    @Test
    public void theWatchsVideoInTheGroupChatOpensOnTheVideoScreen() throws Exception {
        app.setValue("next_keyGC10000001", "20261201000000000"); // the chat's messages since the month's start, as GroupChatTest
        login();
        await(() -> walker.current() instanceof MainActivity);
        walker.press("Messages");
        assertTrue(walker.press("Xiaoming and family"));
        await(() -> walker.current().findViewById(R.id.thumbnail_view) != null);
        assertTrue(walker.press("thumbnail_view"));
        assertEquals(VideoDisplayActivity.class, walker.current().getClass());
        // the video's source is fetched from the cloud's files by its key
        await(() -> app.getChatMediaCacheFile("GP/GC10000001/SOURCE/clip.mp4").exists());
        // a long press opens the share sheet, whose pager's page shows the share and download items
        assertTrue(walker.hold("rl_video_container"));
        assertTrue(walker.visibleTexts().containsAll(java.util.Arrays.asList(app.getString(2131890686), app.getString(2131890343))));
    }
}
