/*
 * Scroll view that never intercepts touch events from its children, so a child keeps every gesture
 * it receives, moves included.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Both branches return false, so a drag that starts over a child is never taken away from
        // that child.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }

        return false;
    }
}
