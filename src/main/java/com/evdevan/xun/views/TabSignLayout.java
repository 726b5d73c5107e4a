/*
 * Shows a row of small dot images, one per WatchData entry, and highlights the dot whose eid
 * matches the selected watch. setWatchList stores the list and rebuilds the dots, either at once
 * on the main thread outside a layout pass or later through post. selectWatch then swaps images
 * between the old and the new highlighted dot. The dots list and selectedIndex are rebuilt
 * together, so selection only takes effect once that rebuild has run.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TabSignLayout extends LinearLayout {
    /**
     * Holds the last list passed to setWatchList, and is never null because null input is rejected
     * there.
     */
    private List<WatchData> watchList = new ArrayList<>();
    private ArrayList<WatchTab> tabs = new ArrayList<>();
    /**
     * Index into tabs of the highlighted dot, or -1 after selectWatch found no match.
     */
    private int selectedIndex = 0;
    private Context context;

    public TabSignLayout(Context context) {
        super(context);
        this.context = context;
    }

    public TabSignLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TabSignLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Clears the old dots and resets the selection to the first entry. It then adds one 6dp dot
     * with 4dp start and end margins for each entry, and is run only on the main thread.
     */
    private void buildTabs(){
        if (getChildCount() > 0) {
            try {
                // During a layout pass the in-layout removal is used so that no new layout is
                // requested. If removal throws, a plain removeAllViews is tried once more and a
                // second failure is ignored.
                if (isInLayout())
                    removeAllViewsInLayout();
                else 
                    removeAllViews();
            } catch (Throwable e) {
                try {
                    removeAllViews();
                } catch (Throwable ignored) {}
            }
        }
        
        tabs.clear();
        selectedIndex = 0;
        
        LogUtil.e("initImgs watchList size: " + watchList.size());
        
        for (int i = 0; i < watchList.size(); i++) {
            ImageView image = new ImageView(context);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMarginStart(margin);
            lp.setMarginEnd(margin);
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageResource(2131233134);
            WatchTab watchTab = new WatchTab(watchList.get(i).getEid(), image);
            tabs.add(watchTab);
            addView(image);
        }
        
        // The first dot is highlighted by default. An empty list leaves no dot highlighted,
        // although selectedIndex stays 0.
        if (!tabs.isEmpty()) {
            tabs.get(selectedIndex).image.setImageResource(2131233133);
        }
        
        requestLayout();
        invalidate();
    }

    static class WatchTab{
        String eid;
        ImageView image;
        public WatchTab(String eid, ImageView image){
            this.eid = eid;
            this.image = image;
        }
    }

    public boolean containsEid(String eid){
        if (eid == null || tabs.isEmpty())
            return false;
            
        for (WatchTab wt : tabs) {
            if (eid.equals(wt.eid))
                return true;
        }
        return false;
    }

    public void setWatchList(List<WatchData> list){
        if (list == null) {
            LogUtil.e("TabSignLayout init: watchList is null");
            return;
        }
        this.watchList = list;
        LogUtil.e("TabSignLayout init: watchList size = " + watchList.size());
        
        // Off the main thread or in the middle of a layout, the rebuild is queued on the view
        // instead. Right after this returns, tabs may still hold the old dots.
        if (Looper.myLooper() == Looper.getMainLooper() && !isInLayout()) {
            buildTabs();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    buildTabs();
                }
            });
        }
    }

    public void selectWatch(String eid){
        if (eid == null) {
            LogUtil.e("TabSignLayout selectWatch: eid is null");
            return;
        }
        
        if (tabs.isEmpty()) {
            LogUtil.e("TabSignLayout selectWatch: imgs is empty, watchList size = " + watchList.size());
            return;
        }
        
        // Check if already selected
        if (selectedIndex >= 0 && selectedIndex < tabs.size()) {
            if (eid.equals(tabs.get(selectedIndex).eid)) {
                return;
            }
            // Deselect previous
            tabs.get(selectedIndex).image.setImageResource(2131233134);
        }
        
        // Find and select new eid
        for (int i = 0; i < tabs.size(); i++) {
            if (eid.equals(tabs.get(i).eid)) {
                tabs.get(i).image.setImageResource(2131233133);
                selectedIndex = i;
                LogUtil.e("TabSignLayout selectWatch: selected index " + i + " for eid " + eid);
                invalidate();
                return;
            }
        }
        
        LogUtil.e("TabSignLayout selectWatch: eid " + eid + " not found in imgs");
        // The previous dot is already cleared, so no dot stays highlighted until a matching eid is
        // selected.
        selectedIndex = -1;
        invalidate();
    }

    /**
     * Counts the stored list, not the built dots, so it can be ahead of a rebuild that is still
     * queued.
     */
    public int getTabCount(){
        return watchList.size();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
