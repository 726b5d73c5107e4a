/*
 * Lets the user pick repeat days from a seven-row checklist and returns them to the caller as a
 * seven-digit string. The incoming "days" extra seeds DaysRepeatAdapter. The OK button reads the
 * adapter's current string back and returns it only when at least one day is checked. The back
 * control closes the screen without setting any result.
 */
package com.evdevan.xun.miCustomViews.daysRepeat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

public class RepeatDaysActivity extends NormalAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558744);
        StatusBarUtil.changeStatusBarColor(this, this.getResources().getColor(2131101019));

        Intent intent = getIntent();
        String days = intent.getStringExtra("days");
        // A missing extra is treated as no day selected, because DaysRepeatAdapter cannot accept
        // null.
        if (days == null){
            days = "0000000";
        }
        LogUtil.e("RepeatDaysActivity days ； " + days);
        RecyclerView rv = findViewById(2131367145);

        DaysRepeatAdapter daysRepeatAdapter= new DaysRepeatAdapter(this,days);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(daysRepeatAdapter);

        // Finishes without calling setResult, so the caller receives RESULT_CANCELED and no data.
        findViewById(2131363957).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btnOk = findViewById(2131362372);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all-zero string means no day is checked. In that case a toast is shown and
                // the screen stays open. Otherwise the string is returned in the "days" extra with
                // RESULT_OK.
                if (!daysRepeatAdapter.toDaysString().equals("0000000")){
                    ToastUtil3.showToast(RepeatDaysActivity.this,RepeatDaysActivity.this.getString(2131890352));
                    Intent intent = new Intent();
                    intent.putExtra("days",daysRepeatAdapter.toDaysString());
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    ToastUtil3.showToast(RepeatDaysActivity.this,RepeatDaysActivity.this.getString(2131889346));
                }
            }
        });
    }
}
