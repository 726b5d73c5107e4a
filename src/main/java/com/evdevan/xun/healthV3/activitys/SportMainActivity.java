/*
 * Shows the sport summary screen for the focused watch. A single NewSportSummaryFragment sits in a
 * non-swipeable ViewPager2, under a title bar whose back button closes the screen. onCreate
 * resolves the application object and the activity-scoped HealthSummaryViewModel, builds the
 * views, then requests the snapshot. That request happens once per creation, with no network check
 * beforehand.
 */
package com.evdevan.xun.healthV3.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.healthV3.viewmodels.HealthSummaryViewModel;
import com.evdevan.xun.sportsV3.newSportHealth.fragment.NewSportSummaryFragment;
import com.evdevan.xun.utils.StatusBarUtil;

public class SportMainActivity extends AppCompatActivity {

    private ViewPager2 viewPager;
    private BralalorApp app;
    private HealthSummaryViewModel summaryViewModel;

    private void initData() {
        // Needs app and summaryViewModel, so it is called at the end of onCreate after both are
        // set.
        summaryViewModel.fetchSnapshot(app, app.getCurUser().getFocusWatch().getEid(), this);
    }

    private void initViews() {
        TextView et = findViewById(R.id.tv_big_title);
        // Null checks let a layout without these views skip them rather than crash.
        if(et!=null){
            et.setText(R.string.sport);
        }
        ImageView btn_back = findViewById(R.id.iv_backward);
        if(btn_back!=null){
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // 单个Fragment容器（ViewPager2用于复用容器）
        viewPager = findViewById(R.id.view_pager);
        if(viewPager!=null){
            NewSportSummaryFragment fragment = NewSportSummaryFragment.newInstance("", "");
            // The adapter uses the activity's fragment manager and lifecycle, so the hosted
            // fragment is tied to this activity.
            SingleFragmentAdapter adapter = new SingleFragmentAdapter(getSupportFragmentManager(), getLifecycle(), fragment);
            viewPager.setAdapter(adapter);
            viewPager.setUserInputEnabled(false);  // 禁止左右滑动
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_main_view);

        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.base12_bg));

        app = (BralalorApp) getApplication();
        summaryViewModel = new ViewModelProvider(this).get(HealthSummaryViewModel.class);
        initViews();
        // Runs after initViews, so the pager adapter is already set when the snapshot is
        // requested.
        initData();
    }




    // 单个Fragment的适配器
    private static class SingleFragmentAdapter extends FragmentStateAdapter {
        /**
         * Created once in initViews and returned for the only position, 0.
         */
        private final Fragment fragment;

        public SingleFragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, Fragment fragment) {
            super(fragmentManager, lifecycle);
            this.fragment = fragment;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // 始终返回同一个Fragment实例
            return fragment;
        }

        @Override
        public int getItemCount() {
            // 只有1个Fragment
            return 1;
        }
    }


}
