/*
 * Lets the user edit a watch sleep period, held as start and end hour and minute strings, and
 * returns it to the calling screen. initData takes the starting value from the intent extra when
 * one is present; onCreate then finds the views, wires the clicks and shows both times. Tapping a
 * time row highlights it and opens a picker whose listeners write into sleepTime and refresh the
 * text. Confirm finishes without a result when nothing changed; otherwise it returns result code 1
 * with the edited SleepTime under the same extra.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdevan.xun.AppConfig;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.SleepTime;
import com.evdevan.xun.utils.TimePickerUtils;

/**
 * 手表睡眠时间
 */
@SuppressLint("NewApi")
public class SleepModeActivity extends NormalActivity implements View.OnClickListener{
	private ImageButton backButton, confirmButton;

	private View startTimeView, endTimeView;
	
	/**当前选择的睡眠时间**/
	SleepTime sleepTime;
	
	TextView startTimeDetail, endTimeDetail;
	
	private ImageView startSelectIcon, endSelectIcon;
	private TextView startTitle, endTitle;
	/**最初的睡眠模式时间**/
	private SleepTime originalTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_sleep_mode);
		
		TextView txvTitle = (TextView)findViewById(R.id.tv_title);
		txvTitle.setText(R.string.setting_watch_sleep);

		initData();
		initViews();
		initListeners();
		refreshTimeText();
	}
	// 初始化
	private void initData() {
		// Default value used when the intent carries no sleep time.
		sleepTime = new SleepTime();
		// originalTime holds a copy of the starting values (the intent value when given, else the
		// defaults), so "unchanged" means equal to what the screen opened with.
		originalTime = new SleepTime();

		Intent intent = getIntent();
		if(intent.getSerializableExtra(AppConfig.EXTRA_SLEEP_TIME) != null) {
			// The deserialized extra becomes the working object, so edits change it while
			// originalTime keeps the values it started with.
			sleepTime = (SleepTime)intent.getSerializableExtra(AppConfig.EXTRA_SLEEP_TIME);
			originalTime.starthour = sleepTime.starthour;
			originalTime.startmin = sleepTime.startmin;
			originalTime.endhour = sleepTime.endhour;
			originalTime.endmin = sleepTime.endmin;
		}
	}
	// 初始化控件
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.iv_title_back);
		backButton.setBackground(getResources().getDrawable(R.drawable.btn_cancel_selector));

		confirmButton = (ImageButton) findViewById(R.id.iv_title_menu);
		confirmButton.setBackground(getResources().getDrawable(R.drawable.btn_confirm_selector));

		confirmButton.setVisibility(View.VISIBLE);
		startTimeView = this.findViewById(R.id.sleep_start_time_view);
		endTimeView = this.findViewById(R.id.sleep_end_time_view);
		
		startTimeDetail = (TextView)findViewById(R.id.sleep_startime_title_detail);
		endTimeDetail = (TextView)findViewById(R.id.sleep_endtime_title_detail);
		
		startSelectIcon = (ImageView)findViewById(R.id.iv_select_start);
		endSelectIcon = (ImageView)findViewById(R.id.iv_select_end);
		startTitle = (TextView)findViewById(R.id.sleep_startime_title);
		endTitle = (TextView)findViewById(R.id.sleep_endtime_title);
	}
	//监听
	private void initListeners(){
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
	}
	//刷新显示
	private void refreshTimeText(){
		// Hour and minute strings are joined with a colon exactly as stored. No padding is added
		// here, so "7" and "5" show as 7:5.
		startTimeDetail.setText((sleepTime.starthour + ":"+sleepTime.startmin));
		endTimeDetail.setText((sleepTime.endhour + ":"+sleepTime.endmin));	
	}
	
	/**
	 * 对点击的返回按钮和确定按钮进行操作
	 */
	@Override
	public void onClick(View v) {
		if (backButton == v){
			this.finish();
		}else if(confirmButton == v){
			// finish() does not end this method, so return right after it when nothing changed.
			if(isTimeUnchanged()){
				this.finish();
				return;
			}
			Intent intent = new Intent();  
	        intent.putExtra(AppConfig.EXTRA_SLEEP_TIME, this.sleepTime);  
	        // Result code 1 carries the edit back. The back button finishes without setting any
	        // result.
	        this.setResult(1,intent);  
	        this.finish();
		}else if(startTimeView == v) {
			highlightSelection(1);
			// Flag 1 marks the start row. Each listener writes only its own half of sleepTime: the
			// first the start time, the second the end time.
			TimePickerUtils.showTimePicker(this, sleepTime.starthour, sleepTime.startmin, 1, 
					new TimePickerUtils.TimePickedListener() {
					public void onTimePicked(String hour, String min, int flag) {
						sleepTime.starthour = (hour);
						sleepTime.startmin = (min);
						refreshTimeText();
					}
			},
			new TimePickerUtils.TimePickedListener() {
				public void onTimePicked(String hour, String min, int flag) {
					sleepTime.endhour = (hour);
					sleepTime.endmin = (min);
					refreshTimeText();
				}
		});
		} else if(endTimeView == v) {
			highlightSelection(2);
			// Same two listeners as the start row; only the initial values and flag 2 differ.
			TimePickerUtils.showTimePicker(this, sleepTime.endhour, sleepTime.endmin, 2, 
					new TimePickerUtils.TimePickedListener() {
							public void onTimePicked(String hour, String min, int flag) {
								sleepTime.starthour = (hour);
								sleepTime.startmin = (min);
								refreshTimeText();
							}
					},
					new TimePickerUtils.TimePickedListener() {
						public void onTimePicked(String hour, String min, int flag) {
							sleepTime.endhour = (hour);
							sleepTime.endmin = (min);
							refreshTimeText();
						}
				});
		}
	}
	
	/**
	 * 判断时间是否已改动
	 * 
	 * */
	private boolean isTimeUnchanged() {
		// Compares all four strings by value. A time picked back to the same text counts as
		// unchanged, but "7" against "07" counts as a change.
		return sleepTime.starthour.equals(originalTime.starthour)
				&& sleepTime.startmin.equals(originalTime.startmin)
				&& sleepTime.endhour.equals(originalTime.endhour)
				&& sleepTime.endmin.equals(originalTime.endmin);
	}
	
	/*1 := start, 2 := end*/
	private void highlightSelection(int selectType){
		// Any value other than 1 or 2 leaves both rows as they are.
		if(selectType == 1){
			startSelectIcon.setVisibility(View.VISIBLE);
			startTitle.setTextColor(getResources().getColor(R.color.bg_color_orange));
			endSelectIcon.setVisibility(View.INVISIBLE);
			endTitle.setTextColor(getResources().getColor(R.color.black));
		}else if(selectType == 2){
			startSelectIcon.setVisibility(View.INVISIBLE);
			startTitle.setTextColor(getResources().getColor(R.color.black));
			endSelectIcon.setVisibility(View.VISIBLE);
			endTitle.setTextColor(getResources().getColor(R.color.bg_color_orange));
		}
	}


}
