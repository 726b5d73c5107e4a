/*
 * Adds a fixed gap under every RecyclerView item by keeping the default offsets and changing only
 * the bottom inset.
 */
package com.evdevan.xun.ScheduleCard.Views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    public SimpleDecoration(int spacing) {
        super();
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom is set, so with spacing 8 each item, the last one too, gets 8 px below
        // it and none above.
        outRect.bottom = spacing;
    }
}
