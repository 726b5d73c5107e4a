/*
 * Shows a transition screen for three seconds, then opens MotionScheduleSettingActivity with the
 * incoming bmi_suggest value and finishes itself. Tapping close cancels that pending jump and just
 * finishes.
 */
package com.evdevan.xun.motion.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;

public class MotionTransferActivity extends NormalActivity {
	private final Handler mHandler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_motion_transfer);
		// Final so the delayed Runnable can capture it; 1 is used when the extra is absent.
		final int bmiSuggest=getIntent().getIntExtra("bmi_suggest",1);
		// After a short delay, continue to the schedule settings screen
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent=new Intent(MotionTransferActivity.this,MotionScheduleSettingActivity.class);
				intent.putExtra("bmi_suggest", bmiSuggest);
				startActivity(intent);
				finish();
			}
		},3000);
		findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null token removes every pending callback, so the delayed Runnable cannot
				// start the next screen after the user closed this one.
				mHandler.removeCallbacksAndMessages(null);
				finish();
			}
		});
	}
}
