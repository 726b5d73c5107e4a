/*
 * Shows one app's store details: the header icon, name and install count come from the launching
 * Intent's extras, and a ViewPager holds introduction, comment and score fragments switched by a
 * custom tab row that selectTab colors and marks. Public setters update the header rating, comment
 * count and score state and forward the values to the comment or score fragment. The status extra
 * decides the label and clickability of the download button, and a permitted tap returns position,
 * way and app id to the caller as RESULT_OK. onCreate must assign app before initView, and
 * initView must run before initData and updateActionButton.
 */
package com.evdevan.xun.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.FragmentAdapter2;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.fragment.CommentFragment;
import com.evdevan.xun.fragment.IntroductionFragment;
import com.evdevan.xun.fragment.ScoreFragment;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.views.cornertextview.BorderTextView;

import java.util.ArrayList;

public class AppDetailNewActivity extends NormalAppCompatActivity implements View.OnClickListener {
    private ImageButton backButton, favoriteButton, shareButton, searchButton, menuButton;
    private TextView titleView, nameView, scoreView, installCountView;
    private ImageView bannerImage, iconView;
    private View divider, tabIntroIndicator, tabCommentIndicator, tabScoreIndicator;
    private RatingBar ratingBar;
    private LinearLayout tabIntroLayout, tabCommentLayout, tabScoreLayout,tabContainer;
    private RelativeLayout headerLayout, appInfoLayout;
    private TextView tabIntroText, tabCommentText, tabScoreText;
    private BorderTextView actionButton;
    private ViewPager viewPager;
    private FragmentAdapter2 pagerAdapter;
    private BralalorApp app;
    private String appId;
    private ScoreFragment scoreFragment;
    private CommentFragment commentFragment;
    private IntroductionFragment introductionFragment;
    private ArrayList<Fragment> fragments;
    private WatchData focusWatch;
    /**
     * status selects the download button state in updateActionButton; position and way are only
     * carried through and handed back in the result Intent.
     */
    private int status, position, way;
    private NetService netService;
    /**
     * Cleared by updateActionButton for status 1 and for unknown statuses, and never set back to
     * true here; while false, onScoreReceived leaves the score tab enabled.
     */
    private boolean actionEnabled = true;
    private String version;
    /**
     * Once disableScoreTab sets this false, selectTab stops resetting the score tab text, so the
     * greyed color stays.
     */
    private boolean scoreTabEnabled = true;

    /**
     * @Description 根据应用状态切换应用下载按钮的状态
     */
    private void updateActionButton() {
        // Status 0, which is also the value when the Intent has no status extra, and status 3 make
        // the button non-clickable; the others keep it clickable, and onClick does not check
        // status itself.
        switch (status) {
            case 0:
                actionButton.setContentColorResource(R.color.gray_light);
                actionButton.setText(getString(R.string.app_detail_btn_can_not_download));
                actionButton.setClickable(false);
                break;
            case 1:
                actionButton.setContentColorResource(R.color.color_afafaf);
                actionButton.setText(getString(R.string.app_detail_btn_app_to_updating));
                actionButton.setClickable(true);
                actionEnabled = false;
                break;
            case 2:
                actionButton.setContentColorResource(R.color.color_afafaf);
                actionButton.setText(getString(R.string.app_detail_btn_obtain));
                actionButton.setClickable(true);
                break;
            case 3:
                actionButton.setContentColorResource(R.color.color_c7c7c7);
                actionButton.setText(getString(R.string.app_detail_btn_downloaded));
                actionButton.setClickable(false);
                break;
            case 4:
                actionButton.setContentColorResource(R.color.gray);
                actionButton.setText(getString(R.string.manager_to_set));
                actionButton.setClickable(true);
                break;
            default:
                actionButton.setContentColorResource(R.color.gray);
                actionButton.setText(getString(R.string.app_detail_can_not_obtain));
                actionButton.setClickable(true);
                actionEnabled = false;
        }
    }

    /**
     * @Description 获取应用信息
     */
    private void initData() {
        // Every extra falls back to 0 or null when absent, so a missing status shows the
        // can-not-download state.
        appId = getIntent().getStringExtra("app_id");
        status = getIntent().getIntExtra("status", 0);
        position = getIntent().getIntExtra("position", 0);
        way = getIntent().getIntExtra("way", 0);
        version = getIntent().getStringExtra("version");
        String iconUrl = getIntent().getStringExtra("icon");
        String appName = getIntent().getStringExtra("name");
        int appInstallNum = getIntent().getIntExtra("install_num", 0);

        // Uses app, which onCreate assigns before calling this method.
        focusWatch = app.getCurUser().getFocusWatch();
        netService = app.getNetService();

        //设置图标图片地址
        Glide.with(this)
                .load(iconUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iconView);
        //设置名称
        nameView.setText(appName);
        //设置安装数量
        String installCount = AppStoreUtils.transformCount(this, appInstallNum) + getString(R.string.rank_install);
        // The label is the count formatted by AppStoreUtils.transformCount followed by the
        // rank_install string.
        installCountView.setText(installCount);
    }

    /**
     * @Description 初始化界面
     */
    private void initView() {
        backButton = findViewById(R.id.ib_back);
        backButton.setOnClickListener(this);
        favoriteButton = findViewById(R.id.ib_favorite);
        shareButton = findViewById(R.id.ib_share);
        searchButton = findViewById(R.id.ib_search);
        titleView = findViewById(R.id.tv_title);
        menuButton = findViewById(R.id.ib_menu);
        bannerImage = findViewById(R.id.iv_banner);
        headerLayout = findViewById(R.id.rl_header);
        divider = findViewById(R.id.v_divider);
        appInfoLayout = findViewById(R.id.rl_app_info);
        tabIntroLayout = findViewById(R.id.ll_tab_intro);
        tabIntroText = findViewById(R.id.tv_tab_intro);
        tabIntroIndicator = findViewById(R.id.v_indi_intro);
        tabCommentLayout = findViewById(R.id.ll_tab_comment);
        tabCommentText = findViewById(R.id.tv_tab_comment);
        tabCommentIndicator = findViewById(R.id.v_indi_comment);
        tabScoreLayout = findViewById(R.id.ll_tab_score);
        tabScoreText = findViewById(R.id.tv_tab_score);
        tabScoreIndicator = findViewById(R.id.v_indi_score);
        iconView = findViewById(R.id.iv_app_icon);
        scoreView = findViewById(R.id.tv_score);
        nameView = findViewById(R.id.tv_app_name);
        ratingBar = findViewById(R.id.rb_rate);
        installCountView = findViewById(R.id.tv_install);
        actionButton = findViewById(R.id.btn_download);
        actionButton.setOnClickListener(this);
        viewPager = findViewById(R.id.vp_content);

        tabContainer = findViewById(R.id.ll_tab_container);

        titleView.setText(R.string.app_detail_title);

        // The fragments are added in tab order, so list indexes 0, 1 and 2 match the tab ids that
        // selectTab and onClick use.
        FragmentManager frgMgr = getSupportFragmentManager();
        fragments = new ArrayList<>();
        introductionFragment = new IntroductionFragment();
        fragments.add(introductionFragment);
        commentFragment = new CommentFragment();
        fragments.add(commentFragment);
        scoreFragment = new ScoreFragment();
        fragments.add(scoreFragment);

        // The comment tab shows a count of 0 until setCommentCount supplies a real number.
        tabCommentText.setText(getString(R.string.comment_num, 0));

        // selectTab also calls app.hideKeyboard, which is why onCreate assigns app before
        // initView.
        selectTab(0);
        // With three pages, a limit of 2 keeps all three pages created while any one of them is
        // shown.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new FragmentAdapter2(frgMgr, fragments, null);
        viewPager.setAdapter(pagerAdapter);


    }

    /**
     * @Description 设置标签栏切换
     */
    private void selectTab(int tabId) {
        // Every tab is first reset to unselected, then only the tab matching tabId is highlighted;
        // a tabId outside 0 to 2 leaves all tabs unselected but is still passed to setCurrentItem.
        tabIntroText.setTextColor(getResources().getColor(R.color.color_666666));
        tabCommentText.setTextColor(getResources().getColor(R.color.color_666666));
        tabIntroIndicator.setVisibility(View.INVISIBLE);
        tabCommentIndicator.setVisibility(View.INVISIBLE);
        tabScoreIndicator.setVisibility(View.INVISIBLE);

        if (scoreTabEnabled) {
            tabScoreText.setTextColor(getResources().getColor(R.color.color_666666));
        }

        if (tabId == 0) {
            tabIntroText.setTextColor(getResources().getColor(R.color.evdevan_orange));
            tabIntroIndicator.setVisibility(View.VISIBLE);
        } else if (tabId == 1) {
            tabCommentText.setTextColor(getResources().getColor(R.color.evdevan_orange));
            tabCommentIndicator.setVisibility(View.VISIBLE);
        } else if (tabId == 2) {
            tabScoreText.setTextColor(getResources().getColor(R.color.evdevan_orange));
            tabScoreIndicator.setVisibility(View.VISIBLE);
        }
        // The pager index equals the tab id, so the fragment order built in initView must match
        // the tabs.
        viewPager.setCurrentItem(tabId);

        app.hideKeyboard(viewPager);
    }

    /**
     * @Description 绑定监听点击事件
     */
    private void bindTabClicks() {
        tabIntroLayout.setOnClickListener(this);
        tabCommentLayout.setOnClickListener(this);
        tabScoreLayout.setOnClickListener(this);
    }

    /**
     * @Description 设置评分标签颜色命名及点击状态
     */
    private void disableScoreTab() {
        // Locks the score tab with the no-score label and a grey color; the flag is cleared first
        // so later selectTab calls leave that color alone.
        scoreTabEnabled = false;
        tabScoreLayout.setClickable(false);
        tabScoreText.setText(getString(R.string.no_score_tab));
        tabScoreText.setTextColor(getResources().getColor(R.color.color_999999));
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @Description 设置评分及评分显示
     */
    public void setRating(String rating) {
        try {
            // Float.parseFloat throws for a null or non-numeric string before any view changes,
            // and the catch then leaves everything as it was. Example: "4.5" sets 4.5 stars and
            // shows 4.5 followed by the score suffix, while "0" is shown as 0.0.
            ratingBar.setRating(Float.parseFloat(rating));
            scoreView.setText(("0".equals(rating) ? "0.0" : rating).concat(getString(R.string.score)));
            commentFragment.updateScore(rating);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCommentScore(String score) {
        // Alias of setRating.
        setRating(score);
    }

    public void setComments(int count) {
        // Alias of setCommentCount.
        setCommentCount(count);
    }

    /** The user's own score of the app: flag 1 when already scored, with the score and the comment. */
    public void setUserComment(int flag, String score, String comment) {
        // The flag goes in as the first argument of onScoreReceived, so a flag of 1 is what can
        // disable the score tab.
        onScoreReceived(flag, score, comment);
    }

    /**
     * @Description 刷新评论列表并切换到评论标签
     */
    public void onCommentSubmitted() {
        // Reloads the comment list and app details, then locks the score tab before switching to
        // comments, so selectTab keeps the score tab grey.
        commentFragment.loadComments(true);
        introductionFragment.loadAppDetail();
        disableScoreTab();
        selectTab(1);
    }

    /**
     * @Description 设置评论条数
     */
    public void setCommentCount(int count) {
        try {
            // Negative counts are ignored; 0 and above update both the tab label and the comment
            // fragment.
            if(count>=0){
                tabCommentText.setText(getString(R.string.comment_num, count));
                commentFragment.updateCommentCount(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 点击事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_download:
                // Only an admin of the focused watch may go on; anyone else gets a toast and the
                // activity stays open.
                if (!app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                    Toast.makeText(this,getString(R.string.not_permission),Toast.LENGTH_SHORT).show();
                    return;
                }
                // The caller receives position, way and app_id and carries out the action itself;
                // this activity only finishes.
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.putExtra("way", way);
                intent.putExtra("app_id", appId);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_tab_intro:
                selectTab(0);
                break;
            case R.id.ll_tab_comment:
                selectTab(1);
                break;
            case R.id.ll_tab_score:
                selectTab(2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_app_detail_new);

        // updateActionButton runs last because setOnClickListener in initView makes the button
        // clickable, and a later setClickable(false) must not be undone; initData must follow
        // initView because it writes into the views found there.
        app = (BralalorApp) getApplication();
        initView();
        bindTabClicks();
        initData();
        updateActionButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        // Works only on ACTION_DOWN and only when a focused view has a window token; the event
        // still goes on to the superclass.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {  // 当软盘显示的时候，触摸任何区域都可以隐藏
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        return super.onTouchEvent(event);
    }

    public String getAppId() {
        return appId;
    }

    public NetService getNetService() {
        return netService;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Read by other classes to see whether updateActionButton cleared the flag.
     */
    public boolean isActionEnabled() {
        return actionEnabled;
    }

    /**
     * @Description 设置评分数据
     */
    public void onScoreReceived(int score, String content, String updateTime) {
        try {
            // Negative values are ignored. The score tab is disabled only when the value is 1 and
            // actionEnabled is still true, and restoreScore receives all three values for every
            // non-negative value.
            if(score>=0){
                if (actionEnabled && score == 1) {
                    disableScoreTab();
                }
                scoreFragment.restoreScore(score, content, updateTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
