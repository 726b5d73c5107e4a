/*
 * Final guide step, opened from Process4Activity when 3D location is enabled. Its button hands the
 * watch data to checkSetFunctionList and closes the screen, while the back button only closes it.
 */
package com.evdevan.xun.guideProcess;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.StatusBarUtil;

public class Process5Activity extends NormalActivity {
    String watchId;
    BralalorApp app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideprocess5_activity);
        StatusBarUtil.setFullScreenWithStatusbar(getWindow(),findViewById(R.id.id_top_area));
        // Stored in a field because the click listener uses it later to look up the watch.
        app = (BralalorApp) getApplicationContext();
        watchId = getIntent().getExtras().getString("watch_id");

        Button button1 = (Button) findViewById(R.id.ac_guideprocess_bt);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lookup happens at click time rather than in onCreate, so it reflects the
                // watch data as it is when the user finishes.
                WatchData watchData = app.getCurUser().queryWatchDataByEid(watchId);
                // Same completion call Process4Activity makes when 3D location is off, so both
                // paths end the guide the same way.
                getMyApp().checkSetFunctionList(Process5Activity.this,watchData);
                finish();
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
