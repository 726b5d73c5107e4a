/*
 * Hosts the pressure report screen, with day, week and month tabs that each use their own fragment
 * built for the focused watch's eid. onCreate reads that eid, builds the loading dialog and the
 * three fragments, wires the back button and tab listeners, and then puts the day fragment in the
 * container. After that, each tab tap goes through showFragment, which adds a fragment on first
 * use and only hides or shows it afterwards. currentFragment tracks the visible fragment.
 */
package com.evdevan.xun.healthV3.pressure;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.welderex.wear.LoadingDialog5;
import com.kwad.sdk.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.health.report.fragments.day.DayFragment;
import com.evdevan.xun.health.report.fragments.month.MonthFragment;
import com.evdevan.xun.health.report.fragments.week.WeekFragment;
import com.evdevan.xun.healthV3.pressure.fragments.PressureDayFragment;
import com.evdevan.xun.healthV3.pressure.fragments.PressureMonthFragment;
import com.evdevan.xun.healthV3.pressure.fragments.PressureWeekFragment;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.StatusBarUtil;

public class PressureMainActivity extends NormalAppCompatActivity {
    /**
     * Created once in onCreate; onDestroy dismisses it if it is still showing.
     */
    private LoadingDialog5 progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pressure_main);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.statusbar_color_white));
        // The eid must be read before createFragments, because each fragment is built with it. The
        // tab listeners set up in initView then refer to those fragments.
        eid=getMyApp().getCurUser().getFocusWatch().getEid();
        initProgressDialog();
        createFragments();
        initView();
        // Runs last, so the day fragment is in place and currentFragment is non-null before any
        // tab tap reaches showFragment.
        showDefaultFragment();
    }

    PressureDayFragment dayFragment;
    PressureWeekFragment weekFragment;
    PressureMonthFragment monthFragment;
    /**
     * The fragment that showFragment hides on the next switch, so it must always be the visible
     * one.
     */
    Fragment currentFragment;
    String eid;
    private void initView(){
        StatusBarUtil.changeStatusBarColor(this,getColor(R.color.white));
        ImageView btnBack=findViewById(R.id.toolbar_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                setResult(RESULT_OK);
                finish();
            }
        });
        final TextView day=findViewById(R.id.tab105);
        final TextView week=findViewById(R.id.tab106);
        final TextView month=findViewById(R.id.tab107);
        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils.isFastClick flags are dropped before any tab styling or
                // fragment change.
                if(ClickUtils.isFastClick()){
                    return;
                }
                if(currentFragment instanceof DayFragment) return;
                // The tapped tab gets the active background and the other two are set to
                // transparent, leaving one tab styled as selected.
                day.setBackground(getDrawable(R.drawable.bg_active_tab));
                week.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                month.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                showFragment(dayFragment);
            }
        });
        week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastClick()){
                    return;
                }
                if(currentFragment instanceof WeekFragment) return;
                day.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                week.setBackground(getDrawable(R.drawable.bg_active_tab));
                month.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                showFragment(weekFragment);
            }
        });

        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ClickUtils.isFastClick()){
                    return;
                }
                if(currentFragment instanceof MonthFragment) return;
                day.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                week.setBackgroundColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
                month.setBackground(getDrawable(R.drawable.bg_active_tab));
                showFragment(monthFragment);
            }
        });
    }

    private void createFragments(){
        // Each fragment gets the eid and an empty second argument; all three are built once and
        // reused on every later switch.
        dayFragment=PressureDayFragment.newInstance(eid,"");
        weekFragment=PressureWeekFragment.newInstance(eid, "");
        monthFragment=PressureMonthFragment.newInstance(eid, "");
    }

    private void initProgressDialog() {

        String content=getString(R.string.health_get_data);
        progressDialog=new LoadingDialog5(this,content,false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void showDefaultFragment(){
        currentFragment = dayFragment;
        FragmentTransaction ft= getSupportFragmentManager().beginTransaction();
        // The day fragment enters the container through replace; later switches use add, hide and
        // show instead.
        ft.replace(R.id.fl_container,dayFragment);
        ft.commit();
    }
    private void showFragment(Fragment target){
       FragmentTransaction ft= getSupportFragmentManager().beginTransaction();
       // A fragment is added only the first time it is shown, and afterwards only hidden and
       // shown, so its view stays alive between switches. Example: day to week adds week and hides
       // day; going back to day only hides week and shows day.
       if(!target.isAdded()){
           ft.hide(currentFragment).add(R.id.fl_container,target).commit();
       }else{
           ft.hide(currentFragment).show(target).commit();
       }
       // Set after the commit so the next call hides this fragment.
       currentFragment=target;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    public LoadingDialog5 getProgressDialog() {
        return progressDialog;
    }
    @Override
    public void onDestroy() {

        // Dismissed before super.onDestroy so the dialog's window is not left attached to a
        // finished activity.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        super.onDestroy();
    }
}
