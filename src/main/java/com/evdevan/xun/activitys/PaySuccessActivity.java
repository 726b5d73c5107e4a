/*
 * Shows a payment success screen whose order number and validity labels are filled with fixed
 * text, plus a button that leaves for MainActivity.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdevan.xun.R;

public class PaySuccessActivity extends NormalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        showOrderDetails();
    }

    public void showOrderDetails(){
        TextView order;
        TextView validity;
        order = (TextView)findViewById(R.id.order);
        validity = (TextView)findViewById(R.id.validity);
        order.setText("订单号 1234567897979");
        validity.setText("有效期值2015年1月1日");
        Button button = (Button) findViewById(R.id.next_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only marks this activity to close, so the startActivity call below still
                // runs and this screen is not left on the back stack.
                finish();
                Intent intent = new Intent(PaySuccessActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Each lifecycle override below only calls the superclass.
     */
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
}
