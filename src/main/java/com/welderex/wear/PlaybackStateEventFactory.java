/*
 * Returns a new, empty Android media-metrics playback-state event builder per call.
 */
package com.welderex.wear;

import android.media.metrics.PlaybackStateEvent;

public final class PlaybackStateEventFactory {
    public static PlaybackStateEvent.Builder newBuilder() {
        return new PlaybackStateEvent.Builder();
    }
}
