/*
 * Generic base adapter that keeps a list of items and an optional header view at position 0.
 * Subclasses supply createItemViewHolder and bindItemView; this class maps adapter positions to
 * data indexes, shifting by one when a header exists. View type 0 marks the header and 1 marks
 * data rows. The header takes the full width in GridLayoutManager and StaggeredGridLayoutManager
 * layouts.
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
 * RecyclerAdapter基类headView
 */
public abstract class roundImageRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: replaceItems copies the given list's elements in and never keeps the
     * list itself.
     */
    private ArrayList<T> items = new ArrayList<T>();
    private View headerView = null;

    /**
     * With clearAll false the list is appended: 10 items plus 5 gives 15. Either way the whole
     * list is redrawn.
     */
    public void replaceItems(ArrayList<T> list, boolean clearAll) {
        if (clearAll)
            items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Maps an adapter position to a data index: position 3 with a header is item 2.
     */
    public int getDataPosition(RecyclerView.ViewHolder holder) {
        int pos = holder.getLayoutPosition();
        if (headerView != null)
            pos = pos - 1;
        return pos;
    }

    public void setHeaderView(View view) {
        View oldHeader = headerView;
        headerView = view;
        // A first header takes position 0, so every data row moves down by one; a replaced header
        // changes row 0 and a removed one (null) gives it back.
        if (oldHeader == null && view != null)
            notifyItemInserted(0);
        else if (oldHeader != null && view == null)
            notifyItemRemoved(0);
        else if (view != null)
            notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        if (headerView == null)
            return items.size();
        else
            return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every row is type 1, so createItemViewHolder always receives 1.
        if (headerView == null)
            return 1;
        if (position == 0)
            return 0;
        else
            return 1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // is attached.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager)
                    .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            int viewType = getItemViewType(position);
                            return (viewType == 0) ? ((GridLayoutManager) layoutManager)
                                    .getSpanCount() : 1;
                        }
                    });
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        // The header view arrives complete, so nothing is bound for it.
        if (viewType == 0)
            return;
        // The holder's layout position is used rather than the position argument, then shifted for
        // the header.
        int pos = getDataPosition(holder);
        T data = items.get(pos);
        bindItemView(holder, pos, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same headerView instance is wrapped each time a header holder is created.
        if (headerView != null && viewType == 0)
            return new mViewHolder(headerView);
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp == null)
            return;
        // In a staggered grid, position 0 always spans all columns, whether it is the header or
        // the first data row.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder.getLayoutPosition() == 0) {
            StaggeredGridLayoutManager.LayoutParams p = ((StaggeredGridLayoutManager.LayoutParams) lp);
            p.setFullSpan(true);
        }
    }

    public void setOnItemClickListener(RoundImageItemClickListener<T> listener) {
    }

    public interface RoundImageItemClickListener<T> {
    }

    /**
     * pos is the data index with the header already removed, and data is the item at that index.
     */
    public abstract void bindItemView(RecyclerView.ViewHolder holder, int pos,
                                      T data);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Plain holder wrapping the header view.
     */
    public class mViewHolder extends RecyclerView.ViewHolder {
        public mViewHolder(View itemView) {
            super(itemView);
        }
    }


}
