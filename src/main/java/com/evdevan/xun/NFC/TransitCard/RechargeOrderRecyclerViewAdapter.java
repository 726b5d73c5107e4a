/*
 * RecyclerView adapter that shows one row for each recharge order, with its title, its time, and
 * its amount prefixed with "+". The list is kept as it was passed in, and a tap on a row passes
 * that row's order record to the listener given at construction.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.tsmclient.sesdk.OrderData;

import java.text.DecimalFormat;
import java.util.List;

public class RechargeOrderRecyclerViewAdapter extends RecyclerView.Adapter<RechargeOrderRecyclerViewAdapter.ViewHolder> {
    /**
     * Holds the order bound to this row so that the click handler reports the row's current record
     * after the holder has been reused.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView amountView;
        public OrderData.OrderRecord orderRecord;
        public final View rootView;
        public final TextView timeView;
        public final TextView titleView;

        public ViewHolder(View inflate) {
            super(inflate);
            this.rootView = inflate;
            this.titleView = (TextView) inflate.findViewById(2131366761);
            this.timeView = (TextView) inflate.findViewById(2131366746);
            this.amountView = (TextView) inflate.findViewById(2131366745);
        }
    }

    /**
     * May be null, in which case taps do nothing.
     */
    private final RechargeFragment.RechargeInteractionListener listener;
    private final List<OrderData.OrderRecord> orderRecords;

    public RechargeOrderRecyclerViewAdapter(List<OrderData.OrderRecord> list, RechargeFragment.RechargeInteractionListener mListener) {
        this.orderRecords = list;
        this.listener = mListener;
    }

    /**
     * Converts hundredths to two decimals, for example 500 gives "5.00".
     */
    private String formatAmount(int amount) {
        return new DecimalFormat("0.00").format(amount / 100.0);
    }

    private void onItemClick(ViewHolder holder, View view) {
        RechargeFragment.RechargeInteractionListener listener;
        if (this.listener != null && (listener = this.listener) != null) {
            listener.onOrderSelected(holder.orderRecord);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ViewHolder viewHolder2 = viewHolder;
        // Assigned on every bind, because recycled holders otherwise keep the record of the row
        // they showed before.
        viewHolder2.orderRecord = this.orderRecords.get(position);

        ViewHolder viewHolder3 = (ViewHolder) viewHolder2;
        viewHolder3.titleView.setText(this.orderRecords.get(position).getTitle());
        viewHolder3.timeView.setText(this.orderRecords.get(position).getTime());
        // An amount of 2000 becomes "20.00", is passed into the format string, and then gets "+"
        // in front of it.
        viewHolder3.amountView.setText("+" + viewHolder2.rootView.getContext().getString(2131892098, formatAmount(this.orderRecords.get(position).getAmount())));
        // The listener is attached again on each bind and reads holder.orderRecord when the tap
        // happens, so it always matches the current row.
        viewHolder2.rootView.setOnClickListener((view) -> {
            onItemClick(viewHolder2, view);
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131559864, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.orderRecords.size();
    }
}
