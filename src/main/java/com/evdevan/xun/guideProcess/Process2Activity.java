/*
 * Guide step that Process1Activity opens when the bind guide mode is 1. It shows three animations,
 * swaps the first animation and the top text for SW773 devices, and forwards to Process3Activity
 * with the watch id.
 */
package com.evdevan.xun.guideProcess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.views.GifView;

public class Process2Activity extends NormalActivity {
    String watchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideprocess2_activity);
        StatusBarUtil.setFullScreenWithStatusbar(getWindow(),findViewById(R.id.process2_top_area));
        // Same precondition as the earlier screens: the intent must carry a "watch_id" extra.
        watchId = getIntent().getExtras().getString("watch_id");
        GifView gif2=(GifView)findViewById(R.id.process2_gif2);
        // This default is replaced below only for SW773 devices.
        gif2.setMovieResource(R.drawable.connect_webchat);
        TextView tvTop = findViewById(R.id.top);
        GifView gif3=(GifView)findViewById(R.id.process2_gif3);
        gif3.setMovieResource(R.drawable.scan_to_bind);
        GifView gif4=(GifView)findViewById(R.id.process2_gif4);
        gif4.setMovieResource(R.drawable.look_for_watch);

        // The app is needed only for this watch lookup, so it is kept local rather than stored in
        // a field.
        BralalorApp app = getMyApp();
        WatchData watchData = app.getCurUser().queryWatchDataByEid(watchId);
        // Only SW773 gets the special animation and text here; the SW769–SW776 group that
        // Process1Activity treats separately keeps the defaults.
        if (watchData.getDeviceType().equals("SW773")){
            gif2.setMovieResource(R.drawable.connect_webchat_773);
            tvTop.setText(getString(R.string.guide_process1_tip3_773));
        }

        Button button1 = (Button) findViewById(R.id.ac_guideprocess_bt);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(new Intent(Process2Activity.this, Process3Activity.class));
                intent.putExtra("watch_id",watchId);
                Process2Activity.this.startActivity(intent);
            }
        });
        // Finishing returns to the guide screen that launched this one, since that screen did not
        // finish itself when starting this one.
        Button buttonBack = (Button) findViewById(R.id.ac_back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
