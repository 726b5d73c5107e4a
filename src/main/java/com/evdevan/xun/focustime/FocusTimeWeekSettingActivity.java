package com.evdevan.xun.focustime;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.miCustomViews.daysRepeat.DaysRepeatAdapter;
import com.evdevan.xun.utils.StatusBarUtil;

/**
 * The week-day picker of the focus, young-mode, forbidden-time and calendar screens: it starts from
 * the 7-character "days" extra and hands the edited string back under "days" with result code
 * RESULT_DAYS, which those screens check for.
 */
public class FocusTimeWeekSettingActivity extends NormalAppCompatActivity {

    /** The result code the callers take the days with. */
    public static final int RESULT_DAYS = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repeat-days screen's layout: the day list, the back icon and the confirm button.
        setContentView(2131558744);
        StatusBarUtil.changeStatusBarColor(this, this.getResources().getColor(2131101019));

        String days = getIntent().getStringExtra("days");
        if (days == null || days.length() != 7) {
            days = "0000000";
        }
        RecyclerView dayList = findViewById(2131367145);
        DaysRepeatAdapter adapter = new DaysRepeatAdapter(this, days);
        dayList.setLayoutManager(new LinearLayoutManager(this));
        dayList.setAdapter(adapter);

        findViewById(2131363957).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button confirm = findViewById(2131362372);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one day has to be chosen.
                if ("0000000".equals(adapter.toDaysString())) {
                    ToastUtil3.showToast(FocusTimeWeekSettingActivity.this, getString(2131889346));
                    return;
                }
                Intent result = new Intent();
                result.putExtra("days", adapter.toDaysString());
                setResult(RESULT_DAYS, result);
                finish();
            }
        });
    }
}
