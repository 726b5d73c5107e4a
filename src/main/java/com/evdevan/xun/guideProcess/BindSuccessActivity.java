package com.evdevan.xun.guideProcess;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;

/**
 * Shown once a newly bound watch is set up ("watch_id": its eid). The button starts the usage
 * guide (GuideProcessActivity, which hands the eid on through its steps); this screen then closes.
 */
public class BindSuccessActivity extends NormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String watchId = getIntent().getStringExtra("watch_id");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(R.string.watch_bind_success);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        Button next = new Button(this);
        next.setId(R.id.bind_success_next);
        next.setText(R.string.watch_bind_success_next);
        next.setOnClickListener(v -> {
            Intent intent = new Intent(BindSuccessActivity.this, GuideProcessActivity.class);
            intent.putExtra("watch_id", watchId);
            startActivity(intent);
            finish();
        });
        root.addView(next);
        setContentView(root);
    }
}
