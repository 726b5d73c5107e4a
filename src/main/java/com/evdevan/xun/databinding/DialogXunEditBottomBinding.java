/*
 * Declares the binding contract for a bottom edit dialog: seven view references fixed at
 * construction, plus bindable values for the texts, hint, icon background, button text size,
 * visibility flags and a click listener. A subclass implements each setter, and the getters here
 * return whatever that setter last stored. Two values are ObservableField holders. The
 * implementation observes these holders, so changing the value inside a holder can reach the views
 * without calling the setter again.
 */
package com.evdevan.xun.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.miCustomViews.dialog.XunBottomEditDialog;

public abstract class DialogXunEditBottomBinding extends ViewDataBinding {
  /**
   * View references are assigned once by the constructor and never change afterwards; the
   * implementation finds them in the inflated tree before passing them up.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatEditText inputEdit;

  @NonNull
  public final AppCompatImageView clearIcon;

  @NonNull
  public final AppCompatButton leftButton;

  @NonNull
  public final AppCompatButton rightButton;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Bindable values start null and are filled only by the subclass setters, so a getter called
   * before its setter returns null.
   */
  @Bindable
  protected String bottomText;

  @Bindable
  protected XunBottomEditDialog.TYPE type;

  @Bindable
  protected Boolean bottomTextVisible;

  /**
   * The implementation registers an observer on this holder, so inputText.set(...) refreshes
   * inputEdit, and typing into inputEdit writes back into it.
   */
  @Bindable
  protected ObservableField<String> inputText;

  @Bindable
  protected Float buttonTextSize;

  @Bindable
  protected ObservableField<Boolean> clearVisible;

  /**
   * The implementation negates this flag and uses the result for leftButton's visibility, not
   * rightButton's.
   */
  @Bindable
  protected Boolean isRightButtonHidden;

  @Bindable
  protected String leftButtonText;

  @Bindable
  protected String hint;

  @Bindable
  protected String rightButtonText;

  @Bindable
  protected Drawable iconBackground;

  /**
   * The implementation reads this listener at click time for clearIcon, leftButton and
   * rightButton, not during a rebind.
   */
  @Bindable
  protected View.OnClickListener listener;

  /**
   * _localFieldCount sizes the observer slots in ViewDataBinding; the implementation passes 2, one
   * slot for each ObservableField value.
   */
  protected DialogXunEditBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, LinearLayout container, AppCompatEditText inputEdit,
      AppCompatImageView clearIcon, AppCompatButton leftButton, AppCompatButton rightButton,
      AppCompatTextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.container = container;
    this.inputEdit = inputEdit;
    this.clearIcon = clearIcon;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.titleText = titleText;
  }

  /**
   * Each implemented setter stores its value, marks the matching views dirty and requests a
   * rebind; setType only stores.
   */
  public abstract void setBottomText(@Nullable String bottomText);

  public abstract void setType(@Nullable XunBottomEditDialog.TYPE type);

  /**
   * Returns the value last given to setType; the implementation binds it to no view.
   */
  @Nullable
  public XunBottomEditDialog.TYPE getType() {
    return type;
  }

  public abstract void setBottomTextVisible(@Nullable Boolean bottomTextVisible);

  public abstract void setInputText(@Nullable ObservableField<String> inputText);

  public abstract void setButtonTextSize(@Nullable Float buttonTextSize);

  public abstract void setClearVisible(@Nullable ObservableField<Boolean> clearVisible);

  public abstract void setIsRightButtonHidden(@Nullable Boolean isRightButtonHidden);

  public abstract void setLeftButtonText(@Nullable String leftButtonText);

  public abstract void setHint(@Nullable String hint);

  public abstract void setRightButtonText(@Nullable String rightButtonText);

  public abstract void setIconBackground(@Nullable Drawable iconBackground);

  public abstract void setListener(@Nullable View.OnClickListener listener);

  /**
   * Returns the holder itself, not a copy of its text, so callers see edits made in inputEdit.
   */
  @Nullable
  public ObservableField<String> getInputText() {
    return inputText;
  }

  @Nullable
  public Float getButtonTextSize() {
    return buttonTextSize;
  }

  @Nullable
  public ObservableField<Boolean> getClearVisible() {
    return clearVisible;
  }

  @Nullable
  public Boolean getIsRightButtonHidden() {
    return isRightButtonHidden;
  }

  @Nullable
  public String getLeftButtonText() {
    return leftButtonText;
  }

  @Nullable
  public String getHint() {
    return hint;
  }

  @Nullable
  public String getRightButtonText() {
    return rightButtonText;
  }

  @Nullable
  public Drawable getIconBackground() {
    return iconBackground;
  }
}
