package com.evdevan.xun.ScheduleCard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.R;
import com.evdevan.xun.ScheduleCard.beans.ScheduleClassBean;

import java.util.ArrayList;

/**
 * Lists the subjects of the class setting screen. In edit mode the user's own subjects show a delete
 * icon, whose tap goes to the delete listener with the row's position.
 */
public class ScheduleClassAdapter extends RecyclerView.Adapter<ScheduleClassAdapter.ClassHolder> {
    private final Context context;
    /** Kept by reference: the screen edits it and then notifies this adapter. */
    private final ArrayList<ScheduleClassBean> classes;
    private ItemClickListener2 mDelectListener;
    private boolean editMode;

    public ScheduleClassAdapter(Context context, ArrayList<ScheduleClassBean> classes) {
        this.context = context;
        this.classes = classes;
    }

    public void setmDelectListener(ItemClickListener2 listener) {
        this.mDelectListener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @NonNull
    @Override
    public ClassHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ClassHolder(LayoutInflater.from(context).inflate(R.layout.item_schedule_class, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ClassHolder holder, int position) {
        ScheduleClassBean bean = classes.get(position);
        holder.nameView.setText(bean.getmClassName());
        holder.deleteView.setVisibility(editMode && bean.isDeletable() ? View.VISIBLE : View.GONE);
        holder.deleteView.setOnClickListener(v -> {
            if (mDelectListener != null) {
                mDelectListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    public static class ClassHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final ImageView deleteView;

        ClassHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }
    }
}
