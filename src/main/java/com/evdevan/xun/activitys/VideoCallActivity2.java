/*
 * Runs one phone-side video call with a watch, either outgoing (callType 0) or incoming (callType
 * 1). onCreate reads the intent or deep-link URI and builds the views. After the overlay and
 * audio/camera permission checks, startCallFlow posts to VideoCallHandler, which runs every call
 * step in order on the main looper: channel request, repeated call requests, answer, join, first
 * frame, the duration timer and the end paths. RTC callbacks, cloud responses (doCallBack) and bus
 * events mostly post messages or set shared flags such as mediaReady, firstFrameReceived,
 * remoteOnline and viewsSwapped, which decide which FrameLayout holds which video. The
 * floating-window service borrows those views while paused; myApp.callState moves 1, 2, 3, 0.
 */
package com.evdevan.xun.activitys;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welderex.wear.BottomSheetUtils;
import com.welderex.wear.CallController;
import com.welderex.wear.CallView;
import com.welderex.wear.ChatHistoryDao;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.RtcEngineFactory;
import com.welderex.wear.StatusBarUtils;
import com.welderex.wear.ToastUtil2;
import com.welderex.wear.WatchLocationPresenter2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.services.VoiceFloatingService;
import com.evdevan.xun.utils.AndroidUtil;
import com.evdevan.xun.utils.BlurUtils;
import com.evdevan.xun.utils.ClickUtils;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CommonUtil;
import com.evdevan.xun.utils.DensityUtil;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MD5;
import com.evdevan.xun.utils.MyMediaPlayerUtil;
import com.evdevan.xun.utils.NotificationUtils;
import com.evdevan.xun.utils.PermissionUtils;
import com.evdevan.xun.utils.PromptUtils;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.utils.ToolUtils;
import com.evdevan.xun.utils.VibratorUtil;
import com.brarovia.ui_component.dialog.XunBottomNormalDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * As a CloudCallback, the instance is passed to MyMsgData and sendE2EMessage, so the responses to
 * its channel, call, command and call-record messages all come back through doCallBack.
 */
public class VideoCallActivity2 extends NormalActivity2 implements View.OnClickListener, CloudCallback {
    private static final String TAG = "VideoCallActivity2";
    /**
     * Minimum gap of 800 ms between two accepted taps on the small video window; onVideoAreaClick
     * drops any tap that comes sooner, so the swap animation of switchLocalRemoteView is not
     * restarted mid-way.
     */
    private static final long MIN_VIDEO_TOGGLE_INTERVAL_MS = 8 * 100L;

    /**
     * These what-codes and the ones declared further down (0 to 15) form one set for
     * VideoCallHandler; they must stay distinct because many steps use removeMessages(what) to
     * drop a pending duplicate before sending again.
     */
    private static final int REQUEST_MSG_ASK_VIDEOCALL_SUCCESS = 2;
    private static final int REQUEST_MSG_PREPARE_VIDEOCALL_RESP = 3;
    private static final int REQUEST_MSG_ANSWER_VIDEOCALL_RESP = 4;
    private static final int RESPONSE_MSG_ANSWER_VIDEOCALL_RESP = 5;
    private static final int JOIN_CHANNEL_SUCCESS = 6;
    private static final int RECEIVE_REMOTE_DATA = 7;
    private static final int UPDATE_TIME_SHOW = 10;
    private static final int REQUEST_TIMEOUT_2S = 11;
    private static final int CANCELED_VIDEOCALL_BY_WATCH = 12;
    private static final int OFFLINE_WITHOUT_CONNECT = 13;

    /**
     * Any plug or unplug of an audio device re-runs route selection. removeCallbacks before
     * postDelayed collapses a burst of add/remove events into a single run 500 ms after the last
     * one, so the route is chosen once after the device list settles.
     */
    AudioDeviceCallback audioDeviceCallback = new AudioDeviceCallback() {
        @Override
        public void onAudioDevicesAdded(@NonNull AudioDeviceInfo[] addedDevices) {
            for (AudioDeviceInfo info : addedDevices) {
                LogUtil.i(TAG, "mAudioDeviceCallback onAudioDevicesAdded: " + info.getProductName() + "  " + info.getType());
            }
            handler.removeCallbacks(audioRouteRunnable);
            handler.postDelayed(audioRouteRunnable, 500);
        }

        @Override
        public void onAudioDevicesRemoved(@NonNull AudioDeviceInfo[] removedDevices) {
            for (AudioDeviceInfo info : removedDevices) {
                LogUtil.i(TAG, "mAudioDeviceCallback onAudioDevicesRemoved: " + info.getProductName() + "  " + info.getType());
            }
            handler.removeCallbacks(audioRouteRunnable);
            handler.postDelayed(audioRouteRunnable, 500);
        }
    };
    /**
     * Re-reads the device list, then uses the manager's preferred peripheral route if one exists;
     * otherwise it reapplies the built-in choice kept in speakerOn, so a user's speaker/earpiece
     * pick survives headset changes. The first run, whichever path posts it, also starts the ring
     * tone and vibration through initMediaEffect.
     */
    Runnable audioRouteRunnable = new Runnable() {
        @Override
        public void run() {
            audioRouteManager.updateDevices();
            if (audioRouteManager.hasPeripheralRoute()) {
                AudioRouteManager.AudioRoute route = audioRouteManager.getPreferredRoute();
                applyAudioRoute(route);
            } else {
                audioRouteManager.applyBuiltinSpeakerOnly(speakerOn);
                if (speakerOn) {
                    audioRouteIcon.setImageResource(R.drawable.fragment_call_speaker);
                    audioRouteText.setText(getString(R.string.xunphone_speaker));
                } else {
                    audioRouteIcon.setImageResource(R.drawable.fragment_call_earpiece);
                    audioRouteText.setText(getString(R.string.ear_piece));
                }
            }
            if (firstSetup) {
                firstSetup = false;
                initMediaEffect();
            }
        }
    };
    /**
     * Shared generator for the own uid of an outgoing call: requestVideoCallChannel draws
     * nextInt(9) + 1, so uid is 1 to 9.
     */
    private static final Random random = new Random();
    /**
     * Engine callbacks for the RTC engine created in initEngine. Every view change is routed
     * through the handler, updateRemoteStatus or runOnUiThread so it happens on the main thread.
     */
    private final CallView rtcCallback = new CallView() {
        @Override
        public void onJoinChannelSuccess() {
            // The engine may report success more than once; the joinedChannel guard starts the
            // audio recording file and posts JOIN_CHANNEL_SUCCESS only for the first report.
            if (!joinedChannel) {
                LogUtil.i(TAG, " onJoinChannelSuccess");
                joinedChannel = true;
                rtcEngine.enableAudioRecording(true, myApp.getAudioRecordFile().getPath());
                handler.removeMessages(JOIN_CHANNEL_SUCCESS);
                handler.sendEmptyMessage(JOIN_CHANNEL_SUCCESS);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height) {
            LogUtil.i(TAG, " onFirstRemoteVideoDecoded uid=" + uid + " width=" + width + " height=" + height);

            // remoteUid stored here is the uid later passed to setupRemoteVideo by
            // RECEIVE_REMOTE_DATA and JOIN_CHANNEL_SUCCESS.
            remoteUid = uid;
            remoteOnline = true;

            updateRemoteStatus();
            handler.removeMessages(RECEIVE_REMOTE_DATA);
            handler.sendEmptyMessage(RECEIVE_REMOTE_DATA);
            enableVideoDump();
        }

        @Override
        public void onLocalVideoReady() {
            // Starts video and puts the local view in place: the big window before the call is
            // answered, the small window afterwards unless the user swapped them.
            rtcEngine.startVideo();
            setupLocalVideo();
            refreshFloatingViewIfShowing();
            refreshNoticeText();
        }

        @Override
        public void onError(int error) {
            LogUtil.i(TAG, " onError error=" + error);
            // Engine errors end the call through the shared REQUEST_TIMEOUT_2S branch, which shows
            // the message in obj and closes after 2 s.
            Message msg = Message.obtain();
            msg.what = REQUEST_TIMEOUT_2S;
            msg.obj = getString(R.string.not_init_successfully);
            handler.removeMessages(REQUEST_TIMEOUT_2S);
            handler.sendMessage(msg);
        }

        @Override
        public void onConnectionLost() {
            LogUtil.i(TAG, " onConnectionLost");

            remoteOnline = false;
            updateRemoteStatus();

            // Reconnect is tried only while connected (callState 2), with fewer than 3 attempts so
            // far and none running; a loss while ringing, or a fourth loss after three failed
            // attempts, ends the call with xunphone_nid_err2.
            if (myApp.callState == 2
                    && reconnectCount < MAX_RECONNECT_ATTEMPTS && !reconnecting) {
                LogUtil.i(TAG, " 网络连接中断，尝试重连...");
                reconnectRtc();
            } else {
                Message msg = Message.obtain();
                msg.what = REQUEST_TIMEOUT_2S;
                msg.obj = getString(R.string.xunphone_nid_err2);
                handler.removeMessages(REQUEST_TIMEOUT_2S);
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onLeaveRes() {
            LogUtil.i(TAG, " onLeaveRes");
        }

        @Override
        public void onUserOffline(int uid) {
            LogUtil.i(TAG, " onUserOffline uid=" + uid);

            remoteOnline = false;
            updateRemoteStatus();

            // A remote leave ends the call only once connected; before the answer it only marks
            // the remote as offline.
            if (myApp.callState == 2) {
                handler.removeMessages(RECEIVE_END_CALL);
                handler.sendEmptyMessage(RECEIVE_END_CALL);
            }
        }

        // quality -1 marks the local side as failed or the remote side as reconnecting, any other
        // quality clears that side's flag; the notice is then redrawn on the main thread, where
        // reconnecting wins over failed.
        @Override
        public void onNetworkChanged(boolean isLocal, int quality) {
            // quality == -1 表示网络差
            if (quality == -1) {
                if (isLocal) {
                    networkFailed = true;
                } else {
                    networkReconnecting = true;
                }
            } else {
                if (isLocal) {
                    networkFailed = false;
                } else {
                    networkReconnecting = false;
                }
            }
            VideoCallActivity2.this.runOnUiThread(() -> VideoCallActivity2.this.refreshNoticeText());
        }

        @Override
        public void onAudioRouteChanged(int routing) {
            LogUtil.i(TAG, "onAudioRouteChanged(sdk): " + routing);
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            LogUtil.i(TAG, " onUserMuteAudio uid=" + uid + " muted=" + muted);
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            LogUtil.i(TAG, " onUserMuteVideo uid=" + uid + " muted=" + muted);
            // Only a mute turns the call into voice mode, and only if the device config allows it;
            // a later unmute does not bring video back, since voiceOnly is never cleared.
            if (muted) {
                switchToVoiceMode();
            }
        }

        @Override
        public void onReady() {
            LogUtil.i(TAG, " onReady: ");
            rtcReady = true;
            // readyOnStart comes from a deep link with calltype=0; once the engine is ready the
            // call is answered without a tap. firstSetup is cleared first so audioRouteRunnable
            // later skips the ring tone.
            if (readyOnStart) {
                firstSetup = false;
                handler.removeMessages(REQUEST_MSG_ANSWER_VIDEOCALL_RESP);
                handler.sendEmptyMessage(REQUEST_MSG_ANSWER_VIDEOCALL_RESP);
            }
        }

        @Override
        public void onUserJoined(int uid) {
            LogUtil.i(TAG, " onUserJoined uid=" + uid);
        }

    };
    private String appId;
    private int uid;
    private String token;
    private String remoteToken;
    /**
     * Stays "auth" until applyCallParams finds an authToken (outgoing) or authTokenOther
     * (incoming) key; it is sent with every sendRtcCommand.
     */
    private String authToken = "auth";
    private int remoteUid;
    private String channelName;
    private WatchData watchData;
    private String remoteAuthToken;
    /**
     * -1 until initData reads the videocall_type extra (default 0); applyCallParams, recordCallEnd
     * and most handler branches read it.
     */
    private int callType = -1; // 0: app call, 1: incoming call
    /**
     * Set only by parseUriParams when the deep link's calltype value is 0.
     */
    private boolean readyOnStart = false;
    // 是否已收到远端第一帧
    private int remoteFrameState = RemoteFrameStateNoAction;
    private RelativeLayout rlVideoRoot;
    private RelativeLayout rlVideoContainer;
    private FrameLayout flSmallVideo;
    private FrameLayout flBigVideo;
    private ImageView ivBackground;
    private LinearLayout llMute;
    private LinearLayout llAudioRoute;
    private LinearLayout llSwitchCamera;
    private LinearLayout llWatchCamera;
    private ConstraintLayout clControls;
    private TextView tvNickname;
    private TextView tvSubtitle;
    private TextView tvStatus;
    private LinearLayout llHangup;
    private LinearLayout llAnswer;
    private LinearLayout llRecord;
    private TextView recordText;
    private TextView timerText;
    private PopupWindow moreMenuPopup;
    private View viewTouchArea;
    private View layoutInfo;
    private ImageView audioRouteIcon;
    private TextView audioRouteText;
    private ImageView minimizeButton;
    private TextView noticeText;
    /**
     * Resend budget for the outgoing call request. Each REQUEST_MSG_ASK_VIDEOCALL_SUCCESS tick
     * checks >= 0 and then subtracts 2: starting at 30, ticks run at 30, 28, ..., 0, so 16 resends
     * every 2 s. The value 30 also tells sendCallRequest that it is sending the first request.
     */
    private int ringCountdown = 10 * 3;
    /**
     * -1 means timing has not started; recordCallEnd stores a connected record only when it is
     * above 0, and formatDuration shows any negative value as 00:00:00.
     */
    private int callDurationSec = -1;
    private int callSn;
    /**
     * Cleared in initData and set by recordCallEnd, so one activity saves at most one call record
     * even when several end paths run.
     */
    private boolean callRecordSaved = false; // 防止重复统计
    /**
     * Set by closeActivity. It stops onPause from opening the floating window on a call that is
     * closing, and it makes the timeout branch skip its toast and close at once. onPause clears it
     * after each use.
     */
    private boolean endCallHandled = false;
    private String rtcVersion;
    private CallController rtcEngine;
    /**
     * Shared by two readers: initEngine fills them from the encoder resolution, and
     * adjustVideoLayout later overwrites them from the display resolution when the call connects.
     */
    private int videoWidth = 240;
    private int videoHeight = 240;
    /**
     * Local flag flipped on each record tap; the button text follows this flag, not a state read
     * back from the engine.
     */
    private boolean recordingOn = false;
    /**
     * Set by the engine's onReady; until then the answer button does nothing.
     */
    private boolean rtcReady = false;
    // 服务未绑定时延迟显示悬浮窗的标记
    private boolean hasShowFloatingView = false;
    private VoiceFloatingService floatingService;
    private ServiceConnection serviceConnection;
    /**
     * Guards checkAndStartTiming so the start time is taken only once.
     */
    private boolean timingStarted = false;   // 是否已经开始计时
    /**
     * Set when the first remote frame is decoded; setupRemoteVideo and the floating-window mode
     * both need it.
     */
    private boolean firstFrameReceived = false;  // 是否已收到第一帧视频
    /**
     * Set when the call is answered (RESPONSE_MSG_ANSWER_VIDEOCALL_RESP). Before that the local
     * preview fills the big window and no remote view is attached; the end toasts also pick their
     * text by it.
     */
    private boolean mediaReady = false;
    /**
     * elapsedRealtime at the start of timing, so the shown duration does not jump when the wall
     * clock changes.
     */
    private long timingStartMs = -1;  // 计时开始时间（毫秒）
    // 是否纯音频模式（视频转语音）
    private boolean voiceOnly = false;
    //手表配置是否快速加入
    private boolean fastJoin = false;
    /**
     * Mute choice kept here so setupRemoteVideo can reapply it in fast-join calls, where
     * joinChannel muted the mic.
     */
    boolean micMuted = false;
    /**
     * Set when the user leaves for the overlay settings page, so the onPause that follows does not
     * hang up the call; onResume clears it.
     */
    private boolean isGotoOverlayPermissionSettings = false;
    //音视频权限已授予
    boolean permissionGranted = false;
    /**
     * Set in onResume and cleared in onPause; closeActivity only switches tasks when this is true
     * or the caller forces it.
     */
    boolean isForeground = false;
    /**
     * A TimerTask can be scheduled only once, so setCallUiMode(2) must run at most once per
     * activity; onDestroy cancels the timer.
     */
    Timer durationTimer;
    private AudioRouteManager audioRouteManager;
    /**
     * Time in uptimeMillis of the last accepted tap on the small video window.
     */
    private long lastClickTime = 0;
    /**
     * false means local in the small window and remote in the big one after the answer; every
     * placement method reads it to pick containers.
     */
    private boolean viewsSwapped = false;
    // 网络质量提示
    private boolean networkReconnecting = false;
    /**
     * Set by a -1 local network quality; refreshNoticeText shows the failure text only when
     * networkReconnecting is false.
     */
    private boolean networkFailed = false;
    // 音频路由状态：true=扬声器
    private boolean speakerOn = true;
    /**
     * True until audioRouteRunnable runs once or the call is auto-answered; it gates the ring
     * tone.
     */
    boolean firstSetup = true;
    /**
     * Guard for onJoinChannelSuccess, because only the first report should start recording and
     * post JOIN_CHANNEL_SUCCESS.
     */
    boolean joinedChannel = false;
    /**
     * Runs once on the Timer's own thread 5 s after the call connects, hence runOnUiThread. It
     * hides the controls, minimize button, timer and route menu unless the call is voice only,
     * where the controls stay.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            VideoCallActivity2.this.runOnUiThread(() -> {
                // 隐藏控制栏
                if (clControls != null && !voiceOnly) {
                    if (clControls.getVisibility() == View.VISIBLE) {
                        clControls.setVisibility(View.GONE);
                        minimizeButton.setVisibility(View.GONE);
                        timerText.setVisibility(View.GONE);
                        dismissMoreMenu();
                    }
                }
            });
        }
    };
    /**
     * The rationale dialog shown 500 ms after a runtime permission request; permissionHandler and
     * permissionRunnable let closePendingShowUseRunnable cancel it before it appears.
     */
    Dialog permissionDialog;//"申请权限弹窗"
    Handler permissionHandler;//"申请权限弹窗"
    Runnable permissionRunnable;//"申请权限弹窗"
    /**
     * Comes from the call params; it selects the engine in RtcEngineFactory and the view factory
     * method, and while null sendRtcCommand sends nothing.
     */
    private String rtcProvider;
    private String appSecret;
    View localView;
    View remoteView;
    boolean localPreviewStarted = false;
    /**
     * Main-looper handler used only for switchRunnable, so onDestroy can remove just that
     * runnable.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted 1 s after a failed view swap: if the remote is offline or either window is still
     * empty, the remote is marked offline and updateRemoteStatus retries stream recovery.
     */
    private Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed() && !isFinishing()) {
                if (!remoteOnline || flSmallVideo.getChildCount() <= 0 || flBigVideo.getChildCount() <= 0) {
                    remoteOnline = false;
                    updateRemoteStatus();
                }
            }
        }
    };
    /**
     * Set by onFirstRemoteVideoDecoded and cleared on connection loss or remote leave;
     * switchLocalRemoteView and the reconnect check read it.
     */
    private boolean remoteOnline = false;
    /**
     * Counts attempts in the current reconnect run; a success resets it to 0.
     */
    private int reconnectCount = 0;
    private final int MAX_RECONNECT_ATTEMPTS = 3;
    /**
     * True while a reconnect run is pending, so onConnectionLost does not start a second run in
     * parallel.
     */
    private boolean reconnecting = false;
    /**
     * Created with the no-argument Handler constructor while the activity object is built, so it
     * posts to that thread's looper; onDestroy clears it.
     */
    private Handler reconnectHandler = new Handler();
    // 上次请求手表摄像头的时间
    private long startTimeMs;
    private ExecutorService executor;
    /**
     * Created in initData; every message path and the audio device callback post through it.
     */
    private VideoCallHandler handler;
    /**
     * Set up in initWatchLocation; receives location updates from the location-notify bus event.
     */
    private WatchLocationPresenter2 watchLocationController;
    // 网络服务未就绪时挂起的请求
    private boolean pendingReceiveCall;
    /**
     * Set when a location request had to wait for the net service; resumePendingRequests replays
     * it.
     */
    private boolean pendingLocation;

    public static void startActivity() {
    }

    /**
     * Needs both a net service object and its isReady() report; while false, the receive notice
     * and location request are deferred.
     */
    private boolean isNetServiceReady() {
        return myApp.getNetService() != null && myApp.getNetService().isReady();
    }

    /**
     * Empty on purpose in effect: the back key does not leave the call; hang-up and minimize are
     * the exits.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Dispatches bus events by name. The end-call event copies its "result" extra into arg1, which
     * RECEIVE_END_CALL uses to pick its toast.
     */
    private void onConnectEvent(ConnectEvent connectEvent) {
        if ("com.evdevan.xun.action.videocall.endcall".equals(connectEvent.getEventName())) {// 通话中，手表发送END_CALL
            LogUtil.i(TAG, " ACTION_VIDEOCALL_ENDCALL state = " + connectEvent.getEventName());
            handler.removeMessages(RECEIVE_END_CALL);
            Message msg = Message.obtain();
            msg.what = RECEIVE_END_CALL;
            msg.arg1 = connectEvent.getIntExtra("result", 0);
            handler.sendMessage(msg);
        }else if(Intent.ACTION_HEADSET_PLUG.equals(connectEvent.getEventName())){
            LogUtil.i(TAG, " headset_plug state = " + connectEvent.getIntExtra("state",0));
        } else if ("com.evdevan.xun.action.request.alert.window.cancel".equals(connectEvent.getEventName())) {
            checkPermissions();
        } else if ("com.evdevan.xun.action.receive.new.location.notify".equals(connectEvent.getEventName())) {  //通知接收到新位置消息
            // The location payload must parse to a JSON object whose PL holds an integer SOS; only
            // rc 1 and SOS other than 1 pass, with the outer SN copied into PL as "sn" before the
            // update.
            String jsonStr = connectEvent.getStringExtra("json_msg");
            JSONObject jsonReceived = (JSONObject) JSONValue.parse(jsonStr);
            int resultCode = CloudBridgeUtil.getCloudMsgRC(jsonReceived);
            JSONObject jsonPL = (JSONObject) jsonReceived.get("PL");
            if (1 == resultCode && 1 != (Integer) jsonPL.get("SOS")) {
                jsonPL.put("sn", jsonReceived.get("SN"));
                if (watchLocationController != null)
                    watchLocationController.updateLocation(jsonPL);
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(connectEvent.getEventName())) {
            // A connectivity change to type -1 ends the call at any stage.
            int networkType = ToolUtils.getConnectionType(VideoCallActivity2.this);
            if (networkType == -1) {
                LogUtil.i(TAG, " NETWORKTYPE_INVALID");
                Message msg = Message.obtain();
                msg.what = REQUEST_TIMEOUT_2S;
                msg.obj = getString(R.string.xunphone_nid_err2);
                handler.removeMessages(REQUEST_TIMEOUT_2S);
                handler.sendMessage(msg);
            }
        } else if ("com.evdevan.xun.action.videocall.network_lost".equals(connectEvent.getEventName())) {// 网络中断
            // Network loss ends the call here only for an incoming call not yet answered; a
            // connected call is handled by onConnectionLost instead.
            if (callType == 1 && myApp.callState == 1) {
                LogUtil.i(TAG, " 网络断开且未接听视频通话，直接挂断");
                Message msg = Message.obtain();
                msg.what = REQUEST_TIMEOUT_2S;
                msg.obj = getString(R.string.xunphone_nid_err2);
                handler.removeMessages(REQUEST_TIMEOUT_2S);
                handler.sendMessage(msg);
            }
        } else if ("com.evdevan.xun.action.query.groups".equals(connectEvent.getEventName())) {
            // This event is taken as the sign that the net service may now be usable, so deferred
            // requests are retried.
            resumePendingRequests();
        }
    }

    /**
     * Replays whatever sendReceiveCall or showWatchLocation deferred; nothing happens while the
     * net service is still not ready, and the flags stay set for the next event.
     */
    private void resumePendingRequests() {
        if (!isNetServiceReady()) {
            return;
        }
        // The deferred receive notice is sent together with a joinVoipRoom command.
        if (pendingReceiveCall) {
            pendingReceiveCall = false;
            sendReceiveCall();
            sendRtcCommand("joinVoipRoom");
        }
        if (pendingLocation) {
            pendingLocation = false;
            showWatchLocation();
        }
    }

    /**
     * Used for connection type 1: the call starts exactly as on other networks, with the
     * xunphone_wxwlfw toast added.
     */
    private void handleMobileDataWarning() {

        if (callType == 0) {
            handler.removeMessages(REQUEST_MSG_CALL_TIMER);
            handler.sendEmptyMessage(REQUEST_MSG_CALL_TIMER);
        } else if (callType == 1) {
            handler.removeMessages(MESSAGE_ASK_VIDEOCALL_RESP);
            handler.sendEmptyMessage(MESSAGE_ASK_VIDEOCALL_RESP);
        }
        ToastUtil.show(VideoCallActivity2.this, getString(R.string.xunphone_wxwlfw));
    }

    /**
     * Must run before initData, which calls setCallUiMode and touches these views; it also creates
     * the AudioRouteManager used by the device callback and the single Timer used in mode 2.
     */
    private void initView() {
        layoutInfo = findViewById(R.id.layout_info);
        ivBackground = (ImageView) findViewById(R.id.iv_background);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        viewTouchArea = findViewById(R.id.view_touch_area);
        rlVideoRoot = (RelativeLayout) findViewById(R.id.rl_video_root);
        rlVideoContainer = (RelativeLayout) findViewById(R.id.rl_video_container);
        flSmallVideo = (FrameLayout) findViewById(R.id.fl_small_video);
        flBigVideo = (FrameLayout) findViewById(R.id.fl_big_video);
        llMute = (LinearLayout) findViewById(R.id.ll_mute);
        llAudioRoute = (LinearLayout) findViewById(R.id.ll_audio_route);
        llSwitchCamera = (LinearLayout) findViewById(R.id.ll_switch_camera);
        llWatchCamera = (LinearLayout) findViewById(R.id.ll_watch_camera);
        clControls = (ConstraintLayout) findViewById(R.id.cl_controls);
        llHangup = (LinearLayout) findViewById(R.id.ll_answer_or_reject);
        tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        llAnswer = (LinearLayout) findViewById(R.id.ll_answer);
        llRecord = (LinearLayout) findViewById(R.id.ll_record);
        recordText = (TextView) findViewById(R.id.tv_record);
        timerText = (TextView) findViewById(R.id.timer_text);
        setTintColor(getColor(com.huawei.hms.scankit.R.color.transparent));
        audioRouteIcon = (ImageView) findViewById(R.id.iv_audio_route_icon);
        audioRouteText = (TextView) findViewById(R.id.tv_audio_route);
        // Built here so registerAudioDeviceCallback and syncAudioRoute in onCreate can use it.
        audioRouteManager = new AudioRouteManager(VideoCallActivity2.this);
        minimizeButton = (ImageView) findViewById(R.id.iv_minimize);
        noticeText = (TextView) findViewById(R.id.tv_leave_message);
        durationTimer = new Timer();
    }

    /**
     * Mode 0 shows the outgoing screen with a centered hang-up button, 1 the incoming screen with
     * answer and hang-up, 2 the connected video screen.
     */
    private void setCallUiMode(int mode) {
        switch (mode) {
            case 0:
                layoutInfo.setVisibility(View.VISIBLE);
                viewTouchArea.setVisibility(View.VISIBLE);
                rlVideoRoot.setVisibility(View.GONE);
                llHangup.setVisibility(View.VISIBLE);
                ((ConstraintLayout.LayoutParams) llHangup.getLayoutParams()).endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                llAnswer.setVisibility(View.GONE);
                llRecord.setVisibility(View.GONE);

                tvNickname.setText(watchData.getNickname());
                tvStatus.setText(getString(R.string.xunphone_call_app_video_hint));
                refreshBackgroundMask();
                break;
            case 1:

                layoutInfo.setVisibility(View.VISIBLE);
                viewTouchArea.setVisibility(View.VISIBLE);
                rlVideoRoot.setVisibility(View.GONE);
                llHangup.setVisibility(View.VISIBLE);
                llAnswer.setVisibility(View.VISIBLE);
                llRecord.setVisibility(View.GONE);

                tvNickname.setText(watchData.getNickname());
                tvStatus.setText(getString(R.string.xunphone_incoming_video_hint));
                refreshBackgroundMask();
                break;
            // Connected layout: the info block is hidden, the video root shown, and the 5 s
            // auto-hide task scheduled.
            case 2:

                dismissMoreMenu();
                layoutInfo.setVisibility(View.GONE);
                viewTouchArea.setVisibility(View.VISIBLE);
                timerText.setVisibility(View.GONE);

                rlVideoRoot.setVisibility(View.VISIBLE);


                llHangup.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llHangup.getLayoutParams();
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                llHangup.setLayoutParams(layoutParams);//底部按钮居中
                llAnswer.setVisibility(View.GONE);
                // The watch-camera button appears only when the device config enables it; its taps
                // go through sendWatchRequest.
                if (getMyApp().getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getSwitch_video_call_watchcamera()) {
                    llWatchCamera.setVisibility(View.VISIBLE);
                } else {
                    llWatchCamera.setVisibility(View.GONE);
                }
                adjustVideoLayout();
                llRecord.setVisibility(View.GONE);
                durationTimer.schedule(timerTask, 5000);
                break;
        }
    }

    /**
     * Creates the local view once and then only moves it. Example: before the answer mediaReady is
     * false, so it goes to flBigVideo as a full preview; after the answer it goes to flSmallVideo,
     * or back to flBigVideo if viewsSwapped.
     */
    private void setupLocalVideo() {
        LogUtil.i(TAG, " setupLocalVideo");
        if (localView == null) {
            if ("juphoon".equals(rtcProvider)) {
                localView = rtcEngine.createJuphoonVideoView(getBaseContext(), 1);
            } else {
                localView = rtcEngine.createVideoView(getBaseContext(), 1);
            }
            if (localView == null) {
                LogUtil.i(TAG, " setupLocalVideo 本地预览未加载成功，不加载显示View");

                return;
            }
            // A SurfaceView in the small window must draw above the remote SurfaceView, so the
            // local one is marked as a media overlay.
            if (localView instanceof SurfaceView) {
                ((SurfaceView) localView).setZOrderMediaOverlay(true);
            }
            rtcEngine.setupLocalVideoView(localView, uid);
        }
        // 通话中且未交换时本地视图在小窗，否则在大窗
        ViewGroup localViewParent = mediaReady && !viewsSwapped ? flSmallVideo : flBigVideo;

        // 检查 localView 是否已经在目标容器中
        if (localView != null && localView.getParent() == localViewParent) {
            // Returning here avoids a remove and re-add, which would recreate the surface and
            // blank the preview.
            LogUtil.i(TAG, " setupLocalVideo: 本地视图已在目标容器，无需重复添加");
            return;
        }

        // 从旧的父容器中移除
        try {
            // A view may have only one parent, so it is detached first; if detaching throws, a new
            // local view is built and bound to the same uid.
            if (localView.getParent() != null) {
                ViewParent viewParent = localView.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(localView);
                }
            }
        } catch (NullPointerException e) {
            // 移除失败时重新创建本地视图
            LogUtil.e(TAG, " setupLocalVideo: removeView failed " + e.getMessage());
            localView = null;
            if ("juphoon".equals(rtcProvider)) {
                localView = rtcEngine.createJuphoonVideoView(getBaseContext(), 1);
            } else {
                localView = rtcEngine.createVideoView(getBaseContext(), 1);
            }
            rtcEngine.setupLocalVideoView(localView, uid);
        }


        // Each window holds at most one video; any old child, such as a stale remote view, is
        // removed before the local view is added.
        if (mediaReady) {
            // 同一个窗口重复添加，导致显示异常
            if (localViewParent.getChildCount() >= 1) {
                LogUtil.i(TAG, " setupLocalVideo: 目标窗口已经有内容存在，移除后添加本地视图");
                localViewParent.removeAllViews();
            }

            localViewParent.addView(localView);
        } else {
            if (flBigVideo.getChildCount() >= 1) {
                LogUtil.i(TAG, " setupLocalVideo: 大窗视频视图已经有内容存在，移除后添加本地视图");
                flBigVideo.removeAllViews();
            }
            flBigVideo.addView(localView);
        }

    }

    /**
     * Both frame states decide at answer time whether the 30 s first-frame timeout can be dropped
     * at once. The codes below complete the handler's what-set begun above.
     */
    private final static int RemoteFrameStateNoAction = 0;
    private final static int RemoteFrameStateResponded = 1;
    private static final int REQUEST_MSG_CALL_TIMER = 0;
    private static final int REQUEST_END_CALL = 8;
    private static final int RECEIVE_END_CALL = 9;
    private static final int RECEIVE_ASK_VIDEOCALL_SUCCESS = 14;
    private static final int WATCH_NOT_RESPONDED = 15;
    private static final int MESSAGE_ASK_VIDEOCALL_RESP = 1;


    /**
     * Outgoing calls play the call-out asset, incoming ones the call-in asset on the ring stream
     * and also vibrate. A missing asset is only logged, and the call goes on without sound.
     */
    private void initMediaEffect() {
        LogUtil.i(TAG, "initMediaEffect: ");
        try {
            String audioFile = callType == 0 ? "music/call_out.wav" : "music/call_in.wav";
            AssetFileDescriptor afd = getAssets().openFd(audioFile);
            MyMediaPlayerUtil.getInstance().starAssetMediaPlayer(afd, myApp, AudioManager.STREAM_RING);
            if (callType == 1) {
                VibratorUtil.startVibrate(this);
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "initMediaEffect play error " + e.getMessage());
        }
    }

    /**
     * Sends command id 70411 with channel, user EID, authToken, provider, command and local
     * timestamp; its 70412 response is only logged in doCallBack.
     */
    private void sendRtcCommand(String cmd) {
        if (rtcProvider == null) {
            return;
        }
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);

        int msgSn = TimeUtil.generateMsgSN();
        JSONObject reqParams = new JSONObject();
        reqParams.put("channelName", channelName);
        reqParams.put("EID", myApp.getCurUser().getEid());
        reqParams.put("authToken", authToken);
        reqParams.put("rtcProvider", rtcProvider);
        reqParams.put("cmd", cmd);
        reqParams.put("timestamp", TimeUtil.getTimeStampLocal());
        myMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(70411, msgSn, myApp.getToken(), reqParams));
        if (null != myApp.getNetService())
            myApp.getNetService().sendNetMsg(myMsgData);
    }

    /**
     * First step of an outgoing call. The channel name is the user EID followed by the day
     * timestamp, and uid is 1 to 9. The 70312 response carries the call params, which doCallBack
     * applies before posting MESSAGE_ASK_VIDEOCALL_RESP. The key "tartEid" is sent exactly as
     * spelled.
     */
    private void requestVideoCallChannel() {
        channelName = myApp.getCurUser().getEid() + TimeUtil.getDayTimeStampLocal();
        uid = random.nextInt(9) + 1;
        MyMsgData myMsgData = new MyMsgData();
        myMsgData.setCallback(this);
        JSONObject reqParams = new JSONObject();
        int msgSn = TimeUtil.generateMsgSN();
        reqParams.put("uid", uid);
        reqParams.put("channelName", channelName);
        reqParams.put("rtcVersion", rtcVersion);
        if (watchData != null) {
            reqParams.put("tartEid", watchData.getEid());
        }
        myMsgData.setReqMsg(CloudBridgeUtil.CloudMapSetContent(70311, msgSn, myApp.getToken(), reqParams));
        if (null != myApp.getNetService())
            myApp.getNetService().sendNetMsg(myMsgData);
    }

    /**
     * Tells the net service this phone took the incoming call, using the call's SN. If the service
     * is not ready, the call is marked pending and resumePendingRequests sends it later.
     */
    private void sendReceiveCall() {
        if (watchData == null) {
            return;
        }
        if (!isNetServiceReady()) {
            pendingReceiveCall = true;
            LogUtil.i(TAG, "sendReceiveCall deferred: NetService not ready");
            return;
        }
        pendingReceiveCall = false;
        myApp.getNetService().sendVideoCallReceived(watchData.getEid(), callSn, 0);
    }

    /**
     * Requests the watch's location, or marks it pending until the net service is ready; nothing
     * happens if initWatchLocation has not run.
     */
    private void showWatchLocation() {
        LogUtil.e(TAG, "showWatchLocation ---- VideoCallActivity2");
        if (watchLocationController == null) {
            return;
        }
        if (isNetServiceReady()) {
            pendingLocation = false;
            watchLocationController.requestLocation();
        } else {
            pendingLocation = true;
            LogUtil.i(TAG, "showWatchLocation deferred: NetService not ready");
        }
    }

    /**
     * Timing needs the connected state, the answer step (mediaReady) and the first remote frame,
     * which can arrive in either order. Both RESPONSE_MSG_ANSWER_VIDEOCALL_RESP and
     * RECEIVE_REMOTE_DATA call this, and whichever comes second starts the clock.
     */
    private void checkAndStartTiming() {
        if (myApp.callState == 2 && firstFrameReceived && !timingStarted && mediaReady) {
            LogUtil.i(TAG, " 开始视频通话计时 - 满足所有条件（接通状态 + 收到第一帧）");
            timingStarted = true;
            // Duration is later computed from this start instead of counting ticks, so late ticks
            // do not make it drift.
            timingStartMs = SystemClock.elapsedRealtime();
            handler.removeMessages(UPDATE_TIME_SHOW);
            callDurationSec = 0;
            timerText.setVisibility(View.VISIBLE);
            updateTimerText();
            handler.sendEmptyMessage(UPDATE_TIME_SHOW);
        } else {
            LogUtil.i(TAG, " checkAndStartTiming: 不满足计时条件 - callState=" + myApp.callState
                    + ", hasReceivedFirstFrame=" + firstFrameReceived + ", hasStartedTiming=" + timingStarted);
        }
    }

    /**
     * Starts the engine preview once; every end path calls it before closing.
     */
    private void startLocalPreview() {
        if (rtcEngine != null && !localPreviewStarted) {
            rtcEngine.startPreview();
            localPreviewStarted = true;
        }
    }

    private void closeActivityNormal() {
        closeActivity(false);
    }

    /**
     * Marks the call handled and sets callState to 3 before finishing.
     */
    private void closeActivity(boolean toFront) {
        endCallHandled = true;
        myApp.callState = 3;
        if (isForeground || toFront) {
            // 将本应用的其他任务切回前台，找不到则启动应用
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // Looks through up to 10 running tasks for one of this package whose top is not a
            // video call screen, and brings it to front; with none found, the app's launch intent
            // is started instead.
            List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(10);

            ActivityManager.RunningTaskInfo target = null;
            for (ActivityManager.RunningTaskInfo info : list) {
                LogUtil.i(TAG, "closeActivity: " + info.topActivity.getClassName());
                if (info.topActivity.getClassName().contains("VideoCallActivity")) {
                    continue;
                }
                if (info.topActivity.getPackageName().equals(getPackageName())) {
                    target = info;
                    break;
                }
            }
            if (target == null) {
                LogUtil.i(TAG, "closeActivity: start app");
                startActivity(getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName()));
                finish();
                return;
            }
            manager.moveTaskToFront(target.id, 0);
        }

        finish();
    }

    /**
     * Runs on the main thread; when the remote is offline during a connected call, it tries to
     * restore the streams and fill empty windows.
     */
    private void updateRemoteStatus() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 只有在通话中状态并且远程用户离线时才尝试恢复视频流
                if (!remoteOnline && myApp.callState == 2) {
                    tryRecoverVideoStream();
                }
            }
        });
    }

    /**
     * The notice only matters once the call is answered. A reconnecting remote takes priority over
     * a local failure, and with neither flag set the notice is hidden.
     */
    private void refreshNoticeText() {
        if (!mediaReady) {
            return;
        }
        if (networkReconnecting) {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(R.string.audio_video_connecting);
        } else if (networkFailed) {
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(R.string.audio_video_locate_failed);
        } else {
            noticeText.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the activity through a WeakReference and drops every message once the activity is
     * destroyed, so late delayed messages do nothing.
     */
    private class VideoCallHandler extends Handler {
        WeakReference<VideoCallActivity2> activityRef;

        VideoCallHandler(VideoCallActivity2 activity, Looper looper) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Drops a pending answer message before sending, so the watch-accept and phone-answer
         * paths enter the connected state once.
         */
        private void sendAnswerMessage() {
            removeMessages(RESPONSE_MSG_ANSWER_VIDEOCALL_RESP);
            sendEmptyMessage(RESPONSE_MSG_ANSWER_VIDEOCALL_RESP);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            VideoCallActivity2 activity = activityRef.get();
            if (CommonUtil.isDestroy(activity)) {
                return;
            }
            // UPDATE_TIME_SHOW is skipped in the log because it fires about once a second.
            if (msg.what != UPDATE_TIME_SHOW) {
                LogUtil.i(TAG, "--- VideocallHandler.handleMessage = " + msg.what);
            }
            switch (msg.what) {
                case REQUEST_MSG_CALL_TIMER: {
                    // Maps the configured video call version to rtcVersion for the channel
                    // request: 0 gives "0", 3 gives "2", and any other value, such as 1 or 2,
                    // gives "1".
                    int videoCallVersion = myApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getVideo_call_version();
                    if (videoCallVersion == 0) {
                        rtcVersion = "0";
                    } else {
                        rtcVersion = videoCallVersion == 3 ? "2" : "1";
                    }

                    activity.requestVideoCallChannel();
                    break;
                }
                // For an outgoing call, the budget goes back to 30 so the first sendCallRequest
                // registers its callback, a new SN is registered, and resends start in 2 s. Both
                // directions then build the engine and join; fast-join devices also publish at
                // once with the mic muted.
                case MESSAGE_ASK_VIDEOCALL_RESP:
                    if (callType == 0) {
                        ringCountdown = 10 * 3;
                        callSn = TimeUtil.generateMsgSN();
                        myApp.addVideoCallSN(callSn);
                        activity.sendCallRequest();

                        handler.sendEmptyMessageDelayed(REQUEST_MSG_ASK_VIDEOCALL_SUCCESS, 2 * 1000);
                    }

                    activity.initEngine();
                    activity.joinRtcChannel();
                    if (fastJoin) {
                        activity.joinChannel();
                    }
                    break;
                // Resends stop once the countdown runs out or the call leaves callState 1, for
                // example after the watch accepts.
                case REQUEST_MSG_ASK_VIDEOCALL_SUCCESS: // 重复发送通话请求
                    if (ringCountdown >= 0 && myApp.callState == 1) {
                        ringCountdown -= 2;
                        activity.sendCallRequest();
                        handler.sendEmptyMessageDelayed(REQUEST_MSG_ASK_VIDEOCALL_SUCCESS, 2 * 1000);
                    }
                    break;
                // Posted by doCallBack when the watch accepts; it cancels the 30 s no-response
                // timeout before entering the connected state.
                case REQUEST_MSG_PREPARE_VIDEOCALL_RESP: // 手表接听
                    if (callType == 0 && myApp.callState == 1) {
                        removeMessages(WATCH_NOT_RESPONDED);
                        sendAnswerMessage();
                    }
                    break;
                // Posted by the answer button or by onReady for auto-answer; it sends the receive
                // notice and cancels the 30 s unanswered timeout.
                case REQUEST_MSG_ANSWER_VIDEOCALL_RESP: // 手机点击接听
                    if (callType == 1 && myApp.callState == 1) {
                        activity.sendReceiveCall();
                        removeMessages(RECEIVE_ASK_VIDEOCALL_SUCCESS);
                        sendAnswerMessage();
                    }
                    break;
                // Enters the connected state. mediaReady must be set before setupLocalVideo so the
                // local view moves to the small window.
                case RESPONSE_MSG_ANSWER_VIDEOCALL_RESP: { // 进入通话状态
                    mediaReady = true;
                    myApp.callState = 2;
                    LogUtil.i(TAG, "点击接听 进入通话状态，hasReceivedFirstFrame=" + firstFrameReceived + " isFastJoin = " + fastJoin);

                    activity.setupLocalVideo();
                    // Publishing starts here unless it began at join time: fast-join devices, and
                    // outgoing calls on the provider matched by name, only attach the remote view
                    // now.
                    if (!fastJoin && (!"juphoon".equals(rtcProvider) || callType != 0)) {
                        activity.joinChannel();
                    } else {
                        activity.setupRemoteVideo(remoteUid);
                        activity.refreshFloatingViewIfShowing();
                        activity.refreshNoticeText();
                    }
                    // 通话界面30s超时
                    Message msg1 = Message.obtain();
                    // If no remote frame is decoded within 30 s after answering, the call ends
                    // with xunphone_nid_err1; RECEIVE_REMOTE_DATA removes this message.
                    msg1.what = REQUEST_TIMEOUT_2S;
                    msg1.obj = getString(R.string.xunphone_nid_err1);
                    handler.removeMessages(REQUEST_TIMEOUT_2S);
                    handler.sendMessageDelayed(msg1, 30 * 1000);
                    // 接听之前已收到第一帧
                    if (remoteFrameState == RemoteFrameStateResponded) {
                        // A frame decoded before the answer means video is already flowing, so
                        // both pending timeouts are dropped right away.
                        removeMessages(REQUEST_TIMEOUT_2S);
                        removeMessages(RECEIVE_ASK_VIDEOCALL_SUCCESS);
                    }
                    // Stops ringing and vibration, takes audio focus for the call, and re-runs
                    // route selection in 500 ms, since the route may change once call audio
                    // starts.
                    MyMediaPlayerUtil.getInstance().stopMediaPlayer(myApp);
                    VibratorUtil.cancelVibrate(activity);
                    MyMediaPlayerUtil.getInstance().requestAudioFocus(myApp);
                    handler.removeCallbacks(audioRouteRunnable);
                    handler.postDelayed(audioRouteRunnable, 500);
                    activity.setCallUiMode(2); // 更新UI
                    activity.showWatchLocation();
                    // 话单
                    activity.sendRtcCommand("joinVoipRoom");
                    // 检查并启动计时
                    activity.checkAndStartTiming();
                    break;
                }
                // Confirms the join to the engine; on the provider matched by name the remote view
                // is attached here as well.
                case JOIN_CHANNEL_SUCCESS:
                    rtcEngine.onJoined();
                    if ("juphoon".equals(rtcProvider)) {
                        activity.setupRemoteVideo(remoteUid);
                    }
                    break;
                // Records the first frame, attaches the remote view (only once the call is
                // answered), and cancels the first-frame timeout.
                case RECEIVE_REMOTE_DATA: // 收到远程视频数据
                    firstFrameReceived = true;
                    LogUtil.i(TAG, "RECEIVE_REMOTE_DATA 收到第一帧远程视频，callState=" + myApp.callState + " rtcProvider = " + rtcProvider);
                    remoteFrameState = RemoteFrameStateResponded;
                    activity.setupRemoteVideo(remoteUid);
                    removeMessages(REQUEST_TIMEOUT_2S);
                    // 视频设置完成后检查并启动计时
                    activity.checkAndStartTiming();
                    activity.refreshFloatingViewIfShowing();
                    break;
                // Hang-up from this side. The toast text depends on the stage: connected, outgoing
                // still ringing, or incoming rejected. The watch is sent result 0 before the
                // record is saved.
                case REQUEST_END_CALL: // 手机挂断
                    MyMediaPlayerUtil.getInstance().stopMediaPlayer(myApp);
                    VibratorUtil.cancelVibrate(activity);
                    activity.updatePlaceholderFloating();
                    if (mediaReady) {
                        ToastUtil2.show(activity, activity.getString(R.string.xunphone_call_end));
                    } else if (callType == 0) {
                        ToastUtil2.show(activity, activity.getString(R.string.xunphone_call_cancel));
                    } else {
                        ToastUtil2.show(activity, activity.getString(R.string.xunphone_call_reject));
                    }
                    activity.sendCallResult(0);
                    activity.startLocalPreview();
                    activity.recordCallEnd(msg.what);
                    LogUtil.i(TAG, "MainActivity videoCall2 REQUEST_END_CALL before finish");
                    // The handler already runs on the main thread, so runOnUiThread closes the
                    // activity at once, between the two log lines.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeActivityNormal();
                        }
                    });
                    LogUtil.i(TAG, "MainActivity videoCall2 REQUEST_END_CALL after finish");
                    break;
                // Ticks aligned to whole seconds of elapsed time. Example: diffMs 2350 gives
                // callDurationSec 2 and a next delay of 650 ms, so the next tick lands near 3000
                // ms. Ticks stop once the call leaves state 2.
                case UPDATE_TIME_SHOW:
                    // 计时开始后，按开始时间与当前时间差更新
                    if (myApp.callState == 2 && timingStarted && timingStartMs > 0) {
                        long diffMs = SystemClock.elapsedRealtime() - timingStartMs;
                        int diffSec = (int) (diffMs / 1000);
                        if (diffSec != callDurationSec) {
                            callDurationSec = diffSec;
                        }
                        activity.updateTimerText();
                        // 计算下一次对齐到秒的延迟时间
                        long nextUpdateDelay = 1000 - (diffMs % 1000);
                        // 1000 minus a remainder of 0 to 999 gives 1 to 1000 ms, so the delay
                        // stays positive.
                        if (nextUpdateDelay < 1) {
                            nextUpdateDelay = 1;
                        }
                        handler.removeMessages(UPDATE_TIME_SHOW);
                        handler.sendEmptyMessageDelayed(UPDATE_TIME_SHOW, nextUpdateDelay);
                    } else {
                        LogUtil.i(TAG, " UPDATE_TIME_SHOW: 停止计时 - callState=" + myApp.callState + ", hasStartedTiming=" + timingStarted);
                    }
                    break;

                // Shared end path for timeouts, watch-side cancels and offline results; msg.obj
                // holds the toast, and xunphone_call_end is used when it is null.
                case REQUEST_TIMEOUT_2S:
                case CANCELED_VIDEOCALL_BY_WATCH:
                case OFFLINE_WITHOUT_CONNECT: {
                    // Clears every pending message and runnable on this handler, including
                    // resends, timeouts and audioRouteRunnable; the 2 s close posted below is
                    // added afterwards and survives.
                    handler.removeCallbacksAndMessages(null);
                    String message = getString(R.string.xunphone_call_end);
                    if (msg.obj != null) {
                        message = (String) msg.obj;
                    }

                    activity.updatePlaceholderFloating();

                    // If closeActivity already ran, the toast is skipped and the close is
                    // immediate; otherwise the toast shows for 2 s before the close.
                    if (!endCallHandled) {
                        ToastUtil.showInThread(activity, message);
                    }
                    activity.startLocalPreview();

                    activity.sendCallResult(0);
                    activity.recordCallEnd(msg.what);

                    if (endCallHandled) {
                        closeActivityNormal();
                    } else {
                        // 显示2s后关闭
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeActivityNormal();
                            }
                        }, 2 * 1000);
                    }
                    break;
                }
                // Hang-up from the watch. arg1 0 picks a stage-based toast and any other value the
                // xunphone_requzhuicun toast. No result is sent back here; the SN is dropped so
                // later duplicates are ignored.
                case RECEIVE_END_CALL:   // 手表挂断
                    MyMediaPlayerUtil.getInstance().stopMediaPlayer(myApp);
                    VibratorUtil.cancelVibrate(activity);

                    activity.updatePlaceholderFloating();

                    if (msg.arg1 == 0) {
                        if (mediaReady) {
                            ToastUtil2.show(activity, activity.getString(R.string.tip_opposite_end));
                        } else if (callType == 0) {
                            ToastUtil2.show(activity, activity.getString(R.string.xunphone_callopend));
                        } else {
                            ToastUtil2.show(activity, activity.getString(R.string.call_cancel_by_yourself));
                        }
                    } else {
                        ToastUtil2.show(activity, activity.getString(R.string.xunphone_requzhuicun));
                    }
                    activity.startLocalPreview();
                    // 话单
                    activity.recordCallEnd(msg.what);
                    myApp.removeVideoCallSN(callSn);
                    LogUtil.i(TAG, "MainActivity videoCall2 RECEIVE_END_CALL before finish");
                    closeActivityNormal();
                    break;

                // Fires 30 s after an incoming call appears if the user has not answered;
                // answering or the voice layout removes it.
                case RECEIVE_ASK_VIDEOCALL_SUCCESS: // 来电超时未接听
                    ToastUtil.show(activity, getString(R.string.xunphone_requzhuicun));
                    activity.updatePlaceholderFloating();
                    activity.startLocalPreview();
                    closeActivityNormal();
                    break;
                // Fires 30 s after an outgoing call starts unless the watch accepts. Result 9 is
                // sent to the watch, and the activity closes 2 s later so the toast can be read.
                case WATCH_NOT_RESPONDED: // 手表未响应
                    ToastUtil.show(activity, getString(R.string.xunphone_shibai));
                    activity.sendCallResult(9);
                    activity.updatePlaceholderFloating();
                    activity.startLocalPreview();
                    // 话单
                    activity.recordCallEnd(msg.what);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            closeActivityNormal();
                        }
                    }, 2 * 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A saved custom rate overrides the config (default 10 when on but unset); otherwise the
     * configured rate string is parsed, and a non-number throws into initEngine's catch, which
     * ends the call.
     */
    private int getFrameRate() {
        if (myApp.getIntValue("use_custom_rate", 0) == 1) {
            LogUtil.i(TAG, "getFrameRateByValue  use_custom_rate " + "  " + myApp.getIntValue("custom_rate", 10));
            return myApp.getIntValue("custom_rate", 10);
        } else {
            return Integer.valueOf(getMyApp().getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getVideo_rate());
        }

    }

    /**
     * Builds the location presenter for this watch and loads its map; the video root is hidden
     * until mode 2 shows it.
     */
    private void initWatchLocation() {
        watchLocationController = new WatchLocationPresenter2(myApp, watchData, VideoCallActivity2.this);
        watchLocationController.setVisible(true);
        watchLocationController.setListener(new WatchLocationPresenter2.Listener() {
            @Override
            public void onReady() {
                VideoCallActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        watchLocationController.initMap();
        rlVideoRoot.setVisibility(View.GONE);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_2);
        // A deep link fills the same extras that an in-app launch carries, before they are read
        // below.
        Uri uri = getIntent().getData();
        if (uri != null) {
            parseUriParams(uri);
        }
        String callId = getIntent().getStringExtra("id");
        String settingId = myApp.getStringValue("share_pref_video_call_id", "");
        // The id extra is kept in preferences as the last handled call: a missing id or the same
        // id again leaves at once and brings the app forward, so one call never opens two screens.
        if (callId == null || callId.equals(settingId)) {
            closeActivity(true);
            return;
        }
        myApp.setValue("share_pref_video_call_id", callId);
        // Order matters: views and the route manager first, then initData, which creates the
        // handler the device callback posts to, then initWatchLocation, which needs watchData.
        initView();
        initListener();
        initData(getIntent());
        initWatchLocation();
        initReceiver();
        registerAudioDeviceCallback();
        syncAudioRoute();
        checkAlertWindowPermission();
        bindService();

    }

    /**
     * From here any device change schedules audioRouteRunnable on the handler.
     */
    private void registerAudioDeviceCallback() {
        audioRouteManager.registerRouteCallback(audioDeviceCallback);
    }

    /**
     * Posts an ordered event on the "connect" channel after a call record is saved; this activity
     * observes the same channel but has no branch for this name.
     */
    private void registerVideoPrivateNotify() {
        ConnectEvent connectEvent = new ConnectEvent("com.evdevan.xun.action.receive.private.message.notify");
        LiveEventBus.get("connect").postOrderly(connectEvent);
    }

    /**
     * Lets the call screen show over the lock screen, dismiss the keyguard, turn the screen on and
     * keep it on.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 锁屏上显示、解除锁屏、保持常亮并点亮屏幕
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * The observer is tied to this activity's lifecycle; every event goes through onConnectEvent.
     */
    private void initReceiver() {
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, connectEvent -> {
            onConnectEvent(connectEvent);
        });
    }

    /**
     * An outgoing call that still needs the overlay permission waits for the overlay permission
     * screen; when it is cancelled, the alert-window cancel event calls checkPermissions. Incoming
     * calls skip this.
     */
    private void checkAlertWindowPermission() {
        // 拨出通话需要悬浮窗权限时，由悬浮窗权限页面处理，取消后通过事件回调 checkPermissions
        if (callType != 0 || !PermissionUtils.needGotoAlertWindowActivity(
                VideoCallActivity2.this, myApp, false)) {
            checkPermissions();
        }
    }

    /**
     * Audio is requested first with code 18 and camera with code 19; the camera request for the
     * audio-first case is made from onRequestPermissionsResult. A result of 0 is
     * PERMISSION_GRANTED.
     */
    private void checkPermissions() {//检查音频、视频权限
        boolean isHasAudioPermission = ContextCompat.checkSelfPermission(VideoCallActivity2.this, "android.permission.RECORD_AUDIO") == 0;
        boolean isHasCameraPermission = ContextCompat.checkSelfPermission(VideoCallActivity2.this, "android.permission.CAMERA") == 0;

        if (!isHasAudioPermission || !isHasCameraPermission) {
            if (!isHasAudioPermission) {
                permissionRunnable = new Runnable() {
                    @Override
                    public void run() {
                        permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(VideoCallActivity2.this,
                                getString(R.string.xunphone_xy_permission, getString(R.string.permission_mic_new), VideoCallActivity2.this.getString(R.string.permission_video_call_hint)) + VideoCallActivity2.this.getString(R.string.permission_mic_desc, VideoCallActivity2.this.getString(R.string.permission_end)));
                    }
                };
                // The explanation dialog appears 500 ms after the system request;
                // closePendingShowUseRunnable can cancel it if the user denied for good.
                permissionHandler = new Handler(getMainLooper());
                permissionHandler.postDelayed(permissionRunnable, 500);
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, 18);
            } else {
                permissionRunnable = new Runnable() {
                    @Override
                    public void run() {
                        permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(VideoCallActivity2.this,
                                getString(R.string.xunphone_xy_permission, getString(R.string.permission_cam_new), VideoCallActivity2.this.getString(R.string.permission_video_call_hint)) + VideoCallActivity2.this.getString(R.string.permission_cam_desc, VideoCallActivity2.this.getString(R.string.permission_end)));
                    }
                };
                permissionHandler = new Handler(getMainLooper());
                permissionHandler.postDelayed(permissionRunnable, 500);
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 19);
            }
        } else {
            startCallFlow();
        }
    }

    /**
     * Runs only once both permissions are granted; it sets permissionGranted, which the foreground
     * service and floating window need.
     */
    private void startCallFlow() {
        permissionGranted = true;

        startForegroundFloatService();
        if (floatingService != null) {
            floatingService.startForegroundIfNeeded();
        }
        // Type -1 ends the call with a network error; type 1 goes through handleMobileDataWarning;
        // other types start the outgoing channel request or the incoming join.
        int networkType = ToolUtils.getConnectionType(VideoCallActivity2.this);
        if (networkType == -1) {
            Message msg = Message.obtain();
            msg.what = REQUEST_TIMEOUT_2S;
            msg.obj = getString(R.string.internet_preoblem_try_again);
            handler.removeMessages(REQUEST_TIMEOUT_2S);
            handler.sendMessage(msg);
        } else if (networkType == 1) {
            handleMobileDataWarning();
        } else if (callType == 0) {
            handler.removeMessages(REQUEST_MSG_CALL_TIMER);
            handler.sendEmptyMessage(REQUEST_MSG_CALL_TIMER);
        } else if (callType == 1) {
            handler.removeMessages(MESSAGE_ASK_VIDEOCALL_RESP);
            handler.sendEmptyMessage(MESSAGE_ASK_VIDEOCALL_RESP);
        }
    }


    /**
     * The configured resolution is split on a literal '*': "320*240" gives width 320 and height
     * 240, and any other number of parts keeps the previous values. A parse failure or engine
     * error ends the call with xunphone_initerr.
     */
    private void initEngine() {
        try {
            {
                String resolution = getMyApp().getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getVideo_resolution();
                String[] resolutionSplit = resolution.split("[*]");
                if (resolutionSplit.length == 2) {
                    videoWidth = Integer.valueOf(resolutionSplit[0]);
                    videoHeight = Integer.valueOf(resolutionSplit[1]);
                }
            }
            int frameRate = getFrameRate();
            int bitrate = Integer.valueOf(getMyApp().getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getVideo_bitrate());
            // The encoder config is set on the new engine before init is called with the callback,
            // app id and user EID.
            rtcEngine = RtcEngineFactory.create(rtcProvider);
            LogUtil.i(TAG, "videocall ---- DEVICE_WIDTH -- " + videoWidth + " -- DEVICE_HEIGHT -- " + videoHeight + " -- frameRate -- " + frameRate + " -- bitrate -- " + bitrate);
            rtcEngine.setVideoEncoderConfig(videoWidth, videoHeight, frameRate, bitrate);
            rtcEngine.init(rtcCallback, myApp, appId, myApp.getCurUser().getEid());
            rtcEngine.setChannelProfile(0, 5);
            // Platforms whose name contains the checked substring get custom audio payload, packet
            // time and codec parameters; all others get the G722 codec parameter.
            if (getMyApp().getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getWatch_platform().contains("W117")) {
                rtcEngine.setParameters("{\"che.audio.custom_payload_type\":9}");
                rtcEngine.setParameters("{\"che.audio.acm_ptime\":60}");
                rtcEngine.setParameters("{\"engine.video.codec_type\": \"20\"}");
            } else {
                rtcEngine.setParameters("{\"che.audio.specify.codec\":\"G722\"}");
            }
            rtcEngine.enableVideo();
            enableVideoDump();
        } catch (Exception e) {
            LogUtil.e(TAG, "initEngine" + e);
            Message msg = Message.obtain();
            msg.what = REQUEST_TIMEOUT_2S;
            msg.obj = getString(R.string.xunphone_initerr);
            handler.removeMessages(REQUEST_TIMEOUT_2S);
            handler.sendMessage(msg);
        }

    }

    /**
     * Uses the token, channel and uid set by applyCallParams or requestVideoCallChannel, plus an
     * MD5 of the watch's IMEI value and the call direction; nothing happens before initEngine has
     * built the engine.
     */
    private void joinRtcChannel() {
        if (rtcEngine == null) return;
        rtcEngine.joinChannel(token, channelName, uid, MD5.md5_string(watchData.getImei()), callType);
    }

    /**
     * Prepares media, starts video and publishes the local stream. Fast-join calls mute the mic
     * here; setupRemoteVideo later restores the user's mute choice.
     */
    private void joinChannel() {
        try {
            rtcEngine.prepareMedia();
            rtcEngine.startVideo();
            rtcEngine.publishLocalStream();
            if (fastJoin) {
                rtcEngine.muteLocalAudio();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "joinChannel " + e);
            Message msg = Message.obtain();
            msg.what = REQUEST_TIMEOUT_2S;
            msg.obj = getString(R.string.xunphone_initerr);
            handler.removeMessages(REQUEST_TIMEOUT_2S);
            handler.sendMessage(msg);
        }

    }

    /**
     * Binds the floating-window service with auto-create; onDestroy unbinds it through the stored
     * serviceConnection.
     */
    private void bindService() {
        Intent bindIntent = new Intent(VideoCallActivity2.this, VoiceFloatingService.class);
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                floatingService = ((VoiceFloatingService.ServiceBinder) service).getService();
                floatingService.setTargetActivity(VideoCallActivity2.class);
                // A service that binds after permissions were granted is moved to the foreground
                // here, since startCallFlow found it null.
                if (permissionGranted) {
                    startForegroundFloatService();
                    floatingService.startForegroundIfNeeded();
                }

                // 绑定前已请求显示悬浮窗
                if (hasShowFloatingView) {
                    try {
                        showFloatingViewWithVideo();
                        hasShowFloatingView = false;
                    } catch (Exception e) {
                        LogUtil.e(TAG, "showFloatingView: " + e);
                        hasShowFloatingView = false;
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                floatingService = null;
            }
        };
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Resets per-call state and puts callState at 1, the pre-answer state.
     */
    private void initData(Intent intent) {
        executor = Executors.newSingleThreadExecutor();
        myApp.callState = 1;
        // The handler is created here, so any message path used before this line would find it
        // null.
        handler = new VideoCallHandler(VideoCallActivity2.this, getMainLooper());
        callRecordSaved = false;
        timingStarted = false;
        firstFrameReceived = false;
        timingStartMs = -1;
        viewsSwapped = false;

        // An unknown EID ends the call at once through REQUEST_TIMEOUT_2S with the default text,
        // and the rest of setup is skipped.
        String watchId = intent.getStringExtra("EID");
        watchData = myApp.getCurUser().queryWatchDataByEid(watchId);
        if (watchData == null) {
            handler.sendEmptyMessage(REQUEST_TIMEOUT_2S);
            return;
        }
        fastJoin = myApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).isFast_join();


        // callType:0 app call, 1 incoming call
        callType = intent.getIntExtra("videocall_type", 0);
        // Outgoing: show the calling screen and start the 30 s no-response timeout.
        if (callType == 0) {
            setCallUiMode(0);

            handler.sendEmptyMessageDelayed(WATCH_NOT_RESPONDED, 30 * 1000);
        } else if (callType == 1) {

            // Incoming: the params are a JSON string; only their keys are logged because they
            // carry tokens.
            JSONObject videoCallParams = (JSONObject) JSONValue.parse(intent.getStringExtra("videocall_params"));
            // 参数中含有令牌，只记录键名
            LogUtil.i(TAG, "VideoCallActivity2 initData keys=" + (videoCallParams != null ? videoCallParams.keySet() : null));
            // applyCallParams reads callType, so callType must be set before this call.
            applyCallParams(videoCallParams);
            handler.sendEmptyMessageDelayed(RECEIVE_ASK_VIDEOCALL_SUCCESS, 30 * 1000);
            setCallUiMode(1);
            saveSnFromParams(videoCallParams);
        }
    }

    /**
     * SN must be an Integer in the params; it becomes callSn and is registered with the app so
     * repeated deliveries of this call can be recognised.
     */
    private void saveSnFromParams(JSONObject videoCallParams) {
        callSn = (Integer) videoCallParams.get("SN");
        myApp.addVideoCallSN(callSn);
        LogUtil.i(TAG, "Receive videocall e2e success: " + callSn);
    }

    /**
     * appId must be present; every other key overwrites the field only when present. For an
     * outgoing call the *Other keys describe the watch and are forwarded in sendCallRequest; for
     * an incoming call they came from the watch's request, so they become this phone's own uid,
     * token and authToken.
     */
    private void applyCallParams(JSONObject videoCallParams) {
        appId = (String) videoCallParams.get("appId");
        if (videoCallParams.containsKey("appSecret")) {
            appSecret = (String) videoCallParams.get("appSecret");
        }
        if (videoCallParams.containsKey("rtcProvider")) {
            rtcProvider = (String) videoCallParams.get("rtcProvider");
        }
        if (callType == 0) {
            if (videoCallParams.containsKey("uidOther")) {
                remoteUid = (Integer) videoCallParams.get("uidOther");
            }
            if (videoCallParams.containsKey("tokenOther")) {
                remoteToken = (String) videoCallParams.get("tokenOther");
            }

            if (videoCallParams.containsKey("token")) {
                token = (String) videoCallParams.get("token");
            }
            if (videoCallParams.containsKey("authToken")) {
                authToken = (String) videoCallParams.get("authToken");
            }
            if (videoCallParams.containsKey("authTokenOther")) {
                remoteAuthToken = (String) videoCallParams.get("authTokenOther");
            }
        } else {
            // Incoming calls join the channel named by the watch.
            if (videoCallParams.containsKey("channelName")) {
                channelName = (String) videoCallParams.get("channelName");
            }
            if (videoCallParams.containsKey("uidOther")) {
                uid = (Integer) videoCallParams.get("uidOther");
            }
            if (videoCallParams.containsKey("tokenOther")) {
                token = (String) videoCallParams.get("tokenOther");
            }

            if (videoCallParams.containsKey("authTokenOther")) {
                authToken = (String) videoCallParams.get("authTokenOther");
            }
            if (videoCallParams.containsKey("SN")) {
                callSn = (Integer) videoCallParams.get("SN");
            }
        }
    }

    /**
     * Sends the E2E call request (sub_action 116) with the call's SN and channel details;
     * providers other than the one matched by name also get the watch's uid, token and optional
     * auth token.
     */
    private void sendCallRequest() {
        JSONObject params = new JSONObject();
        params.put("sub_action", 116);// 请求手表视频通话
        params.put("SN", callSn);
        params.put("SEID", myApp.getCurUser().getEid());
        params.put("channelName", channelName);
        params.put("appId", appId);
        params.put("tutkType", "1");
        if (!TextUtils.isEmpty(rtcProvider)) {
            params.put("rtcProvider", rtcProvider);
        }
        if (!TextUtils.isEmpty(appSecret)) {
            params.put("appSecret", appSecret);
        }
        if (!"juphoon".equals(rtcProvider)) {
            params.put("uidOther", remoteUid);
            params.put("tokenOther", remoteToken);
            if (!TextUtils.isEmpty(remoteAuthToken)) {
                params.put("authTokenOther", remoteAuthToken);
            }
        }
        // 只有首次请求需要回调
        VideoCallActivity2 activity = (ringCountdown == 10 * 3 ? VideoCallActivity2.this : null);
        // Only the first send (ringCountdown still 30) passes this activity as callback; resends
        // have already decremented it and pass null, so doCallBack sees one answer per call.
        if (null != myApp.getNetService() && null != watchData)
            myApp.getNetService().sendE2EMessage(watchData.getEid(), callSn, params, 30 * 1000, true, activity);
    }

    @Override
    public void onClick(View v) {
        // Minimize with overlay permission goes to the home screen; the onPause that follows shows
        // the floating window. Without it, a dialog offers the settings page.
        switch (v.getId()) {
            case R.id.iv_minimize:
                LogUtil.i(TAG, "trace_float click iv_minimize: callState=" + myApp.callState
                        + ", overlayGranted=" + Settings.canDrawOverlays(this)
                        + ", serviceBound=" + (floatingService != null)
                        + ", isVoiceCall=" + voiceOnly
                        + ", bigChildren=" + flBigVideo.getChildCount()
                        + ", smallChildren=" + flSmallVideo.getChildCount());
                boolean hasFloatingPermission = Settings.canDrawOverlays(this);
                if (hasFloatingPermission) {
                    Intent intent = new Intent("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.HOME");
                    startActivity(intent);
                    LogUtil.i(TAG, "trace_float click iv_minimize -> start HOME");
                } else {
                    // 显示权限弹窗
                    XunBottomNormalDialog permissionDialog = new XunBottomNormalDialog(
                            this,
                            getString(R.string.need_floating_permission_hint),
                            null,
                            false,
                            16f,
                            getString(R.string.granted_floating_button),
                            getString(R.string.hide_floating_cancel)
                    );
                    permissionDialog.setSubtitleVisible(false);
                    permissionDialog.setItemHintVisible(false);
                    permissionDialog.setIconVisible(false);
                    ArrayList<XunBottomNormalDialog.DialogItem> items = new ArrayList<>();
                    items.add(new XunBottomNormalDialog.DialogItem(
                            getString(R.string.floating_permission_settings_desc),
                            null
                    ));
                    permissionDialog.setItems(items);

                    permissionDialog.setCancelCallback(() -> {
                        permissionDialog.dismiss();
                        return null;
                    });

                    // Marking the settings trip stops the onPause it causes from ending the call.
                    permissionDialog.setConfirmCallback(() -> {
                        isGotoOverlayPermissionSettings = true;
                        PermissionUtils.jumpToOverlayPermissionSettings(this);
                        permissionDialog.dismiss();
                        return null;
                    });

                    permissionDialog.show();
                }
                break;
            case R.id.ll_answer:
                // Taps before the engine is ready are ignored, since answering needs the engine.
                if (rtcReady) {
                    handler.removeMessages(REQUEST_MSG_ANSWER_VIDEOCALL_RESP);
                    handler.sendEmptyMessage(REQUEST_MSG_ANSWER_VIDEOCALL_RESP);
                }
                break;
            case R.id.ll_mute:
                // The selected state of the mute icon is the toggle state; micMuted mirrors it for
                // setupRemoteVideo.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (rtcEngine == null) return;
                ImageView iv_mute = (ImageView) findViewById(R.id.iv_mute);
                TextView tv_mute = (TextView) findViewById(R.id.tv_mute);
                if (iv_mute.isSelected()) {
                    iv_mute.setSelected(false);
                    iv_mute.setImageResource(R.drawable.fragment_call_wave);
                    rtcEngine.unmuteLocalAudio();
                    tv_mute.setText(getString(R.string.xunphone_mute_original));
                    micMuted = false;
                } else {
                    iv_mute.setSelected(true);
                    iv_mute.setImageResource(R.drawable.fragment_call_mute);
                    rtcEngine.muteLocalAudio();
                    tv_mute.setText(getString(R.string.xunphone_mute));
                    micMuted = true;
                }

                break;
            case R.id.ll_audio_route: // 扬声器
                if (ClickUtils.isFastClick()) return;
                if (rtcEngine == null) return;
                // With a headset or other peripheral, a route menu is shown; otherwise the
                // built-in route toggles between speaker and earpiece.
                if (audioRouteManager.hasPeripheralRoute()) {
                    showAudioRoutePopup();
                } else {
                    // The toggle uses the route that is actually active, not speakerOn, and stores
                    // the result in speakerOn so later device changes reapply it.
                    boolean isSpeakerActive = audioRouteManager.isSpeakerRouteActive();
                    speakerOn = !isSpeakerActive;
                    audioRouteManager.applyBuiltinSpeakerOnly(speakerOn);
                    if (!isSpeakerActive) {
                        audioRouteIcon.setImageResource(R.drawable.fragment_call_speaker);
                        audioRouteText.setText(getString(R.string.xunphone_speaker));
                        ToastUtil2.show(VideoCallActivity2.this, getString(R.string.toast_use_loudspeaker));
                    } else {
                        audioRouteIcon.setImageResource(R.drawable.fragment_call_earpiece);
                        audioRouteText.setText(getString(R.string.ear_piece));
                        ToastUtil2.show(VideoCallActivity2.this, getString(R.string.toast_use_earpiece));
                    }
                }
                break;
            case R.id.ll_switch_camera: {
                if (rtcEngine != null) {
                    rtcEngine.switchCamera();
                }

            }
            break;
            case R.id.ll_watch_camera: {
                sendWatchRequest();
                break;
            }
            case R.id.ll_answer_or_reject: // 挂断
                handler.removeMessages(REQUEST_END_CALL);
                handler.sendEmptyMessage(REQUEST_END_CALL);

                break;
            case R.id.ll_record:
                if (rtcEngine == null) {
                    return;
                }
                // The engine toggles recording into the app's video record file.
                rtcEngine.toggleRecording(myApp.getVideoRecordFile().getPath());

                recordingOn = !recordingOn;
                recordText.setText(recordingOn ? R.string.hint_is_recording : R.string.xunphone_record);
                break;
            default:
                break;

        }
    }

    /**
     * 请求手表端的摄像头操作，1秒内只发送一次
     */
    private void sendWatchRequest() {
        long nowTimeMs = System.currentTimeMillis();
        // Wall-clock throttle: at most one watch-camera command (118) per second.
        if (nowTimeMs - startTimeMs < 1000) {
            return;
        }
        startTimeMs = nowTimeMs;
        if (null != watchData)
            myApp.getNetService().sendE2ECommand(watchData.getEid(), 118, 30 * 1000, false, null);
    }

    /**
     * 点击小窗视频区域，切换大小窗
     */
    private void onVideoAreaClick(View v) {
        // Example: accepted tap at 1000 ms; a tap at 1500 ms is ignored (500 < 800); a tap at 1900
        // ms is accepted and swaps.
        long nowTimeMs = SystemClock.uptimeMillis();
        if (nowTimeMs - lastClickTime < MIN_VIDEO_TOGGLE_INTERVAL_MS) {
            return;
        }
        lastClickTime = nowTimeMs;
        switchLocalRemoteView();
    }

    /**
     * Switches to voice only when the config value is "1" and the call was answered. Video stops,
     * voiceOnly is set for good, and the voice layout is built on the main thread.
     */
    private void switchToVoiceMode() {
        // 配置为视频转语音时，停止视频只保留语音
        if ("1".equals(myApp.getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getVideo_to_voice()) && mediaReady) {
            rtcEngine.stopVideo();
            voiceOnly = true;
            runOnUiThread(() -> showConnectedLayout());
        }
    }

    private void switchLocalRemoteView() {
        // Swapping needs a live remote stream; otherwise the tap does nothing.
        if (!remoteOnline) {
            return;
        }
        try {
            // 切换主小窗口
            LogUtil.i(TAG, " switchLocalRemoteViewByJuphoon: 开始切换视图");
            // Empty windows are refilled first; if either is still empty, no swap is done.
            if (flBigVideo.getChildCount() == 0 || flSmallVideo.getChildCount() == 0) {
                LogUtil.e(TAG, " switchLocalRemoteViewByJuphoon: 视图容器为空，尝试恢复 bigVideoView.getChildCount() = " + flBigVideo.getChildCount() + " smallVideoView.getChildCount() = " + flSmallVideo.getChildCount());
                tryRecoverVideoStream();
                if (flBigVideo.getChildCount() == 0 || flSmallVideo.getChildCount() == 0) {
                    return;
                }
            }

            View bigView = flBigVideo.getChildAt(0);
            View smallView = flSmallVideo.getChildAt(0);
            final View finalBigView = bigView;
            final View finalSmallView = smallView;
            // 两个都有，才进入切换流程
            if (finalBigView != null && finalSmallView != null) {
                // The small window's last frame becomes the background of the big window and the
                // container, so that frame shows instead of a blank area while the views are
                // re-attached.
                Bitmap smallViewThumbnail = captureViewBitmap(smallView);
                if (smallViewThumbnail != null) {
                    flBigVideo.setBackground(new BitmapDrawable(getResources(), smallViewThumbnail));
                    rlVideoContainer.setBackground(new BitmapDrawable(getResources(), smallViewThumbnail));
                } else {
                    LogUtil.i(TAG, "switchLocalRemoteViewByJuphoon: smallViewThumbnail == null");
                }
                // The swap runs on the next animation frame, after the snapshot background is in
                // place.
                rlVideoContainer.postOnAnimation(() -> swapVideoViews(finalBigView, finalSmallView));
            } else {
                LogUtil.e(TAG, " switchLocalRemoteViewByJuphoon: bigView or smallView is null");
                tryRecoverVideoStream();
                refreshFloatingViewIfShowing();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, " switchLocalRemoteViewByJuphoon exception: " + e.getMessage());
            e.printStackTrace();
            // On failure the streams are recovered and the floating window refreshed; a check 1 s
            // later marks the remote offline if the windows are still not both filled.
            tryRecoverVideoStream();
            // 异常时也刷新浮窗，避免显示异常视图
            refreshFloatingViewIfShowing();
            // 1秒后检查远程画面是否仍然有效
            uiHandler.postDelayed(switchRunnable, 1000);
        }

    }

    /**
     * 交换大小窗中的视图
     */

    private void swapVideoViews(View bigView, View smallView) {

        // Only the view that ends up small may be a media overlay: the old big view moves to the
        // small window and gets true, the old small view gets false.
        if (bigView instanceof SurfaceView) {
            ((SurfaceView) bigView).setZOrderMediaOverlay(true);
        }
        if (smallView instanceof SurfaceView) {
            ((SurfaceView) smallView).setZOrderMediaOverlay(false);
        }

        // Visibility is saved and restored so moving views between parents does not change what is
        // shown.
        int tmpRemoteVisibility = bigView.getVisibility();
        int tmpLocalVisibility = smallView.getVisibility();


        flSmallVideo.removeView(smallView);
        flBigVideo.addView(smallView);
        flBigVideo.removeView(bigView);
        flSmallVideo.addView(bigView);
        bigView.setVisibility(tmpRemoteVisibility);
        smallView.setVisibility(tmpLocalVisibility);
        flSmallVideo.setVisibility(View.VISIBLE);
        flBigVideo.setVisibility(View.VISIBLE);
        LogUtil.i(TAG, " switchLocalRemoteViewByJuphoon: 视图切换成功");
        // Flipped only after a successful swap, so later placement picks the right containers.
        viewsSwapped = !viewsSwapped;
        refreshFloatingViewIfShowing();
    }


    /**
     * 尝试恢复移除的视频流
     */
    private void tryRecoverVideoStream() {
        // Only runs in a connected call with an engine. It restarts video and refills whichever
        // window is empty: the local container is the small one unless swapped, the remote
        // container the other.
        if (myApp.callState != 2 || rtcEngine == null) {
            return;
        }
        LogUtil.i(TAG, " tryRecoverVideoStream: 尝试恢复视频流和视图");

        // 尝试重新启动视频流
        try {
            rtcEngine.startVideo();
            LogUtil.i(TAG, " tryRecoverVideoStream: 重新启动视频流传输");
        } catch (Exception e) {
            LogUtil.e(TAG, " tryRecoverVideoStream: 启动视频流失败 " + e.getMessage());
        }

        // 本地视图所在容器与远程视图所在容器
        ViewGroup localContainer = (viewsSwapped ? flBigVideo : flSmallVideo);
        ViewGroup remoteContainer = (viewsSwapped ? flSmallVideo : flBigVideo);
        if (localContainer.getChildCount() == 0) {
            LogUtil.i(TAG, " tryRecoverVideoStream: 尝试恢复本地视图");
            setupLocalVideo();
        }

        // 检查远程视频视图
        if (remoteContainer.getChildCount() == 0) {
            LogUtil.i(TAG, " tryRecoverVideoStream: 尝试恢复远程视图");
            setupRemoteVideo(remoteUid);
        }
    }

    /**
     * Snapshot for the swap. A TextureView returns its current frame; other views go through the
     * drawing cache, which for a SurfaceView holds only the view's own drawing, not the video.
     * Zero-size or failed captures give null.
     */
    private Bitmap captureViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            LogUtil.e(TAG, "getViewBitmap: 视图无效或尺寸为0");
            return null;
        }
        try {
            if (view instanceof TextureView) {
                TextureView textureView = (TextureView) view;
                Bitmap videoBitmap = textureView.getBitmap();
                if (videoBitmap != null) {
                    LogUtil.i(TAG, "TextureView截图成功: " + videoBitmap.getWidth() + "x" + videoBitmap.getHeight());
                    return videoBitmap;
                } else {
                    LogUtil.e(TAG, "TextureView.getBitmap() 返回 null");
                    return null;
                }
            } else {
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap cacheBitmap = view.getDrawingCache();
                if (cacheBitmap == null) return null;
                // createBitmap copies the cache, because the cache is destroyed right after.
                Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
                view.setDrawingCacheEnabled(false);
                view.destroyDrawingCache();
                return bitmap;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getViewBitmap exception: " + e.getMessage());
            return null;
        }
    }

    //更新远程视频
    private void setupRemoteVideo(int uid) {
        // The remote view is attached only after the answer and the first frame; both triggers
        // call here, so whichever comes second attaches it.
        if (!mediaReady || !firstFrameReceived) { //未进入通话或未收到第一帧
            LogUtil.i(TAG, " setupRemoteVideo: not ready to show remote video");
            return;
        }
        // Fast-join calls joined with the mic muted, so the user's mute choice is reapplied now.
        if (fastJoin) {
            LogUtil.i(TAG, "setupRemoteVideo: isMuteMic = " + micMuted);
            if (micMuted) {
                rtcEngine.muteLocalAudio();
            } else {
                rtcEngine.unmuteLocalAudio();
            }
        }

        LogUtil.i(TAG, " setupRemoteVideo uid = " + uid);
        // The remote view is built and bound once, tagged with the uid; later calls reuse it even
        // with another uid.
        if (remoteView == null) {
            if ("juphoon".equals(rtcProvider)) {
                remoteView = rtcEngine.createJuphoonVideoView(getBaseContext(), 2);
            } else {
                remoteView = rtcEngine.createVideoView(getBaseContext(), 2);
            }
            if (remoteView == null) {
                LogUtil.i(TAG, " remoteSurfaceView 远程视频未加载成功，不加载显示View");
                return;
            }
            rtcEngine.setupRemoteVideoView(remoteView, uid);
            remoteView.setTag(uid);
        }
        // The remote view must not be a media overlay, so the local overlay stays on top.
        if (remoteView instanceof SurfaceView) {
            ((SurfaceView) remoteView).setZOrderMediaOverlay(false);
        }
        // 检查 remoteView 是否已经在目标容器中
        ViewGroup remoteViewParent;
        // Remote goes to the big window unless the user swapped the windows.
        if (viewsSwapped) {
            remoteViewParent = flSmallVideo;
        } else {
            remoteViewParent = flBigVideo;
        }

        if (remoteView.getParent() == remoteViewParent) {
            LogUtil.i(TAG, " setupRemoteVideo: 远端视图已在目标容器，无需重复添加");
            return;
        }

        // 从旧的父容器中移除
        if (remoteView.getParent() != null) {
            ViewParent viewParent = remoteView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(remoteView);
            }
        }
        // Any stale child is removed so each window holds exactly one video.
        if (remoteViewParent.getChildCount() >= 1) {
            LogUtil.i(TAG, " setupRemoteVideo: 目标窗口已经有内容存在，移除后添加远程视图");
            remoteViewParent.removeAllViews();
        }

        remoteViewParent.addView(remoteView);
    }

    /**
     * One reconnect attempt: recover views now, restart and republish the stream 1 s later, and
     * check the remote after another 3 s. Example: losses at attempts 1 and 2 each schedule the
     * next; after attempt 3's check still finds the remote offline, the call ends with
     * xunphone_nid_err2.
     */
    private void reconnectRtc() {
        reconnecting = true;
        reconnectCount++;
        LogUtil.i(TAG, " 正在尝试重新连接... (" + reconnectCount + "/" + MAX_RECONNECT_ATTEMPTS + ")");

        // 尝试恢复视频流和视图
        tryRecoverVideoStream();

        // 延迟重新启动视频流传输
        reconnectHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the call ended or the engine was destroyed meanwhile, the attempt is
                // abandoned and the run marked finished.
                if (rtcEngine != null && myApp.callState == 2) {
                    try {
                        // 重新启动视频流
                        rtcEngine.prepareMedia();
                        rtcEngine.startVideo();
                        rtcEngine.publishLocalStream();
                        // 延迟检查远程用户状态
                        reconnectHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!remoteOnline) {
                                    if (reconnectCount < MAX_RECONNECT_ATTEMPTS) {
                                        reconnectRtc();
                                    } else {
                                        LogUtil.e(TAG, " 重连失败，达到最大尝试次数");
                                        Message msg = Message.obtain();
                                        msg.what = REQUEST_TIMEOUT_2S;
                                        msg.obj = getString(R.string.xunphone_nid_err2);
                                        handler.sendMessage(msg);
                                        reconnecting = false;
                                    }
                                } else {
                                    LogUtil.i(TAG, " 重新连接成功");
                                    // A successful check resets the count, so a later loss gets
                                    // three fresh attempts.
                                    reconnectCount = 0;
                                    reconnecting = false;
                                }
                            }
                        }, 3000);
                    } catch (Exception e) {
                        LogUtil.e(TAG, " 重连失败: " + e.getMessage());
                        // 如果重连失败，尝试下一次
                        if (reconnectCount < MAX_RECONNECT_ATTEMPTS) {
                            // An exception while restarting retries after 2 s while attempts
                            // remain.
                            reconnectHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reconnectRtc();
                                }
                            }, 2000);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = REQUEST_TIMEOUT_2S;
                            msg.obj = getString(R.string.xunphone_nid_err2);
                            handler.sendMessage(msg);
                            reconnecting = false;
                        }
                    }
                } else {
                    reconnecting = false;
                }
            }
        }, 1000);
    }

    /**
     * The SN is removed first so any duplicate end notice for this call is ignored. The result
     * (sub_action 117) goes out under a fresh message SN, with no callback.
     */
    private void sendCallResult(int result) {
        // 先消除sn，防止重复处理挂断
        myApp.removeVideoCallSN(callSn);
        JSONObject params = new JSONObject();
        params.put("sub_action", 117);
        params.put("SEID", myApp.getCurUser().getEid());
        params.put("SN", callSn);
        params.put("result", result);
        if (null != myApp.getNetService() && null != watchData)
            myApp.getNetService().sendE2EMessage(watchData.getEid(), TimeUtil.generateMsgSN(), params, 30 * 1000, true, null);
    }

    /**
     * Saves the call as a local chat message of type 11 whose audio path holds the JSON {callType,
     * Duration}, then sends the same content as command 70091 to the watch's private group; the
     * 70092 response is only logged.
     */
    private void saveCallRecord(int callType, int duration) {
        JSONObject callTypeAndDuration = new JSONObject();
        callTypeAndDuration.put("callType", callType);
        callTypeAndDuration.put("Duration", duration);
        ChatMsgEntity message = new ChatMsgEntity();
        message.setmWatchId(watchData != null ? watchData.getWatchId() : "");
        message.setmDuration(duration);
        message.setmSrcId(myApp.getCurUser().getEid());
        message.setmDate(TimeUtil.getTimeStampLocal());
        message.setmIsFrom(false);
        if (watchData != null)
            message.setmFamilyId(myApp.getWatchPrivateGid(watchData.getEid()));
        message.setmSended(1);
        message.setmTryTime(1);
        message.setmAudioPath(callTypeAndDuration.toString());
        message.setmType(11);

        if (watchData != null)
            ChatHistoryDao.getInstance(myApp).insertChatMsg(myApp.getWatchPrivateGid(watchData.getEid()), message);

        MyMsgData myMsgData = new MyMsgData();

        myMsgData.setTimeout(1 * 60 * 1000L);
        myMsgData.setFinalTimeout(1 * 60 * 1000);
        myMsgData.setNeedNetTimeout(true);
        myMsgData.setCallback(this);
        JSONObject target = new JSONObject();
        target.put("TGID", message.getmFamilyId());
        // The key path uses the group id and the literal "#TIME#" segment exactly as built here.
        target.put("Key", "GP/" + message.getmFamilyId() + "/MSG/#TIME#");
        JSONObject validInfo = new JSONObject();
        validInfo.put("Type", "videoCall");
        validInfo.put("EID", message.getmSrcId());
        validInfo.put("Duration", 0);
        validInfo.put("Content", callTypeAndDuration.toJSONString());
        target.put("Value", validInfo);
        int msgSN = TimeUtil.generateMsgSN();
        message.setmSendStartTime(System.currentTimeMillis());
        myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(70091, msgSN, myApp.getToken(), target));

        if (null != watchData) {
            myMsgData.getReqMsg().put("Version", watchData.getDeviceProtocolVersion());
        }
        if (null != myApp.getNetService()) myApp.getNetService().sendNetMsg(myMsgData);
    }

    /**
     * Saves at most one record per activity, and only for outgoing calls. A call with duration
     * above 0 is saved as type 4 with its seconds, e.g. 95 s gives (4, 95); an unconnected one is
     * typed by the end message: 3 for own hang-up, timeout or watch cancel, 1 for no response, 2
     * for watch hang-up, 5 for offline, 3 otherwise.
     */
    private void recordCallEnd(int msgType) {
        // 仅拨出的通话保存话单
        LogUtil.i(TAG, " msgType = " + msgType);
        if (callRecordSaved) {
            return;
        }
        if (callType != 0) {
            return;
        }
        if (callDurationSec > 0) {
            saveCallRecord(4, callDurationSec);
        } else {
            if (msgType == REQUEST_END_CALL || msgType == REQUEST_TIMEOUT_2S || msgType == CANCELED_VIDEOCALL_BY_WATCH) {
                saveCallRecord(3, 0);
            } else if (msgType == WATCH_NOT_RESPONDED) {
                saveCallRecord(1, 0);
            } else if (msgType == RECEIVE_END_CALL) {
                saveCallRecord(2, 0);
            } else if (msgType == OFFLINE_WITHOUT_CONNECT) {
                saveCallRecord(5, 0);
            } else {
                saveCallRecord(3, 0);
            }
        }
        callRecordSaved = true;
        // After saving, the private-message notify event is posted on the bus.
        registerVideoPrivateNotify();
    }

    /**
     * Voice-only layout. Pending answer and first-frame timeouts are cleared, since the call
     * continues without video.
     */
    private void showConnectedLayout() {

        dismissMoreMenu();
        handler.removeMessages(REQUEST_TIMEOUT_2S);
        handler.removeMessages(RECEIVE_ASK_VIDEOCALL_SUCCESS);
        tvStatus.setText(R.string.status_connected);
        tvNickname.setText(getString(R.string.talk_with_whom, watchData.getNickname()));
        tvSubtitle.setVisibility(View.VISIBLE);
        minimizeButton.setVisibility(View.VISIBLE);
        clControls.setVisibility(View.VISIBLE);
        // The touch area would take taps meant for the controls, so it is hidden and the controls
        // stay shown.
        viewTouchArea.setVisibility(View.GONE);  // 隐藏触摸区域，避免拦截触摸事件

        llSwitchCamera.setVisibility(View.GONE);
        layoutInfo.setVisibility(View.VISIBLE);

        {
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) layoutInfo.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dp2px(this, 168);
            layoutInfo.setLayoutParams(layoutParams);
        }


        // 移动扬声器按钮位置到屏幕右侧
        {
            // Moves the route button to the right edge and places hang-up between the mute and
            // route buttons.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llAudioRoute.getLayoutParams();
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.startToEnd = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.rightMargin = DensityUtil.dp2px(this, 20);
            llAudioRoute.setLayoutParams(layoutParams);
        }

        // 挂断按钮位置: mute 右边, 扬声器左边
        {
            ConstraintLayout.LayoutParams llHangupParams = (ConstraintLayout.LayoutParams) llHangup.getLayoutParams();
            llHangupParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            llHangupParams.startToEnd = llMute.getId();
            llHangupParams.endToStart = llAudioRoute.getId();
            llHangupParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            llHangup.setLayoutParams(llHangupParams);
        }

        // 使用头像模糊图作为背景
        Drawable drawable = getMyApp().getHeadDrawableByFile(getResources(), watchData.getHeadPath(), watchData.getEid(), R.drawable.default_head);
        // The background is the watch avatar blurred with radius 20.
        Drawable blurredBackground = BlurUtils.blurDrawable(this, drawable, 20);
        findViewById(R.id.main).setBackground(blurredBackground);

        // If the floating service is bound, its window switches to voice mode with the current
        // duration, avatar and name.
        if (floatingService != null) {
            String durationStr = formatDuration(callDurationSec);
            Drawable avatarDrawable = getMyApp().getHeadDrawableByFile(getResources(), watchData.getHeadPath(), watchData.getEid(), R.drawable.default_head);
            String watchName = watchData.getNickname();
            floatingService.updateHighTempVoiceMode(durationStr, avatarDrawable, watchName);
        }
    }

    /**
     * Sizes the video container from the device display resolution. Both sides go through dp2px,
     * so only their ratio counts: "240*320" gives 1.333, so on a 1080-px-wide screen the container
     * is 1440 px tall and the root gets the rest. Ratios above 1.5 are capped at 1.5, and ratios
     * up to 1.2 use a 60/40 split.
     */
    private void adjustVideoLayout() {

        String[] resList = getMyApp().getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(), watchData.getMachSn()).getVideo_device_resolution().split("[*]");
        if (resList.length == 2) {
            videoWidth = Integer.valueOf(resList[0]);
            videoHeight = Integer.valueOf(resList[1]);
        }
        int DEVICE_WIDTH = DensityUtil.dp2px(this, videoWidth);
        int DEVICE_HEIGHT = DensityUtil.dp2px(this, videoHeight);
        // 设置视频显示尺寸
        int screenWidth = BottomSheetUtils.getScreenWidth();
        int screenHeight = BottomSheetUtils.getScreenHeight();
        LogUtil.i(TAG, "layout Video_device_resolution width = " + videoWidth + "   Video_device_resolution height  = " + videoHeight
                + "   view_width = " + screenWidth + "  getScreenHeight = " + screenHeight + "  StatusBarHeight = " + StatusBarUtils.getStatusBarHeight());
        ViewGroup.LayoutParams rParams = rlVideoContainer.getLayoutParams();
        ViewGroup.LayoutParams lParams = rlVideoRoot.getLayoutParams();
        float inputScale = (float) DEVICE_HEIGHT / DEVICE_WIDTH;
        LogUtil.i(TAG, "layout inputScale = " + inputScale);

        rParams.width = screenWidth;
        lParams.width = screenWidth;

        if (inputScale > 1.2 && inputScale <= 1.5) {
            rParams.height = (int) (inputScale * screenWidth);
            lParams.height = screenHeight - rParams.height;
        } else if (inputScale > 1.5) {
            rParams.height = (int) (screenWidth * 1.5);
            lParams.height = screenHeight - rParams.height;
        } else {
            rParams.height = (int) (screenHeight * 0.6);
            lParams.height = (int) (screenHeight * 0.4);
        }

        rlVideoContainer.setLayoutParams(rParams);
        rlVideoRoot.setLayoutParams(lParams);
    }

    /**
     * Sets the blurred-mask avatar background only while the activity is alive and watch data
     * exists.
     */
    private void refreshBackgroundMask() {
        if (watchData != null && ivBackground != null && !isFinishing()) {
            ImageUtil.setMaskImage(ivBackground, R.drawable.bg_black_transparent, getAvatarDrawable());
        }
    }

    /**
     * Taps on the touch area show or hide the controls, minimize button and timer together;
     * voice-only calls keep them shown.
     */
    private void toggleControls(View v) {
        if (voiceOnly) {//纯语音状态，不处理显示隐藏
            return;
        }
        if (clControls.getVisibility() == View.VISIBLE) {
            clControls.setVisibility(View.GONE);
            minimizeButton.setVisibility(View.GONE);
            timerText.setVisibility(View.GONE);
        } else {
            clControls.setVisibility(View.VISIBLE);
            minimizeButton.setVisibility(View.VISIBLE);
            timerText.setVisibility(View.VISIBLE);
        }
    }

    private void showAudioPermissionError() {
        showConnectError();
    }

    private void showCameraPermissionError() {
        showConnectError();
    }

    /**
     * Both permission-error paths end the call through the timeout branch with xunphone_initerr2.
     */
    private void showConnectError() {
        Message msg = Message.obtain();
        msg.what = REQUEST_TIMEOUT_2S;
        msg.obj = getString(R.string.xunphone_initerr2);
        handler.removeMessages(REQUEST_TIMEOUT_2S);
        handler.sendMessage(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the system permission page with request code 1 restarts the permission
        // check.
        if (requestCode == 1) {//从系统权限页面返回，重新检查权限
                checkPermissions();

        }
    }

    /**
     * Only replaces the stored intent; a running call does not re-read it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LogUtil.i(TAG, " onNewIntent: ");
    }

    /**
     * Only when the saved video_dump_enable value is 1: the engine's video dump parameter is set
     * with the saved mode, default 8.
     */
    private void enableVideoDump() {
        if (rtcEngine == null) {
            return;
        }
        if (myApp.getIntValue("video_dump_enable", 0) != 1) {
            return;
        }
        int mode = myApp.getIntValue("video_dump_before_mode", 8);
        String config = "{\"engine.video.enable_video_dump\":{\"mode\":" + mode + ",\"enable\":true}}";
        rtcEngine.setParameters(config);
        LogUtil.i(TAG, " enableVideoDumpBeforeDecode mode=" + mode);
    }

    /**
     * Always clears the reference, even for a menu that was not showing.
     */
    private void dismissMoreMenu() {
        if (moreMenuPopup != null && moreMenuPopup.isShowing()) {
            moreMenuPopup.dismiss();
        }
        moreMenuPopup = null;
    }

    private void onAudioRouteItemClick(AudioRouteManager.AudioRoute route, View v) {
        dismissMoreMenu();
        applyAudioRoute(route);
    }

    /**
     * 展示音频路由弹窗
     */
    private void showAudioRoutePopup() {
        // Lists current routes, with the active one shown in selected colors and a check mark;
        // choosing a row closes the menu and applies that route.
        audioRouteManager.updateDevices();
        List<AudioRouteManager.AudioRoute> routes = audioRouteManager.getRoutes();
        AudioRouteManager.AudioRoute currentRoute = audioRouteManager.getCurrentRoute();
        dismissMoreMenu();
        LayoutInflater inflater = getLayoutInflater();

        View popupView = inflater.inflate(R.layout.dialog_xunphone_config, null);
        LinearLayout layout_popupwindow = (LinearLayout) popupView.findViewById(R.id.layout_popupwindow);

        for (int i = 0; i < routes.size(); i++) {
            AudioRouteManager.AudioRoute route = routes.get(i);
            View button = inflater.inflate(R.layout.layout_xunphone_config_preview, layout_popupwindow, false);
            TextView tvName = (TextView) button.findViewById(R.id.tv_title);
            ImageView imageView = (ImageView) button.findViewById(R.id.iv_icon);
            ImageView iv_done = (ImageView) button.findViewById(R.id.iv_done);
            tvName.setText(route.displayName);

            if (AudioRouteManager.isSameRoute(currentRoute, route)) {
                tvName.setTextColor(getColor(R.color.status_bar_color));
                imageView.setImageResource(route.selectedIconResId);
                iv_done.setVisibility(View.VISIBLE);
                button.setBackgroundColor(getColor(R.color.video_call_audio_route_selected));
            } else {
                tvName.setTextColor(getColor(R.color.subtitleText));
                imageView.setImageResource(route.iconResId);
                iv_done.setVisibility(View.GONE);
                button.setBackgroundColor(getColor(com.huawei.hms.scankit.R.color.transparent));
            }

            button.setOnClickListener(v -> onAudioRouteItemClick(route, v));
            layout_popupwindow.addView(button);
        }

        // The menu is measured at exactly 200 dp wide with free height, so its size is known
        // before it is placed.
        popupView.measure(
                View.MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(this, 200), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );

        int width = popupView.getMeasuredWidth();
        int height = popupView.getMeasuredHeight();

        moreMenuPopup = new PopupWindow(popupView, width, height, true);
        moreMenuPopup.setOutsideTouchable(true);
        // A non-null background lets the outside-touchable popup be dismissed by touching outside
        // it.
        moreMenuPopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        int[] location = new int[2];
        llAudioRoute.getLocationInWindow(location);

        int x = 0;
        int gapBelowLocation = DensityUtil.dp2px(this, 24);
        // Places the menu above the route button with a 24 dp gap: button top 1800 px, menu 400 px
        // and a 72 px gap give y = 1328. x 0 with CENTER_HORIZONTAL centers it.
        int y = location[1] - height - gapBelowLocation;

        moreMenuPopup.showAtLocation(llAudioRoute, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y);
    }

    /**
     * Needs a bound service and granted permissions. Voice-only calls get the voice floating
     * window; video calls pick a mode.
     */
    private void showFloatingViewWithVideo() {
        if (floatingService == null || !permissionGranted) {
            LogUtil.i(TAG, "trace_float showFloatingViewWithVideo skip: service=" + (floatingService != null) + ", permissionGranted=" + permissionGranted + ", callState=" + myApp.callState);
            return;
        }
        if (voiceOnly) {
            String durationStr = formatDuration(callDurationSec);
            Drawable avatarDrawable = getAvatarDrawable();
            String watchName = watchData != null ? watchData.getNickname() : "";
            LogUtil.i(TAG, "trace_float showFloatingViewWithVideo highTemp: time=" + durationStr + ", watchName=" + watchName + ", avatar=" + (avatarDrawable != null));
            floatingService.showFloatingViewForHighTempVoice(durationStr, avatarDrawable, watchName);
            return;
        }

        View localViewToShow = null;
        View remoteViewToShow = null;

        // 悬浮窗模式：0 单路视频，1 双路视频，2 占位图
        int floatingMode;
        // Before the answer the local preview alone is shown (mode 0), or a placeholder if none
        // exists yet.
        if (myApp.callState == 1) {
            if (localView != null) {
                localViewToShow = localView;
                floatingMode = 0;
            } else {
                floatingMode = 2;
            }
        } else if (myApp.callState == 2) {
            // Connected calls hand over whatever the windows hold; mode 1 needs the first frame
            // and at least one view, otherwise the placeholder (mode 2).
            ViewGroup localParent = viewsSwapped ? flBigVideo : flSmallVideo;
            ViewGroup remoteParent = viewsSwapped ? flSmallVideo : flBigVideo;
            if (localParent.getChildCount() > 0) {
                localViewToShow = localParent.getChildAt(0);
            }

            if (remoteParent.getChildCount() > 0) {
                remoteViewToShow = remoteParent.getChildAt(0);
            }

            boolean hasVideo = firstFrameReceived && (localViewToShow != null || remoteViewToShow != null);
            floatingMode = hasVideo ? 1 : 2;
        } else {
            floatingMode = 2;
        }

        LogUtil.i(TAG, "trace_float showFloatingViewWithVideo mode=" + floatingMode
                + ", callState=" + myApp.callState
                + ", hasFirstFrame=" + firstFrameReceived
                + ", localNull=" + (localViewToShow == null)
                + ", remoteNull=" + (remoteViewToShow == null)
                + ", localSurfaceNull=" + (localView == null)
                + ", serviceShowing=" + (floatingService != null && floatingService.isFloatingViewShowing()));
        floatingService.showFloatingView(floatingMode, localViewToShow, remoteViewToShow);
    }

    /**
     * On call end a showing floating window switches to the placeholder, so it does not keep
     * displaying views that are about to go.
     */
    private void updatePlaceholderFloating() {
        if (floatingService == null || !floatingService.isFloatingViewShowing()) {
            return;
        }
        LogUtil.i(TAG, "trace_float switchFloatingViewToPlaceholderIfShowing update placeholder");
        floatingService.updateFloatingViewContent(2, null, null);
    }

    /**
     * Same mode choice as showFloatingViewWithVideo, but only when a video floating window is
     * already showing; ended calls leave it unchanged.
     */
    private void refreshFloatingViewIfShowing() {
        if (floatingService == null || !floatingService.isFloatingViewShowing() || voiceOnly) {
            return;
        }
        View localViewToShow = null;
        View remoteViewToShow = null;
        int floatingMode;
        if (myApp.callState == 1) {
            if (localView != null) {
                localViewToShow = localView;
                floatingMode = 0;
            } else {
                floatingMode = 2;
            }
        } else if (myApp.callState == 2) {
            ViewGroup localParent = viewsSwapped ? flBigVideo : flSmallVideo;
            ViewGroup remoteParent = viewsSwapped ? flSmallVideo : flBigVideo;
            if (localParent.getChildCount() > 0) {
                localViewToShow = localParent.getChildAt(0);
            }

            if (remoteParent.getChildCount() > 0) {
                remoteViewToShow = remoteParent.getChildAt(0);
            }

            boolean hasVideo = firstFrameReceived && (localViewToShow != null || remoteViewToShow != null);
            floatingMode = hasVideo ? 1 : 2;
        } else {
            return;
        }
        LogUtil.i(TAG, "trace_float refreshFloatingViewIfShowing mode=" + floatingMode
                + ", callState=" + myApp.callState
                + ", hasFirstFrame=" + firstFrameReceived
                + ", localNull=" + (localViewToShow == null)
                + ", remoteNull=" + (remoteViewToShow == null)
                + ", bigChildren=" + flBigVideo.getChildCount()
                + ", smallChildren=" + flSmallVideo.getChildCount());
        floatingService.updateFloatingViewContent(floatingMode, localViewToShow, remoteViewToShow);
    }

    /**
     * Puts views taken back from the floating window into the default layout, which is why
     * viewsSwapped is reset: local to the small window when connected, otherwise the big one;
     * remote always to the big one.
     */
    private void restoreVideoViewsFromFloating(View restoredLocalView, View restoredRemoteView) {
        viewsSwapped = false;
        LogUtil.i(TAG, "trace_float restoreVideoViewsFromFloating start: callState=" + myApp.callState
                + ", localNull=" + (restoredLocalView == null)
                + ", remoteNull=" + (restoredRemoteView == null)
                + ", bigChildrenBefore=" + flBigVideo.getChildCount()
                + ", smallChildrenBefore=" + flSmallVideo.getChildCount());
        if (restoredLocalView != null) {
            if (restoredLocalView.getParent() != null) {
                ViewParent viewParent = restoredLocalView.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(restoredLocalView);
                }
            }
            if (myApp.callState == 2) {
                flSmallVideo.removeAllViews();
                flSmallVideo.addView(restoredLocalView);
            } else {
                flBigVideo.removeAllViews();
                flBigVideo.addView(restoredLocalView);
            }

        }
        if (restoredRemoteView != null) {
            if (restoredRemoteView.getParent() != null) {
                ViewParent viewParent = restoredRemoteView.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(restoredRemoteView);
                }
            }
            flBigVideo.removeAllViews();
            flBigVideo.addView(restoredRemoteView);
        }
        LogUtil.i(TAG, "trace_float restoreVideoViewsFromFloating end: bigChildrenAfter=" + flBigVideo.getChildCount()
                + ", smallChildrenAfter=" + flSmallVideo.getChildCount());
    }


    /**
     * 更新计时器显示（格式：mm:ss 或 hh:mm:ss）
     */
    @SuppressLint("SetTextI18n")
    private void updateTimerText() {
        // Shows mm:ss under an hour and hh:mm:ss from one hour on. Example: 125 s gives "02:05"
        // and 3725 s gives "01:02:05".
        int totalSeconds = callDurationSec;
        long hour = totalSeconds / 3600;
        long minute = (totalSeconds % 3600) / 60;
        long second = totalSeconds % 60;

        String timeDisplay;
        if (hour > 0) {
            timeDisplay = (String.valueOf(hour).length() > 1 ? String.valueOf(hour) : ("0" + hour)) + ":" +
                    (String.valueOf(minute).length() > 1 ? String.valueOf(minute) : ("0" + minute)) + ":" +
                    (String.valueOf(second).length() > 1 ? String.valueOf(second) : ("0" + second));
        } else {
            timeDisplay = (String.valueOf(minute).length() > 1 ? String.valueOf(minute) : ("0" + minute)) + ":" +
                    (String.valueOf(second).length() > 1 ? String.valueOf(second) : ("0" + second));
        }
        if (!voiceOnly) {
            timerText.setVisibility(View.VISIBLE);
        }
        timerText.setText(timeDisplay);
        // In voice-only calls the floating window's clock is updated too, in hh:mm:ss.
        if (voiceOnly && floatingService != null) {
            String durationStr = formatDuration(callDurationSec);
            floatingService.updateTime(durationStr);
        }

        // The 8-minute hint shows only on the tick where the duration equals 480 s.
        if (callDurationSec == 8 * 60) {
            ToastUtil2.show(VideoCallActivity2.this, getString(R.string.video_call_8min_hint));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // Returning from the overlay settings page is done, so later pauses may hang up again.
        isGotoOverlayPermissionSettings = false;
        LogUtil.i(TAG, "trace_float onResume: callState=" + myApp.callState
                + ", serviceBound=" + (floatingService != null)
                + ", isVoiceCall=" + voiceOnly
                + ", hasFirstFrame=" + firstFrameReceived
                + ", bigChildren=" + flBigVideo.getChildCount()
                + ", smallChildren=" + flSmallVideo.getChildCount());

        // 从悬浮窗取回视频视图并隐藏悬浮窗
        if (floatingService != null) {
            // The service hands back the local and remote views through one-element arrays; they
            // are placed back before the floating window is closed.
            View[] restoredViewHolder = new View[1];
            View[] restoredRemoteViewHolder = new View[1];
            floatingService.prepareDismissFloatingView(restoredViewHolder, restoredRemoteViewHolder);

            View restoredLocalView = restoredViewHolder[0];
            View restoredRemoteView = restoredRemoteViewHolder[0];
            restoreVideoViewsFromFloating(restoredLocalView, restoredRemoteView);
            floatingService.dismissFloatingView();
        }
        hasShowFloatingView = false;

        // 启动前台服务
        if (permissionGranted && (myApp.callState == 2 || myApp.callState == 1)) {
            startForegroundFloatService();
            if (floatingService != null) {
                floatingService.startForegroundIfNeeded();
            }
        }
        // After time in the background, video is restarted and republished unless the call is
        // voice only.
        if (myApp.callState == 2 && rtcEngine != null) {
            if (!voiceOnly) {
                LogUtil.i(TAG, " onResume: 从后台恢复，重新启动视频流传输避免手表误判温度过高");
                try {
                    rtcEngine.startVideo();
                    rtcEngine.publishLocalStream();
                } catch (Exception e) {
                    LogUtil.e(TAG, " onResume: 恢复视频流失败 " + e.getMessage());
                }
            }
        }
        tryRecoverVideoStream();
        updateRemoteStatus();
    }

    /**
     * Decides what leaving the screen means for a live call; it acts only while the display is on,
     * so turning the screen off neither shows the floating window nor hangs up.
     */
    @Override
    protected void onPause() {
        isForeground = false;
        dismissMoreMenu();
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int state = display != null ? display.getState() : -1;
        LogUtil.i(TAG, "trace_float onPause enter: callState=" + myApp.callState
                + ", handleEndCall=" + endCallHandled
                + ", displayState=" + state
                + ", overlayGranted=" + Settings.canDrawOverlays(this)
                + ", serviceBound=" + (floatingService != null)
                + ", isGotoOverlayPermissionSettings=" + isGotoOverlayPermissionSettings);

        if (display != null && display.getState() == Display.STATE_ON) {

            // A ringing or connected call that is not closing goes to the floating window, right
            // away or once the service binds.
            if ((myApp.callState == 2 ||
                    myApp.callState == 1)
                    && !endCallHandled) {
                if (Settings.canDrawOverlays(this)) {
                    if (floatingService == null) {
                        hasShowFloatingView = true;
                        LogUtil.i(TAG, "trace_float onPause defer showFloatingView: service null, mark hasShowFloatingView");
                    } else {
                        LogUtil.i(TAG, "trace_float onPause showFloatingViewWithVideo now");
                        showFloatingViewWithVideo();
                    }
                } else {
                    // 没有悬浮窗权限且不是去设置页授权时，通话中退到后台直接挂断
                    if (myApp.callState == 2 && !isGotoOverlayPermissionSettings) {
                        // Without overlay permission, a connected call ends when the user leaves,
                        // unless they went to grant that permission.
                        LogUtil.i(TAG, "onPause -- End_Call --- ");
                        handler.removeMessages(REQUEST_END_CALL);
                        handler.sendEmptyMessage(REQUEST_END_CALL);
                    }
                }
            }
        }

        // Cleared after use so the next pause is judged fresh.
        endCallHandled = false;
        super.onPause();
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Code 11011 is the notification permission: if still missing, the notification settings
        // are opened.
        if (requestCode == 11011) {  //开启通知权限跳转
            if (!PermissionUtils.hasPermissions(this, "android.permission.POST_NOTIFICATIONS")) {
                NotificationUtils.enableNotification(VideoCallActivity2.this);
            }
        } else if (requestCode == 18) {
            // A denial without rationale means the system will not ask again, so the pending
            // explanation dialog is cancelled; otherwise only a dialog already shown is dismissed.
            boolean pendingClosed = false;
            if (grantResults != null && grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == -1 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        closePendingShowUseRunnable();
                        pendingClosed = true;
                        break;
                    }
                }
            }
            if (!pendingClosed) {
                ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
            }
            boolean isHasAudioPermission = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == 0;
            boolean isHasCameraPermission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0;


            // Missing audio shows a dialog whose two buttons both end the call (confirm also opens
            // settings); missing camera alone leads to the camera request; with both granted the
            // call starts.
            if (!isHasAudioPermission || !isHasCameraPermission) {
                ArrayList<XunBottomNormalDialog.DialogItem> items = new ArrayList<>();

                if (!isHasAudioPermission) {
                    XunBottomNormalDialog audioPermissionDialog = new XunBottomNormalDialog(
                            VideoCallActivity2.this,
                            getString(R.string.need_record_msg),
                            null,
                            false,
                            16f,
                            getString(R.string.try_agoin),
                            getString(R.string.i_know)
                    );
                    audioPermissionDialog.setSubtitleVisible(false);
                    audioPermissionDialog.setItemHintVisible(false);
                    audioPermissionDialog.setIconVisible(false);

                    items.add(new XunBottomNormalDialog.DialogItem(
                            getString(R.string.record_msg_desc),
                            null
                    ));

                    audioPermissionDialog.setItems(items);

                    audioPermissionDialog.setCancelCallback(() -> {
                        showAudioPermissionError();
                        audioPermissionDialog.dismiss();
                        return null;
                    });

                    audioPermissionDialog.setConfirmCallback(() -> {
                        showAudioPermissionError();
                        AndroidUtil.openSystemPermissionSettings(this);
                        audioPermissionDialog.dismiss();
                        return null;
                    });

                    audioPermissionDialog.show();

                } else {
                    permissionRunnable = new Runnable() {
                        @Override
                        public void run() {
                            permissionDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(VideoCallActivity2.this,
                                    getString(R.string.xunphone_xy_permission, getString(R.string.permission_cam_new), getString(R.string.permission_video_call_hint)) + VideoCallActivity2.this.getString(R.string.permission_cam_desc, getString(R.string.permission_end)));
                        }
                    };
                    permissionHandler = new Handler(getMainLooper());
                    permissionHandler.postDelayed(permissionRunnable, 500);
                    ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 19);
                }

            } else {
                startCallFlow();
            }
        } else if (requestCode == 19) {
            // Same handling for the camera result: still missing shows the end-call dialog,
            // granted starts the call.
            boolean pendingClosed = false;
            if (grantResults != null && grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == -1 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        closePendingShowUseRunnable();
                        pendingClosed = true;
                        break;
                    }
                }
            }
            if (!pendingClosed) {
                ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
            }
            boolean isHasCameraPermission = ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0;
            if (!isHasCameraPermission) {
                ArrayList<XunBottomNormalDialog.DialogItem> items = new ArrayList<>();

                XunBottomNormalDialog permissionDialog = new XunBottomNormalDialog(
                        VideoCallActivity2.this,
                        getString(R.string.need_camera_msg),
                        null,
                        false,
                        16f,
                        getString(R.string.try_agoin),
                        getString(R.string.i_know)
                );
                permissionDialog.setSubtitleVisible(false);
                permissionDialog.setItemHintVisible(false);
                permissionDialog.setIconVisible(false);

                items.add(new XunBottomNormalDialog.DialogItem(
                        getString(R.string.camera_msg_desc),
                        null
                ));

                permissionDialog.setItems(items);

                permissionDialog.setCancelCallback(() -> {
                    showCameraPermissionError();
                    permissionDialog.dismiss();
                    return null;
                });

                permissionDialog.setConfirmCallback(() -> {
                    showCameraPermissionError();
                    AndroidUtil.openSystemPermissionSettings(this);
                    permissionDialog.dismiss();
                    return null;
                });

                permissionDialog.show();
            } else {
                startCallFlow();
            }
        }
    }

    /**
     * Cancels the explanation dialog if it has not appeared yet and dismisses it if it has.
     */
    private void closePendingShowUseRunnable() {
        if (permissionRunnable != null && permissionHandler != null) {
            permissionHandler.removeCallbacks(permissionRunnable);
            permissionRunnable = null;
        }
        ShowAuthUseRequest.dismissDialogUseInfo(permissionDialog);
    }

    /**
     * Starts the floating service as a foreground service on Android 8.0 and later, and only after
     * permissions are granted; failures are only logged.
     */
    private void startForegroundFloatService() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        if (!permissionGranted) {
            return;
        }
        try {
            Intent serviceIntent = new Intent(this, VoiceFloatingService.class);
            ContextCompat.startForegroundService(this, serviceIntent);
        } catch (Exception e) {
            LogUtil.e(TAG, "startForegroundService: " + e.getMessage());
        }
    }

    /**
     * 获取当前头像Drawable
     *
     * @return 当前头像Drawable
     */
    private Drawable getAvatarDrawable() {
        // The default head image is used without watch data; otherwise the watch's saved head
        // file, with the same default.
        if (watchData == null) {
            return ContextCompat.getDrawable(this, R.drawable.default_head);
        }
        return getMyApp().getHeadDrawableByFile(getResources(), watchData.getHeadPath(), watchData.getEid(), R.drawable.default_head);
    }

    /**
     * Releases audio routing, the engine, timers, the service, handlers and the location
     * presenter, and resets callState to 0.
     */
    @Override
    protected void onDestroy() {
        if (audioRouteManager != null) {
            audioRouteManager.unregisterRouteCallback(audioDeviceCallback);
            audioRouteManager.resetAudioMode();
        }

        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }

        dismissMoreMenu();
        myApp.callState = 0;
        MyMediaPlayerUtil.getInstance().stopMediaPlayer(myApp);
        LogUtil.i("onDestroy complete VideoCallActivity2");
        VibratorUtil.cancelVibrate(this);
        if (rtcEngine != null) {
            rtcEngine.destroy();
            rtcEngine = null;
        }
        if (durationTimer != null) {
            durationTimer.cancel();
        }

        if (floatingService != null) {
            floatingService.stopForegroundIfNeeded();
        }

        // The connection exists whenever bindService ran, so it is unbound, and the service is
        // also stopped on Android 8.0 and later.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Intent serviceIntent = new Intent(this, VoiceFloatingService.class);
                stopService(serviceIntent);
            } catch (Exception e) {
                LogUtil.e(TAG, "onDestroy stopService VoiceFloatingService: " + e.getMessage());
            }
        }

        // Pending reconnect steps and handler messages are dropped so none runs after destroy.
        if (reconnectHandler != null) {
            reconnectHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        uiHandler.removeCallbacks(switchRunnable);
        if (watchLocationController != null) {
            watchLocationController.destroy();
            watchLocationController = null;
        }
        super.onDestroy();
    }

    @Override
    protected void unbindOtherWatch(String eid) {
        // The call ends when the given id equals the current watch's family id; any other id
        // leaves the call running.
        if (watchData != null && eid != null && eid.equals(watchData.getFamilyId())) {
            LogUtil.i(TAG, "当前通话的手表被解绑，结束视频通话");
            handler.removeMessages(REQUEST_END_CALL);
            handler.sendEmptyMessage(REQUEST_END_CALL);
        } else {
            LogUtil.i(TAG, "其他手表被解绑，继续当前通话");
        }
    }

    @Override
    protected void unbindResetFocusWatch() {
        LogUtil.i(TAG, "当前手表被解绑并重置，结束视频通话");
        handler.removeMessages(REQUEST_END_CALL);
        handler.sendEmptyMessage(REQUEST_END_CALL);
    }

    /**
     * Always hh:mm:ss with negatives shown as zero: -1 gives "00:00:00" and 3725 gives "01:02:05".
     */
    @SuppressLint("DefaultLocale")
    private String formatDuration(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format("%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * Routes cloud responses by CID: 30012 answers E2E messages, 70312 the channel request, and
     * 70092 and 70412 are only logged.
     */
    @Override
    public void doCallBack(JSONObject reqContent, JSONObject respContent) {
        int cid = (Integer) respContent.get("CID");
        int rc = CloudBridgeUtil.getCloudMsgRC(respContent);
        int sn = CloudBridgeUtil.getCloudMsgSN(reqContent);
        switch (cid) {
            case 30012:
                // Only the response to this call's own SN is handled; the result message uses a
                // fresh SN without callback, so the call request (sub_action 116) is the one that
                // matches.
                if (sn == callSn) {
                    JSONObject plAnswer = (JSONObject) respContent.get("PL");
                    JSONObject plConfirm = (JSONObject) reqContent.get("PL");

                    Integer subAction = (Integer) plConfirm.get("sub_action");
                    if (subAction == 116) {// 请求视频通话的回应
                        Message message = Message.obtain();
                        // With rc 1 the watch's result decides: 0 moves to the answer step; 1 and
                        // 2 end as OFFLINE_WITHOUT_CONNECT; 3 to 8 keep
                        // CANCELED_VIDEOCALL_BY_WATCH with their own text; other values end as a
                        // timeout. All but 0 end the call through the shared branch.
                        if (rc == 1) {
                            int result = (Integer) plAnswer.get("result");
                            message.what = CANCELED_VIDEOCALL_BY_WATCH;
                            if (result == 0) {    //接听
                                message.what = REQUEST_MSG_PREPARE_VIDEOCALL_RESP;
                            } else if (1 == result) {
                                message.what = OFFLINE_WITHOUT_CONNECT;
                                message.obj = getString(R.string.xunphone_refuse, watchData.getNickname());
                            } else if (2 == result) {
                                message.what = OFFLINE_WITHOUT_CONNECT;
                                message.obj = getString(R.string.xunphone_zhuicun, watchData.getNickname());
                            } else if (3 == result) {
                                message.obj = getString(R.string.xunphone_busy, watchData.getNickname());
                            } else if (4 == result) {
                                // Result 4 picks one of two texts depending on the current watch's
                                // silence type.
                                if (myApp.getCurWatchConfigData().getSilence_type() == 4) {
                                    message.obj = getString(R.string.xunphone_newoffline, watchData.getNickname());
                                } else {
                                    message.obj = getString(R.string.xunphone_offline, watchData.getNickname());
                                }
                            } else if (5 == result) {
                                message.obj = getString(R.string.xunphone_sdcarderr, watchData.getNickname());
                            } else if (6 == result) {
                                message.obj = getString(R.string.xunphone_unsdcarderr, watchData.getNickname());
                            } else if (7 == result) {
                                message.obj = getString(R.string.xunphone_gosdcarderr, watchData.getNickname());
                            } else if (8 == result) {
                                message.obj = getString(R.string.xunphone_unknown_error, watchData.getNickname());
                            } else {
                                message.what = REQUEST_TIMEOUT_2S;
                                message.obj = getString(R.string.xunphone_other, watchData.getNickname());
                            }
                        } else {
                            // A failed request ends the call; -200 returns without a message, and
                            // a negative rc without watch data leaves obj null, so the default end
                            // text is shown.
                            message.what = REQUEST_TIMEOUT_2S;
                            if (-201 == rc) {
                                message.obj = getString(R.string.internet_preoblem_try_again);
                            } else if (-202 == rc) {
                                message.obj = getString(R.string.internet_preoblem_try_again);
                            } else if (-160 == rc) {
                                if (watchData != null) {
                                    message.obj = PromptUtils.getOfflinePrompt1(myApp, watchData.getEid());
                                }
                            } else if (-200 == rc) {
                                // 超时已在网络服务中处理，不需要提示
                                return;
                            } else if (rc < 0) {
                                if (watchData != null) {
                                    message.obj = PromptUtils.getOfflinePrompt1(myApp, watchData.getEid());
                                }
                            }
                        }

                        handler.sendMessage(message);

                    }
                }
                break;

            case 70092:
            case 70412:
                LogUtil.i(TAG, "resp = " + respContent);
                break;

            // A successful channel response carries the call params; they are applied before the
            // call request is sent.
            case 70312:
                if (rc == 1) {
                    applyCallParams((JSONObject) respContent.get("PL"));
                    handler.sendEmptyMessage(MESSAGE_ASK_VIDEOCALL_RESP);
                } else {
                    Message message = Message.obtain();
                    message.what = REQUEST_TIMEOUT_2S;
                    message.obj = getString(R.string.internet_preoblem_try_again);
                    handler.removeMessages(REQUEST_TIMEOUT_2S);
                    handler.sendMessage(message);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns a deep link into the same extras an in-app launch sets. Any failure is only logged,
     * and onCreate then finds no id and closes.
     */
    private void parseUriParams(Uri uri) {
        try {
            String uriString = uri.toString();
            // 查询参数中含有令牌，不记录完整 URI
            LogUtil.i(TAG, "解析 URI: " + uri.getScheme() + "://" + uri.getHost() + uri.getPath());

            for (String paramName : uri.getQueryParameterNames()) {
                String paramValue = uri.getQueryParameter(paramName);
                switch (paramName) {
                    // Any calltype value makes the launch an incoming call; the value 0 also
                    // answers it as soon as the engine is ready.
                    case "calltype":
                        readyOnStart = Integer.parseInt(paramValue) == 0;
                        getIntent().putExtra("videocall_type", 1);
                        break;
                    case "videoParams":
                        // The JSON is read as the raw text after "videoParams=" up to the next '&'
                        // or the end, not through getQueryParameter.
                        int paramsStart = uriString.indexOf("videoParams=");
                        if (paramsStart == -1) {
                            break;
                        }
                        paramsStart += "videoParams=".length();
                        int paramsEnd = uriString.indexOf("&", paramsStart);
                        if (paramsEnd == -1) {
                            paramsEnd = uriString.length();
                        }
                        String videoParams = uriString.substring(paramsStart, paramsEnd);

                        Intent intent = getIntent();
                        intent.putExtra("videocall_params", videoParams);
                        // SEID becomes the EID extra and timestamp the id extra that onCreate
                        // checks against the last handled call.
                        JSONObject parsed = (JSONObject) JSONValue.parse(videoParams);
                        intent.putExtra("EID", (String) parsed.get("SEID"));
                        intent.putExtra("id", (String) parsed.get("timestamp"));
                        break;

                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析 URI 参数失败: " + e.getMessage());
        }
    }

    private void initListener() {
        llMute.setOnClickListener(this);
        llAudioRoute.setOnClickListener(this);
        llSwitchCamera.setOnClickListener(this);
        llWatchCamera.setOnClickListener(this);
        llHangup.setOnClickListener(this);
        llAnswer.setOnClickListener(this);
        llRecord.setOnClickListener(this);
        minimizeButton.setOnClickListener(this);
        // Only the small window takes taps for swapping; the touch area toggles controls.
        viewTouchArea.setOnClickListener(v -> toggleControls(v));
        flSmallVideo.setOnClickListener(v -> onVideoAreaClick(v));
    }

    /**
     * A connected call recalculates the video layout for the new screen size.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 通话中配置变化时重新调整视频布局
        if (myApp.callState == 2) {
            adjustVideoLayout();
        }
    }

    /**
     * 应用选中的音频路由并刷新界面
     */
    private void applyAudioRoute(AudioRouteManager.AudioRoute route) {
        // Switches the route, then updates the icon and text on the main thread.
        audioRouteManager.switchAudioRoute(route);
        runOnUiThread(() -> refreshAudioRouteUi(route));
    }

    /**
     * 刷新音频路由相关 UI（图标、文字、Toast）
     */
    private void refreshAudioRouteUi(AudioRouteManager.AudioRoute route) {
        LogUtil.i(TAG, "refreshAudioRouteUi " + route.displayName);
        ToastUtil2.show(VideoCallActivity2.this, getString(R.string.toast_current_audio_route, route.displayName));
        // Every route applied here shows the peripheral icon with the route's display name.
        audioRouteIcon.setImageResource(R.drawable.fragment_call_peripheral);
        audioRouteText.setText(route.displayName);
    }

    /**
     * 有音频外设时应用首选路由
     */
    private void syncAudioRoute() {
        // At creation a connected headset or other peripheral is used right away; with none, the
        // built-in route stays until audioRouteRunnable runs.
        if (audioRouteManager == null) {
            return;
        }
        audioRouteManager.updateDevices();
        if (audioRouteManager.hasPeripheralRoute()) {
            AudioRouteManager.AudioRoute defaultRoute = audioRouteManager.getPreferredRoute();
            if (defaultRoute != null) {
                applyAudioRoute(defaultRoute);
            }
        }
    }


}
