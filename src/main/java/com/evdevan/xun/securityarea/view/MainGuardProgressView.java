package com.evdevan.xun.securityarea.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The trip progress bar on the main map tab's guard card: GuardProgressView under the name the
 * main map and TripGuardPresenter use.
 */
public class MainGuardProgressView extends GuardProgressView {
    public MainGuardProgressView(Context context) {
        super(context);
    }

    public MainGuardProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainGuardProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
