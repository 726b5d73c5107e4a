/*
 * Intro screen for security zones. On opening, it asks the cloud for the focused watch's
 * efence_onoff_list value. Tapping start opens SecurityZoneMainActivity with the resulting hasSet
 * flag and closes this screen, and back simply closes it.
 */
package com.evdevan.xun.securityarea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.welderex.wear.CloudCallback;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import net.minidev.json.JSONObject;

public class SecurityWelcomeActivity extends NormalActivity {
    private ImageButton backButton;
    private Button startButton;
    private BralalorApp app;
    private WatchData watch;
    /**
     * Starts as true and becomes false only when a successful response lacks the key. If start is
     * tapped before the callback arrives, the default true is what gets sent.
     */
    private boolean hasSet =true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_zone_welcome);
        StatusBarUtil.setFullScreenWithStatusbar(getWindow(), findViewById(R.id.SecurityWelcomeActivity1));

        app = (BralalorApp) getApplication();
        watch = app.getCurUser().getFocusWatch();

        initViews();
        checkOnOffList();
    }

    private void initViews(){
        startButton = findViewById(R.id.btn_startButton);
        backButton = findViewById(R.id.button_back);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                finish();
            }
        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                Intent intent = new Intent(SecurityWelcomeActivity.this, SecurityZoneMainActivity.class);
                // Passes whatever value checkOnOffList has set by the time of the tap.
                intent.putExtra("hasSet", hasSet);
                startActivity(intent);
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Only a response with return code 1 can change hasSet. A failed response leaves it true, and
     * nothing on screen changes from this result.
     */
    private void checkOnOffList() {
        String key = "efence_onoff_list";
        getMyApp().getNetService().getMapValue(watch.getEid(), key, new CloudCallback() {
            @Override
            public void doCallBack(net.minidev.json.JSONObject requestJsonBean, net.minidev.json.JSONObject responseJsonBean) {
                JSONObject json = (JSONObject) responseJsonBean.get("PL");
                if (CloudBridgeUtil.getCloudMsgRC(responseJsonBean) == 1) {
                    String onoffListJson = (String) json.get(key);
                    if (onoffListJson == null) {
                        hasSet = false;
                    }
                }
            }
        });
    }
}
