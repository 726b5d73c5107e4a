/*
 * Looks up four child views of an inflated layout by resource id and stores them in a
 * FocusTimeItemView's fields; unbind later nulls those fields and the stored target, so each
 * binding can be cleared only once.
 */
package com.evdevan.xun.focustime;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class FocusTimeItemView_ViewBinding implements Unbinder {
    /**
     * Holds the bound view until unbind; null afterwards marks this binding as cleared.
     */
    private FocusTimeItemView target;

    @UiThread
    public FocusTimeItemView_ViewBinding(FocusTimeItemView focusTimeItemView, View view) {
        this.target = focusTimeItemView;
        // Throws if the id is absent or the view has another type; the quoted text names the field
        // in that error.
        focusTimeItemView.mTvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        focusTimeItemView.mTvSubTitle = Utils.findRequiredViewAsType(view, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
        focusTimeItemView.mTvSubTitle1 = Utils.findRequiredViewAsType(view, R.id.tv_sub_title_1, "field 'mTvSubTitle1'", TextView.class);
        focusTimeItemView.mIvOnOff = Utils.findRequiredViewAsType(view, R.id.iv_on_off, "field 'mIvOnOff'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FocusTimeItemView focusTimeItemView = this.target;
        if (focusTimeItemView != null) {
            // Cleared first, so a second unbind call finds null and reaches the exception below.
            this.target = null;
            focusTimeItemView.mTvTitle = null;
            focusTimeItemView.mTvSubTitle = null;
            focusTimeItemView.mTvSubTitle1 = null;
            focusTimeItemView.mIvOnOff = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
