package com.evdevan.xun.dialBg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/**
 * The dial background screen: the cloud's list of the watch's backgrounds, one sent to the watch listed again; its add
 * button: a list dialog (BottomSelectorDialog on its numeric item layout) offers camera and album, and the confirmed pick opens the crop preview.
 */
@RunWith(RobolectricTestRunner.class)
public class DialBgAddDialogTest {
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
    public void tearDown() throws Exception {
        app.deleteFile("appCfg.cfg");
        readTableAfresh();
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theConfirmedCameraPickOpensTheCropPreview() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        walker.open(DialBgActivity.class);
        assertTrue(walker.press("id_7f0a00b1"));
        assertTrue(walker.visibleTexts().contains(app.getString(2131888187)));
        assertTrue(walker.press(app.getString(2131888186)));
        assertTrue(walker.press(app.getString(2131887298)));
        assertEquals(CropPreviewActivity.class, walker.current().getClass());
    }

    /** The function table read afresh, as a new start reads it. */
    private static void readTableAfresh() throws Exception {
        java.lang.reflect.Field config = com.evdevan.xun.utils.ConfigData.class.getDeclaredField("instance");
        config.setAccessible(true);
        config.set(null, null);
    }

    private boolean shows(String text) throws InterruptedException {
        return CloudTestSupport.await(() -> {
            walker.settle();
            return walker.visibleTexts().contains(text);
        }, 15000);
    }

    @Test
    public void aBackgroundSentToTheWatchStaysInTheCloudsList() throws Exception {
        // the Me tab's row where the function table has dial_bg (the bundled one has none): a downloaded table
        try (OutputStream out = app.openFileOutput("appCfg.cfg", 0)) {
            out.write("{\"Version\":\"2\",\"SW760\":{\"dial_bg\":{\"onoff\":\"1\"}}}".getBytes(StandardCharsets.UTF_8));
        }
        readTableAfresh();
        walker.press("Me");
        walker.press(app.getString(2131887491));
        assertEquals(DialBgActivity.class, walker.current().getClass());
        // the cloud's list (80171): a background the account put there, not yet on the watch; its status sends it (80161)
        assertTrue(walker.describe(), shows("Beach"));
        walker.press("\u540c\u6b65\u5230\u624b\u8868");
        walker.back();
        walker.press(app.getString(2131887491));
        // the cloud lists it again, taken by the watch
        assertTrue(walker.describe(), shows("\u5df2\u540c\u6b65"));
        assertTrue(walker.visibleTexts().contains("Beach"));
    }
}
