/*
 * Shows the outcome of a payment from the pay_result extra: the success picture and text for 1,
 * failure for anything else. The title bar's back button is hidden, and the retry button opens
 * CashierActivity again with the same result value.
 */
package com.evdevan.xun.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;

public class PayResultActivity extends NormalActivity {

    int payResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // -1 is the default when the extra is absent, and it falls to the failure branch.
        this.payResult = getIntent().getIntExtra("pay_result", -1);
        ((TextView) findViewById(R.id.normal_title_act_title_tv)).setText(getString(R.string.pay_result));
        findViewById(R.id.normal_title_act_back_ibt).setVisibility(View.GONE);
        ImageView resultIv = findViewById(R.id.result_pic_iv);
        TextView resultTv = findViewById(R.id.result_desc_tv);
        if (payResult == 1) {
            resultIv.setImageResource(R.drawable.pay_result_succeeded);
            resultTv.setText(getString(R.string.pay_result_succeeded));
        } else {
            resultIv.setImageResource(R.drawable.pay_result_failed);
            resultTv.setText(getString(R.string.pay_result_failed));
        }
        findViewById(R.id.re_try_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayResultActivity.this, CashierActivity.class);
                // The cashier receives the previous result under the same key it arrived with.
                intent.putExtra("pay_result", payResult);
                startActivity(intent);
            }
        });
    }
}
