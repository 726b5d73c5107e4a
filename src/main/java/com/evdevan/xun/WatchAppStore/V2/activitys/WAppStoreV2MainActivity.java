/*
 * Runs the watch app store's main screen. After the store authorisation check for the focused
 * watch passes, it fills a ViewPager with either one recommend page or recommend and mine pages
 * with their own tab buttons. onCreate picks the layout from whether the configured store platform
 * is "android", reads the focus watch, sets up the toolbar, subscribes to "connect" events, and
 * then calls checkAppStoreAuth, the only caller of initPageData. Pages, the update red dot and the
 * update-list refresh start only once authorisation passes or the admin accepts the dialog.
 * Install-list change events refresh the update list again.
 */
package com.evdevan.xun.WatchAppStore.V2.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kwad.sdk.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.WatchAppStore.V2.fragments.WAppMainRotsFragment;
import com.evdevan.xun.WatchAppStore.V2.fragments.WAppMeV2Fragment;
import com.evdevan.xun.WatchAppStore.V2.fragments.WAppRecommonV2Fragment;
import com.evdevan.xun.WatchAppStore.adapters.MainPagerAdapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppReddot;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.databinding.ActivityWatchAppV2MainBinding;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WAppStoreV2MainActivity extends NormalAppCompatActivity {

    ActivityWatchAppV2MainBinding binding;

    private WatchData focusWatch;

    /**
     * Set in onCreate before initPageData can run; true whenever the configured platform is
     * anything but "android", which selects the single-page layout.
     */
    boolean platformNotAndroid = false;


    private void loadFocusWatch() {
        focusWatch = getMyApp().getCurUser().getFocusWatch();
    }
    /**
     * Only the install-list change event name triggers a refresh; other "connect" events are
     * ignored.
     */
    private void onAppListChanged(ConnectEvent intent) {

        if ("com.evdevan.xun.action.install.applist.change".equals(intent.getEventName())) {
            AppStoreHelper.refreshUpdateList(this, getMyApp(), getMyApp().getCurUser().getFocusWatch(), true);
        }
    }

    /**
     * Skips the request when there is no net service. The first argument is whether the stored
     * dev_server_flag is above 0.
     */
    private void requestReddot() {
        if(getMyApp().getNetService() != null) {
            AppStoreHelper.requestRedDot(
                    getMyApp().getIntValue("dev_server_flag", 0) > 0,
                    getMyApp().getCurUser().getFocusWatch(),
                    getMyApp().getNetService().getSid(),
                    getMyApp().getToken(),
                    new Callback<WAppReddot>() {
                        @Override
                        public void onResponse(Call<WAppReddot> call, Response<WAppReddot> response) {
                            LogUtil.e("wAppStoreActivity has reddot info");
                            WAppReddot reddot = response.body();
                            // A missing body or PL leaves the red dot as it was, and so does a
                            // failure. Otherwise the dot shows only when getHasupdate is above 0.
                            if (reddot == null || reddot.getPL() == null) return;

                            if(reddot.getPL() != null && reddot.getPL().getHasupdate() > 0) {
                                binding.redDot.setVisibility(View.VISIBLE);
                            }
                            else {
                                binding.redDot.setVisibility(View.GONE);
                            }

                        }
                        @Override
                        public void onFailure(Call<WAppReddot> call, Throwable t) {

                        }
                    });
        }
    }

    private void initAppListChangeReceiver() {
        // The observer is tied to this activity as its lifecycle owner.
        LiveEventBus.get("connect", ConnectEvent.class)
                .observe(this, (intent) -> {
                    onAppListChanged(intent);
                });
    }
    private void initPageData() {
        // The single-page layout hides the tab bar and sets no tab listeners. It also sends no
        // red-dot request.
        if(platformNotAndroid) {
            binding.tabLayout.setVisibility(View.GONE);

            List<Fragment> data = new ArrayList<>();
            String[] tabs = {getString(R.string.y2023_wapp_storeV2_tab_recommend)};
            data.add(new WAppMainRotsFragment());
            MainPagerAdapter trafficAdapter = new MainPagerAdapter(getSupportFragmentManager(), data, tabs);
            binding.viewPager.setAdapter(trafficAdapter);

        }
        else {
            binding.tabLayout.setVisibility(View.VISIBLE);
            List<Fragment> data = new ArrayList<>();
            String[] tabs = {getString(R.string.y2023_wapp_storeV2_tab_recommend), getString(R.string.y2023_wapp_storeV2_tab_mine)};
            // Fragment order must match the setCurrentItem indices 0 and 1 used by the tab
            // listeners below.
            data.add(new WAppRecommonV2Fragment());
            data.add(new WAppMeV2Fragment());
            MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), data, tabs);
            binding.viewPager.setAdapter(adapter);

            //应用更新红点
            requestReddot();

            // tab 切换
            binding.tabRecommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //baidu
                    BaiDuStatCollect.onBaiDuStatHandlerById(WAppStoreV2MainActivity.this, 160);
                    // The tab colours are switched by hand in each click so the selected tab shows
                    // black and the other dark gray.
                    binding.tabRecommend.setTextColor(getResources().getColor(R.color.black));
                    binding.tabMine.setTextColor(getResources().getColor(R.color.darkgray));
                    binding.viewPager.setCurrentItem(0);
                }
            });
            binding.tabMine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //baidu
                    BaiDuStatCollect.onBaiDuStatHandlerById(WAppStoreV2MainActivity.this, 172);
                    binding.tabRecommend.setTextColor(getResources().getColor(R.color.darkgray));
                    binding.tabMine.setTextColor(getResources().getColor(R.color.black));
                    binding.viewPager.setCurrentItem(1);
                }
            });


        }

        // Runs for both layouts once the pages are set.
        AppStoreHelper.refreshUpdateList(this, getMyApp(), getMyApp().getCurUser().getFocusWatch(), true);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_watch_app_v2_main);

        //状态栏颜色
        StatusBarUtil.changeStatusBarColor(WAppStoreV2MainActivity.this,getResources().getColor(R.color.statusBarColor));
        // Any platform value other than exactly "android", including a different case, counts as
        // non-Android.
        platformNotAndroid = !getMyApp().getCurWatchConfigData().getSwitch_app_store_plat().equals("android");

        loadFocusWatch();

        initView();

        initAppListChangeReceiver();

        // Called last, because its callback may call initPageData, which needs the binding and
        // platformNotAndroid already set.
        checkAppStoreAuth();
    }

    private void initView() {
        // toolbar
        binding.toolbar.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaiDuStatCollect.onBaiDuStatHandlerById(WAppStoreV2MainActivity.this, 165);
                finish();
            }
        });
        // toolbar-right
        binding.toolbar.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the focus watch's EID, which WAppSettingV2Activity uses to look up its
                // watch.
                Intent intent  = new Intent(WAppStoreV2MainActivity.this, WAppSettingV2Activity.class);
                intent.putExtra("EID",focusWatch.getEid());
                startActivity(intent);
            }
        });

        binding.toolbar.title.setText(getString(R.string.y2023_title_app));

        //设置应用管理 是否显示
        if(!getMyApp().getCurUser().isMeAdminByWatch(getMyApp().getCurUser().getFocusWatch())) {
            binding.toolbar.rightButton.setVisibility(View.GONE);
        }
        else {
            binding.toolbar.rightButton.setVisibility(View.VISIBLE);
            //设置图标
            binding.toolbar.rightButton.setBackgroundResource(R.drawable.y2023_icon_setting_common);
        }
    }

    private void checkAppStoreAuth() {
        // Without a connected net service, only a network-error toast appears and the pager stays
        // without pages.
        if(getMyApp().getNetService() != null && getMyApp().getNetService().isConnected()) {
            PersonalAuth.getAuthResultFromCloud(
                    getMyApp().getCurUser().getFocusWatch().getEid(),
                    "appstore",
                    getMyApp(),
                    new PersonalAuth.AuthResultListener() {
                        @Override
                        public void onResult(int result, String msg) {

                            // The callback's result and msg are not read; the decision rests on
                            // isAppStoreAuthorised after the cloud fetch. If authorised, the pages
                            // load. An unauthorised admin gets a dialog where code 1 loads the
                            // pages and any other code closes the screen. A non-admin gets a
                            // notice dialog, and the pages are not loaded.
                            if(!PersonalAuth.isAppStoreAuthorised(getMyApp(), getMyApp().getCurUser().getFocusWatch().getEid()))
                            {
                                if(getMyApp().isMeAdmin(getMyApp().getCurUser().getFocusWatch()))
                                {
                                    PersonalAuth.showAppStoreAuthorisedDialog(
                                            WAppStoreV2MainActivity.this,
                                            getMyApp(),
                                            getMyApp().getCurUser().getEid(),
                                            getMyApp().getCurUser().getFocusWatch().getEid(),
                                            new PersonalAuth.DialogClickListener() {
                                                @Override
                                                public void onClick(int code) {
                                                    if(code == 1)
                                                        initPageData();
                                                    else
                                                        finish();
                                                }
                                            });
                                } else {
                                    PersonalAuth.showAppStoreAuthorisedNotAdminDialog(WAppStoreV2MainActivity.this, getMyApp());
                                }
                            } else {
                                initPageData();
                            }
                        }
                    });
        }
        else {
            ToastUtil3.E(WAppStoreV2MainActivity.this,getString(R.string.net_error), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
