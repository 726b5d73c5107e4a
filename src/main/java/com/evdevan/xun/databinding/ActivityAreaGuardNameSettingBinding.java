/*
 * Declares the view references and bindable variables for the guard-name settings screen. These
 * are a recycler list, two constraint layouts, an image and a text view, together with a click
 * listener and an AreaGuardNameViewModel. A subclass supplies the views by position through the
 * protected constructor, which stores them in final fields, and must implement setClickListener.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.allDayGuard.areaGuardSetting.AreaGuardNameViewModel;

public abstract class ActivityAreaGuardNameSettingBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout firstLayout;

    @NonNull
    public final ConstraintLayout secondLayout;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final TextView textView;

    @Bindable
    protected View.OnClickListener clickListener;

    /**
     * Holds the screen's view model for the subclass; this base class itself never reads it.
     */
    @Bindable
    protected AreaGuardNameViewModel viewModel;

    protected ActivityAreaGuardNameSettingBinding(Object _bindingComponent,
                                                  View view,
                                                  int localFieldCount,
                                                  RecyclerView recyclerView,
                                                  ConstraintLayout firstLayout,
                                                  ConstraintLayout secondLayout,
                                                  AppCompatImageView imageView,
                                                  TextView textView) {
        super(_bindingComponent, view, localFieldCount);
        this.recyclerView = recyclerView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.imageView = imageView;
        this.textView = textView;
    }

    /**
     * Implementations decide how a new listener is recorded and whether a rebind follows.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
