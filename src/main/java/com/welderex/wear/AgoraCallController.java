package com.welderex.wear;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.video.VideoCanvas;
import io.agora.rtc2.video.VideoEncoderConfiguration;

/**
 * The video call engine on the Agora RTC SDK: the engine's events reach the screen's CallView on
 * the main thread; videos are drawn into SurfaceViews the engine is given.
 */
public class AgoraCallController implements CallController {
    private final Handler main = new Handler(Looper.getMainLooper());
    private RtcEngine engine;
    private CallView callView;
    private boolean audioRecording;
    private boolean recording;

    @Override
    public void init(CallView view, Context context, String appId, String userId) {
        callView = view;
        engine = RtcEngine.create(context, appId, new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                post(() -> callView.onJoinChannelSuccess());
            }

            @Override
            public void onLeaveChannel(RtcStats stats) {
                post(() -> callView.onLeaveRes());
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                post(() -> callView.onUserJoined(uid));
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                post(() -> callView.onUserOffline(uid));
            }

            @Override
            public void onUserMuteAudio(int uid, boolean muted) {
                post(() -> callView.onUserMuteAudio(uid, muted));
            }

            @Override
            public void onUserMuteVideo(int uid, boolean muted) {
                post(() -> callView.onUserMuteVideo(uid, muted));
            }

            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                post(() -> callView.onFirstRemoteVideoDecoded(uid, width, height));
            }

            @Override
            public void onConnectionLost() {
                post(() -> callView.onConnectionLost());
            }

            @Override
            public void onError(int err) {
                post(() -> callView.onError(err));
            }
        });
        post(() -> callView.onReady());
    }

    private void post(Runnable event) {
        if (callView != null) {
            main.post(() -> {
                if (callView != null) {
                    event.run();
                }
            });
        }
    }

    @Override
    public void setVideoEncoderConfig(int width, int height, int frameRate, int bitrate) {
        VideoEncoderConfiguration.FRAME_RATE rate;
        if (frameRate <= 10) {
            rate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10;
        } else if (frameRate <= 15) {
            rate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15;
        } else if (frameRate <= 24) {
            rate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24;
        } else if (frameRate <= 30) {
            rate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30;
        } else {
            rate = VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_60;
        }
        pending = new VideoEncoderConfiguration(new VideoEncoderConfiguration.VideoDimensions(width, height), rate, bitrate,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
        if (engine != null) {
            engine.setVideoEncoderConfiguration(pending);
        }
    }

    /** The encoder settings given before the engine exists, applied when it is made. */
    private VideoEncoderConfiguration pending;

    @Override
    public void setChannelProfile(int profile, int audioScenario) {
        engine.setChannelProfile(profile);
        engine.setAudioProfile(0, audioScenario);
        if (pending != null) {
            engine.setVideoEncoderConfiguration(pending);
        }
    }

    @Override
    public void setParameters(String parameters) {
        engine.setParameters(parameters);
    }

    @Override
    public void enableVideo() {
        engine.enableVideo();
    }

    @Override
    public void joinChannel(String token, String channelName, int uid, String info, int callType) {
        int rc = engine.joinChannel(token, channelName, info, uid);
        if (rc < 0) {
            post(() -> callView.onError(rc));
        }
    }

    @Override
    public void onJoined() {
        engine.setEnableSpeakerphone(true);
    }

    @Override
    public void prepareMedia() {
        engine.enableAudio();
    }

    @Override
    public void startPreview() {
        engine.startPreview();
        post(() -> callView.onLocalVideoReady());
    }

    @Override
    public void startVideo() {
        engine.muteLocalVideoStream(false);
    }

    @Override
    public void stopVideo() {
        engine.muteLocalVideoStream(true);
    }

    @Override
    public void publishLocalStream() {
        engine.muteLocalVideoStream(false);
        engine.muteLocalAudioStream(false);
    }

    @Override
    public void muteLocalAudio() {
        engine.muteLocalAudioStream(true);
    }

    @Override
    public void unmuteLocalAudio() {
        engine.muteLocalAudioStream(false);
    }

    @Override
    public void switchCamera() {
        engine.switchCamera();
    }

    @Override
    public View createVideoView(Context context, int type) {
        return new SurfaceView(context);
    }

    @Override
    public View createJuphoonVideoView(Context context, int type) {
        return createVideoView(context, type);
    }

    @Override
    public void setupLocalVideoView(View view, int uid) {
        engine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    @Override
    public void setupRemoteVideoView(View view, int uid) {
        engine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    }

    /** Records the call's audio to path while enabled. */
    @Override
    public void enableAudioRecording(boolean enable, String path) {
        if (enable && !audioRecording) {
            audioRecording = engine.startAudioRecording(path, 1) == 0;
        } else if (!enable && audioRecording) {
            engine.stopAudioRecording();
            audioRecording = false;
        }
    }

    /** Starts recording the call to path, or stops the recording under way. */
    @Override
    public void toggleRecording(String path) {
        if (recording) {
            engine.stopAudioRecording();
            recording = false;
        } else {
            recording = engine.startAudioRecording(path, 2) == 0;
        }
    }

    @Override
    public void destroy() {
        if (engine != null) {
            if (audioRecording || recording) {
                engine.stopAudioRecording();
            }
            engine.leaveChannel();
            RtcEngine.destroy();
            engine = null;
        }
        callView = null;
        main.removeCallbacksAndMessages(null);
    }
}
