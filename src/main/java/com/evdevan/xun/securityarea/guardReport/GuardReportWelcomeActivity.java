/*
 * Opens the guard report from a one-screen introduction with a fixed status-bar color. Both the
 * close button and the system back key just finish this activity. The next button starts
 * GuardReportActivity with a "hasSet" extra of 0 and then finishes this screen. Pressing back from
 * the report therefore skips this introduction.
 */
package com.evdevan.xun.securityarea.guardReport;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.StatusBarUtil;

public class GuardReportWelcomeActivity extends NormalActivity {

    private Button nextButton;
    private ImageButton closeButton;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guard_report_welcome);
        // The color is parsed from a fixed hex string rather than looked up from a resource.
        StatusBarUtil.changeStatusBarColor(this, Color.parseColor("#0156FC"));
        nextButton = findViewById(R.id.btn_next);
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GuardReportWelcomeActivity.this, GuardReportActivity.class);
                // The report activity receives the integer extra "hasSet" set to 0.
                intent.putExtra("hasSet", 0);
                startActivity(intent);
                // Finishing after startActivity removes the welcome screen from the back stack.
                finish();
            }
        });
    }
}
