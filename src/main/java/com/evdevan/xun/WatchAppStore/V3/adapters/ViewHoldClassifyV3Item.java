/*
 * Caches the views of one ranked app row for WAppClassifyV3Adapter: an index label, an optional
 * badge, a state label and an embedded app card.
 */
package com.evdevan.xun.WatchAppStore.V3.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.WatchAppStore.adapters.ViewHoldWAppDetailItemV3;

public class ViewHoldClassifyV3Item extends RecyclerView.ViewHolder {
    /**
     * Holds the same row view as the inherited itemView; the adapter attaches the row click
     * listener to it.
     */
    View itemView;
    TextView indexView;
    ViewHoldWAppDetailItemV3 appItem;
    ConstraintLayout badgeLayout;
    TextView stateView;

    public ViewHoldClassifyV3Item(@NonNull View itemView) {
        super(itemView);
        this.itemView = itemView;
        indexView = itemView.findViewById(R.id.tv_index);
        // Nested app card whose button receives the state click listener.
        appItem = new ViewHoldWAppDetailItemV3(itemView.findViewById(R.id.layout_appitem));
        badgeLayout = itemView.findViewById(R.id.layout_badge);
        stateView = itemView.findViewById(R.id.tv_state);
    }
}
