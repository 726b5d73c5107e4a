package com.welderex.wear;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

/**
 * The header of the old detail's score page: the app card, the two tabs to the other pages (intro,
 * comments), this page's own tab, and the screenshot list.
 */
public class AppHeadViewHolder extends AppCardHolder {
    private final TextView firstTab;
    private final TextView secondTab;
    private final TextView currentTab;
    private final RecyclerView iconList;

    public AppHeadViewHolder(View rootView) {
        super(rootView);
        firstTab = rootView.findViewById(R.id.amway_view_head_index);
        secondTab = rootView.findViewById(R.id.amway_view_head_info);
        currentTab = rootView.findViewById(R.id.wapp_score);
        iconList = rootView.findViewById(R.id.rv_page_items);
    }

    public TextView getFirstTab() {
        return firstTab;
    }

    public TextView getSecondTab() {
        return secondTab;
    }

    public TextView getCurrentTab() {
        return currentTab;
    }

    public RecyclerView getIconList() {
        return iconList;
    }
}
