/*
 * Drives the app store screen: a banner carousel loaded from the server, three AppListFragment
 * tabs in a ViewPager, and the list of apps installed on the focused watch, which is pushed to
 * every tab. onCreate runs initView before initData and reqInstalledAppList because their
 * callbacks write into the lists and fragments initView creates, and reqInstalledAppList reads
 * watchData set by initData. A connect event reporting an install-list change triggers a refetch.
 * Results from the detail screen go to the selected tab's fragment, by app id for banner launches
 * or by position otherwise.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.activitys.AppStoreSettingActivity;
import com.evdevan.xun.adapter.FragmentAdapter;
import com.evdevan.xun.beans.BannerBean;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.fragment.AppListFragment;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AppStoreUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppStoreActivity extends NormalAppCompatActivity{

    /**
     * Parallel to banners: both are filled in the same loop, so carousel index i matches
     * banners.get(i) in the click handler.
     */
    private ArrayList<String> bannerUrls;
    private Banner banner;
    private BralalorApp app;
    private TextView titleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageButton backButton;
    private ImageButton settingButton;
    private FragmentAdapter adapter;
    private NetService netService;
    private WatchData watchData;
    private ArrayList<BannerBean> banners;
    private AppListFragment firstListFragment;
    private AppListFragment secondListFragment;
    private AppListFragment thirdListFragment;
    /**
     * Selected tab, 0 to 2, kept current by the tab listener and read in onActivityResult to pick
     * the fragment.
     */
    private int currentTab=0;
    /**
     * Starts empty so getInstalledApps has a list before the first fetch completes; each
     * successful fetch assigns a new list rather than changing this one.
     */
    private ArrayList<WatchAppBean> installedApps= new ArrayList<>();

    private void initData() {
        watchData = app.getCurUser().getFocusWatch();
        netService = app.getNetService();
        // finish() only schedules closing; after this return onCreate still runs the later init
        // steps.
        if (netService==null){
            finish();
            return;
        }
        // The response is parsed as a JSON object whose PL array holds one entry per banner;
        // absent keys become empty strings or 0 through optString and optInt.
        AppStoreUtils.getAppStoreBanners(watchData,netService.aesKey,app.getToken(),new AppStoreUtils.OperationCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray PL = jsonObject.getJSONArray("PL");
                    for (int j = 0; j < PL.length(); j++) {
                        JSONObject object = PL.getJSONObject(j);

                        bannerUrls.add(object.optString("bannerUrl"));
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.setIcon(object.optString("icon"));
                        bannerBean.setVersion_code(object.optInt("version_code"));
                        bannerBean.setBannerUrl(object.optString("bannerUrl"));
                        bannerBean.setDescription(object.optString("description"));
                        bannerBean.setInstall_num(object.optInt("install_num"));
                        bannerBean.setType(object.optInt("type"));
                        bannerBean.setVersion(object.optString("version"));
                        bannerBean.setShowNum(object.optInt("showNum"));
                        bannerBean.setSize(object.optInt("size"));
                        bannerBean.setName(object.optString("name"));
                        bannerBean.setDownload_url(object.optString("download_url"));
                        bannerBean.setApp_id(object.optString("app_id"));
                        bannerBean.setMd5(object.optString("md5"));
                        banners.add(bannerBean);
                    }

                    // Posting through runOnUiThread keeps the carousel update on the UI thread
                    // whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            banner.setImages(bannerUrls);
                            banner.start();
                        }
                    });

                } catch (Exception e) {
                    // A malformed response is only logged, and the carousel gets no images.
                    e.printStackTrace();
                }
            }

            // Failures are ignored; the carousel stays empty.
            @Override
            public void onFail(String errMsg) {

            }
        });
    }

    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppStoreActivity.this, AppStoreSettingActivity.class));
            }
        });
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                // Install status is always looked up in the first tab's fragment, whichever tab is
                // showing.
                BannerBean bannerBean = banners.get(i);
                Intent intent = new Intent(AppStoreActivity.this, AppDetailNewActivity.class);
                int appStatus=firstListFragment.findAppStatus(bannerBean.getApp_id());
                //传递状态
                intent.putExtra("app_id",bannerBean.getApp_id());
                intent.putExtra("status", appStatus);
                intent.putExtra("icon",bannerBean.getIcon());
                intent.putExtra("name",bannerBean.getName());
                intent.putExtra("version",bannerBean.getVersion());
                intent.putExtra("install_num",bannerBean.getInstall_num());
                intent.putExtra("position",i);
                // way 1 tags a banner launch; with request code 0, onActivityResult reads it back
                // to choose handleAppId over handleItemClick.
                intent.putExtra("way",1);
                startActivityForResult(intent,0);
            }
        });
    }
    private void initReceiver(){
        // Observation is bound to this activity's lifecycle, and only the install-list-change
        // event name causes a refetch.
        LiveEventBus
                .get("connect", ConnectEvent.class)
                .observe(this, connectEvent -> {
                    if("com.evdevan.xun.action.install.applist.change".equals(connectEvent.getEventName())){
                        reqInstalledAppList();
                    }
                });

    }

    private void initView() {
        app = (BralalorApp) getApplication();
        backButton = findViewById(R.id.iv_back);
        settingButton = findViewById(R.id.iv_setting);
        banner = findViewById(R.id.banner);
        titleView = findViewById(R.id.tv_title);
        tabLayout = findViewById(R.id.tabs_layout);
        viewPager = findViewById(R.id.vp);
        titleView.setText(R.string.app_store);
        settingButton.setVisibility(View.VISIBLE);
        settingButton.setBackgroundResource(R.mipmap.app_store_setting);

        // Created here, before initData, whose success callback appends to both lists; the
        // carousel settings that follow cycle images every 3000 ms.
        bannerUrls = new ArrayList<>();
        banners = new ArrayList<>();
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);



        FragmentManager fm = getSupportFragmentManager();
        ArrayList<Fragment> list = new ArrayList<>();
        ArrayList<String> titles= new ArrayList<>();

        // Fragments get arguments 0, 1 and 2 in the same order as the titles below, so tab index,
        // page index and fragment field line up; refreshOtherTabs and onActivityResult rely on
        // that order.
        firstListFragment= AppListFragment.newInstance(0);
        secondListFragment= AppListFragment.newInstance(1);
        thirdListFragment= AppListFragment.newInstance(2);

        list.add(firstListFragment);
        list.add(secondListFragment);
        list.add(thirdListFragment);

        titles.add(getString(R.string.new_apps));
        titles.add(getString(R.string.recommend_apps));
        titles.add(getString(R.string.all_apps));

        // Tab taps set currentTab and move the pager; the page change listener below does the
        // reverse, moving the tab indicator when the user swipes.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab=tab.getPosition();
                viewPager.setCurrentItem(currentTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        TabLayout.TabLayoutOnPageChangeListener tabListener =  new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(tabListener);
        adapter = new FragmentAdapter(fm, list, titles);
        viewPager.setAdapter(adapter);
        // Builds the tabs from the adapter's titles.
        tabLayout.setTabsFromPagerAdapter(adapter);
    }

    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Skips loading once the activity is destroyed, since the carousel can still request
            // images then and Glide cannot start a load for a destroyed activity.
            if (!isDestroyed()){
                Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_store_activity);
        initView();
        initData();
        initReceiver();
        initListener();
        reqInstalledAppList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Autoplay starts here and stops in onStop, so the carousel cycles only while the screen is
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 开始轮播
        banner.startAutoPlay();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 结束轮播
        banner.stopAutoPlay();

    }

    public void reqInstalledAppList(){
        // Needs watchData from initData. The response is parsed as a JSON array, converted by
        // WatchAppBean.toWatchAppList, and the same list is given to all three fragments; a parse
        // failure keeps the previous list.
        AppStoreUtils.getInstance(AppStoreActivity.this).getInstalledAppList(watchData.getEid(), app,app.getToken(),new AppStoreUtils.OperationCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    net.minidev.json.JSONArray jsonArray= (net.minidev.json.JSONArray) net.minidev.json.JSONValue.parse(response);
                    installedApps=WatchAppBean.toWatchAppList(jsonArray);
                    firstListFragment.refreshAppList(installedApps);
                    secondListFragment.refreshAppList(installedApps);
                    thirdListFragment.refreshAppList(installedApps);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(String errMsg) {

            }
        });
    }

    /**
     * Returns the field itself, so callers see whichever list the latest successful fetch
     * assigned.
     */
    public ArrayList<WatchAppBean> getInstalledApps(){
        return installedApps;
    }

    public void filterApps(String key){
        // Only the first tab's fragment receives the key.
        firstListFragment.handleAppId(key);
    }

    /**
     * index is the tab whose data changed; the other two reload, and values outside 0 to 2 do
     * nothing. Example: index 1 reloads tabs 0 and 2.
     */
    public void refreshOtherTabs(int index){
       if (index==0){
           secondListFragment.loadAppList();
           thirdListFragment.loadAppList();
       }else if (index==1){
           firstListFragment.loadAppList();
           thirdListFragment.loadAppList();
       }else if (index==2){
           firstListFragment.loadAppList();
           secondListFragment.loadAppList();
       }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request code 0 with RESULT_OK; missing position and way extras default to
        // 0, which routes to handleItemClick.
        if(requestCode==0 && resultCode==RESULT_OK){
            int position=data.getIntExtra("position",0);
            int way=data.getIntExtra("way",0);
            String appid=data.getStringExtra("app_id");
            // way 1 marks a banner launch, which carries app_id; other launches identify the item
            // by its position in the current tab.
            if (way==1){
                if (currentTab==0){
                    firstListFragment.handleAppId(appid);
                }else if (currentTab==1){
                    secondListFragment.handleAppId(appid);
                }else if (currentTab==2){
                    thirdListFragment.handleAppId(appid);
                }
            }else {
                if (currentTab==0){
                    firstListFragment.handleItemClick(position);
                }else if (currentTab==1){
                    secondListFragment.handleItemClick(position);
                }else if (currentTab==2){
                    thirdListFragment.handleItemClick(position);
                }

            }


        }

    }
}
