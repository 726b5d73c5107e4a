/*
 * Shows one watch app's details: the snapshot from the launching Intent goes into an
 * activity-scoped view model, and its observers redraw the header, screenshot strip, comment
 * summary and bottom buttons. A three-page pager (intro, comments, rating) is kept in step with a
 * tab layout in both directions. Page changes select the matching tab. Tab taps move the pager,
 * except when the comment status blocks the rating tab. onCreate reads the Intent first, then
 * builds views, listeners and observers, and only then pushes the snapshot. Marking the app as
 * commented edits the held snapshot and publishes it again.
 */
package com.evdevan.xun.WatchAppStore.V3.activitys;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welderex.wear.AppStoreHelper;
import com.welderex.wear.CommentSummaryHolder;
import com.welderex.wear.DetailHolder;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kwad.sdk.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.WatchAppStore.V3.fragments.CommentV3Fragment;
import com.evdevan.xun.WatchAppStore.V3.fragments.RateV3Fragment;
import com.evdevan.xun.WatchAppStore.V3.fragments.WAppIntroV3Fragment;
import com.evdevan.xun.WatchAppStore.V3.viewModels.WAppDetailViewModel;
import com.evdevan.xun.WatchAppStore.adapters.WAppDetailIconAdapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.adapter.FragmentAdapter2;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.brarovia.ui_component.xunbutton.XunLargeButton;
import com.brarovia.ui_component.xuntablayout.XunTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用详情页
 */
public class WAppDetailV3Activity extends NormalAppCompatActivity implements View.OnClickListener {

    private ImageButton backButton;          // 返回按钮
    private TextView titleView;              // 顶部标题
    private WAppDetailViewModel viewModel;   // 共享 ViewModel
    private ViewPager viewPager;             // 页面容器
    private DetailHolder detailHolder;       // Tab 头视图操作
    private WAppDetailIconAdapter iconAdapter; // 应用截图适配器
    private List<Fragment> fragments;
    private FragmentAdapter2 pagerAdapter;
    private WAppIntroV3Fragment introFragment;
    private CommentV3Fragment commentFragment;
    private RateV3Fragment rateFragment;
    /**
     * Set only while onTabSelected reverts the tab layout to the current page, so that any
     * selection callback caused by that revert returns at once instead of running the tab logic
     * again.
     */
    private boolean suppressTabCallback;

    // 底部操作按钮区域
    private View bottomBar;
    private XunLargeButton primaryButton;
    private XunLargeButton secondaryButton;

    /**
     * Snapshot read from the Intent; markCommented edits this same object rather than the view
     * model's current value, then republishes it.
     */
    private WAppInfoSnapShot appInfo;
    private WatchData watchData;

    /**
     * Screenshot array given to the icon adapter. It starts empty so the adapter has a non-null
     * array before any snapshot arrives, and becomes empty again when a snapshot has no pages.
     */
    private String[] pageNames = new String[0];

    /**
     * 初始化所有视图与交互
     */
    private void initView() {
        View topBar = findViewById(R.id.id_wapp_detail_header);
        if (topBar != null) {
            topBar.setBackgroundColor(getResources().getColor(R.color.white));
        }

        backButton = (ImageButton) findViewById(R.id.id_imgbtn_back);
        titleView = (TextView) findViewById(R.id.wapp_detail_title);
        viewPager = (ViewPager) findViewById(R.id.wapp_detail_pager);
        titleView.setText(R.string.wapp_detail);

        // 底部按钮区域
        bottomBar = findViewById(R.id.id_wapp_detail_bottom_layout);
        primaryButton = (XunLargeButton) findViewById(R.id.id_primary_button);
        secondaryButton = (XunLargeButton) findViewById(R.id.id_delete_button);

        // When the header container is missing, detailHolder stays null; the later helpers that
        // touch tabs or the comment bar check for that before using it.
        initDetailHolder();
        initFragments();
    }

    /**
     * 绑定概览 Tab 的视图控制器与图标适配器
     */
    private void initDetailHolder() {
        View headerContainer = findViewById(R.id.wapp_detail_container);
        if (headerContainer == null) {
            return;
        }
        detailHolder = new DetailHolder(headerContainer);
        initTabs();
        initIconList();
    }

    /** 初始化 Tab 数据及回调 */
    private void initTabs() {
        XunTabLayout tabLayout = detailHolder.getTabLayout();
        if (tabLayout == null) {
            return;
        }
        String introTitle = getString(R.string.wapp_tab_intro);
        String commentTitle = getString(R.string.wapp_tab_comment, 0);
        String ratingTitle = getString(R.string.wapp_tab_rating);
        // Tab order intro, comment, rating matches the fragment order in initFragments, so a tab
        // index is used directly as a pager position.
        tabLayout.setTabs(Arrays.asList(introTitle, commentTitle, ratingTitle), 0);
        tabLayout.setOnTabSelectedListener((index, title, unlocked) -> onTabSelected(tabLayout, index, title, unlocked));
    }

    /** 初始化截图列表 */
    private void initIconList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        iconAdapter = new WAppDetailIconAdapter(this, pageNames);
        RecyclerView iconList = detailHolder.getIconRecycler();
        iconList.setLayoutManager(layoutManager);
        iconList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every screenshot gets an 8dp right gap, and the last one gets 28dp; with three
                // items last is 2, so positions 0 and 1 get 8dp and position 2 gets 28dp.
                int position = parent.getChildAdapterPosition(view);
                RecyclerView.Adapter adapter = parent.getAdapter();
                int last = (adapter == null ? 0 : adapter.getItemCount()) - 1;
                outRect.right = DensityUtil.dp2px(
                        WAppDetailV3Activity.this,
                        position == last ? 28f : 8f
                );
            }
        });
        iconList.setAdapter(iconAdapter);
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        introFragment = new WAppIntroV3Fragment();
        commentFragment = new CommentV3Fragment();
        rateFragment = new RateV3Fragment();
        fragments.add(introFragment);
        fragments.add(commentFragment);
        fragments.add(rateFragment);
        pagerAdapter = new FragmentAdapter2(getSupportFragmentManager(), fragments, null);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Stores the selected page index in the view model, mirrors it onto the tab
                // layout, and shows the comment bar only on page 1.
                viewModel.setCount(i);
                syncTabSelection(i);
                refreshCommentBar();
                WAppInfoSnapShot shot = viewModel.getShot().getValue();
                // The summary is refilled only when landing on the comments page, because
                // updateCommentSummary returns early on any other page.
                if (shot != null && i == 1) {
                    updateCommentSummary(shot);
                }
                if (bottomBar != null) {
                    // Bottom buttons are hidden on the rating page (index 2) and shown on the
                    // intro and comments pages.
                    bottomBar.setVisibility(i == 2 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void refreshCommentBar() {
        // Reads the pager's current item instead of taking a parameter, so observers and the page
        // listener can all call it; the bar is visible only on page 1.
        if (detailHolder == null || detailHolder.getCommentContainer() == null || viewPager == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        detailHolder.getCommentContainer().setVisibility(currentItem == 1 ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        Intent intent = getIntent();
        // The Intent must carry this snapshot, because onCreate reads its comment flag without a
        // null check; the watch is looked up by the EID extra in the current user's data.
        appInfo = (WAppInfoSnapShot) intent.getParcelableExtra("app_detail_info");
        String eid = intent.getStringExtra("EID");
        watchData = getMyApp().getCurUser().queryWatchDataByEid(eid);
    }

    private void initListener() {
        backButton.setOnClickListener(this);

        if (primaryButton != null) {
            // The primary button goes to onShareClick and the second button to the admin-only
            // hidden toggle; both are skipped when the layout lacks them.
            primaryButton.setOnClickListener(this::onShareClick);
        }

        if (secondaryButton != null) {
            secondaryButton.setOnClickListener(this::onHiddenToggleClick);
        }
    }

    /**
     * 初始化页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wapp_detail_v3);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        // Scoping the view model to this activity lets the pages obtain the same instance from
        // their host activity.
        viewModel = (new ViewModelProvider(this)).get(WAppDetailViewModel.class);

        // 初始化数据，实例化View，设置点击事件
        initData();
        initView();
        initListener();

        // Observers are attached after the views exist, so their callbacks find the holder,
        // adapter and pager in place.
        observeConnectEvents();
        observeViewModel();

        viewModel.setShot(appInfo);
        viewModel.setWatchData(watchData);

        // A comment flag of 1 sets loading to true, which makes onCommentFlagChanged rebind the
        // header.
        viewModel.setLoading(appInfo.getComment_flag() == 1);

        // Syncs the tab and comment bar for the starting page, since the page listener only reacts
        // to later page changes.
        syncTabSelection(viewPager.getCurrentItem());
        refreshCommentBar();
    }

    /** 监听应用安装列表变更 */
    private void observeConnectEvents() {
        LiveEventBus.get("connect", ConnectEvent.class)
                .observe(this, this::onConnectEvent);
    }

    /** 监听详情与评论状态 */
    private void observeViewModel() {
        viewModel.getShot().observe(this, this::onSnapShotChanged);
        viewModel.getLoading().observe(this, this::onCommentFlagChanged);
    }

    private void onConnectEvent(ConnectEvent event) {
        // Only the install-list-change action refreshes the update list; other connect events are
        // ignored.
        if ("com.evdevan.xun.action.install.applist.change".equals(event.getEventName())) {
            AppStoreHelper.refreshUpdateList(this, getMyApp(), watchData, true);
        }
    }

    private void syncTabSelection(int position) {
        if (detailHolder == null) {
            return;
        }
        XunTabLayout tabLayout = detailHolder.getTabLayout();
        if (tabLayout == null) {
            return;
        }
        tabLayout.selectTab(position, false);
        // Badges are recomputed from the current snapshot, which may still be null before setShot
        // runs.
        DetailHolder.refreshTabBadge(tabLayout, viewModel.getShot().getValue());
    }

    /** 根据快照刷新概览信息、评论摘要与下载按钮 */
    private void onSnapShotChanged(WAppInfoSnapShot shot) {
        if (shot == null || detailHolder == null) {
            return;
        }
        AppStoreHelper.bindAppItemView(this, detailHolder, shot);
        pageNames = shot.getPage() != null ? shot.getPage() : new String[0];
        if (iconAdapter != null) {
            iconAdapter.setUrls(pageNames);
            iconAdapter.notifyDataSetChanged();
        }
        refreshCommentBar();
        updateCommentSummary(shot);
        syncTabSelection(viewPager.getCurrentItem());

        // 更新底部按钮区域
        refreshActionButtons();
    }

    /** 状态为 true 时刷新概览与 Tab */
    private void onCommentFlagChanged(Boolean flag) {
        // A false or null value does nothing; only true rebinds the header and tabs.
        if (Boolean.TRUE.equals(flag) && detailHolder != null) {
            WAppInfoSnapShot shot = viewModel.getShot().getValue();
            if (shot != null) {
                AppStoreHelper.bindAppItemView(this, detailHolder, shot);
                syncTabSelection(viewPager.getCurrentItem());
            }
        }
    }

    private void updateCommentSummary(WAppInfoSnapShot shot) {
        if (shot == null || detailHolder == null) {
            return;
        }
        // Summary is drawn only while the comments page is shown; onPageSelected calls this again
        // when page 1 is reached.
        if (viewPager == null || viewPager.getCurrentItem() != 1) {
            return;
        }
        View commentContainer = detailHolder.getCommentContainer();
        if (commentContainer == null) {
            return;
        }
        CommentSummaryHolder holder = new CommentSummaryHolder(commentContainer);
        holder.getCountView()
                .setText(getString(R.string.wapp_detail_comment_count,
                        AppStoreUtils.transformCount(this, shot.getComments())));
        holder.getRatingView().setRating(AppStoreHelper.scoreToRating(shot.getComment_score()));
        // The score is shown as a float, so a score of 4 displays as "4.0".
        holder.getScoreView().setText(String.valueOf((float) shot.getComment_score()));
    }

    public WatchData getWatchData() {
        return watchData;
    }

    /**
     * Loading is set first so onCommentFlagChanged rebinds the header. The same snapshot object is
     * then republished with flag 1, and LiveData still notifies observers, so onSnapShotChanged
     * refreshes the summary, tabs and buttons.
     */
    public void markCommented() {
        viewModel.setLoading(true);
        WAppInfoSnapShot shot = appInfo;
        if (shot != null) {
            shot.setComment_flag(1);
            viewModel.setShot(shot);
        }
    }

    /** After the user's score went through: the detail shows it as commented. */
    public void reloadAppDetail() {
        markCommented();
    }

    /** 根据最新快照更新底部按钮 */
    public void refreshActionButtons() {
        WAppInfoSnapShot shot = viewModel.getShot().getValue();
        if (shot == null) {
            return;
        }
        AppStoreHelper.updateDownloadButtons(this, primaryButton, secondaryButton, shot, "2");
    }

    public void selectTab(int position) {
        // Positions outside 0 to 2 are ignored, because fragments holds exactly the three pages.
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        // Changing the item fires onPageSelected, which syncs the tab, comment bar and bottom bar.
        viewPager.setCurrentItem(position);
    }

    /**
     * 统一处理点击事件。
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_imgbtn_back) {
            finish();
        }
    }

    /**
     * 主按钮点击
     */
    private void onShareClick(View view) {
        WAppInfoSnapShot shot = viewModel.getShot().getValue();
        if (shot == null) {
            return;
        }
        // Passes the latest snapshot, together with the app and watch, to
        // AppStoreHelper.handleAppClick; nothing happens before a snapshot exists.
        AppStoreHelper.handleAppClick(getMyApp(), this, watchData, shot);
    }

    /**
     * 切换应用隐藏状态（仅管理员）
     */
    private void onHiddenToggleClick(View view) {
        // Non-admins only get a toast. For admins the view model's snapshot is edited in place:
        // hidden 0 becomes 1 and any other value becomes 0, and the result is passed to
        // startAppDownload.
        if (!getMyApp().isMeAdmin(watchData)) {
            ToastUtil3.showToast(this, getString(R.string.hide_no_privilege));
        } else {
            WAppInfoSnapShot shot = viewModel.getShot().getValue();
            if (shot == null) {
                return;
            }
            shot.hidden = shot.hidden == 0 ? 1 : 0;
            AppStoreHelper.startAppDownload(getMyApp(), this, watchData, shot, true);
        }
    }

    /** Tab 被选时的逻辑*/
    private void onTabSelected(XunTabLayout tabLayout, int index, String title, boolean unlocked) {
        if (suppressTabCallback) {
            return;
        }

        // Falls back to page 0 when the pager is not yet set.
        int currentIndex = viewPager != null ? viewPager.getCurrentItem() : 0;
        // 评论状态不允许时保持当前页，不切换到评分页
        WAppInfoSnapShot rateTabShot = viewModel.getShot().getValue();
        if (index == 2 && rateTabShot != null) {
            int commentState = AppStoreHelper.getCommentStatus(rateTabShot.status, rateTabShot.getComment_flag());
            // A comment status of 2 or more blocks the rating tab: the tab layout is reverted to
            // the current page under the suppress flag, and the finally block clears the flag even
            // if selectTab throws. No revert happens when page 2 is already shown, and the pager
            // never moves.
            if (commentState >= 2) {
                if (currentIndex != 2) {
                    suppressTabCallback = true;
                    try {
                        tabLayout.selectTab(currentIndex, false);
                    } finally {
                        suppressTabCallback = false;
                    }
                }
                DetailHolder.refreshTabBadge(tabLayout, rateTabShot);
                return;
            }
        }
        // Other tabs, and the rating tab when it is allowed or no snapshot exists yet, move the
        // pager, whose listener then syncs the rest.
        selectTab(index);
        DetailHolder.refreshTabBadge(tabLayout, rateTabShot);
    }
}
