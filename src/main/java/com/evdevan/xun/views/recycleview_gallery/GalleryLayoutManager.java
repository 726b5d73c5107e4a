/*
 * Lays out a single row or column of same-sized items for a RecyclerView and keeps the item
 * nearest the middle selected. attach installs the manager and an idle-scroll listener.
 * onLayoutChildren measures the first item once, computes the centring offsets, and hands off to
 * fillChildren, which places items one after another from the anchor position until the view's
 * bound is passed. When scrolling stops, selectCenterItem finds the child closest to the middle,
 * smooth-scrolls it there through the centring LinearSmoothScroller and reports a changed
 * selection to the listener.
 */
package com.evdevan.xun.views.recycleview_gallery;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryLayoutManager extends RecyclerView.LayoutManager implements
        RecyclerView.SmoothScroller.ScrollVectorProvider {
    /**
     * RecyclerView.HORIZONTAL or VERTICAL; layout treats any value other than HORIZONTAL as a
     * column.
     */
    private int orientation;
    /**
     * Decorated size of adapter position 0, measured once while itemWidth is 0 and then used as
     * the slot size of every item.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Set by attach so that the next layout resets the position range to the whole adapter.
     */
    private boolean needsAnchor;
    private int anchorPosition;
    private int firstPosition;
    private int lastPosition;
    /**
     * Selection passed to attach; a non-zero value becomes both anchorPosition and the first
     * laid-out position.
     */
    private int pendingPosition;
    /**
     * Running start edge of the next child during fillChildren, reset to the centre slot before
     * each pass.
     */
    private int offsetX;
    private int offsetY;
    /**
     * Left and top that centre one item inside the padded space.
     */
    private int centerX;
    private int centerY;
    private OrientationHelper horizontalHelper;
    private OrientationHelper verticalHelper;
    private RecyclerView.State layoutState;
    private boolean hasScrolled;
    private RecyclerView recyclerView;
    private OnItemSelectedListener selectedListener;
    private int selectedPosition = RecyclerView.NO_POSITION;

    public GalleryLayoutManager(int orientation) {
        this.orientation = orientation;
        this.anchorPosition = RecyclerView.NO_POSITION;
    }

    /**
     * Lays the items of recyclerView out in this gallery, starting at selectedPosition. When a
     * scroll comes to rest, the item nearest the centre is moved to the centre and reported as
     * selected.
     */
    public void attach(RecyclerView recyclerView, int selectedPosition) {
        this.recyclerView = recyclerView;
        // Stored before setLayoutManager so that the first onLayoutChildren can already see it.
        this.pendingPosition = selectedPosition;
        this.needsAnchor = true;
        recyclerView.setLayoutManager(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Only the idle state triggers selection, so nothing is reported while a drag or
                // fling is still moving.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectCenterItem();
                }
            }
        });
    }

    private void selectCenterItem() {
        View nearest = null;
        // Centre of the whole view without padding; for example, a width of 1080 gives 540.
        int center = orientation == RecyclerView.HORIZONTAL ? getWidth() / 2 : getHeight() / 2;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childCenter = orientation == RecyclerView.HORIZONTAL
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2;
            // The comparison is strict, so on a tie the child with the lower index wins.
            if (Math.abs(childCenter - center) < best) {
                best = Math.abs(childCenter - center);
                nearest = child;
            }
        }
        if (nearest == null) {
            return;
        }
        int position = getPosition(nearest);
        // Scrolls only when the nearest child is off-centre and its position has changed. The
        // smooth scroll ends in another idle state, which re-runs this method; by then the
        // position equals selectedPosition, so no further scroll starts.
        if (best > 0 && recyclerView != null && position != selectedPosition) {
            recyclerView.smoothScrollToPosition(position);
        }
        // The listener fires as soon as the nearest child is chosen, before any smooth scroll has
        // finished.
        if (position != selectedPosition) {
            selectedPosition = position;
            if (selectedListener != null) {
                selectedListener.onItemSelected(recyclerView, nearest, position);
            }
        }
    }

    private void fillChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Pre-layout passes add no views.
        if (state.isPreLayout())
            return;

        int rightBound = getWidth() - getPaddingRight();
        int bottomBound = getHeight() - getPaddingBottom();

        for (int i = firstPosition; i <= lastPosition; i++) {
            // The check happens before placing a child, so a child that straddles the right bound
            // is still added.
            if (orientation == RecyclerView.HORIZONTAL && offsetX > rightBound) {
                break;
            }
            if (orientation != RecyclerView.HORIZONTAL && offsetY > bottomBound) {
                break;
            }

            View child = recycler.getViewForPosition(i);
            measureChildWithMargins(child, 0, 0);
            if (orientation == RecyclerView.HORIZONTAL) {
                // Every child gets the fixed itemWidth×itemHeight box, with its cross-axis edge at
                // centerY.
                layoutDecorated(child, offsetX, centerY, offsetX+itemWidth, centerY+itemHeight);
                // Advances by this child's own measured width, which can differ from itemWidth.
                offsetX += (getDecoratedMeasuredWidth(child));
            } else {
                layoutDecorated(child, centerX, offsetY, centerX+itemWidth, offsetY+itemHeight);
                offsetY += getDecoratedMeasuredHeight(child);
            }
            addView(child);
        }

    }

    private void resetOffsets() {
        if (orientation == RecyclerView.HORIZONTAL) {
            // Only the scrolling axis is reset, so the first placed item (the anchor) lands in the
            // centred slot.
            offsetX = centerX;
        } else {
            offsetY = centerY;
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        if (getChildCount() == 0) {
            return null;
        }
        final int firstChildPos = getPosition(getChildAt(0));
        // -1 when the target comes before the first attached child, otherwise +1; for example,
        // target 2 with first child 5 gives -1.
        final int childPosAdapter = targetPosition < firstChildPos ? -1 : 1;

        if (orientation == RecyclerView.HORIZONTAL) {
            return new PointF(childPosAdapter, 0);
        } else {
            return new PointF(0, childPosAdapter);
        }
    }

    @Override
    public View findViewByPosition(int position) {
        return super.findViewByPosition(position);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter clears all views and leaves the other state untouched.
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        layoutState = state;
        if (needsAnchor) {
            // The first layout after attach covers positions 0 to count-1.
            firstPosition = 0;
            lastPosition = getItemCount() - 1;
            needsAnchor = false;
        }
        if (anchorPosition == RecyclerView.NO_POSITION) {
            // With a pendingPosition of 0, anchorPosition stays NO_POSITION and this check runs
            // again on every layout.
            if (pendingPosition != 0) {
                anchorPosition = pendingPosition;
                firstPosition = anchorPosition;
            }
        }
        if (horizontalHelper == null) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(this);
        }
        if (verticalHelper == null) {
            verticalHelper = OrientationHelper.createVerticalHelper(this);
        }
        if (itemWidth == 0 && getItemCount() > 0) {
            // Position 0 is added briefly only to measure it, then recycled.
            View scrap = recycler.getViewForPosition(0);
            addView(scrap);
            measureChildWithMargins(scrap, 0, 0);
            itemWidth = getDecoratedMeasuredWidth(scrap);
            itemHeight = getDecoratedMeasuredHeight(scrap);
            removeAndRecycleView(scrap, recycler);
        }
        if (orientation == RecyclerView.HORIZONTAL) {
            // Both branches give the same result; for example, a total space of 1000 and an item
            // width of 300 give 350.
            centerX = (horizontalHelper.getTotalSpace() - itemWidth) / 2;
            centerY = (verticalHelper.getTotalSpace() - itemHeight) / 2;
        } else {
            centerX = (horizontalHelper.getTotalSpace() - itemWidth) / 2;
            centerY = (verticalHelper.getTotalSpace() - itemHeight) / 2;
        }
        //init offset
        resetOffsets();
        // Scrapping the attached views first lets fillChildren reuse them through the recycler.
        detachAndScrapAttachedViews(recycler);
        fillChildren(recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        hasScrolled = true;
        int computeHorizontalScrollOffset = computeHorizontalScrollOffset(state);
        int realdx = dx;
        // Leftward movement is dropped while the reported offset is at or below 0.
        if (computeHorizontalScrollOffset <= 0 && dx < 0) {
            realdx = 0;
        }
        // Rightward movement is dropped once the offset reaches (count-1)*itemWidth; for example,
        // 5 items of 200 stop at 800.
        if (getItemCount() > 0 && itemWidth > 0 && computeHorizontalScrollOffset(state) >= (getItemCount() - 1) * itemWidth && dx > 0) {
            realdx = 0;
        }
        // Moves the existing children only and returns the distance actually consumed.
        offsetChildrenHorizontal(-realdx);
        return realdx;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       final int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            // Aligns the center of the target view with the center of the box
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int
                    snapPreference) {
                // Box centre minus view centre; for example, a box of 0–1080 (centre 540) and a
                // view of 600–900 (centre 750) give -210.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }
        };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
