/*
 * Shows one day's step summary for the user's focused watch and shares it as an image. The date
 * and step count come from intent extras, and distance and calories are computed from the steps by
 * StepsUtil. Each share path renders the share area from its drawing cache: WeChat chat and
 * Moments receive a bitmap, while QQ and the system chooser receive a saved image file. The WeChat
 * API is created in onCreate, at once if the app id is known or after it is fetched, so it can
 * still be null when a button is pressed, and every use checks for that.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welderex.wear.ToastUtil3;
import com.welderex.wear.WechatAppInfoCallback;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.login.request.WechatAppInfoManager;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ShareUtil;
import com.evdevan.xun.utils.StepsUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;

public class ShareStepsActivity extends NormalActivity2 implements View.OnClickListener
{
    private BralalorApp app;

    private ImageView wechatSessionButton;
    private ImageView wechatMomentsButton;
    private ImageView qqButton;
    private ImageView qzoneButton;
    private ImageView saveImageButton;
    /**
     * Stays null until a WeChat app id is available; each use is guarded by a null check.
     */
    private IWXAPI wxApi = null;

    private LinearLayout shareContainer;
    private View shareArea;

    private String imagePath;

    private TextView dateText;

    private TextView stepsText;
    private TextView distanceText;
    private TextView caloriesText;
    private TextView distanceUnitText;

    private WatchData focusWatch;

    private Tencent tencentApi;
    /**
     * Used both when starting a QQ share and in onActivityResult, so QQ results reach the same
     * toasts.
     */
    private ShareQqListener qqListener = new ShareQqListener();

    /**
     * Copies the drawing cache into a new bitmap, builds a 60x100 PNG thumbnail from it and sends
     * the image to a WeChat chat. The full bitmap is recycled right after the image object and
     * thumbnail are built, so it must not be used after that point.
     */
    private void shareImageToWeChat() {
        shareContainer.setVisibility(View.INVISIBLE);
        Bitmap bitmap;
        WXMediaMessage message;

        shareArea.setDrawingCacheEnabled(true);
        bitmap = Bitmap.createBitmap(shareArea.getDrawingCache());
        WXImageObject imgObj = new WXImageObject(bitmap);
        message = new WXMediaMessage();
        message.mediaObject = imgObj;
        // Thumbnail is 60 pixels wide and 100 high; bitmapToPngBytes recycles it once it has been
        // encoded.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 60, 100, true);
        bitmap.recycle();
        message.thumbData = bitmapToPngBytes(thumbBmp, true);

        shareArea.setDrawingCacheEnabled(false);
        shareContainer.setVisibility(View.INVISIBLE);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Transaction id is "img" followed by the current time in milliseconds.
        req.transaction = createTransactionId("img");
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        if (wxApi != null) {
            wxApi.sendReq(req);
        }
    }

    /**
     * Same capture as shareImageToWeChat, but it targets Moments and sends before the drawing
     * cache is turned off.
     */
    private void shareImageToWeChatMoments() {
        shareContainer.setVisibility(View.INVISIBLE);
        shareArea.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(shareArea.getDrawingCache());
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imgObj;
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 60, 100, true);
        bitmap.recycle();
        message.thumbData = bitmapToPngBytes(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("img");
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        if (wxApi != null) {
            wxApi.sendReq(req);
        }
        shareArea.setDrawingCacheEnabled(false);
        shareContainer.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads app and focusWatch, so onCreate must assign both before calling it.
     */
    private void initView() {

        Intent intent = getIntent();

        dateText = (TextView) findViewById(R.id.share_steps_date);
        dateText.setText(intent.getStringExtra("share_steps_date"));

        ImageView watchPic = (ImageView) findViewById(R.id.share_steps_watchpic);
        Drawable defaultHeadDrawable = app.getHeadDrawableByFile(getResources(), focusWatch.getHeadPath(), focusWatch.getEid(), R.drawable.bg_ic_head_image_boy);
        ImageUtil.setMaskImage(watchPic, R.drawable.share_default_watch_head_bg, defaultHeadDrawable);

        TextView nickNameText = (TextView) findViewById(R.id.share_steps_watchname);
        nickNameText.setText(focusWatch.getNickname());

        ImageView stepsShareBack = (ImageView) findViewById(R.id.steps_share_back);
        stepsShareBack.setOnClickListener(this);

        String steps = intent.getStringExtra("share_steps_count");
        stepsText = (TextView) findViewById(R.id.day_share_steps_x1);
        distanceText = (TextView) findViewById(R.id.day_share_steps_x2);
        caloriesText = (TextView) findViewById(R.id.day_share_steps_x3);
        stepsText.setText(steps);

        distanceUnitText = (TextView) findViewById(R.id.day_share_steps_x2_unit);
        double distance = StepsUtil.calcMeterBySteps(app, steps);
        String strDistance = distance + "";
        // Under 1000 m the distance is cut to whole meters, e.g. 999.7 shows "999" m; otherwise it
        // is shown in kilometers with two decimals, e.g. 1534.0 shows "1.53" km.
        if (distance < 1000) {
            distanceText.setText(Integer.toString((int) distance));
            distanceUnitText.setText(getString(R.string.watch_steps_distance_x2_unit_m));
        } else {
            distanceText.setText(String.format("%.2f", distance / 1000));
            distanceUnitText.setText(getString(R.string.watch_steps_distance_x2_unit_km));
        }

        caloriesText.setText(String.valueOf(StepsUtil.calcCalBySteps(app, steps)));

        shareContainer = (LinearLayout) findViewById(R.id.share_container);
        shareArea = findViewById(R.id.share_area);
        wechatSessionButton = (ImageView) findViewById(R.id.steps_share_wxsession);
        wechatMomentsButton = (ImageView) findViewById(R.id.steps_share_wxmoments);
        qqButton = (ImageView) findViewById(R.id.steps_share_qq);
        qzoneButton = (ImageView) findViewById(R.id.steps_share_qzone);
        saveImageButton = (ImageView) findViewById(R.id.steps_share_savephoto);

        saveImageButton.setOnClickListener(this);
        qzoneButton.setOnClickListener(this);

        wechatSessionButton.setOnClickListener(this);
        wechatMomentsButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);

        // Disabled icons are set only if wxApi already exists; while the app id is still being
        // fetched, the normal icons stay.
        if (wxApi != null && !wxApi.isWXAppInstalled()) {
            wechatSessionButton.setImageResource(R.drawable.share_moment_disabled);
            wechatMomentsButton.setImageResource(R.drawable.share_wx_disabled);
        }
        // QQ is detected by looking up the package name "com.tencent.mobileqq".
        if(!isAppInstalled(this,"com.tencent.mobileqq"))
            qqButton.setImageResource(R.drawable.send_qq_disabled);

    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. With needRecycle true the bitmap is
     * recycled after compressing, so the caller must not use it again. Closing a
     * ByteArrayOutputStream has no effect; the try only satisfies the checked exception.
     */
    public static byte[] bitmapToPngBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String createTransactionId(String type) {
        // With a null type the id is just the millisecond time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Unlike the WeChat paths, the cache bitmap is passed straight to ShareUtil.SaveImageFile,
     * before the cache is turned off, and the returned path is handed on as is.
     */
    private String saveShareImage() {
        String path;
        shareContainer.setVisibility(View.INVISIBLE);
        shareArea.setDrawingCacheEnabled(true);
        Bitmap bitmap = shareArea.getDrawingCache();
        path = ShareUtil.SaveImageFile(bitmap);
        shareArea.setDrawingCacheEnabled(false);
        shareContainer.setVisibility(View.INVISIBLE);
        return path;
    }
    /**
     * A path naming an existing file adds it as a content URI stream of type image/png, and a null
     * or empty path gives type text/plain. A non-empty path to a missing file sets neither type
     * nor stream. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the chooser.
     */
    private void shareViaSystemChooser(Context context, String title, String text, String shareImage) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (!(shareImage == null || shareImage.equals(""))) {
            File image = new File(shareImage);
            if (image.exists() && image.isFile()) {
                intent.setType("image/png");
                Uri uri = ShareUtil.getImageContentUri(context, image);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * Shares the saved image by its local path. The title is the product description given by the
     * caller and the summary is empty, and results go to qqListener.
     */
    private void shareImageToQQ(String imageUrl,String from){
        final Bundle params = new Bundle();
        params.putString("summary", "");
        params.putString("title", from);
        params.putString("targetUrl", "http://www.shop.example/product_all.html");
        params.putString("imageLocalUrl",imageUrl);
        params.putInt("req_type",1);
        params.putInt("cflag",1);
        tencentApi.shareToQQ(this,params,qqListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10103 with RESULT_OK is forwarded, so the QQ SDK can report the result
        // to qqListener.
        if (requestCode == 10103 && resultCode == RESULT_OK){
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }
    }
    @Override
    public void onClick(View v) {
        // Each share button first checks that its app is available. The QQ and save paths catch
        // any exception from saving or sharing and print it, so a failure ends the click without
        // crashing.
        switch (v.getId()) {
            case R.id.steps_share_wxsession:
                if (wxApi != null && wxApi.isWXAppInstalled()) {
                    ToastUtil3.showToast(this, getString(R.string.prepare_share_steps));
                    shareImageToWeChat();
                } else {
                    ToastUtil3.showToast(this, getString(R.string.prepare_share_steps_no_wechat));
                }
                break;
            case R.id.steps_share_wxmoments:
                if (wxApi != null && wxApi.isWXAppInstalled()) {
                    ToastUtil3.showToast(this, getString(R.string.prepare_share_steps));
                    shareImageToWeChatMoments();
                } else {
                    ToastUtil3.showToast(this, getString(R.string.prepare_share_steps_no_wechat));
                }
                break;
            case R.id.steps_share_qq:
                try {
                    if(isAppInstalled(this,"com.tencent.mobileqq")) {
                        ToastUtil3.showToast(this, getString(R.string.prepare_share_steps));
                        imagePath = saveShareImage();
                        String from = getString(R.string.app_product_model_des);
                        shareImageToQQ(imagePath,from);
                    }else {
                        ToastUtil3.showToast(this, getString(R.string.prepare_share_steps_no_wechat));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;

            case R.id.steps_share_back:
                finish();
                break;

            case R.id.steps_share_savephoto:
                try {
                    String path = saveShareImage();
                    shareViaSystemChooser(this, getString(R.string.share), "", path);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_steps_wx_share);
        // If no app id is cached, it is fetched with a callback that creates and registers wxApi
        // on success; on failure wxApi stays null and the WeChat buttons only show the
        // not-installed toast.
        String wechatAppId = WechatAppInfoManager.getInstance().getAppId();
        if (wechatAppId == null) {
            WechatAppInfoManager.getInstance().fetchWechatAppInfo(ShareStepsActivity.this, new WechatAppInfoCallback() {
                @Override
                public void onFailure(int errorCode) {
                    LogUtil.e("ShareStepsActivity: failed to get wechat appId");
                }

                @Override
                public void onSuccess(String traceId, String message) {
                    String wechatAppId = WechatAppInfoManager.getInstance().getAppId();
                    wxApi = WXAPIFactory.createWXAPI(ShareStepsActivity.this, wechatAppId, true);
                    wxApi.registerApp(wechatAppId);
                }
            });
        } else {
            wxApi = WXAPIFactory.createWXAPI(this, wechatAppId, true);
            wxApi.registerApp(wechatAppId);
        }
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID",getApplicationContext());
        app = (BralalorApp) getApplication();
        // focusWatch must be set here, before initView dereferences it.
        focusWatch = app.getCurUser().getFocusWatch();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * A null or empty name counts as not installed. GET_UNINSTALLED_PACKAGES also finds packages
     * that were uninstalled with their data kept, and a NameNotFoundException means not found.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        if(packageName == null || packageName.length() == 0)
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        }catch(PackageManager.NameNotFoundException e){
            return false;
        }
    }
    /**
     * Turns QQ share outcomes into toasts. onComplete casts the response to JSONObject, so any
     * other response type throws ClassCastException, and warnings are ignored.
     */
    private class ShareQqListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            JSONObject jsonObject = (JSONObject) response;
            new StringBuilder().append("jsonObject: ").append(jsonObject);
            ToastUtil3.showToast(ShareStepsActivity.this,getString(R.string.share_success));
        }
        @Override
        public void onError(UiError uiError) {
            LogUtil.i("qZone find error:"+uiError.toString());
            ToastUtil3.showToast(ShareStepsActivity.this,getString(R.string.share_error));
        }

        @Override
        public void onCancel() {
            ToastUtil3.showToast(ShareStepsActivity.this,getString(R.string.share_cancel));
        }

        @Override
        public void onWarning(int code) {
        }
    }
}
