package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;

/**
 * Base of the app store recommendation page binding (V3): search bar, banner and three lists.
 */
public abstract class FragmentWAppRecommonV3Binding extends ViewDataBinding {
    @NonNull
    public final Banner banner;

    @NonNull
    public final CardView searchMask;

    @NonNull
    public final EditText searchEdit;

    @NonNull
    public final ImageView searchClear;

    @NonNull
    public final ImageView ivSearch;

    @NonNull
    public final ConstraintLayout layoutSearch;

    @NonNull
    public final RecyclerView recommendList;

    @NonNull
    public final RecyclerView updateList;

    @NonNull
    public final RecyclerView weekHotList;

    @NonNull
    public final TextView textView9;

    @NonNull
    public final TextView textView11;

    @NonNull
    public final TextView textView13;

    @NonNull
    public final TextView tvSearchCancle;

    @NonNull
    public final View viewSearchEndMargin;

    protected FragmentWAppRecommonV3Binding(Object _bindingComponent, View _root, int _localFieldCount,
            Banner banner,
            CardView searchMask,
            EditText searchEdit,
            ImageView searchClear,
            ImageView ivSearch,
            ConstraintLayout layoutSearch,
            RecyclerView recommendList,
            RecyclerView updateList,
            RecyclerView weekHotList,
            TextView textView9,
            TextView textView11,
            TextView textView13,
            TextView tvSearchCancle,
            View viewSearchEndMargin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.searchMask = searchMask;
        this.searchEdit = searchEdit;
        this.searchClear = searchClear;
        this.ivSearch = ivSearch;
        this.layoutSearch = layoutSearch;
        this.recommendList = recommendList;
        this.updateList = updateList;
        this.weekHotList = weekHotList;
        this.textView9 = textView9;
        this.textView11 = textView11;
        this.textView13 = textView13;
        this.tvSearchCancle = tvSearchCancle;
        this.viewSearchEndMargin = viewSearchEndMargin;
    }
}
