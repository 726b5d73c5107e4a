/*
 * Binds a list of FaqData.FaqItem entries to rows inflated from one item layout, showing each
 * item's text and a right-side icon. Clicking a row passes that item's text to
 * CommonUtil.gotoMiAiService. That call casts the context given to the constructor, so the context
 * must be an Activity. A null list is treated as empty by getItemCount.
 */
package com.evdevan.xun.helpv2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.FaqData;
import com.kwad.sdk.R;
import com.evdevan.xun.utils.CommonUtil;

import java.util.List;

/**
 * {@link RecyclerView.Adapter} that can display a {@link FaqData.FaqItem}.
 */
public class MyFaqRecyclerViewAdapter extends RecyclerView.Adapter<MyFaqRecyclerViewAdapter.ViewHolder> {

    private final List<FaqData.FaqItem> faqList;
    private Context context;


    public MyFaqRecyclerViewAdapter(Context context, List<FaqData.FaqItem> items) {
        this.context = context;
        faqList = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.v2_item_faq, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The click listener reads holder.item when the click happens, so it always uses the item
        // last bound to that holder.
        holder.item = faqList.get(position);
        String content = faqList.get(position).text;
        holder.titleText.setText(content);

        // hide the icon on the last item
        if (position == getItemCount() - 1) {
            holder.iconView.setVisibility(View.INVISIBLE);
        }
        else{
            holder.iconView.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.gotoMiAiService((Activity) context,holder.item.text);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes into it.
        return faqList != null ? faqList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView titleText;
        public final ImageView iconView;
        public FaqData.FaqItem item;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            titleText = view.findViewById(R.id.content);
            iconView = view.findViewById(R.id.iv_icon_right);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + titleText.getText() + "'";
        }
    }
}
