// Stand-in for the Juphoon media engine (com.justalk.cloud.zmf): rotation settings of a video engine that is
// not there.
package com.justalk.cloud.zmf;

public final class ZmfVideo {
    private ZmfVideo() {
    }

    public static void screenOrientation(int degrees) {
    }

    public static void captureListenRotation(int mode, int degrees) {
    }

    public static void renderListenRotation(int mode, int degrees) {
    }
}
