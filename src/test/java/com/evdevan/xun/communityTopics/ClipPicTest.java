package com.evdevan.xun.communityTopics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.communityTopics.activitys.ClipPic2Activity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.welderex.wear.CropHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The crop screen, as the student card opens it for a picture picked from the album: its OK writes the square crop and hands it back. */
@RunWith(RobolectricTestRunner.class)
public class ClipPicTest {
    private CloudStandIn cloud;

    @After
    public void tearDown() {
        cloud.stop();
        System.clearProperty(com.welderex.wear.NetConfig.PROPERTY_CLOUD_SERVER);
    }

    @Test
    public void theCardsPickedPictureIsCroppedAndHandedBack() throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        app.setValue("share_pref_privacy_prompt", 1);
        ScreenWalker walker = new ScreenWalker();
        walker.open(LoginPasswordActivity.class);
        walker.type("edittext_login_v3_acct", "13800000000");
        walker.type("edittext_login_v3_password", "Abc12345");
        walker.press("iv_agreement_check");
        walker.press("btn_login_v3_login");
        CloudTestSupport.await(() -> {
            walker.settle();
            return walker.current() instanceof MainActivity;
        }, 15000);
        walker.press("Me");
        walker.press(app.getString(2131891012));
        Activity card = walker.current();

        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the album hands the card the picked file, and the card opens the crop screen on it
        shadowOf(card).callOnActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("selected_image", picked.getPath()));
        walker.settle();
        Activity clip = walker.current();
        assertEquals(walker.describe(), ClipPic2Activity.class, clip.getClass());

        walker.press("iv_crop_ok");
        assertTrue(clip.isFinishing());
        assertEquals(String.valueOf(shadowOf(clip).getResultIntent().getExtras()), Activity.RESULT_OK, shadowOf(clip).getResultCode());
        Uri cropped = CropHelper.getOutput(shadowOf(clip).getResultIntent());
        assertTrue(new File(cropped.getPath()).length() > 0);
    }
}
