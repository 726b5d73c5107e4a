/*
 * Hosts a three-page ViewPager holding the task list, statistics and task hall fragments, with
 * three title TextViews acting as its tabs, and asks a BehaviorPresenterImpl to load the feature's
 * state for the focused watch. A tap on a title moves the pager through TabClickListener. Page
 * changes come back through MyOnPageChangeListener, which moves the selected background onto the
 * matching title, so the highlight follows the pager whether it was swiped or tapped.
 * onBehaviorLoaded either records the state in noUseFlag, which is read through getNoUseFlag, or
 * shows a one-button dialog that closes the activity.
 */
package com.evdevan.xun.BehaviorManager.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.BehaviorPresenter;
import com.welderex.wear.BehaviorPresenterImpl;
import com.welderex.wear.PhotoThumbnailLoader;
import com.evdevan.xun.BehaviorManager.fragments.BehaviorStatFragment;
import com.evdevan.xun.BehaviorManager.fragments.TaskHallFragment;
import com.evdevan.xun.BehaviorManager.fragments.TaskListFragment;
import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.adapters.MainPagerAdapter;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class BehaviorManagerActivity extends NormalAppCompatActivity implements BehaviorPresenter {

    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_title3)
    TextView tv_title3;

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.vp)
    ViewPager mViewPager;
    @BindView(R.id.clNoUseLayout)
    ConstraintLayout mBehaviorNoUseLayout;

    /**
     * Index of the page last reported by onPageSelected; 0, 1 or 2 for the three pages.
     */
    private int currentTab;
    /**
     * Becomes true only when onBehaviorLoaded sees "0"; it stays false until a load result
     * arrives.
     */
    private boolean noUseFlag = false;
    BehaviorPresenter presenter;

    @OnClick(R.id.iv_back)
    public void onClickToBack() {
        finish();
    }

    @OnClick(R.id.btn_finish)
    public void onClickToFinish() {
        finish();
    }

    /**
     * The handler is empty, but attaching it makes the layout clickable, so taps on it are
     * consumed by the layout itself.
     */
    @OnClick(R.id.clNoUseLayout)
    public void onClickNoUse() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        setContentView(R.layout.activity_behavior_detail_layout);
        // Binding must come before initView and initData, because both dereference the bound
        // views.
        ButterKnife.bind(this);
        // Created before the load call below, which forwards straight to it.
        presenter = new BehaviorPresenterImpl(this);
        initView();
        initData();
        // The request is keyed by the focused watch's eid and carries the network AES key and the
        // session token.
        loadBehaviorData(new BaseVPInfo(BehaviorManagerActivity.this,
                getMyApp().getCurUser().getFocusWatch().getEid(),
                getMyApp().getNetService().aesKey,
                getMyApp().getToken()));
    }

    @Override
    public void loadBehaviorData(BaseVPInfo info) {
        presenter.loadBehaviorData(info);
    }

    private void initData() {
        // Fragment order must match mTabTitles and the page indexes 0 to 2 used by
        // TabClickListener and onPageSelected.
        List<Fragment> mList = new ArrayList<>();
        String[] mTabTitles = {getString(R.string.wat_behavior_task_into),
                getString(R.string.wat_behavior_task_stat),
                getString(R.string.wat_behavior_task_hall)};
        mList.add(new TaskListFragment());
        mList.add(new BehaviorStatFragment());
        mList.add(new TaskHallFragment());
        mViewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), mList, mTabTitles));
        // The listener is registered only after this call, so it is not invoked for this initial
        // page 0.
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void initView() {
        mTvTitle.setText(R.string.wat_behavior_task_title);
        tv_title1.setText(R.string.wat_behavior_task_into);
        tv_title2.setText(R.string.wat_behavior_task_stat);
        tv_title3.setText(R.string.wat_behavior_task_hall);
        // Each title is wired to a fixed page index that matches the fragment order in initData.
        tv_title1.setOnClickListener(new TabClickListener(0));
        tv_title2.setOnClickListener(new TabClickListener(1));
        tv_title3.setOnClickListener(new TabClickListener(2));
    }

    //ViewPager的监听事件
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }


        //在滑动的时候执行
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        //ViewPager切换后执行/再次点击已经选中的Tab不会触发事件
        @Override
        public void onPageSelected(int position) {
            // Exactly one title gets the selected background and the other two are cleared; any
            // position other than 0 or 1 highlights the third title.
            currentTab = position;
            if (currentTab == 0) {
                tv_title1.setBackground(getResources().getDrawable(R.drawable.sharp_selected_task));
                tv_title2.setBackground(null);
                tv_title3.setBackground(null);
            } else if (currentTab == 1) {
                tv_title2.setBackground(getResources().getDrawable(R.drawable.sharp_selected_task));
                tv_title1.setBackground(null);
                tv_title3.setBackground(null);
            } else {
                tv_title3.setBackground(getResources().getDrawable(R.drawable.sharp_selected_task));
                tv_title2.setBackground(null);
                tv_title1.setBackground(null);
            }
        }
    }

    public class TabClickListener implements View.OnClickListener {

        private int tabIndex = 0;

        /**
         * index is the pager page opened on click; no range check is made here.
         */
        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void onBehaviorLoaded(BaseVPInfo info) {
        // Any value other than "0", including null, takes the dialog branch.
        if ("0".equals(info.getmInfo1())) { //disable
            noUseFlag = true;
        } else {
            noUseFlag = false;
            String title = getString(R.string.wat_use_behavior_title);
            String content = getString(R.string.wat_use_behavior_desc);
            // Returns before the dialog is built when isActivityGone reports this activity gone,
            // leaving noUseFlag false.
            if (PhotoThumbnailLoader.isActivityGone(this)) return;
            // A single-button dialog that touching outside it cannot dismiss.
            BottomSelectorDialog dialog = new MiCustomDialog.Builder(this)
                    .setTitle(title)
                    .setTvContent(content)
                    .setTvIsCenter(false)
                    .setTouchOutsideCancel(false)
                    .setOnlyBotton(true)
                    .create();
            // Confirm and cancel both close the activity.
            dialog.setConfirmCallback(
                    () -> finishOnConfirm()
            );
            dialog.setCancelCallback(
                    () -> finishOnCancel()
            );
            dialog.show();
        }
    }

    /**
     * Typed to return Unit so it fits the Unit-returning callback lambdas above; the value
     * actually returned is null.
     */
    private Unit finishOnConfirm() {
        finish();
        return null;
    }

    private Unit finishOnCancel() {
        finish();
        return null;
    }

    public boolean getNoUseFlag() {
        return noUseFlag;
    }

}
