/*
 * A horizontal scroll view that polls for the end of a scroll: startScrollStopCheck records the
 * current horizontal offset in lastScrollX and posts a ScrollStopRunnable, built with this view,
 * to run after scrollStopDelay milliseconds. The same call adds up the children's widths once into
 * contentWidth. Callers receive stop, start, end and change callbacks through
 * OnScrollStopListener, and ScrollViewListenerCustom lets older callers implement only a stop
 * method.
 */
package com.evdevan.xun.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HoriScrollviewCustom extends HorizontalScrollView{
    int scrollStopDelay = 100;  //轮询的时间间隔,单位毫秒
    int lastScrollX ;
    Runnable scrollStopRunnable;
    int contentWidth = 0;       //子view的宽度总和


    public HoriScrollviewCustom(Context context,AttributeSet attrs){
        super(context,attrs);
        scrollStopRunnable = new ScrollStopRunnable(this);
    }

    public void setOnScrollStopListner(OnScrollStopListener scrollStopListener){
        this.scrollStopListener = scrollStopListener;
    }

    //获得一个接口对象,在外面实现里面的方法
    public interface OnScrollStopListener{
        void onScrollStop();    //在需要的地方写实现
        void onScrollStart();
        void onScrollEnd();
        void onScrollChanged();
    }

    /** The same listener under the name older screens use: only the stop is told. */
    public interface ScrollViewListenerCustom extends OnScrollStopListener {
        void onScrollStopped();

        /**
         * The stop callback is forwarded to onScrollStopped, and the other three defaults do
         * nothing, so an implementer writes just one method.
         */
        default void onScrollStop() {
            onScrollStopped();
        }

        default void onScrollStart() {
        }

        default void onScrollEnd() {
        }

        default void onScrollChanged() {
        }
    }

    /**
     * Stays null until setOnScrollStopListner is called.
     */
    OnScrollStopListener scrollStopListener;

    /**
     * 加一个轮询函数.
     * 在需要滑动监听的位置调用.
     */
    public void startScrollStopCheck(){
        // The offset is captured before the delayed runnable is posted, so that runnable has a
        // baseline from the moment polling began.
        lastScrollX = getScrollX();
        postDelayed(scrollStopRunnable, scrollStopDelay);

        //在这里记录子View的宽度
        calculateContentWidth();
    }

    //计算内容宽度
    private void calculateContentWidth() {
        // The width is summed only while it is still zero or less, so repeated calls do not add
        // the children again; if every child still reports width 0 before layout, the total stays
        // 0 and the next call retries.
        if (contentWidth <= 0){
            for (int i = 0; i < getChildCount(); i++) {
                contentWidth += getChildAt(i).getWidth();
            }
        }
    }

}
