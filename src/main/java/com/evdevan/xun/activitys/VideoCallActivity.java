/*
 * Runs a one-to-one video call between the phone and a watch, either placed from the app (callType
 * 0) or received from the watch (callType 1). Every state change is posted as a numbered message
 * to CallHandler on the main looper. An outgoing call asks the cloud for a channel, starts RTC
 * once doCallBack gets the reply, and resends the 116 call command every two seconds until the
 * watch's first video frame connects the call. An incoming call takes its channel from the intent
 * and connects when the answer button is pressed. myApp.callState is the shared state (1 ringing,
 * 2 connected, 0 ended); most failures funnel into message 10.
 */
package com.evdevan.xun.activitys;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.WatchLocationPresenter2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.R;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.NetService;
import com.evdevan.xun.services.VoiceFloatingService;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MyMediaPlayerUtil;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.utils.VibratorUtil;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

import java.lang.ref.WeakReference;
import java.util.Random;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Implements CloudCallback so that cloud replies to this activity's requests arrive in doCallBack.
 */
public class VideoCallActivity extends NormalActivity2 implements View.OnClickListener,CloudCallback {
	/**
	 * Shared across calls; sendCallRequest draws the local uid from it.
	 */
	private final static Random random = new Random();
	/**
	 * Created in initData on the main looper. Message codes: 0 request channel, 1 start RTC, 2
	 * joined, 3 resend call, 4 first remote frame, 5 connect, 6 local hang-up, 7 remote hang-up, 8
	 * one-second tick, 10 failure, 11 answer timeout.
	 */
	private CallHandler callHandler;
	/**
	 * Null until startRtc succeeds and again after onDestroy, which is why several paths check it
	 * before use.
	 */
	private RtcEngine rtcEngine;
	
	private ImageView avatarView;
	private TextView nameText;
	private FrameLayout localVideoContainer;
	private FrameLayout remoteVideoContainer;
	private LinearLayout muteButton;
	private LinearLayout switchCameraButton;
	private LinearLayout hangupButton;
	private LinearLayout answerButton;
	private RelativeLayout callingLayout;
	private View connectingView;
	private TextView durationText;
	private ImageView speakerButton;
	private WatchData watchData;
	/**
	 * For outgoing calls appId and the tokens come from the 70312 reply. For incoming calls they
	 * come from the intent extras.
	 */
	private String appId;
	private String token;
	private String tokenOther;
	private String channelName;
	/**
	 * Local uid used both for joinChannel and for the local canvas.
	 */
	private int remoteUid;
	/**
	 * First set from the 70312 reply and sent to the watch as uidOther. It is then overwritten by
	 * onFirstRemoteVideoDecoded with the uid whose video actually arrived.
	 */
	private int remoteUidOther;
	private int callType = 0;// 0：主动呼叫。1:被动呼叫
	/**
	 * Ring budget in seconds. Each resend subtracts 2, and the value 30 also decides whether
	 * sendCallCommand passes a response callback.
	 */
	private int ringCountdown = 30;
	/**
	 * Seconds since the call connected; message 8 advances it.
	 */
	private int callDuration = 0;
	private NetService netService;
	private View rootView;
	/**
	 * Identifies this call in the 116 and 117 commands. While it is registered with myApp,
	 * doCallBack accepts replies for it.
	 */
	private int callSN;// SN
	/**
	 * Set once leaveChannel has been called, so later leaveRtcChannel calls do nothing.
	 */
	boolean hangupSent = false;// 是否已离开频道
	/**
	 * Set by startCall. It gates startFloatingService and the foreground start in
	 * onServiceConnected and onResume.
	 */
	private boolean callStarted = false;// 通话流程是否已开始
	private AudioManager audioManager;
	private VoiceFloatingService voiceFloatingService;
	private ServiceConnection voiceServiceConnection;
	/**
	 * Created only when the call connects (message 5), so location events that arrive earlier are
	 * dropped.
	 */
	private WatchLocationPresenter2 watchLocationHelper;
	/**
	 * 扬声器切换中标志，切换过程中忽略重复点击
	 */
	private boolean switchingSpeaker = false;
	
	/**
	 * Each callback forwards its outcome to callHandler instead of touching state or views
	 * directly, so the work runs on the main looper.
	 */
	private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

		@Override
		public void onConnectionLost() {
			LogUtil.i("VideoCallActivity onConnectionLost");
			myApp.sdcardLog("VideoCallActivity onConnectionLost");
			Message msg = Message.obtain();
			msg.what = 10;
			msg.obj = getString(2131891345);
			callHandler.removeMessages(10);
			// The failure path is queued to the handler so it runs on the main thread rather than
			// on the thread that delivers this callback. removeMessages first drops any failure
			// already queued so it does not run again.
			callHandler.sendMessage(msg);
		}

		@Override
		public void onError(int err) {
			LogUtil.i("VideoCallActivity onError error=" + err);
			myApp.sdcardLog("VideoCallActivity onError error=" + err);
			Message msg = Message.obtain();
			msg.what = 10;
			msg.obj = getString(2131891334);
			callHandler.removeMessages(10);
			callHandler.sendMessage(msg);
		}

		@Override
		public void onFirstRemoteVideoDecoded(int uid, int w, int h, int elapsed) {
			LogUtil.i("VideoCallActivity onFirstRemoteVideoDecoded uid=" + uid + " elapsed=" + elapsed);
			myApp.sdcardLog("VideoCallActivity onFirstRemoteVideoDecoded uid=" + uid + " elapsed=" + elapsed);
			// Stored before message 4 is posted because case 4 reads this field.
			remoteUidOther = uid;
			// Removing first collapses repeated first-frame events into a single pending message
			// 4.
			callHandler.removeMessages(4);
			callHandler.sendEmptyMessage(4);
		}

		@Override
		public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
			super.onJoinChannelSuccess(channel, uid, elapsed);
			LogUtil.i("VideoCallActivity onJoinChannelSuccess channel=" + channel + " uid=" + uid + " elapsed=" + elapsed);
			myApp.sdcardLog("VideoCallActivity onJoinChannelSuccess channel=" + channel + " uid=" + uid + " elapsed=" + elapsed);
			// Message 2 starts the outgoing ring loop; an incoming call does nothing there.
			callHandler.sendEmptyMessage(2);
		}

		@Override
		public void onLeaveChannel(RtcStats stats) {
			LogUtil.i("VideoCallActivity onLeaveChannel totalDuration=" + stats.totalDuration);
			myApp.sdcardLog("VideoCallActivity onLeaveChannel totalDuration=" + stats.totalDuration);
		}

		@Override
		public void onUserJoined(int uid, int elapsed) {
			super.onUserJoined(uid, elapsed);
			LogUtil.i("VideoCallActivity onUserJoined uid=" + uid + " elapsed=" + elapsed);
			myApp.sdcardLog("VideoCallActivity onUserJoined uid=" + uid + " elapsed=" + elapsed);
		}

		@Override
		public void onUserMuteAudio(int uid, boolean muted) {
			LogUtil.i("VideoCallActivity onUserMuteAudio uid=" + uid + " muted=" + muted);
			myApp.sdcardLog("VideoCallActivity onUserMuteAudio uid=" + uid + " muted=" + muted);
		}

		@Override
		public void onUserMuteVideo(int uid, boolean muted) {
			LogUtil.i("VideoCallActivity onUserMuteVideo uid=" + uid + " muted=" + muted);
			myApp.sdcardLog("VideoCallActivity onUserMuteVideo uid=" + uid + " muted=" + muted);
		}

		@Override
		public void onUserOffline(int uid, int reason) {
			LogUtil.i("VideoCallActivity onUserOffline uid=" + uid + " reason=" + reason);
			myApp.sdcardLog("VideoCallActivity onUserOffline uid=" + uid + " reason=" + reason);
			// A remote leave counts as a hang-up only once connected; while ringing it is only
			// logged.
			if(myApp.callState == 2){
				callHandler.removeMessages(7);
				callHandler.sendEmptyMessage(7);
			}
		}
	};
	
	/**
	 * Dispatches the call state machine. ma is the activity taken from the weak reference; every
	 * other member is reached through the enclosing instance.
	 */
	private class CallHandler extends Handler {
		WeakReference<VideoCallActivity> activityRef;
		CallHandler(VideoCallActivity activity, Looper looper) {
			super(looper);
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			VideoCallActivity ma = activityRef.get();
			switch(msg.what){
				case 0:
					// 主动呼叫：请求通话频道
					sendCallRequest();
					break;
				case 1:
					// 已获取通话参数，启动RTC
					startRtc();
					break;
				case 2:
					// 加入频道成功后，主动呼叫时向手表发送呼叫命令，并每2秒重发
					if(callType == 0) {
						// Resetting to 30 makes this first sendCallCommand pass this activity as
						// the response callback.
						ringCountdown = 30;
						// Each successful join gets a fresh SN, which is registered so doCallBack
						// will accept its replies.
						callSN = TimeUtil.generateMsgSN();
						myApp.addVideoCallSN(callSN);
						sendCallCommand();
						callHandler.sendEmptyMessageDelayed(3,2000);
					}
					break;
				case 3:
					// 未接通时继续重发呼叫命令
					if (ringCountdown >= 0 && myApp.callState == 1) {
						sendCallCommand();
						ringCountdown -= 2;
						callHandler.sendEmptyMessageDelayed(3, 2000);
					}
					break;
				case 4:
					// 收到对端首帧视频后显示远端画面
					setupRemoteView(remoteUidOther);
					// For an outgoing call the watch's first frame means it answered, and the
					// state check keeps message 5 from running twice. For an incoming call only
					// the answer timeout is cancelled, because message 5 already came from the
					// answer button.
					if(callType == 0) {
						if(myApp.callState != 2) {
							removeMessages(5);
							sendEmptyMessage(5);
						}
					}else if(callType == 1) {
						removeMessages(11);
					}
					break;
				case 5:
					// 接通：开始计时，打开音视频并显示通话界面
					myApp.callState = 2;
					callDuration = 0;
					updateDurationText();
					callHandler.sendEmptyMessageDelayed(8, 1000);// 通话时长从此时开始计时
					MyMediaPlayerUtil.getInstance().stopMediaPlayer(myApp);
					VibratorUtil.cancelVibrate(ma);
					if(null != rtcEngine) {
						rtcEngine.enableAudio();
						rtcEngine.enableVideo();
						rtcEngine.muteLocalVideoStream(false);
					}
					MyMediaPlayerUtil.getInstance().requestAudioFocus(myApp);
					// Chooses earpiece or speaker only after audio has been enabled above.
					refreshSpeakerRoute();
					updateUiForState(2);
					showWatchLocation();
					break;
				case 6:
					// 本地挂断
					MyMediaPlayerUtil.getInstance().stopMediaPlayer(myApp);
					VibratorUtil.cancelVibrate(ma);
					// The watch gets 117 before the channel is left; finish then lets onDestroy
					// release the engine and services.
					myApp.callState = 0;
					ToastUtil.show(ma,ma.getString(2131891332));
					sendHangupCommand();
					leaveRtcChannel();
					finish();
					break;
				case 7:
					// 对方挂断
					MyMediaPlayerUtil.getInstance().stopMediaPlayer(myApp);
					VibratorUtil.cancelVibrate(ma);
					// After the state is reset to 0, a repeated message 7 finishes without a
					// toast.
					if (myApp.callState == 1 ||
							myApp.callState == 2) {
						ToastUtil.show(ma, ma.getString(2131891333));
					}
					myApp.callState = 0;

					leaveRtcChannel();
					
					finish();
					break;
				case 8:
					callDuration++;
					updateDurationText();
					callHandler.sendEmptyMessageDelayed(8, 1000);
					break;
				case 10:
					// Shared failure path. The toast shows, the channel is left, 117 is sent, and
					// the screen stays four seconds before finishing. onDestroy removes a pending
					// finish if the activity goes away first.
					myApp.callState = 0;
					ToastUtil.show(ma, (String) msg.obj);
					if(null != rtcEngine) {
						leaveRtcChannel();
					}
					sendHangupCommand();
					callHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							finish();
						}
					}, 4000);
					break;
				case 11:
					// 接听超时
					Message msg_11 = Message.obtain();
					msg_11.what = 10;
					msg_11.obj = getString(2131891332);
					removeMessages(10);
					handleMessage(msg_11);
					break;
			}
		}
	}

	/**
	 * True when PermissionUtils decides the overlay-permission screen must be shown first. The
	 * flow then resumes through the alert-window cancel event handled in handleConnectEvent.
	 */
	private boolean needGotoAlterwindowActitity() {
		if (PermissionUtils.needGotoAlertWindowActivity(this, this.myApp, false)) {
			return true;
		}
		return false;
	}

	Dialog permissionDialog;

	/**
	 * Shows an explanation dialog built from string resources for whichever of microphone and
	 * camera are missing, and requests them with code 17. onRequestPermissionsResult continues
	 * from there. The call starts here only when both are already granted.
	 */
	private void checkPermissionsAndStart() {
		boolean hasMicPermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
		boolean hasCameraPermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

		if (!hasMicPermission && !hasCameraPermission) {
			// 同时没有麦克风和摄像头权限
			String message = getString(2131886580,
					getString(2131890018),
					getString(2131891326));
			message += getString(2131889991,
					getString(2131889889));
			permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(this,message);
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA},
					17);
		} else if (!hasMicPermission) {
			// 没有麦克风权限
			String message = getString(2131886580,
					getString(2131890015),
					getString(2131891326));

			message += getString(2131889986,
					getString(2131889889));
			permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(this,message);
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.RECORD_AUDIO},
					17);

		} else if (!hasCameraPermission) {
			// 没有摄像头权限
			String message = getString(2131886580,
					getString(2131890016),
					getString(2131891326));

			message += getString(2131889990,
					getString(2131889889));
			permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(this,message);
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA},
					17);
		} else {
			// 所有权限都已授予，开始呼叫
			startCall();
		}
	}

	private void startCall() {
		callStarted = true;
		// On the first call the service may not be bound yet; onServiceConnected repeats this
		// start when callStarted is set.
		startFloatingService();
		if (voiceFloatingService != null) {
			voiceFloatingService.startForegroundIfNeeded();
		}
		// 检查网络类型
		switch (ToolUtils.getConnectionType(this)) {
			// Connection type -1 fails immediately. handleMessage runs the failure synchronously
			// rather than queuing it.
			case -1: {
				Message msg = Message.obtain();
				msg.what = 10;
				msg.obj=getString(2131889324);
				callHandler.removeMessages(10);
				callHandler.handleMessage(msg);
				break;
			}
			// Type 1 proceeds just like the default branch and also shows a toast.
			case 1:
				handleCallFailure();
				break;
			default:
				if (callType == 0) {
					callHandler.removeMessages(0);
					callHandler.sendEmptyMessage(0);
				} else if (callType == 1) {
					callHandler.removeMessages(1);
					callHandler.sendEmptyMessage(1);
				}
				break;
		}
	}


	private void requestAlertWindowThenPermissions() {
		// Only outgoing calls check the overlay permission; incoming calls go straight to
		// microphone and camera.
		boolean isRequestAlterWindow = callType == 0 && needGotoAlterwindowActitity();
		if (!isRequestAlterWindow) {
			checkPermissionsAndStart();
		}
	}

	private void refreshSpeakerRoute() {
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		LogUtil.i("VideoCallActivity mAudioManager.isWiredHeadsetOn()=" + audioManager.isWiredHeadsetOn() + " mAudioManager.isBluetoothA2dpOn()=" + audioManager.isBluetoothA2dpOn() + " mAudioManager.isBluetoothScoOn()=" + audioManager.isBluetoothScoOn());
		// Any wired, A2DP or SCO headset turns the speakerphone off. Otherwise the speaker is
		// used. The icon changes only when the engine exists.
		if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn() || audioManager.isBluetoothScoOn()) {
			if(null != rtcEngine) {
				rtcEngine.setEnableSpeakerphone(false);
				speakerButton.setImageResource(2131232953);
			}
		} else {
			if(null != rtcEngine) {
				rtcEngine.setEnableSpeakerphone(true);
				speakerButton.setImageResource(2131232954);
			}
		}
	}

	/** 构建视频编码配置 */
	private VideoEncoderConfiguration buildEncoderConfiguration(int w, int h, int fps, int bitrate) {
		VideoEncoderConfiguration.VideoDimensions dimension = new VideoEncoderConfiguration.VideoDimensions(w, h);
		VideoEncoderConfiguration.FRAME_RATE frameRate = toFrameRate(fps);

		return new VideoEncoderConfiguration(dimension, frameRate, bitrate, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
	}

	/**
	 * Only 15, 24, 30 and 60 have their own constants. Any other value, for example 25, gives 10
	 * fps.
	 */
	private VideoEncoderConfiguration.FRAME_RATE toFrameRate(int fps) {
		switch (fps) {
			case 15:
				return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
			case 24:
				return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
			case 30:
				return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
			case 60:
				return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_60;
		}
		return VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
	}

	/**
	 * Passed as the optional-info argument of joinChannel.
	 */
	private String clientName = "Evdevan Android";
	private void sendCallRequest(){
		// For watches matching isDevice710 but not isDevice730, and not controlled by version
		// "T32", the channel is the user's EID alone. All others append the local day timestamp.
		if (watchData.isDevice710() && !watchData.isDevice730()
				&& !myApp.isControledByVersion(watchData, false, "T32")) {
			channelName = myApp.getCurUser().getEid();
		} else {
			channelName = myApp.getCurUser().getEid() + TimeUtil.getDayTimeStampLocal();
		}
		// nextInt(9) + 1 yields a uid from 1 to 9.
		remoteUid = random.nextInt(9) + 1;
    	
    	MyMsgData msgData = new MyMsgData();
    	msgData.setCallback(this);
    	JSONObject json = new JSONObject();
    	int sn = TimeUtil.generateMsgSN();
    	json.put("uid", remoteUid);
    	json.put("channelName", channelName);
    	// Request 70311 carries the uid and channel. Its reply is handled in doCallBack under CID
    	// 70312, which posts message 1.
    	msgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(70311, sn, myApp.getToken(), json));
    	// With no net service nothing is sent and no failure is raised, so the screen keeps
    	// ringing.
    	if (myApp.getNetService() != null) {
    		myApp.getNetService().sendNetMsg(msgData);
    	}
	}
	
	private void startRtc(){
		try {
			rtcEngine = RtcEngine.create(VideoCallActivity.this, appId, rtcEventHandler);
			// Joins as a broadcaster in a live-broadcast channel so that both sides publish.
			rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
			rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
			rtcEngine.setVideoEncoderConfiguration(buildEncoderConfiguration(240,240,10,120));
			rtcEngine.setAudioProfile(0, 5);
			rtcEngine.setParameters("{\"che.audio.specify.codec\":\"G722\"}");
			SurfaceView localSurfaceView = new SurfaceView(getBaseContext());
			// Keeps the local preview drawn above the remote surface that is added later.
			localSurfaceView.setZOrderMediaOverlay(true);
			localVideoContainer.addView(localSurfaceView);
			rtcEngine.setupLocalVideo(new VideoCanvas(localSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, remoteUid));
			// Audio stays off until message 5 enables it.
			rtcEngine.disableAudio();// 接通前先禁用音频
			// Only outgoing calls turn video on here. Incoming calls enable it in message 5, after
			// the answer.
			if(callType == 0){
				rtcEngine.enableVideo();
			}
			rtcEngine.muteLocalVideoStream(true);// 接通前先不发送本地视频流
			// Success comes back through onJoinChannelSuccess as message 2. An exception from any
			// step above runs failure message 10 synchronously.
			rtcEngine.joinChannel(token, channelName, clientName, remoteUid);
		} catch (Exception e) {
			LogUtil.e("VideoCallActivity" + e.toString());
			Message msg = Message.obtain();
			msg.what = 10;
			msg.obj=getString(2131891343);
			callHandler.removeMessages(10);
			callHandler.handleMessage(msg);
		}
	}
	
	/**绑定service*/
	private void bindService() {
		Intent intent = new Intent(this, VoiceFloatingService.class);
		voiceServiceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				VoiceFloatingService.ServiceBinder binder = (VoiceFloatingService.ServiceBinder) service;
				voiceFloatingService = binder.getService();
				voiceFloatingService.setTargetActivity(VideoCallActivity.class);
				if (callStarted) {
					startFloatingService();
					voiceFloatingService.startForegroundIfNeeded();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				voiceFloatingService = null;
			}
		};
		bindService(intent, voiceServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * Outgoing calls play call_out.wav; incoming calls play call_in.wav and also vibrate. If the
	 * asset cannot be opened, the error is only printed and the call continues silently. Messages
	 * 5, 6 and 7 and onDestroy stop the player.
	 */
	private void playRingtone(){
		// 播放铃声前先停止其他音频
		MyMediaPlayerUtil.getInstance().stopMediaPlayer(myApp);
		MyMediaPlayerUtil.getInstance().requestAudioFocus(myApp);
		try {
			String filename = callType == 0? "music/call_out.wav":"music/call_in.wav";
			AssetFileDescriptor afd = getAssets().openFd(filename);
			if (callType == 1) {
				VibratorUtil.startVibrate(this);
			}
			MyMediaPlayerUtil.getInstance().starAssetMediaPlayer(afd, myApp, 5);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * leaveChannel runs at most once per activity, whichever path reaches it first.
	 */
	private void leaveRtcChannel() {
		if(null != rtcEngine && false == hangupSent) {
			rtcEngine.leaveChannel();
			hangupSent = true;
		}
	}

	// 按呼叫类型继续呼叫，并提示当前网络
	private void handleCallFailure() {
		if (callType == 0) {
			callHandler.removeMessages(0);
			callHandler.sendEmptyMessage(0);
		} else if (callType == 1) {
			callHandler.removeMessages(1);
			callHandler.sendEmptyMessage(1);
		}
		ToastUtil.show(this, getString(2131891352));
	}
	
	// 发送挂断命令
	private void sendHangupCommand() {
		// Removing the SN first makes doCallBack ignore any later 30012 reply that carries it.
		myApp.removeVideoCallSN(callSN);
		
		JSONObject json = new JSONObject();
		json.put("sub_action", 117);
		json.put("SEID", myApp.getCurUser().getEid());
		json.put("SN", callSN);
		if(null != netService) {
			// No callback is passed, so no reply to the hang-up is handled.
			netService.sendE2eRequest(watchData.getEid(), TimeUtil.generateMsgSN(), json, 30000,true,null);
		}
	}
	
	// 发送发起通话命令
	private void sendCallCommand() {
		JSONObject json = new JSONObject();
		json.put("sub_action", 116);
		json.put("SN", callSN);
		json.put("SEID", myApp.getCurUser().getEid());
		json.put("appId", appId);
		json.put("channelName", channelName);
		json.put("uidOther", remoteUidOther);
		json.put("tokenOther", tokenOther);
		json.put("tutkType", "1");
		// 只有首次发送时处理响应
		VideoCallActivity onResp = (ringCountdown == 30)?this:null;
		if(null != netService) {
			// callSN doubles as the request SN, so the reply's SN matches the registered one in
			// doCallBack.
			netService.sendE2eRequest(watchData.getEid(), callSN, json, 30000,true,onResp);
		}
	}
	
	/**
	 * For an incoming call, adopts the SN from the caller's payload and registers it with myApp.
	 */
	private void handleCallSignal(JSONObject json) {
		// The cast requires the parsed SN to be an Integer.
		int sn = (int) json.get("SN");
		callSN = sn; // the hang-up (117) names this call
		String seid = (String) json.get("SEID");
		myApp.addVideoCallSN(sn);
		myApp.sdcardLog("Receive videocall e2e success: " + sn);// 添加到SDcard的log日记
		myApp.sdcardLog("Receive videocall e2e startVideoCallActivity");
	}

	private void setupRemoteView(int uid){
		LogUtil.i("VideoCallActivity setupRemoteVideo uid = "+uid);
		// Leaves at most one surface in the container even if message 4 runs again. After a swap
		// the container holds the local surface, which also counts.
		if(remoteVideoContainer.getChildCount() >= 1){
			return;
		}
		SurfaceView remoteSurfaceView = new SurfaceView (getBaseContext());
		remoteVideoContainer.addView(remoteSurfaceView);
		rtcEngine.setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN,uid));
		remoteSurfaceView.setTag (uid); 
	}

	private void registerReceiver() {
		// Observed with this activity as lifecycle owner, so delivery stops with the activity.
		LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> handleConnectEvent(event));
	}

	private void handleConnectEvent(ConnectEvent event) {
		if ("com.evdevan.xun.action.videocall.endcall".equals(event.getEventName())) {
			callHandler.removeMessages(7);
			callHandler.sendEmptyMessage(7);
		} else if ("android.intent.action.HEADSET_PLUG".equals(event.getEventName())) {
			LogUtil.i("VideoCallActivity headset_plug state = " + event.getIntExtra("state", 0));
			refreshSpeakerRoute();
		} else if ("android.intent.action.SCREEN_OFF".equals(event.getEventName())) {
			// Turning the screen off while ringing or connected hangs up locally through message
			// 6.
			int callState = myApp.callState;
			if (callState == 2 || callState == 1) {
				callHandler.removeMessages(6);
				callHandler.sendEmptyMessage(6);
			}
		} else if ("com.evdevan.xun.action.request.alert.window.cancel".equals(event.getEventName())) {
			checkPermissionsAndStart();
		} else if ("com.evdevan.xun.action.receive.new.location.notify".equals(event.getEventName())) {
			JSONObject msgJson = (JSONObject) JSONValue.parse(event.getStringExtra("json_msg"));
			int rc = CloudBridgeUtil.getCloudMsgRC(msgJson);
			JSONObject plJson = (JSONObject) msgJson.get("PL");
			// 非SOS定位时更新手表位置
			if (1 == rc && 1 != ((Integer) plJson.get("SOS")).intValue()) {
				plJson.put("sn", msgJson.get("SN"));
				if (watchLocationHelper != null) {
					watchLocationHelper.updateLocation(plJson);
				}
			}
		}
	}
	
	private void initData(Intent intent){
		// Has to run before anything posts to callHandler; onCreate orders it ahead of the
		// receiver and permission steps.
		netService = myApp.getNetService();
		myApp.callState = 1;
		this.callHandler = new CallHandler(this, getMainLooper());
		
		String eid = intent.getStringExtra("EID");
		watchData = myApp.getCurUser().queryWatchDataByEid(eid);
		callType = intent.getIntExtra("videocall_type",0);
		if(callType == 0){
			updateUiForState(callType);
		}else if(callType == 1){
			// Incoming parameters come from the caller: its uidOther becomes the local uid and its
			// tokenOther becomes the join token.
			JSONObject infoJson = (JSONObject)JSONValue.parse(intent.getStringExtra("videocall_params"));
			appId = (String) infoJson.get("appId");
			channelName = (String) infoJson.get("channelName");
			remoteUid = (int) infoJson.get("uidOther");
			token = (String)infoJson.get("tokenOther");

			callHandler.sendEmptyMessageDelayed(11,1000*30);// 30s内未接通则按超时处理

			updateUiForState(callType);
			handleCallSignal(infoJson);
		}

	}
	
	/**
	 * Tapping the small local container swaps the two video surfaces.
	 */
	private void initListener() {
		muteButton.setOnClickListener(this);
		switchCameraButton.setOnClickListener(this);
		hangupButton.setOnClickListener(this);
		answerButton.setOnClickListener(this);
		localVideoContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				swapVideoViews();
			}
		});
		speakerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is set and cleared within the same click on the main thread. The toggle
				// reads the engine's current speaker state and flips it.
				if (switchingSpeaker) return;
				switchingSpeaker = true;
				if (rtcEngine.isSpeakerphoneEnabled()) {
					rtcEngine.setEnableSpeakerphone(false);
					speakerButton.setImageResource(2131232953);
					ToastUtil3.show(VideoCallActivity.this, getString(2131891043));
				} else {
					rtcEngine.setEnableSpeakerphone(true);
					speakerButton.setImageResource(2131232954);
					ToastUtil3.show(VideoCallActivity.this, getString(2131891045));
				}
				switchingSpeaker = false;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(2131558864);
		initView();
		initListener();
		initData(getIntent());
		registerReceiver();
		playRingtone();
		requestAlertWindowThenPermissions();
		bindService();
	}

	/**
	 * Runs from message 5 and creates a new presenter, starts its map and requests a fresh
	 * location.
	 */
	private void showWatchLocation() {
		LogUtil.e("showWatchLocation ---- ");
		watchLocationHelper = new WatchLocationPresenter2(myApp, watchData, this);
		watchLocationHelper.setVisible(true);
		watchLocationHelper.initMap();
		watchLocationHelper.requestLocation();
	}

	/**启动系统悬浮窗服务*/
	private void startFloatingService() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}
		if (!callStarted) {
			return;
		}
		try {
			Intent intent = new Intent(this, VoiceFloatingService.class);
			ContextCompat.startForegroundService(this, intent);
		} catch (Exception e) {
			// 处理启动前台服务失败的异常
			LogUtil.e("VideoCallActivity startVoiceFloatingForegroundService: " + e.getMessage());
		}
	}

	/**切换本地和远程视频窗口布局*/
	private void swapVideoViews() {
		SurfaceView remoteView = (SurfaceView) remoteVideoContainer.getChildAt(0);
		SurfaceView localView = (SurfaceView) localVideoContainer.getChildAt(0);
		if (null == remoteView || null == localView) {
			return;
		}
		
		remoteView.setZOrderMediaOverlay(true);
		localView.setZOrderMediaOverlay(false);
		
		remoteVideoContainer.removeView(remoteView);
		localVideoContainer.removeView(localView);
		
		remoteVideoContainer.addView(localView);
		localVideoContainer.addView(remoteView);
	}
	
	
	
	private void initView() {
		rootView = findViewById(R.id.rl_root);
		avatarView = findViewById(R.id.civ_avatar);
		nameText = findViewById(R.id.tv_name);
		connectingView = findViewById(R.id.ll_connecting);
		callingLayout = findViewById(R.id.rl_calling);
		localVideoContainer = findViewById(R.id.fl_resister_video);
		remoteVideoContainer = findViewById(R.id.fl_root_video);
		muteButton = findViewById(R.id.ll_calling_mute);
		switchCameraButton = findViewById(R.id.ll_switch_camera);
		hangupButton = findViewById(R.id.ll_hangup);
		answerButton = findViewById(R.id.ll_answer);
		durationText = findViewById(R.id.tv_duration);
		// Makes the activity's tint transparent.
		setTintColor(getResources().getColor(com.huawei.hms.scankit.R.color.transparent));
		speakerButton = findViewById(R.id.iv_speaker);
	}
	
	/**
	 * State 0 shows the outgoing card with hang-up only, state 1 adds the answer button, and state
	 * 2 hides the card and shows the call controls. The speaker icon follows the engine's current
	 * route.
	 */
	private void updateUiForState(int state){
		switch (state){
		case 0:// 主动呼叫中
			rootView.setVisibility(View.VISIBLE);
			connectingView.setVisibility(View.GONE);
			callingLayout.setVisibility(View.GONE);
			hangupButton.setVisibility(View.VISIBLE);
			answerButton.setVisibility(View.GONE);
			muteButton.setVisibility(View.GONE);
			switchCameraButton.setVisibility(View.GONE);
			nameText.setText(getString(2131891353,watchData.getNickname()));
			ImageUtil.setMaskImage(avatarView, 2131232509, getMyApp().getHeadDrawableByFile(getResources(), watchData.getHeadPath(), watchData.getEid(), 2131232146));
			break;
		case 1:// 来电，显示接听按钮
			rootView.setVisibility(View.VISIBLE);
			connectingView.setVisibility(View.GONE);
			callingLayout.setVisibility(View.GONE);
			hangupButton.setVisibility(View.VISIBLE);
			answerButton.setVisibility(View.VISIBLE);
			muteButton.setVisibility(View.GONE);
			switchCameraButton.setVisibility(View.GONE);
			nameText.setText(getString(2131891350,watchData.getNickname()));
			ImageUtil.setMaskImage(avatarView, 2131232509, getMyApp().getHeadDrawableByFile(getResources(), watchData.getHeadPath(), watchData.getEid(), 2131232146));
			break;
		case 2:// 通话中
			rootView.setVisibility(View.GONE);
			connectingView.setVisibility(View.VISIBLE);
			callingLayout.setVisibility(View.VISIBLE);
			hangupButton.setVisibility(View.VISIBLE);
			answerButton.setVisibility(View.GONE);
			muteButton.setVisibility(View.VISIBLE);
			switchCameraButton.setVisibility(View.VISIBLE);
			speakerButton.setVisibility(View.VISIBLE);
			if(null != rtcEngine) {
				speakerButton.setImageResource(rtcEngine.isSpeakerphoneEnabled() ? 2131232954 : 2131232953);
			}
			break;
		default:
			break;
	}
}

	@SuppressLint("SetTextI18n")
	private void updateDurationText() {
		int min, second;
		// Hours are dropped: 3725 s gives 3725 % 3600 = 125, so 2 minutes and 5 seconds, displayed
		// as "02:05".
		min = callDuration % 3600 / 60;
		second = callDuration % 60;
		String timeStr = (String.valueOf(min).length() > 1 ? String.valueOf(min) : "0" + String.valueOf(min)) + ":"
				+ (String.valueOf(second).length() > 1 ? String.valueOf(second) : "0" + String.valueOf(second));
		durationText.setVisibility(View.VISIBLE);
		durationText.setText(timeStr);
		// The toast shows once, on the tick that reaches 480 s.
		if (callDuration == 480) {
			ToastUtil3.show(this, getString(2131891359));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 授权回调
		if (requestCode == 1) {
			checkPermissionsAndStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (voiceFloatingService != null) {
			voiceFloatingService.dismissFloatingView();
		}

		if (callStarted) {// 通话进行中时保持前台服务
			int callState = myApp.callState;
			if (callState == 1
					|| callState == 2) {
				startFloatingService();
				if (voiceFloatingService != null) {
					voiceFloatingService.startForegroundIfNeeded();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Lets the call screen show over the lock screen, turn the screen on and keep it on.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	@Override
	protected void onPause() {
		PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
		// Leaving the screen while it is on, without overlay permission or a bound service, hangs
		// up a connected call. A ringing call is left running. The screen-off case is handled by
		// the SCREEN_OFF event instead.
		if (powerManager != null && powerManager.isScreenOn()) {
			int callState = myApp.callState;
			if (callState == 1
					|| callState == 2) {
				if (!Settings.canDrawOverlays(this) || voiceFloatingService == null) {
					if (myApp.callState == 2) {
						callHandler.removeMessages(6);
						callHandler.sendEmptyMessage(6);
					}
				}
			}
		}
		super.onPause();
	}

	@SuppressLint("MissingSuperCall")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Reads the current permission state rather than grantResults. The microphone is checked
		// first, so its message wins when both are denied.
		if (requestCode == 17) {
			ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.RECORD_AUDIO) !=
					PackageManager.PERMISSION_GRANTED) {
				Message msg = Message.obtain();
				msg.what = 10;
				msg.obj = getString(2131889303);
				callHandler.removeMessages(10);
				callHandler.handleMessage(msg);
				return;
			} else if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA) !=
					PackageManager.PERMISSION_GRANTED) {
				Message msg = Message.obtain();
				msg.what = 10;
				msg.obj = getString(2131889313);
				callHandler.removeMessages(10);
				callHandler.handleMessage(msg);
				return;
			} else {
				startCall();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases everything even if no hang-up ran. removeCallbacksAndMessages(null) also drops
		// pending ticks, resends, timeouts and the delayed finish.
		myApp.callState = 0;
		MyMediaPlayerUtil.getInstance().stopMediaPlayer(myApp);
		VibratorUtil.cancelVibrate(this);
		RtcEngine.destroy();
		rtcEngine = null;
		if (voiceFloatingService != null) {
			voiceFloatingService.stopForegroundIfNeeded();
		}
		unbindService(voiceServiceConnection);
		//移除可能存在的悬浮窗
		try {
			Intent intent = new Intent(this, VoiceFloatingService.class);
			stopService(intent);
		} catch (Exception e) {
			// 处理停止前台服务失败的异常
			LogUtil.e("VideoCallActivity onDestroy stopService VoiceFloatingService: " + e.getMessage());
		}

		callHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_answer:
				// The 30-second ring timeout is replaced by 10 seconds after answering, and
				// message 5 connects at once. Message 4 cancels the timeout once the first remote
				// frame arrives.
				callHandler.removeMessages(11);
				callHandler.sendEmptyMessageDelayed(11, 10 * 1000);// 接听后10s内未接通则按超时处理
				callHandler.removeMessages(5);
				callHandler.sendEmptyMessage(5);
				break;
			case R.id.ll_hangup:
				callHandler.removeMessages(6);
				callHandler.sendEmptyMessage(6);
				break;
			case R.id.ll_calling_mute:
				ImageView imageMute = findViewById(R.id.iv_mute);
				// The icon's selected state holds the current mute state.
				if (imageMute.isSelected()) {
					imageMute.setSelected(false);
					imageMute.setImageResource(2131231677);
					rtcEngine.muteLocalAudioStream(false);
				} else {
					imageMute.setSelected(true);
					imageMute.setImageResource(2131231676);
					rtcEngine.muteLocalAudioStream(true);
				}
				break;
			case R.id.ll_switch_camera:
				if(null != rtcEngine) {
					rtcEngine.switchCamera();
				}
				break;
		}
	}
	
	@Override
    public void doCallBack(JSONObject mainMsg, JSONObject subMsg) {
    	// CID 70312 is the channel reply and 30012 the reply to a watch command; other CIDs are
    	// ignored.
    	int CloudBridgeId = (int)subMsg.get("CID");
		int RC = CloudBridgeUtil.getCloudMsgRC(subMsg);
		int SN = CloudBridgeUtil.getCloudMsgSN(mainMsg);
    	switch (CloudBridgeId) {
		case 70312://发起呼叫
			if(RC == 1) {
				JSONObject resultJson = (JSONObject) subMsg.get("PL");
				appId = (String) resultJson.get("appId");
				token = (String) resultJson.get("token");
				tokenOther = (String) resultJson.get("tokenOther");
				// uidOther must parse as an Integer. It becomes the uid sent to the watch in each
				// 116 command.
				remoteUidOther = (int) resultJson.get("uidOther");
				callHandler.sendEmptyMessage(1);
			} else {
				Message msg = Message.obtain();
				msg.what = 10;
				msg.obj=getString(2131889324);
				callHandler.removeMessages(10);
				// Like the RTC callback failures, and unlike the other failure paths, this one is
				// queued with sendMessage rather than run at once.
				callHandler.sendMessage(msg);
			}
			break;
		case 30012:
			// Drops replies whose SN has already been removed by sendHangupCommand or was never
			// registered.
			if (!myApp.isExistsSN(SN)) { //不是APP发送的，或已经不需要该SN了
				return;
			}
			JSONObject rslJSON = (JSONObject)subMsg.get("PL");
			JSONObject reqSubMsg = (JSONObject)mainMsg.get("PL");
			int cmdSub = (int) reqSubMsg.get("sub_action");
			
			switch(cmdSub){
			case 116://根据呼叫结果提示
				Message msg = Message.obtain();
				if(RC == 1){//处理各种结果RSL
					int result = (int)rslJSON.get("result");
					msg.what = 10;
					// Result 0 keeps ringing with no action. Results 1 to 8 each pick a string
					// resource naming the watch; for 4 the choice also depends on whether
					// silence_type is 4. Any other result uses a generic string.
					if(result == 0){
						return;
					}else if(1 == result){
						msg.obj = getString(2131891349,watchData.getNickname());
					}else if(2 == result){
						msg.obj = getString(2131891331,watchData.getNickname());
					}else if(3 == result){
						msg.obj = getString(2131891340,watchData.getNickname());
					}else if(4 == result){
						if (myApp.getCurWatchConfigData().getSilence_type() == 4) {
							msg.obj = getString(2131891342,watchData.getNickname());
						} else {
							msg.obj = getString(2131891341,watchData.getNickname());
						}
					}else if(5 == result){
						msg.obj = getString(2131891337,watchData.getNickname());
					}else if(6 == result){
						msg.obj = getString(2131891338,watchData.getNickname());
					}else if(7 == result){
						msg.obj = getString(2131891339,watchData.getNickname());
					}else if(8 == result){
						msg.obj = getString(2131891336,watchData.getNickname());
					}else{
						msg.obj = getString(2131891335,watchData.getNickname());
					}
				}else{//REQUEST的结果
					msg.what = 10;
					if(RC == -201 || RC == -202){
						msg.obj=getString(2131889324);
					} else if(RC == -160) {
						msg.obj= PromptUtils.getOfflinePrompt1(myApp,watchData.getEid());
					}else if(RC == -200){
						// A -200 reply ends the call only while it is still ringing and its SN is
						// still registered.
						if (myApp.callState != 1 || !myApp.isExistsSN(SN)) {
							return;
						}
						msg.obj = getString(2131891351,watchData.getNickname());
					} else if (RC < 0){
						msg.obj = PromptUtils.getOfflinePrompt1(myApp,watchData.getEid());
					}
				}
				// Queued rather than run at once, like the RTC callback failures.
				callHandler.sendMessage(msg);
				break;
			}
			break;
		}
	}
}
