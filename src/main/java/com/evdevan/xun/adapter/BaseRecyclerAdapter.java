/*
 * Adapts a list of items into a RecyclerView with an optional header row at adapter position 0.
 * While a header is set, view type 0 is the header and 1 is an item, getItemCount adds one row for
 * it, and getDataPosition subtracts one to turn a row position back into an index into the item
 * list. Subclasses supply only createItemViewHolder and bindItemViewHolder; onBindViewHolder skips
 * the header, looks up the item and attaches the click callback. Grid and staggered-grid layouts
 * are adjusted so the header row spans the full width.
 */
package com.evdevan.xun.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

/**
 * 基础的recyclerAdapter
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Owned by the adapter: setItems copies elements into it with addAll, so later changes to the
     * caller's list are not seen here until setItems is called again.
     */
    private ArrayList<T> items = new ArrayList<>();

    public interface OnItemClickListener<T> {
        void onItemClick(int position,T selectedItem);
    }
    /**
     * 设置条目数据
     *
     * @param isClear 是否在之前的数据源基础上清空数据
     */
    public void setItems(ArrayList<T> items, boolean isClear) {
        // With isClear false the new items are appended after the old ones, so 3 existing items
        // plus 2 new ones gives 5 rows of data.
        if (isClear) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Works from the holder's layout position; with a header, layout position 3 maps to item index
     * 2, and without a header the position is returned unchanged.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        if (headerView != null) {
            position -= 1;
        }
        return position;
    }

    private OnItemClickListener onItemClickListener;
    private View headerView;

    /**
     * A first header is reported as inserted at row 0, so every item row below shifts down by one;
     * a replaced header is reported as changed and a removed one (null) as removed.
     */
    public void setHeaderView(View headerView) {
        View oldHeader = this.headerView;
        this.headerView = headerView;
        if (oldHeader == null && headerView != null) {
            notifyItemInserted(0);
        } else if (oldHeader != null && headerView == null) {
            notifyItemRemoved(0);
        } else if (headerView != null) {
            notifyItemChanged(0);
        }
    }

    /**
     * Returns 0 only for position 0 while a header exists; every other row, and every row when
     * there is no header, is type 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (headerView == null) {
            return 1;
        }

        if (position == 0) {
            return 0;
        }

        return 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header row takes the whole row: with a span count of 3 it gets span 3,
                    // while each item gets span 1.
                    return getItemViewType(position) == 0 ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            return;
        }

        // This is the index into items, not the row position, so the header row is not counted.
        int dataPosition =  getDataPosition(holder);

        final T item = items.get(dataPosition);
        bindItemViewHolder(holder, dataPosition, item);

        // The listener is attached at bind time and reports the data index and item captured for
        // this binding.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(dataPosition,item);
                }
            });
        }
    }

    public abstract void bindItemViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, T item);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header view is wrapped in a Holder; any other view type is created by the subclass,
        // which under getItemViewType always receives type 1.
        if (headerView != null && viewType == 0) {
            return new Holder(headerView);
        }
        return createItemViewHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        return headerView == null ? items.size() : items.size() + 1;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In a staggered grid the holder at layout position 0 is made full span so it occupies the
        // whole width.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            p.setFullSpan(true);
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 条目点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
