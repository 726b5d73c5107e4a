/*
 * Guide step whose main button depends on the device's 3D location switch. When the switch is on,
 * the button is labelled for 3D location setup and opens Process5Activity. When it is off, the
 * button is labelled finish, a 3D update hint is shown, and pressing it calls checkSetFunctionList
 * and closes the screen.
 */
package com.evdevan.xun.guideProcess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.StatusBarUtil;

public class Process4Activity extends NormalActivity {
    String watchId;
    BralalorApp app;
    /**
     * Set once in onCreate and read by the click listener, so the button's action matches the
     * label chosen at creation even if the config changes later.
     */
    private boolean switch3dEnabled= false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideprocess4_activity);
        StatusBarUtil.setFullScreenWithStatusbar(getWindow(),findViewById(R.id.id_top_area));
        app = (BralalorApp) getApplicationContext();
        watchId = getIntent().getExtras().getString("watch_id");
        WatchData watchData = app.getCurUser().queryWatchDataByEid(watchId);
        Button button1 = (Button) findViewById(R.id.ac_guideprocess_bt);
        // True hides the update hint and leads to Process5Activity; false shows the hint and ends
        // the guide from this screen.
        if (app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getSwitch_3d_location()){
            switch3dEnabled = true;
            button1.setText(R.string.guide_process4_set_location_3d);
            findViewById(R.id.three_d_location_update_tv).setVisibility(View.GONE);
        }else{
            switch3dEnabled = false;
            button1.setText(R.string.guide_process4_finish);
            findViewById(R.id.three_d_location_update_tv).setVisibility(View.VISIBLE);
        }
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(switch3dEnabled){
                    Intent intent = new Intent(Process4Activity.this, Process5Activity.class);
                    intent.putExtra("watch_id",watchId);
                    Process4Activity.this.startActivity(intent);
                }else{
                    // The watch is looked up again at click time so checkSetFunctionList receives
                    // current data.
                    WatchData watchData = app.getCurUser().queryWatchDataByEid(watchId);
                    getMyApp().checkSetFunctionList(Process4Activity.this,watchData);
                    // Closes this screen right after handing the watch data to the app.
                    finish();
                }
            }
        });
        Button buttonBack = (Button) findViewById(R.id.ac_back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
