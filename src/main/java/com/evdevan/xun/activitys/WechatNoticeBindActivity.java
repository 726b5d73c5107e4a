/*
 * Shows a screen that fetches a temporary WeChat-binding QR code for the focused watch, opens a
 * WeChat mini program, shares the saved QR image to WeChat, opens binding management, and answers
 * a pending bind request. onCreate creates and registers the WeChat API handle, either at once or
 * after WechatAppInfoManager fetches the app id, and then builds the views. Each onResume signs a
 * new QR URL into the static qrCodeUrl, posts the device id through HttpPostTask, and passes the
 * reply to handleQrResponse, which loads the image with Glide and sets qrLoaded. Clicks either
 * fetch mini-program info on a new thread and launch it, or write the shown QR to ScanIt.jpg and
 * send it to WeChat 200 ms later. A flag stored in the app opens a dialog whose two buttons post
 * the bind decision to the inform endpoint.
 */
package com.evdevan.xun.activitys;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.DomainConfig;
import com.welderex.wear.HttpPostTask;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.StringCallback3;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.WechatAppInfoCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.login.request.WechatAppInfoManager;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.views.MiCustomSettingView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class WechatNoticeBindActivity extends NormalActivity implements View.OnClickListener {
    /**
     * Static, so every instance of this screen shares it; getQrCodeUrl must fill it before
     * requestQrCode reads it, otherwise the request goes to the empty string or to an older signed
     * URL.
     */
    private static String qrCodeUrl = "";
    private BralalorApp app;
    private TextView titleView;
    private ImageButton backButton;
    private ImageView qrCodeView;
    private MiCustomSettingView bindSettingView;
    private MiCustomSettingView bindManagerView;
    private ProgressBar progressBar;
    private MiCustomSettingView saveQrView;
    private String saveDir;
    /**
     * Stays false until a reply with RC 1 arrives; the save-and-share button refuses to act while
     * it is false.
     */
    private boolean qrLoaded = false;
    /**
     * Stays null while the app id is still being fetched, or if that fetch fails, so
     * launchMiniProgram and the delayed share both check it before use.
     */
    IWXAPI wxApi = null;
    private String username = "";
    /**
     * Default values, which requestWxminiInfo overwrites with the server's username and minipath
     * before each launch.
     */
    private String path = "pages/deviceid/index";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_wechat_notice_bind_qr);
        StatusBarUtil.setFullScreenWithStatusbar(this.getWindow(),findViewById(R.id.wechat_notice_bind_layout));
        app = (BralalorApp)getApplication();
        String appId = WechatAppInfoManager.getInstance().getAppId();
        // A null app id means it has not been fetched yet; the callback then creates wxApi later,
        // so a tap that arrives before onSuccess finds wxApi still null.
        if (appId==null){
            WechatAppInfoManager.getInstance().fetchWechatAppInfo(this,new WechatAppInfoCallback(){
                @Override
                public void onFailure(int rt) {
                    // After a failure wxApi is never created, and later WeChat actions only show
                    // the obtain_failed toast.
                    LogUtil.e("WechatNoticeBindActivity: failed to get wechat appId");
                }
                @Override
                public void onSuccess(String token, String username){
                    String appId = WechatAppInfoManager.getInstance().getAppId();
                    wxApi = WXAPIFactory.createWXAPI(WechatNoticeBindActivity.this,appId,true);
                    wxApi.registerApp(appId);
                }
            });
        }else{
            wxApi = WXAPIFactory.createWXAPI(this,appId,true);
            wxApi.registerApp(appId);
        }
        initViews();
        // Ends with a separator so file names can be joined onto it; the QR image is written and
        // read here as ScanIt.jpg.
        saveDir = getExternalFilesDir("")+File.separator;
    }

    private static final String STR = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    /**
     * Builds count characters, each picked from the 62 letters and digits in STR; for example,
     * count 14 gives a 14-character value such as the sn used in the signed URLs.
     */
    private String randomString(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(STR.charAt(random.nextInt(STR.length())));
        }
        return sb.toString();
    }

    /**
     * 生成绑定通知接口的url
     */
    private String getInformUrl(){
        // The same updateTime and sn are hashed into sign and also sent in the query, so the
        // request carries every input the sign was built from apart from the fixed prefix.
        long ts = System.currentTimeMillis();
        // Formats the current time with this exact pattern; the result is used twice, so both uses
        // must stay in step.
        String updateTime = new java.text.SimpleDateFormat("yyyymmddHHssSSS").format(new Date(ts));
        String sn = randomString(14);
        String sign = StrUtil.md5("SIGN_SECRET_PLACEHOLDER" + sn + updateTime);
        String url = DomainConfig.getInstance().getXunDomainWechatServer() + "/xuncloud/doInform?updateTime="+updateTime+"&sn="+sn+"&sign="+sign;
        return url;
    }

    /**
     * 生成获取二维码的url
     */
    private void getQrCodeUrl(){
		// Uses the same signing scheme as getInformUrl, but stores the URL in qrCodeUrl instead of
		// returning it; each call makes a new sn and timestamp.
		long ts = System.currentTimeMillis();
        String updateTime = new java.text.SimpleDateFormat("yyyymmddHHssSSS").format(new Date(ts));
        String sn = randomString(14);
        String sign = StrUtil.md5("SIGN_SECRET_PLACEHOLDER" + sn + updateTime);
        qrCodeUrl = DomainConfig.getInstance().getXunDomainWechatServer()+"/qrCode/getTemporaryQrCode?updateTime="+updateTime+"&sn="+sn+"&sign="+sign;
    }

    /**
     * Encodes the bitmap as PNG, for which the quality value 100 has no effect. With needRecycle
     * true the bitmap is recycled right after encoding, so the caller must not draw or reuse it
     * afterwards.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * A reply whose RC is 1 supplies downloadUrl, which Glide loads through the application
     * context into the QR view; any other RC shows get_qr_fail, and qrLoaded keeps its earlier
     * value.
     */
    private void handleQrResponse(String result){
       JSONObject jsonObj = (JSONObject)JSONValue.parse(result);
       int rc = (Integer)jsonObj.get("RC");
       if(rc==1){
           String url = (String)jsonObj.get("downloadUrl");
           Glide.with(getApplicationContext()).load(url).into(qrCodeView);
           // Set as soon as the load is requested, which lets the save button capture whatever the
           // view then shows.
           qrLoaded = true;
       }else{
           ToastUtil3.showToast(this, getString(R.string.get_qr_fail), Toast.LENGTH_LONG);
       }
    }

    /**
     * subscribeOn runs getWxminiInfo on a new thread for its blocking HTTP call, and observeOn
     * delivers the result on the main thread, where onNext can show toasts and call wxApi.
     */
    private void requestWxminiInfo(){
        Observable.create(
                        (ObservableOnSubscribe<HttpWorks.HttpWorksResponse>) emitter -> {
                            getWxminiInfo(emitter);
                        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Observer<HttpWorks.HttpWorksResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpWorks.HttpWorksResponse httpWorksResponse) {
                        if (httpWorksResponse.isSuccess()) {
                            JSONObject jsonObj = (JSONObject)JSONValue.parse(httpWorksResponse.data);
                            // username is the mini program id and path is the page to open; the
                            // server's minipath replaces the default path.
                            username = (String) jsonObj.get("username");
                            path = (String) jsonObj.get("minipath");
                            // Appends the focused watch's id as a query parameter, for example
                            // "pages/a" becomes "pages/a?deviceid=123".
                            path += "?deviceid="+app.getCurUser().getFocusWatch().getEid();
                            launchMiniProgram();
                        } else {
                            ToastUtil3.showToast(getApplicationContext(), getString(R.string.obtain_failed));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown by the HTTP call inside Observable.create arrive here,
                        // so a network failure ends in the same toast as an unsuccessful response.
                        ToastUtil3.showToast(getApplicationContext(), getString(R.string.obtain_failed));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 判断微信是否安装
     */
    public static boolean isWechatInstalled(Context context) {
        // Scans the installed package list for the exact package name of WeChat; a null list
        // counts as not installed.
        PackageManager manager = context.getPackageManager();
        //获取所有已安装程序的包信息
        List<PackageInfo> pkgList = manager.getInstalledPackages(0);
        if (pkgList != null) {
            for (int i = 0; i < pkgList.size(); i++) {
                if (pkgList.get(i).packageName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Makes a blocking POST with an empty body, then emits that single response and completes; it
     * runs on whichever thread subscribeOn chose.
     */
    private static void getWxminiInfo(ObservableEmitter<HttpWorks.HttpWorksResponse> emitter) throws Exception{
        String url = DomainConfig.getInstance().getXunDomainWechatServer() + "/qrCode/getWxminiInfo";
        String params = "";
        HttpWorks.HttpWorksResponse httpWorksResponse = HttpWorks.httpPost(url, params);
        emitter.onNext(httpWorksResponse);
        emitter.onComplete();
    }

    /**
     * Posts {"DeviceId": eid} to qrCodeUrl, so getQrCodeUrl must run first. Every callback path
     * hides the progress bar that onResume showed.
     */
    private void requestQrCode(){
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("DeviceId",app.getCurUser().getFocusWatch().getEid());
        String urlString = qrCodeUrl;
        HttpPostTask httpPostTask = new HttpPostTask(new StringCallback3(){
            @Override
            public void onSuccess(String result) {
                // A reply shorter than four characters, such as "" or "{}", counts as no result:
                // it is logged, toasted, and never parsed.
                if (result==null || result.equals("") || result.length()<4){
                    app.sdcardLog("xxxxno result!");
                    ToastUtil.showInThread(getApplicationContext(),getString(R.string.te2));
                    progressBar.setVisibility(View.INVISIBLE);
                    return;
                }
                handleQrResponse(result);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(String error) {
                ToastUtil.showInThread(getApplicationContext(),getString(R.string.te2));
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStartDownload() {

            }
        });
        String jsonStr = jsonObj.toJSONString();
        httpPostTask.execute(urlString,jsonStr);
    }

    /**
     * Writes a JPEG at quality 90 to saveDir, replacing any file of the same name. A failure while
     * writing or closing shows not_save_qr, and the media scan is still requested afterwards.
     */
    private void saveBitmapToJpeg(Bitmap bitmap, String strFileName) {
        File file = null;
        FileOutputStream fos = null;
        try {
            file = new File(saveDir, strFileName + ".jpg");
            String fileName = file.toString();
            fos = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);

        } catch (Exception e) {
            e.getStackTrace();
            ToastUtil3.showToast(this, getString(R.string.not_save_qr), Toast.LENGTH_LONG);
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil3.showToast(this, getString(R.string.not_save_qr), Toast.LENGTH_LONG);
                }
            }
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        // Asks the media scanner to index the file so it appears in the gallery.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(file));
        sendBroadcast(scanIntent);
    }

    /**
     * Posts the bind decision to the signed inform URL. OuthCode carries result, which is 0 from
     * the first dialog button and 1 from the second.
     */
    private void sendWechatBind(String openId,String watchName,String id,int result){
        JSONObject jsonObj = new JSONObject();
        String deviceId = id;
        jsonObj.put("DeviceId",deviceId);
        jsonObj.put("OpenId",openId);
        jsonObj.put("DeviceNickName",watchName);
        jsonObj.put("OuthCode",result);
        String urlString = getInformUrl();
        HttpPostTask httpPostTask = new HttpPostTask(new StringCallback3(){
            @Override
            public void onSuccess(String result) {
                // A reply under four characters is ignored without a message; only a parsed RC
                // other than 1 shows a toast.
                if (result==null || result.equals("") || result.length()<4){
                    return;
                }
                JSONObject jsonObj = (JSONObject)JSONValue.parse(result);
                int rc =  (Integer)jsonObj.get("RC");
                if (rc!=1){
                    ToastUtil3.showToast(getApplicationContext(), "set onoff failed.",Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil3.showToast(getApplicationContext(), error,Toast.LENGTH_LONG);
            }

            @Override
            public void onStartDownload() {

            }
        });
        String jsonStr = jsonObj.toJSONString();
        httpPostTask.execute(urlString,jsonStr);
    }

    /**
     * Used below Android R: sends the image by its plain file path with a 150 by 150 PNG
     * thumbnail, and does nothing if ScanIt.jpg is missing.
     */
    private void sendScanImageByPath(){
        File file = new File(saveDir, "ScanIt"+".jpg");
        if (file.exists() && file.isFile()) {
            String imgPath = file.getAbsolutePath();
            WXImageObject imgObj = new WXImageObject();
            imgObj.setImagePath(imgPath);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            msg.description = getResources().getString(R.string.wechat_in_inform_title);

            Bitmap bmp = BitmapFactory.decodeFile(imgPath);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            // The full-size bitmap is released once it has been scaled, and the thumbnail is
            // released inside bitmapToPngBytes, so both bitmaps are recycled.
            bmp.recycle();
            msg.thumbData = WechatNoticeBindActivity.bitmapToPngBytes(thumbBmp, true);
            msg.title = getResources().getString(R.string.choose_qr_wechat);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "img" + String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = 0;// 分享给朋友
            wxApi.sendReq(req);
        }
    }

    /**
     * Used on Android R and above: the image path is replaced by a FileProvider content URI string
     * that WeChat has been granted read access to, and no thumbnail is attached.
     */
    private void sendScanImageByUri(){
        String fileUri = getFileUri(this,new File(saveDir, "ScanIt"+".jpg"));
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(fileUri);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.description = getResources().getString(R.string.wechat_in_inform_title);

        msg.title = getResources().getString(R.string.choose_qr_wechat);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = 0;// 分享给朋友
        wxApi.sendReq(req);
    }

    /**
     * Returns null for a missing file; otherwise it builds a content URI under this authority,
     * which must match a FileProvider declared for the app, and grants the WeChat package read
     * permission on it.
     */
    public String getFileUri(Context context, File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        Uri fileUri = FileProvider.getUriForFile(context, "com.evdevan.xun.xun.fileprovider", file);
        context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return fileUri.toString();
    }

    /**
     * Sends a launch request built from the username and path that requestWxminiInfo just set; the
     * null check covers the case where the app id was never obtained.
     */
    private void launchMiniProgram(){
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();


        req.userName = username; // 填小程序原始id
        req.path = path;  //拉起小程序页面的可带参路径
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        if (wxApi == null) {
            ToastUtil3.showToast(getApplicationContext(), getString(R.string.obtain_failed));
            return;
        }
        wxApi.sendReq(req);
    }

    private void initViews(){
        titleView = findViewById(R.id.main_title_text);
        titleView.setText(getString(R.string.choose_qr_wechat));
        titleView.setTextColor(getResources().getColor(R.color.msg_title));
        backButton = (ImageButton)findViewById(R.id.main_back_btn);
        backButton.setOnClickListener(this);
        qrCodeView = (ImageView)findViewById(R.id.qr_iv);
        // Shows a local placeholder image until handleQrResponse loads the server QR into the same
        // view.
        Glide.with(this).load(R.drawable.qr_wechat_notice_gen).into(qrCodeView);
        bindSettingView = findViewById(R.id.wechat_bind_on_phone_mcv);
        bindSettingView.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
        bindManagerView = findViewById(R.id.wechat_bind_manager_mcv);
        bindManagerView.setOnClickListener(this);
        progressBar = findViewById(R.id.progressBar);
        saveQrView = findViewById(R.id.qr_save_camera_mcv);
        saveQrView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_back_btn:
                finish();
                break;
            case R.id.qr_iv:
            // Tapping the QR image and the bind row lead to the same action: check that WeChat is
            // installed, then fetch mini-program info and launch it.
            case R.id.wechat_bind_on_phone_mcv:{
                    if(!isWechatInstalled(this)){
                        ToastUtil3.showToast(getApplicationContext(), getString(R.string.uninstall_wechat));
                        return;
                    }
                    requestWxminiInfo();
            }

            break;
            case R.id.wechat_bind_manager_mcv:{
                    Intent wechatbindIntent = new Intent(this,WechatBindManagerActivity.class);
                    startActivity(wechatbindIntent);
            }
            break;
            case R.id.qr_save_camera_mcv:{
                if(!isWechatInstalled(this)){
                    ToastUtil3.showToast(getApplicationContext(), getString(R.string.uninstall_wechat));
                    return;
                }
                if(qrLoaded){
                    // The drawing cache captures the view exactly as it is rendered, so the saved
                    // file is the QR currently on screen; the cache is disabled again once the
                    // file has been written.
                    qrCodeView.setDrawingCacheEnabled(true);//开启二维码图片的缓存
                    Bitmap bitmap = qrCodeView.getDrawingCache();
                    saveBitmapToJpeg(bitmap,"ScanIt");
                    qrCodeView.setDrawingCacheEnabled(false);//记着用完后销毁

                    // The default Handler posts to the current thread's looper, so the share runs
                    // on the main thread 200 ms later; saveBitmapToJpeg has already finished
                    // writing the file synchronously by then.
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    if (wxApi == null) {
                                        ToastUtil3.showToast(getApplicationContext(), getString(R.string.obtain_failed));
                                        return;
                                    }
                                    // Picks URI sharing on Android R and newer and path sharing on
                                    // older versions.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        sendScanImageByUri();
                                    } else {
                                        sendScanImageByPath();
                                    }
                                }
                            },
                            200);
                }else{
                    ToastUtil3.showToast(this, getString(R.string.not_save_qr), Toast.LENGTH_LONG);
                }
            }
            break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so each visit signs a new URL and fetches a new QR
        // code, with the progress bar shown until a callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        getQrCodeUrl();
        requestQrCode();
        // The stored flag value 1 means a bind request is waiting; its nickname, watch name, id
        // and device id are read from the same app storage.
        if(app.getIntValue("get_wechat_bind_msg",0)==1){
            String nickName = app.getStringValue("get_wechat_bind_msg_nickName","");
            String wathcName = app.getStringValue("get_wechat_bind_msg_wathcName","");
            String title = getString(R.string.choose_qr_wechat);
            String msg = getString(R.string.wechat_bind_pre_ask,nickName,wathcName);
            String id = app.getStringValue("get_wechat_bind_msg_id","");
            String deviceId = app.getStringValue("get_wechat_bind_msg_deviceId","");
            // Both dialog buttons reset the flag before sending, so the dialog does not reappear
            // on the next onResume; the first listener sends code 0 and the second sends code 1.
            DialogUtil.ShowCustomSingleTopSystemDialog(getApplicationContext(),title,msg, Gravity.START, new DialogClickListener() {
                @Override
                public void onClick(View view) {
                    app.setValue("get_wechat_bind_msg",0);
                    // A null or empty watch name is replaced with the pupils string before it is
                    // sent as the device nickname.
                    if(wathcName!=null && !wathcName.isEmpty()){
                        sendWechatBind(id,wathcName,deviceId,0);
                    }else{
                        sendWechatBind(id,getString(R.string.pupils),deviceId,0);
                    }
                }
            }, getString(R.string.wechat_bind_ok), new DialogClickListener() {
                @Override
                public void onClick(View view) {
                    app.setValue("get_wechat_bind_msg",0);
                    if(wathcName!=null && !wathcName.isEmpty()){
                        sendWechatBind(id,wathcName,deviceId,1);
                    }else {
                        sendWechatBind(id,getString(R.string.pupils),deviceId,1);
                    }


                }
            },getString(R.string.sure));



        }

    }


}
