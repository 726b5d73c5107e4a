/*
 * Holds references to eleven views of one layout, each exposed as a public final field: three
 * LinearLayouts, three MakeToJustTextView text blocks and five TextViews. A subclass supplies the
 * views through the protected constructor, which hands the binding component, root view and local
 * field count to ViewDataBinding and then stores each view as received.
 */
package com.evdevan.xun.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.views.justtext.MakeToJustTextView;

public abstract class FragmentWAppIntroV2Binding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutOne;

  @NonNull
  public final LinearLayout layoutTwo;

  @NonNull
  public final LinearLayout layoutThree;

  @NonNull
  public final MakeToJustTextView textBlockOne;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final MakeToJustTextView textBlockTwo;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final MakeToJustTextView textBlockThree;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  /**
   * Arguments are taken by position, so swapping two of the same type, such as two TextViews,
   * still compiles but puts the wrong view in a field.
   */
  protected FragmentWAppIntroV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree,
      MakeToJustTextView textBlockOne, TextView labelOne, MakeToJustTextView textBlockTwo,
      TextView labelTwo, MakeToJustTextView textBlockThree, TextView labelThree, TextView labelFour,
      TextView labelFive) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.textBlockOne = textBlockOne;
    this.labelOne = labelOne;
    this.textBlockTwo = textBlockTwo;
    this.labelTwo = labelTwo;
    this.textBlockThree = textBlockThree;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
  }
}
