// Stand-in for the YF ads SDK's ADX player manager: sets a player on the view and starts it when asked; the player loads no media, so no playback event follows.
package com.pribefen.android.adx.player.exoplayer;

import android.content.Context;

import com.pribefen.android.adx.core.model.AdxNativeAd;
import com.pribefen.android.adx.player.AdxVideoView;
import com.pribefen.android.adx.thirdpart.exoplayer.core.SimpleExoPlayer;
import com.pribefen.android.adx.thirdpart.exoplayer.ui.PlayerView;

public class PlayerManager {
    public SimpleExoPlayer player;
    private String videoUrl;
    private AdxNativeAd.VideoPlayWholeListener playListener;

    public PlayerManager(Context context) {
    }

    public void init(Context context, PlayerView playerView, String videoUrl, boolean autoPlay,
                     AdxNativeAd.VideoPlayWholeListener playListener, AdxNativeAd.AdInteractionListener interactionListener,
                     AdxVideoView.VideViewProgressListener progressListener) {
        this.videoUrl = videoUrl;
        this.playListener = playListener;
        player = new SimpleExoPlayer();
        if (playerView != null) {
            playerView.setPlayer(player);
        }
        player.setPlayWhenReady(autoPlay);
    }

    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }
}
