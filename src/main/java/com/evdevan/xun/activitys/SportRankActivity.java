/*
 * Shows the watch's step ranking on a two-page pager, one page per rank type "1" and "2", parsed
 * from the latestrank extra. onCreate must call loadIntentData, initData, initPagerAdapter,
 * initView and initListener in that order: parsing needs the extra, the adapter needs the parsed
 * list, initView sets that adapter on the pager, and the listeners need the pager. Each pager
 * scroll calls updatePage, which moves the indicators and rebuilds the three hint rows and the
 * summary from the selected type's map. The share button turns the chall_content layout into a
 * local file and opens the share dialog.
 */
package com.evdevan.xun.activitys;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.tencent.tauth.Tencent;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.PageAdapter;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.fragment.SportRankFragment;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.ShareUtil;
import com.evdevan.xun.utils.Sport2Utils;
import com.evdevan.xun.utils.StepsUtil;
import com.evdevan.xun.views.view_ranks_hints;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SportRankActivity extends NormalAppCompatActivity {

    private ViewPager viewPager;
    private RelativeLayout shareLayout;
    private PageAdapter pagerAdapter;
    /**
     * One map per rank type, with string values under keys such as type, lamination, rangerank,
     * selfSteps, averageSteps, weight and height.
     */
    private List<Map<String, String>> rankList;
    private ImageView indicatorOne, indicatorTwo, indicatorThree, avatarImage;
    private String latestRank, nickname;
    private WatchData watchData;
    private BralalorApp app;
    private TextView titleText, summaryText, nicknameText;
    private view_ranks_hints hintViewOne, hintViewTwo, hintViewThree;

    private void initData(){
        rankList = new ArrayList<>();
        rankList.addAll(Sport2Utils.parseRankDateByResult(latestRank));
    }

    private void initListener(){
        findViewById(R.id.rank_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.action_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String imagePath = ShareUtil.getLocalShareFile(shareLayout);
                DialogUtil.shareLocalFileToPlat(SportRankActivity.this,
                        getString(R.string.xun_share_content),
                        "http://www.shop.example/product_all.html", imagePath);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This callback fires repeatedly while the user drags, not only once per page
                // change, so the rows are rebuilt on every scroll callback. position is the first
                // page being displayed, which is 0 or 1 here.
                updatePage(position);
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
        shareLayout = findViewById(R.id.chall_content);
        viewPager = findViewById(R.id.view_pages);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        titleText = findViewById(R.id.title_big);
        summaryText = findViewById(R.id.rank_summary);
        indicatorOne = findViewById(R.id.ranks_indic_one);
        indicatorTwo = findViewById(R.id.ranks_indic_two);
        indicatorThree = findViewById(R.id.ranks_indic_three);
        nicknameText = findViewById(R.id.nick_name);
        avatarImage = findViewById(R.id.ranks_icon);
        hintViewOne = findViewById(R.id.level_view);
        hintViewTwo = findViewById(R.id.level_view2);
        hintViewThree = findViewById(R.id.level_view3);

        // watchData and app must already be set by loadIntentData. The avatar comes from the
        // watch's head file, with the boy contact icon as fallback, masked by the rank avatar
        // background.
        nicknameText.setText(nickname);
        ImageUtil.setMaskImage(avatarImage, R.drawable.ranks_avatar_bg,
                app.getHeadDrawableByFile(getResources(), watchData.getHeadPath(), watchData.getEid(), R.drawable.icon_contacts_head_boy));
        titleText.setText(R.string.xun_share_content);

        // Only two pages exist, so the third indicator is removed from the layout.
        indicatorThree.setVisibility(View.GONE);
    }

    private void initPagerAdapter(){
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Page 0 is built from the type "1" map and page 1 from type "2", matching the
        // page-to-type choice in refreshRankDisplay.
        String lamination0 = rankList.get(findRankIndex("1", rankList)).get("lamination");
        String type0 = rankList.get(findRankIndex("1", rankList)).get("type");
        String rangerank0 = rankList.get(findRankIndex("1", rankList)).get("rangerank");
        SportRankFragment fragment0 = SportRankFragment.newInstance(lamination0, type0, rangerank0);
        fragmentList.add(fragment0);
        String lamination1 = rankList.get(findRankIndex("2", rankList)).get("lamination");
        String type1 = rankList.get(findRankIndex("2", rankList)).get("type");
        String rangerank1 = rankList.get(findRankIndex("2", rankList)).get("rangerank");
        SportRankFragment fragment1 = SportRankFragment.newInstance(lamination1, type1, rangerank1);
        fragmentList.add(fragment1);

        pagerAdapter = new PageAdapter(SportRankActivity.this, getFragmentManager(), fragmentList);
    }

    private void loadIntentData(){
        app = (BralalorApp) getApplication();
        String eid = getIntent().getStringExtra("watchEid");
        watchData = app.getCurUser().queryWatchDataByEid(eid);
        latestRank = getIntent().getStringExtra("latestrank");
        nickname = watchData.getNickname();
    }

    /**
     * Scans from the front and returns the position of the first map whose type equals the
     * argument; with no match the loop ends and the list size is returned. Example: types
     * ["2","1"] searched for "1" give 1.
     */
    private int findRankIndex(String type, List<Map<String, String>> rankList){
        int index = 0;
        for (Map<String, String> mapList : rankList){
            if (mapList.get("type").equals(type)){
                return index;
            }
            index++;
        }
        return index;
    }

    private void refreshRankDisplay(int page){
        String steps, averageSteps;
        double weight, height;


        // Page 0 reads the type "1" map and any other page reads type "2". weight and height must
        // be numeric strings for parseDouble.
        if(page ==0){
            steps = rankList.get(findRankIndex("1", rankList)).get("selfSteps");
            averageSteps = rankList.get(findRankIndex("1", rankList)).get("averageSteps");
            weight = Double.parseDouble(rankList.get(findRankIndex("1", rankList)).get("weight"));
            height = Double.parseDouble(rankList.get(findRankIndex("1", rankList)).get("height"));
        } else {
            steps = rankList.get(findRankIndex("2", rankList)).get("selfSteps");
            averageSteps = rankList.get(findRankIndex("2", rankList)).get("averageSteps");
            weight = Double.parseDouble(rankList.get(findRankIndex("2", rankList)).get("weight"));
            height = Double.parseDouble(rankList.get(findRankIndex("2", rankList)).get("height"));
        }

        hintViewOne.setHint1AndHint2(R.drawable.sport_walking_icon,
                getString(R.string.sprot_walking_text, steps),
                getString(R.string.sprot_walking_text, averageSteps));
        // Own distance is computed from the steps with the app passed in, while the average's
        // distance uses the height from the rank map. Both go through formatKiloByMeter with the
        // kilometre unit and decimal-point strings.
        hintViewTwo.setHint1AndHint2(R.drawable.icon_sport_mileage_red,
                StepsUtil.formatKiloByMeter(StepsUtil.calcMeterBySteps(app, String.valueOf(steps)), getString(R.string.sport_unit_kilo),
                        getString(R.string.sport_data_dot)),
                StepsUtil.formatKiloByMeter(StepsUtil.calcRankMeterBySteps(height, String.valueOf(averageSteps)), getString(R.string.sport_unit_kilo),
                        getString(R.string.sport_data_dot)));
        // Calories follow the same split: the own value comes from the app, and the average from
        // the rank map's height and weight.
        hintViewThree.setHint1AndHint2(R.drawable.ranks_calory_icon,
                getString(R.string.sport_kcal_text, Integer.toString(StepsUtil.calcCalBySteps(app,
                        String.valueOf(steps)))),
                getString(R.string.sport_kcal_text, Integer.toString(StepsUtil.calcRankCalBySteps(height, weight, String.valueOf(averageSteps)))));

        // Sport2Utils receives the title view and the page, and the string it returns names the
        // rank in the summary sentence.
        String rankTitle = Sport2Utils.updateTitleAndHint(this, titleText, page);

        Integer intSteps = Integer.valueOf(steps);
        Integer intAveraSteps = Integer.valueOf(averageSteps);

        // Equal counts take the "above" text. For example, 6000 own steps against an average of
        // 6000 or 5000 read as above, while 4000 against 5000 reads as below. Both values must
        // parse as integers.
        if(intSteps >= intAveraSteps){
            summaryText.setText(getString(R.string.ranks_summary_text_above, nickname, rankTitle));
        } else {
            summaryText.setText(getString(R.string.ranks_summary_text_below, nickname, rankTitle));
        }

        hintViewOne.invalidate();
        hintViewTwo.invalidate();
        hintViewThree.invalidate();
    }

    private void updatePage(int postion){
        Sport2Utils.updateIndicatorView(postion, indicatorOne, indicatorTwo, indicatorThree);
        refreshRankDisplay(postion);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport2_rank);
        loadIntentData();
        initData();
        initPagerAdapter();
        initView();
        initListener();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results with this request code go to the Tencent SDK, as in the challenge detail
        // screen.
        if (requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
    }
}
