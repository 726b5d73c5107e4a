/*
 * Shows the shared ConsumRecordHolder.records list in a RecyclerView, as one column or as a grid
 * by the count passed to newInstance. The host captured in onAttach is handed to the adapter,
 * which calls it when a row is tapped. The host decides what is shown: refreshList redraws after
 * the shared records change, and setContentVisibility switches between the empty view and the
 * list.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ConsumRecordHolder;
import com.evdevan.xun.R;

/**
 * Lists ConsumRecordHolder.records. The host activity must implement ConsumInteractionListener.
 */
public class ConsumFragment extends Fragment {
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 1, a single-column list, when no arguments were given.
     */
    private int columnCount = 1;
    private ConsumInteractionListener listener;
    private ConsumRecyclerViewAdapter adapter;
    RelativeLayout emptyView;
    RecyclerView recyclerView;
    
    public ConsumFragment() {
    }

    /**
     * adapter is only created in onCreateView, so this may only be called once the view exists.
     */
    public void refreshList(){
        adapter.notifyDataSetChanged();
    }

    /**
     * The count goes into the arguments Bundle so that onCreate reads it back, also when the
     * system recreates the fragment.
     */
    public static ConsumFragment newInstance(int columnCount) {
        ConsumFragment fragment = new ConsumFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface fails at once with a
        // RuntimeException.
        if (context instanceof ConsumInteractionListener) {
            listener = (ConsumInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_item_list, container, false);

        emptyView = view.findViewById(R.id.empty_view);
        recyclerView = view.findViewById(R.id.list);
        // Set the adapter
        if (recyclerView != null) {

            Context context = view.getContext();

            // A count of 0 or below gives a single column, the same as 1.
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            // The adapter holds ConsumRecordHolder.records itself, so changes to that list show only after
            // refreshList.
            adapter = new ConsumRecyclerViewAdapter(ConsumRecordHolder.records, listener);
            recyclerView.setAdapter(adapter);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment leaves its activity.
        listener = null;
    }

    /**
     * The two flags are independent, so the host can show both, neither or either one; the views
     * from onCreateView must exist.
     */
    public void setContentVisibility(boolean showEmptyVisibility, boolean showListVisibility){
        if(showEmptyVisibility){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
        if(showListVisibility){
            recyclerView.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host activity to receive the record whose row was tapped.
     */
    public interface ConsumInteractionListener {
        void onItemSelected(ConsumRecordHolder.CollectionManager item);
    }
}
