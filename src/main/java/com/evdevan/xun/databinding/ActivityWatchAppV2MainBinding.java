package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * The app store main screen (V2): toolbar, the two tabs and the pages.
 */
public abstract class ActivityWatchAppV2MainBinding extends ViewDataBinding {
    @NonNull
    public final View redDot;

    @NonNull
    public final LinearLayout tabLayout;

    @NonNull
    public final TextView tabMine;

    @NonNull
    public final TextView tabRecommend;

    @NonNull
    public final LayoutWappToolbarBinding toolbar;

    @NonNull
    public final ViewPager viewPager;

    protected ActivityWatchAppV2MainBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View redDot,
            LinearLayout tabLayout,
            TextView tabMine,
            TextView tabRecommend,
            LayoutWappToolbarBinding toolbar,
            ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.redDot = redDot;
        this.tabLayout = tabLayout;
        this.tabMine = tabMine;
        this.tabRecommend = tabRecommend;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }
}
