// Stand-in for the ExoPlayer copy inside the YF ads SDK: keeps play/pause, volume and released state; no media is loaded, so position and duration stay 0.
package com.pribefen.android.adx.thirdpart.exoplayer.core;

public class SimpleExoPlayer {
    private boolean playWhenReady;
    private float volume = 1f;
    private boolean released;

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady && !released;
    }

    public long getCurrentPosition() {
        return 0L;
    }

    public long getDuration() {
        return 0L;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void stop() {
        playWhenReady = false;
    }

    public void release() {
        playWhenReady = false;
        released = true;
    }
}
