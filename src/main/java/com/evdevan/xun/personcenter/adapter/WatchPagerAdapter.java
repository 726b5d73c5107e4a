package com.evdevan.xun.personcenter.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;

import java.util.List;

/**
 * The settings page's watch pager (ViewPager2): one page per bound watch with its head and
 * nickname. The list is the page's own copy of the watch list; swiping picks the focus watch.
 */
public class WatchPagerAdapter extends RecyclerView.Adapter<WatchPagerAdapter.WatchHolder> {
    private final Activity activity;
    private final BralalorApp app;
    private final List<WatchData> watches;

    public WatchPagerAdapter(Activity activity, List<WatchData> watches) {
        this.activity = activity;
        this.app = (BralalorApp) activity.getApplicationContext();
        this.watches = watches;
    }

    @NonNull
    @Override
    public WatchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout page = new LinearLayout(parent.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView head = new ImageView(parent.getContext());
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                parent.getResources().getDisplayMetrics());
        page.addView(head, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(parent.getContext());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        name.setGravity(Gravity.CENTER);
        page.addView(name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WatchHolder(page, head, name);
    }

    @Override
    public void onBindViewHolder(@NonNull WatchHolder holder, int position) {
        WatchData watch = watches.get(position);
        holder.name.setText(watch.getNickname());
        holder.head.setImageDrawable(app.getHeadDrawableByFile(activity.getResources(), watch.getHeadPath(),
                watch.getEid(), R.drawable.xunhead1, true));
    }

    @Override
    public int getItemCount() {
        return watches == null ? 0 : watches.size();
    }

    static class WatchHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;

        WatchHolder(@NonNull LinearLayout page, ImageView head, TextView name) {
            super(page);
            this.head = head;
            this.name = name;
        }
    }
}
