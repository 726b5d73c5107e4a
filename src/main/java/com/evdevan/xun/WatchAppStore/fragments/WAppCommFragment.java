/*
 * Shows the comments tab of an app detail screen: an app card header with screenshots and a score
 * summary sits above a paged list of user comments, with pull-to-refresh and push-up load-more.
 * All app data comes from the hosting WAppDetailActivity's getAppInfo(). Comments are fetched page
 * by page through AppStoreUtils, parsed from the "PL" array of the JSON response and handed to the
 * CommentAdapter on the UI thread. currentPage and totalPages are shared between the refresh
 * listener and the network callbacks and decide whether another page is requested. onCreateView
 * builds the views, then onActivityCreated wires in the activity and application, loads page 1,
 * binds the header and sets the listeners.
 */
package com.evdevan.xun.WatchAppStore.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.welderex.wear.CommentScoreHolder;
import com.welderex.wear.AppDetailHeaderHolder;
import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.activitys.WAppDetailActivity;
import com.evdevan.xun.WatchAppStore.adapters.WAppDetailIconAdapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.adapter.CommentAdapter;
import com.evdevan.xun.beans.CommentBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.gallary.swiplayout.SHSwipeRefreshLayout;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WAppCommFragment extends Fragment implements View.OnClickListener {
    private AppDetailHeaderHolder headerHolder;
    private RecyclerView commentList;
    private BorderTextView primaryButton;
    private BorderTextView hideButton;
    private SHSwipeRefreshLayout refreshLayout;
    private CommentAdapter commentAdapter;
    private WatchData watchData;
    private ArrayList<CommentBean> comments;
    private WAppDetailIconAdapter iconAdapter;
    private WAppDetailActivity detailActivity;
    private BralalorApp app;
    /**
     * One-based number of the last requested page: reset to 1 on refresh, raised by one for
     * load-more and lowered again if that load-more fails.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful response; it stays 0 until one arrives, so a push-up
     * before then only closes the indicators.
     */
    private int totalPages;
    /**
     * Screenshot URLs for the header strip; empty until bindData reads them from the app info.
     */
    private String[] pageUrls = new String[0];

    /**
     * Must run after app and detailActivity are set in onActivityCreated; it reads the focused
     * watch, whose device type goes into every comment request, then fetches page 1.
     */
    private void initData() {
        watchData = app.getCurUser().getFocusWatch();
        loadComments(true);
    }

    private void initView(View view) {
        primaryButton = (BorderTextView) view.findViewById(R.id.tv_app_pop_down);
        hideButton = (BorderTextView) view.findViewById(R.id.tv_app_hide);
        // The header is inflated without a parent because it is handed to the comment adapter as a
        // header view, so it scrolls with the comment list instead of sitting in the fragment
        // layout.
        View header = getLayoutInflater().inflate(R.layout.layout_app_detail_header, null);
        headerHolder = new AppDetailHeaderHolder(header);
        commentList = (RecyclerView) view.findViewById(R.id.rlv_comm_list);
        refreshLayout = (SHSwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        // The comment tab gets the highlight color and the intro tab plain black, marking this as
        // the active tab; WAppIntroFragment sets the reverse.
        headerHolder.getIntroTab().setTextColor(Color.parseColor("#000000"));
        headerHolder.getCommentTab().setTextColor(Color.parseColor("#FF5A00"));
        headerHolder.getWriteCommentButton().setTextColor(Color.parseColor("#000000"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(detailActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter starts with the empty pageUrls array; bindData later supplies the real URLs
        // and notifies it.
        iconAdapter = new WAppDetailIconAdapter(getContext(), pageUrls);
        headerHolder.getPageList().setLayoutManager(layoutManager);
        headerHolder.getPageList().setAdapter(iconAdapter);
        // Only this tab shows the score block, which bindData fills through CommentScoreHolder.
        headerHolder.getScoreLayout().setVisibility(View.VISIBLE);
        comments = new ArrayList<>();
        commentAdapter = new CommentAdapter();
        commentAdapter.addHeaderView(header);
        commentList.setLayoutManager(new LinearLayoutManager(detailActivity));
        commentList.setAdapter(commentAdapter);
    }

    /**
     * Needs refreshLayout from initView, so onCreateView calls it second; the footer title follows
     * the push-up progress states, and onRefresh and onLoadMore drive loadComments.
     */
    private void setupRefresh() {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_footer, null);
        TextView footerText = footerView.findViewById(R.id.title);
        refreshLayout.setFooterView(footerView);
        refreshLayout.setLoadmoreEnable(true);
        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.PullRefreshListener() {
            @Override
            public void onPullProgress(float fraction, int state) {
                // States 1 to 3 pick the footer label; any other state leaves the text as it is.
                switch (state) {
                    case 1:
                        footerText.setText(getString(R.string.refresh_pushup));
                        break;
                    case 2:
                        footerText.setText(getString(R.string.refresh_pushing));
                        break;
                    case 3:
                        footerText.setText(getString(R.string.refresh_loading));
                        break;
                }
            }

            // Example: after a response with pages 3 and currentPage 3, a push-up only closes the
            // indicators; with currentPage 2 it requests page 3.
            @Override
            public void onLoadMore() {
                // No further pages: just stop the refresh/load indicators
                if (totalPages <= currentPage) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                } else
                    loadComments(false);
            }

            @Override
            public void onRefreshProgress(float fraction, int state) {
                // Same state mapping as the footer, but applied to the header text through
                // setRefreshViewText.
                switch (state) {
                    case 1:
                        refreshLayout.setRefreshViewText("下拉刷新");
                        break;
                    case 2:
                        refreshLayout.setRefreshViewText("松开刷新");
                        break;
                    case 3:
                        refreshLayout.setRefreshViewText("正在刷新");
                        break;
                }
            }

            @Override
            public void onRefresh() {
                // A pull-down reload always restarts from page 1.
                loadComments(true);
            }
        });
    }

    /**
     * Re-reads the activity's app info for the primary and hide buttons and the card status text;
     * called at bind time and whenever an event of content type 1 arrives.
     */
    private void updateHeaderState() {

        AppStoreHelper.updateDownloadViews(getContext(),
                primaryButton, hideButton, detailActivity.getAppInfo(), "0");
        AppStoreHelper.updateCardStatusText(getContext(), headerHolder, detailActivity.getAppInfo());
    }

    /**
     * Fills the header from the activity's app info: app card, button states, comment count
     * through AppStoreUtils.transformCount, rating bar, numeric score, then the screenshot strip.
     * It dereferences getAppInfo() without a null check, so the activity must already hold the app
     * info.
     */
    private void bindData() {
        AppStoreHelper.bindAppCard(getContext(), headerHolder, this.detailActivity.getAppInfo());
        updateHeaderState();
        // A new CommentScoreHolder wraps the score layout each time bindData runs; it is not kept
        // in a field.
        CommentScoreHolder commentHolder = new CommentScoreHolder(headerHolder.getScoreLayout());
        commentHolder.getCountText().setText(getString(R.string.rank_amount,
                AppStoreUtils.transformCount(detailActivity, detailActivity.getAppInfo().getComments())));
        commentHolder.getRatingBar().setRating(detailActivity.getAppInfo().getComment_score());
        commentHolder.getScoreText().setText(String.valueOf(detailActivity.getAppInfo().getComment_score()));
        pageUrls = detailActivity.getAppInfo().getPage();
        iconAdapter.setData(pageUrls);
        iconAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // detailActivity and app must be set before initData, bindData and initListener, which all
        // read them; the cast requires the host to be a WAppDetailActivity.
        detailActivity = (WAppDetailActivity) getActivity();
        app = (BralalorApp) getActivity().getApplication();
        initData();
        bindData();
        initListener();
    }

    /**
     * Write-comment clicks are wired only when getCommentStatus returns 0 or 1; for any other
     * status the listener is cleared so the button does nothing.
     */
    public void initListener() {
        int commentStatus = AppStoreHelper.getCommentStatus(detailActivity.getAppInfo().status,
                detailActivity.getAppInfo().getComment_flag());
        if (commentStatus == 0 ||
                commentStatus == 1) {
            headerHolder.getWriteCommentButton().setOnClickListener(this);
        } else {
            headerHolder.getWriteCommentButton().setOnClickListener(null);
        }
        headerHolder.getIntroTab().setOnClickListener(this);
        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WAppInfoSnapShot appShot = detailActivity.getAppInfo();
                AppStoreHelper.handleAppClick(app, detailActivity,
                        detailActivity.getWatchId(), appShot);
            }
        });
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an admin of the current watch may change visibility; anyone else gets a
                // toast and nothing changes.
                if (!app.isMeAdmin(detailActivity.getWatchId())) {
                    ToastUtil3.showToast(detailActivity,
                            detailActivity.getString(R.string.app_center_admin_set_fail));
                    return;
                }
                WAppInfoSnapShot appInfoSnapShot = detailActivity.getAppInfo();
                if (appInfoSnapShot == null)
                    return;
                // Toggle whether the app is hidden
                if (appInfoSnapShot.hidden == 0) {
                    appInfoSnapShot.hidden = 1;
                } else {
                    // Any nonzero hidden value, not only 1, ends up as 0 here.
                    appInfoSnapShot.hidden = 0;
                }
                // The snapshot is changed before the call, so startAppDownload receives the new
                // hidden value together with the flag true.
                AppStoreHelper.startAppDownload(app, getContext(),
                        detailActivity.getWatchId(), appInfoSnapShot, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tab indices passed to selectTab: 0 for the drop-down view and 2 for write-comment; views
        // with other IDs are ignored.
        switch (v.getId()) {
            case R.id.tv_app_drop_down:
                detailActivity.selectTab(0);
                break;
            case R.id.tv_write_comm:
                detailActivity.selectTab(2);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_app_detail_comments, container, false);
        // The views must exist before onActivityCreated binds data, so initView and setupRefresh
        // run here.
        initView(view);
        setupRefresh();
        return view;
    }

    /**
     * Delivered on the main thread; only content type 1 refreshes the header, and every other type
     * is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean msgBean) {
        LogUtil.e("WAppAmwayFragment:" + msgBean.getmContType());
        if(msgBean.getmContType() == 1){
            updateHeaderState();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only while started; onStop removes the registration.
        EventBusManager.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusManager.getDefault().unregister(this);
    }

    /**
     * Requests one page of comments: refresh restarts at page 1, otherwise the page after
     * currentPage. The request carries the dev flag, app id, version, watch device type, page,
     * session id and token. All view work in the callback is posted with runOnUiThread. Without a
     * net service it returns before touching the page number.
     */
    public void loadComments(final boolean refresh) {
        if (app.getNetService() == null)
            return;
        if (refresh) {
            currentPage = 1;
        } else {
            currentPage++;
        }
        // A stored dev_server_flag above 0 selects the development server; 0 or a missing value
        // does not.
        boolean isDev = app.getIntValue("dev_server_flag", 0) > 0;
        AppStoreUtils appStoreUtils = AppStoreUtils.getInstance(getActivity());
        appStoreUtils.getAppStoreCommentList(isDev, detailActivity.getAppInfo().getApp_id(), detailActivity.getAppInfo().getVersion(),
                watchData.getDeviceType(), currentPage, app.getNetService().sessionId, app.getToken(), new AppStoreUtils.OperationCallback() {
            @Override
            public void onFail(String msg) {
                detailActivity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Undo the page advance of a failed load-more so the next push-up
                                // asks for the same page again; for example currentPage 3 falls
                                // back to 2.
                                if (!refresh)
                                    currentPage--;
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadmore();
                                // A toast appears only when the message is exactly "fail" and the
                                // activity is still alive; other failure messages just close the
                                // indicators.
                                if ("fail".equals(msg)) {
                                    if(!PhotoThumbnailLoader.isActivityGone(detailActivity))
                                        ToastUtil3.showToast(detailActivity, getString(R.string.server_error));
                                }
                            }
                        });

            }

            @Override
            public void onSuccess(String response) {
                try {
                    // A response that arrives after the fragment was detached is dropped.
                    if (!isAdded())
                        return;
                    // comments is reused for each response and holds only the page just parsed,
                    // which goes to the adapter together with the refresh flag.
                    comments.clear();
                    JSONObject jsonObject1 = new JSONObject(response);
                    // A missing or empty "PL" array skips the adapter update, but the indicators
                    // are still closed and the page count still read below.
                    JSONArray jsonArray = jsonObject1.optJSONArray("PL");
                    JSONObject jsonObject = null;
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject = jsonArray.getJSONObject(i);
                            CommentBean comment = new CommentBean();
                            // optString turns any missing field into an empty string, so a partial
                            // entry still yields a CommentBean.
                            comment.setNickname(jsonObject.optString("nickname"));
                            comment.setHeadicon(jsonObject.optString("headicon"));
                            comment.setComment_score(jsonObject.optString("comment_score"));
                            comment.setComment_content(jsonObject.optString("comment_content"));
                            comment.setVersion(jsonObject.optString("version"));
                            comment.setPublish_time(jsonObject.optString("publish_time"));
                            comment.setReply_text(jsonObject.optString("reply_text"));
                            comment.setDevice_name(jsonObject.optString("device_name"));
                            comments.add(comment);
                        }
                        detailActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            commentAdapter.updateComments(comments,refresh);
                            }
                        });
                    }
                    detailActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            // A pages value of 0, which optInt also returns when the key is
                            // absent, disables load-more; totalPages then limits later load-more
                            // requests in onLoadMore.
                            int pages = jsonObject1.optInt("pages");
                            if (pages == 0) {
                                refreshLayout.setLoadmoreEnable(false);
                            }
                            totalPages = pages;
                        }
                    });
                } catch (JSONException e) {
                    // Malformed JSON is handled like a failed request: page rollback for
                    // load-more, indicators closed, and a server-error toast if the activity is
                    // still alive.
                    e.printStackTrace();
                    detailActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!refresh)
                                currentPage--;
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            if (!PhotoThumbnailLoader.isActivityGone(detailActivity))
                                ToastUtil3.showToast(detailActivity, detailActivity.getString(R.string.server_error));
                        }
                    });
                }
            }
        });
    }

    /**
     * Marks the write-comment button as done: the alreadygrad text, a dimmed color with alpha 0x4D
     * (77 of 255, about 30 percent), no click listener. It then reloads from page 1 so the updated
     * list is fetched.
     */
    public void resetCommentButton() {
        headerHolder.getWriteCommentButton().setText(getContext().getString(R.string.alreadygrad));
        headerHolder.getWriteCommentButton().setTextColor(Color.parseColor("#4D0D0D0D"));
        headerHolder.getWriteCommentButton().setOnClickListener(null);
        loadComments(true);
    }
}
