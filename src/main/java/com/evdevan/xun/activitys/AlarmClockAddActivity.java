/*
 * Edits one alarm for the watch and hands it back to the calling screen as an activity result.
 * initData takes the alarm passed in the intent, or a preset one, and clones it into a working
 * copy. From that copy it derives the mode, bell and seven-day flag string, and the views then
 * show those values. The time pickers write straight into the working copy. The repeat dialogs and
 * the bell screen only update mode, oldselect and bell, which are folded back into the alarm when
 * save is pressed. Result code 2 marks a new alarm and 1 an edited one.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welderex.wear.AppConfig3;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.AlarmTime;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.SelectTimeUtils;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.CustomerPickerView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class AlarmClockAddActivity extends NormalActivity implements View.OnClickListener{
	private TextView backButton;
	private TextView saveText;
	/**
	 * Copy that the pickers and the save step change; originalAlarm keeps the loaded values so
	 * isModified can compare against them.
	 */
	private AlarmTime workingAlarm;
	private AlarmTime originalAlarm;
	/**
	 * Repeat mode read from the alarm's select field: 1 to 3 map to the fixed day patterns written
	 * on save, and 4 to the custom days held in oldselect.
	 */
	private int mode = 2;
	private int bell = 1;
	/**
	 * Seven comma-separated day flags, Monday first, without the leading flag that the stored days
	 * string carries.
	 */
	private String oldselect = "";
	/**
	 * 1 when editing an alarm from the intent and 2 when creating one; it decides the result code
	 * on save.
	 */
	private int from = 0;
	private View repeatButton;
	private View bellButton;
	private TextView repeatText;
	private TextView bellText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alarm_clock_add);
		TextView titleText = (TextView) findViewById(R.id.activity_title_tv_text);
		titleText.setText(R.string.tip_clock_add);
		initData();
		initViews();
		initListener();
		// Runs after initViews so the text views exist; mode and bell were set by initData.
		setRepeatOption(mode);
		setBell(bell);
	}

	private void initData(){
		workingAlarm = new AlarmTime();
		originalAlarm = new AlarmTime();
		Intent intent =getIntent();
		AlarmTime alarmtime = (AlarmTime)intent.getSerializableExtra(AppConfig3.EXTRA_ALARM_TIME);
		if(alarmtime != null){
			TextView titleText = (TextView) findViewById(R.id.activity_title_tv_text);
			titleText.setText(R.string.title_clock_edit);
			originalAlarm = (AlarmTime)intent.getSerializableExtra(AppConfig3.EXTRA_ALARM_TIME);
			from = 1;
		}else{
			originalAlarm = new AlarmTime("07", "20", "1,1,1,1,1,1,0,0", "1",TimeUtil.getTimeStampLocal(), "2", "1");
			from = 2;
		}
		// If cloning fails, workingAlarm stays the blank AlarmTime created above.
		try {
			workingAlarm = (AlarmTime) originalAlarm.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		// A missing bell falls back to bell 1.
		if(workingAlarm.bell == null) {
			bell = 1;
		}else{
			bell = Integer.parseInt(workingAlarm.bell);
		}
		mode = Integer.parseInt(workingAlarm.select);
		// Drops the first flag and its comma: from the 15-character "1,1,1,1,1,1,0,0" this keeps
		// "1,1,1,1,1,0,0", the seven day flags.
		oldselect = workingAlarm.days.substring(2, 15);
	}

	private void initViews() {
		backButton = (TextView) findViewById(R.id.activity_title_tv_back);
		saveText = (TextView) findViewById(R.id.activity_alarm_clock_add_title_tv_ok);
		saveText.setVisibility(View.VISIBLE);
		repeatButton = findViewById(R.id.activity_alarm_clock_add_lyt_repeat);
		bellButton = findViewById(R.id.activity_alarm_clock_add_lyt_bell);
		repeatText = (TextView) findViewById(R.id.activity_alarm_clock_add_tv_repeat);
		bellText = (TextView) findViewById(R.id.activity_alarm_clock_add_tv_bell);
		// The bell row and its separator show only when the current watch config enables alarm
		// bells.
		if(myApp.getCurWatchConfigData().getSwitch_alarm_bells()) {
			bellButton.setVisibility(View.VISIBLE);
			findViewById(R.id.lyt_seperator2).setVisibility(View.VISIBLE);
		}else{
			bellButton.setVisibility(View.GONE);
			findViewById(R.id.lyt_seperator2).setVisibility(View.GONE);
		}
	}

	private void initListener(){
		saveText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		bellButton.setOnClickListener(this);
		repeatButton.setOnClickListener(this);
		// The picker callbacks write the chosen hour and minute straight into workingAlarm, so
		// save needs no extra step for the time.
		SelectTimeUtils.openSelectTimeView(this, workingAlarm.hour,workingAlarm.min, 0, new CustomerPickerView.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				workingAlarm.hour = text;
			}
		}, new CustomerPickerView.OnSelectListener() {
			@Override
			public void onSelect(String text) {
				workingAlarm.min = text;
			}
		});
	}

	/**
	 * A new alarm always counts as modified; an edited one counts only when a compared field
	 * differs from the original.
	 */
	private boolean isModified(){
		return (from != 1)
				|| !workingAlarm.hour.equals(originalAlarm.hour)
				|| !workingAlarm.min.equals(originalAlarm.min)
                || !workingAlarm.days.equals(originalAlarm.days)
				|| !workingAlarm.select.equals(originalAlarm.select)
				|| !workingAlarm.bell.equals(originalAlarm.bell);
	}

	@Override
	public void onClick(View v) {
		if(backButton==v){
			finish();
		}else if(saveText==v){
			// Custom mode with no day picked blocks the save and keeps the screen open.
			if(mode == 4 && (oldselect.equals("0,0,0,0,0,0,0") || oldselect.equals(""))){
				ToastUtil3.showToast(AlarmClockAddActivity.this, getString(R.string.txt_selecttime), 0);
				return;
			}
			workingAlarm.days = "";
			if (mode == 1) {
				workingAlarm.days = "0,0,0,0,0,0,0,0";
			} else if (mode == 2) {
				workingAlarm.days = "1,1,1,1,1,1,0,0";
			} else if (mode == 3) {
				workingAlarm.days = "1,1,1,1,1,1,1,1";
			} else if(mode == 4){
				if ("1,1,1,1,1,0,0".equals(oldselect)) {
					mode = 2;
				} else if ("1,1,1,1,1,1,1".equals(oldselect)) {
					mode = 3;
				}
				workingAlarm.days = "1" + "," + oldselect;
			}
			workingAlarm.select = Integer.toString(mode);
			workingAlarm.bell = Integer.toString(bell);
			// Each save stamps a fresh timestamp id.
			workingAlarm.timeStampId = TimeUtil.getTimeStampLocal();
			Intent intent = new Intent();
			intent.putExtra(AppConfig3.EXTRA_ALARM_TIME, workingAlarm);
			// An unchanged edit sets no result, so the caller gets the default cancelled result.
			if(from == 2){
				setResult(2, intent);
			}else if(from == 1 && isModified()){
				setResult(1, intent);
			}
			finish();
		}else if(repeatButton == v){
			final ArrayList<String> titles = new ArrayList<String>();
			titles.add(getText(R.string.txt_one_day).toString());
			titles.add(getText(R.string.txt_week_day).toString());
			titles.add(getText(R.string.txt_week_all).toString());
			titles.add(getText(R.string.txt_loop).toString());
			CustomSelectDialogUtil.AdapterItemClickListener clickListener = new CustomSelectDialogUtil.AdapterItemClickListener() {
				@Override
				public void onClick(View v, int position) {
					// Positions 1 to 3 reset oldselect to a preset pattern before the mode
					// changes; other positions leave it untouched.
					setCustomDays(position);
					if(position != 4) {
						mode = position;
						showSelectRepeatDialog(mode);
					}else{
						showSelectRepeatDialog(4);
					}
				}
			};
			CustomSelectDialogUtil.CustomItemSelectDialog(AlarmClockAddActivity.this, titles, clickListener,mode).show();
		}else if(bellButton == v){
			Intent intent1 = new Intent(this, AlarmClockBellActivity.class);
			intent1.putExtra(AppConfig3.EXTRA_ALARM_BELL,bell);
			// Request code 3; onActivityResult accepts the bell only when the result code is also
			// 3.
			startActivityForResult(intent1,3);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(resultCode==3&&3==requestCode){
			// Falls back to bell 1 if the extra is absent.
			bell = (int)intent.getIntExtra(AppConfig3.EXTRA_ALARM_BELL,1);
			setBell(bell);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Stores the mode and sets the repeat label; a negative mode only shows a toast and changes
	 * nothing.
	 */
	private void setRepeatOption(int mode){
		if(mode<0){
			ToastUtil3.showToast(this,"No Radio Button is selected", 0);
			return;
		}
		this.mode = mode;
		if(mode==1){
			repeatText.setText(R.string.txt_one_day);
		}else if(mode==2){
            repeatText.setText(R.string.txt_week_day);
		}else if(mode==3){
			repeatText.setText(R.string.txt_week_all);
		}else if(mode == 4){
			if ("1,1,1,1,1,0,0".equals(oldselect)) {
				repeatText.setText(R.string.txt_week_day);
			} else if ("1,1,1,1,1,1,1".equals(oldselect)) {
				repeatText.setText(R.string.txt_week_all);
			} else {
				String tipselect = "";
				String mondayString = getText(R.string.txt_alarm_clock_repeat_monday).toString();
				String tusesday = getText(R.string.txt_alarm_clock_repeat_tuesday).toString();
				String wensday = getText(R.string.txt_alarm_clock_repeat_wednesday).toString();
				String thursday = getText(R.string.txt_alarm_clock_repeat_thursday).toString();
				String friday = getText(R.string.txt_alarm_clock_repeat_friday).toString();
				String salture = getText(R.string.txt_alarm_clock_repeat_saturday).toString();
				String sunday = getText(R.string.txt_alarm_clock_repeat_sunday).toString();
				String repeat_end = getResources().getString(R.string.txt_loop);
				// Flags sit at even indexes 0, 2, and so on up to 12, one per day from Monday. For
				// example, "1,0,1,0,0,0,0" gives the loop label followed by Monday and Wednesday.
				tipselect = repeat_end + ":" + (oldselect.substring(0, 1).equals("1") ? " " + mondayString : "") +
						(oldselect.substring(2, 3).equals("1") ? " " + tusesday : "") +
						(oldselect.substring(4, 5).equals("1") ? " " + wensday : "") +
						(oldselect.substring(6, 7).equals("1") ? " " + thursday : "") +
						(oldselect.substring(8, 9).equals("1") ? " " + friday : "") +
						(oldselect.substring(10, 11).equals("1") ? " " + salture : "") +
						(oldselect.substring(12, 13).equals("1") ? " " + sunday : "");
				repeatText.setText(tipselect);
			}
		}
	}

	/**
	 * Each pattern has the same seven-flag form as oldselect; the repeat-dialog position passed in
	 * picks one.
	 */
	private void setCustomDays(int days){
		if(days == 1){
			oldselect= "0,0,0,0,0,0,0";
		}else if(days == 2){
			oldselect= "1,1,1,1,1,0,0";
		}else if(days == 3){
			oldselect= "1,1,1,1,1,1,1";
		}
	}
	/**
	 * Values other than 1 to 3 are stored but leave the label unchanged; negatives are refused
	 * with a toast.
	 */
	private void setBell(int select){
		if(select<0){
			ToastUtil3.showToast(this,"No bell selected", 0);
			return;
		}
		bell = select;
		if(bell == 1){
			bellText.setText(R.string.tip_alarm_bell_1);
		}else if(bell == 2){
			bellText.setText(R.string.tip_alarm_bell_2);
		}else if(bell == 3){
			bellText.setText(R.string.tip_alarm_bell_3);
		}
	}

	/**
	 * 选择重复
	 */
	private void showSelectRepeatDialog(int select) {
		// Listener for the dialog's first button; it does nothing here.
		CustomSelectDialogUtil.CustomDialogListener dialogListener = new CustomSelectDialogUtil.CustomDialogListener() {
			@Override
			public void onClick(View v, String text) {

			}
		};

		// Preset modes take effect at once; only 4 opens the day picker.
		if (select == 1) {
			setRepeatOption(select);
		} else if (select == 2) {
			setRepeatOption(select);
		} else if (select == 3) {
			setRepeatOption(select);
		} else if (select == 4) {
			final ArrayList<String> selects = new ArrayList<String>();
			selects.add(getText(R.string.txt_week_select_monday).toString());
			selects.add(getText(R.string.txt_week_select_tuesday).toString());
			selects.add(getText(R.string.txt_week_select_wednesday).toString());
			selects.add(getText(R.string.txt_week_select_thursday).toString());
			selects.add(getText(R.string.txt_week_select_friday).toString());
			selects.add(getText(R.string.txt_week_select_saturday).toString());
			selects.add(getText(R.string.txt_week_select_sunday).toString());
            CustomSelectDialogUtil.CustomDialogListener dialogListener2 = new CustomSelectDialogUtil.CustomDialogListener() {
				@Override
				public void onClick(View v, String text) {
					// The picker returns comma-separated flags; an all-zero choice is refused and
					// the previous days are kept.
					if (!text.equals("0,0,0,0,0,0,0")) {
						oldselect = text;
						mode = 4;
						setRepeatOption(mode);
					} else {
						ToastUtil3.showDefaultToast(AlarmClockAddActivity.this, getResources().getString(R.string.txt_select_repeat_day));
					}
				}
			};
			// The current days are passed with their commas stripped, for example "1111100", as
			// the preselection.
			CustomSelectDialogUtil.CustomItemMultSelectDialog(AlarmClockAddActivity.this, selects, getText(R.string.txt_custom).toString(), dialogListener, getText(R.string.cancel).toString(), dialogListener2, getText(R.string.dialog_choose).toString(), oldselect.replace(",", "")).show();
		}
	}
}
