// Stand-in for the Juphoon cloud call SDK (com.juphoon.cloud): one call (the stand-in never has one).
package com.juphoon.cloud;

import android.view.SurfaceView;

public class JCCallItem {
    private final JCClient client;
    private final int direction;
    private int state;

    JCCallItem(JCClient client, int direction) {
        this.client = client;
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    public int getState() {
        return state;
    }

    public int getVideoNetSendStatus() {
        return 0;
    }

    public int getVideoNetReceiveStatus() {
        return 0;
    }

    public boolean getLocalVideoRecord() {
        return false;
    }

    public boolean getRemoteVideoRecord() {
        return false;
    }

    public JCMediaDeviceVideoCanvas startOtherVideo(int renderType) {
        return new JCMediaDeviceVideoCanvas(new SurfaceView(client.context));
    }

    public static class ChangeParam {
    }
}
