package com.evdevan.xun.beans;

/**
 * Posted by HoriScrollviewCustom.startScrollStopCheck(): when the offset no longer moves the
 * scroll has stopped, otherwise the check is posted again.
 */
public class ScrollStopRunnable implements Runnable {
    private final HoriScrollviewCustom scrollView;

    public ScrollStopRunnable(HoriScrollviewCustom scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        HoriScrollviewCustom.OnScrollStopListener listener = scrollView.scrollStopListener;
        int scrollX = scrollView.getScrollX();
        if (scrollX != scrollView.lastScrollX) {
            if (listener != null) {
                listener.onScrollChanged();
            }
            scrollView.startScrollStopCheck();
            return;
        }
        if (listener == null) {
            return;
        }
        listener.onScrollStop();
        if (scrollX <= 0) {
            listener.onScrollStart();
        }
        if (scrollX + scrollView.getWidth() >= scrollView.contentWidth) {
            listener.onScrollEnd();
        }
    }
}
