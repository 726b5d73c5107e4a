/*
 * A bottom sheet behavior for a LinearLayout that skips the half-expanded state while the sheet is
 * dragged. It keeps the parent's height from each layout pass. On an upward drag it expands only
 * if the dragged position is nearer the expanded offset than the collapsed position.
 */
package com.evdevan.xun.ScheduleCard.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SkipHalfExpandedBottomSheetBehavior extends BottomSheetBehavior<LinearLayout> {
    /**
     * Stays 0 until the first layout pass.
     */
    private int parentHeight;

    public SkipHalfExpandedBottomSheetBehavior(@NonNull Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout paramCoordinatorLayout, @NonNull LinearLayout paramLinearLayout, int paramInt) {
        this.parentHeight = paramCoordinatorLayout.getHeight();
        return super.onLayoutChild(paramCoordinatorLayout, paramLinearLayout, paramInt);
    }

    /*
     * 将百分比换算为父布局中的位置，
     * 离EXPANDED偏移更近则展开，离折叠位置更近则不展开
     * */
    @Override
    public boolean shouldExpandOnUpwardDrag(long paramLong, float paramFloat) {
        boolean bool = false;
        // Before any layout the position cannot be computed, so the sheet stays unexpanded.
        if (this.parentHeight <= 0)
            return false;
        // Turns the percentage into pixels. With parentHeight 2000 and 30, this gives 600; with
        // expanded offset 0 and peek 300, the collapsed top is 1700, and 600 < 1100 means expand.
        paramFloat = this.parentHeight * paramFloat / 100.0F;
        int i = getExpandedOffset();
        int j = this.parentHeight - getPeekHeight();
        if (Math.abs(paramFloat - i) < Math.abs(paramFloat - j))
            bool = true;
        return bool;
    }

    @Override
    public boolean shouldSkipHalfExpandedStateWhenDragging() {
        return true;
    }
}
