/*
 * First screen of the post-binding guide: reads the "watch_id" extra and opens Process1Activity
 * with the same id when its button is pressed. Back presses are swallowed, so the user leaves this
 * screen only by moving forward.
 */
package com.evdevan.xun.guideProcess;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.StatusBarUtil;

public class GuideProcessActivity extends NormalActivity {
    String watchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guideprocess_activity);
        StatusBarUtil.setStatusBarColor(this,R.color.common_bk);
        // The launching intent must carry extras with "watch_id"; getExtras() returns null when
        // there are none, and the chained call would then throw.
        watchId = getIntent().getExtras().getString("watch_id");
        Button button1 = (Button) findViewById(R.id.ac_guideprocess_bt);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(new Intent(GuideProcessActivity.this, Process1Activity.class));
                intent.putExtra("watch_id",watchId);
                GuideProcessActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * The empty body ignores the back key instead of finishing the activity.
     */
    @Override
    public void onBackPressed() {
    }
}
