package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.PromptUtils;
import com.welderex.wear.ToastUtil3;

/**
 * Before a scanned watch is bound: the user agreement and privacy policy with their check mark
 * (PromptUtils keeps it in "share_pref_privacy_agree"). Binding goes on only once they are agreed:
 * XunBindResultActivity starts waiting on the scanned code ("qrcode" as its SerialNo, result_code 1)
 * and gets the watch to copy settings from (XunCaptureActivity.SCAN_CHANGE_WATCH).
 */
public class XunAgreementAndPrivacyActivity extends NormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String qrcode = getIntent().getStringExtra("qrcode");
        final String copyWatch = getIntent().getStringExtra(XunCaptureActivity.SCAN_CHANGE_WATCH);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout agreementRow = new LinearLayout(this);
        ImageView checkIcon = new ImageView(this);
        checkIcon.setId(R.id.bind_agreement_check);
        TextView agreementText = new TextView(this);
        agreementText.setId(R.id.bind_agreement_text);
        agreementRow.addView(checkIcon);
        agreementRow.addView(agreementText);
        root.addView(agreementRow);
        PromptUtils.dealAgreementPrivacy(myApp, this, agreementText, checkIcon);
        Button bind = new Button(this);
        bind.setId(R.id.bind_agreement_next);
        bind.setText(R.string.bind_agreement_next);
        bind.setOnClickListener(v -> {
            if (myApp.getIntValue("share_pref_privacy_agree", 0) != 1) {
                ToastUtil3.showToast(this, getString(R.string.bind_agreement_required));
                return;
            }
            Intent intent = new Intent(this, XunBindResultActivity.class);
            intent.putExtra("result_code", 1);
            intent.putExtra("SerialNo", qrcode);
            intent.putExtra(XunCaptureActivity.SCAN_CHANGE_WATCH, copyWatch);
            startActivity(intent);
            finish();
        });
        root.addView(bind);
        setContentView(root);
    }
}
