/*
 * Shows the outcome of a card operation from the result_code and result_msg extras, where 0 means
 * success and any other code means failure. Leaving by the back arrow, the done button or system
 * back always goes through doDone. doDone starts CardReturnReasonActivity when isRetry is set, and
 * otherwise CardManagerActivity with action card_update. Only the done button sets isRetry, and
 * only on a non-zero code, so back navigation after a failure still goes to the manager screen.
 */
package com.evdevan.xun.NFC.DoorCard;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.evdevan.xun.NFC.CardManagerActivity;
import com.evdevan.xun.NFC.TransitCard.CardReturnReasonActivity;
import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardResultActivity extends NfcNormalActivity {

    boolean isRetry;
    int code;

    private void doDone(){
        Intent intent;

        if(isRetry){
            intent = new Intent(this, CardReturnReasonActivity.class);
        }else{
            intent = new Intent(this, CardManagerActivity.class);
            intent.putExtra("action","card_update");
        }
        startActivity(intent);
    }

    /**
     * Returns true as soon as any ASCII letter appears anywhere in the string: "12345" gives
     * false, "error 12" gives true. A null string is not accepted here, because a Matcher needs a
     * real character sequence.
     */
    public boolean containsEnglish(String str) {
        Pattern p = Pattern.compile("[a-zA-Z]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    @Override
    public void onBackPressed() {
        doDone();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doorcard_result_activity);


        findViewById(R.id.result_back).setOnClickListener(v -> {
            doDone();
            finish();            }
        );
        findViewById(R.id.rl_done).setOnClickListener(v -> {
            if (code != 0) {
                isRetry = true;
            }
            doDone();
            finish();
        });


        Intent lastIntent = getIntent();
        lastIntent.getStringExtra("card_name");
        // A missing extra defaults to 0, so the screen then shows the success state.
        code = lastIntent.getIntExtra("result_code",0);
        String msg = lastIntent.getStringExtra("result_msg");

        TextView textView = findViewById(R.id.result_state);
        TextView textRepair = findViewById(R.id.result_reputair);
        if (code == 0) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_result_success, 0, 0);
            textView.setText(R.string.nfc_rep_success);
            textRepair.setText(R.string.nfc_rep_success);
        } else {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_face_error, 0, 0);
            textView.setText(R.string.nfc_rep_failed);
            textRepair.setText(R.string.nfc_rep_failed);
            TextView msgTextview = findViewById(R.id.result_rep_err_msg);
            // Picks the failure message. Code 203 gets a fixed literal text. Otherwise the passed
            // message is shown only when it is non-empty and contains no Latin letters, and the
            // generic issued_tips_1 string is used instead. For example, code 500 with msg
            // "Timeout" falls back to the generic tip.
            if (code == 203){
                msgTextview.setText("无效参数");
            } else if (!TextUtils.isEmpty(msg) && !containsEnglish(msg)) {
                msgTextview.setText(msg);
            } else {
                msgTextview.setText(R.string.issued_tips_1);
            }
        }

        String interrCon = lastIntent.getStringExtra("interrupt_content");
        // An interrupt notice, when one is passed, is shown as a dialog over the result.
        if(!TextUtils.isEmpty(interrCon)){
            showInterruptDialog(interrCon);
        }


    }

}
