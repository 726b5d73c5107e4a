/*
 * Hosts a page in a JsBridge WebView and exchanges data with it through named handlers. The page
 * calls getImg to open the image selector with a maximum count. Images arriving in the
 * extra_images extra, for example through start, are compressed off the main thread and pushed to
 * the page through setImg while a loading dialog is shown. Back navigation first walks the WebView
 * history, then asks the page through contentChange and may offer to keep a draft through
 * unpublishedAdd. A custom WebViewClient sends two app-specific URL forms to native screens.
 */
package com.evdevan.xun.webcenter.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.google.gson.Gson;
import com.welderex.wear.JsCallback;
import com.welderex.wear.JsHandler;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.PickerDialog;
import com.welderex.wear.ViewUpdater;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.communityTopics.activitys.ImageSelectorActivity;
import com.evdevan.xun.communityTopics.beans.Image;
import com.evdevan.xun.utils.BitmapUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.WebViewUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class WebJsBridgeActivity extends NormalAppCompatActivity {
    /**
     * Loading dialog shown while images are compressed; it is made non-cancelable in onCreate so
     * the user cannot dismiss it mid-upload.
     */
    private LoadingDialog2 progressDialog;
    private String targetUrl;
    /**
     * Images from the latest intent; replaced by each onNewIntent and read by
     * uploadSelectedImages, which is only called when the list is non-null and non-empty.
     */
    private ArrayList<Image> images;

    @BindView(2131370048)
    public BridgeWebView mBridgeWebView;
    @BindView(2131366798)
    public ProgressBar pg_progress;
    @BindView(2131369413)
    public TextView tv_title;

    /**
     * Launches this activity with images under extra_images and no targetUrl; if such an intent
     * reaches onNewIntent, the missing URL leaves the current page loaded and only the images are
     * pushed.
     */
    public static void start(Activity home, ArrayList<Image> images) {
        Intent intent = new Intent(home, WebJsBridgeActivity.class);
        intent.putParcelableArrayListExtra("extra_images", images);
        home.startActivity(intent);
    }


    /**
     * Shared by the hardware back key and the title back button: history is popped first, and the
     * page is asked about its content only once there is no history left.
     */
    private void onActionBack() {
        if (mBridgeWebView.canGoBack()) {
            mBridgeWebView.goBack();
        } else {
            mBridgeWebView.callHandler("contentChange", "", new JsCallback() {
                @Override
                public void onCallBack(String data) {
                    LogUtil.e("contentChange jsBridge：" + data);
                    // An answer of "0" closes the activity at once; any other answer asks the user
                    // whether to save a draft first.
                    if ("0".equals(data)) {
                        finish();
                    } else {
                        new PickerDialog.Builder(WebJsBridgeActivity.this)
                                .setDialogType(5)
                                .setTitle(getString(2131890101))
                                .setSubtitle(getString(2131890100))
                                .setMessageColor(getResources().getColor(2131101145))
                                .setPositiveListener(new ViewUpdater() {
                                    @Override
                                    public void UpdateView(View view, String content) {
                                        LogUtil.e("here is save drafts!");
                                        // Saving passes "1" to the page's unpublishedAdd handler
                                        // and finishes only in its callback, so the activity stays
                                        // open until the page replies.
                                        mBridgeWebView.callHandler("unpublishedAdd", "1", new JsCallback() {
                                            @Override
                                            public void onCallBack(String data) {
                                                LogUtil.e("jsBridage unpublishedAdd：" + data);
                                                finish();
                                            }
                                        });
                                    }
                                }).setNegativeListener(new ViewUpdater() {
                            @Override
                            public void UpdateView(View view, String content) {
                                LogUtil.e("here is give up save!");
                                // Discarding closes the activity without telling the page.
                                finish();
                            }
                        })
                                .build()
                                .show();
                    }
                }
            });
        }
    }

    /**
     * The title menu button closes the activity directly, skipping the content check that back
     * performs.
     */
    @OnClick(2131364603)
    public void onActionMainMenu() {
        finish();
    }

    /**
     * Default back handling is replaced entirely; the activity finishes only through the paths in
     * onActionBack.
     */
    @Override
    public void onBackPressed() {
        onActionBack();
    }

    @OnClick(2131364595)
    public void onClickTitleBack() {
        onActionBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558917);
        //绑定Bind
        ButterKnife.bind(this);
        // The BindView fields are filled by the bind call above, so every later step that touches
        // the WebView, progress bar or title depends on it.
        LogUtil.e("jsbridge:onCreate:");
        targetUrl = getIntent().getStringExtra("targetUrl");
        // The dialog is created once here and reused for every upload, including uploads started
        // from onNewIntent.
        progressDialog = new LoadingDialog2(WebJsBridgeActivity.this, 2131952339, null);
        progressDialog.setCancelable(false);
        
        // Get images from intent
        images = getIntent().getParcelableArrayListExtra("extra_images");
        // A missing extra yields null, so the count is logged as 0 and no upload is started below.
        LogUtil.d("WebJsBridgeActivity", "onCreate: received images count = " + (images != null ? images.size() : 0));
        
        // Initialize WebView
        WebViewUtil.getInstance().initWebSettings(mBridgeWebView, this, getMyApp().miit_oaid);
        WebViewUtil.getInstance().dealJavascriptLeak(mBridgeWebView);
        
        // Load the web content
        mBridgeWebView.loadUrl(targetUrl);
        
        // Set up web clients
        setupWebClients();
        
        // Register handlers
        registerGetImgHandler();
        
        // If we have images, start processing them
        if (images != null && !images.isEmpty()) {
            // Posting to the WebView delays the upload until after onCreate returns and the view's
            // message queue runs the task.
            mBridgeWebView.post(new Runnable() {
                @Override
                public void run() {
                    uploadSelectedImages();
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Unlike onCreate, images here are uploaded immediately to the page already loaded, before
        // any new targetUrl is loaded below.
        super.onNewIntent(intent);
        // Update the images from the new intent
        images = intent.getParcelableArrayListExtra("extra_images");
        LogUtil.d("WebJsBridgeActivity", "onNewIntent: received images count = " + (images != null ? images.size() : 0));
        
        // If we have images, start processing them
        if (images != null && !images.isEmpty()) {
            uploadSelectedImages();
        } else {
            LogUtil.d("WebJsBridgeActivity", "onNewIntent: No valid images to process");
        }
        
        // Handle other intent data if needed
        String newUrl = intent.getStringExtra("targetUrl");
        // targetUrl is overwritten even when the extra is missing, but the page is reloaded only
        // for a non-empty URL.
        targetUrl = newUrl;
        if (!TextUtils.isEmpty(newUrl)) {
            LogUtil.e("onNewIntent jsBridge:"+targetUrl);
            // After the reload, the getImg handler is registered again under the same name.
            mBridgeWebView.loadUrl(targetUrl);
            
            // Re-register handlers for the new page
            registerGetImgHandler();
        }
    }
    
    /**
     * A progress of 100 hides the bar, and any lower value shows and updates it, so each new load
     * makes the bar reappear. Each received page title replaces the title text.
     */
    private void setupWebClients() {
        mBridgeWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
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
                tv_title.setText(title);
            }
        });
        
        // The custom client extends the bridge's own client, so bridge handling still runs for
        // URLs it does not intercept.
        mBridgeWebView.setWebViewClient(new JsBridgeWebViewClient(mBridgeWebView));
    }

    /**
     * Compresses the current images on an io thread and receives the resulting JSON array on the
     * main thread. Each success or error path dismisses the dialog shown in onSubscribe.
     */
    private void uploadSelectedImages() {
        LogUtil.d("WebJsBridgeActivity", "SetPicToServierByJs: starting processing " + images.size() + " images");
        
        Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(ObservableEmitter<JSONArray> e) {
                try {
                    LogUtil.d("WebJsBridgeActivity", "SetPicToServierByJs: starting compression");
                    // The last argument splits a fixed total across the images in integer
                    // arithmetic; with 3 images, 1024/3 = 341, and 341*1024 = 349184, so the
                    // per-image budget shrinks as the count grows.
                    JSONArray jsonArray = BitmapUtil.CompressImageFormSizeAndWH(WebJsBridgeActivity.this, images, 1000, 1024/images.size() * 1024);
                    LogUtil.d("WebJsBridgeActivity", "SetPicToServierByJs: compression completed, array size: " + (jsonArray != null ? jsonArray.size() : 0));
                    e.onNext(jsonArray);
                } catch (Exception ex) {
                    LogUtil.d("WebJsBridgeActivity", "SetPicToServierByJs: error during compression: " + ex.getMessage());
                    e.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Observer<JSONArray>() {
              @Override
              public void onSubscribe(Disposable d) {
                  // onSubscribe runs on the subscribing thread, which is the main thread for both
                  // callers, so the dialog can be shown directly.
                  progressDialog.setMessage(1, getString(2131890021));
                  progressDialog.show();
              }

              @Override
              public void onNext(JSONArray jsonArray) {
                  // An empty array skips setImg but still dismisses the dialog through onComplete.
                  if (jsonArray.size() > 0) {
                      // The page receives the array serialized with Gson, and its reply is only
                      // logged.
                      mBridgeWebView.callHandler("setImg", new Gson().toJson(jsonArray), new JsCallback() {
                          @Override
                          public void onCallBack(String data) {
                              LogUtil.e("setImg jsBridge data:" + data);
                          }
                      });
                  }
                  onComplete();
              }

              @Override
              public void onError(Throwable e) {
                  // On failure the dialog is dismissed and the page receives nothing.
                  progressDialog.dismiss();
              }

              @Override
              public void onComplete() {
                  progressDialog.dismiss();
              }
          });
    }

    /**
     * The page asks for images by calling getImg with JSON holding imgCount. The value is turned
     * into a string whatever its JSON type; for example {"imgCount":3} passes "3" as
     * image_select_max. Nothing is sent back through callBackFunction.
     */
    private void registerGetImgHandler() {
        mBridgeWebView.registerHandler("getImg", new JsHandler() {
            @Override
            public void handle(String data, JsCallback callBackFunction) {
                LogUtil.e("getImg jsBridge data:" + data);
                JSONObject json = (JSONObject) JSONValue.parse(data);
                String countStr = String.valueOf(json.get("imgCount"));
                Intent intent = new Intent(WebJsBridgeActivity.this, ImageSelectorActivity.class);
                intent.putExtra("image_select_max", countStr);
                startActivity(intent);
            }
        });
    }

    /**
     * Intercepts two app-specific URL forms ahead of the bridge; returning true for them keeps the
     * WebView from navigating itself.
     */
    class JsBridgeWebViewClient extends BridgeWebViewClient {

        public JsBridgeWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if(url.contains("xunshoplogin://toUrl="))
            {
                String url2 =url.substring(21);
                Intent intent = new Intent(WebJsBridgeActivity.this, WebJsBridgeActivity.this.getMyApp().getLoginClass());
                intent.putExtra("isshowback", "true");//是否显示返回按钮
                intent.putExtra("store_url",url2);//传入待跳转url
                intent.putExtra("channel", "channel_sub_find");
                WebJsBridgeActivity.this.startActivity(intent);
                try {
                    String codeword=URLEncoder.encode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                return true;
            }else if(url.contains("xiaoxunapp://open"))
            {
                int index = url.indexOf("?url=");
                String url2 =url.substring(index+5);
                //跟据URL获取打开的渠道
                String channel = WebViewUtil.onGetChannalByUrl(url2, getMyApp().getIntValue("dev_server_flag", 0) > 0, "channel_sub_find");
                WebViewUtil.onNextPage(WebJsBridgeActivity.this, url2, channel);
                return true;
            }else {
                // Every other URL goes to BridgeWebViewClient, which handles the bridge's own
                // traffic.
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }
   }
}
