/*
 * Declares the test dialog layout's directly used views and its two bindable variables: a
 * ConstraintLayout, eight clickable RelativeLayout rows, a back image and a title TextView. The
 * views are fixed once in the constructor from arguments the subclass unpacks from its bindings
 * array. mClickListener and mViewModel are set later through setters that also schedule a rebind.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evdevan.test.dialog.TestDialogViewModel;

public abstract class TestDialogActivityBinding extends ViewDataBinding {
  /**
   * TestDialogActivityBindingImpl reads this at click time, so replacing it needs no view update.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * Supplies the seven ObservableField strings shown in the dialog; when null, every bound
   * TextView gets null text.
   */
  @Bindable
  protected TestDialogViewModel mViewModel;

  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final RelativeLayout resultLayout;

  @NonNull
  public final RelativeLayout result1Layout;

  @NonNull
  public final RelativeLayout result4Layout;

  @NonNull
  public final RelativeLayout result5Layout;

  @NonNull
  public final RelativeLayout secondResult5Layout;

  @NonNull
  public final RelativeLayout result2Layout;

  @NonNull
  public final RelativeLayout result3Layout;

  @NonNull
  public final RelativeLayout result6Layout;

  @NonNull
  public final AppCompatImageView backImage;

  @NonNull
  public final TextView titleText;

  /**
   * _localFieldCount is the number of observable slots the subclass registers, which is 7 in
   * TestDialogActivityBindingImpl.
   */
  protected TestDialogActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintRoot, RelativeLayout resultLayout, RelativeLayout result1Layout,
      RelativeLayout result4Layout, RelativeLayout result5Layout, RelativeLayout secondResult5Layout,
      RelativeLayout result2Layout, RelativeLayout result3Layout, RelativeLayout result6Layout,
      AppCompatImageView backImage, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintRoot = constraintRoot;
    this.resultLayout = resultLayout;
    this.result1Layout = result1Layout;
    this.result4Layout = result4Layout;
    this.result5Layout = result5Layout;
    this.secondResult5Layout = secondResult5Layout;
    this.result2Layout = result2Layout;
    this.result3Layout = result3Layout;
    this.result6Layout = result6Layout;
    this.backImage = backImage;
    this.titleText = titleText;
  }

  /**
   * TestDialogActivityBindingImpl implements this by storing the listener, setting dirty bit 0x80
   * and notifying property id 6.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
}
