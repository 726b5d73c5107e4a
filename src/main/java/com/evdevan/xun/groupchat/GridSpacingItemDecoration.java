/*
 * Spaces the items of a grid RecyclerView by giving each inner column side half the horizontal
 * gap, so neighbouring items sit one full gap apart while the outer edges get none, and by adding
 * the vertical gap above every row but the first; the span count passed in must match the layout
 * manager's.
 */
package com.evdevan.xun.groupchat;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int horizontalSpacing;
    private int verticalSpacing;
    
    public GridSpacingItemDecoration(int spanCount, int horizontalSpacing, int verticalSpacing) {
        this.spanCount = spanCount;
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 计算当前item的位置
        int position = parent.getChildAdapterPosition(view);
        
        // 设置左右间距
        if (position % spanCount == 0) {
            // 第一列
            outRect.left = 0;
            outRect.right = horizontalSpacing / 2;
        } else {
            // 后续列
            outRect.left = horizontalSpacing / 2;
            // With span count 2 and a 24 px gap, position 0 gets left 0 and right 12 and position
            // 1 gets left 12 and right 0, so the cells sit 24 px apart; an odd gap loses one pixel
            // to the integer halving.
            outRect.right = (position % spanCount == spanCount - 1) ? 0 : horizontalSpacing / 2;
        }
        
        // 设置上下间距
        if (position < spanCount) {
            // 第一行
            outRect.top = 0;
        } else {
            outRect.top = verticalSpacing;
        }
        outRect.bottom = 0;
    }
}
