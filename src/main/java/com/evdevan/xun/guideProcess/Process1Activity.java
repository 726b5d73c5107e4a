/*
 * Second guide step: looks up the current user's watch for "watch_id", picks one of two layouts
 * and animations by device type, and rewrites title, animation and hint text when the device
 * config's bind guide mode is 2. The next button re-reads that mode at click time. Mode 1 opens
 * Process2Activity; any other value skips straight to Process3Activity, and both receive the watch
 * id. The back button simply finishes this screen.
 */
package com.evdevan.xun.guideProcess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.views.GifView;

public class Process1Activity extends NormalActivity {
    String watchId;
    /**
     * Assigned in onCreate before initView runs, since initView needs it for both the watch lookup
     * and the config query.
     */
    BralalorApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideprocess1_activity);
        StatusBarUtil.setFullScreenWithStatusbar(getWindow(),findViewById(R.id.process1_top_area));
        app = (BralalorApp) getApplication();
        watchId = getIntent().getExtras().getString("watch_id");
        // Must come after setContentView and the app assignment, because initView finds views and
        // reads app.
        initView();
    }
    private void initView(){
        // The result is used without a null check, so the id must name a watch belonging to the
        // current user.
        WatchData watchData = app.getCurUser().queryWatchDataByEid(watchId);
        GifView gif1=(GifView)findViewById(R.id.gif1);
        gif1.setMovieResource(R.drawable.btn_tian);
        LinearLayout layoutMuban1 = (LinearLayout) findViewById(R.id.check_muban_1);
        LinearLayout layoutMuban2 = (LinearLayout) findViewById(R.id.check_muban_2);
        // The four device types listed show the second template with its own start animation;
        // every other type shows the first template.
        if (watchData.getDeviceType().equals("SW769")
                || watchData.getDeviceType().equals("SW774")
                || watchData.getDeviceType().equals("SW775")
                || watchData.getDeviceType().equals("SW776")
        ){
            layoutMuban1.setVisibility(View.GONE);
            layoutMuban2.setVisibility(View.VISIBLE);
            GifView gif2=(GifView)findViewById(R.id.gif3);
            gif2.setMovieResource(R.drawable.btn_start_button);
        }
        else{
            layoutMuban1.setVisibility(View.VISIBLE);
            layoutMuban2.setVisibility(View.GONE);
            GifView gif2=(GifView)findViewById(R.id.gif2);
            gif2.setMovieResource(R.drawable.btn_start_on);
        }
        // Starts as the start-button animation and is replaced below when the mode is 2.
        GifView gif3=(GifView)findViewById(R.id.gif4);
        gif3.setMovieResource(R.drawable.btn_start_button);
        TextView tvTitle = findViewById(R.id.bh);
        TextView tvBottom = findViewById(R.id.miaoshu2);
        TextView tvBottomSecond = findViewById(R.id.miaoshu22);

        // Mode comes from the configuration for this device type, current version and machine
        // serial.
        int popUp = app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getValue_bind_finish_guide_process_mode();
        // For example, mode 2 on an SW773 gives the tip2 title, the connect_webchat_773 animation
        // and the tip3_773 text. The SW769–SW776 group gets the same animation with tip3_769 text,
        // other types keep the generic versions, and in every mode-2 case the second bottom line
        // is hidden.
        if(popUp==2){
            tvTitle.setText(getString(R.string.guide_process1_tip2));
            gif3.setMovieResource(R.drawable.connect_webchat);
            tvBottom.setText(getString(R.string.guide_process1_tip3));
            tvBottomSecond.setVisibility(View.GONE);
            if (watchData.getDeviceType().equals("SW773")) {
                gif3.setMovieResource(R.drawable.connect_webchat_773);
                tvBottom.setText(getString(R.string.guide_process1_tip3_773));
            } else if (watchData.getDeviceType().equals("SW769") ||
                    watchData.getDeviceType().equals("SW774") ||
                    watchData.getDeviceType().equals("SW775") ||
                    watchData.getDeviceType().equals("SW776")
            ) {
                gif3.setMovieResource(R.drawable.connect_webchat_773);
                tvBottom.setText(getString(R.string.guide_process1_tip3_769));
            }
        }
        Button button1 = (Button) findViewById(R.id.ac_guideprocess_bt);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again on each click rather than reusing the value from initView, so
                // navigation follows the data current at click time.
                WatchData watchData = app.getCurUser().queryWatchDataByEid(watchId);
                int popUp = app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getValue_bind_finish_guide_process_mode();
                // Mode 1 inserts Process2Activity; mode 2 (or any other value) goes directly to
                // Process3Activity.
                if (popUp==1){
                    Intent intent = new Intent(Process1Activity.this, Process2Activity.class);
                    intent.putExtra("watch_id",watchId);
                    Process1Activity.this.startActivity(intent);
                }else{
                    Intent intent = new Intent(Process1Activity.this, Process3Activity.class);
                    intent.putExtra("watch_id",watchId);
                    Process1Activity.this.startActivity(intent);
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
