/*
 * Abstract data-binding base for a layout holding one RecyclerView, with bindable adapter and
 * StudyViewModel variables whose setters a concrete binding implements.
 */
package com.welderex.wear;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {
    @Bindable
    protected RecyclerView.Adapter adapter;
    @NonNull
    public final RecyclerView recyclerView;
    @Bindable
    protected StudyViewModel viewModel;

    /**
     * Constructor
     *
     * @param bindingComponent binding component
     * @param rootView View root
     * @param recyclerView  RV view
     */
    protected RecyclerBinding(Object bindingComponent, View rootView, RecyclerView recyclerView) {
        // The 1 is the number of observable local fields this binding tracks.
        super(bindingComponent, rootView, 1);
        this.recyclerView = recyclerView;
    }

    public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

    public abstract void setViewModel(@Nullable StudyViewModel studyViewModel);
}
