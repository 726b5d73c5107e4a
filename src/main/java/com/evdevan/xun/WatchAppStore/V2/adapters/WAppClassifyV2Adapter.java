package com.evdevan.xun.WatchAppStore.V2.adapters;

import android.content.Context;
import android.view.View;

import com.evdevan.xun.WatchAppStore.adapters.WatchAppClassifyAdapter;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppInfoSnapShot;

import java.util.ArrayList;
import java.util.List;

/**
 * The V2 category list: the ranked app list of WatchAppClassifyAdapter, filled through setData, whose
 * clicks also hand over the tapped app.
 */
public class WAppClassifyV2Adapter extends WatchAppClassifyAdapter {
    private final List<WAppInfoSnapShot> apps;

    public WAppClassifyV2Adapter(Context context) {
        this(context, new ArrayList<>());
    }

    private WAppClassifyV2Adapter(Context context, List<WAppInfoSnapShot> apps) {
        super(context, apps);
        this.apps = apps;
    }

    /** Shows the apps (copied into the adapter's own list). */
    public void setData(List<WAppInfoSnapShot> list) {
        apps.clear();
        if (list != null) {
            apps.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(final ItemClickListener listener) {
        setItemClickListener((view, position) -> listener.onItemClick(view, position, apps.get(position)));
    }

    public void setItemStateClickListener(final ItemClickListener listener) {
        setItemStateClickListener((view, position) -> listener.onItemClick(view, position, apps.get(position)));
    }

    /** A tap on a row (or its state button), with the row's position and app. */
    public interface ItemClickListener {
        void onItemClick(View view, int position, WAppInfoSnapShot app);
    }
}
