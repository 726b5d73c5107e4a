/*
 * Caches the views of an app row with an icon, name, description, bordered tag and rating bar, and
 * exposes them through getters so binding code can fill them. The tag is returned both as a plain
 * view by getDownloadView and as its own type by getTagView, and the row is returned by both
 * getItemView and getRootView.
 */
package com.evdevan.xun.WatchAppStore.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.views.SimpleRatingBar;
import com.evdevan.xun.views.cornertextview.BorderTextView;

public class ViewHoldWAppAdItem extends RecyclerView.ViewHolder {


    View rootView;

    TextView descView;

    ImageView iconView;

    TextView nameView;

    SimpleRatingBar ratingBar;

    BorderTextView tagView;

    public ViewHoldWAppAdItem(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
        // The icon is found by a named resource id and the rest by numeric ids; any id missing
        // from the inflated layout leaves its field null.
        iconView = rootView.findViewById(R.id.iv_app_icon);
        nameView = rootView.findViewById(2131369564);
        descView = rootView.findViewById(2131369560);
        tagView = rootView.findViewById(2131369562);
        ratingBar = rootView.findViewById(2131367238);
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
     * Returns the same object as getItemView.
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

    public SimpleRatingBar getRatingBar() {
        return ratingBar;
    }

    public BorderTextView getTagView() {
        return tagView;
    }
}
