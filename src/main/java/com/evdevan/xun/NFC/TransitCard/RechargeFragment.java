/*
 * Lists recharge orders in a RecyclerView and swaps to an empty view when there are none. The host
 * activity must implement RechargeInteractionListener, which onAttach captures and onCreateView
 * hands to the adapter. The host then pushes orders through updateOrders, which replaces the
 * contents of the orders list shared with the adapter and redraws it.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.tsmclient.sesdk.OrderData;
import com.evdevan.xun.R;

import java.util.ArrayList;
import java.util.List;

public class RechargeFragment extends Fragment {
    RelativeLayout emptyView;
    RecyclerView recyclerView;
    public RechargeOrderRecyclerViewAdapter adapter;
    private RechargeInteractionListener listener;
    /**
     * Owned here and passed to the adapter by reference, so updateOrders changes it in place
     * instead of replacing it.
     */
    List<OrderData.OrderRecord> orders = new ArrayList<>();

    public RechargeFragment() {
    }

    public static RechargeFragment newInstance(int columnCount) {
        RechargeFragment fragment = new RechargeFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the views from onCreateView. A null or empty list only shows the empty view and leaves
     * the previous orders in the list; otherwise the contents are swapped and the adapter is
     * notified.
     */
    public void updateOrders(List<OrderData.OrderRecord> records){
        if(records==null||records.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        orders.clear();
        orders.addAll(records);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host without the interface makes attach fail at once with a RuntimeException.
        if (context instanceof RechargeInteractionListener) {
            listener = (RechargeInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recharge_list_fragment, container, false);

        emptyView = view.findViewById(R.id.empty_view);
        // Set the adapter
        recyclerView = view.findViewById(R.id.list);
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // onAttach runs before onCreateView, so listener already holds the host when the adapter
        // is built.
        adapter = new RechargeOrderRecyclerViewAdapter(orders, listener);
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Implemented by the host to receive a chosen order.
     */
    public interface RechargeInteractionListener {
        void onOrderSelected(OrderData.OrderRecord order);
    }
}
