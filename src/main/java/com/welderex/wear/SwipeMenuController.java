/*
 * Declares behavior with no implementation here: an animator listener for an offset, animation
 * between offsets, two state queries, touch and drag-drop forwarding, and two views.
 */
package com.welderex.wear;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

public interface SwipeMenuController {
    ValueAnimator.AnimatorUpdateListener createAnimatorUpdateListener(int offset);

    void animateTo(int offset, int first, int second);

    boolean isExpanded();

    boolean isSwipeable();

    void onDragDrop(DragHost host, View firstView, View secondView);

    void onTouchEvent(MotionEvent motionEvent);

    void setDragEnabled(boolean enabled);

    @NonNull
    View getView();

    @NonNull
    View getBackView();

    void setItemTouchListener(ItemTouchListener touchListener);
}
