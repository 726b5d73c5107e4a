/*
 * Shows the activity_simulate_range layout, which the tip dialog's clickable text opens; its back
 * control only finishes the activity.
 */
package com.evdevan.xun.NFC.DoorCard;

import android.os.Bundle;

import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.R;

public class SimulateRangeActivity extends NfcNormalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulate_range);
        findViewById(R.id.simulate_range_back).setOnClickListener(v -> {
            finish();
        });
    }
}
