/*
 * Binding class in ButterKnife's usual form. The constructor finds each of the four views in the
 * source view by id, checks its type and stores it in the target's field. unbind clears those
 * fields and drops the target.
 */
package com.evdevan.xun.cdb.textrecord;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vivo.mobad.R;

public class TextRecordItemView_ViewBinding implements Unbinder {
  private TextRecordItemView target;

  @UiThread
  public TextRecordItemView_ViewBinding(TextRecordItemView target, View source) {
    this.target = target;

    // Throws if an id is missing or its view has another type; the quoted text names the field in
    // that error.
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.list_select_icon_iv, "field 'iv_select'", AppCompatImageView.class);
    target.mWordName = Utils.findRequiredViewAsType(source, R.id.word_name_text_tv, "field 'mWordName'", TextView.class);
    target.mWordInfo = Utils.findRequiredViewAsType(source, R.id.word_info_text_tv, "field 'mWordInfo'", TextView.class);
    target.mTvSpread = Utils.findRequiredViewAsType(source, R.id.more_close_text_tv, "field 'mTvSpread'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TextRecordItemView target = this.target;
    // Because the target is cleared on the first call, a second unbind throws instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_select = null;
    target.mWordName = null;
    target.mWordInfo = null;
    target.mTvSpread = null;
  }
}
