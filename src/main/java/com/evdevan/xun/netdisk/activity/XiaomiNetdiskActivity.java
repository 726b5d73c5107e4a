/*
 * Shows the photos and videos of one watch's cloud album, grouped by the day they were taken, and
 * handles authorising that album. onCreate picks the appId, service name and protocol version from
 * the watch config, checks authorisation through PersonalAuth, and then initData asks the net
 * service for a token. doCallBack stores the token and posts message 1 to UiHandler, which sets up
 * GalleryManager, restores a same-day cache or loads the first page, and loads the storage quota.
 * Pages are fetched on BackgroundExecutor and merged into timeKeys, imagesByDate and allImages,
 * which the adapter reads; message 3 then redraws the screen.
 */
package com.evdevan.xun.netdisk.activity;

import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welderex.wear.AccessTokenHolder;
import com.welderex.wear.BackgroundExecutor;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ItemClickListener;
import com.welderex.wear.LoadingDialog5;
import com.welderex.wear.NetdiskAuthDialog;
import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;
import com.xiaomi.account.openauth.XMAuthericationException;
import com.xiaomi.account.openauth.XiaomiOAuthFuture;
import com.xiaomi.account.openauth.XiaomiOAuthResults;
import com.xiaomi.account.openauth.XiaomiOAuthorize;
import com.xiaomi.micloudsdk.request.utils.a_2;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.gallary.swiplayout.SHSwipeRefreshLayout;
import com.evdevan.xun.netdisk.adapter.XiaomiNetdiskAdapter;
import com.evdevan.xun.netdisk.request.bean.FileInfo;
import com.evdevan.xun.netdisk.xiaomi.GalleryManager;
import com.evdevan.xun.netdisk.xiaomi.bean.ImageData;
import com.evdevan.xun.netdisk.xiaomi.bean.MiAlbum;
import com.evdevan.xun.netdisk.xiaomi.bean.MiImage;
import com.evdevan.xun.utils.AndroidUtil;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class XiaomiNetdiskActivity extends NormalActivity implements CloudCallback, View.OnClickListener {
    private static final String TAG = "XiaomiNetdiskActivity";

    /**
     * Id of the watch whose album is shown, taken from the "watch_id" intent extra; it also keys
     * the cached page and every net service request.
     */
    private String watchId;
    /**
     * macKey and macAlgorithm arrive with the access token in doCallBack and are needed, with it,
     * by the profile call and the auth dialog.
     */
    private String macKey;
    private String macAlgorithm;
    /**
     * Cloud access token; null before the first token reply, and "" when the reply's PL is empty
     * or after the 60612 reply, which UiHandler message 1 treats as not authorised.
     */
    private String accessToken;
    /**
     * userNick, userIcon and userId are filled by fetchUserProfile for admins only; userId decides
     * which VIP page openVipPage opens.
     */
    private String userNick;
    private String userIcon;
    private String userId;

    private BralalorApp app;
    private WatchData watchData;
    /**
     * Created in initData only, so messages sent before authorisation finishes are dropped by the
     * null checks; onDestroy clears it again.
     */
    private UiHandler uiHandler;
    private LoadingDialog5 loadingDialog;

    private GalleryManager galleryManager;
    /**
     * Holds what getAlbumIdByName returns for this watch's device-key album; 0 means not resolved
     * yet, and loadImages then calls computeSyncTime before fetching.
     */
    private long syncTime = 0;
    private String deviceKey = "";
    /**
     * Running count of images merged by addImageIfAbsent, duplicates excluded; onLoadMore passes
     * it to loadImages, where only its being non-zero matters.
     */
    private int imageCount = 0;
    /**
     * Set once a page comes back with no content or marked last; onLoadMore then only stops the
     * spinner.
     */
    private boolean allPagesLoaded = false;
    /**
     * syncExtraInfo and syncTag are the paging cursor returned with each page and sent back to
     * fetch the next one; restoreImagesFromCache also restores them so load-more continues after
     * cached data.
     */
    private String syncExtraInfo = null;
    private long syncTag = 0;
    private int needDownloadCount = 0;

    /**
     * Runs the screen updates that background work and cloud callbacks trigger: 1 means a token
     * reply came in, 2 means the token request failed, 3 means data changed and the view should be
     * redrawn.
     */
    private static class UiHandler extends Handler {
        /**
         * Weak reference, so a queued message does not keep a closed activity alive; handleMessage
         * drops the message once the activity is gone, finishing or destroyed.
         */
        private final WeakReference<XiaomiNetdiskActivity> activityRef;

        UiHandler(final XiaomiNetdiskActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            final XiaomiNetdiskActivity activity = activityRef.get();

            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            switch (msg.what) {
                case 1:
                    // An empty token means the watch is not authorised yet, so the loading group
                    // is shown instead of fetching anything.
                    activity.runOnUiThread(() -> {
                        if (TextUtils.isEmpty(activity.accessToken)) {
                            activity.dismissLoadingDialog();
                            activity.loadingGroup.setVisibility(View.VISIBLE);
                            return;
                        }
                        activity.showLoadingDialog(activity.getString(R.string.common_loading));

                        // Must come before restoreImagesFromCache, loadImages and
                        // loadStorageQuota, because all of them use galleryManager.
                        activity.initGalleryManager();

                        // A valid same-day cache is shown as is and no network fetch happens;
                        // pull-to-refresh later calls loadImages(0).
                        if (!activity.restoreImagesFromCache()) {
                            activity.loadImages(0);
                        }

                        activity.loadStorageQuota();

                        activity.updateAdminVisibility();
                    });
                    break;

                case 2:
                    activity.runOnUiThread(() -> {
                        activity.dismissLoadingDialog();
                        ToastUtil3.showToast(activity, activity.getString(R.string.current_no_net));
                    });
                    break;
                case 3:
                    activity.runOnUiThread(activity::refreshView);
                    break;
                default:
                    break;
            }
        }
    }

    private ImageView backButton;
    private ImageView upgradeButton;
    private TextView titleText;
    private TextView statusText;
    private TextView quotaText;
    private ImageView levelIcon;
    private LinearLayout quotaLayout;
    private TextView vipEntryText;

    private Group loadingGroup;
    private Group emptyGroup;
    private Group listGroup;
    private View authButton;

    private RecyclerView recyclerView;
    private XiaomiNetdiskAdapter adapter;

    private SHSwipeRefreshLayout refreshLayout;

    /**
     * timeKeys holds one date string per group, kept in reverse string order; imagesByDate maps
     * each key to that day's items, newest first.
     */
    private final ArrayList<String> timeKeys = new ArrayList<>();
    private final HashMap<String, ArrayList<MiImage>> imagesByDate = new HashMap<>();
    /**
     * Only items whose type is "image", newest first; the image viewer gets this whole list, and
     * the position it opens at is an index into it.
     */
    private final ArrayList<MiImage> allImages = new ArrayList<>();

    private NetdiskAuthDialog authDialog;
    Dialog permissionDialog;
    private View offlineView;
    long appId;
    String serviceName;
    String protocolVersion;

    /**
     * 0 until loadStorageQuota runs; then 1, 2 or 3 as usage is at most 80%, above 80%, or above
     * 99% of the quota.
     */
    private int vipLevel = 0;
    /**
     * Keeps showAuthDialog from stacking a second dialog; the dismiss listener resets it.
     */
    private boolean authDialogShowing = false;

    private final ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int section) {
            // position picks the date group through timeKeys and section picks the item inside it,
            // so both must match the adapter's current lists.
            ArrayList<MiImage> fileList = imagesByDate.get(timeKeys.get(position));
            MiImage miImage = fileList.get(section);
            Intent i;
            // Any type other than "image" opens the video screen with its file name and date
            // taken; images open the image viewer with the full image list instead.
            if (!miImage.getType().equals("image")) {
                i = new Intent(XiaomiNetdiskActivity.this, XiaomiNetdiskVideoActivity.class);
                i.putExtra("filename", miImage.getFileName());
                i.putExtra("isAdmin", app.getCurUser().isMeAdminByWatch(watchData));
                i.putExtra("datetaken", miImage.getDateTaken());
            } else {
                BaiDuStatCollect.onBaiDuStatHandlerById(XiaomiNetdiskActivity.this, 53);
                i = new Intent(XiaomiNetdiskActivity.this, XiaomiNetdiskImageActivity.class);

                Gson gson = new Gson();
                Type type = new TypeToken<List<MiImage>>() {
                }.getType();
                // allImages contains only "image" items, so this branch always looks up an item of
                // that type; the index lets the viewer start at the tapped photo.
                i.putExtra("index", allImages.indexOf(miImage));
                i.putExtra("isAdmin", app.getCurUser().isMeAdminByWatch(watchData));
                i.putExtra("file_list", gson.toJson(allImages, type));
            }
            startActivity(i);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaomi_netdisk_layout);

        app = (BralalorApp) getApplication();

        watchId = getIntent().getStringExtra("watch_id");

        watchData = app.getCurUser().queryWatchDataByEid(watchId);
        // A protocol version of 0 uses the first appId with service "xiaomi" and no protocol
        // version; any other value sends protocol "1" and picks the appId and service name by the
        // configured brand.
        final int protocolVer = app.getCurWatchConfigData().getValue_xiaomi_netdisk_protocol_ver();
        if (protocolVer == 0) {
            appId = 2882303761517538181L;
            serviceName = "xiaomi";
            protocolVersion = null;
        } else {
            if (app.getCurWatchConfigData().getValue_xiaomi_netdisk_brand().equals("bralalor")) {
                appId = 2882303761517315377L;
                serviceName = "xiaomi";
            } else {
                appId = 2882303761517538181L;
                serviceName = "evdevan";
            }
            protocolVersion = "1";
        }

        // Views come first because setupRecyclerView binds statusText and refreshLayout, and the
        // offline branch below needs offlineView.
        initViews();
        setupRecyclerView();
        initReceiver();

        // Nothing loads without a cloud connection; the offline view is shown and initData never
        // runs.
        if (myApp.getNetService() != null && myApp.getNetService().isCloudConnected()) {
            PersonalAuth.getAuthResultFromCloud(watchId, "mialbum", app, (resultCode, resultMsg) -> {
                // If the watch is not authorised, an admin is asked to authorise it, where a
                // result of 1 continues and anything else closes the screen; a non-admin only gets
                // a notice, and initData is not called.
                if (!PersonalAuth.isMiAlbumAuthorised(app, watchId)) {
                    if (app.isMeAdmin(watchData)) {
                        PersonalAuth.showMiAlbumAuthorisedDialog(XiaomiNetdiskActivity.this, app, app.getCurUser().getEid(), watchId, buttonsCount -> {
                            if (buttonsCount == 1) {
                                initData();
                            } else {
                                finish();
                            }
                        });
                    } else {
                        PersonalAuth.showMiAlbumAuthorisedNotAdminDialog(XiaomiNetdiskActivity.this, app, true);
                    }
                } else {
                    initData();
                }
            });
        } else {
            ToastUtil3.showToast(this, getString(R.string.current_no_net));
            offlineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The loading dialog stays up until a reply to the token request reaches UiHandler or the
     * fetch finishes.
     */
    private void initData() {
        showLoadingDialog(getString(R.string.common_loading));

        uiHandler = new UiHandler(this);
        queryAlbums();
    }

    private void initReceiver() {
        // The observer is bound to this activity's lifecycle; each thumbnail download success
        // event redraws the list so new thumbnails show up.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> {
            if ("com.evdevan.xun.action.mi.image.download.success".equals(connectEvent.getEventName())) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initViews() {
        backButton = findViewById(R.id.netdisk_backButton);

        backButton.setOnClickListener(this);

        upgradeButton = findViewById(R.id.netdisk_upgradeButton);
        upgradeButton.setOnClickListener(this);

        titleText = findViewById(R.id.netdisk_title);
        titleText.setText(R.string.xiaomi_netdisk_label);

        statusText = findViewById(R.id.netdisk_statusText);
        quotaText = findViewById(R.id.netdisk_cloudQuota);
        levelIcon = findViewById(R.id.netdisk_cloudLevelIcon);
        quotaLayout = findViewById(R.id.netdisk_cloudQuotaLayout);
        vipEntryText = findViewById(R.id.netdisk_vipEntry);
        // The VIP entry stays hidden unless the user is an admin for this watch.
        if (app.getCurUser().isMeAdminByWatch(watchData)) {
            vipEntryText.setVisibility(View.VISIBLE);
        }
        vipEntryText.setOnClickListener(this);

        loadingGroup = findViewById(R.id.netdisk_loadingGroup);

        authButton = findViewById(R.id.netdisk_authButton);
        authButton.setOnClickListener(this);
        // Created here so that showLoadingDialog and dismissLoadingDialog have a dialog to use,
        // from initData onward.
        loadingDialog = new LoadingDialog5(this, getString(R.string.common_loading), true);

        emptyGroup = findViewById(R.id.netdisk_emptyGroup);
        listGroup = findViewById(R.id.netdisk_listGroup);

        recyclerView = findViewById(R.id.netdisk_recyclerView);

        refreshLayout = findViewById(R.id.netdisk_refreshLayout);

        offlineView = findViewById(R.id.layout_no_net);
    }

    private void setupRecyclerView() {
        // The adapter draws straight from timeKeys and imagesByDate, so the activity changes those
        // collections and then calls notifyDataSetChanged; statusText is handed over too, for
        // thumbnail progress.
        adapter = new XiaomiNetdiskAdapter(this, appId, timeKeys, imagesByDate, statusText);

        int spanCount = 4;

        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        // SectionedSpanSizeLookup makes the date headers span all 4 columns while items take one
        // each.
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, layoutManager));

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(itemClickListener);

        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.PullRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh fetches the first page again; loadImages deletes the visible
                // thumbnails first, and duplicates are skipped on merge.
                loadImages(0);
            }

            @Override
            public void onPullReleased(float fraction, int status) {
            }

            @Override
            public void onPulling(float fraction, int status) {
            }

            @Override
            public void onLoadMore() {
                // A further page is requested only while pages remain and the status text reads
                // thumbnails_downloaded, that is, no thumbnails of the shown items are still
                // pending.
                if (!allPagesLoaded && getString(R.string.thumbnails_downloaded).equals(statusText.getText().toString())) {
                    loadImages(imageCount);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void initGalleryManager() {
        // Both a_2 calls, with the application context and with an AccessTokenHolder built from
        // the current token and appId, run before the GalleryManager instance for this appId is
        // fetched.
        a_2.f(getApplicationContext());
        a_2.k(new AccessTokenHolder(accessToken, appId));
        galleryManager = GalleryManager.getInstance(getApplicationContext(), appId);
    }

    private void queryAlbums() {
        if (app.getNetService() != null) {
            // The reply comes back in doCallBack as cID 60312 or 60512 carrying the token in PL.
            app.getNetService().requestMiCloudToken(watchId, serviceName, protocolVersion, this);
        } else {
            dismissLoadingDialog();
            ToastUtil3.showToast(this, getString(R.string.current_no_net));
        }
    }

    private void requestCloudAuth() {
        if (app.getNetService() != null) {
            // Sends sub-action 310; doCallBack handles the answer under cID 30012 and, on rc 1,
            // asks for a token.
            app.getNetService().sendWatchSubAction(watchId, 310, 60, true, this);
        }
    }

    @Override
    public void doCallBack(net.minidev.json.JSONObject in, net.minidev.json.JSONObject out) {
        // Everything is decided by the reply's cID and rc; in carries the request, which the 30012
        // branch reads to learn which sub-action was answered.
        final int cID = CloudBridgeUtil.getCloudMsgCID(out);
        final int rc = CloudBridgeUtil.getCloudMsgRC(out);

        // Both replies carry a token; only 60312 shows toasts. rc 1 stores the token and posts
        // message 1, and any other rc posts message 2.
        if (cID == 60312 || cID == 60512) {
            if (rc == 1) {
                if (cID == 60312) {
                    runOnUiThread(() -> ToastUtil3.showToast(XiaomiNetdiskActivity.this, getString(R.string.authorization_success)));
                }

                net.minidev.json.JSONObject pkt = (net.minidev.json.JSONObject) out.get("PL");
                // An empty payload leaves the token as "", which makes message 1 show the
                // not-authorised loading group.
                if (pkt.isEmpty()) {
                    accessToken = "";
                } else {
                    accessToken = (String) pkt.get("access_token");
                    macKey = (String) pkt.get("mac_key");
                    macAlgorithm = (String) pkt.get("mac_algorithm");
                    // Only admins fetch the profile, and it runs in the background, so userNick,
                    // userIcon and userId may still be unset when the auth dialog opens.
                    if (app.getCurUser().isMeAdminByWatch(watchData)) {
                        fetchUserProfile();
                    }
                }

                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(1);
                }
            } else {
                if (cID == 60312) {
                    runOnUiThread(() -> ToastUtil3.showToast(XiaomiNetdiskActivity.this, getString(R.string.authorization_failed)));
                }

                if (uiHandler != null) {
                    uiHandler.sendEmptyMessage(2);
                }
            }
        } else if (cID == 30012) {
            net.minidev.json.JSONObject subPkt = (net.minidev.json.JSONObject) in.get("PL");
            // A cast to Integer: a sub_action that is missing or not an Integer makes this throw.
            int mCloudSubAction = (Integer) (subPkt.get("sub_action"));
            if (mCloudSubAction == 310) {
                if (rc == 1) {
                    // rc 1 goes on to requestAccessToken; -160, -200 and any other code each end
                    // with their own toast and close the loading dialog.
                    requestAccessToken(serviceName, protocolVersion);
                } else if (rc == -160) {
                    dismissLoadingDialog();
                    ToastUtil3.showToast(XiaomiNetdiskActivity.this, getString(R.string.disable_authorization_use));
                } else if (rc == -200) {
                    dismissLoadingDialog();
                    ToastUtil3.showToast(XiaomiNetdiskActivity.this, getString(R.string.function_not_supported));
                } else {
                    dismissLoadingDialog();
                    ToastUtil3.showToast(XiaomiNetdiskActivity.this, getString(R.string.operate_failed));
                }
            }
        } else if (cID == 60612) {
            dismissLoadingDialog();

            // On rc 1, clears the token, album state and lists, then shows the loading state;
            // syncTime is reset too, so the next load looks up the album again.
            if (rc == 1) {
                accessToken = "";

                syncTime = 0;
                allImages.clear();
                timeKeys.clear();
                imagesByDate.clear();
                needDownloadCount = 0;

                adapter.notifyDataSetChanged();
                showLoadingState();
            } else {
                ToastUtil3.showToast(this, getString(R.string.current_no_net));
            }
        }
    }

    /**
     * Despite its name, this asks the net service through cancelMiCloudAuth with the given service
     * name and protocol, and the reply reaches doCallBack.
     */
    private void requestAccessToken(String serviceName, String protocolVer) {
        if (app.getNetService() != null) {
            app.getNetService().cancelMiCloudAuth(watchId, serviceName, protocolVer, this);
        }
    }

    /**
     * Sends the code from the OAuth login to the net service; the token reply arrives in
     * doCallBack.
     */
    private void sendAuthCode(String code) {
        if (app.getNetService() != null) {
            app.getNetService().sendMiCloudAuthCode(watchId, code, serviceName, protocolVersion, this);
        }
    }

    /**
     * Sent as the redirect URL of the OAuth code request in startOAuthLogin.
     */
    final private String REDIRECT_URL = "http://watch-auth.example";

    /**
     * Keeps cookies, so a signed-in session can be reused; the future's result is read in
     * executeOAuthFuture.
     */
    private void startOAuthLogin() {
        XiaomiOAuthorize authorize = new XiaomiOAuthorize();
        XiaomiOAuthFuture<XiaomiOAuthResults> result = authorize.setKeepCookies(true)
                .setAppId(appId)
                .setRedirectUrl(REDIRECT_URL)
                .startGetOAuthCode(this);
        executeOAuthFuture(result);
    }

    @SuppressLint("StaticFieldLeak")
    private <V> void executeOAuthFuture(final XiaomiOAuthFuture<V> future) {
        new AsyncTask<Void, Void, V>() {
            Exception error;

            @Override
            protected void onPreExecute() {
                logOauthResult("waiting for Future result...");
            }

            @Override
            protected V doInBackground(Void... params) {
                try {
                    // Only IOException, OperationCanceledException and XMAuthericationException
                    // are caught; each leaves result null and error set for onPostExecute.
                    return future.getResult();
                } catch (IOException e) {
                    error = e;
                } catch (OperationCanceledException e) {
                    error = e;
                } catch (XMAuthericationException e) {
                    error = e;
                }

                return null;
            }

            @Override
            protected void onPostExecute(V result) {
                if (result != null) {
                    // Only an XiaomiOAuthResults result is acted on, by sending its code to the
                    // net service; other result types are ignored.
                    if (result instanceof XiaomiOAuthResults) {
                        XiaomiOAuthResults oAuthResults = (XiaomiOAuthResults) result;
                        String code = oAuthResults.getCode();
                        sendAuthCode(code);
                    }
                } else if ((error != null) && (error instanceof XMAuthericationException)) {
                    logOauthResult(error.toString());
                } else if (error != null) {
                    logOauthResult(error.toString());
                } else {
                    logOauthResult("done and ... get no result :(");
                }
            }
        }.execute();
    }

    /**
     * Builds a signed call to the "/user/profile" open API with the current token, MAC key and MAC
     * algorithm, so it needs a token reply to have arrived first.
     */
    private XiaomiOAuthFuture<String> buildUserProfileFuture() {
        XiaomiOAuthorize authorize = new XiaomiOAuthorize();
        return authorize.callOpenApi(this,
                appId,
                "/user/profile",
                accessToken,
                macKey,
                macAlgorithm);
    }

    private void fetchUserProfile() {
        // Runs on a background thread because getResult blocks; the three fields are written from
        // that thread.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    XiaomiOAuthFuture<String> futureOfProfile = buildUserProfileFuture();
                    String result = futureOfProfile.getResult();
                    LogUtil.e("devlog", "result: " + result);
                    // Expects a "data" object holding miliaoNick, userId and miliaoIcon; any
                    // missing key or parse error lands in the catch, and fields already set stay
                    // set.
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    userNick = data.getString("miliaoNick");
                    userId = data.getString("userId");
                    userIcon = data.getString("miliaoIcon");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void logOauthResult(String result) {
        LogUtil.e(TAG + "Oauth:result:" + result);
    }

    /**
     * Fetches one page on a background thread: start 0 means the first page, any other value means
     * the next page after the saved cursor. The page is merged on the UI thread, then message 3
     * redraws the view.
     */
    private void loadImages(int start) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // On a refresh, the thumbnail file of every shown item is deleted so it is
                // downloaded again; the file is named after the item's file name, or after its
                // date taken when the name is empty.
                if (start == 0) {
                    for (int i = 0; i < timeKeys.size(); i++) {
                        ArrayList<MiImage> fileList = imagesByDate.get(timeKeys.get(i));
                        for (MiImage miImage : fileList) {
                            File avatarFile;
                            if (TextUtils.isEmpty(miImage.getFileName())) {
                                avatarFile = new File(BralalorApp.getSaveDir(), "/icon/" + miImage.getDateTaken());
                            } else {
                                avatarFile = new File(BralalorApp.getSaveDir(), "/icon/" + miImage.getFileName());
                            }
                            if (avatarFile.exists()) {
                                avatarFile.delete();
                            }
                        }
                    }
                }

                // A missing album id is looked up first; if it is still 0 after the lookup, no
                // page is fetched and only the redraw message is sent.
                if (syncTime == 0) {
                    computeSyncTime();
                }
                if (syncTime != 0) {
                    ImageData imageData;
                    if (start == 0) {
                        BaiDuStatCollect.onBaiDuStatHandlerById(XiaomiNetdiskActivity.this, 47);
                        // The first page starts with tag 0 and no extra info; later pages send
                        // back the cursor that the previous page returned.
                        imageData = galleryManager.getImageData(syncTime, 0, null);
                    } else {
                        imageData = galleryManager.getImageData(syncTime, syncTag, syncExtraInfo);
                    }

                    if (imageData != null) {
                        syncExtraInfo = imageData.getSyncExtraInfo();
                        syncTag = imageData.getSyncTag();

                        boolean currentPageLast = imageData.isLastPage();

                        // A page with null content also counts as the end, so load-more stops
                        // asking.
                        if (imageData.getContent() == null || currentPageLast) {
                            allPagesLoaded = true;
                        }

                        if (start == 0) {
                            ArrayList<MiImage> results = imageData.getContent();

                            // The first page is cached and shown; the tag and extra info it
                            // returned lead to the next page.
                            cacheImageList(results);
                        }
                        final ArrayList<MiImage> content = imageData.getContent();
                        // The merge runs on the UI thread because the adapter reads the same
                        // lists.
                        runOnUiThread(() -> addImagesToGroups(content));
                    }
                }
                // uiHandler is copied to a local first, because onDestroy can null the field
                // between the check and the send.
                final UiHandler handler = uiHandler;
                if (handler != null) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * Stores the first page with its cursor, the current token and today's day under a key per
     * watch, so restoreImagesFromCache can show it later that day without a fetch; any failure
     * just leaves the old value in place.
     */
    private void cacheImageList(ArrayList<MiImage> results) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<FileInfo>>() {
            }.getType();

            JSONObject obj = new JSONObject();
            obj.put("syncExtraInfo", syncExtraInfo);
            obj.put("syncTag", syncTag);
            obj.put("access_token", accessToken);
            obj.put("timestamp", TimeUtil.getDay());
            obj.put("file_list", gson.toJson(results, type));

            getMyApp().setValue("xiaomi_netdisk_file_list" + watchId, obj.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns true only when the cache is from today, was saved with the current token and holds a
     * non-empty list; then it merges the items, restores the paging cursor and posts message 3.
     * Any parse error or missing key returns false, and the caller fetches the first page.
     */
    private boolean restoreImagesFromCache() {
        String cache = getMyApp().getStringValue("xiaomi_netdisk_file_list" + watchId, "");
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject res = new JSONObject(cache);
                String cacheToken = res.getString("access_token");
                String cacheDay = res.getString("timestamp");
                if (TimeUtil.getDay().equals(cacheDay) && accessToken.equals(cacheToken)) {
                    String fileListStr = res.getString("file_list");
                    if (!TextUtils.isEmpty(fileListStr)) {
                        syncExtraInfo = res.getString("syncExtraInfo");
                        syncTag = res.getLong("syncTag");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<MiImage>>() {
                        }.getType();
                        ArrayList<MiImage> cachedFileList = gson.fromJson(fileListStr, type);

                        if (cachedFileList != null && cachedFileList.size() > 0) {
                            addImagesToGroups(cachedFileList);
                            if (uiHandler != null) {
                                uiHandler.sendEmptyMessage(3);
                            }
                            return true;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Merges items into the date groups: each item's date taken becomes a key, new keys are added
     * once, and duplicates by id are skipped. Keys and each group are then re-sorted, newest
     * first, so repeated pages stay ordered.
     */
    private void addImagesToGroups(ArrayList<MiImage> fileList) {
        if (fileList == null) {
            return;
        }
        for (MiImage miImage : fileList) {
            String time = TimeUtil.getTimeFromMills(miImage.getDateTaken());

            if (!timeKeys.contains(time)) {
                timeKeys.add(time);
            }

            ArrayList<MiImage> images = imagesByDate.get(time);
            if (images == null) {
                images = new ArrayList<>();
                imagesByDate.put(time, images);
            }

            addImageIfAbsent(images, miImage);
        }
        sortTimeKeys(timeKeys);
        for (String time : timeKeys) {
            ArrayList<MiImage> images = imagesByDate.get(time);
            sortImagesByDate(images);
        }
        sortImagesByDate(allImages);
    }

    /**
     * Dedup works per date group by id; e.g. an item with id 7 already present in its day's group
     * is neither added again nor counted, so imageCount grows only for new items.
     */
    private void addImageIfAbsent(ArrayList<MiImage> images, MiImage image) {
        for (MiImage existingImage : images) {
            if (existingImage.getId() == image.getId()) {
                return;
            }
        }
        images.add(image);
        if (image.getType().equals("image")) {
            allImages.add(image);
        }
        imageCount += 1;
    }

    private void sortImagesByDate(ArrayList<MiImage> images) {
        // Newest first by date taken; e.g. dates 100, 300, 200 sort to 300, 200, 100, and equal
        // dates compare as 0, so their order is kept.
        Collections.sort(images, new Comparator<MiImage>() {
            @Override
            public int compare(MiImage image1, MiImage image2) {
                return image2.getDateTaken() < image1.getDateTaken() ? -1 :
                        (image2.getDateTaken() == image1.getDateTaken() ? 0 : 1);
            }
        });
    }

    private void sortTimeKeys(ArrayList<String> keys) {
        // Reverse natural string order; e.g. keys "b", "a", "c" become "c", "b", "a".
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s2.compareTo(s1);
            }
        });
    }

    /**
     * Ends both spinner states and hides the loading group; with no groups the empty state shows,
     * otherwise thumbnails are counted and the list shows.
     */
    private void refreshView() {
        dismissLoadingDialog();

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        loadingGroup.setVisibility(View.GONE);

        if (timeKeys == null || timeKeys.size() == 0) {
            emptyGroup.setVisibility(View.VISIBLE);
        } else {
            countNeedDownload();

            adapter.notifyDataSetChanged();
            listGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts the items whose thumbnail file does not exist yet, using the same file naming as
     * loadImages, and resets the loader progress to 0. The status text then reads done for a count
     * of 0, or 0 of N, which is what onLoadMore checks before paging.
     */
    private int countNeedDownload() {
        needDownloadCount = 0;
        for (int j = 0; j < timeKeys.size(); j++) {
            ArrayList<MiImage> localAlbumFileList = imagesByDate.get(timeKeys.get(j));
            for (int i = 0; i < localAlbumFileList.size(); i++) {
                MiImage miImage = localAlbumFileList.get(i);
                File avatarFile;
                if (TextUtils.isEmpty(miImage.getFileName())) {
                    avatarFile = new File(BralalorApp.getSaveDir(), "/icon/" + miImage.getDateTaken());
                } else {
                    avatarFile = new File(BralalorApp.getSaveDir(), "/icon/" + miImage.getFileName());
                }

                if (!avatarFile.exists()) {
                    needDownloadCount += 1;
                }
            }
        }

        PhotoThumbnailLoader.resetProgress(0);

        LogUtil.i(TAG, "selectNeedDownImagesCount: " + needDownloadCount);

        if (needDownloadCount == 0) {
            statusText.setText(getString(R.string.thumbnails_downloaded));
        } else {
            statusText.setText(getString(R.string.downloading_thumbnails, 0, needDownloadCount));
        }

        // The adapter is given the same count, as the total its progress runs against.
        adapter.setThumbnailSize(needDownloadCount);

        return needDownloadCount;
    }

    /**
     * The screen seen when not authorised: only the loading group shows, and the upgrade button
     * and quota row are hidden.
     */
    private void showLoadingState() {
        loadingGroup.setVisibility(View.VISIBLE);
        emptyGroup.setVisibility(View.GONE);
        listGroup.setVisibility(View.GONE);

        upgradeButton.setVisibility(View.GONE);
        quotaLayout.setVisibility(View.INVISIBLE);
    }

    private void showLoadingDialog(String message) {
        // No-op if already showing, so repeated calls do not replace the current message.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setMessage(message);
            loadingDialog.show();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void updateAdminVisibility() {
        // The upgrade button, which leads to the auth dialog, is shown only to admins.
        if (app.isMeAdmin(app.getCurUser().queryWatchDataByEid(watchId))) {
            upgradeButton.setVisibility(View.VISIBLE);
        } else {
            upgradeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cloud capacity on a background thread and updates the quota row on the UI thread;
     * any error, such as a missing "data" object, is only printed, and the row stays hidden.
     */
    private void loadStorageQuota() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject capacity = galleryManager.getCloudCapacity();

                    JSONObject jsonObject = capacity.getJSONObject("data");
                    String vipLevelText = jsonObject.optString("vipLevel");
                    long totalSize = jsonObject.optLong("totalQuota");
                    long usedSize = jsonObject.optLong("used");

                    // Byte counts are divided by 1024^3 and shown with two decimals; e.g.
                    // 10737418240 total gives "10.00" and 9663676416 used gives "9.00".
                    String totalSizeStr = String.format("%.2f", totalSize / (double) (1024 * 1024 * 1024));
                    String userSizeStr = String.format("%.2f", usedSize / (double) (1024 * 1024 * 1024));
                    LogUtil.i(TAG, "totalSize==== " + totalSizeStr + "usedSize====" + userSizeStr);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            double totalSizeValue = totalSize / (double) (1024 * 1024 * 1024);
                            double usedSizeValue = usedSize / (double) (1024 * 1024 * 1024);
                            // With a total of 0 the ratio is skipped, leaving vipLevel and the
                            // quota text unchanged; the level icon and row are still shown.
                            if (totalSizeValue > 0) {
                                // Used over total picks the level; e.g. 9.00 of 10.00 gives 0.9,
                                // which is above 0.8 but not 0.99, so vipLevel becomes 2 and the
                                // "little space" hint applies.
                                double xCloudSize = usedSizeValue / totalSizeValue;
                                if (xCloudSize > 0.99) {
                                    vipLevel = 3;
                                    BaiDuStatCollect.onBaiDuStatHandlerById(XiaomiNetdiskActivity.this, 54);
                                    String desc;
                                    if (app.getCurUser().isMeAdminByWatch(watchData)) {
                                        desc = getResources().getString(R.string.cloud_level_update_desc32);
                                    } else {
                                        desc = getResources().getString(R.string.cloud_level_update_desc22);
                                    }
                                    showAuthHintDialog(watchData.getEid() + "XIAOMI_CLOUD_NULL" + app.getCurUser().getEid(),
                                            desc);
                                    quotaText.setText(getString(R.string.storage_quota_null, userSizeStr, totalSizeStr));
                                } else if (xCloudSize > 0.8) {
                                    vipLevel = 2;
                                    BaiDuStatCollect.onBaiDuStatHandlerById(XiaomiNetdiskActivity.this, 55);
                                    String desc;
                                    if (app.getCurUser().isMeAdminByWatch(watchData)) {
                                        desc = getResources().getString(R.string.cloud_level_update_desc31);
                                    } else {
                                        desc = getResources().getString(R.string.cloud_level_update_desc21);
                                    }
                                    showAuthHintDialog(watchData.getEid() + "XIAOMI_CLOUD_LITTLE" + app.getCurUser().getEid(),
                                            desc);
                                    quotaText.setText(getString(R.string.storage_quota_little, userSizeStr, totalSizeStr));
                                } else {
                                    vipLevel = 1;
                                    BaiDuStatCollect.onBaiDuStatHandlerById(XiaomiNetdiskActivity.this, 56);
                                    // Below 80% both hint flags are cleared, so the full and
                                    // nearly-full hints can show again if usage later rises.
                                    app.setValue(watchData.getEid() + "XIAOMI_CLOUD_LITTLE" + app.getCurUser().getEid(),
                                            false);
                                    app.setValue(watchData.getEid() + "XIAOMI_CLOUD_NULL" + app.getCurUser().getEid(),
                                            false);
                                    quotaText.setText(getString(R.string.storage_quota_infinity, userSizeStr, totalSizeStr));
                                }
                            }

                            // Any vipLevel text other than the three known values, including a
                            // missing one, gets the level-0 icon.
                            if ("FirstLevel".equals(vipLevelText)) {
                                levelIcon.setBackgroundResource(R.drawable.vip_icon1);
                            } else if ("SecondLevel".equals(vipLevelText)) {
                                levelIcon.setBackgroundResource(R.drawable.vip_icon2);
                            } else if ("ThirdLevel".equals(vipLevelText)) {
                                levelIcon.setBackgroundResource(R.drawable.vip_icon3);
                            } else {
                                levelIcon.setBackgroundResource(R.drawable.vip_icon0);
                            }

                            vipEntryText.setText(getString(R.string.manage_cloud_vip));

                            quotaLayout.setVisibility(View.VISIBLE);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Finds this watch's album by the device key name; when the album list is null the id stays 0,
     * and loadImages fetches nothing.
     */
    private void computeSyncTime() {
        ArrayList<MiAlbum> miAlbums = galleryManager.getAlbums();
        if (miAlbums != null) {
            syncTime = galleryManager.getAlbumIdByName(miAlbums, getDeviceKey());
        } else {
            syncTime = 0;
        }
    }

    /**
     * Cached after the first call; built as brand name, "_", then the last five characters of the
     * IMEI, e.g. "123456789012345" gives "<brand>_12345", while a shorter IMEI such as "1234" is
     * used whole.
     */
    private String getDeviceKey() {
        if (TextUtils.isEmpty(deviceKey)) {
            String watchImei = watchData.getImei();
            if (watchImei.length() >= 5) {
                deviceKey = getMyApp().getWatchBrandName(watchData) + "_" + watchImei.substring(watchImei.length() - 5);
            } else {
                deviceKey = getMyApp().getWatchBrandName(watchData) + "_" + watchImei;
            }
        }
        return deviceKey;
    }

    /**
     * Cancel only closes the dialog; OK needs a cloud connection, and then closes the dialog,
     * shows the loading dialog and sends the sub-action request that leads to a new token.
     */
    private void showAuthDialog() {
        if (authDialogShowing) {
            return;
        }
        final View.OnClickListener cancelClick = v -> authDialog.dismiss();
        final View.OnClickListener okClick = v -> {
            if ((myApp.getNetService() == null) || !myApp.getNetService().isCloudConnected()) {
                ToastUtil3.showToastWithDuration(XiaomiNetdiskActivity.this, getString(R.string.current_no_net), Toast.LENGTH_SHORT);
            } else {
                authDialog.dismiss();
                showLoadingDialog(getString(R.string.uploading));
                requestCloudAuth();
            }
        };

        // Gets the current token, MAC data and profile fields as they are now; fields
        // fetchUserProfile has not filled yet are passed as null.
        authDialog = new NetdiskAuthDialog(XiaomiNetdiskActivity.this, accessToken, macKey, macAlgorithm, userNick, userIcon, appId, cancelClick, okClick);
        Window dialogWindow = authDialog.getWindow();
        authDialog.setCanceledOnTouchOutside(true);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  // 获取对话框当前的参数值
        p.x = 0;
        // The window is pinned to the bottom at full width and given no padding.
        p.y = -1000;
        p.gravity = Gravity.BOTTOM;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        authDialog.onWindowAttributesChanged(p);
        // The showing flag is cleared on dismiss, not on cancel, so closing the dialog in any way
        // allows it to be opened again.
        authDialog.setOnDismissListener(dialog -> authDialogShowing = false);
        authDialog.show();
        authDialogShowing = true;
    }

    /**
     * Shown at most once per flag key, since both buttons set the flag to true; the key combines
     * the watch id, the level tag and the user id, so each user and watch pair has its own flags.
     */
    private void showAuthHintDialog(final String s, final String buyReminder) {
        if (app.getBoolValue(s, false)) {
            return;
        }
        Dialog dailog = DialogUtil.CustomALertDialog(this,
                getString(2131890097),
                buyReminder,
                view -> app.setValue(s, true),
                this.getText(2131889539).toString(),
                view -> {
                    app.setValue(s, true);
                    openVipPage();
                },
                this.getText(2131892056).toString());
        dailog.setCanceledOnTouchOutside(false);
        dailog.show();
    }

    private void openVipPage() {
        Intent intent3 = new Intent();
        String Url;
        // The app-scheme link with the expected-uid extra is used only on MIUI once the profile
        // gave a userId; otherwise the web page opens.
        if (AndroidUtil.isMIUI(app) && !TextUtils.isEmpty(userId)) {
            intent3.putExtra("extra_excepted_uid", userId);
            Url = "micloud://com.miui.cloudservice/promotion?a=plsso&u=https%3A%2F%2Fi.mi.com%2Fvip%3Fsource%3Dxiaoxun";
        } else {
            Url = "https://i.mi.com/vip?source=evdevan#/";
        }
        intent3.setAction(Intent.ACTION_VIEW);
        intent3.setData(Uri.parse(Url));
        // If no app can open the first link, startActivity throws and the web page is opened
        // instead.
        try {
            startActivity(intent3);
        } catch (Exception e) {
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.setData(Uri.parse("https://i.mi.com/vip?source=evdevan#/"));
            startActivity(intent2);
        }
    }

    @Override
    public void onClick(View v) {
        // Only admins may start the OAuth login; others get a toast.
        if (v == authButton) {
            if (app.isMeAdmin(app.getCurUser().queryWatchDataByEid(watchId))) {
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 48);
                startOAuthLogin();
            } else {
                ToastUtil3.showToast(XiaomiNetdiskActivity.this, getString(R.string.not_master_change_setting));
            }
        } else if (v == backButton) {
            finish();
        } else if (v == upgradeButton) {
            BaiDuStatCollect.onBaiDuStatHandlerById(this, 49);
            showAuthDialog();
        } else if (v == vipEntryText) {
            // The stats id depends on the quota level; level 0 or 1 both use the last one.
            if (vipLevel == 3) {
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 57);
            } else if (vipLevel == 2) {
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 58);
            } else {
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 59);
            }
            openVipPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before being cleared, so it is not left attached to a destroyed
        // window.
        dismissLoadingDialog();
        loadingDialog = null;
        if (uiHandler != null) {
            // Pending messages are removed and the field is nulled, so background work that
            // finishes later sends nothing.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 170 is the request code handled here: the usage notice is closed, then granted storage
        // permissions set up the file folders, and a refusal shows a prompt.
        if (170 == requestCode) {
            ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);

            if (PermissionUtils.hasPermissions(this, PermissionUtils.storagePermissions)) {
                app.initFileDirs();
            } else {
                PermissionUtils.showPermissionPromptDialog(this, getString(R.string.permission_has_been_rejected), new DialogClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
                    }
                }, true);
            }
        }
    }
}
