/*
 * Lets the user pick a daily step target in steps of 1000, from 0 to 30000, on a seek bar and send
 * it to the cloud for one watch. onCreate reads the starting target and the watch from the intent,
 * then initViews wires the slider, three preset labels and the OK button. Each progress change
 * stores the new value in steps, then updates the thumb drawable, the label colors and the
 * estimated calories and distance. OK passes steps to uploadStepTarget. On a successful reply the
 * activity returns the target with result code 41 and finishes.
 */
package com.evdevan.xun.health.monitor;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.health.customview.MultiBgSeekBar;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONObject;

public class StepSettingActivity extends NormalAppCompatActivity {
    private BralalorApp app;
    MultiBgSeekBar seekBar;
    /**
     * Current selection in steps; the progress listener rewrites it and the OK button sends it.
     */
    private int steps = 8000;
    /**
     * Starting target from the "target" intent extra (default 8000), used to set up the first
     * display.
     */
    private int targetSteps = 8000;
    /**
     * Watch found by the "eid" extra; its family id and eid are sent with the request.
     */
    private WatchData watchData;

    /**
     * Highlights the preset label for the band the value falls in: 2000–11000 makes tv_30 black,
     * 11001–20000 makes tv_50 blue and 20001–30000 makes tv_70 green, with the other two gray. For
     * 0 or 1000 no branch runs, so the labels keep their previous colors.
     */
    private void applyStepColors(int targetSteps, TextView tv_30, TextView tv_50, TextView tv_70) {
        if (targetSteps >= 2000 && targetSteps <= 11000) {
            tv_30.setTextColor(getResources().getColor(R.color.tw_black));
            tv_50.setTextColor(getResources().getColor(R.color.tw_gray_light));
            tv_70.setTextColor(getResources().getColor(R.color.tw_gray_light));
        } else if (targetSteps > 11000 && targetSteps <= 20000) {
            tv_30.setTextColor(getResources().getColor(R.color.tw_gray_light));
            tv_50.setTextColor(getResources().getColor(R.color.tw_dodeger_blue));
            tv_70.setTextColor(getResources().getColor(R.color.tw_gray_light));
        } else if (targetSteps > 20000 && targetSteps <= 30000) {
            tv_30.setTextColor(getResources().getColor(R.color.tw_gray_light));
            tv_50.setTextColor(getResources().getColor(R.color.tw_gray_light));
            tv_70.setTextColor(getResources().getColor(R.color.tw_forest_green));
        }
        tv_30.invalidate();
        tv_50.invalidate();
        tv_70.invalidate();
    }

    /**
     * Picks the thumb drawable for the same three bands as applyStepColors; e.g. 16000 gives
     * tw_sport_thumb2.
     */
    private Drawable getThumbDrawable(int targetSteps) {
        if (targetSteps >= 2000 && targetSteps <= 11000) {
            return getDrawable(R.drawable.tw_sport_thumb1);
        }
        if (targetSteps > 11000 && targetSteps <= 20000) {
            return getDrawable(R.drawable.tw_sport_thumb2);
        }
        // Only values under 2000 or over 20000 reach this point, so this returns null for 0 and
        // 1000 (and anything above 30000), and thumb3 for 20001–30000.
        if (targetSteps <= 20000 || targetSteps > 30000) {
            return null;
        }
        return getDrawable(R.drawable.tw_sport_thumb3);
    }

    /**
     * Sends the target through the app's net service. The callback handles the reply
     * asynchronously and alone decides whether the screen closes.
     */
    private void uploadStepTarget(final int target) {
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(new CloudCallback() {
            @Override
            public void doCallBack(JSONObject jsReq, JSONObject jsResp) {
                // Despite the names, rc holds the reply's CID and rs its RC; replies whose CID is
                // not 60032 are ignored.
                int rc = CloudBridgeUtil.getCloudMsgCID(jsResp);
                int rs = CloudBridgeUtil.getCloudMsgRC(jsResp);
                if (rc == 60032) {
                    // An RC of 1 returns the target to the caller and closes the screen. Any other
                    // RC shows a failure toast and leaves the screen open for another try.
                    if (rs == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("target", target);
                        StepSettingActivity.this.setResult(41, intent);
                        StepSettingActivity.this.finish();
                        return;
                    }
                    ToastUtil3.showToast(StepSettingActivity.this.getApplicationContext(), StepSettingActivity.this.getString(R.string.health_operate_failed));
                }
            }
        });
        JSONObject jsonStepsSet = new JSONObject();
        int sn = TimeUtil.generateMsgSN();
        // The target is sent as a string, e.g. "12000".
        jsonStepsSet.put("steps_target_level", String.valueOf(target));
        jsonStepsSet.put("TGID", this.watchData.getFamilyId());
        jsonStepsSet.put("TEID", this.watchData.getEid());
        jsonStepsSet.put("settype", "true");
        myMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(60031, sn, getMyApp().getToken(), jsonStepsSet));
        // Without a net service nothing is sent and no callback ever runs, so the screen stays
        // open with no message.
        if (getMyApp().getNetService() != null) {
            getMyApp().getNetService().sendNetMessage(myMsgData);
        }
    }

    /**
     * Looks up estimated calories and distance in 1000-step buckets, each range closed below and
     * open above; e.g. 8000 to 8999 gives 145 and 18. Values under 2000 give 0 and 0, and 30000 or
     * more gives 540 and 68.
     */
    private StepEstimate estimateFor(int targetSteps) {
        if (targetSteps >= 2000 && targetSteps < 3000) {
            return new StepEstimate(36, 4);
        }
        if (targetSteps >= 3000 && targetSteps < 4000) {
            return new StepEstimate(54, 6);
        }
        if (targetSteps >= 4000 && targetSteps < 5000) {
            return new StepEstimate(72, 9);
        }
        if (targetSteps >= 5000 && targetSteps < 6000) {
            return new StepEstimate(91, 11);
        }
        if (targetSteps >= 6000 && targetSteps < 7000) {
            return new StepEstimate(109, 13);
        }
        if (targetSteps >= 7000 && targetSteps < 8000) {
            return new StepEstimate(127, 15);
        }
        if (targetSteps >= 8000 && targetSteps < 9000) {
            return new StepEstimate(145, 18);
        }
        if (targetSteps >= 9000 && targetSteps < 10000) {
            return new StepEstimate(164, 20);
        }
        if (targetSteps >= 10000 && targetSteps < 11000) {
            return new StepEstimate(182, 22);
        }
        if (targetSteps >= 11000 && targetSteps < 12000) {
            return new StepEstimate(200, 25);
        }
        if (targetSteps >= 12000 && targetSteps < 13000) {
            return new StepEstimate(218, 27);
        }
        if (targetSteps >= 13000 && targetSteps < 14000) {
            return new StepEstimate(237, 29);
        }
        if (targetSteps >= 14000 && targetSteps < 15000) {
            return new StepEstimate(255, 31);
        }
        if (targetSteps >= 15000 && targetSteps < 16000) {
            return new StepEstimate(273, 34);
        }
        if (targetSteps >= 16000 && targetSteps < 17000) {
            return new StepEstimate(291, 36);
        }
        if (targetSteps >= 17000 && targetSteps < 18000) {
            return new StepEstimate(310, 38);
        }
        if (targetSteps >= 18000 && targetSteps < 19000) {
            return new StepEstimate(328, 41);
        }
        if (targetSteps >= 19000 && targetSteps < 20000) {
            return new StepEstimate(346, 43);
        }
        if (targetSteps >= 20000 && targetSteps < 21000) {
            return new StepEstimate(364, 45);
        }
        if (targetSteps >= 21000 && targetSteps < 22000) {
            return new StepEstimate(378, 47);
        }
        if (targetSteps >= 22000 && targetSteps < 23000) {
            return new StepEstimate(396, 49);
        }
        if (targetSteps >= 23000 && targetSteps < 24000) {
            return new StepEstimate(414, 51);
        }
        if (targetSteps >= 24000 && targetSteps < 25000) {
            return new StepEstimate(432, 54);
        }
        if (targetSteps >= 25000 && targetSteps < 26000) {
            return new StepEstimate(450, 56);
        }
        if (targetSteps >= 26000 && targetSteps < 27000) {
            return new StepEstimate(468, 58);
        }
        if (targetSteps >= 27000 && targetSteps < 28000) {
            return new StepEstimate(486, 61);
        }
        if (targetSteps >= 28000 && targetSteps < 29000) {
            return new StepEstimate(504, 64);
        }
        if (targetSteps >= 29000 && targetSteps < 30000) {
            return new StepEstimate(522, 66);
        }
        if (targetSteps < 30000) {
            return new StepEstimate(0, 0);
        }
        return new StepEstimate(540, 68);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.tw_steps_status_bar));
        this.app = (BralalorApp) getApplication();
        this.targetSteps = getIntent().getIntExtra("target", 8000);
        // steps starts at the incoming target, so pressing OK without touching the slider sends
        // that value back.
        this.steps = this.targetSteps;
        String eid = getIntent().getStringExtra("eid");
        this.watchData = this.app.getCurUser().queryWatchDataByEid(eid);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.iv_top_view_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StepSettingActivity.this.finish();
            }
        });
        final TextView tv_target = (TextView) findViewById(R.id.tv_sport_target);
        tv_target.setText(String.valueOf(this.targetSteps));
        this.seekBar = (MultiBgSeekBar) findViewById(R.id.sb_steps);
        // A range of 0 to 30 with each unit worth 1000 steps; the progress listener multiplies by
        // 1000.
        this.seekBar.setMax(30);
        final TextView tv_30 = (TextView) findViewById(R.id.tv_30);
        tv_30.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setProgress fires onProgressChanged when the value changes, which updates steps,
                // thumb, colors and estimates; the text is also set here directly.
                StepSettingActivity.this.seekBar.setProgress(7);
                tv_target.setText("7000");
            }
        });
        final TextView tv_50 = (TextView) findViewById(R.id.tv_50);
        tv_50.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StepSettingActivity.this.seekBar.setProgress(16);
                tv_target.setText("16000");
            }
        });
        final TextView tv_70 = (TextView) findViewById(R.id.tv_70);
        tv_70.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StepSettingActivity.this.seekBar.setProgress(26);
                tv_target.setText("26000");
            }
        });
        final TextView tv_kal = (TextView) findViewById(R.id.tv_kal);
        final TextView tv_distance = (TextView) findViewById(R.id.tv_distance);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is turned back into steps, e.g. progress 12 gives 12000.
                int target = progress * 1000;
                StepSettingActivity.this.steps = target;
                StepSettingActivity.this.seekBar.setThumb(StepSettingActivity.this.getThumbDrawable(target));
                tv_target.setText(String.valueOf(target));
                StepSettingActivity.this.applyStepColors(StepSettingActivity.this.steps, tv_30, tv_50, tv_70);
                StepEstimate e = StepSettingActivity.this.estimateFor(target);
                tv_kal.setText(StepSettingActivity.this.getString(R.string.health_estimated_consumption_kal, new Object[]{String.valueOf(e.calories)}));
                tv_distance.setText(StepSettingActivity.this.getString(R.string.health_estimated_consumption_distance, new Object[]{String.valueOf(e.distance)}));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // The listener is already attached, so this setProgress runs it if the progress changes
        // and steps becomes a multiple of 1000; e.g. 8500 becomes progress 8 and steps 8000.
        this.seekBar.setThumb(getThumbDrawable(this.targetSteps));
        this.seekBar.setProgress(this.targetSteps / 1000);
        // These lines repeat the listener's display work for the case where setProgress does not
        // change the progress and so never calls the listener.
        applyStepColors(this.steps, tv_30, tv_50, tv_70);
        StepEstimate e = estimateFor(this.targetSteps);
        tv_kal.setText(getString(R.string.health_estimated_consumption_kal, new Object[]{String.valueOf(e.calories)}));
        tv_distance.setText(getString(R.string.health_estimated_consumption_distance, new Object[]{String.valueOf(e.distance)}));
        ((Button) findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever steps holds at the moment OK is pressed.
                StepSettingActivity.this.uploadStepTarget(StepSettingActivity.this.steps);
            }
        });
    }

    /**
     * Value holder for the pair of calorie and distance figures that estimateFor returns and the
     * two labels display.
     */
    class StepEstimate {
        int calories;
        int distance;

        public StepEstimate(int c, int d) {
            this.calories = c;
            this.distance = d;
        }
    }
}
