/*
 * Shows one FAQ category as a vertical list. newInstance stores the category key in the arguments
 * bundle, onCreate reads it back, and onCreateView uses the key to look up that category's items
 * in the shared FaqData.faqMap and hands them to MyFaqRecyclerViewAdapter. The map therefore has
 * to be filled before this fragment's view is created.
 */
package com.evdevan.xun.helpv2;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.FaqData;
import com.kwad.sdk.R;

public class FaqFragment extends Fragment {

    /**
     * Stays empty until onCreate reads the key; an empty key leaves the list without an adapter.
     */
    private String faqType = "";


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FaqFragment() {
    }

    /**
     * The key travels in the arguments bundle rather than a constructor parameter because the
     * framework re-creates fragments through the empty constructor and restores only the
     * arguments.
     */
    public static FaqFragment newInstance(String type) {
        FaqFragment fragment = new FaqFragment();
        Bundle args = new Bundle();
        args.putString("faq-type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            faqType = getArguments().getString("faq-type");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v2_fragment_faq_list, container, false);

        // Set the adapter
        View listView = view.findViewById(R.id.list);
        if (listView instanceof RecyclerView) {
            Context context = listView.getContext();
            RecyclerView recyclerView = (RecyclerView) listView;
            // With no category key the list gets neither layout manager nor adapter, so it shows
            // nothing.
            if (!faqType.equals("")) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(new MyFaqRecyclerViewAdapter(getActivity(), FaqData.faqMap.get(faqType)));
            }
        }
        return view;
    }
}
