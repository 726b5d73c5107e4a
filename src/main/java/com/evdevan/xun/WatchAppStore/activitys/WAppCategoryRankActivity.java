/*
 * Shows six app categories as swipeable tabs, each page a WAppCategoryFragment built for one
 * category key. The screen opens on the tab named by the "classify_type" intent extra. onCreate
 * binds views with ButterKnife, then runs initData, initView, initListener and selectTab in that
 * order. The fragment list must exist before initView fills it, and the pager needs its adapter
 * before selectTab moves it.
 */
package com.evdevan.xun.WatchAppStore.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.welderex.wear.AppStoreHelper;
import com.evdevan.xun.WatchAppStore.fragments.WAppCategoryFragment;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.adapter.FragmentAdapter2;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class WAppCategoryRankActivity extends NormalAppCompatActivity {

    private FragmentAdapter2 pagerAdapter;
    private List<Fragment> fragments;
    private String classifyType;
    /**
     * These fields are set by the generated binding class, so they must not be private; they stay
     * null until ButterKnife.bind runs.
     */
    @BindView(2131364595)
    ImageButton mBtnBack;
    @BindView(2131369413)
    TextView mTitle;
    @BindView(2131369956)
    ViewPager mViewPagerClassify;
    @BindView(2131362645)
    TabLayout mCategoryTab;


    private void initListener() {
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mTitle.setText(2131886514);

        // Titles and fragments are added in the same category order, so title n labels fragment n;
        // selectTab's indices follow this order too.
        List<String> tabTitle = new ArrayList<>();
        tabTitle.add(AppStoreHelper.getCategoryLabel(this, "learn"));
        tabTitle.add(AppStoreHelper.getCategoryLabel(this, "puzzle"));
        tabTitle.add(AppStoreHelper.getCategoryLabel(this, "social"));
        tabTitle.add(AppStoreHelper.getCategoryLabel(this, "music"));
        tabTitle.add(AppStoreHelper.getCategoryLabel(this, "system"));
        tabTitle.add(AppStoreHelper.getCategoryLabel(this, "free"));

        FragmentManager fragmentManager = getSupportFragmentManager();
        WAppCategoryFragment cantwinFragment = WAppCategoryFragment.newInstance("learn");
        WAppCategoryFragment braintwistFragment = WAppCategoryFragment.newInstance("puzzle");
        WAppCategoryFragment socialFragment = WAppCategoryFragment.newInstance("social");
        WAppCategoryFragment musicFragment = WAppCategoryFragment.newInstance("music");
        WAppCategoryFragment systemFragment = WAppCategoryFragment.newInstance("system");
        WAppCategoryFragment freeFragment = WAppCategoryFragment.newInstance("free");

        fragments.add(cantwinFragment);
        fragments.add(braintwistFragment);
        fragments.add(socialFragment);
        fragments.add(musicFragment);
        fragments.add(systemFragment);
        fragments.add(freeFragment);
        // The adapter receives the same list that initData created and this method filled.
        pagerAdapter = new FragmentAdapter2(fragmentManager, fragments,tabTitle);
        mViewPagerClassify.setAdapter(pagerAdapter);
        // Builds one tab per adapter page and keeps the selected tab and the current page in sync.
        mCategoryTab.setupWithViewPager(mViewPagerClassify);
    }

    /**
     * Maps the extra to a page index, for example "system" to 4. An unknown key leaves the pager
     * on its first page.
     */
    private void selectTab() {
        switch (classifyType) {
            case "learn":
                mViewPagerClassify.setCurrentItem(0);
                break;
            case "puzzle":
                mViewPagerClassify.setCurrentItem(1);
                break;
            case "social":
                mViewPagerClassify.setCurrentItem(2);
                break;
            case "music":
                mViewPagerClassify.setCurrentItem(3);
                break;
            case "system":
                mViewPagerClassify.setCurrentItem(4);
                break;
            case "free":
                mViewPagerClassify.setCurrentItem(5);
                break;
            default:
                break;
        }
    }

    private void initData() {
        // The fragment list is created here, before initView adds pages to it.
        classifyType = getIntent().getStringExtra("classify_type");
        fragments = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558867);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(2131099697));
        // Must run before initView and initListener, which use the bound fields.
        ButterKnife.bind(this);
        initData();
        initView();
        initListener();
        selectTab();
    }


}
