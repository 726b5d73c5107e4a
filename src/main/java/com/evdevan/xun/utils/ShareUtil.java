package com.evdevan.xun.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.login.request.WechatAppInfoManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Sharing to WeChat (a chat or the timeline) and to QQ
 * Qzone, either a web page with a thumbnail or a picture file; and the files a share needs:
 * a picture saved from a bitmap or a view, and its content uri for other apps.
 */
public class ShareUtil {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final int THUMB_SIZE = 150;

    private final Context context;

    public ShareUtil(Context context) {
        this.context = context;
    }

    /** Saves the bitmap as a PNG in the icon cache and returns its path; "" when it fails. */
    public static String SaveImageFile(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File file = new File(BralalorApp.getIconCacheDir(), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getPath();
        } catch (Exception e) {
            LogUtil.e("ShareUtil SaveImageFile fail " + e);
            return "";
        }
    }

    /** Draws the view (on white) into a bitmap and saves it; the path of the picture. */
    public static String getLocalShareFile(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return SaveImageFile(bitmap);
    }

    /** The MediaStore uri of the picture file, adding it to the store when it isn't there yet. */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        }
        if (!imageFile.exists()) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Shares to WeChat: the chat when toSession, else the timeline. pathOrUrl is a picture file
     * when one exists there, else the web page to share.
     */
    public void sharewx(boolean toSession, String title, String description, String pathOrUrl) {
        if (pathOrUrl != null && new File(pathOrUrl).isFile()) {
            WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(pathOrUrl);
            WXMediaMessage msg = new WXMediaMessage(imageObject);
            msg.title = title;
            msg.description = description;
            Bitmap bmp = BitmapUtilities.getBitmapThumbnail(pathOrUrl, THUMB_SIZE, THUMB_SIZE);
            if (bmp != null) {
                msg.thumbData = BitmapUtil.bmpToByteArray(
                        Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true), true);
            }
            sendToWx(msg, toSession, "img");
        } else {
            sharewx(toSession, title, description, pathOrUrl, null, null);
        }
    }

    /** Shares the web page url to WeChat with thumbData (or the picture at imageUrl) as its thumbnail. */
    public void sharewx(boolean toSession, String title, String description, String url,
                        byte[] thumbData, String imageUrl) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = description;
        if (thumbData != null && thumbData.length > 0) {
            msg.thumbData = thumbData;
        } else if (imageUrl != null && new File(imageUrl).isFile()) {
            Bitmap bmp = BitmapFactory.decodeFile(imageUrl);
            if (bmp != null) {
                msg.thumbData = BitmapUtil.bmpToByteArray(
                        Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true), true);
            }
        }
        sendToWx(msg, toSession, "webpage");
    }

    private void sendToWx(WXMediaMessage msg, boolean toSession, String type) {
        String appId = WechatAppInfoManager.getInstance().getAppId();
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(context, context.getString(com.evdevan.xun.R.string.ui_wechat_common_prom_not_installed));
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /** Shares the web page targetUrl with its title, summary and picture (imageUrl) to Qzone. */
    public void shareToQzone(String title, String summary, String targetUrl, String imageUrl) {
        if (!(context instanceof Activity)) {
            LogUtil.e("ShareUtil shareToQzone needs an Activity");
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        params.putInt("cflag", 1);
        Tencent.createInstance(QQ_APP_ID, context.getApplicationContext())
                .shareToQQ((Activity) context, params, null);
    }

    /** Shares the picture file imagePath to Qzone in the name of appName. */
    public void shareToQzone(Activity activity, String appName, String targetUrl, String imagePath,
                             IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", appName);
        params.putString("targetUrl", targetUrl);
        params.putInt("cflag", 1);
        Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext())
                .shareToQQ(activity, params, listener);
    }
}
