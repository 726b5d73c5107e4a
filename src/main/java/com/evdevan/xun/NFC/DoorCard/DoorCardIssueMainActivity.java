/*
 * Lets the user choose how to get a door card. The real-card and blank-card options each show a
 * confirmation sheet and then open DoorCardAppIssueActivity with a type constant, closing this
 * chooser. The simulate option opens DoorCardSimulateActivity directly and stays open. Every
 * option first checks that the network is available and the device is online, and simulate also
 * needs the current watch config to enable it and the focus watch to be outside silence time.
 */
package com.evdevan.xun.NFC.DoorCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.R;
import com.evdevan.xun.miCustomViews.dialog.BottomNormalDialog;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToolUtils;

public class DoorCardIssueMainActivity extends NfcNormalActivity {
    /**
     * Values for the type extra read by the issue screen; 1 is also the type DoorCardIssueActivity
     * sends to its result screen.
     */
    public final static int DOORCARD_TYPE_MI = 1;
    public final static int DOORCARD_TYPE_BLANK = 2;
    public final static int DOORCARD_TYPE_SIMULATE = 3;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_card_user_choice_type);
        StatusBarUtil.changeStatusBarColor(this, getColor(R.color.white));

        TextView title = findViewById(R.id.header_title_tv_info);
        title.setText(getString(R.string.access_card_issue));
        ImageView finish_img = findViewById(R.id.header_back_iv_info);
        finish_img.setOnClickListener(v -> finish());

        View mi_ly = findViewById(R.id.mi_ly);
        // The network and online checks stop with a toast before the sheet appears; confirming
        // starts the issue screen with type MI and finishes this chooser.
        mi_ly.setOnClickListener(v -> {
            if (!ToolUtils.isNetworkAvailable(myApp)) {
                ToastUtil3.show(this, getString(R.string.network_error));
                return;
            }
            if(!ToolUtils.isOnLine(myApp)){
                ToastUtil3.show(this, getString(R.string.device_offline));
                return;
            }
            BottomNormalDialog dialog = new BottomNormalDialog(this, getString(R.string.doorcard_choice_mi_dlg_title),
                    getString(R.string.real_card), getString(R.string.bt_cancel), null, getString(R.string.ok),
                    view -> {
                        Intent toAppIssueIntent = new Intent(this, DoorCardAppIssueActivity.class);
                        toAppIssueIntent.putExtra("type", DOORCARD_TYPE_MI);
                        startActivity(toAppIssueIntent);
                        finish();
                    });
            dialog.show();
        });

        View simulate = findViewById(R.id.simulate_ly);
        // When the watch config does not enable simulation, the row is hidden and gets no
        // listener.
        if(myApp.getCurWatchConfigData().isNfc_simulation()){
            simulate.setOnClickListener(v -> {
                if (!ToolUtils.isNetworkAvailable(myApp)) {
                    ToastUtil3.show(this, getString(R.string.network_error));
                    return;
                }
                if(!ToolUtils.isOnLine(myApp)){
                    ToastUtil3.show(this, getString(R.string.device_offline));
                    return;
                }
                // isInSilenceTime is queried for the focus watch's eid; any positive value blocks
                // simulation, and a value of 4 picks the long-silence message instead of the
                // general one.
                if( myApp.isInSilenceTime(myApp.getCurUser().getFocusWatch().getEid()) > 0) { //禁用时间
                    if( myApp.isInSilenceTime(myApp.getCurUser().getFocusWatch().getEid()) == 4){
                        ToastUtil3.show(this, getString(R.string.sim_is_disable_in_long_silent_time));
                    } else {
                        ToastUtil3.show(this, getString(R.string.sim_is_disable_in_silent_time));
                    }

                    return;
                }
                Intent toAppIssueIntent = new Intent(this, DoorCardSimulateActivity.class);
                startActivity(toAppIssueIntent);
            });

        } else {
            simulate.setVisibility(View.GONE);
        }

        View mi_open_relayout = findViewById(R.id.mi_open_relayout);
        // Same checks and flow as the real-card option, but the sheet shows the blank-card tip and
        // the issue screen gets type BLANK.
        mi_open_relayout.setOnClickListener(v -> {
            if (!ToolUtils.isNetworkAvailable(myApp)) {
                ToastUtil3.show(this, getString(R.string.network_error));
                return;
            }
            if(!ToolUtils.isOnLine(myApp)){
                ToastUtil3.show(this, getString(R.string.device_offline));
                return;
            }
            BottomNormalDialog dialog = new BottomNormalDialog(this, getString(R.string.doorcard_choice_mi_dlg_title),
                    getString(R.string.doorcard_issue_to_blank_card_tips), getString(R.string.bt_cancel), null, getString(R.string.ok),
                    view -> {
                        Intent toAppIssueIntent = new Intent(this, DoorCardAppIssueActivity.class);
                        toAppIssueIntent.putExtra("type", DOORCARD_TYPE_BLANK);
                        startActivity(toAppIssueIntent);
                        finish();
                    });
            dialog.show();
        });
    }
}
