package com.welderex.wear;

/**
 * Makes the call engine for the call's rtcProvider ("agora", "juphoon", ...): the engine here runs
 * on the Agora SDK for every provider (Juphoon's views come from createJuphoonVideoView).
 */
public final class RtcEngineFactory {
    private RtcEngineFactory() {
    }

    public static CallController create(String provider) {
        return new AgoraCallController();
    }
}
