/*
 * Grid view that always measures to the full height of all its rows instead of a scrollable
 * window, and can redraw its cells once the data behind its adapter has changed.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class MigrationGridView extends GridView {

    public MigrationGridView(Context context) {
        super(context);
    }

    public MigrationGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MigrationGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets the grid lay out every row. The value is shifted
        // right by two so it fits in the MeasureSpec's size bits beneath the mode bits.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Redraws the cells from the adapter's current data (the lists behind it were refilled). */
    public void refresh() {
        // instanceof is false for a null adapter, so with no adapter, or one that is not a
        // BaseAdapter, nothing happens.
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        }
    }
}
