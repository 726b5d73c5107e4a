// Stand-in for the Juphoon cloud call SDK (com.juphoon.cloud): camera and audio with no device behind them; the
// camera preview is an empty view.
package com.juphoon.cloud;

import android.view.SurfaceView;

public class JCMediaDevice {
    private static JCMediaDevice instance;

    public boolean useInternalAudioDeviceLogic;
    private final JCClient client;
    private boolean speaker;

    private JCMediaDevice(JCClient client) {
        this.client = client;
    }

    public static synchronized JCMediaDevice create(JCClient client, JCMediaDeviceCallback callback) {
        if (instance == null) {
            instance = new JCMediaDevice(client);
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public void setCameraProperty(int width, int height, int frameRate) {
    }

    public JCMediaDeviceVideoCanvas startCameraVideo(int renderType) {
        return new JCMediaDeviceVideoCanvas(new SurfaceView(client.context));
    }

    public boolean stopCamera() {
        return true;
    }

    public boolean switchCamera() {
        return true;
    }

    public boolean startAudio() {
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        speaker = enable;
        return true;
    }

    public void setVideoFrameCallback(JCVideoFrameCallback callback) {
    }
}
