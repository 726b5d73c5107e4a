package com.evdevan.xun.sportsV3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a record's route map inside the scrolling detail page: while a finger is on the map, the
 * page does not scroll, so the map can be dragged.
 */
public class ScrollViewMapContainer extends FrameLayout {

    public ScrollViewMapContainer(Context context) {
        this(context, null);
    }

    public ScrollViewMapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
