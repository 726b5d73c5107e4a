/*
 * Shows the introduction tab of an app detail screen: description, function text, version, a help
 * row and a permission row. The data come from the WAppDetailViewModel shared with the hosting
 * WAppDetailV3Activity. Views are found in onCreateView; onActivityCreated then gets the view
 * model, observes it, fills the views once and sets click handlers, and each later snapshot
 * refills them. Clicks open the user guide, privacy or feedback pages, or the permission
 * description screen. While started, it listens for events of type 1 and asks the activity to
 * refresh its action buttons.
 */
package com.evdevan.xun.WatchAppStore.V3.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.welderex.wear.DomainConfig;
import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.evdevan.xun.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.V3.activitys.WAppDetailV3Activity;
import com.evdevan.xun.WatchAppStore.V3.viewModels.WAppDetailViewModel;
import com.evdevan.xun.WatchAppStore.activitys.WAppPerssionDescActivity;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.activitys.HelpWebActivity;
import com.evdevan.xun.feedback.WebJsBridge2Activity;
import com.evdevan.xun.utils.LogUtil;

import org.greenrobot.eventbus.ThreadMode;

public class WAppIntroV3Fragment extends Fragment {
    private BralalorApp app;

    private WAppDetailViewModel viewModel;

    /**
     * Set by casting getActivity, so this fragment only works inside WAppDetailV3Activity; any
     * other host fails the cast.
     */
    private WAppDetailV3Activity activity;


    /**
     * 概述
     */
    private TextView descriptionView;

    /**
     * 功能
     */
    private TextView functionView;


    /**
     * 信息版本
     */
    private TextView versionView;


    private LinearLayout helpLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout permissionLayout;



    /**
     * 获取用户指南
     */
    private TextView userGuideView;

    /**
     * 访问隐私政策
     */
    private TextView privacyView;



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without an activity no view model is fetched and no handlers are set, so the views stay
        // blank and clicks do nothing.
        if (getActivity() == null) return;

        activity = (WAppDetailV3Activity) getActivity();
        app = (BralalorApp) getActivity().getApplication();
        // Scoped to the activity, so every fragment of the detail screen reads the same snapshot.
        viewModel = new ViewModelProvider(activity).get(WAppDetailViewModel.class);

        // 先初始化数据
        initData();
        // 查看viewModel中数据是否已经加载完毕
        observeViewModel();

        // Fills the views from a snapshot that may already be loaded; the observer handles
        // snapshots that arrive later.
        updateViews();
        // 再初始化点击监听
        initListener();

    }

    private void initData() {}

    private void updateViews() {
        // Returns early when detached, when no activity or view model is set, or when no snapshot
        // has arrived yet.
        if (getContext() == null || activity == null) return;

        if(viewModel == null) return;
        WAppInfoSnapShot detail = viewModel.getShot().getValue();
        if (detail == null) return;
        descriptionView.setText(detail.getDescription());
        functionView.setText(detail.getFunction());
        versionView.setText(getString(R.string.app_intro_version,detail.getVersion()));

        // The help row needs both links: if either the user guide or the privacy URL is empty, the
        // whole row is hidden.
        if (TextUtils.isEmpty(detail.getUserUrl()) || TextUtils.isEmpty(detail.getPrivacyUrl())) {
            helpLayout.setVisibility(View.GONE);
        } else {
            helpLayout.setVisibility(View.VISIBLE);
        }

        // A null permission list and an empty one both hide the permission row.
        if (detail.getPermissions() != null && detail.getPermissions().size() > 0) {
            permissionLayout.setVisibility(View.VISIBLE);
        } else {
            permissionLayout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // The views were found in onCreateView, which runs before onActivityCreated, so they exist
        // when handlers are set.
        userGuideView.setOnClickListener(this::openUserGuide);
        privacyView.setOnClickListener(this::openPrivacy);
        feedbackLayout.setOnClickListener(this::openFeedback);
        permissionLayout.setOnClickListener(this::openPermissions);
    }

    private void initView(View view) {
        descriptionView = (TextView) view.findViewById(R.id.tv_app_detail);
        functionView = (TextView) view.findViewById(R.id.tv_app_function);
        versionView = (TextView) view.findViewById(R.id.tv_app_version_num);

        userGuideView = (TextView) view.findViewById(R.id.tv_get_help);
        privacyView = (TextView) view.findViewById(R.id.tv_recharge_protocol);

        helpLayout = (LinearLayout) view.findViewById(R.id.ll_get_help);
        feedbackLayout = (LinearLayout) view.findViewById(R.id.ll_ysjy);
        permissionLayout = (LinearLayout) view.findViewById(R.id.ll_apply_permission);
    }

    private void openUserGuide(View view) {
        // Read at click time so the latest loaded detail is used; with no snapshot yet the click
        // is ignored.
        WAppInfoSnapShot shot = viewModel.getShot().getValue();
        if (shot == null) return;

        Intent intent = new Intent(activity, HelpWebActivity.class);
        intent.putExtra("help_url", shot.getUserUrl());
        startActivity(intent);
    }

    private void openPrivacy(View view) {
        WAppInfoSnapShot shot  = viewModel.getShot().getValue();
        if (shot == null) return;

        Intent intent2 = new Intent(activity, HelpWebActivity.class);
        intent2.putExtra("help_url",shot.getPrivacyUrl());
        startActivity(intent2);
    }

    private void openFeedback(View view) {
        String url = DomainConfig.getInstance().getXunDomainHelpCenter();
        // Feedback does not depend on the snapshot; it always opens this fixed path under the
        // help-center domain.
        String feedbackUrl = url + "/advice/index.html";
        Intent intent = new Intent(getContext(), WebJsBridge2Activity.class);
        intent.putExtra("targetUrl", feedbackUrl);
        intent.putExtra("ua_mitu", true);
        intent.putExtra("entry",1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openPermissions(View view) {
        WAppInfoSnapShot shot = viewModel.getShot().getValue();
        if (shot == null) return;

        Intent  intent = new Intent(getContext(), WAppPerssionDescActivity.class);
        // The whole snapshot goes as one extra, which putExtra accepts only because
        // WAppInfoSnapShot is Serializable or Parcelable.
        intent.putExtra("app_detail_info",shot);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_app_intro_v3,  container, false);
        initView(view);


        return view;
    }


    private void observeViewModel() {
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        viewModel.getShot().observe(getViewLifecycleOwner(), wApp -> {
            onShotChanged(wApp);
        });

        viewModel.getLoading().observe(getViewLifecycleOwner(), isLoading -> {
            onLoadingChanged(isLoading);
        });
    }

    private void onShotChanged(WAppInfoSnapShot wApp) {
        if (wApp != null) {
            updateViews();
        }
    }

    private void onLoadingChanged(Boolean isLoading) {
        // A null loading value counts as not loading.
        if (isLoading != null && isLoading) {
            onRefreshed();
        }
    }

    public void onRefreshed() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WAppContMsgBean bean){
        LogUtil.e("WAppIntroV3Fragment: " + bean.getmContType());
        if(bean.getmContType() == 1){
            // An event that arrives before onActivityCreated has set activity is dropped.
            if(activity == null) return;
            activity.refreshActionButtons();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so events arrive only while the fragment is
        // started.
        EventBusManager.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusManager.getDefault().unregister(this);
    }
}
