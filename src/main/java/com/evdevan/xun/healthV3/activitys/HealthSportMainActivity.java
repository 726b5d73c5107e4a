/*
 * Hosts a tabbed health and sport screen for the focused watch and gates it behind a cloud
 * authorisation check. init fills two parallel lists, fragments and titles, where index i of one
 * labels index i of the other. initViewPager then feeds these lists to a FragmentListAdapter and a
 * TabLayoutMediator, so init must run first. onCreate picks either the heart protection or the
 * sport authorisation type from the watch config, queries the cloud, and fetches the summary
 * snapshot once the matching authorisation holds or an admin accepts the dialog; declining closes
 * the screen. Selecting the second tab runs a separate sport authorisation check.
 */
package com.evdevan.xun.healthV3.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.healthV3.fragments.HealthMonitorFragment;
import com.evdevan.xun.healthV3.fragments.SportSummaryFragment;
import com.evdevan.xun.healthV3.viewmodels.HealthSummaryViewModel;
import com.evdevan.xun.utils.PersonalAuth;
import com.evdevan.xun.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HealthSportMainActivity extends AppCompatActivity {
    HealthSummaryViewModel summaryViewModel;
    BralalorApp app;
    /**
     * Pages and their tab labels are filled together by init, so titles.get(i) labels
     * fragments.get(i). The adapter keeps a reference to this same list.
     */
    List<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    private void init(){
        ImageView btn_back = findViewById(R.id.iv_backward);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The monitor tab is shown by default. It is dropped when the config looked up from the
        // focused watch's device type, getVerCur and getMachSn values returns true from
        // getSwitch_health_v2_heartrate. With the switch on, fragments holds only the sport page
        // at index 0; with it off, the monitor page is index 0 and sport is index 1.
        boolean isShowHealthMonitor = true;
        WatchData data = app.getCurUser().getFocusWatch();
        if(app.getConfigFormDeviceType(data.getDeviceType(), data.getVerCur(), data.getMachSn())
                .getSwitch_health_v2_heartrate()){
            isShowHealthMonitor = false;
        }
        if(isShowHealthMonitor){
            fragments.add(HealthMonitorFragment.newInstance("", ""));
            titles.add(getString(R.string.health_title_v2));

        }
        fragments.add(SportSummaryFragment.newInstance("", ""));
        titles.add(getString(R.string.sport));
    }
    private void initViewPager(){
        ViewPager2 viewPager = findViewById(R.id.view_pager);
        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), getLifecycle(), fragments);
        viewPager.setAdapter(adapter);

        // The mediator asks onConfigureTab for each adapter position, so titles needs an entry for
        // every fragment. attach builds the tabs and keeps tab selection and page position in
        // step; without it the TabLayout stays empty.
        TabLayout tabLayout=findViewById(R.id.tab_layout);
        TabLayoutMediator tabLayoutMediator
                = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setText(titles.get(position));
            }
        });
        tabLayoutMediator.attach();
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Position 1 is the sport page only when both tabs exist. When the monitor tab is
                // omitted, the pager has a single page and this branch never runs.
                if(position==1){
                    PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(),
                            "sport", app, new PersonalAuth.AuthResultListener() {
                                @Override
                                public void onResult(int authCode, String msg) {
                                    // authCode and msg are not read; after the query completes,
                                    // authorisation is rechecked through isSportAuthorised for the
                                    // focused watch. An admin who picks any choice other than 1
                                    // closes the screen, while choice 1 leaves the tab as it is. A
                                    // non-admin only sees the not-admin dialog.
                                    if (!PersonalAuth.isSportAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
                                        if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                                            PersonalAuth.showSportAuthorisedDialog(HealthSportMainActivity.this, app, app.getCurUser().getEid(), app.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                                                @Override
                                                public void onClick(int choice) {
                                                    if (choice != 1) {
                                                        finish();
                                                    }
                                                }
                                            });
                                        } else {
                                            PersonalAuth.showSportAuthorisedNotAdminDialog(HealthSportMainActivity.this, app, true);
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_sport_main);

        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.base12_bg));

        // app must be set before init, which reads the focused watch and its config through it.
        app = (BralalorApp) getApplication();
        summaryViewModel = new ViewModelProvider(this).get(HealthSummaryViewModel.class);
        init();
        initViewPager();
        // Any authority type other than "2", including null, selects heart protection. For
        // example, "1" gives type "protection" and "2" gives "sport".
        boolean useHeartProtection = !Objects.equals(app.getCurWatchConfigData().getHealth_v2_authority_type(), "2");//protection
        String type;
        if(useHeartProtection){
            type = "protection";
        }else{
            type = "sport";
        }
        PersonalAuth.getAuthResultFromCloud(app.getCurUser().getFocusWatch().getEid(), type, app, new PersonalAuth.AuthResultListener() {
            @Override
            public void onResult(int authCode, String msg) {

                // && binds tighter than ||, so this reads (protection mode and heart protection
                // not authorised) or (sport mode and sport not authorised). For example, in sport
                // mode with sport authorised, both halves are false and the else branch fetches
                // the snapshot directly.
                if (useHeartProtection
                        && !PersonalAuth.isHeartProtectionAuthorised(app, app.getCurUser().getFocusWatch().getEid())
                        || !useHeartProtection
                        && !PersonalAuth.isSportAuthorised(app, app.getCurUser().getFocusWatch().getEid())) {
                    // Only an admin of the focused watch is offered the authorisation dialog.
                    // Choice 1 fetches the snapshot, and any other choice finishes the activity.
                    if (app.isMeAdmin(app.getCurUser().getFocusWatch())) {
                        if(useHeartProtection){
                            PersonalAuth.showHeartProtectionAuthorisedDialog(HealthSportMainActivity.this, app, app.getCurUser().getEid(),
                                    app.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                                        @Override
                                        public void onClick(int choice) {
                                            if (choice == 1) {
                                                summaryViewModel.fetchSnapshot(app, app.getCurUser().getFocusWatch().getEid(), HealthSportMainActivity.this);

                                            } else {
                                                finish();
                                            }
                                        }
                                    });
                        }else{
                            PersonalAuth.showSportAuthorisedDialog(HealthSportMainActivity.this, app, app.getCurUser().getEid(),
                                    app.getCurUser().getFocusWatch().getEid(), new PersonalAuth.DialogClickListener() {
                                        @Override
                                        public void onClick(int choice) {
                                            if (choice == 1) {
                                                summaryViewModel.fetchSnapshot(app, app.getCurUser().getFocusWatch().getEid(), HealthSportMainActivity.this);

                                            } else {
                                                finish();
                                            }
                                        }
                                    });
                        }
                    } else {
                        // A non-admin gets the dialog matching the current mode, and no snapshot
                        // is fetched.
                        if(useHeartProtection){
                            PersonalAuth.showHeartRateAuthorisedNotAdminDialog(HealthSportMainActivity.this, app, true);

                        }else{
                            PersonalAuth.showSportAuthorisedNotAdminDialog(HealthSportMainActivity.this, app, true);

                        }

                    }
                }else{
                    // The chosen type is already authorised, so the summary is fetched without any
                    // dialog.
                    summaryViewModel.fetchSnapshot(app, app.getCurUser().getFocusWatch().getEid(), HealthSportMainActivity.this);

                }
            }
        });
    }
    /**
     * Serves pages straight from the list passed in. The constructor replaces the initial empty
     * ArrayList, so the count and positions follow the activity's fragments list.
     */
    static class FragmentListAdapter extends FragmentStateAdapter {
        List<Fragment> fragments = new ArrayList<>();
        public FragmentListAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<Fragment> fragments) {
            super(fragmentManager, lifecycle);
            this.fragments = fragments;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // position runs from 0 to size minus 1, as reported by getItemCount. Each page returns
            // the instance created in init.
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }
}
