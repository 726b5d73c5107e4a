// Stand-in for the Juphoon cloud call SDK (com.juphoon.cloud): hears camera and audio events.
package com.juphoon.cloud;

public interface JCMediaDeviceCallback {
    void onCameraUpdate();

    void onRenderStart(JCMediaDeviceVideoCanvas canvas);

    void onRenderReceived(JCMediaDeviceVideoCanvas canvas);

    void onVideoError(JCMediaDeviceVideoCanvas canvas);

    void onNeedKeyFrame();

    void onAudioOutputTypeChange(int type);

    void onAudioResume();

    void onAudioError(boolean interrupted);
}
