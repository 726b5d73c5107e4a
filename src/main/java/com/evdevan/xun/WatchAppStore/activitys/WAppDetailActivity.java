/*
 * Hosts the detail pages of one watch app in a ViewPager: introduction at index 0, comments at 1
 * and score at 2. onCreate reads the app snapshot and the watch, looked up by the EID extra, from
 * the intent, then builds the pages. It exposes the snapshot, the watch and page selection through
 * public methods, several of which only forward to one another. When a comment or score goes
 * through, onCommentSubmitted marks the snapshot as commented and updates the intro and comment
 * pages' buttons. While alive, it refreshes the update list on installed-app changes.
 */
package com.evdevan.xun.WatchAppStore.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.welderex.wear.AppStoreHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.fragments.WAppCommFragment;
import com.evdevan.xun.WatchAppStore.fragments.WAppIntroFragment;
import com.evdevan.xun.WatchAppStore.fragments.WAppScoreFragment;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.adapter.FragmentAdapter2;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class WAppDetailActivity extends NormalAppCompatActivity implements View.OnClickListener {

    private WAppInfoSnapShot appInfo;
    private WatchData watchData;

    private ImageButton backButton;
    private TextView titleText;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private FragmentAdapter2 adapter;
    private WAppIntroFragment introFragment;
    private WAppCommFragment commFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wapp_detail_activity);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(2131099697));
        // initData creates the fragments list that initView fills, so these two calls cannot be
        // swapped.
        initData();
        initView();
        initListener();
        observeConnectEvents();
    }

    private void initListener() {
        backButton.setOnClickListener(this);
    }

    private void initView() {
        backButton = findViewById(R.id.return_button);
        titleText = findViewById(R.id.detail_appInfo);
        viewPager = findViewById(R.id.app_detail_viewpager);

        titleText.setText(R.string.wapp_introduce);
        FragmentManager fm = getSupportFragmentManager();
        // The intro and comment pages are kept in fields because onCommentSubmitted calls them
        // directly; the score page is reached only through the list.
        introFragment = new WAppIntroFragment();
        commFragment = new WAppCommFragment();
        fragments.add(introFragment);
        fragments.add(commFragment);
        fragments.add(new WAppScoreFragment());
        adapter = new FragmentAdapter2(fm, fragments, null);
        viewPager.setAdapter(adapter);
    }

    private void initData() {
        fragments = new ArrayList<>();
        Intent intent = getIntent();
        appInfo = intent.getParcelableExtra("app_detail_info");
        String eid = intent.getStringExtra("EID");
        BralalorApp app = this.getMyApp();
        // The watch is the one whose EID came with the intent, looked up among the current user's
        // watches, not read from the focused watch.
        watchData = app.getCurUser().queryWatchDataByEid(eid);
    }

    private void onConnectEvent(ConnectEvent connectEvent){
        String eventName = connectEvent.getEventName();
        // Only the installed-app-list change action refreshes the update list for this screen's
        // watch; other connect events are ignored.
        if("com.evdevan.xun.action.install.applist.change".equals(eventName)){
            //应用连接广播
            AppStoreHelper.refreshUpdateList(WAppDetailActivity.this,getMyApp(),watchData,true);
        }
    }

    /*
    *1、注册应用状态广播
    * */
    private void observeConnectEvents(){
        // Observing with this activity as lifecycle owner ties the subscription to its lifecycle,
        // so onConnectEvent stops being called once it is destroyed.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, this::onConnectEvent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The extra only adds a start of the main screen after the inherited back handling; with
        // needBackToMain absent or false this is a plain back.
        if (this.getIntent().getBooleanExtra("needBackToMain", false)) {
            getMyApp().startMainActivity(WAppDetailActivity.this, "100003");
            finish();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.return_button:
                // With needBackToMain true, the main screen is started with "100003" before this
                // screen closes; otherwise the screen just closes.
                if (this.getIntent().getBooleanExtra("needBackToMain", false)) {
                    getMyApp().startMainActivity(WAppDetailActivity.this, "100003");
                }
                finish();
                break;
            default:
                break;
        }
    }

    public WAppInfoSnapShot getAppInfo() {
        return appInfo;
    }

    public WatchData getWatchData() {
        return watchData;
    }

    /**
     * Sets comment_flag to 1 on the snapshot held here, then updates both pages' buttons. It
     * relies on initView having already created introFragment and commFragment.
     */
    public void onCommentSubmitted() {
        if (appInfo != null) {
            appInfo.setComment_flag(1);
        }
        introFragment.disableCommentButton();
        commFragment.resetCommentButton();
    }

    /**
     * index follows the order pages were added in initView: 0 intro, 1 comments, 2 score.
     */
    public void selectPage(int index) {
        viewPager.setCurrentItem(index);
    }

    /** getAppInfo under the score page's name. */
    public WAppInfoSnapShot getAppDetail() {
        return getAppInfo();
    }

    /** getWatchData under the intro and comment pages' name. */
    public WatchData getWatchId() {
        return getWatchData();
    }

    /**
     * selectTab and setCurrentPage only forward to selectPage, so a change of page behaviour
     * belongs there alone.
     */
    public void selectTab(int index) {
        selectPage(index);
    }

    public void setCurrentPage(int index) {
        selectPage(index);
    }

    /** After the user's score went through: the detail shows it as commented. */
    public void reloadDetail() {
        onCommentSubmitted();
    }
}
