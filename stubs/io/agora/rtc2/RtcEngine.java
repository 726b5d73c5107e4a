// Stand-in for the Agora RTC SDK (io.agora.rtc2): a call engine with no media server: joining a channel succeeds
// (reported on the main thread) but no peer ever joins, so no remote audio or video arrives.
package io.agora.rtc2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

public class RtcEngine {
    private static RtcEngine instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler events;
    private String channel;
    private boolean speakerphone;
    private boolean audioEnabled = true;
    private boolean videoEnabled;
    private boolean localAudioMuted;
    private boolean localVideoMuted;

    private RtcEngine(IRtcEngineEventHandler events) {
        this.events = events;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        if (instance == null) {
            instance = new RtcEngine(handler);
        }
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        channel = channelName;
        if (events != null) {
            handler.post(() -> events.onJoinChannelSuccess(channelName, uid, 0));
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel != null && events != null) {
            handler.post(() -> events.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        }
        channel = null;
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public boolean isSpeakerphoneEnabled() {
        return speakerphone;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    public int setParameters(String parameters) {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    /** No camera: the preview starts and shows nothing. */
    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    /** No media arrives, so nothing is recorded; the call is accepted. */
    public int startAudioRecording(String filePath, int quality) {
        return 0;
    }

    public int stopAudioRecording() {
        return 0;
    }
}
