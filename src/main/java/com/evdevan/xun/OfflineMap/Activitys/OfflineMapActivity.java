/*
 * Hosts the offline map screen as two pages in a ViewPager: page 0 is LoadManagerFragment and page
 * 1 is CityListFragment, and both get the same map type and city. onCreate must run initData
 * first, which reads the map type, resolves the city and obtains the OfflineMapManagerWrapper for
 * that type. Then initView builds the fragments from those values, and bindListeners wires views
 * that initView found. Tabs switch pages, page changes move the checked tab background, and the
 * add-city icon opens SearchCityActivity with the same map type. The wrapper for the chosen type
 * is released in onDestroy.
 */
package com.evdevan.xun.OfflineMap.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welderex.wear.CalendarScheduleRequest;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.OfflineMapManagerWrapper;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.OfflineMap.fragments.CityListFragment;
import com.evdevan.xun.OfflineMap.fragments.LoadManagerFragment;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;

public class OfflineMapActivity extends NormalActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private LoadingDialog2 loadingDialog;
    private ViewPager viewPager;
    private TextView loadTab;
    private TextView cityTab;
    private TextView loadTabView;
    private TextView cityTabView;
    // 1: AMap offline data, 2: Baidu offline data
    private int mapType = 1;
    /**
     * Empty until initData fills it; both fragments receive it, so initData has to run before
     * initView.
     */
    private String city = "";

    private void initView() {
        loadingDialog = new LoadingDialog2(this, R.style.dialog, null);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        loadTab = (TextView) findViewById(R.id.text_load);
        cityTab = (TextView) findViewById(R.id.text_city);
        ArrayList<Fragment> list = new ArrayList<>();
        // List order fixes the page indices: 0 is the loaded-maps page and 1 is the city list,
        // matching onClick and onPageSelected.
        list.add(LoadManagerFragment.newInstance(mapType,city));
        list.add(CityListFragment.newInstance(mapType,city));
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        CalendarScheduleRequest.setTitle(loadingDialog, getString(R.string.offline_map));
    }

    private void initData() {
        // A missing extra gives type 1.
        mapType = getIntent().getIntExtra("offline_map_type", 1);
        BralalorApp app = (BralalorApp) getApplication();
        // Picks the city from the focused watch's current location first, then from the user's own
        // location, and falls back to the default city string when there is no user or neither
        // location is set.
        if(app.getCurUser()!=null && app.getCurUser().getFocusWatch()!=null&&app.getCurUser().getFocusWatch().getCurLocation()!=null){
            city = app.getCurUser().getFocusWatch().getCurLocation().getCity();
        }else if(app.getCurUser()!=null && app.getCurUser().getLocation()!=null){
            city = app.getCurUser().getLocation().getCity();
        }else {
            city = getString(R.string.default_city);
        }
        // Any type other than 1 is treated as type 2, e.g. an extra of 3 still obtains the type 2
        // wrapper; the returned instance is not kept here.
        if(mapType == 1){
            OfflineMapManagerWrapper.getInstance(this,1);
        }else{
            OfflineMapManagerWrapper.getInstance(this,2);
        }
    }

    private void bindListeners() {
        loadTab.setOnClickListener(this);
        cityTab.setOnClickListener(this);
        loadTabView = (TextView) findViewById(R.id.text_load);
        cityTabView = (TextView) findViewById(R.id.text_city);
        loadTabView.setOnClickListener(this);
        cityTabView.setOnClickListener(this);
        findViewById(R.id.icon_add_city).setOnClickListener(this);
        findViewById(R.id.text_back).setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_load:
                viewPager.setCurrentItem(0);
                break;
            case R.id.text_city:
                viewPager.setCurrentItem(1);
                break;
            case R.id.icon_add_city:
                Intent intent = new Intent(this,SearchCityActivity.class);
                intent.putExtra("offline_map_type",mapType);
                startActivity(intent);
                break;
            case R.id.text_back:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_map);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.top_bar_gray));
        initData();
        initView();
        bindListeners();
        // Dismisses the loading dialog 1200 ms after creation, the same delay the two fragments
        // wait before loading their lists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                CalendarScheduleRequest.dismissDialog(loadingDialog);
            }
        }, 1200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CalendarScheduleRequest.dismissDialog(loadingDialog);
        // Cleared after dismissal so the activity no longer holds the dialog.
        loadingDialog = null;
        // Uses the same rule as initData, so the wrapper released is the one obtained for this
        // screen's type.
        if(mapType == 1){
            OfflineMapManagerWrapper.getInstance(this,1).release();
        }else{
            OfflineMapManagerWrapper.getInstance(this,2).release();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 marks the load tab as checked; every other position marks the city tab and clears
        // the load tab's background.
        if(position == 0){
            loadTabView.setBackground(getResources().getDrawable(R.drawable.offline_map_tab_checked));
            cityTabView.setBackground(null);
        }else{
            cityTabView.setBackground(getResources().getDrawable(R.drawable.offline_map_tab_checked));
            loadTabView.setBackground(null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Serves the fragments from the list it was given, so the page count and order are exactly
     * those of that list.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm,ArrayList<Fragment> list) {
            super(fm);
            fragments = list;
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
