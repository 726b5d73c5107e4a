package com.evdevan.xun.communityTopics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.ScreenWalker;
import com.evdevan.xun.activitys.AlbumSelectorActivity;
import com.evdevan.xun.activitys.ImagesDisplayActivity;
import com.evdevan.xun.activitys.MainActivity;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.communityTopics.activitys.ClipPic2Activity;
import com.evdevan.xun.communityTopics.activitys.ClipPicActivity;
import com.evdevan.xun.communityTopics.activitys.ImagePreViewActivity;
import com.evdevan.xun.communityTopics.activitys.ImageSelectorActivity;
import com.evdevan.xun.login.activity.LoginPasswordActivity;
import com.evdevan.xun.utils.WebViewUtil;
import com.evdevan.xun.webcenter.activitys.WebJsBridgeActivity;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.welderex.wear.ChatHistoryDao;
import com.welderex.wear.CropHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import cloudstub.CloudStandIn;
import cloudstub.CloudTestSupport;

/** The album lists the phone's pictures; the crop screen, as the student card opens it for a picture picked there, writes the square crop and hands it back. */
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
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        ScreenWalker walker = logIn(app);
        walker.press("Me");
        walker.press(app.getString(2131891012));
        Activity card = walker.current();

        File picked = picture(app);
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

    @Test
    public void theGroupChatsAlbumListsThePhonesPictureSendsThePickedOneAndShowsIt() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        PhonePictures.picture = picture(app);
        Robolectric.setupContentProvider(PhonePictures.class, MediaStore.AUTHORITY);
        app.setValue("next_keyGC10000001", "20261201000000000");
        ScreenWalker walker = logIn(app);
        walker.press("Messages");
        // the group's row, further down the list (under the homework row of the cloud's function table)
        assertTrue(walker.describe(), walker.press("Xiaoming and family"));
        walker.press("send_photo");
        walker.press("Allow");
        Activity album = walker.current();
        assertEquals(walker.describe(), AlbumSelectorActivity.class, album.getClass());
        RecyclerView grid = album.findViewById(R.id.recycler_view);
        // the camera tile, then the phone's picture
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return grid.getAdapter().getItemCount() == 2 && grid.findViewHolderForAdapterPosition(1) != null;
        }, 10000));

        assertTrue(ScreenWalker.tap(grid.findViewHolderForAdapterPosition(1).itemView));
        walker.settle();
        ChatMsgEntity sent = ChatHistoryDao.getInstance(app).readLatestChatMsg("GC10000001");
        assertEquals(10, sent.getmType());
        assertTrue(sent.getmAudioPath(), sent.getmAudioPath().endsWith("/picked.png_compress.jpg"));
        // the sent photo in the chat opens full screen
        assertTrue(walker.describe(), walker.press("image"));
        assertEquals(walker.describe(), ImagesDisplayActivity.class, walker.current().getClass());
        assertEquals("1/1", ((TextView) walker.current().findViewById(R.id.tv_index)).getText().toString());
    }

    @Test
    public void thePagesPickedPictureIsCroppedOnTheCropScreen() throws Exception {
        BralalorApp app = (BralalorApp) RuntimeEnvironment.getApplication();
        PhonePictures.picture = picture(app);
        Robolectric.setupContentProvider(PhonePictures.class, MediaStore.AUTHORITY);
        ScreenWalker walker = logIn(app);
        // a link the cloud hands the app (a notice's or a banner's) to a page that talks to the app
        WebViewUtil.onNextPage(walker.current(), "https://shop.example/upload.html?jsbridge=1", false);
        walker.settle();
        BridgeWebView page = ((WebJsBridgeActivity) walker.current()).mBridgeWebView;
        // the page asks for a picture (its bridge message)
        page.getWebViewClient().shouldOverrideUrlLoading(page,
                "yy://message/" + Uri.encode("{\"handlerName\":\"getImg\",\"data\":\"{\\\"imgCount\\\":1}\"}"));
        walker.settle();
        walker.press("Allow");
        Activity selector = walker.current();
        assertEquals(walker.describe(), ImageSelectorActivity.class, selector.getClass());
        RecyclerView grid = selector.findViewById(R.id.rv_image);
        assertTrue(CloudTestSupport.await(() -> {
            walker.settle();
            return grid.getAdapter().getItemCount() > 0 && grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1) != null;
        }, 10000));
        assertTrue(ScreenWalker.tap(grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView));
        walker.press("tv_select_ok");
        assertEquals(walker.describe(), ImagePreViewActivity.class, walker.current().getClass());

        walker.press("id_7f0a0ea9");
        Activity clip = walker.current();
        assertEquals(walker.describe(), ClipPicActivity.class, clip.getClass());
        walker.press("iv_crop_ok");
        assertEquals(String.valueOf(shadowOf(clip).getResultIntent()), Activity.RESULT_OK, shadowOf(clip).getResultCode());
        assertTrue(new File(CropHelper.getOutput(shadowOf(clip).getResultIntent()).getPath()).length() > 0);
        assertEquals(ImagePreViewActivity.class, walker.current().getClass());
    }

    private ScreenWalker logIn(BralalorApp app) throws Exception {
        cloud = CloudStandIn.start(CloudTestSupport.freePort());
        app.setValue("share_pref_privacy_prompt", 1);
        app.setValue("app_score_state", "{\"choice\":\"0\"}"); // the rating answered: the first position pushed asks for it
        ScreenWalker walker = new ScreenWalker();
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
        return walker;
    }

    private static File picture(BralalorApp app) throws Exception {
        File picked = new File(app.getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picked;
    }

    /** The phone's media store, holding one picture in its camera album. */
    public static class PhonePictures extends ContentProvider {
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.MediaColumns._ID: row[i] = 1L; break;
                    case MediaStore.MediaColumns.DATA: row[i] = picture.getPath(); break;
                    case MediaStore.MediaColumns.DATE_ADDED: row[i] = picture.lastModified() / 1000; break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = picture.getName(); break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[i] = "image/png"; break;
                    case MediaStore.Files.FileColumns.MEDIA_TYPE: row[i] = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE; break;
                    case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = "Camera"; break;
                    default: break;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
