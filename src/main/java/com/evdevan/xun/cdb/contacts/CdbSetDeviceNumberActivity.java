/*
 * Edits the phone number of the watch named by the "watch_id" extra. Confirm validates and formats
 * the typed number, keeps it in pendingCellNum and sends it through the net service. The outcome
 * arrives later as a set-device-info broadcast: result 0 copies pendingCellNum into the pen,
 * announces the contact change with the watch's eid and closes the screen, while result 1 drops
 * the pending value. An unchanged number skips the request and takes the same announce-and-close
 * path at once. refreshNumber runs on every resume and after each result, and shows the stored
 * number formatted.
 */
package com.evdevan.xun.cdb.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.norrinix.loader.R;
import com.miui.zeus.landingpage.sdk.PenData;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.ToastUtil;

public class CdbSetDeviceNumberActivity extends NormalActivity implements View.OnClickListener {
	private ImageButton backBtn,clearN;
	private EditText etNumber;
	private Button btnConfirm;

	private BroadcastReceiver receiver;
    /**
     * pendingCellNum holds the number sent to the server until the result broadcast commits or
     * discards it; cellNum is scratch space for display and input.
     */
    private String cellNum,watchId,pendingCellNum;
	private PenData pen;
	BralalorApp app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131558505);
		app = (BralalorApp)getApplication();
		watchId= getIntent().getExtras().getString("watch_id");
		pen = app.getCurUser().queryPenDataByEid(watchId);
		pendingCellNum = pen.getCellNum();
		findViews();
		bindListeners();
		registerSettingReceiver();
	}
	
	
    private void bindListeners() {
    	clearN.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
    	backBtn.setOnClickListener(this);
    	etNumber.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(!s.toString().equals("")){
					clearN.setVisibility(View.VISIBLE);
				}else if(s.toString().equals("")){
					clearN.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}


	private void registerSettingReceiver() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("com.evdevan.xun.action.receive.set.device.info")) {
                    // A broadcast without "setting_result" reads as 0 and is handled as success;
                    // values other than 0 and 1 leave the pending number untouched.
                    int settingResult = intent.getIntExtra("setting_result", 0);
                    if (settingResult == 0) {
                        pen.setCellNum(pendingCellNum);
						Intent i = new Intent("com.evdevan.xun.action.add.watch.contact");
						i.putExtra("eid", watchId);
						sendBroadcast(i);
						finish();
					} else if (settingResult == 1) {
						// The refresh below then puts the stored number back into the field,
						// replacing what was typed.
						pendingCellNum = pen.getCellNum();
					}
                    refreshNumber();
				}

			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.evdevan.xun.action.receive.set.device.info");
		registerReceiver(receiver, intentFilter);
	}
	private void findViews() {
		etNumber = (EditText)findViewById(2131363187);
		clearN = (ImageButton)findViewById(2131362978);
		btnConfirm = (Button)findViewById(2131362341);
		backBtn = (ImageButton)findViewById(2131364260);
	
	}
	private void refreshNumber() {
		((TextView)findViewById(R.id.tv_title)).setText("设置号码");
		cellNum = pen.getCellNum();
		// With no stored number, the field is left as it is.
		if(cellNum != null && cellNum.length() > 0){
			String Where = getIntent().getStringExtra("where");
			if(!TextUtils.isEmpty(Where)&&"setPhoneNum".equals(Where)){
				cellNum = StrUtil.formatPhoneNumber(cellNum);
			}else{
				cellNum = StrUtil.formatPhoneNumber(cellNum);
			}
			etNumber.setText(cellNum);
			etNumber.setSelection(cellNum.length());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so whenever a number is stored, any unsaved
		// typing is replaced.
		refreshNumber();
	}


	@Override
	public void onClick(View v) {
		if(v == btnConfirm){
			cellNum = etNumber.getText().toString();
			if((!StrUtil.isMobileNumber(cellNum,2))){
				ToastUtil.showMyToast(this, getText(2131821782).toString(), Toast.LENGTH_SHORT);
				return;
			}
			if(cellNum != null && cellNum.length()>0){
				// The comparison happens before formatting, so input that differs from the stored
				// value only in format still triggers a request.
				if(!cellNum.equals(pen.getCellNum())){
					cellNum = StrUtil.formatPhoneNumber(cellNum);
					pendingCellNum = cellNum;
					// The request is asynchronous: the screen stays open until the result
					// broadcast arrives.
					app.getNetService().setPenCellNum(pen, cellNum);
				} else {
					ToastUtil.showMyToast(this, getString(2131822815), Toast.LENGTH_SHORT);
					Intent i = new Intent("com.evdevan.xun.action.add.watch.contact");
					i.putExtra("eid", watchId);
					sendBroadcast(i);
					finish();
				}
			}else{
				ToastUtil.showMyToast(this, getText(2131821782).toString(), Toast.LENGTH_SHORT);
			}
			
		}else if(v == backBtn){
			finish();
		}else if(v == clearN){
			etNumber.setText("");
			// setText above has already run the watcher, which sets INVISIBLE for empty text; this
			// line then leaves the button GONE.
			clearN.setVisibility(View.GONE);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		pendingCellNum = null;
	}
	
}
