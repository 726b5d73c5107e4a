/*
 * Holds one ranked row: a rank label, a container whose visibility the list adapter toggles, and
 * an embedded app row wrapped in its own holder for the shared binder.
 */
package com.evdevan.xun.WatchAppStore.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ViewHoldClassifyItem extends RecyclerView.ViewHolder {

    ConstraintLayout container;
    TextView rankView;

    View rootView;

    ViewHoldWAppDetailItem appItem;

    public ViewHoldClassifyItem(@NonNull View itemView) {
        super(itemView);
        // Kept so the whole row, not just the nested app part, can take the row click listener.
        rootView = itemView;
        rankView = rootView.findViewById(2131364034);
        appItem = new ViewHoldWAppDetailItem(itemView.findViewById(2131370010));
        container = itemView.findViewById(2131365708);
    }
}
