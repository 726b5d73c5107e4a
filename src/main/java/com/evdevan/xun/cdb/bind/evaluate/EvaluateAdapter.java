/*
 * Binds the three evaluation labels into rows and tracks one selected row, which gets a different
 * background and a visible icon. Tapping a row stores its position and rebinds every row. The
 * activity reads the stored position on confirm.
 */
package com.evdevan.xun.cdb.bind.evaluate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateHolder> {

    private Context context;
    /**
     * String resource ids in display order; the index returned to the activity points into this
     * array.
     */
    private final int[] labelResIds = new int[]{R.string.children_learning_ability_evaluate_is_achievement,
                                                R.string.children_learning_ability_evaluate_is_studious,
                                                R.string.children_learning_ability_evaluate_easy_distracted};

    /**
     * Stays -1 until a row is tapped.
     */
    private int selectedPosition = -1;

    public EvaluateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final EvaluateHolder holder, int position) {
        holder.label.setText(labelResIds[position]);
        if (selectedPosition == position) {
            holder.container.setBackground(context.getDrawable(R.drawable.bg_cdb_evaluate_item_selected));
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.container.setBackground(context.getDrawable(R.drawable.bg_cdb_evaluate_item_not_selected));
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when the selection moves.
            holder.icon.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition reads the row's position at tap time rather than the
                // bind-time position.
                selectedPosition = holder.getAdapterPosition();
                // A full rebind redraws both the newly selected row and the previously selected
                // one.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public EvaluateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.cdb_evaluate_list_item, parent, false);
        return new EvaluateHolder(itemView);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemCount() {
        return labelResIds.length;
    }
}
