/*
 * Lists permission entries, each with a name and an explanation, in one of two styles chosen by
 * the type given at construction. Type 2 rows are compact and hide the explanation; any other
 * value shows it and lets the row take its content height. Rows are recycled, so every bind sets
 * both visibility and height rather than trusting the freshly inflated state.
 */
package com.evdevan.xun.WatchAppStore.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.WatchAppStore.netrequest.beans.wAppPerssion;

import java.util.List;

public class WAppPerssionAdapter extends RecyclerView.Adapter<WAppPerssionAdapter.PerssionViewHolder> {

    private List<wAppPerssion> perssions;
    private Context context;

    private int type;

    public WAppPerssionAdapter(Context context, int type, List<wAppPerssion> perssions){
        this.context = context;
        this.perssions = perssions;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(@NonNull WAppPerssionAdapter.PerssionViewHolder holder, int position) {
        wAppPerssion p = perssions.get(position);
        holder.nameView.setText(p.getName());
        holder.explainView.setText(p.getExplain());

        // Type 2 hides the explanation and uses a fixed 56dp row height
        if (type == 2) {
            holder.explainView.setVisibility(View.GONE);

            // Converts 56dp to pixels, rounding to the nearest: at density 2.0 this is 56 × 2.0 +
            // 0.5 = 112.5, truncated to 112; at 1.5 it gives 84.5, which becomes 84.
            int px = (int) (56 * context.getResources().getDisplayMetrics().density + 0.5f);


            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Rows inflated against the parent normally already have params; the fallback builds
            // full-width params for a row that has none.
            if (params == null) {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,px);
            }
            else {
                params.height = px;
            }

            // Setting the params again makes the row lay itself out with the new height.
            holder.itemView.setLayoutParams(params);

        }else {
            holder.explainView.setVisibility(View.VISIBLE);

            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            // Puts the row back to its content height; a row without params has no fixed height to
            // undo.
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.itemView.setLayoutParams(params);
            }
        }
    }

    @NonNull
    @Override
    public WAppPerssionAdapter.PerssionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(2131559826, parent, false);

        return new PerssionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never called on it.
        return perssions == null ? 0 : perssions.size();
    }

    class PerssionViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, explainView;
        public PerssionViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(2131368813);
            explainView = itemView.findViewById(2131368812);

        }
    }
}
