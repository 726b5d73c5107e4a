/*
 * Shows the card settings screen. The back arrow finishes the activity, and the common-question
 * row opens CommonQuestionActivity.
 */
package com.evdevan.xun.NFC;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.R;

public class CardSettingsActivity extends NfcNormalActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_settings);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.card_settings_title));
        ((ImageView) findViewById(R.id.iv_title_back)).setOnClickListener(v -> finish());

        var reportLayout = findViewById(R.id.rl_illegal_report);
        reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        var commonQuestionLayout = findViewById(R.id.rl_common_question);
        // Each tap starts a new CommonQuestionActivity on top of this one. This screen stays on
        // the back stack, so back returns here.
        commonQuestionLayout.setOnClickListener(view -> {
            Intent intent = new Intent(CardSettingsActivity.this, CommonQuestionActivity.class);
            startActivity(intent);
        });
    }
}
