package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.views.TitledPage;
import com.welderex.wear.ToastUtil3;

/**
 * The data statistics' monthly limit of the focused watch ("flowmeterthreshold", in KB; "-1" no
 * limit), opened with the current value as the extra "flowmeterthreshold". A tap on a limit sets
 * it on the watch's settings; once the cloud answers RC 1 it is kept locally
 * (eid + "flowmeterthreshold") and the page closes.
 */
public class FlowStatiticsSettingsActivity extends NormalActivity {
    /** The limits offered, in MB; -1 is no limit. */
    private static final int[] LIMITS_MB = {-1, 100, 300, 500, 1024, 2048, 5120};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String current = getIntent().getStringExtra("flowmeterthreshold");
        LinearLayout page = (LinearLayout) TitledPage.create(this, getString(R.string.flow_threshold_setting_title), "");
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // the limits scroll under the title, so that each keeps its room on a short screen
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        page.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        for (int mb : LIMITS_MB) {
            String value = mb < 0 ? "-1" : String.valueOf(mb * 1024);
            TextView row = new TextView(this);
            row.setPadding(pad, pad, pad, pad);
            String label = mb < 0 ? getString(R.string.flow_unlimit) : mb >= 1024 ? mb / 1024 + "G" : mb + "M";
            row.setText(value.equals(current) ? label + "  \u2713" : label);
            row.setOnClickListener(v -> setLimit(value));
            rows.addView(row);
        }
        setContentView(page);
    }

    private void setLimit(String value) {
        WatchData watch = getMyApp().getCurUser() == null ? null : getMyApp().getCurUser().getFocusWatch();
        if (watch == null || getMyApp().getNetService() == null) {
            return;
        }
        getMyApp().getNetService().setMapValue(watch.getEid(), watch.getFamilyId(), "flowmeterthreshold", value, (req, resp) -> {
            if (CloudBridgeUtil.getCloudMsgRC(resp) == 1) {
                getMyApp().setValue(watch.getEid() + "flowmeterthreshold", value);
                runOnUiThread(this::finish);
            } else {
                runOnUiThread(() -> ToastUtil3.show(this, getString(R.string.network_error)));
            }
        });
    }
}
