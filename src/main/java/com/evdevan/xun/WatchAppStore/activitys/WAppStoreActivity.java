/*
 * Main screen of the watch app store, with three pages (recommended, subject and mine) in a
 * ViewPager under a custom tab bar. onCreate builds views and listeners first but creates the
 * pages only after the cloud authorization check. If the phone is connected and the store is
 * authorised for the focused watch, initData runs; otherwise an admin is asked to authorise and a
 * non-admin sees a notice. initData and matching "connect" events both refresh the watch's update
 * list. initData also fetches the red dot that shows whether updates exist.
 */
package com.evdevan.xun.WatchAppStore.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.adapters.MainPagerAdapter;
import com.evdevan.xun.WatchAppStore.fragments.WAppAmwayFragment;
import com.evdevan.xun.WatchAppStore.fragments.WAppMineFragment;
import com.evdevan.xun.WatchAppStore.fragments.WAppRecomFragment;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppReddot;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WAppStoreActivity extends NormalAppCompatActivity {
    private BralalorApp app;
    private ImageButton backButton, settingsButton;
    private TextView titleText, recomText, amwayText, mineText;
    private ViewPager viewPager;

    private WAppRecomFragment recomFragment;
    private WAppAmwayFragment amwayFragment;
    private WAppMineFragment mineFragment;

    private View tabBar, recomTab, amwayTab, mineTab, recomIndicator, amwayIndicator, mineIndicator, redDot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wapp_store_activity);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.wapp_bg));
        // initApp must come before initView, which reads app to decide whether the settings button
        // is shown. The authorization check goes last, so its callbacks find the views and
        // listeners already in place.
        initApp();
        initView();
        initListener();
        observeConnectEvents();
        verifyAuthorization();
    }

    private void verifyAuthorization() {
        if (app.getNetService() != null && app.getNetService().isConnected()) {
            // The cloud result is fetched first. The decision inside onResult then reads the
            // authorisation state through isAppStoreAuthorised rather than from the result and
            // name arguments.
            PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(), "appstore", app, new PersonalAuth.AuthResultListener() {
                @Override
                public void onResult(int result, String name) {
                    if (!PersonalAuth.isAppStoreAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
                        // Only an admin of the focused watch gets the dialog that can grant
                        // access: choice 1 builds the pages and any other choice closes the store.
                        // A non-admin gets a notice, and the screen stays without pages.
                        if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                            PersonalAuth.showAppStoreAuthorisedDialog(WAppStoreActivity.this, app, app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(),
                                    new PersonalAuth.DialogClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            if (which == 1) {
                                                initData();
                                            } else {
                                                finish();
                                            }
                                        }
                                    });
                        } else {
                            PersonalAuth.showAppStoreAuthorisedNotAdminDialog(WAppStoreActivity.this, app);
                        }
                    } else {
                        initData();
                    }
                }
            });
        } else {
            // Offline, neither the authorization check nor initData runs, so the pager is left
            // without an adapter.
            ToastUtil3.showToast(this, getString(R.string.wapp_phone_not_connect), Toast.LENGTH_SHORT);
        }
    }

    private void initApp() {
        app = getMyApp();
    }

    private void onConnectEvent(ConnectEvent connectEvent){
        String eventName = connectEvent.getEventName();
        // Only the installed-app-list change action refreshes the focused watch's update list;
        // other connect events are ignored.
        if("com.evdevan.xun.action.install.applist.change".equals(eventName)){
            //应用连接广播
            AppStoreHelper.refreshUpdateList(WAppStoreActivity.this,app,app.getCurUser().getFocusWatch(),true);
        }
    }

    private void loadRedDot() {
        // This needs the network service to exist but does not check that it is connected. The
        // first argument is true when the stored dev_server_flag is above zero.
        if (app.getNetService() != null) {
            AppStoreHelper.requestRedDot(app.getIntValue("dev_server_flag", 0) > 0, app.getCurUser().getFocusWatch(), app.getNetService().getAppStoreApi(), app.getToken(),
                    new Callback<WAppReddot>() {
                        @Override
                        public void onResponse(Call<WAppReddot> call, Response<WAppReddot> response) {
                            LogUtil.e("wAppStoreActivity has reddot info");
                            WAppReddot redDotInfo = response.body();
                            if (redDotInfo == null || redDotInfo.getPL() == null) {
                                return;
                            }
                            // A hasupdate of 1 or more shows the dot and 0 hides it. An empty body
                            // or payload leaves the dot as it was, and failures are silently
                            // ignored.
                            if (redDotInfo.getPL().getHasupdate() > 0) {
                                redDot.setVisibility(View.VISIBLE);
                            } else {
                                redDot.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<WAppReddot> call, Throwable t) {
                        }
                    });
        }
    }

    /**
     * The first text and indicator belong to the selected tab: its text turns blue_normal and its
     * indicator shows, while the other two turn black and hide. Each tab passes its own views
     * first; for example, the amway tab passes amwayText, recomText and mineText.
     */
    private void updateTabStyles(TextView selectedText, TextView otherText1, TextView otherText2,
                                 View selectedIndicator, View otherIndicator1, View otherIndicator2) {
        selectedText.setTextColor(getResources().getColor(R.color.blue_normal));
        otherText1.setTextColor(getResources().getColor(R.color.black));
        otherText2.setTextColor(getResources().getColor(R.color.black));
        selectedIndicator.setVisibility(View.VISIBLE);
        otherIndicator1.setVisibility(View.GONE);
        otherIndicator2.setVisibility(View.GONE);
    }

    /*
     *1、注册应用状态广播
     * */
    private void observeConnectEvents(){
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, this::onConnectEvent);
    }

    private void initData() {
        // tips and fragmentList share one order (index 0 recommended, 1 subject, 2 mine), and the
        // tab listeners' setCurrentItem indices rely on it.
        String[] tips = new String[3];
        List<Fragment> fragmentList = new ArrayList<>();
        tips[0] = getString(R.string.wapp_recom);
        tips[1] = getString(R.string.wapp_subject);
        tips[2] = getString(R.string.wapp_mine);
        recomFragment = new WAppRecomFragment();
        amwayFragment = new WAppAmwayFragment();
        mineFragment = new WAppMineFragment();
        fragmentList.add(recomFragment);
        fragmentList.add(amwayFragment);
        fragmentList.add(mineFragment);
        // The tab bar is made visible only here, together with creating the pages.
        tabBar.setVisibility(View.VISIBLE);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragmentList, tips));
        // With the pages in place, the update list and the red dot are refreshed for the focused
        // watch.
        AppStoreHelper.refreshUpdateList(WAppStoreActivity.this,app,app.getCurUser().getFocusWatch(),true);
        loadRedDot();
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When unauthorised, settings reruns the whole authorization flow instead of
                // opening AppStoreSettingActivity, so an admin can still grant access from here.
                if (!PersonalAuth.isAppStoreAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
                    verifyAuthorization();
                    return;
                }
                startActivity(new Intent(WAppStoreActivity.this, AppStoreSettingActivity.class));
            }
        });
        recomTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab does nothing until the store is authorised for the focused watch.
                // Otherwise it restyles the tabs and moves the pager to its own index.
                if (!PersonalAuth.isAppStoreAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
                    return;
                }
                updateTabStyles(recomText, amwayText, mineText, recomIndicator, amwayIndicator, mineIndicator);
                viewPager.setCurrentItem(0);
            }
        });
        amwayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PersonalAuth.isAppStoreAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
                    return;
                }
                updateTabStyles(amwayText, recomText, mineText, amwayIndicator, recomIndicator, mineIndicator);
                viewPager.setCurrentItem(1);
            }
        });
        mineTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PersonalAuth.isAppStoreAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
                    return;
                }
                updateTabStyles(mineText, amwayText, recomText, mineIndicator, amwayIndicator, recomIndicator);
                viewPager.setCurrentItem(2);
            }
        });
    }

    private void initView() {
        backButton = findViewById(R.id.return_button);
        settingsButton = findViewById(R.id.setting_button);
        titleText = findViewById(R.id.main_appInfo);
        viewPager = findViewById(R.id.main_viewpager);
        titleText.setText(R.string.wapp_store);
        settingsButton.setBackgroundResource(R.drawable.settings_icon_selector);
        // Only a user judged admin of the focused watch by the user object sees the settings
        // button.
        if (app.getCurUser().isMeAdminByWatch(app.getCurUser().getFocusWatch())) {
            settingsButton.setVisibility(View.VISIBLE);
        } else {
            settingsButton.setVisibility(View.GONE);
        }
        tabBar = findViewById(R.id.tab_bar);
        recomTab = findViewById(R.id.tab1);
        amwayTab = findViewById(R.id.tab2);
        mineTab = findViewById(R.id.tab3);
        recomIndicator = findViewById(R.id.tab1_indicator);
        amwayIndicator = findViewById(R.id.tab2_indicator);
        mineIndicator = findViewById(R.id.tab3_indicator);
        // The red dot is shown or hidden only by loadRedDot.
        redDot = findViewById(R.id.ry_dot2);
        recomText = findViewById(R.id.tv_1);
        amwayText = findViewById(R.id.tv_2);
        mineText = findViewById(R.id.tv_3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
