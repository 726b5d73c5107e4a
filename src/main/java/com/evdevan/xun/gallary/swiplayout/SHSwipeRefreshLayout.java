package com.evdevan.xun.gallary.swiplayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A layout around one scrolling child (its first child) that refreshes when the child is pulled down at its top
 * and loads more when it is pulled up at its bottom. The listener hears the drag (ratio of the trigger distance and
 * a state), the release, and the refresh/load-more start; the owner ends them with finishRefresh/finishLoadmore.
 */
public class SHSwipeRefreshLayout extends FrameLayout {

    /** The drag has not yet reached the trigger distance. */
    public static final int NOT_OVER_TRIGGER_POINT = 1;
    /** The drag is past the trigger distance: releasing starts the refresh/load. */
    public static final int OVER_TRIGGER_POINT = 2;
    /** The refresh/load has started. */
    public static final int START = 3;

    /**
     * Hears the layout. Only onRefresh must be written; the other callbacks stand under the several names the
     * callers write them with, and the layout calls the first of each group, which hands on to the others.
     */
    public interface PullRefreshListener {
        void onRefresh();

        default void onLoadMore() {
        }

        default void onRefreshPullStateChange(float ratio, int state) {
            onPulling(ratio, state);
            onPull(ratio, state);
            onStateChanged(ratio, state);
            onPullProgress(ratio, state);
        }

        default void onLoadMorePullStateChange(float ratio, int state) {
            onRefreshProgress(ratio, state);
        }

        default void onPullReleased(float ratio, int state) {
            onRelease(ratio, state);
        }

        default void onPulling(float ratio, int state) {
        }

        default void onPull(float ratio, int state) {
        }

        default void onStateChanged(float ratio, int state) {
        }

        default void onPullProgress(float ratio, int state) {
        }

        default void onRefreshProgress(float ratio, int state) {
        }

        default void onRelease(float ratio, int state) {
        }
    }

    private final int touchSlop;
    private final int triggerDistance;
    private PullRefreshListener listener;
    private final TextView headerView;
    private View footerView;
    private boolean refreshEnable = true;
    private boolean loadmoreEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    private float lastOffset;
    // 1: pulling down (refresh), -1: pulling up (load more), 0: no drag
    private int dragDirection;

    public SHSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SHSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, triggerDistance, Gravity.TOP));
    }

    public void setOnRefreshListener(PullRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshViewText(String text) {
        headerView.setText(text);
    }

    public void setFooterView(View view) {
        if (footerView != null) {
            removeView(footerView);
        }
        footerView = view;
        if (view != null) {
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadmoreEnable(boolean enable) {
        loadmoreEnable = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** true shows the refresh as running (without calling the listener); false ends it. */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            this.refreshing = true;
            headerView.setVisibility(VISIBLE);
        } else {
            finishRefresh();
        }
    }

    private View target() {
        for (int n = 0; n < getChildCount(); n++) {
            View child = getChildAt(n);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = target();
        if (target == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && refreshEnable && !target.canScrollVertically(-1)) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && loadmoreEnable && !target.canScrollVertically(1)) {
                    dragDirection = -1;
                }
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = target();
        if (dragDirection == 0 || target == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // the drag moves the content at half the finger's speed
                lastOffset = (ev.getY() - downY) / 2;
                if (dragDirection > 0 ? lastOffset < 0 : lastOffset > 0) {
                    lastOffset = 0;
                }
                target.setTranslationY(lastOffset);
                float ratio = Math.abs(lastOffset) / triggerDistance;
                int state = ratio >= 1 ? OVER_TRIGGER_POINT : NOT_OVER_TRIGGER_POINT;
                if (dragDirection > 0) {
                    headerView.setVisibility(VISIBLE);
                    if (listener != null) {
                        listener.onRefreshPullStateChange(ratio, state);
                    }
                } else {
                    if (footerView != null) {
                        footerView.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.onLoadMorePullStateChange(ratio, state);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        float ratio = Math.abs(lastOffset) / triggerDistance;
        int direction = dragDirection;
        dragDirection = 0;
        lastOffset = 0;
        if (listener != null) {
            listener.onPullReleased(ratio, ratio >= 1 ? OVER_TRIGGER_POINT : NOT_OVER_TRIGGER_POINT);
        }
        if (ratio < 1) {
            reset();
            return;
        }
        View target = target();
        if (direction > 0) {
            refreshing = true;
            target.setTranslationY(triggerDistance);
            if (listener != null) {
                listener.onRefreshPullStateChange(1f, START);
                listener.onRefresh();
            }
        } else {
            loadingMore = true;
            target.setTranslationY(-triggerDistance);
            if (listener != null) {
                listener.onLoadMorePullStateChange(1f, START);
                listener.onLoadMore();
            }
        }
    }

    private void reset() {
        View target = target();
        if (target != null) {
            target.animate().translationY(0).start();
        }
        headerView.setVisibility(GONE);
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    /** Ends a running refresh. */
    public void finishRefresh() {
        refreshing = false;
        reset();
    }

    public void finishRefreshing() {
        finishRefresh();
    }

    /** Ends a running load-more. */
    public void finishLoadmore() {
        loadingMore = false;
        reset();
    }

    public void finishLoadMore() {
        finishLoadmore();
    }
}
