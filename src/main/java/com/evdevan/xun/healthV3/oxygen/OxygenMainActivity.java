/*
 * Hosts three fragments for day, week and month views, each created once with the focused watch's
 * eid, and switches between them with three tab buttons. onCreate sets the layout, reads the eid,
 * then builds the loading dialog, the fragments and the button listeners before showing the day
 * fragment. That order matters, because the listeners and showDefaultFragment use the fragment
 * fields. Tab switches hide the current fragment and add or show the target, so the fragments stay
 * alive between switches. Both back paths set RESULT_OK, and getLoadingDialog exposes the
 * non-cancelable dialog.
 */
package com.evdevan.xun.healthV3.oxygen;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welderex.wear.LoadingDialog5;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.health.report.fragments.day.DayFragment;
import com.evdevan.xun.health.report.fragments.month.MonthFragment;
import com.evdevan.xun.health.report.fragments.week.WeekFragment;
import com.evdevan.xun.healthV3.oxygen.fragments.OxyDayFragment;
import com.evdevan.xun.healthV3.oxygen.fragments.OxyMonthFragment;
import com.evdevan.xun.healthV3.oxygen.fragments.OxyWeekFragment;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.StatusBarUtil;

public class OxygenMainActivity extends NormalAppCompatActivity {
    String eid;
    /**
     * The fragment now visible; swapFragment hides it and then replaces it with the target.
     */
    Fragment currentFragment;

    OxyDayFragment dayFragment;
    OxyWeekFragment weekFragment;
    OxyMonthFragment monthFragment;

    private LoadingDialog5 loadingDialog;

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before the default back handling, matching the toolbar back button.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    private void initView() {
        // Runs after onCreate's status bar call, so this white color is the one that ends up
        // applied.
        StatusBarUtil.changeStatusBarColor(this, getColor(com.kwad.sdk.R.color.white));
        ImageView btnBack = findViewById(R.id.activity_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        TextView dayBtn = findViewById(R.id.day_btn);
        TextView weekBtn = findViewById(R.id.week_btn);
        TextView monthBtn = findViewById(R.id.month_btn);

        dayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Drops rapid repeat taps. The selected tab gets the rounded drawable and the
                // other two get a transparent background.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (currentFragment instanceof DayFragment) {
                    return;
                }

                dayBtn.setBackground(getDrawable(R.drawable.button_default_corner));
                weekBtn.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                monthBtn.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                swapFragment(dayFragment);
            }
        });

        weekBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the day tab.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (currentFragment instanceof WeekFragment) {
                    return;
                }

                dayBtn.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                weekBtn.setBackground(getDrawable(R.drawable.button_default_corner));
                monthBtn.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                swapFragment(weekFragment);
            }
        });

        monthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard as the day tab.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (currentFragment instanceof MonthFragment) {
                    return;
                }

                dayBtn.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                weekBtn.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                monthBtn.setBackground(getDrawable(R.drawable.button_default_corner));
                swapFragment(monthFragment);
            }
        });
    }

    private void createFragments() {
        // All three fragments get the same eid and an empty second argument.
        dayFragment = OxyDayFragment.newInstance(eid, "");
        weekFragment = OxyWeekFragment.newInstance(eid, "");
        monthFragment = OxyMonthFragment.newInstance(eid, "");
    }

    private void createLoadingDialog() {
        // The dialog stays open when the user touches outside it.
        loadingDialog = new LoadingDialog5(this, getString(R.string.dataSyncning), false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    private void showDefaultFragment() {
        // currentFragment must be set here, because swapFragment hides it on the first tab switch.
        // replace makes the day fragment the container's only fragment.
        currentFragment = dayFragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.layout_fragment, dayFragment);
        ft.commit();
    }

    private void swapFragment(Fragment target) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The first visit adds the fragment and later visits only show it. Hide and show keep each
        // fragment's state instead of recreating it.
        if (!target.isAdded()) {
            ft.hide(currentFragment).add(R.id.layout_fragment, target).commit();
        } else {
            ft.hide(currentFragment).show(target).commit();
        }
        currentFragment = target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_oxygen_main);

        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.colorHealthPrimary));
        // Assumes a current user with a focused watch; either being null would throw.
        eid = getMyApp().getCurUser().getFocusWatch().getEid();

        createLoadingDialog();
        createFragments();
        initView();
        showDefaultFragment();
    }

    @Override
    public void onDestroy() {
        // Closes a dialog that is still showing before the window goes away, so the dialog does
        // not leak that window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        super.onDestroy();
    }

    public LoadingDialog5 getLoadingDialog() {
        return loadingDialog;
    }
}
