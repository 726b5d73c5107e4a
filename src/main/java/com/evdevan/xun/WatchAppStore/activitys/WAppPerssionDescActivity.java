/*
 * Lists the permissions of one watch app in a vertical RecyclerView, read from the app_detail_info
 * snapshot in the launching intent. The adapter gets those permissions together with the current
 * watch config's app-manager type code. The return icon closes the screen.
 */
package com.evdevan.xun.WatchAppStore.activitys;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.adapters.WAppPerssionAdapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;
import com.evdevan.xun.activitys.NormalActivity;

public class WAppPerssionDescActivity extends NormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_permission_desc);
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WAppInfoSnapShot appDetailInfo = getIntent().getParcelableExtra("app_detail_info");
        RecyclerView perssionRecyclerView = findViewById(R.id.ry_permission);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(WAppPerssionDescActivity.this);
        perssionRecyclerView.setLayoutManager(linearLayoutManager);
        // The code comes from the current watch config, not from the app snapshot, so two apps
        // shown for the same watch get the same code.
        int configCode = getMyApp().getCurWatchConfigData().getSwitch_app_manager_type();
        WAppPerssionAdapter adapter = new WAppPerssionAdapter(WAppPerssionDescActivity.this,configCode,appDetailInfo.getPermissions());
        perssionRecyclerView.setAdapter(adapter);
    }
}
