/*
 * Caches the views of an app row like the detail holder, but its action control is a small button
 * type rather than a bordered tag, exposed only through getButton. It offers no click accessors,
 * so callers attach listeners to the root view or the button directly.
 */
package com.evdevan.xun.WatchAppStore.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.heytap.msp.mobad.api.R;
import com.brarovia.ui_component.xunbutton.XunSmallButtonV1;

public class ViewHoldWAppDetailItemV3 extends RecyclerView.ViewHolder {

    View rootView;

    TextView descView;

    ImageView iconView;

    TextView nameView;

    TextView priceView;

    XunSmallButtonV1 button;

    public ViewHoldWAppDetailItemV3(@NonNull View itemView) {
        super(itemView);
        rootView = itemView;
        iconView = rootView.findViewById(R.id.iv_app_icon);
        nameView = rootView.findViewById(2131369564);
        descView = rootView.findViewById(2131369560);
        // The button is found under the same id the other holders use for their tag, so a layout
        // for this holder must put a view of the button type there or the assignment fails with a
        // cast error.
        button = rootView.findViewById(2131369562);
        priceView = rootView.findViewById(2131369567);
    }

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

    public XunSmallButtonV1 getButton() {
        return button;
    }
}
