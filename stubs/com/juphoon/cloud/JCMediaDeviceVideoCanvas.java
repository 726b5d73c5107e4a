// Stand-in for the Juphoon cloud call SDK (com.juphoon.cloud): where a video would be drawn (an empty view).
package com.juphoon.cloud;

import android.view.SurfaceView;

public class JCMediaDeviceVideoCanvas {
    private final SurfaceView videoView;

    JCMediaDeviceVideoCanvas(SurfaceView videoView) {
        this.videoView = videoView;
    }

    public SurfaceView getVideoView() {
        return videoView;
    }
}
