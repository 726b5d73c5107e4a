package com.evdevan.xun.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.xun.R;

/**
 * The first-install guide WelcomeActivity opens for result (request 1; extra "type": 1 for the
 * bralalor package, 2 for this one). Finishing it with result 2 lets WelcomeActivity go on; a back
 * press ends the guide the same way, as the app has nothing else behind it.
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("type", 2);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setText(type == 1 ? R.string.guide_title_bralalor : R.string.guide_title);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        Button start = new Button(this);
        start.setId(R.id.guide_start);
        start.setText(R.string.guide_start);
        start.setOnClickListener(v -> done());
        root.addView(start);
        setContentView(root);
    }

    private void done() {
        setResult(2);
        finish();
    }

    @Override
    public void onBackPressed() {
        done();
    }
}
