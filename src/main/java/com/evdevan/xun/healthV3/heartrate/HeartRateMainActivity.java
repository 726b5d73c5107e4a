package com.evdevan.xun.healthV3.heartrate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welderex.wear.LoadingDialog5;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.healthV3.heartrate.fragments.HeartRateDayFragment;
import com.evdevan.xun.healthV3.heartrate.fragments.HeartRateMonthFragment;
import com.evdevan.xun.healthV3.heartrate.fragments.HeartRateWeekFragment;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.StatusBarUtil;

/**
 * The heart rate screen of the focused watch: the day, week and month heart rate fragments in one
 * container, picked by three tabs, as the other health screens (oxygen, pressure, ...) host theirs.
 * The fragments show and hide the loading dialog it holds (getProgressDialog) while they fetch.
 */
public class HeartRateMainActivity extends NormalAppCompatActivity {
    private Fragment currentFragment;
    private HeartRateDayFragment dayFragment;
    private HeartRateWeekFragment weekFragment;
    private HeartRateMonthFragment monthFragment;
    private LoadingDialog5 progressDialog;
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_heart_rate_main);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.colorHealthPrimary));
        String eid = getMyApp().getCurUser().getFocusWatch().getEid();

        progressDialog = new LoadingDialog5(this, getString(R.string.dataSyncning), false);
        progressDialog.setCanceledOnTouchOutside(false);

        dayFragment = HeartRateDayFragment.newInstance(eid, "");
        weekFragment = HeartRateWeekFragment.newInstance(eid, "");
        monthFragment = HeartRateMonthFragment.newInstance(eid, "");

        ImageView btnBack = findViewById(R.id.activity_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
        tabs = new TextView[]{findViewById(R.id.day_btn), findViewById(R.id.week_btn), findViewById(R.id.month_btn)};
        final Fragment[] pages = {dayFragment, weekFragment, monthFragment};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickUtils.isFastClick() || currentFragment == pages[index]) {
                        return;
                    }
                    selectTab(index);
                    swapFragment(pages[index]);
                }
            });
        }

        selectTab(0);
        currentFragment = dayFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment, dayFragment).commit();
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            if (i == index) {
                tabs[i].setBackground(getDrawable(R.drawable.button_default_corner));
            } else {
                tabs[i].setBackgroundColor(getResources().getColor(R.color.transparent));
            }
        }
    }

    /** A fragment is added on its first visit and shown after that, so it keeps its state. */
    private void swapFragment(Fragment target) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!target.isAdded()) {
            ft.hide(currentFragment).add(R.id.layout_fragment, target).commit();
        } else {
            ft.hide(currentFragment).show(target).commit();
        }
        currentFragment = target;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    public LoadingDialog5 getProgressDialog() {
        return progressDialog;
    }
}
