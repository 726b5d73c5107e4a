/*
 * Queries the focused watch's SIM for one of five items picked in a spinner, and sets its
 * caller-ID flag, through a bound NetService. onCreate binds the service, fills the spinner,
 * restores the caller-ID checkbox from shared preferences and registers a receiver for notice
 * broadcasts. Each request names this activity as its callback, so network replies and broadcast
 * notices both end up in onResponse. onResponse switches on the CID field, updates the text views
 * or the checkbox, and dismisses the loading dialog. Binding is asynchronous, so netService stays
 * null until onServiceConnected runs, and both send methods return early while it is null.
 */
package com.evdevan.xun.activitys;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.calendar.LoadingDialog;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.CloudRequest;
import com.evdevan.xun.callbacks.ResponseListener;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.utils.MessageUtil2;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONObject;

public class SimOpLayoutActivity  extends NormalActivity implements View.OnClickListener,LoadingDialog.DateChangeListener,ResponseListener{
	private Spinner searchTypeSpinner;
	private Button searchButton;
	private TextView resultText;
	TextView noticeText;
	CheckBox callerCheckBox;

	private LoadingDialog loadingDialog;
	BralalorApp app = null;
	NetService netService=null;

	private ServiceConnection  connection;
	ArrayAdapter<String>typeAdapter;
	private List<String> queryItems = new ArrayList<String>();
	/**
	 * Value sent as TYPE and read back in onResponse to pick the reply field. It is set to the
	 * spinner position plus one (0..4 gives 1..5) and stays 0 until the first selection callback.
	 */
	int queryType;
	// Forwards SIM operation notices to onResponse.
	private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if ("action.simop.notice".equals(action))
			{
				Bundle b = intent.getExtras();
				if (b != null)
				{
					// The bundle becomes a JSON message and is passed with a null request; no case
					// in onResponse reads the request argument, so a notice takes the same path as
					// a network reply.
					JSONObject resp = MessageUtil2.parseBundle(b);
					SimOpLayoutActivity.this.onResponse(null,resp);
				}
			}
		}
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simop_layout);
		app = (BralalorApp) getApplication();

		bindNetService();
		searchTypeSpinner = (Spinner) findViewById(R.id.searchtype);
		// The order of these five labels fixes the mapping in onItemSelected: position p yields
		// queryType p+1.
		queryItems.add("余额");
		queryItems.add("当月消费账单");
		queryItems.add("来电显示状态");
		queryItems.add("开关机状态");
		queryItems.add("激活状态");
		//create a adapter
		typeAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, queryItems);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		searchTypeSpinner.setAdapter(typeAdapter);
		searchTypeSpinner.setSelection(0);
		searchTypeSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(android.widget.AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				arg0.setVisibility(View.VISIBLE);
				// Example: picking 开关机状态 at position 3 sets queryType 4, and onResponse then reads
				// activate_status for the reply.
				switch(arg2){
				case 0:
					queryType = 1;
					break;
				case 1:
					queryType = 2;
					break;
				case 2:
					queryType = 3;
					break;
				case 3:
					queryType = 4;
					break;
				case 4:
					queryType = 5;
					break;
				}
			}

			@Override
			public void onNothingSelected(android.widget.AdapterView<?> arg0) {
			}
		});

		searchButton = (Button)findViewById(R.id.searchbtn);
		searchButton.setOnClickListener(this);

		resultText = (TextView)findViewById(R.id.searchresult);
		noticeText = (TextView)findViewById(R.id.noticecontent);
		callerCheckBox = (CheckBox)findViewById(R.id.opChangehbtn);
		//get setting from shared_pref
		SharedPreferences share = this.getSharedPreferences("bralalor_share", Context.MODE_PRIVATE);
		// A stored 0 means caller ID is on and checks the box; a missing key defaults to 1, which
		// leaves it unchecked. The key ends with the focused watch's EID, so each watch keeps its
		// own value.
		Integer callerId = share.getInt("callerid_is_on" + app.getCurUser().getFocusWatch().getEid(), 1);
		if(callerId!=null)
		{
			if(callerId == 0)
				callerCheckBox.setChecked(true);
			else
				callerCheckBox.setChecked(false);
		}
		callerCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  
                CheckBox checkBox = (CheckBox) v;  
                            // The box has already toggled when this runs, so a newly checked box
                            // sends 0 (on) and a newly unchecked one sends 1.
                            if(checkBox.isChecked()){
                                sendCallerIdSetting(0);
                            }else{
                            	sendCallerIdSetting(1);
                            }
            }
	    });
		
		loadingDialog = new LoadingDialog(this, R.style.Theme_DataSheet,this);
		registerNoticeReceiver();
	}	
	//register receiver
	private void registerNoticeReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("action.simop.notice"); 
		registerReceiver(resultReceiver,filter);
	}
	//response
	@Override
	public void onResponse(JSONObject request, JSONObject response) {
		// The message must carry CID as an Integer; it is unboxed by the cast before the switch.
		switch((Integer)response.get("CID"))
		{
			// Result code 1 counts as success. The field shown is chosen by the queryType current
			// when the reply arrives.
			case 60112:
				int ret1 = MessageUtil2.getResultCode(response);
				JSONObject PenData = (JSONObject)response.get("PL");
				if(ret1 == 1)
				{
					if(PenData != null)
					{
						JSONObject data = (JSONObject)PenData.get("data");
						if(data != null)
						{        
							if(queryType==1)
							{
								String balance = "余额 ："+(String)data.get("balance"); 
								resultText.setText(balance);
							}
							if(queryType==2)
							{
								String bill = (String)data.get("bill"); 
								if(bill != null)
									resultText.setText(bill);
							}
							if(queryType==3)
							{
								String callerid = "来电显示状态 ："+(String)data.get("callerid"); 
								resultText.setText(callerid);
							}
							if(queryType==5)
							{
								String accountstatus = "激活状态 ："+(String)data.get("account_status"); 
								resultText.setText(accountstatus);
							}
							if(queryType==4)
							{
								String activatestatus = "开关机状态 ："+(String)data.get("activate_status"); 
								resultText.setText(activatestatus);
							}
						}
					}
				}
				else
				{
					ToastUtil.showToast(getApplication(), "SIM查询关闭", Toast.LENGTH_LONG);
				}

				// The dialog closes on both success and failure.
				if(loadingDialog != null && loadingDialog.isShowing() )
				{
					loadingDialog.dismiss();
				}
				break;
			// On success the checkbox and the stored preference follow the callerid value in the
			// reply, and it is saved under the EID taken from the payload.
			case 60122:
				int ret2 = MessageUtil2.getResultCode(response);
				JSONObject pl2 = (JSONObject)response.get("PL");
				if(ret2 == 1)
				{
					if(pl2 != null)
					{
						JSONObject data = (JSONObject)pl2.get("data");
						if(data != null)
						{
							int callerid = (Integer)data.get("callerid");
							if(callerid == 0)
							{
								callerCheckBox.setChecked(true);
								ToastUtil.showToast(getApplication(), "来电显示开启", Toast.LENGTH_LONG);
							}
							else
							{
								callerCheckBox.setChecked(false);
								ToastUtil.showToast(getApplication(), "来电显示关闭", Toast.LENGTH_LONG);
							}
							SharedPreferences share = SimOpLayoutActivity.this.getSharedPreferences("bralalor_share", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = share.edit();
							editor.putInt("callerid_is_on"+(String) pl2.get("EID"), callerid);
							editor.commit();
						}
					}
				}
				else
				{
					// On failure the checkbox is reset from the stored preference for the focused
					// watch, which undoes the user's toggle.
					ToastUtil.showToast(getApplication(), "来电显示设置失败", Toast.LENGTH_LONG);
					SharedPreferences share = SimOpLayoutActivity.this.getSharedPreferences("bralalor_share", Context.MODE_PRIVATE);
					callerCheckBox.setChecked(share.getInt("callerid_is_on" + app.getCurUser().getFocusWatch().getEid(), 1) == 0);
				}
				if(loadingDialog != null && loadingDialog.isShowing() )
				{
					loadingDialog.dismiss();
				}
				break;
			// EID and SIMNO are read from the top level of the message, not from PL. A missing
			// payload leaves CONTENT empty.
			case 60132:
				JSONObject playload = (JSONObject)response.get("PL");
				String eid = (String)response.get("EID");
				String simno = (String)response.get("SIMNO");
				String stringresp = "";
				if(playload != null)
				{
					stringresp = playload.toJSONString();
				}
				noticeText.setText("EID = "+eid +"\nSIMNO = "+simno+"\nCONTENT : "+stringresp);
				if(loadingDialog != null && loadingDialog.isShowing() )
				{
					loadingDialog.dismiss();
				}
				break;
			
		}
	}

	//on click
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.searchbtn:
			sendQuery();
			break;
		}
	}

  @Override  
  protected void onDestroy() {   
      super.onDestroy();    
      app.setActive(false);
      app.cleanUp();
      // Releases the connection made in bindNetService and the receiver registered in onCreate.
      unbindService(connection);
      unregisterReceiver(resultReceiver);
  }
  
	@Override
	// close dialog
	public void onCancelled() {
	}		
	//send query
	private void sendQuery(){
		CloudRequest req = new CloudRequest();
		req.setCallback(this);
		// 2*60*1000 = 120000 is handed to the request as its timeout.
		req.setTimeout(2*60*1000);
		JSONObject request =new JSONObject();
		// The long from getCurrentTime is narrowed to int for the message.
		int unixTime = Long.valueOf(TimeUtil.getCurrentTime()).intValue();
		request.put("TYPE", queryType);
		// Only type 2, the monthly bill, carries the extra int_value of 0.
		if(queryType==2)
		{
			request.put("int_value", 0);
		}
		String[] eid = new String[1];
        eid[0] = app.getCurUser().getFocusWatch().getEid();
        // The EID goes into the body and also, as a one-element array, into buildMessage.
        request.put("EID", eid[0]);
		req.setRequestMsg(MessageUtil2.buildMessage(60111, unixTime, app.getToken(), null, eid, request));
		// A tap before the service connects ends here: nothing is sent and no dialog is shown.
		if(netService == null)
			return;
		netService.sendRequest(req);
		loadingDialog.setContent(1, "waiting");
		loadingDialog.show();
	}
	
	/**
	 * Sends caller-ID flag 0 (on) or 1 (off) for the focused watch. The reply comes back to
	 * onResponse because this activity is the callback.
	 */
	final void sendCallerIdSetting(int flag)
	{
		CloudRequest req = new CloudRequest();
		req.setCallback(this);
		req.setTimeout(2*60*1000);
		JSONObject request =new JSONObject();
		JSONObject data =new JSONObject();
		int unixTime = Long.valueOf(TimeUtil.getCurrentTime()).intValue();
		data.put("callerid", flag);
		request.put("data", data);
		String[] eid = new String[1];
        eid[0] = app.getCurUser().getFocusWatch().getEid();
        request.put("EID", eid[0]);
		req.setRequestMsg(MessageUtil2.buildMessage(60121,unixTime,app.getToken(),null,eid,request));
		if(netService == null) {
			// With no service, the checkbox goes back to its state before the click: flag 0 came
			// from checking it, so it becomes unchecked again, and flag 1 checks it again.
			callerCheckBox.setChecked(flag != 0);
			return;
		}
		netService.sendRequest(req);
		loadingDialog.setContent(1, "waiting");
		loadingDialog.show();
	}
	
	private void bindNetService()
	{
	    app.writeLog("SimOpLayoutActivity initservice ");

         Intent serviceintent = new Intent(this, NetService.class);
		// The connection is kept in a field so that onDestroy can unbind it.
		connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
		    	   app.writeLog("SimOpLayoutActivity Disconnect net service ");
		       }
		    	 
			@Override
		       public void onServiceConnected(ComponentName name, IBinder service) {
		    	   app.writeLog("SimOpLayoutActivity Connect net service ");
		    	      netService = ((NetService.LocalBinder)service).getService();
		    } };
		bindService(serviceintent, connection, Context.BIND_AUTO_CREATE);
	}
}
