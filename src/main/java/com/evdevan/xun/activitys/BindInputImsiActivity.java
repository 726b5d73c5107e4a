package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;

/**
 * Binding by hand instead of by scanning: the watch's serial and either its IMSI (15 digits) or
 * the 6-digit verify code it shows. The bind result screen sends the request.
 */
public class BindInputImsiActivity extends NormalActivity {

    private static final String QR_PREFIX = "https://app.kid.example/qr?sn=";

    private EditText snEdit;
    private EditText codeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_input_imsi);
        ImageButton backButton = findViewById(R.id.left_back);
        TextView titleView = findViewById(R.id.title_label);
        snEdit = findViewById(R.id.et_sn);
        codeEdit = findViewById(R.id.et_code);
        Button confirmButton = findViewById(R.id.btn_confirm);
        titleView.setText(R.string.bind_input_imsi_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String sn = snEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        // The result screen takes a 15-character value as an IMSI and a 6-character one as a
        // verify code; anything else could never bind.
        if (TextUtils.isEmpty(sn) || (code.length() != 15 && code.length() != 6)) {
            ToastUtil3.showToast(this, getString(R.string.bind_unknown_error));
            return;
        }
        Intent intent = new Intent(this, XunBindResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("result_code", 1);
        intent.putExtra("SerialNo", QR_PREFIX + sn);
        intent.putExtra("imsi", code);
        startActivity(intent);
        finish();
    }
}
