package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app store search screen (V2): title, search field and result list.
 */
public abstract class ActivityWappSearchV2Binding extends ViewDataBinding {
    @NonNull
    public final TextView noResultHint;

    @NonNull
    public final LinearLayout resultLayout;

    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final ImageView searchClear;

    @NonNull
    public final EditText searchEdit;

    @NonNull
    public final ActivityTitleBinding titleBinding;

    protected ActivityWappSearchV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView noResultHint,
            LinearLayout resultLayout,
            RecyclerView resultList,
            ImageView searchClear,
            EditText searchEdit,
            ActivityTitleBinding titleBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noResultHint = noResultHint;
        this.resultLayout = resultLayout;
        this.resultList = resultList;
        this.searchClear = searchClear;
        this.searchEdit = searchEdit;
        this.titleBinding = titleBinding;
    }
}
