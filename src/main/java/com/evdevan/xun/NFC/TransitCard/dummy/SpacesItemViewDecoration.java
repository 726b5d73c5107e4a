/*
 * Adds a fixed pixel gap below every RecyclerView item and above the first item only, so the list
 * starts and separates items with the same spacing.
 */
package com.evdevan.xun.NFC.TransitCard.dummy;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemViewDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemViewDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;

        //Item是否为第一个View,是，则设置Top值
        if (parent.getChildPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
