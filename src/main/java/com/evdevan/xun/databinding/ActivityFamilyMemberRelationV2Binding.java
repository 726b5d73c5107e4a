package com.evdevan.xun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;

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

    @NonNull
    public static ActivityFamilyMemberRelationV2Binding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_family_member_relation_v2, null, false);
    }
}
