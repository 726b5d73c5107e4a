/*
 * A RecyclerView that logs each measure and layout pass and redraws whenever its size changes.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.utils.LogUtil;

public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        // Only delegates, so drag handling stays with the superclass.
        return super.onDragEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.i("CustomRecyclerView  changed="+changed+" l="+l+" t="+t+" r="+r+" b="+b);
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.i("CustomRecyclerView  onMeasure");
        // super.onMeasure is never called, so the layout manager's onMeasure is never consulted.
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and the suggested minimum
        // only for UNSPECIFIED, so wrap_content fills the space offered instead of fitting the
        // items.
        int width = View.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = View.getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
