/*
 * Shows outdoor statistics for one watch, with tabs that switch between a day fragment and a week
 * fragment. onCreate picks the watch and then calls initViews, which builds both fragments with
 * that watch's eid and wires the tabs. currentFragment is the shared state: showDefaultFragment
 * sets it to the day fragment, and each later tab press hides it before showing or adding the
 * target.
 */
package com.evdevan.xun.health.outside;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welderex.wear.DomainConfig;
import com.huawei.hms.scankit.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.health.outside.fragments.day.OutsideDayFragment;
import com.evdevan.xun.health.outside.fragments.week.OutsideWeekFragment;
import com.evdevan.xun.utils.StatusBarUtil;

public class OutSideMainActivity extends AppCompatActivity {
    /**
     * Built once, when the class loads, from the configured sport server domain plus a fixed path.
     */
    public static final String statisticsUrl = DomainConfig.getInstance().getXunDomainSportServer() + "/sunshine/getStatistics";

    ConstraintLayout fragmentContainer;
    OutsideDayFragment dayFragment;
    OutsideWeekFragment weekFragment;
    Fragment currentFragment;
    private BralalorApp app;
    private WatchData watchData;

    private void initViews() {
        ImageView back = findViewById(R.id.tv_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fragmentContainer = findViewById(R.id.summary_fragment_container);
        // Both fragments are created up front with the same eid, and switching hides rather than
        // replaces them, so each keeps its state between tab presses.
        dayFragment = OutsideDayFragment.newInstance("day", watchData.getEid());
        weekFragment = OutsideWeekFragment.newInstance("week", watchData.getEid());

        TextView dayTab = findViewById(R.id.day_text);
        TextView weekTab = findViewById(R.id.week_text);
        dayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing the tab that is already active does nothing, so the same fragment is
                // never hidden and then shown again.
                if (currentFragment instanceof OutsideDayFragment) {
                    return;
                }
                dayTab.setBackground(getDrawable(R.drawable.bg_common_corner_5));
                weekTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                switchFragment(OutSideMainActivity.this, dayFragment);
            }
        });
        weekTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentFragment instanceof OutsideWeekFragment) {
                    return;
                }
                dayTab.setBackgroundColor(getResources().getColor(R.color.transparent));
                weekTab.setBackground(getDrawable(R.drawable.bg_common_corner_5));
                switchFragment(OutSideMainActivity.this, weekFragment);
            }
        });
        // Must run after both fragments exist; it sets currentFragment so the first tab press has
        // a fragment to hide.
        showDefaultFragment();
    }

    static void switchFragment(OutSideMainActivity activity, Fragment fragment) {
        activity.swapFragment(fragment);
    }

    private void showDefaultFragment() {
        currentFragment = dayFragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Once the day fragment is added this way, its isAdded check is true, so switching back to
        // it later uses show instead of add.
        transaction.replace(R.id.summary_fragment_container, dayFragment);
        transaction.commit();
    }

    // Hides the current fragment and shows the given one, adding it on first use.
    private void swapFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            // On the first week tap, the week fragment is not yet added, so the day fragment is
            // hidden and the week fragment is added; later taps only hide and show.
            transaction.hide(currentFragment).add(R.id.summary_fragment_container, fragment).commit();
        } else {
            transaction.hide(currentFragment).show(fragment).commit();
        }
        // Updated after the commit so that the next swap hides this fragment.
        currentFragment = fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outside_main_spo2);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.color_f5f5f5));
        app = (BralalorApp) getApplication();
        // With no eid extra, the current user's focused watch is used instead.
        String eid = getIntent().getStringExtra("eid");
        if (eid != null) {
            watchData = app.getCurUser().queryWatchDataByEid(eid);
        } else {
            watchData = app.getCurUser().getFocusWatch();
        }
        // Called last because initViews reads the eid from watchData.
        initViews();
    }
}
