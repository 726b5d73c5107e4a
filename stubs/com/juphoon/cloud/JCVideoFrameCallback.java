// Stand-in for the Juphoon cloud call SDK (com.juphoon.cloud): hears raw video frames (none come here).
package com.juphoon.cloud;

import java.nio.ByteBuffer;

public interface JCVideoFrameCallback {
    void onVideoRenderFrame(String streamName, int width, int height, int pixelFormat, int offset, int length,
                            ByteBuffer buffer, int rotation);

    void onVideoCaptureFrame(String streamName, int width, int height, int pixelFormat, int[] offsets,
                             ByteBuffer buffer);
}
