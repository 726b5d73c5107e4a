package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.brarovia.ui_component.xuntablayout.XunTabLayout;

/**
 * The app store main screen (V3): the settings button, the category tabs and the page pager.
 */
public abstract class ActivityWappStoreMainV3Binding extends ViewDataBinding {
    @NonNull
    public final View btnSetting;

    @NonNull
    public final XunTabLayout layoutCategory;

    @NonNull
    public final View layoutContent;

    @NonNull
    public final View toolbarBackButton;

    @NonNull
    public final ViewPager viewPager;

    protected ActivityWappStoreMainV3Binding(Object _bindingComponent, View _root, int _localFieldCount,
            View btnSetting,
            XunTabLayout layoutCategory,
            View layoutContent,
            View toolbarBackButton,
            ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSetting = btnSetting;
        this.layoutCategory = layoutCategory;
        this.layoutContent = layoutContent;
        this.toolbarBackButton = toolbarBackButton;
        this.viewPager = viewPager;
    }
}
