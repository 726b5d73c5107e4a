/*
 * Caches the three views of one evaluation row. They are looked up once when the row is created,
 * so the adapter can restyle them on every bind without searching again.
 */
package com.evdevan.xun.cdb.bind.evaluate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

public class EvaluateHolder extends RecyclerView.ViewHolder {
    ConstraintLayout container;
    TextView label;
    ImageView icon;

    public EvaluateHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.evaluate_item_container);
        label = itemView.findViewById(R.id.label);
        icon = itemView.findViewById(R.id.icon);
    }
}
