/*
 * View pager whose finger paging can be switched off with setCanSwipe, leaving only programmatic
 * page changes while it is off.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSwipeViewPager extends ViewPager {
    private boolean canSwipe = true;

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // With canSwipe false, the && skips the superclass entirely, so no drag is
            // intercepted. An IllegalArgumentException thrown by the superclass is treated as not
            // handled.
            return canSwipe && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Same gate as interception, so the pager consumes no touches while swiping is off.
            return canSwipe && super.onTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            return false;
        }
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

}
