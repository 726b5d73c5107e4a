/*
 * Hosts three emotion report fragments, for day, week and month, and switches between them through
 * three tab labels. onCreate reads the focused watch's eid, builds the fragments with it, wires
 * the tabs and commits the day fragment as the starting view. Tab switches go through
 * switchFragment, which hides the current fragment and then adds or shows the target, so each
 * fragment stays in the manager once added. Both the back button and system back set RESULT_OK
 * before the activity closes.
 */
package com.evdevan.xun.healthV3.emotion;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welderex.wear.LoadingDialog5;
import com.huawei.hms.scankit.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.health.report.fragments.day.DayFragment;
import com.evdevan.xun.health.report.fragments.month.MonthFragment;
import com.evdevan.xun.health.report.fragments.week.WeekFragment;
import com.evdevan.xun.healthV3.emotion.fragments.EmotionDayFragment;
import com.evdevan.xun.healthV3.emotion.fragments.EmotionMonthFragment;
import com.evdevan.xun.healthV3.emotion.fragments.EmotionWeekFragment;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.StatusBarUtil;

public class EmotionMainActivity extends NormalAppCompatActivity {

    /**
     * Created in onCreate but not shown there. getLoadingDialog hands it out, and onDestroy
     * dismisses it if it is still showing.
     */
    private LoadingDialog5 loadingDialog;
    String watchEid;

    EmotionDayFragment dayFragment;

    EmotionWeekFragment weekFragment;

    EmotionMonthFragment monthFragment;

    /**
     * Tracks the visible fragment. switchFragment hides it, so showDefaultFragment must set it
     * before any tab is tapped.
     */
    androidx.fragment.app.Fragment currentFragment;


    private void initView() {
        ImageView backBtn = findViewById(R.id.back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        TextView show_day = findViewById(R.id.show_day);
        TextView show_week = findViewById(R.id.show_week);
        TextView show_month = findViewById(R.id.show_month);

        show_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored through ClickUtils.isFastClick.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (currentFragment instanceof DayFragment) {
                    return;
                } else {
                    // The chosen tab gets the highlight drawable and the other two become
                    // transparent before the fragment switch.
                    show_day.setBackground(getDrawable(R.drawable.healthy_time_show_bg));
                    show_week.setBackgroundColor(getResources().getColor(R.color.transparent));
                    show_month.setBackgroundColor(getResources().getColor(R.color.transparent));
                    switchFragment(dayFragment);
                }
            }
        });

        show_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (currentFragment instanceof WeekFragment) {
                    return;
                } else {
                    show_day.setBackgroundColor(getResources().getColor(R.color.transparent));
                    show_week.setBackground(getDrawable(R.drawable.healthy_time_show_bg));
                    show_month.setBackgroundColor(getResources().getColor(R.color.transparent));
                    switchFragment(weekFragment);
                }
            }
        });

        show_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (currentFragment instanceof MonthFragment) {
                    return;
                } else {
                    show_day.setBackgroundColor(getResources().getColor(R.color.transparent));
                    show_week.setBackgroundColor(getResources().getColor(R.color.transparent));
                    show_month.setBackground(getDrawable(R.drawable.healthy_time_show_bg));
                    switchFragment(monthFragment);
                }
            }
        });
    }

    private void initFragments() {
        // This runs after the black status bar call in onCreate, so the white set here is the
        // colour that stays.
        StatusBarUtil.changeStatusBarColor(this, getColor(com.kwad.sdk.R.color.white));
        // Each fragment receives the watch eid and an empty second argument, so watchEid must be
        // read before this method runs.
        dayFragment = EmotionDayFragment.newInstance(watchEid, "");
        weekFragment = EmotionWeekFragment.newInstance(watchEid, "");
        monthFragment = EmotionMonthFragment.newInstance(watchEid, "");
    }

    private void showLoadingDialog() {
        // The dialog cannot be cancelled, even by a touch outside it.
        loadingDialog = new LoadingDialog5(this, getString(R.string.loading), false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Uses replace rather than add, so anything already in the container is removed. Only the day
     * fragment is committed here; switchFragment adds the other two the first time they are
     * chosen.
     */
    private void showDefaultFragment() {
        currentFragment = dayFragment;
        androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.emotion_fragment_container, dayFragment);
        transaction.commit();
    }

    private void switchFragment(Fragment targetFragment) {
        FragmentManager m = getSupportFragmentManager();
        FragmentTransaction ft = m.beginTransaction();
        if (!targetFragment.isAdded()) {
            // 目标Fragment未添加，先隐藏当前Fragment,添加Fragment
            ft.hide(currentFragment).add(R.id.emotion_fragment_container, targetFragment).commit();
        } else {
            // 目标Fragment已添加，隐藏其他Fragment，显示目标Fragment
            ft.hide(currentFragment).show(targetFragment).commit();
        }
        // Updated after the commit so that the next switch hides this fragment.
        currentFragment = targetFragment;
    }

    @Override
    public void onBackPressed() {
        // Matches the back button in initView, so callers see RESULT_OK whichever way the user
        // leaves.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.healthy_time_main);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.black));
        // The focused watch's eid is needed before initFragments, which passes it to all three
        // fragments.
        watchEid = getMyApp().getCurUser().getFocusWatch().getEid();
        showLoadingDialog();
        initFragments();
        initView();
        showDefaultFragment();

    }

    @Override
    public void onDestroy() {
        // Dismissing a still-showing dialog before the activity is destroyed avoids a leaked
        // window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    public LoadingDialog5 getLoadingDialog() {
        return loadingDialog;
    }

}
