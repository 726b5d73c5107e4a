/*
 * Shows a guard report for the currently focused watch, with a day tab and a week tab. On creation
 * it clears that watch's first-visit flag and builds one day fragment and one week fragment for
 * the watch's eid. It then shows the day tab. Tapping a tab label restyles both labels and puts
 * that tab's fragment into the full-screen container. The back button finishes the activity.
 */
package com.evdevan.xun.securityarea.guardReport;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.DomainConfig;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.securityarea.guardReport.fragment.GuardReportDayFragment;
import com.evdevan.xun.securityarea.guardReport.fragment.GuardReportWeekFragment;
import com.evdevan.xun.utils.StatusBarUtil;

public class GuardReportActivity extends NormalAppCompatActivity {

    /**
     * The day fragment posts its report requests to this endpoint. The value is built once, when
     * the class loads, from the configured guard domain.
     */
    public static final String reportUrl = DomainConfig.getInstance().getXunDomainGuard() + "/getReport";
    @BindView(R.id.tv_report_day)
    public TextView mTvReportDay;
    @BindView(R.id.tv_report_week)
    public TextView mTvReportWeek;

    private FragmentManager fragmentManager;
    private GuardReportDayFragment dayFragment;

    private GuardReportWeekFragment weekFragment;

    private WatchData watch;

    /**
     * Stores false under a key made of the watch eid followed by the flag name, so each watch
     * keeps its own flag. For example, eid "A1" gives the key "A1is_first_time_to_guard_report".
     * This needs a focused watch, because getEid is called on it directly.
     */
    private void initData() {
        watch = getMyApp().getCurUser().getFocusWatch();
        getMyApp().setValue(watch.getEid() + "is_first_time_to_guard_report", false);
    }


    /**
     * Each fragment is created once per activity. Tab switches reuse the same instance, so the day
     * fragment builds a fresh view, and resets its day, each time it is put back.
     */
    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        watch = getMyApp().getCurUser().getFocusWatch();
        dayFragment = GuardReportDayFragment.newInstance(watch.getEid());
        weekFragment = GuardReportWeekFragment.newInstance(watch.getEid());
    }

    /**
     * Both tab labels share this handler, which tells them apart by view id.
     */
    @OnClick({R.id.tv_report_day, R.id.tv_report_week})
    public void onActionSelectorFunc(View v) {
        switch (v.getId()) {
            case R.id.tv_report_day:
                switchTab(fragmentManager, mTvReportDay, mTvReportWeek, dayFragment);
                break;
            case R.id.tv_report_week:
                switchTab(fragmentManager, mTvReportWeek, mTvReportDay, weekFragment);
                break;
        }
    }

    /**
     * The active label gets the rounded background and bold text, and the other label is reset to
     * transparent and normal. This keeps exactly one label highlighted. replace removes whatever
     * fragment the container held. commit schedules the transaction to run later on the main
     * thread rather than running it at once.
     */
    private void switchTab(FragmentManager supportFragmentManager, TextView active, TextView normal, Fragment fragment) {
        active.setBackgroundResource(R.drawable.shape_button_05_corner5);
        active.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        normal.setBackgroundResource(R.color.transparent);
        normal.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.replace(R.id.fullscreen_container, fragment);
        transaction.commit();
    }

    @OnClick(R.id.ib_main_left_my_back)
    public void onClickToBack() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_report);
        ButterKnife.bind(this);
        // The status bar is tinted with the report background color before any content is shown.
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.guard_report_bg));
        initData();
        // This must run before switchTab, because switchTab reads fragmentManager and dayFragment
        // and both are set here.
        initFragments();
        // The day tab is the default selection on open.
        switchTab(fragmentManager, mTvReportDay, mTvReportWeek, dayFragment);
    }
}
