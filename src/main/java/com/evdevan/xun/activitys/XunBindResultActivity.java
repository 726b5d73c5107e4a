/*
 * Drives the screen shown after a watch QR code or verification code is scanned for binding, and
 * walks the bind handshake with the cloud to a success, error, or wait-for-admin result. onCreate
 * picks a first request from the intent extras: an EID lookup by SIM serial/IMSI, or a direct
 * join-watch-group request. Replies reach doCallBack through CloudCallback, and pushed results
 * arrive as "connect" LiveEventBus events. Both paths set the shared state code and error strings
 * and then call refereshUIByState, which shows one layer and runs a 60-second countdown. A
 * background thread resends the join request every 10 seconds until a reply stops it.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welderex.wear.AlbumPointUtil;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.AppConfig3;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.DomainConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.WatchChange.XunWatchChangeChooseDeviceActivity;
import com.evdevan.xun.beans.FamilyData;
import com.evdevan.xun.beans.MemberUserData;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.SleepTime;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.views.RoundProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class XunBindResultActivity extends NormalActivity2  implements  View.OnClickListener, CloudCallback {

	private static String TAG = XunBindResultActivity.class.getSimpleName();
	
	/**
	 * Screen phase read by every handler: 0 error, 1 waiting (countdown running), 2 bound, 3
	 * request sent and waiting for an admin. Handlers usually set it and then call
	 * refereshUIByState, so the layers only change on that call.
	 */
	private int state = 0;//0:error,1:on wait,2:success,3:wait for admin
	private	View layerBindWait = null;
	private View 	layerBindSuccess=null;
	private Button 	btnOkNext = null;
	private Button 	btnErrorNext = null,btnSendAdminOK=null;
	/**
	 * Error texts for the error layer: errStr is the main line and errStr3 a hint. errStr must be
	 * non-null whenever state 0 is drawn, because refereshUIByState calls equals on it.
	 */
	private String errStr=null,errStr2=null,errStr3;
	private TextView tvUnbindingReset = null, tvSendAdminOK=null;
	/**
	 * qrCode is the raw scanned text (the SerialNo extra). verCode is the imsi extra, either a
	 * 15-character IMSI or a 6-character verification code.
	 */
	private String qrCode,verCode=null;
	/**
	 * sn is the part of the QR after its type prefix. watchEid is an existing watch passed for a
	 * change-of-watch flow; when it is set, the admin success path migrates data from it instead
	 * of opening first-time setup.
	 */
	private String sn,watchEid;

	/**
	 * First three characters of the QR payload, for example "DD." or "AA.", which choose the
	 * lookup path and the request field name.
	 */
	private String snType;
	/**
	 * EID of the watch being bound, taken from a lookup or join reply. It is compared with
	 * curAdminEid in isWatchAdmin.
	 */
	private String curWatchEid = null;

	private AnimationDrawable animDra = null;
	private View layerAdminWait,layerSendAdminOK;
	private View layerWatchWait = null,layerBindError = null;
	private Typeface mCustomFontType=null;
	private TextView  tvTimeoutAdmin=null, tvTimeoutWatch=null;
    private ImageButton ibHelpWeb=null;
	private ImageView ivWatchAnimation=null;
	private TextView mGuideOthers=null;
	private RoundProgressBar mRoundProgressBar1=null;
	private TextView tvTimeout = null,tvErrorResult=null,tvErrorResult2=null,tvErrorResult3=null,tvBindErrorLink=null;
	/**
	 * Resend worker created by startReSendThread. It is interrupted and cleared by
	 * stopReSendThread.
	 */
	private Thread reSendThread = null;
	/**
	 * Set once the group list has been loaded (reply 20092 or 20052). The OK button either fetches
	 * groups first or moves on to the next screen, depending on this flag.
	 */
	private boolean isQueryGroups = false;
	private String mDeviceType=null;
	/**
	 * The "sdt" value from a wait-admin reply; 0 makes isWatchAdmin true even when the EIDs do not
	 * match. It stays -1 until such a reply arrives.
	 */
	private int adminTag = -1;
	private String adminAccount = null;

	private String adminXiaomiId = null;
	private String adminRelation = null;
	private String adminName = null;
	private String adminPhone = null;
	/**
	 * Admin details taken from the lookup reply's member list, with the name masked when it looks
	 * like a mobile number. The timeout and refusal messages use them.
	 */
	private String m102AdminName = null;
	private String m102AdminAccount = null;
	private String m102AdminRelation = null;
	private List<WatchData> watchDataList = new ArrayList<>();
	/**
	 * Group admin EID from the lookup reply. It falls back to the watch EID when the reply has
	 * none or the group has only one endpoint, and that fallback makes isWatchAdmin true.
	 */
	private String curAdminEid = null;
	private TextView tvSendReq=null,tvWaitAdmin=null;
	/**
	 * Texts for the admin-wait layer and the request-sent layer, built from the admin name when
	 * one is known and otherwise from a generic "other side" word.
	 */
	private String strSendReq=null,strWaitAdmin=null,mSendAdminOK=null;
	/**
	 * Countdown ticks left: 300 ticks of 200 ms make 60 s. The value -1 stops the runnable from
	 * posting itself again.
	 */
	private int captchaCount = 300;
	/**
	 * A non-empty value lets the error button go back to MainActivity when the user already has
	 * watches.
	 */
	private String goBind;
	/**
	 * Makes the help button visible on the next state-0 redraw only; the redraw clears it again.
	 */
	private boolean isShowTvBindErrorButton;

	// countdown of 300 ticks, one tick every 200 ms
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Each tick lowers the count, draws progress 300-count and shows count/5 as seconds.
			// For example, 299 ticks left give progress 1 and show "59". A count below zero
			// (forceStopTimeout) ends the chain silently.
			if(captchaCount>=0){
				if(captchaCount>0){
					captchaCount--;
					mRoundProgressBar1.setProgress(300-captchaCount);
					tvTimeout.setText(Integer.valueOf(captchaCount/5).toString());
					tvTimeout.postDelayed(runnable, 200);
				}
				else{
					// The count reached 0 with no result, so the screen switches to a timeout
					// error. The hint depends on whether the user is the admin and, if so, on the
					// watch model.
					errStr = getText(R.string.bind_timeout).toString();
					state=0;
					if(isWatchAdmin()){
						String mdeviceType=mDeviceType;
						if((mdeviceType!=null)&&(mdeviceType.length()>0)){
							// SW102, SW105, SW106 and SW106_A01 put the shcw_wxy name into the
							// admin timeout hint. SW206 has its own text. Every other type, and an
							// unknown type, uses the shcw_ln name.
							if(mdeviceType.equals("SW102")||mdeviceType.equals("SW105")
									||mdeviceType.equals("SW106")||mdeviceType.equals("SW106_A01")){
								mdeviceType = getString(R.string.shcw_wxy);
								errStr3= getString(R.string.timeout_bind_wait_admit_m102,mdeviceType);
							}
							else if("SW206".equals(mDeviceType)){
								errStr3 = getString(R.string.timeout_bind_wait_admit_206);

							}
							else{
								mdeviceType = getString(R.string.shcw_ln);
								errStr3= getString(R.string.timeout_bind_wait_admit_m102,mdeviceType);
							}
						}
						else {
							mdeviceType = getString(R.string.shcw_ln);
							errStr3= getString(R.string.timeout_bind_wait_admit_m102,mdeviceType);
						}
					}
					else{
						// Non-admin timeout hint naming the admin: account, name and, when known,
						// the masked Xiaomi ID on a new line. When m102AdminName is null, errStr3
						// keeps its previous value.
						if(m102AdminName!=null) {
							StringBuilder sb = new StringBuilder();
							sb.delete(0, sb.length());
							sb.append(getText(R.string.timeout_bind_wait_admit));
							sb.append("(");	sb.append(m102AdminAccount);
							sb.append(getString(R.string.name)+":");	sb.append(m102AdminName); sb.append(")");
							if((adminXiaomiId!=null)&&(adminXiaomiId.length()>0)){
								sb.append("\n");
								sb.append(getString(R.string.xiaomi_id));
								sb.append(adminXiaomiId);
							}
							errStr3 = new String(sb.toString());
						}
					}
					// The layers are redrawn before the resend thread stops, so no further join
					// request goes out after the timeout.
					refereshUIByState();
					stopReSendThread();
				}
			}
		}
	};
	/**
	 * Set in onResume and cleared in onDestroy.
	 */
	private boolean activityEnable = false;
	/**
	 * Target group of the join flow, filled from the lookup reply. addGroupTeids holds the single
	 * admin EID that end-to-end join requests are addressed to. addGroupData is the parsed group
	 * that is added to the user's lists once the add succeeds.
	 */
	private String addGroupGid=null;
	private String[] addGroupTeids;
	private FamilyData addGroupData;
	/**
	 * Loop flag for Runthread. stopReSendThread sets it after interrupting, so a worker that wakes
	 * from sleep sends nothing more.
	 */
	private boolean threadCancel = false;
	/**
	 * Set only by a version-too-low reply. When present, the error button opens it in a browser.
	 */
	private String downloadUrl;
	/**
	 * Join-request budget shared by sendreqJOin, the resend thread and the -200 retry. Every send
	 * lowers it, and nothing is sent at 0.
	 */
	private int reqMaxCount = 4;

	private void refereshUIByState(){
		refereshUIByState(false);
	}
	/**
	 * Hides all six layers and then shows the one for the current state. start_timeout rewinds the
	 * countdown to 300 ticks before state 1 is drawn. Because a chain is only posted when
	 * tvTimeout is still unset, a later rewind just lengthens the chain that is already running.
	 */
	private void refereshUIByState(boolean start_timeout){
		layerBindWait.setVisibility(View.GONE);
		layerBindSuccess.setVisibility(View.GONE);
		layerWatchWait.setVisibility(View.GONE);
		layerAdminWait.setVisibility(View.GONE);
		layerSendAdminOK.setVisibility(View.GONE);
		layerBindError.setVisibility(View.GONE);
		// On success the countdown is stopped by setting -1 (the 0 before it is overwritten), the
		// watch animation is halted and resends end.
		if(state == 2){
			captchaCount = 0;
			forceStopTimeout();
			if( animDra != null ){
				animDra.stop();
			}
			stopReSendThread();
			layerBindSuccess.setVisibility(View.VISIBLE);
			findViewById(R.id.title_bar).setBackgroundColor(this.getResources()
					.getColor(R.color.tab_tint));
		}
		else if(state == 1){
			if(start_timeout) {
				captchaCount = 300;
			}
			// the countdown is started only once, when no timeout view is bound yet
			boolean timeoutFlag = true;
			if(tvTimeout!=null)
				timeoutFlag = false;
			// The admin confirms on the watch itself, so a model-specific pose animation is
			// chosen. Unknown or unlisted models get the 707 pose, and only SW206 gets its own
			// guide text without the other-watch note.
			if(isWatchAdmin()){
				//guide for device type
				String mdeviceType=mDeviceType;
				if((mdeviceType!=null)&&(mdeviceType.length()>0)){
					if(mdeviceType.equals("SW730")) {
						ivWatchAnimation.setBackgroundResource(R.drawable.watch_730_pose);
						String otherType = getString(R.string.shcw_ln);
						mGuideOthers.setText(getString(R.string.other_watch_bind_pose, otherType));
					}
					else if(mdeviceType.equals("SW960")
							|| mdeviceType.equals("SW701")
							|| mdeviceType.equals("SW710")
							|| mdeviceType.equals("SW761")
							|| mdeviceType.equals("SW900")
							|| mdeviceType.equals("SW707")
							|| mdeviceType.equals("SW708")
							|| mdeviceType.equals("SW708_A03")
							|| mdeviceType.equals("SW709")
							|| mdeviceType.equals("SW707_A03")
							|| mdeviceType.equals("SW709_A06")
							|| mdeviceType.equals("SW708_A08")
							|| mdeviceType.equals("SW770")
							|| mdeviceType.equals("SW771")
							|| mdeviceType.equals("SW771_A02")
							|| mdeviceType.equals("SW772")
							) {
						ivWatchAnimation.setBackgroundResource(R.drawable.watch_707_pose);
						String otherType = getString(R.string.shcw_ln);
						mGuideOthers.setText(getString(R.string.other_watch_bind_pose, otherType));
					}
					else if(mdeviceType.equals("SW305")
							|| mdeviceType.equals("SW762")
							|| mdeviceType.equals("SW763")
							|| mdeviceType.equals("SW660")
							|| mdeviceType.equals("SW766")
							|| mdeviceType.equals("SW768")
							|| mdeviceType.equals("SW767")
							|| mdeviceType.equals("SW605")
							|| mdeviceType.equals("SW605_DCXO")
							){
						ivWatchAnimation.setBackgroundResource(R.drawable.watch_305_pose);
						String otherType = getString(R.string.shcw_ln);
						mGuideOthers.setText(getString(R.string.other_watch_bind_pose, otherType));
					}
					else if(mdeviceType.equals("SW501")){
						ivWatchAnimation.setBackgroundResource(R.drawable.watch_501_pose);
						String otherType = getString(R.string.shcw_ln);
						mGuideOthers.setText(getString(R.string.other_watch_bind_pose, otherType));
					} else if(mdeviceType.equals("SW502")
							||mdeviceType.equals("SW502B_A02")
							||mdeviceType.equals("SW502_A03")
							||mdeviceType.equals("SW703") ||
							mdeviceType.equals("SW760") ||
							mdeviceType.equals("SW505") || mDeviceType.equals("SW706")) {
						ivWatchAnimation.setBackgroundResource(R.drawable.watch_502_pose);
						String otherType = getString(R.string.shcw_ln);
						mGuideOthers.setText(getString(R.string.other_watch_bind_pose, otherType));
					} else if(mdeviceType.equals("SW302") ||
							mdeviceType.equals("SW303") ||
							mdeviceType.equals("SW303_A02")) {
						ivWatchAnimation.setBackgroundResource(R.drawable.watch_302_pose);
						String otherType = getString(R.string.shcw_ln);
						mGuideOthers.setText(getString(R.string.other_watch_bind_pose, otherType));
					}
					else if(mdeviceType.equals("SW306")
							||mdeviceType.equals("SW306_A02")
							||mdeviceType.equals("SW307")) {
						ivWatchAnimation.setBackgroundResource(R.drawable.watch_306_pose);
						String otherType = getString(R.string.shcw_ln);
						mGuideOthers.setText(getString(R.string.other_watch_bind_pose, otherType));
					}
					else if(mdeviceType.equals("SW705")
							|| mdeviceType.equals("SW705_A04")){
						ivWatchAnimation.setBackgroundResource(R.drawable.watch_705_pose);
						String otherType = getString(R.string.shcw_ln);
						mGuideOthers.setText(getString(R.string.other_watch_bind_pose, otherType));
					}
					else if(mdeviceType.equals("SW560")){
						ivWatchAnimation.setBackgroundResource(R.drawable.watch_560_pose);
						String otherType = getString(R.string.shcw_ln);
						mGuideOthers.setText(getString(R.string.other_watch_bind_pose, otherType));
					}
					else if ("SW206".equals(mDeviceType) ) {
						ivWatchAnimation.setBackgroundResource(R.drawable.watch_206_pose);
						mGuideOthers.setText(R.string.guide_watch_bind_pose_206);
					}
					else if(mdeviceType.equals("SW607")
									|| mdeviceType.equals("SW711")
									|| mDeviceType.equals("SW607_A06")
					){
								ivWatchAnimation.setBackgroundResource(R.drawable.watch_607_pose);
								String otherType = getString(R.string.shcw_ln);
								mGuideOthers.setText(getString(R.string.other_watch_bind_pose, otherType));
							}
					else{
						ivWatchAnimation.setBackgroundResource(R.drawable.watch_707_pose);
						String otherType = getString(R.string.shcw_ln);
						mGuideOthers.setText(getString(R.string.other_watch_bind_pose, otherType));
					}
				}
				layerWatchWait.setVisibility(View.VISIBLE);
				tvTimeout = tvTimeoutWatch;
				// The animation is started only once per activity. It uses whatever background was
				// set above, so the pose resource must be an AnimationDrawable or this cast fails.
				if( animDra == null ){
					animDra = (AnimationDrawable)ivWatchAnimation.getBackground();
					animDra.selectDrawable(0);
					animDra.start();
				}
			}
			else{
				// A non-admin waits for the group admin, so the admin layer with the prebuilt
				// request and wait texts is shown and its own timeout label is used.
				layerAdminWait.setVisibility(View.VISIBLE);
				tvTimeout = tvTimeoutAdmin;
				tvSendReq.setText(strSendReq);
				tvWaitAdmin.setText(strWaitAdmin);
			}
			if(timeoutFlag){
				mRoundProgressBar1.setProgress(300-captchaCount);
				tvTimeout.setText(Integer.valueOf(captchaCount/5).toString());
				tvTimeout.postDelayed(runnable, 200);
			}
		}
		else if(state == 0){
			// The error layer stops the countdown, the animation and resends, then fills the error
			// lines. Button text is switched only for the two known messages and otherwise keeps
			// its layout default or an earlier setting such as "download".
			captchaCount = 0;
			forceStopTimeout();
			if( animDra != null ){
				animDra.stop();
			}
			stopReSendThread();

			layerBindError.setVisibility(View.VISIBLE);
			tvErrorResult.setText(errStr);
			if((errStr2!=null)&&(errStr2.length()>0)) {
				tvErrorResult2.setText(errStr2);
			}
			if((errStr3!=null)&&(errStr3.length()>0)) {
				tvErrorResult3.setText(errStr3);
			}
			if(errStr.equals(getString(R.string.watch_wrong))) {
				btnErrorNext.setText(getString(R.string.retry));
			}
			if(errStr.equals(getString(R.string.watch_is_bind))) {
				btnErrorNext.setText(getString(R.string.order_rebind));
			}
			findViewById(R.id.title_bar).setBackgroundColor(this.getResources()
					.getColor(R.color.tab_tint_error));
			setTintColor(this.getResources().getColor(R.color.tab_tint_error));
			// The help button appears only after a -160 relation error from the pushed event,
			// because that is where the flag is raised.
			if (isShowTvBindErrorButton) {
				ibHelpWeb.setVisibility(View.VISIBLE);
				isShowTvBindErrorButton = false;
			}
			// The help button opens ErrorPromptActivity with the watch type and a "bindfail"
			// marker.
			ibHelpWeb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(XunBindResultActivity.this,ErrorPromptActivity.class);
					intent.putExtra("deviceType", mDeviceType);
					intent.putExtra("type","bindfail");
					startActivity(intent);

				}
			});
		}
		else if(state == 3){
			tvSendAdminOK.setText(mSendAdminOK);
			refreshSendAdminOK();
		}
	}
	/**
	 * Shows only the request-sent layer. The -171 handlers call it directly before they set state
	 * to 3.
	 */
	private void refreshSendAdminOK(){
		layerBindWait.setVisibility(View.GONE);
		layerBindSuccess.setVisibility(View.GONE);
		layerWatchWait.setVisibility(View.GONE);
		layerAdminWait.setVisibility(View.GONE);
		layerBindError.setVisibility(View.GONE);
		layerSendAdminOK.setVisibility(View.VISIBLE);
	}
	/**
	 * Setting -1 makes the countdown runnable return on its next tick without posting again.
	 */
	private void forceStopTimeout(){
		captchaCount = -1;
	}
	/**
	 * Binds every view and click listener. It must run before any call to refereshUIByState, which
	 * uses these fields without null checks. The timeout labels use the date.ttf font from assets.
	 */
	private void initView(){
		layerAdminWait = findViewById(R.id.layer_admin_bind_on_wait);
		layerSendAdminOK = findViewById(R.id.layer_send_admin_ok);
		layerWatchWait = findViewById(R.id.layer_watch_bind_on_wait);
		layerBindSuccess = findViewById(R.id.layer_bind_success);
		layerBindError = findViewById(R.id.layer_bind_error);
		layerBindWait = findViewById(R.id.layer_bind_on_wait);
		tvUnbindingReset=(TextView) findViewById(R.id.unbinding_reset);
		tvUnbindingReset.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		tvUnbindingReset.getPaint().setAntiAlias(true);
		btnSendAdminOK=(Button) findViewById(R.id.okNext_btn);
		btnSendAdminOK.setOnClickListener(this);
		btnOkNext =(Button) findViewById(R.id.ok_btn);
		btnErrorNext =(Button) findViewById(R.id.error_btn);
		btnOkNext.setOnClickListener(this);
		btnErrorNext.setOnClickListener(this);
		tvUnbindingReset.setOnClickListener(this);
		mCustomFontType = Typeface.createFromAsset(getAssets(), "date.ttf");
		tvSendAdminOK=(TextView)findViewById(R.id.tv_send_admin_name);
		tvTimeoutAdmin = (TextView) findViewById(R.id.lbl_timeout_admin);
		tvTimeoutWatch = (TextView) findViewById(R.id.lbl_timeout_watch);
		tvTimeoutAdmin.setTypeface(mCustomFontType);
		tvTimeoutWatch.setTypeface(mCustomFontType);
		mGuideOthers = (TextView)findViewById(R.id.txt_guide_other) ;
		tvErrorResult =(TextView) findViewById(R.id.txt_bind_failed);
		tvErrorResult2 =(TextView) findViewById(R.id.txt_bind_failed2);
		tvErrorResult3 =(TextView) findViewById(R.id.txt_bind_failed3);
		tvBindErrorLink=(TextView) findViewById(R.id.txt_bind_failed2_link);
		ibHelpWeb=(ImageButton) findViewById(R.id.button_7);
		mRoundProgressBar1 =(RoundProgressBar) findViewById(R.id.roundProgressBar1);
		tvSendReq = (TextView)findViewById(R.id.tv_send_req);
		tvWaitAdmin = (TextView)findViewById(R.id.tv_wait_admin_name);
		ivWatchAnimation = (ImageView)findViewById(R.id.iv_watch_animation);
	}
	/**
	 * Sends one join request with sub_action 200 end to end to the admin EIDs in addGroupTeids,
	 * with a 60 s timeout, as long as budget is left. It needs addGroupGid and addGroupTeids from
	 * the lookup reply, and the budget falls even when no network service is there.
	 */
	private void sendreqJOin(){
		if (reqMaxCount> 0) {
			MyMsgData data = new MyMsgData();
			data.setCallback(this);
			data.setTimeout(60 * 1000L);
			JSONObject json2 = new JSONObject();
			json2.put("sub_action", 200);
			json2.put("EID", getMyApp().getCurUser().getEid());
			json2.put("GID",addGroupGid );
			json2.put("timestamp", TimeUtil.getTimeStampLocal());
			json2.put("NickName", getMyApp().getCurUser().getNickname());
			int sn= TimeUtil .generateMsgSN();
			// The SMS field is the string from getJoinReqSMS built with the same serial that goes
			// into the message envelope.
			json2.put("SMS", getJoinReqSMS(sn,
			getMyApp().getCurUser().getEid(),
			addGroupGid, TimeUtil.getTimeStampLocal()));
			data.setReqMsg(CloudBridgeUtil . CloudE2eMsgContent(30011,
					sn, getMyApp().getToken(),
					null, addGroupTeids,json2));

			if( getMyApp().getNetService() != null ){
				getMyApp().getNetService().sendReqMsg(data);
			}
			reqMaxCount--;
		}
	}
	/*
	 * 广播接收器
	 */

	private void initReceiver() {
		// Pushed results arrive on the "connect" bus and are bound to this activity's lifecycle.
		// Two actions matter here: the admin's answer to an end-to-end join request, and the
		// result of the join-watch-group request.
		LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> {
			String action = event.getEventName();
			LogUtil.d(TAG + "  onReceive action: " + action);
	        if (action == "com.evdevan.xun.action.receive.resojoingroup") {
                String jsonMsg = event.getStringExtra("json_msg");
                JSONObject job = (JSONObject) JSONValue.parse(jsonMsg);
                JSONObject json = (JSONObject) job.get("PL");
                int rc = CloudBridgeUtil.getCloudMsgRC(json);
                // rc 1 is an accepted join. While still waiting, the user is added to the group
                // and the 20052 reply then completes the bind. rc 0 is a refusal and ends in an
                // error that names the admin when known.
                if(rc== 1){
                    if (state==1){
                        String gid =(String) json.get("GID");
                        MyMsgData data = new MyMsgData();
                        data.setCallback(this);
                        sendAddToGroupMsgWithNotice(getMyApp().getCurUser()
                                .getNickname());
                    }
                }
                else if(rc==0){
                    if (state==1){
                        StringBuffer sb = new StringBuffer();
                        sb.append(getString(R.string.opposite_side));
                        if(m102AdminName!=null) {
                            sb.append("(");
                            sb.append(m102AdminAccount);
                            sb.append(getString(R.string.name)+":");	sb.append(m102AdminName);  sb.append(")");
                        }
                        sb.append( getText(R.string.group_operate_prohibited));
                        errStr =new String( sb.toString());
                        state=0;
                        refereshUIByState();
                    }
                }
                // Any answer to the join request ends the periodic resend.
                stopReSendThread();
            }
			else if (action == "com.evdevan.xun.action.receive.join.watch.resp") {
				String msg = event.getStringExtra("json_msg");
				JSONObject job = (JSONObject) JSONValue.parse(msg);
				JSONObject payload = (JSONObject) job.get("PL");
				// Here the result code is read from the whole message, while the join-answer
				// branch above reads it from its PL object.
				int rc = CloudBridgeUtil.getCloudMsgRC(job);
				if (rc == -156) {
					if (state==1){
						StringBuffer sb = new StringBuffer();
						sb.append(getString(R.string.opposite_side));
						if(adminName!=null) {
							sb.append("(");
							sb.append(adminAccount);
							sb.append(adminName);  sb.append(")");
						}
						sb.append( getText(R.string.group_operate_prohibited));
						errStr =new String( sb.toString());
						state=0;
						refereshUIByState();
					}
				} else if (rc == 1) {
					payload = (JSONObject) job.get("PL");
					btnOkNext.setText(R.string.complete);
					btnOkNext.setEnabled(false);
					curWatchEid = (String) payload.get("EID");
					sendGetAllContactReq();
					changeStateBindOK();
					queryGroups();
				} else if (rc == -160) {//group prohibit execute operate
					String sMessage=(String)job.get("Msg");
					if(sMessage==null) {
						sMessage=getString(R.string.server_unknown_error);
					}
					errStr =new String( sMessage);
					// A message mentioning the other side means an admin must approve. This branch
					// records state 3 and the hint without redrawing the layers. Other -160
					// messages are relation errors and also arm the help button.
					if(sMessage.contains(getString(R.string.opposite_side))) {
						state=3;
						errStr3 =getString(R.string.revevice_admin_agree_hint_0);
					}
					else {
						state = 0;
						isShowTvBindErrorButton = true;
						if("SW206".equals(mDeviceType)){
							errStr3 = getString(R.string.bind_error_relation_hint_206);
						}
						else {
							errStr3 = getString(R.string.bind_error_relation_hint);
						}
						refereshUIByState();
					}
				}else if (rc == -171) {//wait admin join
					payload = (JSONObject) job.get("PL");
					if(payload!=null) {
						adminTag = (Integer) payload.get("sdt");
						mDeviceType = (String) payload.get("deviceType");
						adminName = (String) payload.get("nick");
						adminPhone = (String) payload.get("phone");
						adminXiaomiId = (String) payload.get("xmacc");
						adminRelation = (String) payload.get("cw");
						String acct=(String) payload.get("acct");
						if((acct!=null)&&(acct.length()>0)){
							if(acct.equals("weixin")){
								adminAccount = getString(R.string.weixin_account);
							}
							else if(acct.equals("qq")||acct.equals("QQ")){
								adminAccount = getString(R.string.qq_account);
							}
							else if(acct.equals("alipay")||acct.equals("zfb")){
								adminAccount = getString(R.string.zfb);
							}
							else if(acct.equals("apple")){
								adminAccount = getString(R.string.apple);
							}
							else{
								adminAccount = getString(R.string.xiaomi_account);
							}
						}
						// An error already shown is kept and not replaced by a new wait.
						if(isWatchAdmin()){
							if(state==0) {
								return;
							}
							getMyApp().getBindRequsetSN().put("" + (Integer) job.get("SN"),""+adminTag);
							refereshUIByState(true);
						}
						else {
							// Without a change-of-watch EID the first-bind request-sent title is
							// used; with one, the _old title is used. The rest of the text is
							// built the same way.
							if (watchEid == null || watchEid.equals("")) {
								StringBuilder sb = new StringBuilder();
								sb.append(getText(R.string.send_bind_request));
								if(adminName!=null) {
									sb.append("(");
									sb.append(adminAccount);
									sb.append(adminName);  sb.append(")");
								}
								strSendReq = new String(sb.toString());
								sb.delete(0, sb.length());
								if(adminName!=null) {
									sb.append(adminName);
								}
								else{
									sb.append(getString(R.string.opposite_side));
								}
								sb.append(getText(R.string.admin));
								strWaitAdmin = new String(sb.toString());
								mSendAdminOK=getString(R.string.send_admin_ok_title,
										((adminName != null) ?
												(adminRelation+"(" + adminAccount + adminName + ")")
												:""));
								tvSendAdminOK.setText(mSendAdminOK);
								refreshSendAdminOK();
								state = 3;//for wait admin pass
							}
							else {
								StringBuilder sb = new StringBuilder();
								sb.append(getText(R.string.send_bind_request));
								if(adminName!=null) {
									sb.append("(");
									sb.append(adminAccount);
									sb.append(adminName);  sb.append(")");
								}
								strSendReq = new String(sb.toString());
								sb.delete(0, sb.length());
								if(adminName!=null) {
									sb.append(adminName);
								}
								else{
									sb.append(getString(R.string.opposite_side));
								}
								sb.append(getText(R.string.admin));
								strWaitAdmin = new String(sb.toString());
								mSendAdminOK=getString(R.string.send_admin_ok_title_old,
										((adminName != null) ?
												(adminRelation+"(" + adminAccount + adminName + ")")
												:""));
								tvSendAdminOK.setText(mSendAdminOK);
								refreshSendAdminOK();
								state = 3;//for wait admin pass
							}
						}
					}
				}
			}
		});
	}
	/**
	 * Asks the cloud for the watch EID and group by the scanned serial. A non-empty verCode is
	 * sent as Imsi. Otherwise a "DD." type sends sn as IccidMd5 and any other type sends it as
	 * Iccid. It returns true only if a network service took the message, and the reply is handled
	 * under case 70052.
	 */
	private boolean sendQueryEidBySnMsg() {
		LogUtil.d(TAG + "  sendQueryEidBySnMsg begin watch sn: " + sn);
		MyMsgData data = new MyMsgData();
		data.setCallback(this);
		JSONObject contentJson = new JSONObject();
		if ((verCode != null) && (verCode.length() > 0))
			contentJson.put("Imsi", verCode);
		else {
			if (snType.equals("DD."))
				contentJson.put("IccidMd5", sn);
			else
				contentJson.put("Iccid", sn);
		}
		// QRType carries the first two characters of the type, for example "DD." gives "DD".
		if (snType != null && (snType.length() >= 2))
			contentJson.put("QRType", snType.substring(0, 2));
		data.setReqMsg(getMyApp().obtainCloudMsgContent(70051,
				contentJson));
		if (getMyApp().getNetService() != null
				&& getMyApp().getNetService().sendReqMsg(data)) {
			return true;
		}
		return false;
	}
	/**
	 * Asks to join the watch's group directly. The raw QR text takes priority over the
	 * verification code, and pushType is always 1. It returns true only if the network service
	 * accepted the send.
	 */
	private boolean sendReqJoinWatchGroupMsg(String qrStr,String verifyCode) {
		LogUtil.d( TAG + "  sendReqJoinWatchGroupMsg begin watch verifyCode: " + verifyCode);
		MyMsgData data = new MyMsgData();
		data.setCallback(this);
		JSONObject contentJson = new JSONObject();
		if (qrStr != null) {
			contentJson.put("qrStr", qrStr);
		}
		else if (verifyCode != null) {
			contentJson.put("verifyCode", verifyCode);
		}
		contentJson.put("pushType", 1);
		data.setReqMsg(getMyApp().obtainCloudMsgContent(
				20171, contentJson));
		LogUtil.e( "sendReqJoinWatchGroupMsg :  "+data.getReqMsg().toJSONString());
		if (getMyApp().getNetService() != null
				&& getMyApp().getNetService().sendReqMsg(data)) {
			return true;
		}
		return false;

	}
	/**
	 * Resend loop: it waits 10 s between attempts and sends only if not cancelled meanwhile. An
	 * interrupt during sleep is caught and the loop then re-checks the flag.
	 */
	class Runthread implements Runnable {
		public void run() {
			while (!threadCancel) {
				try {
                    Thread.sleep(10 * 1000);
                    if (!threadCancel) {
                        sendreqJOin();
                    }
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	/**
	 * Clears the cancel flag before starting, so a worker left from an earlier stop would also
	 * resume. doSendReqJoinJobs calls this once per lookup.
	 */
	private void startReSendThread(){

		threadCancel = false;
		reSendThread = new Thread(new Runthread());
		reSendThread.start();
	}
	/**
	 * The interrupt wakes a sleeping worker early. Setting the cancel flag afterwards still blocks
	 * its next send, because the worker checks the flag again after sleep.
	 */
	private void stopReSendThread() {

		try {
			if (reSendThread !=null) {
				reSendThread.interrupt();
			}
			reSendThread =null;
		} catch (Exception ex) {
            ex.printStackTrace();
		}
		threadCancel = true;
	}
	/**
	 * Reads the scan extras, splits the QR into snType and sn, and uses msg_content as the first
	 * error text, falling back to a generic message. A saved bundle then overrides state and
	 * texts. Only in state 1 is a request sent; every other state is drawn at once.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xun_binding_result);
		setTintColor(getResources().getColor(R.color.tab_tint));
		String msg =getIntent().getExtras().getString( "msg_content");
		state=getIntent().getExtras().getInt("result_code");
		qrCode = getIntent().getExtras().getString("SerialNo");
		verCode =getIntent().getExtras().getString("imsi");
		watchEid = getIntent().getExtras().getString(XunCaptureActivity.SCAN_CHANGE_WATCH);
		goBind = getIntent().getStringExtra("goBind");
		LogUtil.e("copy_watch = " + watchEid);
		// For example, a payload "AA.X9" after the QR prefix gives snType "AA." and sn "X9".
		// Without a known prefix both stay null.
		String code = getWatchSNfromQr(qrCode);
		if (code != null) {
			snType = code.substring(0, 3);
			sn = code.substring(3);
		}
		LogUtil.d( TAG+ "  Iccid: " + sn + ",msg: "+ msg +",result: "+state);
		errStr = msg;
		if ((errStr == null) || errStr.isEmpty()) {
			errStr = getText(R.string.bind_unknown_error).toString();
		}
		initView();
		initReceiver();
		if (savedInstanceState != null) {
			state = savedInstanceState.getInt("state");
			errStr=savedInstanceState.getString("errStr");
			errStr3=savedInstanceState.getString("errStr3");
			mSendAdminOK=savedInstanceState.getString("mSendAdminOK");
		}
		// While waiting, a 15-character verCode is treated as an IMSI lookup and a 6-character one
		// as a verification-code join. Other lengths send nothing. Without verCode, the "DD." and
		// "AA." types use the lookup and anything else sends the QR text to join.
		if(state==1){
			layerBindWait.setVisibility(View.VISIBLE);
			getMyApp().sdcardLog("onCreate  layerBindWait: VISIBLE");
			if (verCode != null) {
				if (verCode.length() == 15) {// imsi
					sendQueryEidBySnMsg();
				} else if (verCode.length() == 6) {// verify code
					sendReqJoinWatchGroupMsg(qrCode, verCode);
				}
			} else {
				if ((snType != null) && (snType.equals("DD.") || snType.equals("AA.")))
					sendQueryEidBySnMsg();
				else
					sendReqJoinWatchGroupMsg(qrCode, verCode);
			}
		}
		else
			refereshUIByState();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("state",state);
		outState.putString("errStr",errStr);
		outState.putString("errStr3",errStr3);
		outState.putString("mSendAdminOK",mSendAdminOK);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onBackPressed(){
		doPressBack();
	}
	/**
	 * Back does nothing unless the screen shows an error, so the user cannot leave a pending or
	 * finished bind by pressing back.
	 */
	private void doPressBack(){
		if (state==0) {
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		activityEnable = false;
		super.onDestroy();
		
		if( animDra != null ){
			animDra.stop();
		}
		stopReSendThread();
		forceStopTimeout();
		if (tvTimeout != null) {
			tvTimeout.removeCallbacks(runnable);
		}
	}
	@Override
	protected void onPause() {
		
		super.onPause();
	}
	@Override
	protected void onResume() {
		
		super.onResume();
		activityEnable = true;
	}

	@Override
	public void onClick(View v) {
		LogUtil.e("dev bindresult gobind = " + goBind);
		if(btnErrorNext == v) {
			  // Error button actions in order: open the download link from a version error; for a
			  // wrong-watch error, open the scanned QR text as a URI; with goBind set, go to
			  // MainActivity only when the user has watches. After that the button's current text
			  // chooses the action, and any other case just closes.
			  if (state ==0 &&downloadUrl!=null){
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(downloadUrl);
				intent.setData(content_url);
				startActivity(intent);
			} else if (state ==0&&errStr.equals(getString(R.string.watch_wrong)) ){
				     Intent intent = new Intent();
					 intent.setAction("android.intent.action.VIEW");
					 Uri content_url = Uri.parse(qrCode);
					 intent.setData(content_url);
					 startActivity(intent);
			  } else if (state == 0&&!TextUtils.isEmpty(goBind)){
				  LogUtil.e("dev bindresult start main.");
				  if (getMyApp().getCurUser().getWatchList() !=null &&getMyApp().getCurUser().getWatchList().size()>0){
					  Intent intent=new Intent(this, MainActivity.class);
					  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					  startActivity(intent);
					  finish();
				  }

			}
			else if(btnErrorNext.getText().equals(getString(R.string.bind_changer_ok))){
				if(getMyApp().getCurUser().getAdminList()!=null&&getMyApp().getCurUser().getAdminList().size()>0) {
					Intent intent=new Intent(this, XunWatchChangeChooseDeviceActivity.class);
					startActivity(intent);
				}else {
					Intent intent=new Intent(this, XunCaptureActivity.class);
					intent.putExtra(XunCaptureActivity.SCAN_TYPE, "bind");
					intent.putExtra(XunCaptureActivity.CLICK_ADD_TIME, System.currentTimeMillis());
					startActivity(intent);
				}
				finish();
			}
			else if (btnErrorNext.getText().equals(getString(R.string.order_rebind))){
				if(getMyApp().getCurUser().getAdminList()!=null&&getMyApp().getCurUser().getAdminList().size()>0) {
					Intent intent=new Intent(this, XunWatchChangeChooseDeviceActivity.class);
					startActivity(intent);
				}else {
					getMyApp().startMainActivity(this, "1000012");
				}
				finish();
			}
			else {
				finish();
			}
		}
		else if(btnOkNext == v) {
			// The first press after success loads the groups if the 20052 path has not already
			// done so. Once loaded, the same button moves the user on.
			if(!isQueryGroups){
				btnOkNext.setEnabled(false);
				queryGroups();
			}
			else{
				// The bindend event is posted first, then the new watch becomes the focus watch
				// when its EID is known.
				ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.receive.bindend");
				LiveEventBus.get("connect").postOrderly(event);
				if (curWatchEid != null && curWatchEid.length() > 0)
					getMyApp().setFocusWatch(getMyApp().getCurUser()
						.queryWatchDataByEid(curWatchEid));
				// Admins initialise album points for the watch. They then either migrate from the
				// old watch (continued under case 60042) or open first-time setup and flag an
				// admin bind.
				if (isWatchAdmin()) {
					AlbumPointUtil.initWatch(getMyApp(),curWatchEid);
					if (watchEid != null&&!watchEid.equals("")) {
						sendMigrationMsg(watchEid);
					}else {
						Intent intent = new Intent(XunBindResultActivity.this, XunWatchFirstSetActivity.class);
						intent.putExtra("EID", curWatchEid);
						startActivity(intent);
						getMyApp().setAdminBindFlag(true);
						finish();
					}
				}
				else {//not admin
					// The user EID is restored from stored login data when missing, so the contact
					// screen gets an EID for the non-admin member.
					String eid = getMyApp().getCurUser().getEid();
					if (eid == null) {
						eid = getMyApp().getStringValue("login_eid", "");
						if (eid != null) {
							getMyApp().getCurUser().setEid(eid);
						}
					}
					Intent intent = new Intent(XunBindResultActivity.this, AddCallMemberActivity.class);
					intent.putExtra("watch_id", curWatchEid);
					intent.putExtra("contactsType", 0);
					intent.putExtra("eid", eid);
					intent.putExtra("isBind", true);
					startActivity(intent);
					getMyApp().setAdminBindFlag(false);
					finish();
				}
			}
		}
		else if(v==btnSendAdminOK){
			finish();
		}
		else if(v==tvUnbindingReset){

			String title = getResources().getString(R.string.reset_guide_title);
			String url = DomainConfig.getInstance().getXunDomainHelpCenter() + "/unbound/index.html";
			Intent intent = new Intent(XunBindResultActivity.this, WebViewActivity.class);
			intent.putExtra("key.webview.title", title);
			intent.putExtra("key.webview.url", url);
			startActivity(intent);
		}
	}
	/**
	 * Shows the bound layer first, then records the user's relation to the new watch as "myself"
	 * and uploads the updated custom data.
	 */
	private void changeStateBindOK(){
		state=2;
		refereshUIByState();
		getMyApp().getCurUser().setRelation(curWatchEid,
				getString(R.string.myself));
		sendRelationSetMsg();
	}
	/**
	 * Returns what follows the fixed https QR prefix (30 characters), or what follows the http
	 * prefix. Text shorter than 20 characters, or with neither prefix, gives null.
	 */
	private String getWatchSNfromQr(String qr){
		if( qr != null && qr.length() >= 20 ){
			if( qr.startsWith("https://app.kid.example/qr?sn=") ){
				return qr.substring(30);
			}
			else{
				String htmlHeader = "http://"+"app.kid.example/qr?sn=";
				if( !htmlHeader.equals("https://app.kid.example/qr?sn=") && qr.startsWith(htmlHeader) ){
					return qr.substring(htmlHeader.length());
				}
			}
		}
		
		return null;
	}
	/**
	 * Uploads the current user's custom data, which now holds the relation set just before.
	 */
	private void sendRelationSetMsg() {
		MyMsgData data = new MyMsgData();
		data.setCallback(this);
		JSONObject json = new JSONObject();
		json.put("Custom", getMyApp().getCurUser().getCustomData().toJsonStr());
		data.setReqMsg(getMyApp().obtainCloudMsgContent(
				10051, json));
		if( getMyApp().getNetService() != null ){
			getMyApp().getNetService().sendReqMsg(data);
		}
	}
	/**
	 * Asks to add the current user to addGroupGid under the given nickname, with sub_action 202
	 * and Type "1". Its 20052 reply finishes the lookup path.
	 */
	private void sendAddToGroupMsgWithNotice(String relationnick){
		LogUtil.d(TAG + "  sendAddToGroupMsg begin,gid: " + addGroupGid );
		MyMsgData data = new MyMsgData();
		data.setCallback(this);
		JSONObject json = new JSONObject();
		json.put("GID", addGroupGid);
		json.put("EID", myApp.getCurUser().getEid());
		json.put("Type", Integer.valueOf(1).toString());
		json.put("timestamp", TimeUtil.getTimeStampLocal());
		json.put("NickName", relationnick );
		json.put("sub_action", 202);
		int sn= TimeUtil.generateMsgSN();
		json.put("SMS", getNoticeAddSMS(sn,
				getMyApp().getCurUser().getEid(),
				addGroupGid, TimeUtil.getTimeStampLocal()));
		data.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(
				20051, sn,
				myApp.getToken(),json));
		if (myApp.getNetService() != null) {
			myApp.getNetService().sendReqMsg(data);
		}
	}

	/**
	 * Asks to migrate data from the old watch eid to curWatchEid. The 60042 reply reloads groups
	 * and opens first-time setup.
	 */
	public void sendMigrationMsg(String eid) {
		MyMsgData data = new MyMsgData();
		data.setCallback(this);
		JSONObject json = new JSONObject();
		int sn = TimeUtil.generateMsgSN();
		json.put("sourceEid",eid);
		json.put("targetEid",curWatchEid);
		data.setReqMsg(CloudBridgeUtil.CloudMapSetContent(
				60041, sn, getMyApp().getToken(), json));
		if( getMyApp().getNetService() != null ){
			getMyApp().getNetService().sendReqMsg(data);
		}
	}

	/**
	 * Requests the full group list with an empty body. The 20092 reply parses it and applies watch
	 * defaults for admins.
	 */
	private void queryGroups() {
		MyMsgData data = new MyMsgData();
		data.setCallback(this);
		JSONObject json = new JSONObject();
		data.setReqMsg( myApp.obtainCloudMsgContentWithParam(
				20091, null, json));
		if( getMyApp().getNetService() != null ){
			getMyApp().getNetService().sendReqMsg(data);
		}
	}

	/**
	 * Builds "<sn,myEid,E200,eid@gid@time>". For example, sn 17, EID E1, GID G1 and time T give
	 * "<17,E1,E200,E1@G1@T>".
	 */
	private String getJoinReqSMS(int sn,String eid, String gid, String timeStamp){
		return "<" + Integer.valueOf(sn).toString() + "," + getMyApp().getCurUser().getEid()
				+ ",E200," + eid + "@" + gid + "@"+ timeStamp + ">";
	}
	/**
	 * Builds "<sn,myEid,G202,1@gid@time>". The same example inputs give "<17,E1,G202,1@G1@T>".
	 */
	private String getNoticeAddSMS(int sn,String eid, String gid, String timeStamp){
		return "<" + Integer.valueOf(sn).toString() + "," + getMyApp().getCurUser().getEid()
				+ ",G202," +Integer.valueOf(1).toString()+"@"+ gid + "@"+ timeStamp + ">";
	}

	/**
	 * The user counts as admin when the watch is its own admin (lookup fallback) or a wait-admin
	 * reply carried sdt 0. Before either reply it is false.
	 */
	private boolean isWatchAdmin(){
		if((curWatchEid!=null)&&(curAdminEid!=null)&&(curWatchEid.equals(curAdminEid))){
			return true;
		}
		else
			return adminTag==0;
	}

	/**
	 * Each getAdmin* helper scans the group's members for adminEid and returns a field of the
	 * first match. It returns null when adminEid is null, the user is admin, the list is empty, or
	 * nothing matches.
	 */
	private String getAdminRelation(FamilyData groupData,String adminEid,String watchEid){
		String eidRelationName = null;
		if((adminEid!=null)&&(!isWatchAdmin())) {
			ArrayList<MemberUserData> memberList =
					groupData.getMemberList();
			if (memberList != null && memberList.size() > 0) {
				for (MemberUserData member : groupData.getMemberList()) {
					if (member.getEid().equals(adminEid)) {
						eidRelationName = member.getRelation(watchEid);
						break;
					}
				}
			}
		}
		return eidRelationName;
	}
	private String getAdminPhone(FamilyData groupData ,String adminEid){
		String eidRelationName = null;
		if((adminEid!=null)&&(!isWatchAdmin())) {
			ArrayList<MemberUserData> memberList =
					groupData.getMemberList();
			if (memberList != null && memberList.size() > 0) {
				for (MemberUserData member : groupData.getMemberList()) {
					if (member.getEid().equals(adminEid)) {
						eidRelationName = member.getCellNum();
						break;
					}
				}
			}
		}
		return eidRelationName;
	}
	/**
	 * Maps the member uid prefix to an account label: weixin, qq, or otherwise Xiaomi. The Xiaomi
	 * case also stores the member's Xiaomi ID as a side effect, which the lookup handler masks
	 * afterwards.
	 */
	private String getAdminAccount(FamilyData groupData ,String adminEid){
		String eidRelationName = null;
		if((adminEid!=null)&&(!isWatchAdmin())) {
			ArrayList<MemberUserData> memberList =
					groupData.getMemberList();
			if (memberList != null && memberList.size() > 0) {
				for (MemberUserData member : groupData.getMemberList()) {
					if (member.getEid().equals(adminEid)) {
						if (member.getUid().startsWith("weixin"))
							eidRelationName = getString(R.string.weixin);
						else if (member.getUid().startsWith("qq"))
							eidRelationName = getString(R.string.qq);
						else {
							eidRelationName = getString(R.string.xiaomi);
							adminXiaomiId = member.getXiaomiId();
						}
						break;
					}
				}
			}
		}
		return eidRelationName;
	}
	private String getAdminName(FamilyData groupData ,String adminEid){
		String eidRelationName = null;
		if((adminEid!=null)&&(!isWatchAdmin())) {
			ArrayList<MemberUserData> memberList =
					groupData.getMemberList();
			if (memberList != null && memberList.size() > 0) {
				for (MemberUserData member : groupData.getMemberList()) {
					if (member.getEid().equals(adminEid)) {
						eidRelationName = member.getNickname();
						break;
					}
				}
			}
		}
		return eidRelationName;
	}

	/**
	 * Matches exactly 11 digits that start with 1, for example "10000001234", and nothing longer
	 * or shorter.
	 */
	public boolean isMobileNumber(String mobiles) {
		Pattern p = Pattern.compile("^(1)\\d{10}$");
		Matcher m = p.matcher(mobiles);

		return m.matches();
	}
	/**
	 * Central reply handler for every request sent with this activity as callback. It switches on
	 * the reply CID, and most branches set state and texts and then redraw.
	 */
	@Override
	public void doCallBack(JSONObject req, JSONObject rsp) {
		int cid = CloudBridgeUtil.getCloudMsgCID(rsp);
		int rc = CloudBridgeUtil.getCloudMsgRC(rsp);
		int sn = CloudBridgeUtil.getCloudMsgSN(rsp);
		String rslt = null;
		if(rc<0){
			rslt = CloudBridgeUtil.getCloudMsgRN(rsp);
		}
		LogUtil. d( TAG +  "  cid: " +cid);
		switch (cid) {
			// The add-to-group reply, accepted whatever its code. Admins are made group admin, the
			// bound layer is shown and groups are refreshed. The parsed group and its watches are
			// added to the user's lists, with the first watch becoming the focus if none exists,
			// and then saved.
			case 20052:
			{
				if (isWatchAdmin()) {
					reqSetGroupAdmin(getMyApp().getCurUser().getEid(), addGroupGid);
				}
				changeStateBindOK();
				LiveEventBus.get("connect").postOrderly(new ConnectEvent("com.evdevan.xun.action.query.groups"));
				isQueryGroups = true;
				if (addGroupData != null) {
					getMyApp().getCurUser().getFamilyList().add(addGroupData);
					getMyApp().getCurUser().getWatchList().addAll(addGroupData.getWatchlist());
					if (getMyApp().getCurUser().getFocusWatch() == null) {
						getMyApp().setFocusWatch(addGroupData.getWatchlist().get(0));
					}
					getMyApp().saveAllFamilyToDB();
				}
			}
				break;
			// Lookup reply. On rc 1 a watch the user already has becomes a "watch is bound" error.
			// Otherwise the group is parsed, the user is appended as a member, the admin is
			// resolved and the join handshake starts.
			case 70052:
			{
				LogUtil. d( TAG + "  sendQueryEidBySnMsg end: " + rc);
				JSONObject payload = (JSONObject) rsp.get("PL");
				if (rc == 1) {
					if (payload != null) {
						String meid = (String) payload.get("EID");
						curWatchEid = meid;
						if (getMyApp().getCurUser()
								.queryWatchDataByEid(meid) != null) {
							errStr = getString(R.string.watch_is_bind);
							state = 0;
							refereshUIByState();
							return;
						}
						String gid = (String) payload.get("GID");
						curAdminEid = (String) payload.get("AdminEid");
						LogUtil.d( TAG  + "  curAdminEid: "+ curAdminEid );
						// A missing AdminEid means the watch itself is admin, which makes the user
						// the admin in isWatchAdmin.
						if ((curAdminEid == null) || (curAdminEid.length() == 0)) {
							curAdminEid = curWatchEid;
						}
						addGroupGid = gid;
						JSONArray array = (JSONArray) payload.get("Endpoints");
						addGroupData = getMyApp().parseGroupEndpoints(array,
								addGroupGid);
						MemberUserData tempUserDataSelf = new MemberUserData();
						tempUserDataSelf.setEid(getMyApp().getCurUser().getEid());
						tempUserDataSelf.setFamilyId(addGroupGid);
						tempUserDataSelf.setNickname(getMyApp().getCurUser()
								.getNickname());
						tempUserDataSelf.setUid(getMyApp().getCurUser()
								.getUid());
						tempUserDataSelf.setRelation(curWatchEid,getString(R.string.myself));
						// The head picture index is the last entry of relationSels; for example, a
						// list of 12 gives "11".
						tempUserDataSelf.setHeadPath(Integer.valueOf(
								BralalorApp.relationSels.size() - 1).toString());
						addGroupData.getMemberList().add(tempUserDataSelf);
						int count = array.size();
						LogUtil.d( TAG  + "  members.size(): "+ count);
						// A group with one endpoint has only the watch, so the user becomes admin
						// and the join request goes to the watch itself.
						if (count == 1) {
							curAdminEid = curWatchEid;
						}
						addGroupTeids = new String[1];
						addGroupTeids[0] = curAdminEid;
						String mAdminEid;
						// The group's admin EID is the user when they become admin, and otherwise
						// the existing admin. It is saved before the admin details are read.
						if (isWatchAdmin()) {
							mAdminEid = getMyApp().getCurUser().getEid();
						} else {
							mAdminEid = curAdminEid;
						}
						addGroupData.setAdminEId(mAdminEid);
						getMyApp().saveFamilyAdminEid(addGroupData, mAdminEid);
						m102AdminName = getAdminName(addGroupData, curAdminEid);
						m102AdminAccount = getAdminAccount(addGroupData, curAdminEid);
						adminPhone = getAdminPhone(addGroupData, curAdminEid);
						m102AdminRelation = getAdminRelation(addGroupData, curAdminEid,curWatchEid);
						// Masks phone-like names to the last four digits, for example
						// "10000001234" becomes "*******1234". Xiaomi IDs longer than 3 characters
						// keep only their last three, for example "123456" becomes "****456".
						if (m102AdminName != null && isMobileNumber(m102AdminName)) {
							String strWatchName = m102AdminName;
							m102AdminName = "*******" + strWatchName.substring(strWatchName.length() - 4);
						}
						if (adminXiaomiId != null && adminXiaomiId.length() > 3) {
							String xiaomiId = adminXiaomiId;
							adminXiaomiId = "****" + xiaomiId.substring(xiaomiId.length() - 3);
						}
						StringBuilder sb = new StringBuilder();
						sb.append(getText(R.string.send_bind_request));
						if (m102AdminName != null) {
							sb.append("(");
							sb.append(m102AdminAccount);
							sb.append(getString(R.string.name) + "\uff1a");
							sb.append(m102AdminName);
							sb.append(")");
						}
						strSendReq = new String(sb.toString());
						sb.delete(0, sb.length());
						if (m102AdminName != null) {
							sb.append(m102AdminName);
						} else {
							sb.append(getString(R.string.opposite_side));
						}
						sb.append(getText(R.string.admin));
						strWaitAdmin = new String(sb.toString());
						// The join starts the countdown, resend thread and first request; the
						// white-list fetch then runs in parallel.
						doSendReqJoinJobs();
						getPhoneWhiteListByMapget();
					}
				}
				else if (rc == -200 || rc == -201 || rc == -202 || rc == -203) {
					state = 0;
					errStr = getText(R.string.bind_fail_error).toString();
					refereshUIByState();
					ToastUtil3.show(this, getText(R.string.bind_fail_error).toString(), Toast.LENGTH_SHORT);
				} else {
					state = 0;
					errStr = getString(R.string.bindcount_full);
					getMyApp().sdcardLog("查不到手表注册信息"+"  rxmsg:"+rsp.toJSONString() +
							"+++reqmsg:"+ req.toJSONString());
					refereshUIByState();
					ToastUtil3.show(this, errStr, Toast.LENGTH_SHORT);
				}
			}
				break;

			// Group list reply. On success the groups are parsed, the OK button switches to its
			// next-step text, and a refresh event is posted. User data is then reinitialised. On
			// failure the button shows a retry text, and in both cases it is enabled again.
			case 20092:
				if( rc == 1 ){
					JSONArray array = CloudBridgeUtil.getCloudMsgPLArray((JSONObject)rsp);
					getMyApp().parseJSONObjectGroups(array, false);
					getMyApp().setIsNeedInvalidFamilyDialog(false);
					isQueryGroups = true;
					btnOkNext.setText(R.string.start_called);
					ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.refresh.allgroups");
					LiveEventBus.get("connect").postOrderly(event);
					// For admins, defaults are pushed to the new watch according to its device
					// config: the white-list switch for 105 devices, a default sleep entry,
					// operation mode 4 and power saving "1". A missing watch is thrown and logged
					// so the rest still runs.
					if (isWatchAdmin()) {
						try {
							WatchData watchData = getMyApp().getCurUser().queryWatchDataByEid(curWatchEid);
							if (watchData == null) {
								throw new NullPointerException("Watch data is null.");
							}
							if (watchData.isDevice105()) {
								mapsetWhiteNumberOnOff(watchData.getEid(), watchData.getFamilyId());
							}
							if (getMyApp().getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_sleep_list()) {
								mapsetSleepTime(watchData, watchData.getEid(), watchData.getFamilyId());
							}
							if (getMyApp().getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_operation_mode()) {
								mapsetOperationMode(watchData.getEid(), watchData.getFamilyId());
							}
							if (getMyApp().getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).isSwitch_intelligent_powersave_default()) {
								String pwr_saving = "1";
								mapSetMsg(watchData.getEid(), watchData.getFamilyId(), "pwr_saving", pwr_saving);
							}
							AppStoreUtils.getInstance(this).getPackageAndIconTable(getMyApp());
						} catch (Exception e) {
							getMyApp().sdcardLog("Error processing watch data: " + e.getMessage());
							LogUtil.e("Error processing watch data: " + e.getMessage());
						}
					}
					getMyApp().setValue("current_user_reflect_id", getMyApp().getCurUser().getUid());

					getMyApp().initMapType();
					getMyApp().getNetService().initUserData(null);
				} else {
					btnOkNext.setText(R.string.query_groups_failed);
				}
				btnOkNext.setEnabled(true);
				break;
			// Join-watch-group reply: each known negative code maps to its own error text. -160
			// and -171 need admin approval, and success is not handled here but comes later as the
			// pushed join.watch.resp event.
			case 20172:
			{
				LogUtil. d(TAG + " CID_REQ_JOIN_WATCH_GROUP rc: "+ rc);
				if (rc == -121) { //not found watch
					errStr =getString(R.string.no_watch);
					state=0;
					refereshUIByState();
				}
				else if (rc == -181) {// already bound
					errStr = getString(R.string.watch_is_bind);
					state = 0;
					refereshUIByState();
				}else if(rc ==-161){
					JSONObject payload = (JSONObject) rsp.get("PL");
					errStr =getString(R.string.group_is_full);
					state=0;
					refereshUIByState();

				}
				else  if(rc==-160){//group prohibit execute operate
					String sMessage=(String)rsp.get("Msg");
					if(sMessage==null) {
						sMessage=getString(R.string.server_unknown_error);
					}
					errStr =new String( sMessage);
					if(sMessage.contains(getString(R.string.opposite_side))) {
						state=3;
						errStr3 =getString(R.string.revevice_admin_agree_hint_0);
					}
					else {
						state = 0;
						if("SW206".equals(mDeviceType)){
							errStr3=getString(R.string.bind_error_relation_hint_206);
						}
						else {
							errStr3 = getString(R.string.bind_error_relation_hint);
						}
						refereshUIByState();
					}
				}
				else if (rc == -191) {// version too low
					String sMessage = null;
					if (rsp.containsKey( "PL")) {
						JSONObject payload = (JSONObject) rsp.get("PL");
						sMessage = (String)payload.get("msg");
						downloadUrl = (String)payload.get("url");
						btnErrorNext.setText(getString(R.string.download));
					}
					else {
						try {
							JSONObject rnobj = (JSONObject) rsp.get("RN");
							sMessage = (String) rnobj.get("info");
						} catch (Exception ex) {
						}
					}
					if(sMessage==null){
						sMessage=getString(R.string.bind_version_error);
					}
					errStr =sMessage;
					state=0;
					refereshUIByState();

				} else if (rc == -171) {//wait admin join
					JSONObject payload = (JSONObject) rsp.get("PL");
					if(payload!=null) {
						adminTag = (Integer) payload.get("sdt");
						mDeviceType = (String) payload.get("deviceType");
						adminName = (String) payload.get("nick");
						adminPhone = (String) payload.get("phone");
						adminXiaomiId = (String) payload.get("xmacc");
						adminRelation = (String) payload.get("cw");
						String acct=(String) payload.get("acct");
						if((acct!=null)&&(acct.length()>0)){
							if(acct.equals("weixin")){
								adminAccount = getString(R.string.weixin_account);
							}
							else if(acct.equals("qq")||acct.equals("QQ")){
								adminAccount = getString(R.string.qq_account);
							}
							else if(acct.equals("alipay")||acct.equals("zfb")){
									adminAccount = getString(R.string.zfb);
							}
							else if(acct.equals("apple")){
									adminAccount = getString(R.string.apple);
							}
							else if(acct.equals("xiaomi")){
								adminAccount = getString(R.string.xiaomi_account);
							}
							else{
								adminAccount = getString(R.string.xiaomi_global);
							}
						}
						if(isWatchAdmin()){
							// A screen already in error keeps its message.
							if(state==0) {
								return;
							}
							getMyApp().getBindRequsetSN().put("" + (Integer) rsp.get("SN"),""+adminTag);
							refereshUIByState(true);
						}
						else {
							if (watchEid == null || watchEid.equals("")) {
								StringBuilder sb = new StringBuilder();
								sb.append(getText(R.string.send_bind_request));
								if(adminName!=null) {
									sb.append("(");
									sb.append(adminAccount);
									sb.append(adminName);  sb.append(")");
								}
								strSendReq = new String(sb.toString());
								sb.delete(0, sb.length());
								if(adminName!=null) {
									sb.append(adminName);
								}
								else{
									sb.append(getString(R.string.opposite_side));
								}
								sb.append(getText(R.string.admin));
								strWaitAdmin = new String(sb.toString());
								mSendAdminOK=getString(R.string.send_admin_ok_title,
										((adminName != null) ?
												(adminRelation+"(" + adminAccount + adminName + ")")
												:""));
								tvSendAdminOK.setText(mSendAdminOK);
								refreshSendAdminOK();
								state = 3;//for wait admin pass
								return;
							}
							else {
								StringBuilder sb = new StringBuilder();
								sb.append(getText(R.string.send_bind_request));
								if(adminName!=null) {
									sb.append("(");
									sb.append(adminAccount);
									sb.append(adminName);  sb.append(")");
								}
								strSendReq = new String(sb.toString());
								sb.delete(0, sb.length());
								if(adminName!=null) {
									sb.append(adminName);
								}
								else{
									sb.append(getString(R.string.opposite_side));
								}
								sb.append(getText(R.string.admin));
								strWaitAdmin = new String(sb.toString());

								mSendAdminOK=getString(R.string.send_admin_ok_title_old,
										((adminName != null) ?
												(adminRelation+"(" + adminAccount + adminName + ")")
												:""));
								tvSendAdminOK.setText(mSendAdminOK);
								refreshSendAdminOK();
								state = 3;//for wait admin pass
								return;
							}
						}
					}
				} else if (rc == -200 || rc == -201 || rc == -202 || rc == -203) {
					state = 0;
					errStr =getText(R.string.bind_fail_error).toString();
					refereshUIByState();
				} else if (rc == -12) {//send too frequently
						errStr =getText(R.string.send_too_frequently).toString();
						state=0;
						refereshUIByState();

				} else if (rc == -151) {//bind maxcount is full
						errStr =getString(R.string.bindcount_full);
						state=0;
						refereshUIByState();

				}
			}
				break;
			// Reply to an end-to-end join request. With RC present it reports delivery: 1 and -12
			// are ignored, -200 resends while waiting, 0 and -160 describe an absent admin, and
			// others fail the join. Without RC it carries the admin's answer under sub_action.
			case 30012:
			{
				JSONObject payload = (JSONObject) rsp.get("PL");
				if(rsp.containsKey("RC")){
					if(rc == 1 || rc==-12){
						break;
					}
					else if(rc == 0 ){
						// For code 0 only non-admins get an error. For admins the countdown keeps
						// running.
						Boolean isOffLine = rsp.containsKey("Offline");
						if (!isWatchAdmin()) {
							state = 0;
							StringBuilder sb = new StringBuilder();
							sb.append(getString(R.string.action_relation_edit1));
							if(m102AdminRelation!=null){sb.append(m102AdminRelation);}
							sb.append( getString(R.string.mine1_bind_failed));
							if(m102AdminName!=null) {
								sb.append(m102AdminAccount);
								sb.append("(");
								sb.append(getString(R.string.name)+":");
								sb.append(m102AdminName);
								sb.append(")");
							}
							sb.append(getString(R.string.mine1_is_absence));
							errStr = new String(sb.toString());
							if (m102AdminName != null) {
								sb.delete(0, sb.length());
								sb.append( getString(R.string.mine1_replease_other));
								sb.append(m102AdminName);
								errStr3 = new String(sb.toString());
							}
							ToastUtil3.show(this, errStr, Toast.LENGTH_SHORT);
							refereshUIByState();
						}
					} else if(rc == -200){//rc timeout
						if(state==1) {
							if (reqMaxCount > 0) {
								sendreqJOin();
							}
						}
					}
					else if(rc == -160){//group prohibit execute operate
						if(isWatchAdmin()) {
							state=0;
							StringBuilder sb = new StringBuilder();
							sb.append(getString(R.string.mine_watch_bind_desc1));
							errStr =new String( sb.toString());
							sb.delete(0, sb.length());
							sb.append(getText(R.string.old_admin_replace_dialog_content));
							errStr3 =new String( sb.toString());
						}
						else{
							state=0;
							StringBuilder sb = new StringBuilder();
							sb.append(getString(R.string.action_relation_edit1));
							if(m102AdminRelation!=null){sb.append(m102AdminRelation);}
							sb.append( getString(R.string.mine1_bind_failed));
							if(m102AdminName!=null) {
								sb.append(m102AdminAccount);
								sb.append("(");
								sb.append(getString(R.string.name)+"\uff1a");
								sb.append(m102AdminName);
								sb.append(")");
							}
							sb.append(getString(R.string.mine1_is_absence));
							errStr = new String(sb.toString());
							if (m102AdminName != null) {
								sb.delete(0, sb.length());
								sb.append( getString(R.string.mine1_replease_other));
								sb.append(m102AdminName);
								errStr3 = new String(sb.toString());
							}
						}
						state=0;
						refereshUIByState();
						stopReSendThread();
					}
					else {
						errStr = getString(R.string.join_group_failed);
						state=0;
						refereshUIByState();
						stopReSendThread();
					}
					break;
				}
				// An admin's answer: sub_action 200 holds the join decision in its own RC (1
				// accept, 0 refuse, 7777 card in use). Sub_action 240 is the receipt, which ends
				// the resends.
				String seid =(String) rsp.get("SEID");
				int sub_action=(Integer)payload.get("sub_action");
				if (sub_action== 200){
					int rcJoin = CloudBridgeUtil.getCloudMsgRC(payload);
					if(rcJoin== 1){
						if(state==1) {
							String gid = (String) payload.get("GID");
							MyMsgData data = new MyMsgData();
							data.setCallback(this);
							LogUtil. d(TAG + "  join group rsp,gid: "+ gid);
							sendAddToGroupMsgWithNotice(getMyApp().getCurUser()
									.getNickname());
						}
					}
					else if(rcJoin==0){
						if (state==1){
							StringBuffer sb = new StringBuffer();
							sb.append(getString(R.string.opposite_side));
							if(m102AdminName!=null) {
								sb.append("(");
								sb.append(m102AdminAccount);
								sb.append(getString(R.string.name)+"\uff1a");	sb.append(m102AdminName);  sb.append(")");
							}
							sb.append( getText(R.string.group_operate_prohibited));
							errStr =new String( sb.toString());
							state=0;
							refereshUIByState();
						}
					}
					else if(rcJoin==7777){
						if (state==1){
							StringBuffer sb = new StringBuffer();
							sb.append(getString(R.string.opposite_side));
							if(m102AdminName!=null) {
								sb.append("(");
								sb.append(m102AdminName );  sb.append(")");
							}
							sb.append( getString(R.string.who_use_the_card));
							strSendReq=new String(sb.toString());
							refereshUIByState();
						}
					}
					stopReSendThread();
				}
				else if(sub_action==240){
				//请求入群收到确认，停止重发
					stopReSendThread();
				}
			}
				break;
			// Migration reply: success reloads groups, posts a new-watch event and opens
			// first-time setup with the old watch EID. Any failure shows a reset error. The screen
			// closes either way.
			case 60042:
				if (rc == 1) {
					queryGroups();
					ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.bind.NEW.watch");
					LiveEventBus.get("connect").postOrderly(event);

					if (curWatchEid != null) {
						Intent intent = new Intent(XunBindResultActivity.this, XunWatchFirstSetActivity.class);
						intent.putExtra("EID", curWatchEid);
						intent.putExtra("copy_watch", watchEid);
						startActivity(intent);
					} else {
						Toast.makeText(this, getString(R.string.reset_error), Toast.LENGTH_SHORT).show();
					}

					finish();
				}else {
					Toast.makeText(this, getString(R.string.reset_error), Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			// Contact-list reply from sendGetAllContactReq: it is stored under the watch EID plus
			// "device_contact", and the white list is marked as fetched.
			case 70142:
				if (rc == 1) {
					JSONObject obj = (JSONObject) rsp.get("PL");
					JSONArray array = (JSONArray) obj.get("sync_array");

					ArrayList mcontactList = CloudBridgeUtil.parseContactListFromJsonStr(array.toString());

					getMyApp().setValue(curWatchEid + "device_contact", CloudBridgeUtil.genContactListJsonStr(mcontactList));
					getMyApp().setBindWhiteListGetOk(true);
				}
				break;
			// White-list fetch reply. The list is stored under the first watch of addGroupData.
			// Any operation_mode_value forces mode 4 locally and in storage, whatever the value.
			case 60022:
			{
				 String contactStr;
				 String operationModeStr;
				 int rc_60022 = CloudBridgeUtil.getCloudMsgRC(rsp);
				 int sn_60022 = CloudBridgeUtil.getCloudMsgSN(req);
				 if (rc_60022 == 1) {
					 JSONObject pl_60022 = (JSONObject) rsp.get("PL");
					 contactStr = (String) pl_60022.get("phone_white_list");
					 if (contactStr!=null && contactStr.length()>0) {
						 ArrayList mcontactList = CloudBridgeUtil.parseContactListFromJsonStr(contactStr);
						 getMyApp().setValue(addGroupData.getWatchlist().get(0).getEid() + "device_contact", CloudBridgeUtil.genContactListJsonStr(mcontactList));
						 getMyApp().setBindWhiteListGetOk(true);
					 }
					 operationModeStr = (String) pl_60022.get("operation_mode_value");
					 if (operationModeStr!=null && operationModeStr.length()>0){
						 addGroupData.getWatchlist().get(0).setOperationMode(4);
						 getMyApp().setValue(addGroupData.getWatchlist().get(0).getEid() + "operation_mode_value", 4);
					 }
				 }
			}
				break;
			// Map-set reply. The key that was set is read from the request, not the reply, and its
			// value is then mirrored into local storage for curWatchEid.
			case 60032:
			{
				if(rc == 1){
					JSONObject pl = (JSONObject) req.get("PL");
					if(pl.containsKey("white_list_on")){
						String eid = curWatchEid;
						getMyApp().setValue(eid + "watch_white_list", "0");
					}else if(pl.containsKey("SleepList")){
						JSONArray mJArray = new JSONArray();
						JSONObject sleep = (JSONObject)JSONValue.parse((String)pl.get("SleepList"));
						mJArray.add(sleep);
						String eid = curWatchEid;
						getMyApp().setValue(eid + AppConfig3.SLEEP_LIST_KEY, mJArray.toJSONString());
					}
					else if(pl.containsKey("pwr_saving")){
						String powersavingState  = (String)pl.get("pwr_saving");
						if( powersavingState != null && powersavingState.length() > 0 ){
							WatchData watchData = getMyApp().getCurUser().queryWatchDataByEid(curWatchEid);
							getMyApp().setValue(watchData.getEid() + "intelligent_powersaving", powersavingState);
						}
					}
				}

				break;
			}
			default:
				break;
		}
	}

	/**
	 * Order matters: the countdown starts, then the worker, which sleeps 10 s first. The budget is
	 * then set to 3, and the immediate send leaves 2 for the worker at 10 s and 20 s.
	 */
	private void doSendReqJoinJobs(){
		refereshUIByState(true);
		startReSendThread();
		reqMaxCount =3;
		sendreqJOin();
	}

	/**
	 * Fetches phone_white_list for the first watch of the parsed group, so addGroupData must
	 * already be set. The 60022 reply stores it.
	 */
	private void getPhoneWhiteListByMapget() {
		MyMsgData data = new MyMsgData();
		data.setCallback(this);
		JSONObject json = new JSONObject();
		json.put("EID", addGroupData.getWatchlist().get(0).getEid());
		json.put("Key", "phone_white_list");
		data.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(
				60021, TimeUtil.generateMsgSN(), myApp.getToken(), json));
		if (myApp.getNetService() != null) {
			myApp.getNetService().sendReqMsg(data);
		}
	}

	/**
	 * Thin wrappers over the network service's map-set call. The reply comes back as 60032, and
	 * nothing is sent while the service is missing.
	 */
	private void mapSetMsg(String neweid,String newFamilyId,String vaFirst,String vaScond) {
		if( getMyApp().getNetService() != null ){
			getMyApp().getNetService().sendMapSetMsg(
					neweid,newFamilyId,vaFirst,vaScond,this);
		}
	}
	/**
	 * Writes "0" to white_list_on for the device.
	 */
	private void mapsetWhiteNumberOnOff(String deviceEid,String familyId) {
		if( getMyApp().getNetService() != null ){
			getMyApp().getNetService().sendMapSetMsg(
					deviceEid,familyId,"white_list_on","0",this);
		}
	}

	/**
	 * Writes operation_mode_value "4" for the device.
	 */
	private void mapsetOperationMode(String deviceEid,String familyId) {
		if( getMyApp().getNetService() != null ){
			getMyApp().getNetService().sendMapSetMsg(
					deviceEid,familyId,"operation_mode_value", Integer.toString(4),this);
		}
	}

	/**
	 * Sends one SleepList entry with the fixed values "21","00","07","00","1" and a local
	 * timestamp. The sixth field is "1" when the device config enables switch_sleep_power_off and
	 * "0" otherwise.
	 */
	private void mapsetSleepTime(WatchData watchData,String deviceEid, String familyId) {
        if(getMyApp().getNetService()!=null){
				SleepTime sendSleepTime;
				if (getMyApp().getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_sleep_power_off()){
					sendSleepTime = new SleepTime("21","00","07","00","1","1", TimeUtil.getTimeStampLocal());
				}else{
					sendSleepTime = new SleepTime("21","00","07","00","1","0", TimeUtil.getTimeStampLocal());
				}
				JSONObject sendJson = new JSONObject();
				sendJson = SleepTime.toJsonObjectFromSleepTimeBean(sendJson, sendSleepTime);
				getMyApp().getNetService().sendMapSetMsg(deviceEid,familyId,"SleepList",
						sendJson.toString(),this);
		}
	}

	/**
	 * Requests all contacts of curWatchEid and returns the serial used. The 70142 reply stores
	 * them.
	 */
	private int sendGetAllContactReq() {
		MyMsgData data = new MyMsgData();
		data.setCallback(this);
		JSONObject contentJson = new JSONObject();
		contentJson.put("EID", curWatchEid);
		int sn = TimeUtil.generateMsgSN();
		data.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(
				70141, sn, myApp.getToken(), contentJson));
		if (myApp.getNetService() != null) {
			myApp.getNetService().sendReqMsg(data);
		}
		return sn;
	}

	/**
	 * Asks to make adminEid the admin of group gid and returns the serial. It is called after the
	 * add-to-group reply when the user is admin.
	 */
	private int reqSetGroupAdmin(String adminEid,String gid) {
		LogUtil.d(TAG + "  reqSetGroupAdmin begin");
		MyMsgData data = new MyMsgData();
		data.setCallback(this);
		JSONObject json =new JSONObject();
		json.put("GID",gid);
		json.put("AdminEid",adminEid);
		int sn=TimeUtil.generateMsgSN();
		data.setReqMsg( CloudBridgeUtil.obtainCloudMsgContent(
				20031,sn,getMyApp().getToken(),json));
		if ( getMyApp().getNetService() != null ){
			getMyApp().getNetService().sendReqMsg(data);
		}
		return sn;
	}
}
