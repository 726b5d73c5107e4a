/*
 * Fills the six view fields of a SignInStateView from a view tree by id, and clears them again on
 * unbind.
 */
package com.evdevan.xun.views.score;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class SignInStateView_ViewBinding implements Unbinder {
    private SignInStateView target;

    @UiThread
    public SignInStateView_ViewBinding(SignInStateView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type,
        // naming the field in the message.
        target.mLayoutAll = Utils.findRequiredViewAsType(source, R.id.layout_all, "field 'mLayoutAll'", ConstraintLayout.class);
        target.mIvCoinIcon = Utils.findRequiredViewAsType(source, R.id.iv_coin_icon, "field 'mIvCoinIcon'", ImageView.class);
        target.mIvIconMask = Utils.findRequiredViewAsType(source, R.id.iv_icon_mask, "field 'mIvIconMask'", ImageView.class);
        target.mTvSignSuccessValue = Utils.findRequiredViewAsType(source, R.id.tv_sign_success_value, "field 'mTvSignSuccessValue'", TextView.class);
        target.mTvSignFailValue = Utils.findRequiredViewAsType(source, R.id.tv_sign_fail_value, "field 'mTvSignFailValue'", TextView.class);
        target.mTvSignNoValue = Utils.findRequiredViewAsType(source, R.id.tv_sign_no_value, "field 'mTvSignNoValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignInStateView target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later unbind call fails at the check
        // above.
        this.target = null;

        target.mLayoutAll = null;
        target.mIvCoinIcon = null;
        target.mIvIconMask = null;
        target.mTvSignSuccessValue = null;
        target.mTvSignFailValue = null;
        target.mTvSignNoValue = null;
    }
}
