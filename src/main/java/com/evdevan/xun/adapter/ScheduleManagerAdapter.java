/*
 * Shows a list of schedule strings. Rows 0–4 get a fixed look with no interaction, and later rows
 * are styled as editable. Taps, long presses and remove taps are forwarded to the listener with
 * the row's bound position. mode chooses whether the remove icon is visible on editable rows, and
 * holder views are bound through ButterKnife.
 */
package com.evdevan.xun.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * Schedule list adapter; the first five entries are fixed and cannot be edited or removed.
 */
public class ScheduleManagerAdapter extends RecyclerView.Adapter<ScheduleManagerAdapter.MainHolder> {

    /**
     * Held by reference, so item i is always the caller's current element i; the view must be
     * rebound after the caller changes the list.
     */
    private List<String> items;

    Context context;

    private OnScheduleActionListener listener;

    /**
     * Only the value 1 shows the remove icon on editable rows. A new value reaches rows only when
     * they are next bound.
     */
    private int mode;

    public ScheduleManagerAdapter(Context context, List<String> items, OnScheduleActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void setMode(int mode){
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(@NonNull final MainHolder holder, @SuppressLint("RecyclerView") final int position) {
        String schedule = items.get(position);
        // Holders are recycled, so this branch clears all three listeners. A holder that last
        // showed an editable row would otherwise keep that row's callbacks.
        if (position < 5){
            holder.tvSchedule.setText(schedule);
            holder.tvSchedule.setTextColor(context.getResources().getColor(2131101125));
            holder.tvSchedule.setBackground(context.getDrawable(2131234648));
            holder.ivRemove.setVisibility(View.GONE);
            holder.tvSchedule.setOnClickListener(null);
            holder.tvSchedule.setOnLongClickListener(null);
            holder.ivRemove.setOnClickListener(null);
        }else{
            holder.tvSchedule.setText(schedule);
            holder.tvSchedule.setTextColor(context.getResources().getColor(2131099912));
            holder.tvSchedule.setBackground(context.getDrawable(2131234652));
            // For example, with mode 1 row 5 shows ivRemove; with mode 0, or any other value, it
            // is hidden.
            holder.ivRemove.setVisibility(mode == 1?View.VISIBLE:View.GONE);
            // position is captured when the row is bound, so every callback reports the index the
            // row had at bind time. After the list is changed, rows must be rebound for the
            // reported indices to match items.
            holder.tvSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position < 5){
                        return;
                    }else {
                        holder.tvSchedule.setFocusable(true);
                    }
                    listener.onClick(position);
                }
            });
            holder.tvSchedule.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (position < 5){
                        return false;
                    }
                    listener.onLongPress(position);
                    // Returning true consumes the long press, so the click listener does not
                    // run when the finger lifts.
                    return true;
                }
            });
            holder.ivRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing is left to the listener. The adapter does not change items itself.
                    listener.onRemove(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public MainHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row layout gets default layout params from the
        // RecyclerView rather than from a parent.
        View view = View.inflate(context, 2131559361, null);
        return new MainHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Fields are filled by the generated ScheduleManagerAdapter$MainHolder_ViewBinding through
     * ButterKnife.bind, so they must not be private.
     */
    static class MainHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivRemove)
        ImageView ivRemove;
        @BindView(R.id.tvSchedule)
        TextView tvSchedule;

        public MainHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * From the bind logic, each callback only receives positions of 5 or more.
     */
    public interface OnScheduleActionListener{
        void onRemove(int pos);
        void onLongPress(int pos);
        void onClick(int pos);
    }
}
