package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evdevan.xun.R;

/**
 * Agreement and privacy prompt shown after a watch's bind code is scanned. Agreeing goes on to
 * the bind result screen, which sends the bind request for the scanned code; declining closes the
 * prompt without binding.
 */
public class AgreementAndPrivacyActivity extends NormalActivity {

    private String qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement_and_privacy);
        qrcode = getIntent().getStringExtra("qrcode");
        ImageButton backButton = findViewById(R.id.left_back);
        TextView titleView = findViewById(R.id.title_label);
        TextView contentView = findViewById(R.id.content_label);
        Button agreeButton = findViewById(R.id.btn_agree);
        Button cancelButton = findViewById(R.id.btn_cancel);
        titleView.setText(R.string.watch_agreement_privacy_title);
        contentView.setText(R.string.bind_user_privacy_agreement);
        View.OnClickListener decline = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        };
        backButton.setOnClickListener(decline);
        cancelButton.setOnClickListener(decline);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startBind();
            }
        });
    }

    private void startBind() {
        // result_code 1 makes the result screen wait and send the request for the serial.
        Intent intent = new Intent(this, XunBindResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("result_code", 1);
        intent.putExtra("SerialNo", qrcode);
        intent.putExtra(XunCaptureActivity.SCAN_CHANGE_WATCH, getIntent().getStringExtra(CaptureActivity.EXTRA_WATCH_ID));
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }
}
