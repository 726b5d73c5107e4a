package com.welderex.wear;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of activity_dictation_check (DictationCheckActivity): the homework photos with their indicator, the
 * word chips to tick and the submit button; PhotoDictationBinding binds it to a HomeworkViewModel.
 */
public abstract class DictationCheckBinding extends ViewDataBinding {
    @NonNull
    public final MaterialButton materialButton;
    @NonNull
    public final ChipGroup cgWords;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final FrameLayout ivDictationGuide;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView textView;
    @NonNull
    public final ViewPager2 viewPager;
    @Bindable
    protected HomeworkViewModel mViewModel;

    protected DictationCheckBinding(Object bindingComponent, View root, MaterialButton materialButton, ChipGroup cgWords,
            CardView cardView, TitleBar titleBar, FrameLayout ivDictationGuide, LinearLayout llContainer,
            TabLayout tabLayout, TextView textView, ViewPager2 viewPager) {
        super(bindingComponent, root, 4);
        this.materialButton = materialButton;
        this.cgWords = cgWords;
        this.cardView = cardView;
        this.titleBar = titleBar;
        this.ivDictationGuide = ivDictationGuide;
        this.llContainer = llContainer;
        this.tabLayout = tabLayout;
        this.textView = textView;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(@Nullable HomeworkViewModel viewModel);

    @Nullable
    public HomeworkViewModel getVm() {
        return mViewModel;
    }

    public void setVm(@Nullable HomeworkViewModel vm) {
        setViewModel(vm);
    }
}
