/*
 * Feedback form. Submit sends the typed text as a 90011 cloud message with no response listener,
 * shows a confirmation toast and closes. Clean empties the field, and back closes.
 */
package com.evdevan.xun.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdevan.xun.R;
import com.evdevan.xun.beans.CloudRequest;
import com.evdevan.xun.callbacks.ResponseListener;
import com.evdevan.xun.utils.ToastUtil;

import net.minidev.json.JSONObject;

public class FeedbackActivity extends NormalActivity implements View.OnClickListener {
    private View backButton;
    private View submitButton;
    private View cleanButton;
    private EditText suggestEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        backButton = findViewById(R.id.iv_title_back);
        backButton.setOnClickListener(this);

        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        cleanButton = findViewById(R.id.btn_clean);
        cleanButton.setOnClickListener(this);
        suggestEdit = (EditText) findViewById(R.id.et_suggest);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            FeedbackActivity.this.finish();
        } else if (cleanButton == v) {
            suggestEdit.setText(null);
        } else if (submitButton == v) {
            String text = suggestEdit.getText().toString();
            // Empty text does nothing. Otherwise the toast and finish happen at once, without
            // waiting for a reply and even when no net service exists.
            if (text != null && text.length() > 0) {
                sendSuggestion(text);
                // Duration 0 equals Toast.LENGTH_SHORT.
                ToastUtil.showToast(this, getString(R.string.suggest_ok), 0);
                suggestEdit.setText(null);
                FeedbackActivity.this.finish();
            }
        }
    }

    private void sendSuggestion(String text) {
        CloudRequest cloudRequest = new CloudRequest();
        // The null is cast to choose the ResponseListener overload; with no callback, any reply is
        // not handled here.
        cloudRequest.setCallback((ResponseListener) null);
        JSONObject risUserInfo = new JSONObject();
        // The suggestion text is sent under the key "Name".
        risUserInfo.put("Name", text);
        cloudRequest.setRequestMsg(myApp.buildCloudMsg(90011, risUserInfo));
        // When the net service is missing the message is silently dropped.
        if (myApp.getNetService() != null) {
            myApp.getNetService().sendNetMsg(cloudRequest);
        }
    }

}
