/*
 * Sizes the RecyclerView to fit its items by measuring every adapter item before layout. onMeasure
 * calls measureFirstItem for each position. That helper fetches the view from the recycler,
 * measures it, writes its width and height (margins included) into the shared childSize array, and
 * recycles it. onMeasure then sums the sizes along the orientation and takes the cross-axis size
 * from item 0 alone. On an axis whose mode is EXACTLY, it uses the parent's size instead.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AllScreenLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch buffer holding width, then height. It is reused for every item and every pass, and
     * onMeasure reads it right after each measureFirstItem call.
     */
    private final int[] childSize = new int[2];

    public AllScreenLinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public AllScreenLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public AllScreenLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 读取指定位置View的size
     *
     * @param recycler     Recycler to use for fetching potentially cached views for a
     *                     position
     * @param position     要测量的View位置
     * @param widthSpec    MeasureSpec that reflects the padding of the RecyclerView
     * @param heightSpec   MeasureSpec that reflects the padding of the RecyclerView
     * @param measuredSize 子View的测量size（含margin）
     */
    private void measureFirstItem(RecyclerView.Recycler recycler, int position,
                                  int widthSpec, int heightSpec, int[] measuredSize) {
        try {
            // Measure the item at the given position, so each pass adds that item's own size.
            View child = recycler.getViewForPosition(position);
            if (child != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

                //child view的宽高spec
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                // Padding is subtracted from the parent's size so the child spec leaves room for
                // it, and the child's own width or height layout param decides the child's mode.
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);

                child.measure(childWidthSpec, childHeightSpec);
                // Get measurements including margins
                measuredSize[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredSize[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // 回收
                recycler.recycleView(child);
            }
        } catch (Exception e) {
            // On any exception the trace is printed and measuredSize keeps the values it held
            // before, and onMeasure adds those values for this position.
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(@NonNull RecyclerView.Recycler recycler, @NonNull RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        //宽/高度mode size
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        // Only EXACTLY keeps the parent's size at the end. AT_MOST and UNSPECIFIED take the
        // measured total with no clamp, so three vertical items 100, 120 and 80px tall under a
        // height of AT_MOST 250 give a height of 300.
        int heightMode = View.MeasureSpec.getMode(heightSpec);

        //测量最终宽高    
        int measureWidth = 0;
        int measureHeight = 0;

        // Every item is created and measured on each pass, so the cost grows with getItemCount().
        // With zero items, both sizes stay 0.
        for (int i = 0; i < getItemCount(); i++) {
            //测量第i个View建议宽高
            measureFirstItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);

            //记录测量后的宽高
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                measureWidth += childSize[0];
                //记录高度：以第一个为准
                if (i == 0)
                    measureHeight = childSize[1];
            } else {
                //记录宽度：以第一个为准
                measureHeight += childSize[1];
                if (i == 0)
                    measureWidth = childSize[0];
            }
        }

        //确定宽高：wrap_content时，使用测量的宽高；match_parent时，使用父窗格大小
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : measureWidth,
                heightMode == View.MeasureSpec.EXACTLY ? heightSize : measureHeight);

    }
}
