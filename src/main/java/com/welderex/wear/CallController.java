package com.welderex.wear;

import android.content.Context;
import android.view.View;

/**
 * A video call engine as the video call screen drives it (RtcEngineFactory makes one per call):
 * set up with the screen's CallView, joined to the call's channel, the local and remote video
 * drawn into views it makes, the local audio muted or not, recordings, then destroyed.
 */
public interface CallController {
    void init(CallView callView, Context context, String appId, String userId);

    void setVideoEncoderConfig(int width, int height, int frameRate, int bitrate);

    void setChannelProfile(int profile, int audioScenario);

    void setParameters(String parameters);

    void enableVideo();

    void joinChannel(String token, String channelName, int uid, String info, int callType);

    /** The screen has handled the join. */
    void onJoined();

    void prepareMedia();

    void startPreview();

    void startVideo();

    void stopVideo();

    void publishLocalStream();

    void muteLocalAudio();

    void unmuteLocalAudio();

    void switchCamera();

    View createVideoView(Context context, int type);

    View createJuphoonVideoView(Context context, int type);

    void setupLocalVideoView(View view, int uid);

    void setupRemoteVideoView(View view, int uid);

    void enableAudioRecording(boolean enable, String path);

    void toggleRecording(String path);

    void destroy();
}
