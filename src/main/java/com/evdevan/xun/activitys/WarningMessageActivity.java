/*
 * Lists the warnings stored for the current focus watch's family, through a WarningAdapter over a
 * list read once in initViews. A receiver listens for power, SOS and family-change actions from
 * onCreate until onDestroy unregisters it. Back and item clicks go to separate listener objects
 * that are given this activity.
 */
package com.evdevan.xun.activitys;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.WarningAdapter;
import com.evdevan.xun.beans.WarningInfo;

import java.util.ArrayList;

public class WarningMessageActivity extends NormalActivity {

	private BroadcastReceiver receiver;
	
	private ImageButton backButton;
	private ListView warningList;
	private TextView titleText;
	ArrayList<WarningInfo> warnings;
	WarningAdapter adapter;
	BralalorApp app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warning);
		app = (BralalorApp) getApplication();
		initViews();
		
		// Registered in onCreate and unregistered in onDestroy; the two must stay paired so that
		// unregistering never meets an unregistered receiver.
		receiver = new WarningReceiver(this);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.evdevan.xun.action.receive.power.ok");
		iFilter.addAction("com.evdevan.xun.action.receive.sos.ok");
		iFilter.addAction("com.evdevan.xun.action.receive.family.change.ok");
		registerReceiver(receiver, iFilter);
	}
	
	private void initViews(){
		titleText = (TextView)findViewById(R.id.tv_title);
		titleText.setText(R.string.message_warning);
		backButton = (ImageButton) findViewById(R.id.iv_title_back);

		backButton.setOnClickListener(new BackClickListener3(this));
		
		// The map is keyed by the focus watch's family id, and the cast assumes the value is an ArrayList.
		// A watch with no entry passes null to the adapter.
		warnings = (ArrayList<WarningInfo>) app.getWarningMap().get(app.getCurUser().getFocusWatch().getFamilyId());
		warningList = (ListView) findViewById(R.id.warning_list);
		// The adapter keeps the list object fetched at creation, so it is not fetched again in
		// onResume.
		adapter = new WarningAdapter(warnings, this);
		warningList.setAdapter(adapter);
		
		warningList.setOnItemClickListener(new WarningItemClickListener(this));
		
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
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
