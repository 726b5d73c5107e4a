/*
 * Shows a paged list of user comments for the app held in the activity-scoped WAppDetailViewModel,
 * loading further pages when the user pulls up at the bottom. Each load goes through loadPage,
 * which reads the current app snapshot from the view model, requests one page from AppStoreUtils
 * and parses the JSON "PL" array into CommentBean objects. The parsed list goes back into the view
 * model, and the comments observer copies it into the local list and the adapter. The page and
 * pages fields are shared between the request callback and the load-more listener to decide
 * whether another page exists. A submitted-comment signal from the view model reloads from page
 * one, and while started the fragment also listens for content messages on the event bus.
 */
package com.evdevan.xun.WatchAppStore.V3.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.EventBusManager;
import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.Subscribe;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.V3.activitys.WAppDetailV3Activity;
import com.evdevan.xun.WatchAppStore.V3.adapters.CustomCommentAdapter;
import com.evdevan.xun.WatchAppStore.V3.viewModels.WAppDetailViewModel;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.beans.CommentBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.gallary.swiplayout.SHSwipeRefreshLayout;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentV3Fragment extends Fragment {

    private SHSwipeRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private WAppDetailV3Activity activity;
    private BralalorApp app;
    private WAppDetailViewModel viewModel;
    private CustomCommentAdapter adapter;
    private WatchData watchData;
    /**
     * Local mirror of what the adapter shows; a load-more builds its new list by copying this and
     * appending the fetched page.
     */
    private List<CommentBean> comments = new ArrayList<>();
    /**
     * One-based number of the most recently requested page: it is advanced before a request and
     * rolled back when a load-more fails.
     */
    private int page = 1;
    /**
     * Total page count from the last successful response; 0 turns load-more off.
     */
    private int pages = 0;
    private boolean isDevServer = false;

    /**
     * The host is cast to WAppDetailV3Activity, so this fragment only works inside that activity.
     * The view model is scoped to the activity, so it is the same instance RateV3Fragment uses.
     * initData tries a first load, then the observers are attached, then markCommentedLoad loads
     * again if a snapshot is already present.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(null == getActivity()) {
            return;
        }
        activity = (WAppDetailV3Activity) getActivity();
        app = (BralalorApp) getActivity().getApplication();
        if (activity != null) {
            viewModel = new ViewModelProvider(activity).get(WAppDetailViewModel.class);
        }
        initData();
        observeViewModel();
        markCommentedLoad();
        initListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built here, before onActivityCreated runs, which matters because loadPage may
        // call finishRefresh on refreshLayout.
        View view = inflater.inflate(2131559173, container, false);
        initView(view);
        setupSwipeRefresh();
        return view;
    }

    private void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_comment_list);
        refreshLayout = (SHSwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        adapter = new CustomCommentAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Pull-to-refresh at the top is turned off, so only the footer's load-more gesture is active.
     * State types 1, 2 and 3 each map to one label; any other state leaves the current text
     * unchanged.
     */
    private void setupSwipeRefresh() {
        View footerView = LayoutInflater.from(getActivity()).inflate(2131559871, null);
        TextView tvAddMoreTitle = footerView.findViewById(R.id.title);
        refreshLayout.setFooterView(footerView);
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setLoadmoreEnable(true);
        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.PullRefreshListener() {
            @Override
            public void onStateChanged(float ratio, int stateTypes) {
                TextView tvAddMoreTitle = footerView.findViewById(R.id.title);
                switch (stateTypes) {
                    case 1:
                        tvAddMoreTitle.setText(getString(2131890102));
                        break;
                    case 2:
                        tvAddMoreTitle.setText(getString(2131890253));
                        break;
                    case 3:
                        tvAddMoreTitle.setText(getString(2131888780));
                        break;
                }
            }

            @Override
            public void onPulling(float v, int stateTypes) {
                switch (stateTypes) {
                    case 1:
                        refreshLayout.setRefreshViewText(getString(2131890102));
                        break;
                    case 2:
                        refreshLayout.setRefreshViewText(getString(2131890253));
                        break;
                    case 3:
                        refreshLayout.setRefreshViewText(getString(2131888780));
                        break;
                }
            }

            @Override
            public void onRefresh() {
                loadPage(true);
            }

            @Override
            public void onLoadMore() {
                // With page 1 and pages 3, 2 > 3 is false, so page 2 is requested. At page 3 of 3,
                // 4 > 3 is true, so the spinners are just closed.
                if (page + 1 > pages) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadmore();
                } else {
                    loadPage(false);
                }
            }
        });
    }

    /**
     * Any positive dev_server_flag selects the dev server for requests. If no app snapshot exists
     * yet, the loadPage call only stops the spinners.
     */
    private void initData(){
        watchData = app.getCurUser().getFocusWatch();
        isDevServer = app.getIntValue("dev_server_flag", 0) > 0;
        loadPage(true);
    }

    private void initListener() {

    }

    /**
     * All three observers are tied to the view lifecycle, so they stop when the view is destroyed.
     * A new snapshot restarts from page one, and a comments update replaces the whole local list.
     */
    private void observeViewModel() {
        viewModel.getAppInfo().observe(getViewLifecycleOwner(), appItem -> {
            if (appItem == null) {
                return;
            }
            markCommentedLoad();
        });
        viewModel.getComments().observe(getViewLifecycleOwner(), bestInfoComments -> {
            if (bestInfoComments == null) {
                return;
            }
            comments.clear();
            comments.addAll(bestInfoComments);
            adapter.setDatas(comments);
        });
        viewModel.getCommentSubmitted().observe(getViewLifecycleOwner(), isSubmitting -> {
            if (isSubmitting != null && isSubmitting) {
                reload();
            }
        });
    }

    private void markCommentedLoad() {
        // Loads the first page once an app info snapshot is available.
        WAppInfoSnapShot appItem = viewModel.getAppInfo().getValue();
        if (appItem != null) {
            loadPage(true);
        }
    }


    /**
     * A refresh resets to page 1, and a load-more advances the counter, for example from 2 to 3.
     * Without a snapshot it only closes the indicators. setLoading(true) is cleared again in each
     * result handler.
     */
    private void loadPage(boolean refresh) {
        if (activity == null || viewModel == null) {
            return;
        }
        WAppInfoSnapShot appItem = viewModel.getAppInfo().getValue();
        if (appItem == null) {
            finishRefresh();
            return;
        }
        if (refresh) {
            page = 1;
        } else {
            page = page + 1;
        }
        viewModel.setLoading(true);
        AppStoreUtils.getInstance(getActivity()).getAppStoreCommentList(isDevServer, appItem.getApp_id(), appItem.getVersion(), watchData.getDeviceType()
                , page, app.getNetService().sessionId, app.getToken(), new AppStoreUtils.OperationCallback() {

                    // A refresh replaces the list. A load-more appends to a copy, so 10 shown plus
                    // 10 fetched gives 20. The view model then notifies the comments observer,
                    // which updates the adapter.
                    private void handleComments(final boolean refresh, List<CommentBean> comments1) {
                        viewModel.setLoading(false);
                        if (refresh) {
                            viewModel.setComments(comments1);
                        } else {
                            List<CommentBean> oriComments = new ArrayList<>(comments);
                            oriComments.addAll(comments1);
                            viewModel.setComments(oriComments);
                        }
                        finishRefresh();
                        // Load-more stays on only while more pages remain: page 2 of 3 keeps it
                        // on, and page 3 of 3 turns it off.
                        if (pages == 0) {
                            refreshLayout.setLoadmoreEnable(false);
                        } else {
                            refreshLayout.setLoadmoreEnable(pages > page);
                        }
                    }

                    // Undoing the increment makes the next load-more ask for the same page again.
                    // A toast is shown only when the error string is "fail".
                    private void handleFailed(String error) {
                        viewModel.setLoading(false);
                        if (!refresh) {
                            page = page - 1;
                        }
                        finishRefresh();
                        if ("fail".equals(error)) {
                            ToastUtil3.show(activity, getString(2131889324));
                        }
                    }

                    // Reached when the response is not valid JSON or an entry is not an object. It
                    // rolls back like handleFailed but always shows the toast.
                    private void handleParseError() {
                        viewModel.setLoading(false);
                        if (!refresh) {
                            page = page - 1;
                        }
                        finishRefresh();
                        ToastUtil3.show(activity, getString(2131889324));
                    }

                    // Nothing happens once the fragment is detached or its activity is gone. The
                    // handler runs through runOnUiThread because it touches views.
                    @Override
                    public void onFail(final String error) {
                        if (!isAdded() || PhotoThumbnailLoader.isActivityGone(activity)) {
                            return;
                        }
                        activity.runOnUiThread(() -> handleFailed(error));
                    }

                    @Override
                    public void onSuccess(final String result) {
                        if (!isAdded()) {
                            return;
                        }
                        try {
                            // Parsing happens in the callback's own thread. A missing or empty
                            // "PL" array yields an empty list, and missing keys in an entry do not
                            // throw because optString is used.
                            JSONObject jsonObject = new JSONObject(result);
                            List<CommentBean> comments = new ArrayList<>();
                            JSONArray PL = jsonObject.optJSONArray("PL");
                            if (PL != null && PL.length() > 0) {
                                for (int i = 0; i < PL.length(); i++) {
                                    JSONObject comment = PL.getJSONObject(i);
                                    CommentBean commentBean = new CommentBean();
                                    commentBean.setNickname(comment.optString("nickname"));
                                    commentBean.setHeadicon(comment.optString("headicon"));
                                    commentBean.setComment_score(comment.optString("comment_score"));
                                    commentBean.setComment_content(comment.optString("comment_content"));
                                    commentBean.setVersion(comment.optString("version"));
                                    commentBean.setPublish_time(comment.optString("publish_time"));
                                    commentBean.setReply_text(comment.optString("reply_text"));
                                    commentBean.setDevice_name(comment.optString("device_name"));
                                    comments.add(commentBean);
                                }
                            }
                            // pages is updated before handleComments is posted, so its load-more
                            // check sees the new count.
                            pages = jsonObject.optInt("pages", 0);
                            activity.runOnUiThread(() -> handleComments(refresh, comments));
                        } catch (JSONException e) {
                            // Only the exception message is logged. The user sees the toast from
                            // handleParseError.
                            LogUtil.e("解析评论数据失败: " + e.getMessage());
                            activity.runOnUiThread(this::handleParseError);
                        }
                    }
                });

    }

    /**
     * Stops both the refresh and the load-more indicators, because either gesture may have started
     * the request.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    /**
     * Skipped when the fragment has no context, meaning it is detached. Otherwise it restarts from
     * page one.
     */
    public void reload() {
        if (getContext() == null) {
            return;
        }
        loadPage(true);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregistration in onStop, so events are received only while
        // the fragment is started.
        EventBusManager.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Events are delivered on the main thread. Content type 1 asks the activity to refresh its
     * action buttons, and every other type is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean bean) {
        LogUtil.e("CommentV3Fragment: " +bean.getmContType());
        if(bean.getmContType() == 1){
            if(activity != null){
                activity.refreshActionButtons();
            }
        }
    }
}
