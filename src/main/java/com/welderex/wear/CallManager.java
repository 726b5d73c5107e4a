/*
 * Wraps the Juphoon cloud SDK in a process-wide singleton that logs in, places one outgoing video
 * call and forwards SDK events to a CallView. initialize creates the client, then the media device
 * from the client, then the call from both, and applies the size and bitrate stored by
 * setVideoSize, so setVideoSize and setCallParams must run before it for their values to take
 * effect. Dialing is triggered either by a successful login when autoCallMode is 0 or by
 * enterConference when autoCallMode is 1, and both paths end in executeCall. The three callback
 * objects share the manager's fields and report login, rendering, audio route, connection, network
 * quality and call end to the view. hangUp ends the call and the session, and destroy also clears
 * the singleton.
 */
package com.welderex.wear;

import android.content.Context;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.juphoon.cloud.JCCall;
import com.juphoon.cloud.JCCallCallback;
import com.juphoon.cloud.JCCallItem;
import com.juphoon.cloud.JCClient;
import com.juphoon.cloud.JCClientCallback;
import com.juphoon.cloud.JCMediaDevice;
import com.juphoon.cloud.JCMediaDeviceCallback;
import com.juphoon.cloud.JCMediaDeviceVideoCanvas;
import com.juphoon.cloud.JCVideoFrameCallback;
import com.juphoon.cloud.LoginParam;
import com.juphoon.cloud.MediaConfig;
import com.justalk.cloud.zmf.ZmfVideo;

import java.nio.ByteBuffer;

public class CallManager implements CallController {
    /**
     * The single shared manager, created lazily by getInstance and cleared by destroy.
     */
    private static CallManager instance;
    /**
     * Receives every forwarded event; most callbacks null-check it because destroy sets it to
     * null.
     */
    private CallView callView;

    private JCClient client;
    private JCCall call;
    /**
     * Newest item reported by onCallItemAdd; hangUp and destroy reset it.
     */
    private JCCallItem callItem;
    private JCMediaDevice mediaDevice;

    private String loginId;
    private String remoteUser;
    /**
     * Passed back unchanged to onCallEnded when a call item is removed for any reason other than
     * 4.
     */
    private int enterMode;
    private String callee;
    /**
     * Chooses the dial trigger: 0 dials right after a successful login, 1 dials when
     * enterConference runs, and any other value dials on neither path.
     */
    private int autoCallMode;

    @Override
    public void attachView(View view, int visibility) {

    }

    @Override
    public void detachView(View view, int visibility) {

    }

    /**
     * address is stored as the callee that executeCall dials, and onCallMode becomes autoCallMode.
     */
    @Override
    public void setCallParams(String loginId, String remoteUser, int enterMode, String address, int onCallMode) {
        this.loginId = loginId;
        this.remoteUser = remoteUser;
        this.callee = address;
        this.enterMode = enterMode;
        this.autoCallMode = onCallMode;
    }

    @Override
    public void onRemoteNumber(String address) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    /**
     * Needs a successful initialize, because mediaDevice and call are dereferenced here without
     * checks.
     */
    @Override
    public SurfaceView createVideoView(Context context, int effect) {
        JCMediaDeviceVideoCanvas canvas;
        if (effect == 1) {
            // The camera property is applied before the camera starts, so the started capture uses
            // 640x360.
            mediaDevice.setCameraProperty(640, 360, 15);
            canvas = mediaDevice.startCameraVideo(0);
        } else {
            JCCallItem callItem = call.getActiveCallItem();
            // Without an active item there is no other party to show, so the caller gets null.
            if (callItem == null) {
                return null;
            }
            // Renders the other party's video for the current item.
            canvas = callItem.startOtherVideo(0);
        }
        return canvas.getVideoView();
    }

    @Override
    public TextureView createPreviewView(Context context, int effect) {
        return null;
    }

    @Override
    public void startVideo() {
    }

    @Override
    public void stopVideo() {
        // Tolerates being called after hangUp or destroy has cleared mediaDevice.
        if (mediaDevice != null) {
            mediaDevice.stopCamera();
        }
    }

    @Override
    public void startAudio() {
        mediaDevice.startAudio();
    }

    @Override
    public void muteCall() {
        // Mutes whichever item is active at this moment; does nothing before initialize or after
        // hangUp.
        if (call != null) {
            JCCallItem callItem = call.getActiveCallItem();
            call.mute(callItem);
        }
    }

    @Override
    public void muteActiveCall() {
        if (call != null) {
            JCCallItem callItem = call.getActiveCallItem();
            call.mute(callItem);
        }
    }

    @Override
    public void enableInternalAudio() {
        // Sets the SDK's public flag directly, so mediaDevice must already exist.
        mediaDevice.useInternalAudioDeviceLogic = true;
    }

    @Override
    public void disableInternalAudio() {
        mediaDevice.useInternalAudioDeviceLogic = false;
    }

    @Override
    public void switchCamera() {
        if (mediaDevice != null) {
            mediaDevice.switchCamera();
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; after destroy, the
     * next call builds a fresh manager.
     */
    public static synchronized CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    @Override
    public void initialize(CallView callView, Context context, String appKey, String loginId) {
        this.callView = callView;

        // Any exception during setup is printed and swallowed, leaving the fields after the
        // failing step null.
        try {
            // The client must exist first, because the media device and the call are both created
            // from it.
            client = JCClient.create(context, appKey, clientCallback, null);
            LoginParam loginParam = new LoginParam();
            // The outcome arrives through clientCallback.onLogin, which may start dialing.
            client.login(loginId, loginId, loginParam);


            mediaDevice = JCMediaDevice.create(client, mediaDeviceCallback);

            // Both frame hooks are empty, so raw capture and render frames are not processed here.
            mediaDevice.setVideoFrameCallback(new JCVideoFrameCallback() {
                @Override
                public void onVideoRenderFrame(String streamName, int width, int height, int pixelFormat, int ffmpegOffset, int length, ByteBuffer buffer, int rotation) {

                }

                @Override
                public void onVideoCaptureFrame(String streamName, int width, int height, int pixelFormat, int[] dataOffsets, ByteBuffer buffer) {

                }
            });

            ZmfVideo.screenOrientation(0);
            ZmfVideo.captureListenRotation(0, 0);
            ZmfVideo.renderListenRotation(0, 0);

            //媒体默认使用扬声器播放
            mediaDevice.enableSpeaker(true);
            new StringBuilder().append("layout device_width = ").append(deviceWidth)
                    .append("   device_height  = ").append(deviceHeight);


            // The call is bound to the client and the media device created above.
            call = JCCall.create(client, mediaDevice, callCallback);
            //当网络断开时挂断
            call.termWhenNetDisconnected = true;

            // Starts from the preset for mode 3, then overrides the bitrate and receive resolution
            // with the values stored by setVideoSize, which are 0 if that method was not called
            // first.
            MediaConfig config = MediaConfig.generateByMode(3);

            config.videoBitrate = videoBitrate;
            config.videoResolutionRecvWidth = deviceWidth;
            config.videoResolutionRecvHeight = deviceHeight;
            new StringBuilder().append("layout device_width = ").append(config.videoResolutionRecvWidth)
                    .append("   device_height  = ").append(config.videoResolutionRecvHeight);
            // Pushes the adjusted config to the call before any dialing can happen.
            call.updateMediaConfig(config);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        callView = null;
        callItem = null;
        call = null;
        mediaDevice = null;
        client = null;
        JCClient.destroy();
        // Clearing instance makes the next getInstance build a new manager.
        instance = null;
    }

    /**
     * Ends the active call, destroys the call and the media device, and logs out. The call and
     * mediaDevice fields are cleared here as well.
     */
    @Override
    public void hangUp() {
        if (call != null) {
            JCCallItem callItem = call.getActiveCallItem();
            call.term(callItem, 0, null);
            JCCall.destroy();
            JCMediaDevice.destroy();
            call = null;
            mediaDevice = null;
        }
        // Logout runs even when no call object exists, for example when hangUp comes before
        // initialize finished creating the call.
        if (client != null) {
            client.logout();
            client = null;
        }
        callItem = null;
    }

    /**
     * Session events; of these, only onLogin changes state or reaches the view.
     */
    private JCClientCallback clientCallback = new JCClientCallback() {
        @Override
        public void onClientStateChange(int state, int oldState) {
            new StringBuilder().append(" onClientStateChange state:").append(state).append(" oldState:").append(oldState);
        }

        @Override
        public void onOnlineMessageReceive(String s, String s1) {
            new StringBuilder().append(" onOnlineMessageReceive ").append(s).append(" | ").append(s1);
        }

        @Override
        public void onOnlineMessageSendResult(int i, boolean b) {
            new StringBuilder().append(" onOnlineMessageSendResult ").append(i).append(" | ").append(b);
        }

        @Override
        public void onServerMessageReceive(String s, String s1, String s2) {

        }

        @Override
        public void onLogin(boolean b, int i) {
            new StringBuilder().append(" onLogin result:").append(b).append(" reason:").append(i);
            // The view learns that login finished whatever the result.
            if (callView != null) {
                callView.onLoginFinished();
            }
            // Dials only on success with autoCallMode 0. For example, onLogin(true, …) with
            // autoCallMode 1 dials nothing and waits for enterConference.
            if (b) {
                if (autoCallMode == 0) {
                    executeCall();
                }
            }
        }

        @Override
        public void onLogout(int i) {
            new StringBuilder().append(" onLogout reason:").append(i);
        }
    };

    /**
     * Places an outgoing video call to callee and passes remoteUser in the CallParam. The client
     * check skips dialing after hangUp has cleared the client, and any exception is printed rather
     * than thrown.
     */
    private void executeCall() {
        new StringBuilder().append(" executeCall ").append(client);
        try {
            if (client != null) {
                boolean result = call.call(callee, true, new JCCall.CallParam("video", remoteUser));
                new StringBuilder().append("executeCall: ").append(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Media events; only render-received and audio-output changes are forwarded to the view.
     */
    private JCMediaDeviceCallback mediaDeviceCallback = new JCMediaDeviceCallback() {
        @Override
        public void onCameraUpdate() {

        }

        @Override
        public void onRenderStart(JCMediaDeviceVideoCanvas jcMediaDeviceVideoCanvas) {

        }

        @Override
        public void onRenderReceived(JCMediaDeviceVideoCanvas jcMediaDeviceVideoCanvas) {
            if (callView != null) {
                // Reports the first received render with zeros rather than canvas details.
                callView.onRenderReceived(0, 0, 0);
            }
        }

        @Override
        public void onVideoError(JCMediaDeviceVideoCanvas jcMediaDeviceVideoCanvas) {

        }

        @Override
        public void onNeedKeyFrame() {

        }

        @Override
        public void onAudioOutputTypeChange(int i) {
            new StringBuilder().append(" onAudioOutputTypeChange i:").append(i);
            if (callView != null) {
                callView.onAudioOutputTypeChanged(i);
            }
        }

        @Override
        public void onAudioResume() {

        }

        @Override
        public void onAudioError(boolean b) {

        }
    };

    /**
     * Call events drive the view through added, connected, network status, rejected and ended
     * notifications.
     */
    private JCCallCallback callCallback = new JCCallCallback() {
        @Override
        public void onCallItemAdd(JCCallItem jcCallItem) {
            new StringBuilder().append(" onCallItemAdd item.direction : ").append(jcCallItem.getDirection());

            // Remembers the newest item before notifying the view.
            callItem = jcCallItem;
            callView.onCallAdded();

            // enterConference moves the state to 2 whenever it dials, so state 1 here means it ran
            // without dialing. Calling it again dials only if autoCallMode has since become 1.
            if (jcCallItem.getDirection() == 0 && conferenceState == 1) {
                enterConference();
            }
        }

        @Override
        public void onCallItemUpdate(JCCallItem jcCallItem, JCCallItem.ChangeParam changeParam) {
            new StringBuilder().append(" onCallItemUpdate state : ").append(jcCallItem.getState());
            // State 3 is treated as connected.
            if (jcCallItem.getState() == 3 && callView != null) {
                callView.onCallConnected();
            }

            int videoNetSendStatus = jcCallItem.getVideoNetSendStatus();
            int videoNetReceiveStatus = jcCallItem.getVideoNetReceiveStatus();
            // Recomputed on every item update. Example: send 0 and receive 0 give 1; send 0 and
            // receive -2 keep -1.
            int networkStatus = -1;
            //收发视频网络状态均不为-1、-2、-3时为1
            if (videoNetSendStatus != -3 && videoNetSendStatus != -1 && videoNetSendStatus != -2
                    && videoNetReceiveStatus != -3 && videoNetReceiveStatus != -1 && videoNetReceiveStatus != -2) {
                networkStatus = 1;
            }
            if (callView != null) {
                // The first argument is always false here.
                callView.onNetworkStatusChanged(false, networkStatus);
            }
        }

        @Override
        public void onCallItemRemove(JCCallItem jcCallItem, int reason, String description) {
            new StringBuilder().append(" onCallItemRemove reason : ").append(reason).append(" description : ").append(description);
            if (callView != null) {
                // Reason 4 is reported as a rejection; every other reason goes to onCallEnded with
                // the enterMode from setCallParams.
                if (reason == 4) {
                    callView.onCallRejected();
                } else {
                    callView.onCallEnded(enterMode);
                }
            }
        }

        @Override
        public void onDtmfReceived(JCCallItem jcCallItem, int code) {

        }

        @Override
        public void onMessageReceive(String id, String msg, JCCallItem callItem) {

        }

        @Override
        public void onEarlyMediaReceived(JCCallItem jcCallItem) {

        }

        @Override
        public void onSipRingInfoReceived(JCCallItem jcCallItem, String callId) {

        }

        @Override
        public void onMissedCallItem(JCCallItem callItem) {

        }
    };

    /**
     * Works as a toggle. It stops whichever recording the active item reports, checking local
     * before remote. When neither is on, it starts a 176x144 recording to filePath, so filePath is
     * used only on that branch. Does nothing when there is no active item.
     */
    @Override
    public void recordVideo(String filePath) {
        JCCallItem item = call.getActiveCallItem();
        if (item == null) {
            return;
        }
        if (item.getLocalVideoRecord()) {
            call.videoRecord(item, false, false, 0, 0, "", false, 0);

        } else if (item.getRemoteVideoRecord()) {
            call.videoRecord(item, false, true, 0, 0, "", false, 0);

        } else {
            call.videoRecord(item, true, true, 176, 144, filePath, false, 0);
        }
    }

    @Override
    public void recordAudio(boolean isRecording, String recordPath) {
        // Forwards the flag and the path for the active item; does nothing without one.
        JCCallItem item = call.getActiveCallItem();
        if (item == null) {
            return;
        }
        call.audioRecord(item, isRecording, recordPath);
    }

    /**
     * 0 until enterConference runs, 1 when it ran without dialing, 2 after it dialed.
     */
    private int conferenceState = 0;

    @Override
    public void enterConference() {
        new StringBuilder()
                .append(" enterConference ").append(autoCallMode).append("  ").append(callItem);

        conferenceState = 1;
        // With autoCallMode 1 this is the dial trigger, and the state moves to 2 so a later
        // onCallItemAdd does not re-enter.
        if (autoCallMode == 1) {
            executeCall();
            conferenceState = 2;
        }
    }

    /**
     * Read only by initialize when it builds the MediaConfig, and 0 until setVideoSize stores a
     * value.
     */
    private int deviceWidth = 0;
    private int deviceHeight = 0;
    private int videoQuality = 0;
    private int videoBitrate = 0;

    /**
     * Takes effect only if called before initialize, which reads the width, height and bitrate
     * once.
     */
    @Override
    public void setVideoSize(int deviceWidth, int deviceHeight, int videoQuality, int videoBitrate) {
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;
        this.videoQuality = videoQuality;
        this.videoBitrate = videoBitrate;
    }
}
