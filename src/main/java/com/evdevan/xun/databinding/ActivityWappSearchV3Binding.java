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
 * The app store search screen (V3): search field, results and the report link.
 */
public abstract class ActivityWappSearchV3Binding extends ViewDataBinding {
    @NonNull
    public final ImageView backView;

    @NonNull
    public final TextView cancelView;

    @NonNull
    public final ImageView clearView;

    @NonNull
    public final LinearLayout noResultLayout;

    @NonNull
    public final TextView reportText;

    @NonNull
    public final LinearLayout resultLayout;

    @NonNull
    public final EditText searchEdit;

    @NonNull
    public final RecyclerView searchResultList;

    protected ActivityWappSearchV3Binding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView backView,
            TextView cancelView,
            ImageView clearView,
            LinearLayout noResultLayout,
            TextView reportText,
            LinearLayout resultLayout,
            EditText searchEdit,
            RecyclerView searchResultList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backView = backView;
        this.cancelView = cancelView;
        this.clearView = clearView;
        this.noResultLayout = noResultLayout;
        this.reportText = reportText;
        this.resultLayout = resultLayout;
        this.searchEdit = searchEdit;
        this.searchResultList = searchResultList;
    }
}
