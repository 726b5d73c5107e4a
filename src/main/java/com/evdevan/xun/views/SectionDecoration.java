package com.evdevan.xun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Group headers for a list: the first row of each group (a group id differing from the row
 * before's) gets a header band above it with the group's title; rows without a title get none.
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {

    /** The group of each row position: its id and the title its header shows. */
    public interface GroupTitleProvider {
        String getTitle(int position);

        String getGroupId(int position);
    }

    private final List<?> data;
    private final GroupTitleProvider provider;
    private final int headerHeight;
    private final int textPadding;
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SectionDecoration(List<?> data, Context context, GroupTitleProvider provider) {
        this.data = data;
        this.provider = provider;
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
        textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        bandPaint.setColor(Color.parseColor("#f7f7f7"));
        textPaint.setColor(Color.parseColor("#8C93B0"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
    }

    private boolean startsGroup(int position) {
        if (position < 0 || position >= data.size() || TextUtils.isEmpty(provider.getTitle(position))) {
            return false;
        }
        return position == 0 || !TextUtils.equals(provider.getGroupId(position - 1), provider.getGroupId(position));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (startsGroup(parent.getChildAdapterPosition(view))) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsGroup(position)) {
                continue;
            }
            int bottom = child.getTop();
            int top = bottom - headerHeight;
            canvas.drawRect(left, top, right, bottom, bandPaint);
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = top + (headerHeight - metrics.bottom - metrics.top) / 2;
            canvas.drawText(provider.getTitle(position), left + textPadding, baseline, textPaint);
        }
    }
}
