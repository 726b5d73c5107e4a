/*
 * Shows the result of a successful account bind, with an icon and message chosen by the
 * "bind_type" extra. It closes itself with RESULT_OK either when the confirm button is tapped or
 * when a four-second countdown, restarted on every resume, runs out. The confirm button's label
 * shows the seconds left. Back presses are ignored.
 */
package com.evdevan.xun.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xun.R;

public class BindAccountSuccessActivity extends LoginNormalActivity {
    int bindType;
    private ImageView resultImage;
    private TextView resultText;
    private Button confirmButton;
    private CountDownTimer finishTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account_success);
        // Defaults to 1 when the extra is missing.
        bindType = getIntent().getIntExtra("bind_type", 1);
        initViews();
        initDatas();
    }

    private void initDatas() {
        // Values 1, 2, 3 and 5 each pick a matching icon and account-name string for the message.
        // Any other value, such as 4, leaves both views as the layout set them.
        if(bindType == 1) {
            resultImage.setImageResource(R.drawable.icon_wechat_success);
            resultText.setText(getString(R.string.bind_account_success_tip, getString(R.string.wechat)));
        } else if(bindType == 2) {
            resultImage.setImageResource(R.drawable.icon_qq_success);
            resultText.setText(getString(R.string.bind_account_success_tip, getString(R.string.qq_account)));
        } else if(bindType == 3) {
            resultImage.setImageResource(R.drawable.icon_weibo_success);
            resultText.setText(getString(R.string.bind_account_success_tip, getString(R.string.weibo_account)));
        } else if (bindType == 5) {
            resultImage.setImageResource(R.drawable.icon_apple_success);
            resultText.setText(getString(R.string.bind_account_success_tip, getString(R.string.apple_id)));
        }
    }

    private void initViews() {
        resultImage = findViewById(R.id.iv_result);
        confirmButton = findViewById(R.id.btn_finish);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        resultText = findViewById(R.id.tv_result);
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts a fresh four-second countdown, so returning to the screen resets the
        // auto-close.
        startFinishCountDown(4);
    }

    private void startFinishCountDown(int totalSeconds) {
        // Cancelling the previous timer keeps a second resume from leaving two timers running,
        // each able to finish the activity.
        if(finishTimer != null) {
            finishTimer.cancel();
        }
        finishTimer = new CountDownTimer(totalSeconds * 1000, 1000L) {
            @Override
            public void onFinish() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Truncating division turns, for example, 2600 ms left into a label showing 2. A
                // value of 0 leaves the last label in place until onFinish.
                long time = millisUntilFinished / 1000L;
                if(time != 0L) {
                    confirmButton.setText(getString(R.string.confirm_with_time, new Object[] {time}));;
                }
            }
        };
        finishTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(finishTimer != null) {
            finishTimer.cancel();
        }
    }

    /**
     * Static package-level accessor for the private confirm button.
     */
    static Button getConfirmButton(BindAccountSuccessActivity activity) {
        return activity.confirmButton;
    }
}
