package com.evdevan.xun.views;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.welderex.wear.ChatHistoryDao;
import com.evdevan.xun.activitys.SetDeviceNumberActivity;
import com.welderex.wear.ChatListAdapter;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.CloudRequest;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.callbacks.ResponseListener;
import com.evdevan.xun.utils.BackgroundTask;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.DialogUtil2;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MessageUtil2;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class MsgVoiceFragment extends Fragment implements View.OnClickListener,ResponseListener{
	long lastTime = 0;
	BralalorApp app;
	TimeoutButton recordButton ;
	ImageButton voiceButton;
	ListView chatList;
	ChatListAdapter chatAdapter;
	RelativeLayout emptyLayout;
	boolean isPlaying = false;
	BackgroundTask<String, Integer, String> playTask = null;
	ImageButton sendTextButton;
	EditText sendEditText;
	private BackgroundTask<String, Long, String> sendTask;
	boolean isWaiting = false;
	long pendingTime;
	/**
	 * Static, so every instance shares it. startListening sets it, and failed record replies clear
	 * it.
	 */
	static boolean isRecording = true;
	File voiceFile;
	Handler handler = new Handler();
	ArrayList<ChatMsgEntity> messages = new ArrayList<ChatMsgEntity>();
	ProgressBar progressBar;

	private ArrayList<ChatMsgEntity> unsentMessages = new ArrayList<ChatMsgEntity>();
	/**
	 * Sends in flight, keyed by the request SN, which is the current time in seconds or the next
	 * free value after it. An entry is
	 * removed once a 70092 reply for that SN has been handled.
	 */
	private HashMap<Integer, ChatMsgEntity> pendingMessages;
	long sendTime;
	int timeCount;
	private VoiceActionReceiver receiver;
	private ImageButton callBabyButton;
	ImageButton callBackButton;
	ImageButton listenButton;
	private final String callbackStopAction ="com.bralalor.com.callback.stop";
	private View silenceView;
	RelativeLayout voiceLayout,recordingLayout;
	ImageView recordingIcon;
	private LinearLayout moreLayout;
	private RelativeLayout chatLayout;
	ImageButton moreButton;
	private ImageButton inputTypeButton;
	
	@Override
	public void onResume() {
		super.onResume();
		// Only turns the indicator on. It is turned off by failed replies or by the processed
		// notify broadcast.
		if(app.isForceRecording(app.getCurUser().getFocusWatch().getEid())){
			voiceButton.setBackgroundResource(R.drawable.listen_for_1);
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		app = (BralalorApp) getActivity().getApplication();
		// Created only once per fragment instance, so sends in flight survive onCreateView running
		// again.
		if(null==pendingMessages)
		{
			pendingMessages = new HashMap<Integer, ChatMsgEntity>();
		}

		View layout = inflater.inflate(R.layout.voice_msg_list, container, false);

		
		voiceButton = (ImageButton)layout.findViewById(R.id.tingting);
		progressBar = (ProgressBar) layout.findViewById(R.id.round_progressbar_1);
		voiceButton.setOnClickListener(this);
		callBabyButton = (ImageButton)layout.findViewById(R.id.btn_call_baby);
		callBabyButton.setOnClickListener(this);
		callBackButton = (ImageButton)layout.findViewById(R.id.btn_call_back);
		callBackButton.setOnClickListener(this);
		listenButton = (ImageButton)layout.findViewById(R.id.btn_listen);
		listenButton.setOnClickListener(this);
		voiceLayout = (RelativeLayout)layout.findViewById(R.id.luying);
		recordingIcon = (ImageView)layout.findViewById(R.id.view2);
		recordingLayout = (RelativeLayout)layout.findViewById(R.id.recording_ly);
		
		emptyLayout = (RelativeLayout)layout.findViewById(R.id.no_chat_ly);
		recordButton = (TimeoutButton)layout.findViewById(R.id.record_button);
		chatList = (ListView)layout.findViewById(R.id.chat_list);
		
		moreLayout = (LinearLayout) layout.findViewById(R.id.layout_more);
		chatLayout = (RelativeLayout) layout.findViewById(R.id.chat);
		inputTypeButton = (ImageButton) layout.findViewById(R.id.btn_chane_input_type);
		inputTypeButton.setOnClickListener(this);
		moreButton = (ImageButton) layout.findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);
		sendTextButton = (ImageButton) layout.findViewById(R.id.btn_send_txt);
		sendTextButton.setOnClickListener(this);
		sendEditText = (EditText) layout.findViewById(R.id.edit_send_text);
		sendEditText.setOnClickListener(this);
		sendEditText.addTextChangedListener(new SendTextWatcher(this));
		silenceView = (View)layout.findViewById(R.id.record_silence);
		// The silence overlay shows only when the stored record mode for the focused watch is 2.
		// Its touch listener is attached in onViewCreated.
		if(app.getRecordMode(app.getCurUser().getFocusWatch().getEid()) == 2)
			silenceView.setVisibility(View.VISIBLE);
		chatAdapter = new ChatListAdapter(getActivity(), inflater, messages, 1, app.getCurUser().getFocusWatch());
		
		chatList.setAdapter(chatAdapter);
		// This runs on the still-empty list. loadMessages scrolls again once the data is in.
		chatList.setSelection(chatList.getCount()-1);
		
		loadMessages();
		
		return layout;
	}



	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered here and unregistered in onDestroyView, so each view has one registration.
		// The receiver touches view fields and must not outlive them.
		receiver = new VoiceActionReceiver();
		receiver.register(getActivity());
		silenceView.setOnTouchListener(new SilenceTouchListener(this));
		recordButton.setOnTouchListener(new RecordTouchListener(this));
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		receiver.unregister(getActivity());
	}
	
	@Override
	public void onResponse(JSONObject request, JSONObject response) {

		// The request SN is the key into pendingMessages for send replies.
		int resultCode = MessageUtil2.getResultCode(response);
		int cmd = (Integer)request.get("SN");

		switch(MessageUtil2.getCommand(response))
		{
		case 30012:
		{
		
				// Sub-action 103 is the listen request built by startListening. -200 is a timeout,
				// -201 and -202 show the phone network prompt, and any other negative code is a
				// generic failure. A non-negative result leaves the indicator running.
				int sub_action = (Integer)((JSONObject)request.get("PL")).get("sub_action");
				if(103 == sub_action)
				{
					// TEID must hold a String[]. startListening passes a one-element array holding
					// the target id.
					String imei = ((String[])request.get("TEID"))[0];

				if(-200 == resultCode)
				{
					// timeout
					voiceButton.setBackgroundResource(R.drawable.listen_for_0);
					progressBar.setVisibility(View.INVISIBLE);
					if(app.isForceRecording(imei))
					{
						if(isAdded())
						ToastUtil.show(app, getString(R.string.record_network_error), Toast.LENGTH_LONG);
						app.setForceRecording(imei, false);
					}
					isRecording = false;
				}else if(-201 == resultCode || -202==resultCode)
				{
					voiceButton.setBackgroundResource(R.drawable.listen_for_0);
					progressBar.setVisibility(View.INVISIBLE);
					if(isAdded())
					ToastUtil.show(app, getString(R.string.phone_network_error_prompt), Toast.LENGTH_LONG);
					app.setForceRecording(imei, false);
					isRecording = false;
				}
				else if(resultCode < 0) 
				{
					voiceButton.setBackgroundResource(R.drawable.listen_for_0);
					progressBar.setVisibility(View.INVISIBLE);
					if(isAdded())
					ToastUtil.show(app, getString(R.string.record_network_error), Toast.LENGTH_LONG);
					app.setForceRecording(imei, false);
					isRecording = false;
				}
				}
				else if(sub_action == 303)
				{
					// Sub-action 303 covers call requests: type 1 is call-back, type 2 is listen.
					// With a reply PL, RC 1 means success, -1 means rejected, and anything else
					// means timeout. Without a reply PL, the result code picks the message.
					JSONObject pl = (JSONObject)request.get("PL");
					JSONObject response_pl = (JSONObject)response.get("PL");
					String eid = (String)pl.get("EID");
					int call_type = (Integer)pl.get("type");
					if(1==call_type)
					{
						if(null!=response_pl)
						{
							int rc = (Integer)response_pl.get("RC");
							
							if(1==rc)
							{
								if(isAdded())
								ToastUtil.show(getActivity(), getString(R.string.call_back_success));
							}
							else if(-1==rc)
							{
								if(isAdded())
								ToastUtil.show(getActivity(), getString(R.string.call_back_reject));
							}
							else
							{
								if(isAdded())
								ToastUtil.show(getActivity(), getString(R.string.call_back_timeout));
							}
						}
						else
						{
							if(-160==resultCode)
							{
								if(isAdded())
								ToastUtil.show(getActivity(), getString(R.string.watch_offline));
							}
							else if(-200 == resultCode)
							{
								if(isAdded())
								ToastUtil.show(getActivity(), getString(R.string.call_back_timeout));
							}else if(-201 == resultCode || -202==resultCode)
							{
								if(isAdded())
								ToastUtil.show(getActivity(), getString(R.string.phone_network_error_prompt), Toast.LENGTH_SHORT);
							}
							else
							{
								if(isAdded())
								ToastUtil.show(getActivity(), getString(R.string.call_back_fail));
							}
						}
						// The state is cleared before the broadcast because the receiver only
						// restores the button when the stored state is 0.
						app.setIntValue(eid+"call_back_state", 0);
						Intent i = new Intent(callbackStopAction);
						i.putExtra("which", "callback");
						app.sendBroadcast(i);
					}else if(2==call_type)
					{
						if(null!=response_pl)
						{
							int rc = (Integer)response_pl.get("RC");

							if(1==rc)
							{
								if(isAdded())
								ToastUtil.show(getActivity(), getString(R.string.listen_success));
							}
							else if(-1==rc)
							{
								if(isAdded())
								ToastUtil.show(getActivity(), getString(R.string.listen_reject));
							}
							else
							{
								if(isAdded())
								ToastUtil.show(getActivity(), getString(R.string.listen_timeout));
							}
						}
						else
						{
							if(-160==resultCode)
							{
								if(isAdded())
								ToastUtil.show(getActivity(), getString(R.string.watch_offline));
							}else if(-200 == resultCode)
							{
								if(isAdded())
								ToastUtil.show(getActivity(), getString(R.string.listen_timeout));
							}else if(-201 == resultCode || -202==resultCode)
							{
								if(isAdded())
								ToastUtil.show(getActivity(), getString(R.string.phone_network_error_prompt), Toast.LENGTH_SHORT);
							}
							else
							{
								if(isAdded())
								ToastUtil.show(getActivity(), getString(R.string.listen_fail));
							}
						}
						// Same ordering as the call-back branch: the state must read 0 before the
						// receiver handles the broadcast.
						app.setIntValue(eid+"listen_state", 0);
						Intent i = new Intent(callbackStopAction);
						i.putExtra("which", "listen");
						app.sendBroadcast(i);
					}
				}
			break;
		}
		case 30032:
		{
				JSONObject pl = (JSONObject)request.get("PL");
				int rep_command = MessageUtil2.getCommand(request);
				if(rep_command == 30031)
				{
					int action = ((Integer)pl.get("sub_action")).intValue();
					if(action == 103)
					{
						String imei = ((String[])request.get("TEID"))[0];
	
						voiceButton.setBackgroundResource(R.drawable.listen_for_0);
						progressBar.setVisibility(View.INVISIBLE);
		
						app.setForceRecording(imei, false);
					}
					if(resultCode == 0) {
						JSONObject replyPl = (JSONObject) response.get("PL");
						if(replyPl != null) {
							int subAction = ((Integer)replyPl.get("sub_action"));
							if(subAction == 105) {
								Intent intent = new Intent("com.evdevan.xun.action.receive.chatmsg");
								intent.putExtra("json_msg", response.toJSONString());
								app.sendBroadcast(intent);
							}
						}
					}
	
				}
				break;
			}
		case 70092:
		{
			// Here success is 1, not 0.
			int errorCode= MessageUtil2.getResultCode(response);
			
			if(1== errorCode )
			{
				
				// Success resets the timeout counter that the -200 branch raises.
				if(null!=app.getNetService())
				app.getNetService().clearTimeoutCount();
				JSONObject pl = (JSONObject)response.get("PL");
				String key = (String)pl.get("Key");
				// This branch assumes an entry exists for this SN. A missing one makes the
				// following calls throw NullPointerException.
				ChatMsgEntity message = pendingMessages.get(cmd);
				
				message.setStatus(1);
				String filename = message.getKey();
				// The text after "/MSG/" (5 characters, hence +5), turned back from its order form, is parsed as the message time. A
				// key of "GP/abc/MSG/T" yields "T".
				message.setMsgTime(TimeUtil.parseTimeStampGMT2Local(TimeUtil.getOrderTime(key.substring(key.indexOf("/MSG/")+5))));
				
				ChatHistoryDao.getInstance(app).updateChatMsgByDate(app.getCurUser().getFocusWatch().getFamilyId(), message, filename);
				app.sdcardLog("testuser send num:"+message.getSendCount());
				// saveCallStatistics reads the message through pendingMessages.get(cmd), so it
				// must run before the entry is removed below.
				saveCallStatistics(cmd, true);
				pendingMessages.remove(cmd);
				notifyDataChanged();
			}else if(-201 == errorCode )
			{
				
				ChatMsgEntity message = pendingMessages.get(cmd);
				message.setSendCount(0);
				message.setStatus(2);
				ChatHistoryDao.getInstance(app).updateChatMsgByDate(app.getCurUser().getFocusWatch().getFamilyId(), message, message.getKey());
				pendingMessages.remove(cmd);
				notifyDataChanged();
			}
			else if(-203 == errorCode||-202 == errorCode)
			{
				ChatMsgEntity message = pendingMessages.get(cmd);
				// Runs before the remove further down, because saveCallStatistics looks the
				// message up by this same SN.
				saveCallStatistics(cmd, false);
				app.sdcardLog("testuser 333 send num:"+message.getSendCount());
				
				message.setStatus(2);
				message.setSendCount(0);
				ChatHistoryDao.getInstance(app).updateChatMsgByDate(app.getCurUser().getFocusWatch().getFamilyId(), message, message.getKey());
				pendingMessages.remove(cmd);
				notifyDataChanged();
			}

			else if(-200 == errorCode )
			{
				// A timeout feeds the net service's timeout counter, and an overflow forces a
				// reconnect. The retry rule: a resend happens while getSendCount() <=
				// MAX_SEND_COUNT, and the count is raised before each resend. Starting from 0,
				// that gives MAX_SEND_COUNT + 1 resends. With a maximum of 3, counts 0 to 3 resend
				// and the fifth failure marks the message failed.
				ChatMsgEntity message = pendingMessages.get(cmd);
				if(null!=app.getNetService())
				app.getNetService().addTimeoutCount();
				if(null!=app.getNetService() && app.getNetService().isTimeoutOverflow())
				{
					app.getNetService().reconnect();
				}
				if(message.getSendCount()>ChatMsgEntity.MAX_SEND_COUNT)
				{
					saveCallStatistics(cmd, false);
					app.sdcardLog("testuser 1111 send num:"+message.getSendCount());
					message.setStatus(2);
					message.setSendCount(0);
					ChatHistoryDao.getInstance(app).updateChatMsgByDate(app.getCurUser().getFocusWatch().getFamilyId(), message, message.getKey());
					pendingMessages.remove(cmd);
					notifyDataChanged();
				}else
				{
					message.setSendCount(message.getSendCount()+1);
					app.sdcardLog("testuser 2222 send num:"+message.getSendCount());
					// The old key is dropped before resendMessage stores the message under its
					// new SN, so the retry stays tracked.
					pendingMessages.remove(cmd);
					resendMessage(message);
				}
			}
			else
			{
				// Any other code uses the same retry limit as a timeout, but leaves the net
				// service's timeout counter alone.
				ChatMsgEntity message = pendingMessages.get(cmd);
			
				if(message.getSendCount()>ChatMsgEntity.MAX_SEND_COUNT)
				{
					saveCallStatistics(cmd, false);
					app.sdcardLog("testuser 111 send num:"+message.getSendCount());
					message.setStatus(2);
					message.setSendCount(0);
					ChatHistoryDao.getInstance(app).updateChatMsgByDate(app.getCurUser().getFocusWatch().getFamilyId(), message, message.getKey());
					pendingMessages.remove(cmd);
					notifyDataChanged();
				}else
				{
					message.setSendCount(message.getSendCount()+1);
					app.sdcardLog("testuser 222 send num:"+message.getSendCount());
					pendingMessages.remove(cmd);
					resendMessage(message);
				}
			}
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_chane_input_type:
			if (sendEditText.getVisibility() == View.VISIBLE) {
				inputTypeButton.setBackgroundResource(R.drawable.btn_message_mode_voice_selector);
				sendEditText.setVisibility(View.GONE);
				sendTextButton.setVisibility(View.GONE);
				moreLayout.setVisibility(View.GONE);
				chatLayout.setVisibility(View.VISIBLE);
				moreButton.setVisibility(View.VISIBLE);
				app.hideSoftInput(sendEditText);
			} else {
				inputTypeButton.setBackgroundResource(R.drawable.btn_message_mode_keyboard_selector);
				chatLayout.setVisibility(View.GONE);
				moreLayout.setVisibility(View.GONE);
				sendEditText.setVisibility(View.VISIBLE);
				sendEditText.requestFocus();
				if (sendEditText.getText().toString().length() > 0) {
					sendTextButton.setVisibility(View.VISIBLE);
					moreButton.setVisibility(View.INVISIBLE);
				}
				app.showSoftInput(sendEditText);
			}
			chatList.setSelection(chatList.getCount()-1);
			break;
		case R.id.btn_more:
			app.hideSoftInput(sendEditText);
			if (moreLayout.getVisibility() == View.GONE) {
				moreLayout.setVisibility(View.VISIBLE);
			} else {
				moreLayout.setVisibility(View.GONE);
			}
			chatList.setSelection(chatList.getCount()-1);
			break;
		case R.id.btn_send_txt:
			// a text message (type 6, as the chat's records read "text") holds its words where a voice holds its file
			sendNewMessage(6, sendEditText.getText().toString(), 0);
			sendEditText.setText("");
			break;
		case R.id.edit_send_text:
			sendEditText.requestFocus();
			chatList.setSelection(chatList.getCount()-1);
			break;
		case R.id.btn_listen:
			showNumberPicker(2);
			break;
		case R.id.btn_call_baby:
			String watchNumber = app.getCurUser().getFocusWatch().getPhoneNumber();
			// Only numbers of 1 to 18 characters are dialled. Otherwise an admin is sent to set
			// the number, and anyone else is told to ask the admin.
			if(null!=watchNumber && watchNumber.length()>0 && watchNumber.length()<=18)
			{
				// The setting defaults to "1" when never stored, so the confirm dialog shows by
				// default.
				if(app.getStringValue(app.getCurUser().getFocusWatch().getEid()+"watch_auto_receive_NOTIFY", "1").equals("1"))
					DialogUtil.showConfirmDialog(getActivity(),getText(R.string.call_baby_notify).toString(), 
							getString(R.string.call_baby_notify_content), 
							new CallBabyConfirmListener(this, watchNumber), getText(R.string.donothing_text).toString()).show();
				else
					dialNumber(watchNumber);
			}
			else
			{
				if(app.getCurUser().isAdmin(app.getCurUser().getFocusWatch()))
				{
					ToastUtil.show(app, "请设置手表号码");
					Intent intent = new Intent(getActivity(),SetDeviceNumberActivity.class);
					intent.putExtra("watch_id", app.getCurUser().getFocusWatch().getEid());
					startActivity(intent);
				}
				else
				{
					ToastUtil.show(app, "请联系管理员设置手表号码");
				}					
			}
			break;
		case R.id.btn_call_back:
			showNumberPicker(1);
			break;
		case R.id.tingting:
			app.sdcardLog("onClick tingting");
			// The first tap asks for confirmation. While forced recording is already active, a tap
			// goes straight to startVoiceRecord.
			if(!app.isForceRecording(app.getCurUser().getFocusWatch().getEid()))
			{
				app.sdcardLog("onClick e2eForceRecord");
				DialogUtil.showThreeButtonDialog(getActivity(), getText(R.string.tingting_confirm_title)
						.toString(), getText(R.string.tingting_confirm_msg).toString(),
						new TingtingConfirmListener(this), getText(R.string.cancel).toString(), new TingtingCancelListener(this),
						getText(R.string.confirm).toString()).show();
			}else
			{
				
				startVoiceRecord();
			}
			break;

		default:
			break;
		}
	}

	void dialNumber(String number) {
		if(app.getCurUser().getFocusWatch()!=null) {
			// The statistics label depends on the device type. Any watch not matched here counts
			// as "_501".
			StringBuilder builder = new StringBuilder("点击呼叫宝贝");
			if(app.getCurUser().getFocusWatch().isDevice102())
				builder.append("_102");
			else if(app.getCurUser().getFocusWatch().isDevice105())
				builder.append("_105");
			else if(app.getCurUser().getFocusWatch().isDevice302())
				builder.append("_302");
			else if(app.getCurUser().getFocusWatch().isDevice303())
				builder.append("_303");
			else
				builder.append("_501");
			MiStatInterface.recordCountEvent("ButtonClick", builder.toString());
		}
		app.sdcardLog("TelephoneCall: App made a phone call to watch(childNumber)");
		Intent intent1 = new Intent(Intent.ACTION_CALL);
		intent1.setData(Uri.parse("tel:"+number));
		startActivity(intent1);
	}
	
	void showNumberPicker(int type)
	{
		// "**********" is the default when nothing is stored. With an empty or default number, the
		// hint is shown instead of the number.
		String callBackNumber = app.getStringValue(app.getCurUser().getFocusWatch().getEid() + "call_back_number", "**********");
		String callBackAttri = app.getStringValue(app.getCurUser().getFocusWatch().getEid() + "call_back_attri", "**********");
		String tip ="<font color=\"#a3a3a3\">"+getString(R.string.send_monitor_number_tips)+"</font>";
		String title = getString(R.string.listen_tel_title);
		// Type 2 is listen and type 1 is call-back. Any other type keeps the listen texts set
		// above.
		if(type==2)
		{
			tip = "<font color=\"#a3a3a3\">"+getString(R.string.send_monitor_number_tips)+"</font>";
			title = getString(R.string.listen_tel_title);
		}
		else if(type ==1)
		{
			tip ="<font color=\"#a3a3a3\">"+getString(R.string.send_callback_number_tips)+"</font>";
			title = getString(R.string.call_back_tel_title);
		}
			
		DialogUtil2.showNumberDialog(getActivity(), title, Html.fromHtml(tip),
				new NumberPickListener(this, type), 
				(callBackNumber!=null && callBackNumber.length()>0 && !callBackNumber.equals("**********")) ?(callBackAttri+" "+callBackNumber):getString(R.string.choose_number_hint), 
				new NumberCancelListener(this), getText(R.string.cancel).toString(),
				new NumberConfirmListener(this, callBackNumber, type), getText(R.string.confirm).toString(),
				getResources().getDrawable(R.drawable.btn_pick_contact_selector),
				new ContactPickListener(this, type)
				).show();
	}

	void startVoiceCall(String callNumber, int type) {
		// Without a net service nothing is sent and the buttons stay as they were.
		if(null!=app.getNetService())
		{
			app.getNetService().sendCallRequest(app.getCurUser().getFocusWatch().getEid(), callNumber, type, this);
			// Type 1 marks call-back as active and disables its button until a 303 reply clears
			// the state. Any other type is treated as listen.
			if(type == 1)
			{
				app.setIntValue(app.getCurUser().getFocusWatch().getEid()+"call_back_state", 1);
				callBackButton.setBackgroundResource(R.drawable.animation_call_back_ing);
				// The cast requires animation_call_back_ing to inflate to an AnimationDrawable.
				AnimationDrawable callback_ani =(AnimationDrawable) callBackButton.getBackground();
				callback_ani.start();
				callBackButton.setClickable(false);
			}
			else
			{
				app.setIntValue(app.getCurUser().getFocusWatch().getEid()+"listen_state", 1);
				listenButton.setBackgroundResource(R.drawable.animation_call_back_ing);
				AnimationDrawable listen_ani =(AnimationDrawable) listenButton.getBackground();
				listen_ani.start();
				listenButton.setClickable(false);
			}
		}
	}

	/**
	 * The reload goes through a broadcast, so VoiceActionReceiver calls loadMessages. Any other
	 * receiver of this action also gets it.
	 */
	private void notifyDataChanged() {
		
		Intent intent = new Intent("com.evdevan.xun.action.adpater.data.change");
		app.sendBroadcast(intent);
	}

	/**
	 * Counters for a single send, added onto the stored hourly totals. The field order matches the
	 * 13 comma-separated values of "voice_send".
	 */
	class StatCounters
	{
		public  int attempts;
		
		public  int answered;
		public  int failed;
		public  int within5sHits;
		public  int within5sSeconds;
		public  int within10sHits;
		public  int within10sSeconds;
		public  int within20sHits;
		public  int within20sSeconds;
		public  int within30sHits;
		public  int within30sSeconds;
		public  int within60sHits;
		public  int within60sSeconds;
	}
	/**
	 * Records one send outcome per watch and hour. The elapsed time runs from message.getTime() to
	 * now and is bucketed by seconds. For 12,400 ms the bucket is "20", within20sHits becomes 1
	 * and within20sSeconds becomes 12. The totals are stored as a JSON array under
	 * "cloudbridge_stat" plus the user's EID.
	 */
	private void saveCallStatistics(int cmd, boolean success)
	{
		StatCounters counters = new StatCounters();
		Date date = new Date();
		DateFormat hourFormat = new SimpleDateFormat("yyyyMMddHH");
		DateFormat yesFormat = new SimpleDateFormat("yyyyMMdd");
		
		ChatMsgEntity message = pendingMessages.get(cmd);
		if(null != app.getCurUser().getFamilyByGid(message.getTargetId()))
		{
			// Statistics use the first watch of the family whose gid matches the message target.
			// Nothing is recorded when no family matches.
			String  EID = ((WatchInfo)(app.getCurUser().getFamilyByGid(message.getTargetId()).getWatchList().get(0))).getEid();
			
			JSONArray refJSONArray = null;
			Boolean isMatched = false;
			long diffTimes = System.currentTimeMillis() - message.getTime();
			String time = TimeUtil.formatTime(message.getTime());
			// Characters 8 and 9 of the formatted send time pick a per-slot event name, so
			// formatTime must return at least 10 characters.
			String chat_place = "Chat_to_server" + "_" + time.substring(8,10);
			counters.attempts=1;
			String times = "5";
			if(!success)
			{
				times = "5";
				counters.failed = 1;
			}
			else if(diffTimes < 5*1000)
			{
				times = "5";
				counters.answered = 1;
				counters.within5sHits=1;
				counters.within5sSeconds =(int)(diffTimes/1000) ;
			}
			else if(diffTimes < 10*1000)
			{
				times = "10";
				counters.answered = 1;
				counters.within10sHits=1;
				counters.within10sSeconds =(int)(diffTimes/1000) ;
			}
			else if( diffTimes < 20*1000)
			{
				times = "20";
				counters.answered = 1;
				counters.within20sHits=1;
				counters.within20sSeconds =(int)(diffTimes/1000) ;
			}
			else if( diffTimes < 30*1000)
			{
				times = "30";
				counters.answered = 1;
				counters.within30sHits=1;
				counters.within30sSeconds =(int)(diffTimes/1000) ;
			}
			else if( diffTimes < 40*1000)
			{
				times = "40";
				counters.answered =  1;
				counters.within30sHits=1;
				counters.within30sSeconds =(int)(diffTimes/1000) ;
			}
			else if( diffTimes < 60*1000)
			{
				times = "60";
				counters.answered = 1;
				counters.within60sHits=1;
				counters.within60sSeconds =(int)(diffTimes/1000) ;
			}
			else
			{
				times = "fail";
				counters.failed = 1;
			}
			String eventName = "ok" + "_" + times;
			MiStatInterface.recordCalculateEvent("Chat_to_server", eventName, diffTimes/1000);
			MiStatInterface.recordCalculateEvent(chat_place, eventName, diffTimes/1000);
			String stat_key = "cloudbridge_stat"+app.getCurUser().getEid();
			String cache = app.getStringValue(stat_key, (String)null);
			if(null == cache)
			{
				refJSONArray = new JSONArray();
			}
			else
			{
				refJSONArray = (JSONArray) (JSONValue.parse(cache));

				// Day rollover: the date part of the first entry is compared with today. The
				// cached array must hold at least one entry here. On a mismatch, the old array is
				// copied to the yesterday key only if that key still holds the default, and the
				// list is then emptied.
				Object ele = (JSONObject) refJSONArray.get(0);
				String timestamp = (String)((JSONObject)ele).get("timestamp");
				if(!timestamp.substring(0,8).equals(yesFormat.format(date).toString()))
				{
					// keep the older day's statistics unless some are already kept
					String stat_key_yes = "cloudbridge_yestoday_stat"+app.getCurUser().getEid();
					String str = app.getStringValue(stat_key_yes, "**********");
					if(str.equals("**********"))
						app.setStringValue(stat_key_yes, cache);

					refJSONArray.clear();
				}
			}

			// JSONArray holds plain Objects, so a raw cast is needed to iterate it as JSONObject.
			Iterator<JSONObject> it = ((Iterable<JSONObject>) (Iterable) refJSONArray).iterator();

			while (it.hasNext()) {
				JSONObject ref = it.next();
				String EID_in_list = (String)ref.get("EID");
				if(EID_in_list.equals(EID))
				{
					String timestamp_in_list = (String)ref.get("timestamp");
					if(timestamp_in_list.equals(hourFormat.format(date).toString()))
					{
						//更新
						String voice_send = (String)ref.get("voice_send");
						// Each step takes the text before the next comma and drops it. The last
						// value has no trailing comma, so it is taken whole. For "3,2,1,..." this
						// adds 3 to attempts, 2 to answered and 1 to failed.
						String times_in_list = voice_send.substring(0,voice_send.indexOf(","));
						counters.attempts += Integer.valueOf(times_in_list).intValue();
						voice_send = voice_send.substring(voice_send.indexOf(",")+1);

						times_in_list = voice_send.substring(0,voice_send.indexOf(","));
						counters.answered += Integer.valueOf(times_in_list).intValue();
						voice_send = voice_send.substring(voice_send.indexOf(",")+1);

						times_in_list = voice_send.substring(0,voice_send.indexOf(","));
						counters.failed += Integer.valueOf(times_in_list).intValue();
						voice_send = voice_send.substring(voice_send.indexOf(",")+1);

						times_in_list = voice_send.substring(0,voice_send.indexOf(","));
						counters.within5sHits += Integer.valueOf(times_in_list).intValue();
						voice_send = voice_send.substring(voice_send.indexOf(",")+1);
						times_in_list = voice_send.substring(0,voice_send.indexOf(","));
						counters.within5sSeconds += Integer.valueOf(times_in_list).intValue();
						voice_send = voice_send.substring(voice_send.indexOf(",")+1);

						times_in_list = voice_send.substring(0,voice_send.indexOf(","));
						counters.within10sHits += Integer.valueOf(times_in_list).intValue();
						voice_send = voice_send.substring(voice_send.indexOf(",")+1);
						times_in_list = voice_send.substring(0,voice_send.indexOf(","));
						counters.within10sSeconds += Integer.valueOf(times_in_list).intValue();
						voice_send = voice_send.substring(voice_send.indexOf(",")+1);

						times_in_list = voice_send.substring(0,voice_send.indexOf(","));
						counters.within20sHits += Integer.valueOf(times_in_list).intValue();
						voice_send = voice_send.substring(voice_send.indexOf(",")+1);
						times_in_list = voice_send.substring(0,voice_send.indexOf(","));
						counters.within20sSeconds += Integer.valueOf(times_in_list).intValue();
						voice_send = voice_send.substring(voice_send.indexOf(",")+1);

						times_in_list = voice_send.substring(0,voice_send.indexOf(","));
						counters.within30sHits += Integer.valueOf(times_in_list).intValue();
						voice_send = voice_send.substring(voice_send.indexOf(",")+1);
						times_in_list = voice_send.substring(0,voice_send.indexOf(","));
						counters.within30sSeconds += Integer.valueOf(times_in_list).intValue();
						voice_send = voice_send.substring(voice_send.indexOf(",")+1);

						times_in_list = voice_send.substring(0,voice_send.indexOf(","));
						counters.within60sHits += Integer.valueOf(times_in_list).intValue();
						voice_send = voice_send.substring(voice_send.indexOf(",")+1);
						times_in_list = voice_send;
						counters.within60sSeconds += Integer.valueOf(times_in_list).intValue();
						ref.put("voice_send", ""+counters.attempts+","+counters.answered+","+counters.failed+","
								+counters.within5sHits+","+counters.within5sSeconds+","+counters.within10sHits+","
								+counters.within10sSeconds+","+counters.within20sHits+","+counters.within20sSeconds+","
								+counters.within30sHits+","+counters.within30sSeconds+","+counters.within60sHits+","
								+counters.within60sSeconds);
						isMatched = true;
					}
				}
			}

			// No entry exists yet for this watch and hour, so a new one starts with zeroed
			// "voice_recv" and "location" values.
			if(false == isMatched)
			{
				JSONObject child = new JSONObject();
				child.put("EID", EID);
				child.put("timestamp", hourFormat.format(date).toString());
				child.put("voice_recv","0,0");
				child.put("location","0,0,0,0,0,0,0,0,0,0,0,0,0");
				child.put("voice_send",""+counters.attempts+","+counters.answered+","+counters.failed+","
						+counters.within5sHits+","+counters.within5sSeconds+","+counters.within10sHits+","
						+counters.within10sSeconds+","+counters.within20sHits+","+counters.within20sSeconds+","
						+counters.within30sHits+","+counters.within30sSeconds+","+counters.within60sHits+","
						+counters.within60sSeconds);
				refJSONArray.add(child);
			}

			app.setStringValue(stat_key, refJSONArray.toString());
		
		}
	
	}
	void startVoiceRecord() {
		
		// The previous task is cancelled first so only one SendTask runs at a time.
		if(sendTask!=null){
			sendTask.cancel(true);
		}
                
		sendTask = new SendTask(this);
		String[] params = new String[1];
		params[0] = "eewewerewr234";
		sendTask.execute(params);
		
	}
	
	final void startListening(String targetId)
	{
		
		CloudRequest messageData = new CloudRequest();
		// The listen request waits up to 100 s for a reply.
		messageData.setTimeout(100000);

		messageData.setListener(this);
		String [] destinations = new String[1];
		destinations[0] = targetId;
		JSONObject pl_data = new JSONObject();
		pl_data.put("sub_action", 103);
		StringBuffer sms = new StringBuffer();
		// The SN is the current time in seconds cast to int, and the same value appears inside the
		// SMS text.
		int sn = Long.valueOf(TimeUtil.getCurrentTime()).intValue();
		sms.append("<" + sn + "," + app.getCurUser().getEid() + ","
				+ "E103,0>");
		pl_data.put("SMS", sms.toString());
		LogUtil.debug("Sms = " + sms.toString());
		messageData.setPayload(MessageUtil2.buildMessage(30011, sn,
				app.getToken(), null, destinations, pl_data));
		

		app.getNetService().sendRequest(messageData);
		isRecording = true;
		handler.postDelayed(resetRunnable, 1000);
		app.setForceRecording(targetId, true);
		voiceButton.setBackgroundResource(R.drawable.listen_for_1);
		progressBar.setVisibility(View.VISIBLE);
	
	}
	
	Runnable resetRunnable = new ResetRunnable(this);
		
	void resendMessage(ChatMsgEntity message) {
		CloudRequest requestData = new CloudRequest();
		// Send and read timeouts are 60 s each, and an acknowledgement is required.
		requestData.setTimeout(60000);
		requestData.setReadTimeout(60000);
		requestData.setAckRequired(true);
		
		requestData.setListener(this);
		
		JSONObject pl = new JSONObject();
		pl.put("TGID", message.getTargetId());
		// The reply's Key is parsed after "/MSG/" for the message time in the 70092 success
		// branch.
		pl.put("Key", "GP/" + message.getTargetId() + "/MSG/#TIME#");
		JSONObject valueJson = new JSONObject();
		valueJson.put("Type", message.getmType() == 6 ? "text" : "voice");
		valueJson.put("EID", message.getSenderId());
		valueJson.put("Duration", message.getDuration());
		// If encoding fails, "Content" is left out and the request is still sent.
		try {
			valueJson.put(
					"Content",
					message.getmType() == 6 ? message.getAudio() : StrUtil.encodeBase64File(message.getAudio()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		pl.put("Value", valueJson);
		
		int sn = Long.valueOf(TimeUtil.getCurrentTime()).intValue();
		while(pendingMessages.containsKey(sn))
			sn++;
		String targetId = message.getTargetId();
		StringBuffer sms = new StringBuffer();
		sms.append("<" + sn  + "," + targetId
				+ "," + "G105,1@GP/" + targetId + "/MSG/#TIME#>");
		
		pl.put("SMS", sms.toString());
		LogUtil.debug("Sms = " + sms.toString());
		
		// Resets the start point that saveCallStatistics measures from, so each retry is timed
		// from its own send.
		message.setTime(System.currentTimeMillis());
		// The message is stored before sending so that a fast reply already finds it under its SN.
		// Sends in the same second take the next free SN, so no entry replaces another.
		pendingMessages.put(sn, message);
		requestData.setPayload(MessageUtil2.buildMessage(70091, sn, app.getToken(), (Object) pl));
		requestData.getPayload().put("Version", app.getCurUser().getFocusWatch().getVersion());
		app.getNetService().sendRequest(requestData);
	}
	
	/** A new message of the user's to the watch's family: kept in the chat's records, listed, then sent (70091). */
	void sendNewMessage(int type, String audioOrText, int duration) {
		WatchData watch = app.getCurUser().getFocusWatch();
		ChatMsgEntity message = new ChatMsgEntity();
		message.setmType(type);
		message.setmSrcId(app.getCurUser().getEid());
		message.setmDstId(watch.getFamilyId());
		message.setmFamilyId(watch.getFamilyId());
		message.setmWatchId(watch.getEid());
		message.setmAudioPath(audioOrText);
		message.setmDuration(duration);
		message.setmDate(TimeUtil.getTimeStampLocal());
		message.setStatus(3);
		ChatHistoryDao.getInstance(app).insertChatMsg(watch.getFamilyId(), message);
		messages.add(message);
		emptyLayout.setVisibility(View.GONE);
		chatAdapter.notifyDataSetChanged();
		chatList.setSelection(chatList.getCount() - 1);
		resendMessage(message);
	}

	private void loadMessages() {
		messages.clear();
		unsentMessages.clear();
		ChatHistoryDao.getInstance(app.getApplicationContext()).readChatFromFamilyByPage2(app.getCurUser().getFocusWatch().getFamilyId(), 0, -1, messages, unsentMessages);
		chatAdapter.notifyDataSetChanged();
		chatList.setSelection(chatList.getCount()-1);
		if (messages.size()==0) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			emptyLayout.setVisibility(View.GONE);
		}
	}
	
	private class VoiceActionReceiver extends BroadcastReceiver {
		

		public void register(Context context) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.evdevan.xun.action.processed.notify");
			filter.addAction("com.evdevan.xun.action.resend.chat");
			filter.addAction("com.evdevan.xun.action.adpater.data.change");
			filter.addAction("com.evdevan.xun.action.play.record.completion");
			filter.addAction("com.evdevan.xun.action.stop.voice.animation");
			filter.addAction(callbackStopAction);
			context.registerReceiver(this, filter);
		}
		
		public void unregister(Context context) {
			context.unregisterReceiver(this);
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.evdevan.xun.action.processed.notify")) {
				emptyLayout.setVisibility(View.GONE);
				chatList.setVisibility(View.VISIBLE);
				loadMessages();
				if(!app.isForceRecording(app.getCurUser().getFocusWatch().getEid()))
				{
					voiceButton.setBackgroundResource(R.drawable.listen_for_0);
					progressBar.setVisibility(View.INVISIBLE);
				}
			} else if (intent.getAction().equals("com.evdevan.xun.action.resend.chat")) {
				// A missing or out-of-range position is ignored. The resend only happens while the
				// app is in the foreground.
				int position = (Integer)intent.getIntExtra("position", -1);
				if (position < 0 || position >= messages.size()) {
					return;
				}
				if (app.isForeground()) {
					ChatMsgEntity message = messages.get(position);
					// Status 3 is shown and saved before the resend goes out.
					message.setStatus(3);
					chatAdapter.notifyDataSetChanged();
					chatList.setSelection(chatList.getCount()-1);
					ChatHistoryDao.getInstance(app).updateChatMsgByDate(app.getCurUser().getFocusWatch().getFamilyId(), message, message.getKey());
					resendMessage(message);
				}
			} else if (intent.getAction().equals("com.evdevan.xun.action.adpater.data.change")) {
				loadMessages(); 
			} else if (intent.getAction().equals("com.evdevan.xun.action.play.record.completion")) {
				int position = (Integer)intent.getIntExtra("position", -1);
				if (position < 0 || position >= messages.size()) {
					return;
				}
				if (app.isForeground()) {
					ChatMsgEntity msg = messages.get(position);
					if (msg!=null && msg.getAudio()!=null) {
						chatAdapter.play(msg);
					}
				}
			} else if(intent.getAction().equals("com.evdevan.xun.action.stop.voice.animation")) {
				chatAdapter.stopPlayback();
			}else if(intent.getAction().equals(callbackStopAction))
			{
				// Any "which" other than "callback" is handled as listen.
				if("callback".equals(intent.getStringExtra("which")))
				{
					if(0==app.getIntValue(app.getCurUser().getFocusWatch().getEid()+"call_back_state", 0))
					{
						callBackButton.setBackgroundResource(R.drawable.btn_call_back_selecter);
						callBackButton.setClickable(true);
					}
				}else
				{
					if(0==app.getIntValue(app.getCurUser().getFocusWatch().getEid()+"listen_state", 0))
					{
						listenButton.setBackgroundResource(R.drawable.btn_listen_selecter);
						listenButton.setClickable(true);
					}
				}

			}
		}
	}
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 reopen the picker for that type, whatever the resultCode is.
		switch(requestCode)
		{
		case 1:
			showNumberPicker(1);
			break;
		case 2:
			showNumberPicker(2);
			break;
		}
	}
	
}
