/*
 * Holds one text view and two bindable values: the text, and whether it is centered.
 * ItemBottomTextBindingImpl applies both values, treating a null centered as false.
 */
package com.evdevan.xun.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBottomTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView textView;

  @Bindable
  protected String text;

  /**
   * A boxed Boolean, so it may be null.
   */
  @Bindable
  protected Boolean centered;

  protected ItemBottomTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public abstract void setText(@Nullable String text);

  public abstract void setCentered(@Nullable Boolean centered);
}
