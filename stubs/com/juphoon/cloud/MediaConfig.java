// Stand-in for the Juphoon cloud call SDK (com.juphoon.cloud): video settings of a call.
package com.juphoon.cloud;

public class MediaConfig {
    public int videoBitrate;
    public int videoResolutionRecvWidth;
    public int videoResolutionRecvHeight;

    public static MediaConfig generateByMode(int mode) {
        MediaConfig config = new MediaConfig();
        config.videoBitrate = 300;
        config.videoResolutionRecvWidth = 640;
        config.videoResolutionRecvHeight = 360;
        return config;
    }
}
