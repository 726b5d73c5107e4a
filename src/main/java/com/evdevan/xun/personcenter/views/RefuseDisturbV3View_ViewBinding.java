/*
 * Finds the four views of RefuseDisturbV3View by ID inside the given source view and assigns them
 * to its fields, and unbind sets those fields back to null. Each lookup fails with an error naming
 * the field if its ID is missing or has the wrong view type.
 */
package com.evdevan.xun.personcenter.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class RefuseDisturbV3View_ViewBinding implements Unbinder {
  private RefuseDisturbV3View target;

  @UiThread
  public RefuseDisturbV3View_ViewBinding(RefuseDisturbV3View target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
    target.mTvSubTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_sub_title1, "field 'mTvSubTitle1'", TextView.class);
    target.mIvOnOff = Utils.findRequiredViewAsType(source, R.id.ivOnOff, "field 'mIvOnOff'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefuseDisturbV3View target = this.target;
    // A second call to unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mTvSubTitle1 = null;
    target.mIvOnOff = null;
  }
}
