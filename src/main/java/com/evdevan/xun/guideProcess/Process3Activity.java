/*
 * Guide step reached from either Process1Activity or Process2Activity. It shows binding-check and
 * settings animations, choosing the family-group animation for bind guide mode 1 and the
 * service-group one for any other mode. Its button forwards to Process4Activity with the watch id.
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
import com.evdevan.xun.views.GifView;

public class Process3Activity extends NormalActivity {
    String watchId;
    BralalorApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideprocess3_activity);
        StatusBarUtil.setFullScreenWithStatusbar(getWindow(),findViewById(R.id.process3_top_area));
        // The cast assumes the application context is an BralalorApp instance.
        app = (BralalorApp) getApplicationContext();
        watchId = getIntent().getExtras().getString("watch_id");
        // The watch record is read once here and used only to fetch the device configuration.
        WatchData watchData = app.getCurUser().queryWatchDataByEid(watchId);
        GifView gif2=(GifView)findViewById(R.id.process3_gif2);
        gif2.setMovieResource(R.drawable.check_bind);

        GifView gif3=(GifView)findViewById(R.id.process3_gif3);
        // Same configuration query as Process1Activity, so this screen and the branch that led
        // here agree on the mode.
        int popup = app.getConfigFormDeviceType(watchData.getDeviceType(),watchData.getVerCur(),watchData.getMachSn()).getValue_bind_finish_guide_process_mode();
        // For example, mode 2, which skipped Process2Activity, shows service_group_setting_1.
        if (popup==1){
            gif3.setMovieResource(R.drawable.family_group_setting_1);
        }else{
            gif3.setMovieResource(R.drawable.service_group_setting_1);
        }


        GifView gif4=(GifView)findViewById(R.id.process3_gif4);
        gif4.setMovieResource(R.drawable.userself_system);

        Button button1 = (Button) findViewById(R.id.ac_guideprocess_bt);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Process3Activity.this, Process4Activity.class);
                intent.putExtra("watch_id",watchId);
                Process3Activity.this.startActivity(intent);
            }
        });
        // Closes only this screen, returning to whichever guide step started it.
        Button buttonBack = (Button) findViewById(R.id.ac_back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });
    }


}
