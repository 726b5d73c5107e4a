/*
 * Shows a watch's Baidu netdisk files in a date-sectioned grid. It first checks album
 * authorisation, then fetches the stored access token, and when there is none lets an admin
 * authorise through a WebView. Cloud replies arrive in doCallBack, which stores the token or
 * reacts to the unbind chain, then posts codes 1, 2 or 3 to BaiduNetdiskHandler. Code 1 loads
 * files from a same-day cache or from RetrofitRequest, code 2 shows a failure toast, and code 3
 * redraws the list. Pages are merged by addFiles into dateList, fileMap and imageList, which are
 * passed to the adapter once and afterwards only mutated, never reassigned.
 */
package com.evdevan.xun.netdisk.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welderex.wear.BaiduAuthConstants;
import com.welderex.wear.BaiduAuthDialog;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ItemClickListener;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ToastUtil3;
import com.truizlop.sectionedrecyclerview.SectionedSpanSizeLookup;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.adapter.NetdiskAdapter;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.gallary.swiplayout.SHSwipeRefreshLayout;
import com.evdevan.xun.netdisk.request.RetrofitRequest;
import com.evdevan.xun.netdisk.request.bean.FileInfo;
import com.evdevan.xun.netdisk.request.bean.FileListResponse;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.TimeUtil;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements CloudCallback so replies to the netService requests made here come back to
 * doCallBack, and View.OnClickListener for the back, more and bind buttons.
 */
public class BaiduNetdiskActivity extends NormalActivity implements CloudCallback, View.OnClickListener {
    private ImageView backButton;
    private ImageView moreButton;
    private TextView hintText;
    private WebView webView;
    private Group unboundGroup;
    private Button bindButton;
    private LoadingDialog2 loadingDialog;
    private Group emptyGroup;
    private Group contentGroup;
    private RecyclerView recyclerView;
    private SHSwipeRefreshLayout refreshLayout;
    private BaiduNetdiskHandler handler;
    private NetdiskAdapter adapter;
    /**
     * Section keys, one date string per group, kept in reverse string order by addFiles;
     * groupPosition in the click listener indexes this list.
     */
    private ArrayList<String> dateList = new ArrayList<>();
    /**
     * Maps each date string in dateList to the files of that date, newest first; every key in
     * dateList has an entry here.
     */
    private HashMap<String, ArrayList<FileInfo>> fileMap = new HashMap<>();
    /**
     * Every non-video file across all dates, newest first, serialised whole for the image viewer
     * so it can page through all images.
     */
    private ArrayList<FileInfo> imageList = new ArrayList<>();
    /**
     * Counts unique files merged so far and doubles as the start offset for the next page request
     * in onLoadMore.
     */
    private int fileCount = 0;
    /**
     * Set once a page comes back with fewer than 30 entries, after which load-more only closes the
     * spinner.
     */
    private boolean allLoaded = false;
    private BralalorApp app;
    private String watchId;
    private WatchData watchData;
    /**
     * An empty string means no netdisk is bound; it is also compared with the cached token to
     * decide whether the file cache is still valid.
     */
    private String accessToken;
    private BaiduAuthDialog authDialog;

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int groupPosition, int childPosition) {
            // Resolves the tapped cell through the same two structures the adapter was built from:
            // the group picks the date key, the child picks the file inside that date's list.
            FileInfo fileInfo = fileMap.get(dateList.get(groupPosition)).get(childPosition);
            Intent intent;
            // Category 1 is handled as video, which needs only the file id and path; every other
            // category opens the image viewer.
            if (fileInfo.getCategory() == 1) {
                intent = new Intent(BaiduNetdiskActivity.this, BaiduNetdiskVideoActivity.class);
                intent.putExtra("fsid", fileInfo.getFs_id());
                intent.putExtra("file_path", fileInfo.getPath());
            } else {
                intent = new Intent(BaiduNetdiskActivity.this, BaiduNetdiskImageActivity.class);
                Gson gson = new Gson();
                Type type = new TypeToken<List<FileInfo>>() {
                }.getType();
                // The index is looked up in the flat imageList because the viewer pages through
                // all images rather than through one date section.
                int index = imageList.indexOf(fileInfo);
                intent.putExtra("index", index);
                intent.putExtra("file_list", gson.toJson(imageList, type));
            }
            // Both viewers receive the token because they make their own requests with it.
            intent.putExtra("accessToken", accessToken);
            startActivity(intent);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are enabled for the authorisation page loaded in showWebAuth.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        setupWebViewClient();
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the success redirect is consumed and turned into a token request; any other
                // URL is loaded in the same WebView, and returning true keeps navigation inside
                // it.
                if (url.startsWith("bdconnect://success")) {
                    // the authorization code follows the redirect prefix
                    String code = url.substring(25);
                    requestAccessToken(code);
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    private void updateMenuVisibility() {
        // Only an admin of this watch sees the more button, which opens the unbind dialog.
        if (!app.isMeAdmin(app.getCurUser().queryWatchDataByEid(watchId))) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets the screen to the unbound layout, hiding the list, the empty state and the menu.
     */
    private void showUnboundState() {
        unboundGroup.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        emptyGroup.setVisibility(View.GONE);
        contentGroup.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
    }

    private void showWebAuth() {
        unboundGroup.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        webView.loadUrl(BaiduAuthConstants.AUTH_URL);
    }

    /**
     * Target of handler code 3; stops the loading dialog and both refresh spinners before choosing
     * between the empty and content groups.
     */
    private void showFileListState() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
        webView.setVisibility(View.GONE);
        if (dateList == null || dateList.size() == 0) {
            emptyGroup.setVisibility(View.VISIBLE);
        } else {
            adapter.notifyDataSetChanged();
            contentGroup.setVisibility(View.VISIBLE);
        }
    }

    private void showAuthDialog() {
        // The first listener only closes the dialog; the second starts the unbind chain,
        // requestBaiduAuth, then requestAuthStatus, and ends with the state reset in doCallBack.
        authDialog = new BaiduAuthDialog(this, accessToken, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authDialog.dismiss();
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.setTouchOutsideCancelable(false);
                    loadingDialog.updateState(1, getString(R.string.unbinding));
                    loadingDialog.show();
                }
                requestBaiduAuth();
            }
        });
        Window window = authDialog.getWindow();
        authDialog.setCanceledOnTouchOutside(true);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = 80;
        params.width = -1;
        authDialog.onWindowAttributesChanged(params);
        authDialog.show();
    }

    /**
     * Returns true only when a cached list exists, was written today and was written with the
     * current token; otherwise the caller falls back to loadFileList(0). For example, a cache
     * written yesterday, or one written under a token that has since changed, is ignored.
     */
    private boolean loadCachedFiles() {
        String cacheData = getMyApp().getStringValue("baidu_netdisk_file_list" + watchId, "");
        if (!TextUtils.isEmpty(cacheData)) {
            // Any JSON or Gson failure is swallowed, so a corrupt cache simply counts as a miss.
            try {
                JSONObject jsonObject = new JSONObject(cacheData);
                String key = jsonObject.getString("access_token");
                String timestamp = jsonObject.getString("timestamp");
                // The timestamp is a day value from TimeUtil.getDay, so the cache expires at the
                // day boundary rather than after a fixed duration.
                if (TimeUtil.getDay().equals(timestamp) && accessToken.equals(key)) {
                    String fileList = jsonObject.getString("file_list");
                    if (!TextUtils.isEmpty(fileList)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<FileInfo>>() {
                        }.getType();
                        ArrayList<FileInfo> list = gson.fromJson(fileList, type);
                        // An empty cached list is also treated as a miss, so the network is asked
                        // again.
                        if (list != null && list.size() > 0) {
                            addFiles(list);
                            // On a hit the list is shown through the same handler code 3 that a
                            // network load uses.
                            handler.sendEmptyMessage(3);
                            return true;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    private void loadFileList(final int start) {
        // Pages of 30 entries ordered by time; start is an offset into the server's list and the
        // device name comes from buildDeviceName.
        RetrofitRequest.getFileList(accessToken, buildDeviceName(), "time", start, 30, new retrofit2.Callback<FileListResponse>() {
            @Override
            public void onResponse(Call<FileListResponse> call, Response<FileListResponse> response) {
                FileListResponse body = response.body();
                // A missing body is handled like a network failure: spinners stop and handler code
                // 2 shows a toast.
                if (body == null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                    handler.sendEmptyMessage(2);
                    return;
                }
                ArrayList<FileInfo> list = (ArrayList<FileInfo>) body.getList();
                // A short page marks the end. For example, start 60 returning 12 entries sets
                // allLoaded, so later load-more pulls only finish the spinner.
                if (list == null || list.size() < 30) {
                    allLoaded = true;
                }
                // Only the first page is cached, so the cache holds at most one page; pulling to
                // refresh rewrites it.
                if (start == 0) {
                    saveFileListToCache(list);
                }
                // Merged on top of the existing data rather than replacing it; addFileIfNew drops
                // files whose path is already present, so a refresh does not duplicate entries.
                addFiles(list);
                handler.sendEmptyMessage(3);
            }

            @Override
            public void onFailure(Call<FileListResponse> call, Throwable t) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
                handler.sendEmptyMessage(2);
            }
        });
    }

    /**
     * Groups each file under its date string, then re-sorts the dates and every date's list, and
     * sorts the flat image list, so the order holds no matter what order the pages arrive in.
     */
    private void addFiles(ArrayList<FileInfo> list) {
        if (list == null) {
            return;
        }

        for (FileInfo fileInfo : list) {
            // server_mtime is multiplied by 1000 before formatting, so it is treated as seconds.
            String date = TimeUtil.getTimeFromMills(fileInfo.getServer_mtime() * 1000L);
            if (!dateList.contains(date)) {
                dateList.add(date);
            }
            ArrayList<FileInfo> fileInfoList = fileMap.get(date);
            if (fileInfoList == null) {
                fileInfoList = new ArrayList<>();
                fileMap.put(date, fileInfoList);
            }
            addFileIfNew(fileInfoList, fileInfo);
        }

        // Dates are sorted in reverse string order, so section order follows the text produced by
        // TimeUtil.getTimeFromMills.
        sortDatesDescending(dateList);
        for (String date : dateList) {
            ArrayList<FileInfo> fileInfoList = fileMap.get(date);
            sortByTime(fileInfoList);
        }
        sortByTime(imageList);
    }

    private void saveFileListToCache(ArrayList<FileInfo> data) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<FileInfo>>() {
            }.getType();
            JSONObject cache = new JSONObject();
            cache.put("access_token", accessToken);
            cache.put("timestamp", TimeUtil.getDay());
            cache.put("file_list", gson.toJson(data, type));
            getMyApp().setValue("baidu_netdisk_file_list" + watchId, cache.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Sorts newest first by server_mtime without subtraction. For example, mtimes 100, 300 and 200
     * end up as 300, 200, 100, and equal mtimes compare as 0.
     */
    private void sortByTime(ArrayList<FileInfo> list) {
        Collections.sort(list, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo o1, FileInfo o2) {
                return (o2.getServer_mtime() < o1.getServer_mtime()) ? -1 : ((o2.getServer_mtime() == o1.getServer_mtime()) ? 0 : 1);
            }
        });
    }

    private void sortDatesDescending(ArrayList<String> list) {
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o2.compareTo(o1);
            }
        });
    }

    private void initRecyclerView() {
        adapter = new NetdiskAdapter(this, dateList, fileMap);
        // Four columns per row; SectionedSpanSizeLookup gives the section header cells their own
        // span handling over the grid.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, layoutManager));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.PullRefreshListener() {
            @Override
            public void onRefreshPullStateChange(float v, int i) {

            }

            @Override
            public void onLoadMore() {
                // fileCount is the number of unique files already merged, so it serves as the next
                // page's start offset.
                if (!allLoaded) {
                    loadFileList(fileCount);
                } else {
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onLoadMorePullStateChange(float v, int i) {

            }

            @Override
            public void onRefresh() {
                // Refresh always requests offset 0, which also rewrites the cache.
                loadFileList(0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only an admin may start binding; others get a hint toast and the web page is not opened.
        if (view == bindButton) {
            if (!app.isMeAdmin(app.getCurUser().queryWatchDataByEid(watchId))) {
                ToastUtil3.showToast(this, getString(R.string.net_disk_bind_admin_hint));
            } else {
                showWebAuth();
            }
        } else if (view == backButton) {
            finish();
        } else if (view == moreButton) {
            showAuthDialog();
        }
    }

    /**
     * Builds brand plus the last five IMEI characters. For example, an IMEI ending in "ABCDEFG"
     * gives brand_CDEFG; an IMEI shorter than five characters is used whole.
     */
    private String buildDeviceName() {
        String imei = watchData.getImei();
        if (imei.length() >= 5) {
            return getMyApp().getWatchBrandName(watchData) + "_" + imei.substring(imei.length() - 5);
        }
        return getMyApp().getWatchBrandName(watchData) + "_" + imei;
    }

    /**
     * Duplicates are detected by path within one date list; only a new file is added to imageList
     * or counted in fileCount.
     */
    private void addFileIfNew(ArrayList<FileInfo> list, FileInfo file) {
        for (FileInfo item : list) {
            if (item.getPath().equals(file.getPath())) {
                return;
            }
        }
        list.add(file);
        if (file.getCategory() != 1) {
            imageList.add(file);
        }
        fileCount++;
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_btn_back);
        backButton.setOnClickListener(this);
        moreButton = findViewById(R.id.iv_btn_more);
        moreButton.setOnClickListener(this);
        hintText = findViewById(R.id.tv_hint);
        webView = findViewById(R.id.wv_baidu_web);
        unboundGroup = findViewById(R.id.group_unbound_state);
        bindButton = findViewById(R.id.btn_bind);
        bindButton.setOnClickListener(this);
        // The loading dialog's confirm callback is empty; the dialog is closed only by the dismiss
        // calls in this class.
        loadingDialog = new LoadingDialog2(this, R.style.CustomerProgressDialog,
                new LoadingDialog2.ConfirmCallback() {
                    @Override
                    public void confirmClick() {
                    }
                });
        emptyGroup = findViewById(R.id.group_empty_state);
        contentGroup = findViewById(R.id.group_content_state);
        recyclerView = findViewById(R.id.rv_catelog);
        refreshLayout = findViewById(R.id.swipeLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views, the grid and the WebView are set up before the authorisation check, because its
        // callback may go straight to initData, which uses them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baidu_netdisk);
        app = (BralalorApp) getApplication();
        watchId = getIntent().getStringExtra("watch_id");
        watchData = app.getCurUser().queryWatchDataByEid(watchId);
        initViews();
        initRecyclerView();
        initWebView();
        PersonalAuth.getAuthResultFromCloud(watchId, "mialbum", app, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int errorcode, String message) {
                // When album access is not authorised, an admin is asked to grant it, where type 1
                // proceeds and anything else closes the screen, while a non-admin only sees a
                // notice and no data is loaded.
                if (!PersonalAuth.isMiAlbumAuthorised(app, watchId)) {
                    if (app.isMeAdmin(watchData)) {
                        PersonalAuth.showMiAlbumAuthorisedDialog(BaiduNetdiskActivity.this, app, app.getCurUser().getEid(), watchId,
                                new PersonalAuth.DialogClickListener() {
                                    @Override
                                    public void onClick(int type) {
                                        if (type == 1) {
                                            initData();
                                        } else {
                                            finish();
                                        }
                                    }
                                });
                    } else {
                        PersonalAuth.showMiAlbumAuthorisedNotAdminDialog(
                                BaiduNetdiskActivity.this, app, true);
                    }
                } else {
                    initData();
                }
            }
        });
    }

    /**
     * Must run before any netService reply arrives, because doCallBack and the Retrofit callbacks
     * post to the handler created here.
     */
    private void initData() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1, getString(R.string.loading));
            loadingDialog.show();
        }
        handler = new BaiduNetdiskHandler(this);
        hintText.setText(R.string.baidu_auth_hint);
        requestBindUrl();
    }

    /**
     * Fetches the access token stored for this watch, if any.
     */
    private void requestBindUrl() {
        // Without a net service no reply can come back, so the loading dialog is closed here and a
        // toast is shown instead.
        if (app.getNetService() != null) {
            app.getNetService().getBaiduNetdiskToken(watchId, null, null, this);
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            ToastUtil3.showToast(this, getString(R.string.have_no_data));
        }
    }

    private void requestAccessToken(String tempCode) {
        if (app.getNetService() != null) {
            app.getNetService().getBaiduNetdiskTokenByCode(watchId, tempCode, null, null, this);
        }
    }

    private void requestAuthStatus() {
        if (app.getNetService() != null) {
            app.getNetService().unbindBaiduNetdisk(watchId, null, null, this);
        }
    }

    private void requestBaiduAuth() {
        if (app.getNetService() != null) {
            // Sub-action 310 is what doCallBack checks in the client data of the 30012 reply to
            // continue the unbind chain.
            app.getNetService().sendWatchSubAction(watchId, 310, 30, false, this);
        }
    }

    @Override
    public void doCallBack(net.minidev.json.JSONObject clientData, net.minidev.json.JSONObject recvData) {
        // Command id and result code are read from the reply; a result code of 1 is treated as
        // success in every branch.
        int cmdId = CloudBridgeUtil.getCloudMsgCID(recvData);
        int resultCode = CloudBridgeUtil.getCloudMsgRC(recvData);
        if (cmdId == 60312 || cmdId == 60512) {
            if (resultCode == 1) {
                net.minidev.json.JSONObject json = (net.minidev.json.JSONObject) recvData.get("PL");
                // An empty PL payload means no token is stored, which handler code 1 turns into
                // the unbound screen.
                if (json.isEmpty()) {
                    accessToken = "";
                } else {
                    accessToken = (String) json.get("access_token");
                }
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        } else if (cmdId == 30012) {
            // The sub-action is read from the request this reply belongs to (clientData), not from
            // the reply itself.
            net.minidev.json.JSONObject parameter = (net.minidev.json.JSONObject) clientData.get("PL");
            int subAction = ((Integer) parameter.get("sub_action")).intValue();
            if (subAction == 310) {
                if (resultCode == 1) {
                    // Success continues with requestAuthStatus, whose reply is handled in the
                    // 60612 branch.
                    requestAuthStatus();
                } else {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    ToastUtil3.showToast(this, getString(R.string.baidu_authorization_failed));
                }
            }
        } else if (cmdId == 60612) {
            // The loading dialog opened by the unbind dialog is closed here whether or not the
            // result is a success.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (resultCode == 1) {
                // Clearing the token and all three collections leaves the adapter with nothing to
                // show, and loadCachedFiles will reject any cache that holds the old token.
                accessToken = "";
                imageList.clear();
                dateList.clear();
                fileMap.clear();
                adapter.notifyDataSetChanged();
                showUnboundState();
            } else {
                ToastUtil3.showToast(this, getString(R.string.have_no_data));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before its reference is dropped, so it does not outlive the
        // activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive.
     */
    private static class BaiduNetdiskHandler extends Handler {
        private final WeakReference<BaiduNetdiskActivity> activityRef;

        private BaiduNetdiskHandler(BaiduNetdiskActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaiduNetdiskActivity activity = activityRef.get();
            // Messages that arrive after the activity has been collected are ignored.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // token query finished: empty token means the netdisk is not bound
                    if (TextUtils.isEmpty(activity.accessToken)) {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                        activity.unboundGroup.setVisibility(View.VISIBLE);
                    } else {
                        // A valid cache avoids the first network page; either way the menu
                        // visibility is refreshed for the current user.
                        if (!activity.loadCachedFiles()) {
                            activity.loadFileList(0);
                        }
                        activity.updateMenuVisibility();
                    }
                    break;
                case 2:
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    ToastUtil3.showToast(activity, activity.getString(R.string.have_no_data));
                    break;
                case 3:
                    activity.showFileListState();
                    break;
            }
        }
    }
}
