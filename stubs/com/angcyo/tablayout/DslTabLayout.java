// Stand-in for com.angcyo.tablayout.DslTabLayout: a row of tab views (its children) of which one is selected, with a bar drawn under it.
package com.angcyo.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class DslTabLayout extends LinearLayout {

    public interface OnTabSelectedListener {
        void onTabSelected(int fromIndex, int toIndex, boolean reselect, boolean fromUser);
    }

    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentItemIndex = -1;
    private OnTabSelectedListener listener;

    public DslTabLayout(Context context) {
        this(context, null);
    }

    public DslTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(0xFF3D7EFF);
    }

    public int getCurrentItemIndex() {
        return currentItemIndex;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the child at index; notify tells the listener, fromUser says whether a tap caused it. */
    public void setCurrentItem(int index, boolean notify, boolean fromUser) {
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        int from = currentItemIndex;
        currentItemIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        invalidate();
        if (notify && listener != null) {
            listener.onTabSelected(from, index, from == index, fromUser);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentItemIndex < 0 || currentItemIndex >= getChildCount()) {
            return;
        }
        View tab = getChildAt(currentItemIndex);
        float height = 3 * getResources().getDisplayMetrics().density;
        float inset = tab.getWidth() / 4f;
        canvas.drawRect(tab.getLeft() + inset, getHeight() - height, tab.getRight() - inset, getHeight(), indicatorPaint);
    }
}
