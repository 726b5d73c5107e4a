// Stand-in for the ExoPlayer view inside the YF ads SDK: an empty frame that holds its player.
package com.pribefen.android.adx.thirdpart.exoplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pribefen.android.adx.thirdpart.exoplayer.core.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private SimpleExoPlayer player;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }
}
