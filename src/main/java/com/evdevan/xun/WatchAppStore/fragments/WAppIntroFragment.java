/*
 * Shows the introduction tab of an app detail screen: the shared app card header with screenshots,
 * the description, function text and version, plus links to the user guide, privacy policy,
 * feedback page and permission details. Everything is read from the hosting WAppDetailActivity's
 * getAppInfo(), and nothing is fetched here. onCreateView builds the views, then onActivityCreated
 * stores the activity and application and calls bindData before initListener. While started, the
 * fragment listens on the event bus and refreshes the download buttons and card status for content
 * type 1.
 */
package com.evdevan.xun.WatchAppStore.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.welderex.wear.EventBusManager;
import com.welderex.wear.Subscribe;
import com.welderex.wear.AppDetailHeaderHolder;
import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.DomainConfig;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.activitys.WAppDetailActivity;
import com.evdevan.xun.WatchAppStore.activitys.WAppPerssionDescActivity;
import com.evdevan.xun.WatchAppStore.adapters.WAppDetailIconAdapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppContMsgBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.activitys.HelpWebActivity;
import com.evdevan.xun.feedback.WebJsBridge2Activity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import org.greenrobot.eventbus.ThreadMode;

public class WAppIntroFragment extends Fragment implements View.OnClickListener {
    private AppDetailHeaderHolder headerHolder;
    private TextView descriptionText;
    private TextView functionText;
    private TextView versionText;
    private BorderTextView actionButton;
    private BorderTextView hideButton;
    private WAppDetailIconAdapter iconAdapter;
    private WAppDetailActivity detailActivity;
    private String[] pageUrls = new String[0];
    private LinearLayout permissionLayout;
    private LinearLayout userPolicyLayout;
    private TextView userGuideText;
    private TextView privacyText;
    private LinearLayout adviceLayout;
    private BralalorApp app;

    private void initView(View view) {
        headerHolder = new AppDetailHeaderHolder(view.findViewById(R.id.rl_app_detail_header));
        descriptionText = (TextView) view.findViewById(R.id.tv_app_detail);
        functionText = (TextView) view.findViewById(R.id.tv_app_richtext);
        versionText = (TextView) view.findViewById(R.id.tv_app_version);
        actionButton = (BorderTextView) view.findViewById(R.id.tv_app_pop_down);
        hideButton = (BorderTextView) view.findViewById(R.id.tv_app_hide);
        userGuideText = (TextView) view.findViewById(R.id.tv_user_guide);
        privacyText = (TextView) view.findViewById(R.id.tv_privacy_policy);
        userPolicyLayout = view.findViewById(R.id.ll_user_policy);
        adviceLayout = view.findViewById(R.id.ll_suggest);
        permissionLayout = view.findViewById(R.id.ll_access_permission_layout);
        // Intro tab highlighted and comment tab black, the mirror of WAppCommFragment's header
        // colors.
        headerHolder.getIntroTab().setTextColor(Color.parseColor("#FF5A00"));
        headerHolder.getCommentTab().setTextColor(Color.parseColor("#000000"));
        headerHolder.getWriteCommentButton().setTextColor(Color.parseColor("#000000"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(detailActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Starts with the empty array; bindData supplies the URLs.
        iconAdapter = new WAppDetailIconAdapter(getContext(), pageUrls);
        headerHolder.getPageList().setLayoutManager(layoutManager);
        headerHolder.getPageList().setAdapter(iconAdapter);
    }

    /**
     * Re-reads the app info for both buttons and the status text; used by bindData and by onEvent.
     */
    private void updateHeaderState() {
        AppStoreHelper.updateDownloadViews(getContext(),
                actionButton, hideButton, detailActivity.getAppInfo(), "0");
        AppStoreHelper.updateCardStatusText(getContext(), headerHolder,
                detailActivity.getAppInfo());
    }

    /**
     * Requires detailActivity, set just before in onActivityCreated, and a non-null app info,
     * which it dereferences directly.
     */
    private void bindData() {
        AppStoreHelper.bindAppCard(getContext(), headerHolder,
                detailActivity.getAppInfo());
        updateHeaderState();
        descriptionText.setText(detailActivity.getAppInfo().getDescription());
        functionText.setText(detailActivity.getAppInfo().getFunction());
        versionText.setText(getString(R.string.detail_version,
                detailActivity.getAppInfo().getVersion()));
        pageUrls = detailActivity.getAppInfo().getPage();
        // A null page array is replaced by an empty one, so the adapter always receives an array.
        iconAdapter.setData(pageUrls == null ? new String[0] : pageUrls);
        iconAdapter.notifyDataSetChanged();
        // The guide and privacy row is shown only when both URLs are non-empty; if either is
        // empty, both links are hidden together.
        if (TextUtils.isEmpty(detailActivity.getAppInfo().getUserUrl())
                || TextUtils.isEmpty(detailActivity.getAppInfo().getPrivacyUrl())) {
            userPolicyLayout.setVisibility(View.GONE);
        } else {
            userPolicyLayout.setVisibility(View.VISIBLE);
        }
        // The permission row is hidden when the list is null or empty, which also keeps its click
        // listener out of reach.
        if (detailActivity.getAppInfo().getPermissions() == null
                || detailActivity.getAppInfo().getPermissions().size() <= 0) {
            permissionLayout.setVisibility(View.GONE);
        } else {
            permissionLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both fields must be set here before bindData and initListener, which read them.
        detailActivity = (WAppDetailActivity) getActivity();
        app = (BralalorApp) getActivity().getApplication();
        bindData();
        initListener();
    }

    /**
     * Same comment-status rule as WAppCommFragment: statuses 0 and 1 enable write-comment, others
     * clear its listener. Here the comment tab, not the intro tab, is routed to this fragment's
     * onClick.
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
        headerHolder.getCommentTab().setOnClickListener(this);
        actionButton.setOnClickListener(new View.OnClickListener() {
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
                // Non-admins of the current watch only get a toast; visibility stays unchanged.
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
                    // Any nonzero hidden value becomes 0.
                    appInfoSnapShot.hidden = 0;
                }
                // The snapshot is updated before startAppDownload receives it with the flag true.
                AppStoreHelper.startAppDownload(app, getContext(),
                        detailActivity.getWatchId(), appInfoSnapShot, true);
            }
        });
        userGuideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WAppInfoSnapShot appInfoSnapShot = detailActivity.getAppInfo();
                // Both policy links open HelpWebActivity with the URL under the help_url extra;
                // they differ only in which URL is read.
                Intent intent = new Intent(detailActivity, HelpWebActivity.class);
                intent.putExtra("help_url", appInfoSnapShot.getUserUrl());
                startActivity(intent);
            }
        });
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WAppInfoSnapShot appInfoSnapShot = detailActivity.getAppInfo();
                Intent intent = new Intent(detailActivity, HelpWebActivity.class);
                intent.putExtra("help_url", appInfoSnapShot.getPrivacyUrl());
                startActivity(intent);
            }
        });
        adviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WebJsBridge2Activity.class);
                // The feedback page address is the help-center domain from DomainConfig with
                // /advice/index.html appended.
                intent.putExtra("targetUrl",
                        DomainConfig.getInstance().getXunDomainHelpCenter() + "/advice/index.html");
                intent.putExtra("ua_mitu", true);
                intent.putExtra("entry", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        permissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WAppPerssionDescActivity.class);
                // The whole app info goes to the permission screen under app_detail_info, so its
                // type must be one that Intent extras accept.
                intent.putExtra("app_detail_info", detailActivity.getAppInfo());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Index 1 for the introduction view and 2 for write-comment; other IDs are ignored.
        switch (v.getId()) {
            case R.id.tv_app_introduction:
                detailActivity.selectTab(1);
                break;
            case R.id.tv_write_comm:
                detailActivity.selectTab(2);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_app_detail_into, container, false);
        // Only the views are built here; data binding waits for onActivityCreated, once the host
        // activity is stored.
        initView(view);
        return view;
    }

    /**
     * Main-thread delivery; only content type 1 triggers a refresh, and other types are just
     * logged.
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
     * Same dimmed, non-clickable already-commented state as WAppCommFragment.resetCommentButton,
     * but with no reload, since this tab has no comment list.
     */
    public void disableCommentButton() {
        headerHolder.getWriteCommentButton().setText(getContext().getString(R.string.alreadygrad));
        headerHolder.getWriteCommentButton().setTextColor(Color.parseColor("#4D0D0D0D"));
        headerHolder.getWriteCommentButton().setOnClickListener(null);
    }
}
