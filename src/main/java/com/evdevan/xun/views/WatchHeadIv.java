package com.evdevan.xun.views;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A watch's head picture in the message list's watch cards: an image clipped to a circle.
 */
public class WatchHeadIv extends AppCompatImageView {

    public WatchHeadIv(Context context) {
        this(context, null);
    }

    public WatchHeadIv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchHeadIv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
    }
}
