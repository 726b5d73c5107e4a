/*
 * Hosts three report fragments, day, week and month, for the focused watch, and switches between
 * them from three tabs. onCreate reads the focused watch's eid first, because initFragments passes
 * it to each fragment. It then builds the loading dialog, sets up the views and puts the day
 * fragment in the content container. After that, switchFragment hides the current fragment and
 * adds or shows the chosen one, so each fragment is created once and afterwards only hidden or
 * shown. currentFragment records which fragment is visible. Leaving through the back key or the
 * back image sets RESULT_OK.
 */
package com.evdevan.xun.healthV3.sight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welderex.wear.LoadingDialog5;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.health.report.fragments.day.DayFragment;
import com.evdevan.xun.health.report.fragments.month.MonthFragment;
import com.evdevan.xun.health.report.fragments.week.WeekFragment;
import com.evdevan.xun.healthV3.sight.fragments.SightDayFragment;
import com.evdevan.xun.healthV3.sight.fragments.SightMonthFragment;
import com.evdevan.xun.healthV3.sight.fragments.SightWeekFragment;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.StatusBarUtil;

public class SightMainActivity extends NormalAppCompatActivity {
    /**
     * Loading dialog created in onCreate and returned by getLoadingDialog.
     */
    private LoadingDialog5 loadingDialog;
    SightDayFragment dayFragment;
    SightWeekFragment weekFragment;
    SightMonthFragment monthFragment;
    /**
     * The fragment shown in the content container. switchFragment hides it before showing another
     * one and then points it at the new one.
     */
    Fragment currentFragment;
    String watchEid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_v3_activity);
        // This green status bar colour is replaced by white in initView, which runs later.
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.colorActionBarGreen));
        // Must run before initFragments, which gives watchEid to every fragment.
        watchEid = getMyApp().getCurUser().getFocusWatch().getEid();

        initLoadingDialog();
        initFragments();
        initView();
        showDefaultFragment();
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller, the same result as tapping the back image.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    private void initView() {
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.white));
        BralalorApp application = (BralalorApp) getApplication();
        TextView title = findViewById(R.id.head_text);
        // The title depends on the current watch config. The fatigue simplify flag selects the
        // fatigue degree text, and otherwise the sleep title is used.
        if (application.getCurWatchConfigData().is_health_fatigue_simplify()) {
            title.setText(getString(R.string.health_fatigue_degree));
        } else {
            title.setText(getString(R.string.sleep_title));
        }
        ImageView back = findViewById(R.id.head_back_img);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        TextView dayText = findViewById(R.id.fragment_day);
        TextView weekText = findViewById(R.id.fragment_week);
        TextView monthText = findViewById(R.id.fragment_month);
        dayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //双击逻辑
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Taps that ClickUtils reports as too fast are ignored. The tap is also skipped
                // when currentFragment is already a DayFragment. Otherwise only the day tab is
                // highlighted, the other two are cleared, and the content switches.
                if (currentFragment instanceof DayFragment) return;
                dayText.setBackground(getDrawable(2131231523));
                weekText.setBackgroundColor(getResources().getColor(R.color.transparent));
                monthText.setBackgroundColor(getResources().getColor(R.color.transparent));
                switchFragment(dayFragment);
            }
        });
        weekText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //双击逻辑
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Same steps as the day tab, for the week fragment.
                if (currentFragment instanceof WeekFragment) return;
                dayText.setBackgroundColor(getResources().getColor(R.color.transparent));
                weekText.setBackground(getDrawable(2131231523));
                monthText.setBackgroundColor(getResources().getColor(R.color.transparent));
                switchFragment(weekFragment);
            }
        });
        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //双击逻辑
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Same steps as the day tab, for the month fragment.
                if (currentFragment instanceof MonthFragment) return;
                dayText.setBackgroundColor(getResources().getColor(R.color.transparent));
                weekText.setBackgroundColor(getResources().getColor(R.color.transparent));
                monthText.setBackground(getDrawable(2131231523));
                switchFragment(monthFragment);
            }
        });
    }

    private void initFragments() {
        // Each fragment gets the watch eid and an empty second argument. The three instances are
        // built once and reused by every switch.
        dayFragment = SightDayFragment.newInstance(watchEid, "");
        weekFragment = SightWeekFragment.newInstance(watchEid, "");
        monthFragment = SightMonthFragment.newInstance(watchEid, "");
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog5(this, getString(R.string.loading), false);
        // Touching outside the loading dialog does not dismiss it.
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void showDefaultFragment() {
        // replace empties the container before adding the day fragment. Setting currentFragment
        // here tells the first switch which fragment to hide.
        currentFragment = dayFragment;
        FragmentManager ft = getSupportFragmentManager();
        FragmentTransaction transaction = ft.beginTransaction();
        transaction.replace(R.id.content, dayFragment);
        transaction.commit();
    }

    private void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A fragment is added the first time it is chosen and only shown after that, so it never
        // enters the container twice.
        if (!fragment.isAdded()) {
            // 隐藏当前的fragment，add下一个到Activity中
            transaction.hide(currentFragment)
                    .add(R.id.content, fragment)
                    .commit();
        } else {
            // 隐藏当前的fragment，显示下一个
            transaction.hide(currentFragment)
                    .show(fragment)
                    .commit();
        }
        // Set after the commit so that the next switch hides this fragment.
        currentFragment = fragment;
    }

    public LoadingDialog5 getLoadingDialog() {
        return loadingDialog;
    }

    @Override
    public void onDestroy() {
        // Dismisses a loading dialog that is still showing before the activity is destroyed, so
        // its window does not outlive the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
