/*
 * Bridge web view that stores an optional ViewGroup reference for callers. On each touch-down it
 * moves its content off the very top before normal touch handling runs.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class MyWebView extends BridgeWebView {
    private ViewGroup viewGroup;
    public MyWebView(Context context) {
        super(context);

    }

    public ViewGroup getViewGroup() {

        return viewGroup;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // At scrollY 0 or below, a press sets scrollY to 1. Presses at any other offset leave
            // the scroll position alone, and the event is then passed on unchanged.
            if (this.getScrollY() <=0){
                this.scrollTo(0,1);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setViewGroup(ViewGroup viewGroup) {
        this.viewGroup = viewGroup;
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context,attrs);

    }
}
