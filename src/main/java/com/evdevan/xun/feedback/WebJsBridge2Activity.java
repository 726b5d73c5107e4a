/*
 * Hosts a web page that asks the app for pictures and gets them back in compressed form. The page
 * calls the `JsBridgeInterface` methods registered under "Android": `getImg` opens
 * `ImageSelector2Activity`, and `uploadStart` and `uploadImgSuccess` show the loading dialog and
 * close the screen. Selected images arrive as the "extra_images" list through `onCreate`,
 * `onNewIntent` or saved state. `compressAndSendImages` compresses that list on an IO thread and,
 * back on the main thread, `callJsSetImages` hands the JSON to the page's `setImg`. The fields
 * `images`, `targetUrl` and `loadingDialog` are shared between these paths.
 */
package com.evdevan.xun.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welderex.wear.LoadingDialog4;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.communityTopics.beans.Image;
import com.evdevan.xun.utils.BitmapUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.WebViewUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

//webview通过JavaScriptInterface回传解析图片
public class WebJsBridge2Activity extends NormalAppCompatActivity {
    /**
     * Read from the "entry" extra and passed unchanged to `initWebSettings2`; it stays 0 when the
     * extra is absent.
     */
    private int entryType = 0;
    @BindView(R.id.bridge_wv)
    public WebView mBridgeWebView;
    @BindView(R.id.pg_progress)
    public ProgressBar pg_progress;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    private LoadingDialog4 loadingDialog;
    /**
     * Holds the compression subscription so that `onDestroy` can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    
    // Selected images and the page URL
    private ArrayList<Image> images;
    /**
     * Set only in `onCreate` from the "targetUrl" extra. `onNewIntent` leaves it alone, so title
     * checks and `getImg` keep using the first URL.
     */
    private String targetUrl;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsbridge);

        ButterKnife.bind(this);
        LogUtil.e("jsbridge:onCreate:");
        
        // Recover targetUrl from Intent
        targetUrl = getIntent().getStringExtra("targetUrl");
        LogUtil.i("WebJsBridge2Activity", "openActivity: targetUrl = " + targetUrl);
        
        // Update title based on URL immediately after getting the URL from Intent
        if (isWhitelistUrl(targetUrl)) {
            // The title is chosen before the page loads. `onReceivedTitle` later skips feedback
            // URLs, so this text stays for them.
            tv_title.setText(R.string.feedback_whitelist_title);
        } else if (isAdviceUrl(targetUrl)) {
            tv_title.setText(R.string.feedback_advice_title);
        }
        
        entryType = getIntent().getIntExtra("entry", 0);
        
        // Recover images from savedInstanceState first, then from Intent if needed
        if (savedInstanceState != null && savedInstanceState.containsKey("extra_images")) {
            // A restored list is used only when it is non-empty. A saved null or empty list leaves
            // `images` null, so the intent extra below can still fill it.
            ArrayList<Image> restoredImages = savedInstanceState.getParcelableArrayList("extra_images");
            if (restoredImages != null && !restoredImages.isEmpty()) {
                this.images = restoredImages;
            }
        }
        
        // Recover from Intent extras as well
        ArrayList<Image> intentImages = getIntent().getParcelableArrayListExtra("extra_images");
        // Intent images are taken only when nothing came from saved state, so after recreation the
        // saved list wins over the launching intent.
        if (this.images == null && intentImages != null && !intentImages.isEmpty()) {
            if (this.images == null) {
                this.images = intentImages;
            } else {
                this.images.addAll(intentImages);
            }
        }
        
        LogUtil.i("WebJsBridge2Activity", "onCreate: received images count = " + 
              (this.images != null ? this.images.size() : 0));
        
        // Not cancelable, so the user cannot dismiss it while compression or an upload that the
        // page started is running.
        loadingDialog = new LoadingDialog4(this, R.style.version_load4_dialog, getString(R.string.handling), null, true);
        loadingDialog.setCancelable(false);

        WebViewUtil.getInstance().initWebSettings2(mBridgeWebView, this, getMyApp().miit_oaid, getMyApp(), entryType);
        WebViewUtil.getInstance().dealJavascriptLeak(mBridgeWebView);
        
        mBridgeWebView.loadUrl(targetUrl);

        // init
        setupWebView();
        
        // If we have images, process them once the current UI work has run
        if (images != null && !images.isEmpty()) {
            // `post` runs the task on the UI thread after the current message, so compression
            // starts only after `onCreate` has returned.
            mBridgeWebView.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("WebJsBridge2Activity", "onCreate: starting delayed image processing");
                    compressAndSendImages();
                }
            });
        }
    }

    // Method to update title based on URL
    private void updateTitleFromUrl() {
        if (isWhitelistUrl(targetUrl)) {
            tv_title.setText(R.string.feedback_whitelist_title);
        } else if (isAdviceUrl(targetUrl)) {
            tv_title.setText(R.string.feedback_advice_title);
        }
    }
    
    private void setupWebView() {
        mBridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden only at exactly 100; every other value shows it and updates
                // its position.
                if (newProgress == 100) {
                    pg_progress.setVisibility(View.GONE);
                } else {
                    pg_progress.setVisibility(View.VISIBLE);
                    pg_progress.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Update title with web page title, but don't override our initial title
                if (!isFeedbackUrl(targetUrl) && !TextUtils.isEmpty(title)) {
                    tv_title.setText(title);
                }
            }

        });
        mBridgeWebView.setWebViewClient(new BridgeWebViewClient());


        // Register JavaScript interface
        mBridgeWebView.addJavascriptInterface(new JsBridgeInterface(this), "Android");
    }

    /**
     * Every link the page follows is loaded into this same WebView (returning true), so navigation
     * never leaves the app.
     */
    private class BridgeWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // The bundled error page replaces the content only when the net service exists and
            // reports no connection. Other load errors leave the page as it is.
            if(getMyApp().getNetService() != null && !getMyApp().getNetService().isNetworkConnected()) {
                view.loadUrl("file:///android_asset/error.html");
                // Update title when network error occurs
                updateTitleFromUrl();
            }
        }
    }

    // Check if URL is whitelist request feedback
    private boolean isWhitelistUrl(String url) {
        // Plain substring tests, so the marker can appear anywhere in the URL. Null or empty URLs
        // give false.
        return !TextUtils.isEmpty(url) && url.contains("/whitelistRequestFeedback");
    }
    
    // Check if URL is advice page
    private boolean isAdviceUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("/advice/index.html");
    }
    
    // Check if URL is either whitelist or advice
    private boolean isFeedbackUrl(String url) {
        return isWhitelistUrl(url) || isAdviceUrl(url);
    }

    /**
     * WebView calls these methods on its own background thread, not the UI thread. That is why
     * `uploadStart` posts to `runOnUiThread`.
     */
    public class JsBridgeInterface {
        Context context;
        public JsBridgeInterface(Context context) {
            this.context = context;
        }
        @JavascriptInterface
        public void getImg(String jsBridge) {
            LogUtil.e("JavaScriptSubObject getImg jsBridge data:" + jsBridge);
            JSONObject data = (JSONObject) JSONValue.parse(jsBridge);
            String count = String.valueOf(data.get("imgCount"));
            Intent resultIntent = new Intent(WebJsBridge2Activity.this, ImageSelector2Activity.class);
            resultIntent.putExtra("image_select_max", count);
            resultIntent.putExtra("offline_location_feedback", isWhitelistUrl(targetUrl));
            startActivity(resultIntent);
        }
        @JavascriptInterface
        public void uploadImgSuccess() {
            LogUtil.e("JavaScriptSubObject uploadImgSuccess jsBridge data:");
            // The toast is given a callback that finishes this activity, so the screen closes
            // after the success message.
            ToastUtil3.showToast(WebJsBridge2Activity.this, getString(R.string.upload_success), 0, () -> WebJsBridge2Activity.this.finish());
        }
        @JavascriptInterface
        public void uploadStart() {
            LogUtil.e("JavaScriptSubObject uploadStart jsBridge data:");
            // Shows the same dialog used during compression. `onComplete` of the compression
            // observer is the only place in this class that dismisses it.
            runOnUiThread(() -> loadingDialog.show());
        }
    }

    // Method to launch activity with images
    public static void launch(Activity activity, ArrayList<Image> images) {
        // Only the image list is put in the intent; no "targetUrl" or "entry" extra is added here.
        Intent intent = new Intent(activity, WebJsBridge2Activity.class);
        intent.putParcelableArrayListExtra("extra_images", images);
        LogUtil.d("WebJsBridge2Activity", "openActivity: passing " + 
                   (images != null ? images.size() : 0) + " images");
        activity.startActivity(intent);
    }

    // Helper method to compress and send images
    private void compressAndSendImages() {
        // The caller must ensure `images` is non-null and non-empty: every call site checks this,
        // and the size is also a divisor below.
        LogUtil.d("WebJsBridge2Activity", "SetPicToServierByJs: starting processing " + images.size() + " images");
        
        // Process images in background thread
        Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(ObservableEmitter<JSONArray> emitter) throws Exception {
                try {
                    LogUtil.d("WebJsBridge2Activity", "SetPicToServierByJs: starting compression");
                    // The last argument shares a 1024 × 1024 byte total across the images. For
                    // example, 3 images give (1024 / 3) × 1024 = 341 × 1024 = 349184. Integer
                    // division makes it 0 once there are more than 1024 images.
                    JSONArray compressedImages = BitmapUtil.CompressImageFormSizeAndWH2(
                            WebJsBridge2Activity.this, 
                            images,
                            100, 
                            (1024 / images.size()) * 1024);
                    LogUtil.d("WebJsBridge2Activity", "SetPicToServierByJs: compression completed, array size: " + 
                            (compressedImages != null ? compressedImages.size() : 0));
                    emitter.onNext(compressedImages);
                } catch (Exception e) {
                    LogUtil.e("WebJsBridge2Activity", "SetPicToServierByJs: error during compression: " + e.getMessage());
                    emitter.onError(e);
                }
            }
        })
        .subscribeOn(Schedulers.io()) // Run heavy work on IO thread
        .observeOn(AndroidSchedulers.mainThread()) // Handle results on main thread
        .subscribe(new Observer<JSONArray>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered before any result arrives, so disposing in `onDestroy` stops later
                // callbacks from touching the dialog or WebView.
                disposables.add(d);
                loadingDialog.show();
            }

            @Override
            public void onNext(JSONArray compressedImages) {
                if(compressedImages.size() > 0) {
                    // Gson serializes the `JSONArray` into the text that is passed to the page's
                    // `setImg`.
                    String json = new Gson().toJson(compressedImages);
                    LogUtil.d("WebJsBridge2Activity", "SetPicToServierByJs: calling setImg with " + compressedImages.size() + " compressed images");
                    
                    // Call JavaScript setImg function
                    callJsSetImages(json);
                } else {
                    LogUtil.d("WebJsBridge2Activity", "SetPicToServierByJs: No compressed images to upload");
                }
                // The emitter never signals completion, so `onNext` and `onError` call
                // `onComplete` themselves to dismiss the dialog.
                onComplete();
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.e("WebJsBridge2Activity", "SetPicToServierByJs: error in observable: " + e.getMessage());
                onComplete();
            }

            @Override
            public void onComplete() {
                loadingDialog.dismiss();
            }
        });
    }
    
    // Helper method to call JavaScript setImg function
    private void callJsSetImages(String json) {
        // Called from `onNext`, which already runs on the main thread. There `runOnUiThread`
        // executes the task at once instead of queuing it.
        LogUtil.d("WebJsBridge2Activity", "setImg: preparing to call JavaScript with JSON length: " + 
                (json != null ? json.length() : 0));

        if (mBridgeWebView != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                LogUtil.d("WebJsBridge2Activity", "setImg: calling JavaScript setImg function");
                                // A "javascript:" URL runs `setImg` inside the loaded page, with
                                // the JSON wrapped in single quotes as one string argument.
                                mBridgeWebView.loadUrl("javascript:setImg('" + json + "')");
                                LogUtil.d("WebJsBridge2Activity", "setImg: JavaScript call completed");
                            } catch (Exception e) {
                                LogUtil.d("WebJsBridge2Activity", "setImg: error calling JavaScript: " + e.getMessage());
                            }
                        }
                    });
        } else {
            LogUtil.d("WebJsBridge2Activity", "setImg: WebView is null, cannot call JavaScript");
        }
    }






    // Handle new intent when activity is already running
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // Replaces the current list rather than merging. It becomes null when the new intent has
        // no "extra_images" extra. `getIntent()` still returns the original intent because
        // `setIntent` is not called.
        images = intent.getParcelableArrayListExtra("extra_images");
        LogUtil.i("WebJsBridge2Activity", "onNewIntent: received images count = " + 
              (images != null ? images.size() : 0));
        
        if (this.images != null && !this.images.isEmpty()) {
            compressAndSendImages();
        } else {
            LogUtil.d("WebJsBridge2Activity", "onNewIntent: No valid images to process");
        }
        if(!TextUtils.isEmpty(targetUrl)) {
            LogUtil.e("onNewIntent jsBridge:" + targetUrl);
        }
    }

    /**
     * Back closes the screen directly; the WebView's own history is never walked back.
     */
    @Override
    public void onBackPressed() {
        onActionBack();
    }

    @OnClick(R.id.iv_title_back)
    public void onClickTitleBack() {
        onActionBack();
    }

    @OnClick(R.id.iv_title_main_menu)
    public void onActionMainMenu() {
        // Behaves the same as back: the activity simply finishes.
        finish();
    }

    private void onActionBack() {
        finish();
    }
    
    // Save state to preserve images during configuration changes
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Saves the current list, which may be null. `onCreate` then finds the key but reads null,
        // and falls back to the intent extra.
        outState.putParcelableArrayList("extra_images", this.images);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending compression before the views go away.
        disposables.dispose();
        super.onDestroy();
    }
}
