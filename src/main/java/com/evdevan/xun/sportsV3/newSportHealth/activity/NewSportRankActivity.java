/*
 * Shows step rankings for the watch named by the "watchEid" intent extra, built from the rank JSON
 * in the "latestrank" extra. onCreate must run its steps in order: intent data and app first, then
 * parsing, then the pager adapter, then the views, then the listener, because each step uses
 * fields set by the one before. The pager gets at most two NewSportRankFragment pages, one for the
 * type "1" entry and one for the type "2" entry. Scrolling updates the indicator dots and the
 * stats for the page. The stats show own steps, average steps, distance, calories and a hint. The
 * share button sends a capture of the share container to a share dialog, and request code 10104
 * results are passed to the Tencent SDK.
 */
package com.evdevan.xun.sportsV3.newSportHealth.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.tencent.tauth.Tencent;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.adapter.PageAdapter;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.CollapsingTitleBar;
import com.evdevan.xun.sportsV3.newSportHealth.fragment.NewSportRankFragment;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.ShareUtil;
import com.evdevan.xun.utils.Sport2Utils;
import com.evdevan.xun.utils.StepsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewSportRankActivity extends NormalAppCompatActivity {
    private List<Map<String, String>> rankList;
    private String rankJson;
    private String nickname;
    private CollapsingTitleBar titleBar;
    private PageAdapter pageAdapter;
    private ImageView dotFirst;
    private ImageView dotSecond;
    private ImageView dotThird;
    private TextView hintText;
    private TextView nicknameText;
    private ImageView avatarImage;
    private ConstraintLayout headerLayout;
    private TextView selfStepsText;
    private TextView averageStepsText;
    private TextView selfRankLabel;
    private TextView averageRankLabel;
    private TextView selfDistanceText;
    private TextView rankDistanceText;
    private TextView selfDistanceUnit;
    private TextView rankDistanceUnit;
    private TextView selfCaloriesText;
    private TextView rankCaloriesText;
    private TextView caloriesLabel;
    private TextView averageCaloriesLabel;
    private ViewPager viewPager;
    private RelativeLayout shareContainer;
    private WatchData watch;
    private BralalorApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_sport_rank);
        loadIntentData();
        initData();
        buildPageAdapter();
        initView();
        initListener();

    }
    // Returns list.size() when no entry has the given type
    private int indexOfType(String type,List<Map<String,String>> list){
        // Scans in list order and stops at the first match, so a duplicate type resolves to the
        // earliest; types ["2","1"] give 1 for "1".
        int index = 0;
        for (Map<String,String> item : list){
            if (item.get("type").equals(type)) {
                break;
            }else{
                index++;
            }
        }
        return index;
    }
    /**
     * Page 0 reads the entry with type "1", and any other page reads type "2"; without a type "1"
     * entry the type "2" page sits at index 0 and is read as page 1. If that entry is missing, the
     * views are left unchanged.
     */
    private void updateStats(int pos){
        if(rankList==null || rankList.size()==0){
            return;
        }
        // Example: a list with only a type "2" entry gives indexOfType("1") = 1 = size, so pos 0
        // becomes 1 and the type "2" branch runs.
        if(indexOfType("1",rankList) >= rankList.size())
            pos++;
        String selfSteps;
        String averageSteps;
        double selfWeight;
        double selfHeight;
        if(pos==0){
            int index = indexOfType("1", rankList);
            if(index >= rankList.size())
                return;
            selfSteps = rankList.get(index).get("selfSteps");
            averageSteps = rankList.get(index).get("averageSteps");
            // Each entry must carry weight and height as numeric strings; otherwise parseDouble
            // throws.
            selfWeight = Double.parseDouble(rankList.get(index).get("weight"));
            selfHeight = Double.parseDouble(rankList.get(index).get("height"));
        }else{
            int index = indexOfType("2",rankList);
            if(index >= rankList.size())
                return;
            selfSteps = rankList.get(index).get("selfSteps");
            averageSteps = rankList.get(index).get("averageSteps");
            selfWeight = Double.parseDouble(rankList.get(index).get("weight"));
            selfHeight = Double.parseDouble(rankList.get(index).get("height"));
        }
        selfStepsText.setText(selfSteps);
        averageStepsText.setText(averageSteps);
        // Own values are computed through the app, while average values use the entry's height and
        // weight.
        double selfMeter = StepsUtil.calcMeterBySteps(app,String.valueOf(selfSteps));
        double averageMeter = StepsUtil.calcRankMeterBySteps(selfHeight,String.valueOf(averageSteps));
        // Over 1000 metres is shown as kilometres with two decimals, for example 1500 becomes
        // "1.50" km; 1000 exactly stays "1000" m. String.format uses the default locale's decimal
        // separator.
        if(selfMeter > 1000){
            selfDistanceText.setText(String.format("%.2f",selfMeter/1000));
            selfDistanceUnit.setText(getString(R.string.sport3_unit_distance_km));
        }else{
            selfDistanceText.setText(String.format("%.0f",selfMeter));
            selfDistanceUnit.setText(getString(R.string.sport3_unit_distance_m));
        }
        if(averageMeter > 1000){
            rankDistanceText.setText(String.format("%.2f",averageMeter/1000));
            rankDistanceUnit.setText(getString(R.string.sport3_unit_distance_km));
        }else{
            rankDistanceText.setText(String.format("%.0f",averageMeter));
            rankDistanceUnit.setText(getString(R.string.sport3_unit_distance_m));
        }
        selfCaloriesText.setText(Integer.toString(StepsUtil.calcCalBySteps(app,String.valueOf(selfSteps))));
        rankCaloriesText.setText(Integer.toString(StepsUtil.calcRankCalBySteps(selfHeight,selfWeight,String.valueOf(averageSteps))));
        // Receives the adjusted pos, so when type "1" is missing the type "2" title is shown on
        // page 0.
        String typeTitle = Sport2Utils.updateTitleAndHint(this,titleBar,pos);
        // The step strings must parse as integers; for example, 8000 own steps against an average
        // of 6000 selects the first hint, and any lower count selects the second.
        if(Integer.valueOf(selfSteps) >= Integer.valueOf(averageSteps)){
            hintText.setText(getString(R.string.sport2_rank_hint1,nickname,typeTitle));
        }else{
            hintText.setText(getString(R.string.sport2_rank_hint2,nickname,typeTitle));
        }
    }
    /**
     * The dots follow the raw page index, while updateStats applies its own type-"1"-missing
     * adjustment.
     */
    private void updateForPage(int pos){
        Sport2Utils.updateIndicatorView(pos,dotFirst,dotSecond,dotThird);
        updateStats(pos);
    }
    private void initData(){
        rankList = new ArrayList<>();
        // Needs rankJson, which loadIntentData must set first.
        rankList.addAll(Sport2Utils.parseRankDateByResult(rankJson));
    }
    private void initListener(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly while dragging and reports the leftmost visible
                // page, so stats change during the scroll and not only on selection.
                updateForPage(position);
            }
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initView(){
        shareContainer = findViewById(R.id.share_container);
        titleBar = findViewById(R.id.sport_health_main_title_bar);
        titleBar.setTitle(R.string.sport2_ranks_share_cut);
        titleBar.setMenuVisibility(View.VISIBLE);
        titleBar.getMenuButton().setImageResource(R.drawable.title_bar_right_share);
        titleBar.setOnMenuClickListener(this::shareRank);
        titleBar.setOnBackClickListener(this::closePage);
        hintText = findViewById(R.id.sport_health_hint_text);
        dotFirst= findViewById(R.id.sport_health_dot_first_iv);
        dotSecond = findViewById(R.id.sport_health_dot_second_iv);
        dotThird = findViewById(R.id.sport_health_dot_third_iv);
        nicknameText = findViewById(R.id.sport_health_nickname_tv);
        avatarImage = findViewById(R.id.sport_health_head_avatar_iv);
        selfStepsText = findViewById(R.id.self_steps_text);
        averageStepsText = findViewById(R.id.average_steps_text);
        selfRankLabel = findViewById(R.id.self_rank_label);
        averageRankLabel = findViewById(R.id.average_rank_label);
        selfDistanceText = findViewById(R.id.self_distance_text);
        rankDistanceText = findViewById(R.id.rank_distance_text);
        selfDistanceUnit = findViewById(R.id.self_distance_unit);
        rankDistanceUnit = findViewById(R.id.rank_distance_unit);
        selfCaloriesText = findViewById(R.id.self_calories_text);
        rankCaloriesText = findViewById(R.id.rank_calories_text);
        caloriesLabel = findViewById(R.id.self_calories_label);
        averageCaloriesLabel = findViewById(R.id.average_calories_label);
        headerLayout = findViewById(R.id.header_layout);
        nicknameText.setText(nickname);
        ImageUtil.setMaskImage(avatarImage, R.drawable.mask_head, app.getHeadDrawableByFile(getResources(), watch.getHeadPath(), watch.getEid(), R.drawable.user_default_head));
        // At most two pages exist, so the third dot is never shown.
        dotThird.setVisibility(View.GONE);
        viewPager = findViewById(R.id.my_viewpager);
        viewPager.setAdapter(pageAdapter);
        viewPager.setCurrentItem(0);
        // The no-argument Handler posts to the calling thread's looper, so page 0's stats are
        // filled 100 ms later on the main thread without waiting for a scroll event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateStats(0);
            }
        },100);
    }
    /**
     * Pages are added as type "1" then type "2". If type "1" is absent, the type "2" page sits at
     * index 0, and updateStats maps index 0 to type "2".
     */
    private void buildPageAdapter() {
        ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
        if(rankList!=null && rankList.size()>0) {
            int index = indexOfType("1",rankList);
            if(index < rankList.size()) {
                // Each page receives the entry's lamination, type and rangerank strings.
                fragmentArrayList.add(NewSportRankFragment.newInstance(rankList.get(index).get("lamination"), rankList.get(index).get("type"), rankList.get(index).get("rangerank")));
            }
            index = indexOfType("2",rankList);
            if(index < rankList.size()) {
                fragmentArrayList.add(NewSportRankFragment.newInstance(rankList.get(index).get("lamination"), rankList.get(index).get("type"), rankList.get(index).get("rangerank")));
            }
        }
        // Uses the framework Fragment and FragmentManager, matching the android.app.Fragment
        // import, not the androidx classes.
        pageAdapter = new PageAdapter(this,getFragmentManager(), fragmentArrayList);
    }
    private void loadIntentData(){
        app = (BralalorApp)this.getApplication();
        String watchEid = this.getIntent().getStringExtra("watchEid");
        watch = app.getCurUser().queryWatchDataByEid(watchEid);
        rankJson = this.getIntent().getStringExtra("latestrank");
        // The nickname appears in the header and in both hint strings.
        nickname = watch.getNickname();
    }
    private void shareRank(View v){
        // Gets a local file path for the share container, which the dialog below shares together
        // with the title string and a fixed link.
        String imagePath = ShareUtil.getLocalShareFile(shareContainer);
        DialogUtil.shareLocalFileToPlatNew(this, getString(R.string.sport2_ranks_share_cut),"http://www.vendor.example/product_all.html",imagePath);
    }

    private void closePage(View v){
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hand the share result back to the Tencent SDK
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }

    }
}
