package com.evdevan.xun.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of the map's horizontal watch cards: a gap between cards and a wider one before the
 * first and after the last, so the end cards can snap to the middle.
 */
public class MapFctItemDecoration extends RecyclerView.ItemDecoration {
    private static final int GAP_DP = 6;
    private static final int EDGE_DP = 16;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = (int) ((position == 0 ? EDGE_DP : GAP_DP) * density);
        outRect.right = (int) ((position == count - 1 ? EDGE_DP : GAP_DP) * density);
    }
}
