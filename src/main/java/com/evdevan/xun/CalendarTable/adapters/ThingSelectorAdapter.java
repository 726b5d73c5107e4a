/*
 * Shows selectable "thing" labels with optional delete icons, plus a special "+" entry. Taps on a
 * label and on a delete icon are reported through two separate IntCallbacks, using the holder's
 * adapter position at click time. The adapter only renders flags held on ThingSelectorBean items
 * and never changes the list or the flags itself. Callers act on the callbacks and then update the
 * list and notify the adapter.
 */
package com.evdevan.xun.CalendarTable.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.IntCallback;
import com.evdevan.xun.CalendarTable.beans.ThingSelectorBean;
import com.evdevan.xun.R;

import java.util.ArrayList;

public class ThingSelectorAdapter extends RecyclerView.Adapter<ThingSelectorAdapter.ThingSelectorHolder> {
    /**
     * Caches the label, indicator and delete views once per holder.
     */
    public class ThingSelectorHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView indicatorView,deleteView;
        public ThingSelectorHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            deleteView = itemView.findViewById(R.id.iv_delete);
            indicatorView = itemView.findViewById(R.id.iv_indicator);
        }
    }
    private ArrayList<ThingSelectorBean> things;
    private Context context;
    /**
     * Both callbacks are optional; while one is null, its tap does nothing.
     */
    private IntCallback thingListener,removeListener;

    public ThingSelectorAdapter(Context context, ArrayList<ThingSelectorBean> things) {
        this.context = context;
        this.things = things;
    }

    @Override
    public void onBindViewHolder(@NonNull ThingSelectorHolder holder, int position) {
        ThingSelectorBean bean = things.get(position);
        // Default entries hide the delete icon and all others show it; both cases are set because
        // holders are recycled.
        if (bean.isDefault()){
            holder.deleteView.setVisibility(View.GONE);
        }else{
            holder.deleteView.setVisibility(View.VISIBLE);
        }

        // Selected labels get white text on the on background, others the off colour on the off
        // background; each branch sets both properties so a reused row drops its old style.
        if (bean.isSelector()){
            holder.nameView.setTextColor(context.getResources().getColor(com.kwad.sdk.R.color.white));
            holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.sos_on_btn_bg));
        }else{
            holder.nameView.setTextColor(context.getResources().getColor(2131099765));
            holder.nameView.setBackground(context.getResources().getDrawable(R.drawable.sos_off_btn_bg));
        }
        // The "+" entry is the add button: no text, indicator shown
        if ("+".equals(bean.getmThingName())){
            holder.nameView.setText("");
            holder.nameView.setVisibility(View.VISIBLE);
            holder.indicatorView.setVisibility(View.VISIBLE);
        }else{
            holder.nameView.setVisibility(View.VISIBLE);
            holder.indicatorView.setVisibility(View.INVISIBLE);
            holder.nameView.setText(bean.getmThingName());
        }

        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thingListener == null){
                    return;
                }
                // getAdapterPosition is read at click time, so it stays right after rows above
                // move. It may be NO_POSITION (-1) while a layout is pending, and that value is
                // passed to the callback unchanged.
                thingListener.onResult(holder.getAdapterPosition());
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (removeListener == null){
                    return;
                }
                // Reports the position in the same way as the label tap, but through the remove
                // callback.
                removeListener.onResult(holder.getAdapterPosition());
            }
        });
    }

    @NonNull
    @Override
    public ThingSelectorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_thing_selector,parent,false);
        return new ThingSelectorHolder(view);
    }

    public void setRemoveListener(IntCallback removeListener) {
        this.removeListener = removeListener;
    }

    public void setThingListener(IntCallback thingListener) {
        this.thingListener = thingListener;
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so things must be non-null from construction onward.
        return things.size();
    }
}
