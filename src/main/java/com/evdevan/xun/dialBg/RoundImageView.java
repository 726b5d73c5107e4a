package com.evdevan.xun.dialBg;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded image of the dial background list and the map screen, under the name their code uses: it is
 * views.RoundImageView.
 */
public class RoundImageView extends com.evdevan.xun.views.RoundImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
