package com.evdevan.xun.activitys;

import android.os.Bundle;

/**
 * The plain steps page (chosen when the watch has no ranking): SportStepsActivity's day and month
 * step charts, for the focus watch unless the intent names another ("watchEid"), against the
 * watch's stored daily target ("steps_target_level", as the ranking page keeps it).
 */
public class StepsActivity extends SportStepsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getStringExtra("watchEid") == null) {
            com.evdevan.xun.BralalorApp app = (com.evdevan.xun.BralalorApp) getApplication();
            getIntent().putExtra("watchEid", app.getCurUser().getFocusWatch().getEid());
        }
        if (getIntent().getStringExtra("steps_target_level") == null) {
            com.evdevan.xun.BralalorApp app = (com.evdevan.xun.BralalorApp) getApplication();
            getIntent().putExtra("steps_target_level",
                    app.getStringValue(getIntent().getStringExtra("watchEid") + "steps_target_level", "8000"));
        }
        super.onCreate(savedInstanceState);
    }
}
