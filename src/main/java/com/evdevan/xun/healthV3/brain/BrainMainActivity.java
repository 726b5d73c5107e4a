/*
 * Screen that shows one of three report fragments (day, week, month) for the user's focused watch,
 * picked by three tabs. onCreate reads the watch's eid, builds all three fragments with it, wires
 * the tabs and shows the day fragment. Later tab taps hide the visible fragment and add or show
 * the chosen one, so each fragment keeps its state once added. A loading dialog is created up
 * front, handed out through a getter and dismissed on destroy.
 */
package com.evdevan.xun.healthV3.brain;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welderex.wear.LoadingDialog5;
import com.kwad.sdk.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.health.report.fragments.day.DayFragment;
import com.evdevan.xun.health.report.fragments.month.MonthFragment;
import com.evdevan.xun.health.report.fragments.week.WeekFragment;
import com.evdevan.xun.healthV3.brain.fragments.DayBrainFragment;
import com.evdevan.xun.healthV3.brain.fragments.MonthBrainFragment;
import com.evdevan.xun.healthV3.brain.fragments.WeekBrainFragment;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.StatusBarUtil;

/*
* 智脑
* */
public class BrainMainActivity extends NormalAppCompatActivity {
    /**
     * Built in onCreate but never shown here; other code reaches it through getLoadingDialog.
     */
    private LoadingDialog5 loadingDialog;

    /**
     * Always the fragment now visible. switchFragment hides it, and the tab handlers compare
     * against it to ignore a tap on the tab already selected.
     */
    Fragment currentFragment;
    DayBrainFragment dayBrainFragment;
    WeekBrainFragment weekBrainFragment;
    MonthBrainFragment monthBrainFragment;

    /**
     * Set in onCreate before initFragments, because each fragment's newInstance receives it.
     */
    String eid;

    private void initView() {
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.white));

        ImageView backIv = findViewById(R.id.back_button);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK to the caller, the same result that onBackPressed sets.
                setResult(RESULT_OK);
                finish();
            }
        });

        // 日周月tab
        TextView dayTab = findViewById(R.id.tv_day);
        TextView weekTab = findViewById(R.id.tv_week);
        TextView monthTab = findViewById(R.id.tv_month);
        dayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces rapid taps so that quick repeats don't queue several transactions.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Without this check, a tap on the current tab would hide and then show the same
                // fragment in one transaction.
                if(currentFragment instanceof DayBrainFragment){
                    return;
                }

                // Only the selected tab gets the highlight drawable and the other two are cleared.
                // Each handler repeats this pattern for its own tab.
                dayTab.setBackground(getDrawable(2131231523));
                weekTab.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                monthTab.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                BrainMainActivity.selectFragment(BrainMainActivity.this,dayBrainFragment);
            }
        });
        weekTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if(currentFragment instanceof WeekBrainFragment){
                    return;
                }
                dayTab.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                weekTab.setBackground(getDrawable(2131231523));
                monthTab.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                BrainMainActivity.selectFragment(BrainMainActivity.this,weekBrainFragment);
            }
        });
        monthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if(currentFragment instanceof MonthBrainFragment){
                    return;
                }
                dayTab.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                weekTab.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                monthTab.setBackground(getDrawable(2131231523));
                BrainMainActivity.selectFragment(BrainMainActivity.this,monthBrainFragment);
            }
        });
    }

    /**
     * Thin static wrapper that passes the call to the activity's instance switchFragment.
     */
    static void selectFragment(BrainMainActivity healthReportActivity,Fragment fragmentSelect){
        healthReportActivity.switchFragment(fragmentSelect);
    }

    /**
     * All three fragments are created at once, but only the day one is attached at start. Week and
     * month are added the first time their tab is chosen.
     */
    private void initFragments() {
        dayBrainFragment = DayBrainFragment.newInstance(eid,"");
        weekBrainFragment = WeekBrainFragment.newInstance(eid,"");
        monthBrainFragment = MonthBrainFragment.newInstance(eid,"");
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog5(this, getString(2131888781),false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Uses replace for the first display and sets currentFragment, so that the first switch has a
     * fragment to hide.
     */
    private void showDefaultFragment() {
        currentFragment = dayBrainFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_layout, dayBrainFragment);
        fragmentTransaction.commit();
    }

    /**
     * Example: day is showing and week is tapped. Week isn't added yet, so day is hidden and week
     * is added. When day is tapped next, it is already added, so week is hidden and day is shown
     * again.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (!targetFragment.isAdded()) {
            fragmentTransaction.hide(currentFragment)
                    .add(R.id.fragment_layout, targetFragment)
                    .commit();
        } else {
            fragmentTransaction.hide(currentFragment)
                    .show(targetFragment)
                    .commit();
        }
        currentFragment = targetFragment;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the view lookups that initView makes.
        setContentView(2131558503);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(2131100131));
        eid = getMyApp().getCurUser().getFocusWatch().getEid();
        initLoadingDialog();
        initFragments();
        initView();
        // Runs last because it needs dayBrainFragment, which initFragments created.
        showDefaultFragment();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed only if it is showing, so it isn't left attached to a destroyed
        // activity.
        Dialog dialog = this.loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    public LoadingDialog5 getLoadingDialog() {
        return loadingDialog;
    }
}
