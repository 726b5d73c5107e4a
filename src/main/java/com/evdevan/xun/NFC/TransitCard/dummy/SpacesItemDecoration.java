/*
 * Adds `spacing` pixels below every RecyclerView item and above the first one only, so items are
 * spaced evenly with matching margins at the top and between rows.
 */
package com.evdevan.xun.NFC.TransitCard.dummy;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing ;

    public SpacesItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = spacing;
        if (parent.getChildPosition(view) == 0)
            outRect.top = spacing;
    }
}
