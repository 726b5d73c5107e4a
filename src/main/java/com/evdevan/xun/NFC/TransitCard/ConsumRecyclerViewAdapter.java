/*
 * Binds each ConsumRecordHolder.CollectionManager in the given list to a consum_item row showing
 * its title, subtitle and a fixed detail label, and reports a tapped row to the listener. The list
 * is used as passed in, so its owner must notify the adapter after changing it.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ConsumRecordHolder;
import com.evdevan.xun.R;

import java.util.List;

public class ConsumRecyclerViewAdapter extends RecyclerView.Adapter<ConsumRecyclerViewAdapter.ViewHolder> {

    private final List<ConsumRecordHolder.CollectionManager> items;
    private final ConsumFragment.ConsumInteractionListener listener;

    public ConsumRecyclerViewAdapter(List<ConsumRecordHolder.CollectionManager> items, ConsumFragment.ConsumInteractionListener listener) {
        // Both are kept by reference; the list is not copied.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.consum_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The bound record is stored in the holder so a tap reports the item the row shows now,
        // even after the view is recycled.
        holder.item = items.get(position);
        holder.titleText.setText(items.get(position).title);
        holder.subtitleText.setText(items.get(position).subtitle);
        // The third text always shows the same label instead of a per-record amount.
        holder.amountText.setText(R.string.trans_card_to_detail);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener a tap does nothing.
                if (null != listener) {
                    listener.onItemSelected(holder.item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView titleText;
        public final TextView subtitleText;
        public final TextView amountText;
        public ConsumRecordHolder.CollectionManager item;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            titleText = view.findViewById(R.id.usage_title);
            subtitleText = view.findViewById(R.id.usage_subtitle);
            amountText = view.findViewById(R.id.usage_amount);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + titleText.getText() + "'-'" + subtitleText.getText()+"'";
        }
    }
}
