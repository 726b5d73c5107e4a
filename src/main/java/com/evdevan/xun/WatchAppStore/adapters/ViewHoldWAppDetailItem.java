/*
 * Caches the views of an app row, with an icon, name, description, price and bordered tag, and
 * hands them out through getters. The comment and ranked row holders also build one around a
 * sub-view of their own item, so it can stand for a whole row or only part of one.
 */
package com.evdevan.xun.WatchAppStore.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.views.cornertextview.BorderTextView;

public class ViewHoldWAppDetailItem extends RecyclerView.ViewHolder {

    View rootView;

    TextView descView;

    ImageView iconView;

    TextView nameView;

    TextView priceView;

    BorderTextView tagView;

    public ViewHoldWAppDetailItem(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
        iconView = rootView.findViewById(R.id.iv_app_icon);
        nameView = rootView.findViewById(2131369564);
        descView = rootView.findViewById(2131369560);
        // The tag uses the same id as the button in the V3 holder, so both layouts keep their
        // action control under one id.
        tagView = rootView.findViewById(2131369562);
        priceView = rootView.findViewById(2131369567);
    }

    /** The whole row: it opens the app. */
    public View getItemView() {
        return rootView;
    }

    /** The download-state tag: it downloads, installs or opens the app. */
    public View getDownloadView() {
        return tagView;
    }

    /**
     * Same object as getItemView; the adapters here attach their row click listener through this
     * getter.
     */
    public View getRootView() {
        return rootView;
    }

    public TextView getDescView() {
        return descView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public TextView getPriceView() {
        return priceView;
    }

    public BorderTextView getTagView() {
        return tagView;
    }

}
