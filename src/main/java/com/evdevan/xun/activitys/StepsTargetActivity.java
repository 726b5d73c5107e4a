package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evdevan.xun.R;

/**
 * Picks the daily step target for StepsSettingActivity: 1000 to 30000 in steps of 1000, starting at
 * "steps_target_level" (a string, 8000 when missing or unreadable). Confirm returns result 1 with
 * the target under "targetsteps"; back returns nothing, so no setting is sent.
 */
public class StepsTargetActivity extends NormalActivity {
    private static final int STEP = 1000;
    private static final int MAX = 30000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int current = 8000;
        try {
            current = Integer.parseInt(getIntent().getStringExtra("steps_target_level"));
        } catch (Exception e) {
            // keeps 8000
        }
        String[] values = new String[MAX / STEP];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf((i + 1) * STEP);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView title = new TextView(this);
        title.setText(R.string.steps_target_title);
        root.addView(title);
        final NumberPicker picker = new NumberPicker(this);
        picker.setId(R.id.steps_target_picker);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Math.min(values.length - 1, current / STEP - 1)));
        root.addView(picker);
        Button confirm = new Button(this);
        confirm.setId(R.id.steps_target_confirm);
        confirm.setText(R.string.steps_target_confirm);
        confirm.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("targetsteps", (picker.getValue() + 1) * STEP);
            setResult(1, data);
            finish();
        });
        root.addView(confirm);
        setContentView(root);
    }
}
