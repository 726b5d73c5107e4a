/*
 * Lets the user name a safety zone as home, school or a custom name, and returns the choice to the
 * caller with result code 5. The result Intent carries a Bundle under "outname" with the name
 * under "zone_name". The back button returns an empty name in the same shape, so the caller reads
 * the same keys either way. A blank name is refused with a toast and the screen stays open.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.utils.DialogUtil2;
import com.evdevan.xun.utils.ToastUtil;

public class SecurityZoneSettingsName extends NormalActivity implements View.OnClickListener{
	private View customerButton;
	private ImageButton backButton;
	private WatchInfo userInfo;
	
	String zoneName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.security_zone_name);

		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(R.string.security_zone_settings_name);

		userInfo = myApp.getCurUser().getFocusWatch();
		
		initViews();
	}

	private void initViews(){
		backButton = (ImageButton) findViewById(R.id.iv_title_back);
		backButton.setOnClickListener(this);
		
		customerButton = (View)findViewById(R.id.iv_btn_customer);
		customerButton.setOnClickListener(this);
	}
	
	/**
	 * Only a non-empty name closes the screen; home and school take their names from string
	 * resources.
	 */
	final void finishWithName(){
		if(zoneName != null && zoneName.length() > 0){
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("zone_name", zoneName);
			mIntent.putExtra("outname", mBundle);
			setResult(5, mIntent);
			finish();
		}else{
			ToastUtil.showToast(this, getString(R.string.security_zone_error1), Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_back:
			// Sends an empty name with result code 5 rather than a cancel result.
			Intent mIntent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putString("zone_name", "");
			mIntent.putExtra("outname", mBundle);
			setResult(5, mIntent);
			finish();
			break;
		case R.id.iv_btn_home:
			zoneName = getText(R.string.security_zone_home).toString();
			finishWithName();
			break;
		case R.id.iv_btn_school:
			zoneName = getText(R.string.security_zone_school).toString();
			finishWithName();
			break;
		case R.id.iv_btn_customer:
			// Resets the name before the input dialog opens; the dialog's confirm and cancel
			// listeners are given this activity.
			zoneName = "";
			DialogUtil2.createInputDialog(this,
					getText(R.string.device_alarm_input_name).toString(),
					new CustomNameConfirmListener(this),
					getText(R.string.cancel).toString(),
					new CustomNameCancelListener(this),
					getText(R.string.confirm).toString()).show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
