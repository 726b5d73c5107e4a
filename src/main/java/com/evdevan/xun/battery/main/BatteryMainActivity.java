/*
 * Shows a watch's battery screen: the charge level and its date, the current operation mode with
 * its remaining time, a sleep card and a per-app usage list. onCreate gets BatteryMainViewModel,
 * then initViews wires click targets and registers observers on the view model's data, and only
 * then does initData start the cloud requests. initViews must run after the view model exists,
 * since it reads the model's list and data holders. Each onResume reapplies the operation mode
 * stored for the focused watch, so a choice made in OperationSelectActivity shows on return.
 */
package com.evdevan.xun.battery.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppUsageEntry;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.activitys.SleepTimeActivity;
import com.evdevan.xun.battery.bean.BatteryCardData;
import com.evdevan.xun.battery.customview.BatteryListAdapter;
import com.evdevan.xun.battery.customview.LineProgressBar;
import com.evdevan.xun.battery.detail.BatteryDetailActivity;
import com.evdevan.xun.battery.operationmode.OperationSelectActivity;
import com.evdevan.xun.battery.weekly.WeeklyReportActivity;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.List;

public class BatteryMainActivity extends NormalAppCompatActivity {

    /**
     * Created in onCreate before initViews, which dereferences it while wiring observers and the
     * adapter.
     */
    private BatteryMainViewModel viewModel;
    private BralalorApp app;

    private void initViews(){

        ImageView backIV = findViewById(R.id.iv_back);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Final so the observer callbacks below can update these views.
        final LineProgressBar progressBar = findViewById(R.id.battery_progress);
        final TextView batteryLevelDateTV = findViewById(R.id.tv_date);

        CardView operationCard = findViewById(R.id.cv_operation);
        operationCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BatteryMainActivity.this, OperationSelectActivity.class);
                // Hands the mode currently held by the view model to the selection screen as
                // "cur_op".
                intent.putExtra("cur_op", viewModel.getOperationMode());
                startActivity(intent);
            }
        });

        CardView sleepCard = findViewById(R.id.cv_sleep);
        sleepCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaiDuStatCollect.onBaiDuStatHandlerById(getApplicationContext(), 90);
                //go to sleep card setting activity
                startActivity(new Intent(BatteryMainActivity.this, SleepTimeActivity.class));
            }
        });

        final ImageView operationIconIV = findViewById(R.id.iv_operation_icon);
        final TextView operationNameTV = findViewById(R.id.tv_operation_name);
        final TextView operationBriefTV = findViewById(R.id.tv_operation_brief);
        final TextView operationDetailTV = findViewById(R.id.tv_operation_detail);

        final TextView sleepTV = findViewById(R.id.tv_sleep);
        final TextView sleepDetailTV = findViewById(R.id.tv_sleep_detail);

        final CardView detailCardView = findViewById(R.id.cv_detail);
        detailCardView.setClickable(false);
        detailCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(BatteryMainActivity.this, BatteryDetailActivity.class);
                startActivity(intent);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.rv_list);
        // Vertical scrolling is turned off so the list does not scroll on its own inside the page.
        recyclerView.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically(){
                return false;
            }
        });
        // The adapter starts with the view model's current list, an empty ArrayList set in its
        // constructor, because initData has not yet run.
        final BatteryListAdapter adapter = new BatteryListAdapter(this, viewModel.getAppList().getValue());
        recyclerView.setAdapter(adapter);

        CardView weeklyReportCard = findViewById(R.id.cv_weekly_report);
        weeklyReportCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入周报详情页面
                Intent intent = new Intent(BatteryMainActivity.this, WeeklyReportActivity.class);
                // Passes the focused watch's eid and the current local timestamp so the report
                // opens for this watch and time.
                intent.putExtra("eid",app.getCurUser().getFocusWatch().getEid());
                intent.putExtra("time", TimeUtil.getTimeStampLocal());
                startActivity(intent);
            }
        });

        CardView batterySaveCard = findViewById(R.id.cv_battery_save);
        batterySaveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        viewModel.getBatteryLevel().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // The level arrives as a whole-number percent string and is scaled to a fraction
                // for the bar, e.g. "85" gives 85 / 100 = 0.85.
                int level = Integer.parseInt(s);
                float progress = (float) level / (float) 100 ;
                progressBar.setProgressValue(progress);
            }
        });

        viewModel.getDateLabel().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                batteryLevelDateTV.setText(s);
            }
        });

        // Fills the operation card each time the view model changes its icon, title, detail or
        // remaining time.
        viewModel.getOperationCardData().observe(this, new Observer<BatteryCardData>() {
            @Override
            public void onChanged(@Nullable BatteryCardData cardData) {
                operationIconIV.setImageResource(cardData.getIconRes());
                operationNameTV.setText(cardData.getTitle());
                operationBriefTV.setText(cardData.getDetail());
                operationDetailTV.setText(cardData.getLeftTime());
            }
        });

        viewModel.getSleepCard().observe(this, new Observer<BatteryCardData>() {
            @Override
            public void onChanged(@Nullable BatteryCardData batteryCardData) {
                sleepTV.setText(batteryCardData.getTitle());
                sleepDetailTV.setText(batteryCardData.getDetail());
            }
        });

        // The list is re-read from the view model rather than taken from the argument, then the
        // adapter is refreshed in full.
        viewModel.getAppList().observe(this, new Observer<List<AppUsageEntry>>() {
            @Override
            public void onChanged(@Nullable List<AppUsageEntry> appUsageEntries) {
                //show app's list information
                adapter.setList(viewModel.getAppList().getValue());
                // Marks the detail card clickable once a list has been delivered.
                detailCardView.setClickable(true);
                adapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_battery_main);
        StatusBarUtil.setStatusBarColor(this, R.color.bgcolor);

        app = (BralalorApp)getApplication();
        // NewInstanceFactory builds the view model through its no-argument constructor.
        viewModel = new ViewModelProvider(this,new ViewModelProvider.NewInstanceFactory()).get(BatteryMainViewModel.class);
        initViews();
        // Started after initViews so the observers are already registered when replies post their
        // values.
        viewModel.initData(app);
    }

    @Override
    protected void onResume() {
        super.onResume();

        String eid = app.getCurUser().getFocusWatch().getEid();
        // Reads the mode saved under the watch's eid plus "operation_mode_value", falling back to
        // 3, the normal mode, when nothing is stored.
        int opMode = app.getIntValue(eid+"operation_mode_value",3);
        viewModel.setOperationMode(app,opMode);
    }
}
