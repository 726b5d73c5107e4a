/*
 * Shows a health report with Day, Week and Month tabs, each backed by a fragment built once from
 * the intent's extras. onCreate reads the extras, then initViews creates the three fragments,
 * wires the back button and tab clicks, and shows the day fragment. Switching tabs hides the
 * visible fragment and adds or shows the requested one rather than replacing it, so a fragment
 * shown once stays in the manager with its state; currentFragment tracks which one is visible.
 */
package com.evdevan.xun.health.report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welderex.wear.DomainConfig;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.health.report.fragments.day.DayFragment;
import com.evdevan.xun.health.report.fragments.month.MonthFragment;
import com.evdevan.xun.health.report.fragments.week.WeekFragment;

public class ReportActivity extends NormalAppCompatActivity {
    ConstraintLayout contentLayout;
    DayFragment dayFragment;
    WeekFragment weekFragment;
    MonthFragment monthFragment;
    Fragment currentFragment;

    private void initViews(){
        ImageView btnBack = findViewById(R.id.title_back_button);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contentLayout = findViewById(R.id.fragment_holder);
        // Built from dataType, targetStep and entityId, so onCreate must read the extras first;
        // week and month get fixed period names and the same id.
        dayFragment = DayFragment.newInstance(dataType,String.valueOf(targetStep),entityId);
        weekFragment = WeekFragment.newInstance("week",entityId);
        monthFragment = MonthFragment.newInstance("month",entityId);

        TextView btnDay = findViewById(R.id.rb_day);
        TextView btnWeek = findViewById(R.id.rb_week);
        TextView btnMonth = findViewById(R.id.rb_month);

        btnDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab already shown does nothing; otherwise the chosen tab gets the
                // highlight drawable and the other two go transparent before the switch.
                if(!(currentFragment instanceof DayFragment)){
                    btnDay.setBackground(getDrawable(R.drawable.report_day_bg));
                    btnWeek.setBackgroundColor(getResources().getColor(R.color.transparent));
                    btnMonth.setBackgroundColor(getResources().getColor(R.color.transparent));
                    switchFragment(ReportActivity.this,dayFragment);
                }
            }
        });

        //周统计
        btnWeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(currentFragment instanceof WeekFragment)){
                    btnDay.setBackgroundColor(getResources().getColor(R.color.transparent));
                    btnWeek.setBackground(getDrawable(R.drawable.report_day_bg));
                    btnMonth.setBackgroundColor(getResources().getColor(R.color.transparent));
                    switchFragment(ReportActivity.this,weekFragment);
                }
            }
        });

        //月统计
        btnMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!(currentFragment instanceof MonthFragment)){
                    btnDay.setBackgroundColor(getResources().getColor(R.color.transparent));
                    btnWeek.setBackgroundColor(getResources().getColor(R.color.transparent));
                    btnMonth.setBackground(getDrawable(R.drawable.report_day_bg));
                    switchFragment(ReportActivity.this,monthFragment);
                }
            }
        });

        showInitialFragment();
    }

    /**
     * Static entry used by the click listeners; it only forwards to the activity's
     * replaceFragment.
     */
    static void switchFragment(ReportActivity activity, Fragment requestFragment){
        activity.replaceFragment(requestFragment);
    }

    /**
     * Uses replace for the first fragment and sets currentFragment, which replaceFragment needs as
     * the fragment to hide on the first tab switch.
     */
    private void showInitialFragment(){
        currentFragment = dayFragment;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_holder,dayFragment);
        transaction.commit();
    }

    private void replaceFragment(Fragment requestFragment){
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        // A fragment never added goes into the same container; one added earlier was only hidden
        // and is shown again. Example: Day to Week adds weekFragment, then Week to Day shows
        // dayFragment again.
        if(!requestFragment.isAdded()){
            transaction.hide(currentFragment).add(R.id.fragment_holder,requestFragment).commit();
        }else {
            transaction.hide(currentFragment).show(requestFragment).commit();
        }

        // Set right after commit, which runs later, so the next tab click already sees the new
        // choice.
        currentFragment = requestFragment;
    }

    /**
     * Computed once when the class loads, from the DomainConfig domain plus a fixed path.
     */
    public static final String HEALTH_DATA_DIR = DomainConfig.getInstance().getXunDomainHsData() + "/hcxl/healthyData";
    /**
     * These defaults hold only until onCreate overwrites them: getIntExtra falls back to 0, while
     * getStringExtra gives null for a missing "sign" or "eid".
     */
    private int targetStep = 0;
    private String dataType = "step";
    private String entityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        targetStep = getIntent().getIntExtra("target_step", 0);
        dataType = getIntent().getStringExtra("sign");
        entityId = getIntent().getStringExtra("eid");
        // Must follow setContentView, for findViewById, and the extras above, for the fragment
        // arguments.
        initViews();
    }
}
