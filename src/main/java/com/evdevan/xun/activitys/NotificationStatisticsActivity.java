/*
 * Brief screen opened from a notification click: it sets its layout, reports a statistics event if
 * the launching intent has an "eid_notify_click" extra, and finishes immediately.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.LogUtil;

public class NotificationStatisticsActivity extends NormalActivity {

    /**
     * 通知栏点击事件统计上传接口
     * */
    private void collectNotifyClick(Intent intent){
        String eid = intent.getStringExtra("eid_notify_click");
        LogUtil.i("NotificationStatisticsActivity collectNotifyClick eid : " + eid);

        // The event id 101 is reported only when the extra is present; its value is only logged.
        // Reporting errors are caught so the screen still finishes.
        if(eid != null){
            try {
                BaiDuStatCollect.onBaiDuStatHandlerById(this, 101);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_statistics);
        collectNotifyClick(getIntent());
        // Finishing inside onCreate closes the screen straight after reporting.
        finish();
    }
}
