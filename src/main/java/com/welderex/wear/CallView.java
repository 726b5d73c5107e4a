package com.welderex.wear;

/**
 * What a video call screen hears from its call engine (CallController): the engine ready, the
 * channel joined, the local camera ready, the peer joining, its first video frame, mute changes,
 * leaving, network quality (-1 poor) and errors.
 */
public interface CallView {
    void onJoinChannelSuccess();

    void onFirstRemoteVideoDecoded(int uid, int width, int height);

    void onLocalVideoReady();

    void onError(int error);

    void onConnectionLost();

    void onLeaveRes();

    void onUserOffline(int uid);

    void onNetworkChanged(boolean isLocal, int quality);

    void onAudioRouteChanged(int routing);

    void onUserMuteAudio(int uid, boolean muted);

    void onUserMuteVideo(int uid, boolean muted);

    void onReady();

    void onUserJoined(int uid);
}
