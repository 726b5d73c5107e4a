/*
 * Screen for a watch's heart-rate alerts: an overall high limit plus a resting high and a resting
 * low limit, each with an on/off toggle and a value. onCreate picks the watch from the "eid" extra
 * or the user's focused watch, gets the SettingModel, wires the views to it, then seeds default
 * limits and requests stored ones. The model's LiveData drives what each row shows. Toggle taps
 * and picker choices go back through the model's mapSet methods together with the app and the
 * watch. Each row opens a LimitSettingDialog, with its own range and step, only while its toggle
 * is on.
 */
package com.evdevan.xun.health.heartratesetting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.StatusBarUtil;

public class SettingActivity extends AppCompatActivity {

    /**
     * These fields are assigned in onCreate before initViews and initData run, and the listeners
     * created there read them later.
     */
    BralalorApp app;
    WatchData watchData;
    SettingModel viewModel;


    /**
     * Finds the views of each row once, captures them in the click handlers and LiveData
     * observers, and ties the observers to this activity's lifecycle.
     */
    private void initViews() {
        ImageView imgBack = findViewById(R.id.nhr_setting_back);
        TextView tvHighLimit = findViewById(R.id.nhr_setting_high_limit_value);
        ToggleButton tbHighLimit = findViewById(R.id.nhr_setting_high_limit_toggle);
        TextView tvHighLimitUnit = findViewById(R.id.nhr_setting_high_limit_unit);
        ToggleButton tbRestHighLimit = findViewById(R.id.nhr_setting_rest_high_toggle);
        TextView tvRestHighLimitUnit = findViewById(R.id.nhr_setting_rest_high_unit);
        ToggleButton tbRestLowLimit = findViewById(R.id.nhr_setting_rest_low_toggle);
        TextView tvRestLowLimitUnit = findViewById(R.id.nhr_setting_rest_low_unit);
        Group groupHighLimit = findViewById(R.id.nhr_setting_high_limit_group);
        Group groupRestHighLimit = findViewById(R.id.nhr_setting_rest_high_group);
        Group groupRestLowLimit = findViewById(R.id.nhr_setting_rest_low_group);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });

        // Tapping any view of a row opens its picker while that alert is switched on
        int[] highIds = groupHighLimit.getReferencedIds();
        // A Group only holds the ids of other views and is not itself the thing tapped, so the
        // handler is set on each referenced view.
        for (int id : highIds) {
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tbHighLimit.isChecked()) {
                        showHighLimitDialog();
                    }
                }
            });
        }

        int[] restHighIds = groupRestHighLimit.getReferencedIds();
        for (int id :restHighIds){
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tbRestHighLimit.isChecked()){
                        showRestHighLimitDialog();
                    }
                }
            });
        }

        int[] restLowIds = groupRestLowLimit.getReferencedIds();
        for (int id :restLowIds){
            findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tbRestLowLimit.isChecked()){
                        showRestLowLimitDialog();
                    }
                }
            });
        }

        // Each toggle has two listeners: a click goes to the model's toggle method, while the
        // checked-change listener sends the new on/off state to the watch.
        tbHighLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.toggleHighLimit();
            }
        });

        tbHighLimit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only while the user is tapping. The setChecked calls in the
                // observers below also fire this listener, but the button is not pressed then, so
                // a state loaded from the model is not sent back.
                if (buttonView.isPressed()){
                    // The state is sent as 1 for on and 0 for off.
                    viewModel.mapSetHLOnoff(app,isChecked ? 1 : 0,watchData);
                }
            }
        });

        tbRestHighLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.toggleRestHighLimit();
            }
        });

        tbRestHighLimit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()){
                    viewModel.mapSetRHLOnoff(app,isChecked ? 1 : 0,watchData);
                }
            }
        });

        tbRestLowLimit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.toggleRestLowLimit();
            }
        });

        tbRestLowLimit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()){
                    viewModel.mapSetRLLOnoff(app,isChecked ? 1 : 0,watchData);
                }
            }
        });

        viewModel.getHighLimit().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer highLimit) {
                // A null value is ignored, leaving the last shown text in place.
                if (highLimit != null){
                    // The overall high limit fills both the row's title string and its unit text,
                    // for example 160 in each. The resting rows below set only the unit text.
                    tvHighLimit.setText(getString(R.string.nhr_high_limit_setting_title_alert_limit,highLimit));
                    tvHighLimitUnit.setText(getString(R.string.nhr_unit_with_value,String.valueOf(highLimit)));
                }
            }
        });

        viewModel.getHighLimitOn().observe(this,new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOn) {
                if (isOn != null){
                    tbHighLimit.setChecked(isOn);
                }
            }
        });

        viewModel.getRestHighLimit().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer highLimit) {
                if (highLimit != null){
                    tvRestHighLimitUnit.setText(getString(R.string.nhr_unit_with_value,String.valueOf(highLimit)));
                }
            }
        });

        viewModel.getRestHighLimitOn().observe(this,new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOn) {
                if (isOn != null){
                    tbRestHighLimit.setChecked(isOn);
                }
            }
        });

        viewModel.getRestLowLimit().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer lowLimit) {
                if (lowLimit != null){
                    tvRestLowLimitUnit.setText(getString(R.string.nhr_unit_with_value,String.valueOf(lowLimit)));
                }
            }
        });

        viewModel.getRestLowLimitOn().observe(this,new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isOn) {
                if (isOn != null){
                    tbRestLowLimit.setChecked(isOn);
                }
            }
        });
    }

    /**
     * Falls back to 160 when the model has no high limit, then offers 155 to 195 in steps of 1,
     * which is 41 entries.
     */
    private void showHighLimitDialog(){
        int value = 160;
        if (null != viewModel.getHighLimit().getValue()){
            value = viewModel.getHighLimit().getValue();
        }
        LimitSettingDialog dialog = new LimitSettingDialog(this,
                getString(R.string.nhr_setting_high_limit_title),155,195,1,String.valueOf(value));
        dialog.setListener(new LimitSettingDialog.ValueListener() {
            @Override
            public void onValueSelected(String value) {
                    // The picked text, for example "170", is parsed and sent to the watch through
                    // the model.
                    viewModel.mapSetHLData(app,Integer.parseInt(value),watchData);
            }

            // Cancelling leaves the model and the watch unchanged.
            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Falls back to 120, then offers 100 to 150 in steps of 10: 100, 110, 120, 130, 140 and 150.
     */
    private void showRestHighLimitDialog(){
        int value = 120;
        if (null!= viewModel.getRestHighLimit().getValue()){
            value = viewModel.getRestHighLimit().getValue();
        }

        LimitSettingDialog dialog = new LimitSettingDialog(this,
                getString(R.string.nhr_setting_rest_high_limit_title),100,150,10,String.valueOf(value));
        dialog.setListener(new LimitSettingDialog.ValueListener() {
            @Override
            public void onValueSelected(String value) {
                viewModel.mapSetRHLData(app,Integer.parseInt(value),watchData);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Falls back to 60. The range 50 to 70 in steps of 10 allows only 50, 60 and 70.
     */
    private void showRestLowLimitDialog(){
        int value = 60;
        if (null!= viewModel.getRestLowLimit().getValue()){
            value = viewModel.getRestLowLimit().getValue();
        }
        LimitSettingDialog dialog = new LimitSettingDialog(this,
                getString(R.string.nhr_setting_rest_low_limit_title),50,70,10,String.valueOf(value));
        dialog.setListener(new LimitSettingDialog.ValueListener() {
            @Override
            public void onValueSelected(String value) {
                viewModel.mapSetRLLData(app,Integer.parseInt(value),watchData);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Seeds the model with the same defaults the dialogs fall back to (160, 120, 60) before
     * calling mapGetData, so any value set later through the model replaces them.
     */
    private void initData(){
        viewModel.setHighLimit(160);
        viewModel.setRestHighLimit(120);
        viewModel.setRestLowLimit(60);
        // watchData must be non-null here, because getEid is called on it directly.
        viewModel.mapGetData(app,watchData.getEid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.heart_rate_setting);
        StatusBarUtil.changeStatusBarColor(SettingActivity.this,
                getResources().getColor(R.color.colorTheme));

        app = (BralalorApp)getApplication();
        // An "eid" extra selects a specific watch. Without it, the current user's focused watch is
        // used.
        String eid = getIntent().getStringExtra("eid");
        if(eid!=null){
            watchData = app.getCurUser().queryWatchDataByEid(eid);
        }else {
            watchData = app.getCurUser().getFocusWatch();
        }

        // ViewModelProvider keeps the same SettingModel for this activity across configuration
        // changes. The model must exist before initViews observes it and before initData writes to
        // it.
        viewModel = new ViewModelProvider(this).get(SettingModel.class);
        initViews();
        initData();
    }
}
