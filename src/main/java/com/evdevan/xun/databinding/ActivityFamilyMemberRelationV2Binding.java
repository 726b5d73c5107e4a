package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The relation picker screen: title, back button and the relation list.
 */
public abstract class ActivityFamilyMemberRelationV2Binding extends ViewDataBinding {
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final RecyclerView relationList;

    @NonNull
    public final TextView titleText;

    protected ActivityFamilyMemberRelationV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView backButton,
            RecyclerView relationList,
            TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.relationList = relationList;
        this.titleText = titleText;
    }
}
