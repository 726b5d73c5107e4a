/*
 * ButterKnife binding that looks up the title, subtitle and switch views of a ForbiddenTimeView in
 * a source view and stores them in its fields; unbind drops the target and clears those fields.
 */
package com.evdevan.xun.cdb.forbidden;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class ForbiddenTimeView_ViewBinding implements Unbinder {
    private ForbiddenTimeView target;

    @UiThread
    public ForbiddenTimeView_ViewBinding(ForbiddenTimeView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class, so the layout has to contain all three ids.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subTitle, "field 'mTvSubTitle'", TextView.class);
        target.mIvOnOff = Utils.findRequiredViewAsType(source, R.id.iv_onoff, "field 'mIvOnOff'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForbiddenTimeView target = this.target;
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvSubTitle = null;
        target.mIvOnOff = null;
    }
}
