/*
 * Shows paged user comments for the app open in AppDetailNewActivity, under a header with score,
 * rating bar and comment count. onCreateView builds the list, header and pull-to-refresh wiring;
 * onActivityCreated then captures the activity, application and focused watch and requests page 1.
 * loadComments keeps the current page in a field: a refresh resets it to 1, a load-more advances
 * it before the request, and a failed load-more steps it back. Each response is parsed on the
 * callback thread into the comments list, all view changes are posted to the UI thread, and the
 * activity pushes count and score in through updateCommentCount and updateScore.
 */
package com.evdevan.xun.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.AppDetailNewActivity;
import com.evdevan.xun.adapter.CommentAdapter;
import com.evdevan.xun.beans.CommentBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.gallary.swiplayout.SHSwipeRefreshLayout;
import com.evdevan.xun.utils.AppStoreUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentFragment extends Fragment {
    private TextView scoreText;
    private RatingBar ratingBar;
    private TextView countText;
    private RecyclerView recyclerView;
    private SHSwipeRefreshLayout refreshLayout;
    private BralalorApp app;
    private WatchData watchData;
    /**
     * Holds only the most recent page: it is cleared at every successful response and then handed
     * to the adapter.
     */
    private ArrayList<CommentBean> comments;
    private CommentAdapter commentAdapter;
    /**
     * One-based page number sent with each request.
     */
    private int page = 1;
    private AppDetailNewActivity detailActivity;

    private void initData() {
        watchData = app.getCurUser().getFocusWatch();

        loadComments(true);
    }

    private void initView(View view) {

        // The header is inflated without a parent and added to the adapter as a header row, so the
        // score, rating and count views live inside the list.
        View headView = getLayoutInflater().inflate(R.layout.layout_comment_head,null);
        scoreText = (TextView) headView.findViewById(R.id.score_text);
        ratingBar = (RatingBar) headView.findViewById(R.id.ratingBar);
        countText = (TextView) headView.findViewById(R.id.count_text);
        recyclerView = (RecyclerView) view.findViewById(2131366014);
        LinearLayoutManager layoutManager = new LinearLayoutManager(detailActivity);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout = (SHSwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        // The count reads "0" until the activity calls updateCommentCount.
        countText.setText(getString(R.string.comment_count, "0"));

        comments = new ArrayList<>();
        commentAdapter = new CommentAdapter();
        commentAdapter.addHeaderView(headView);
        recyclerView.setAdapter(commentAdapter);
    }

    private void setupRefresh() {
        View refreshView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_swiperefresh, null);
        final TextView footerText = (TextView) refreshView.findViewById(R.id.title);
        refreshLayout.setFooterView(refreshView);
        // Load-more stays off until a response returns at least one comment.
        refreshLayout.setLoadmoreEnable(false);
        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.PullRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(true);
            }

            @Override
            public void onLoadMore() {
                loadComments(false);
            }

            @Override
            public void onLoadMorePullStateChange(float percent, int state) {
                // States 1, 2 and 3 set the pull-to-refresh, release-to-refresh and refreshing
                // texts; any other state leaves the text unchanged.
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
            public void onRefreshPullStateChange(float percent, int state) {
                // States 1 to 3 set the footer to load-more, release-to-load and loading; other
                // states leave it unchanged.
                switch (state) {
                    case 1:
                        footerText.setText(getString(R.string.app_list_load_more));
                        break;

                    case 2:
                        footerText.setText(getString(R.string.app_list_release_load));
                        break;

                    case 3:
                        footerText.setText(getString(R.string.app_list_loading));
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These are set here, after onCreateView, so loadComments cannot run before the activity
        // and application are known.
        detailActivity = (AppDetailNewActivity) getActivity();
        app = (BralalorApp) getActivity().getApplication();
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_comment, container, false);
        initView(view);
        setupRefresh();
        return view;
    }

    public void loadComments(boolean refresh) {
        if (refresh) {
            // A refresh restarts at page 1; a load-more advances the page before the request, e.g.
            // 2 becomes 3.
            page = 1;
        } else {
            page++;
        }
        // A stored dev_server_flag above 0 is passed on as true; a missing key reads as 0 and
        // gives false.
        boolean serverFlag = app.getIntValue("dev_server_flag", 0) > 0;
        AppStoreUtils.getInstance(getActivity()).getAppStoreCommentList(serverFlag, detailActivity.getAppId(), detailActivity.getVersion(),
                watchData.getDeviceType(), page, detailActivity.getNetService().aesKey, app.getToken(),
                new AppStoreUtils.OperationCallback() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            if (!isAdded()) {
                                return;
                            }
                            // Cleared before parsing, so the adapter receives only this page's
                            // comments.
                            comments.clear();
                            final JSONObject object = new JSONObject(data);
                            JSONArray commentsObject = object.optJSONArray("PL");

                            // A missing or empty "PL" array leaves the adapter untouched, but the
                            // spinners are still stopped below.
                            if(commentsObject != null && commentsObject.length()>0){
                                detailActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.setLoadmoreEnable(true);
                                    }
                                });
                                for (int i = 0; i < commentsObject.length(); i++) {
                                    JSONObject object1 = commentsObject.getJSONObject(i);
                                    CommentBean comment = new CommentBean();
                                    comment.setNickname(object1.optString("nickname"));
                                    comment.setHeadicon(object1.optString("headicon"));
                                    comment.setComment_score(object1.optString("comment_score"));
                                    comment.setComment_content(object1.optString("comment_content"));
                                    comment.setVersion(object1.optString("version"));
                                    comment.setPublish_time(object1.optString("publish_time"));
                                    comment.setReply_text(object1.optString("reply_text"));
                                    comment.setDevice_name(object1.optString("device_name"));
                                    comments.add(comment);
                                }

                                detailActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The refresh flag is passed with the page, and the
                                        // adapter decides whether to replace or append.
                                        commentAdapter.updateData(comments, refresh);
                                    }
                                });
                            }
                            detailActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.finishRefresh();
                                    refreshLayout.finishLoadmore();
                                    // A total page count of 0 shows a no-more toast and disables
                                    // load-more; reaching the last page disables it silently, e.g.
                                    // with 3 pages, after page 3 loads.
                                    int pages = object.optInt("pages");
                                    if(pages==0){
                                        ToastUtil3.showToast(detailActivity,getString(R.string.no_more));
                                        refreshLayout.setLoadmoreEnable(false);
                                    }else if(pages==page){
                                        refreshLayout.setLoadmoreEnable(false);
                                    }
                                }
                            });

                        } catch (JSONException e) {
                            // On a JSON error the stack trace is printed and none of the UI
                            // updates above run.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        detailActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadmore();
                                // A failed load-more steps the page back so the next attempt asks
                                // for the same page, e.g. 3 returns to 2.
                                if (!refresh) {
                                    page--;
                                }
                                // The toast appears only for the literal "fail" message and only
                                // while the activity is still present.
                                if("fail".equals(message)&& !PhotoThumbnailLoader.isActivityGone(detailActivity)){
                                    ToastUtil3.showToast(detailActivity, getString(R.string.tip_get_data_fail));
                                }
                            }
                        });
                    }
                });
    }

    @SuppressLint("StringFormatMatches")
    public void updateCommentCount(int count) {
        // The count is formatted by AppStoreUtils.transformCount before being put into the
        // comment-count string.
        countText.setText(getString(R.string.comment_count,
                AppStoreUtils.transformCount(detailActivity, count)));
    }

    public void updateScore(String score) {
        // A score of "0" is shown as "0.0"; the rating bar parses the same string, so a
        // non-numeric score throws NumberFormatException.
        scoreText.setText("0".equals(score) ? "0.0" : score);
        ratingBar.setRating(Float.parseFloat(score));
    }

}
