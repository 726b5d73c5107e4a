/*
 * Declares the base binding for a bottom edit dialog. It holds the layout's typed views as public
 * final fields and its bindable values as protected fields. The getters only read those fields.
 * Every setter is abstract, so storing values, marking them dirty and refreshing the views is left
 * to a subclass.
 */
package com.evdevan.xun.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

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

import com.evdevan.xun.miCustomViews.dialog.BottomEditDialog;

public abstract class DialogEditBottomBinding extends ViewDataBinding {
  /**
   * Each view is assigned once in the constructor and, being final, never reassigned.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ItemBottomTextBinding itemBinding;

  @NonNull
  public final AppCompatImageView iconButton;

  @NonNull
  public final AppCompatEditText editText;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final AppCompatButton confirmButton;

  @NonNull
  public final AppCompatButton cancelButton;

  @NonNull
  public final AppCompatTextView titleView;

  /**
   * The one value that both getType and getDialogType return.
   */
  @Bindable
  protected BottomEditDialog.TYPE type;

  @Bindable
  protected String content;

  @Bindable
  protected ObservableField<String> textField;

  @Bindable
  protected Boolean enabled;

  @Bindable
  protected Drawable background;

  @Bindable
  protected Float textSize;

  @Bindable
  protected String rightText;

  @Bindable
  protected String leftText;

  @Bindable
  protected String hint;

  @Bindable
  protected Boolean flag;

  @Bindable
  protected ObservableField<Boolean> visibleField;

  @Bindable
  protected ObservableField<Boolean> enabledField;

  @Bindable
  protected View.OnClickListener listener;

  @Bindable
  protected Boolean hidden;

  /**
   * Takes views already resolved from the layout and stores them; _localFieldCount goes to
   * ViewDataBinding as the number of observable fields the subclass registers.
   */
  protected DialogEditBottomBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ItemBottomTextBinding itemBinding, AppCompatImageView iconButton,
      AppCompatEditText editText, AppCompatImageView secondIcon, AppCompatButton confirmButton,
      AppCompatButton cancelButton, AppCompatTextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.itemBinding = itemBinding;
    this.iconButton = iconButton;
    this.editText = editText;
    this.secondIcon = secondIcon;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
    this.titleView = titleView;
  }

  @Nullable
  public BottomEditDialog.TYPE getType() {
    return type;
  }

  @Nullable
  public BottomEditDialog.TYPE getDialogType() {
    return type;
  }

  @Nullable
  public String getContent() {
    return content;
  }

  /**
   * Returns the field named flag.
   */
  @Nullable
  public Boolean getIsShowDivider() {
    return flag;
  }

  /**
   * Returns the field named enabled.
   */
  @Nullable
  public Boolean getEnabledFlag() {
    return enabled;
  }

  /**
   * Returns the hint field; there is no separate title field.
   */
  @Nullable
  public String getTitleText() {
    return hint;
  }

  /**
   * Returns the observable holder, not its value; it is null until one is set, and callers read
   * the text with get().
   */
  @Nullable
  public ObservableField<String> getTextField() {
    return textField;
  }

  @Nullable
  public Boolean getIsHidden() {
    return hidden;
  }

  @Nullable
  public Drawable getBackground() {
    return background;
  }

  @Nullable
  public String getRightText() {
    return rightText;
  }

  /**
   * Returns the holder itself, which may be null; its get() may also yield null.
   */
  @Nullable
  public ObservableField<Boolean> getVisibleField() {
    return visibleField;
  }

  @Nullable
  public ObservableField<Boolean> getEnabledField() {
    return enabledField;
  }

  @Nullable
  public Float getTextSize() {
    return textSize;
  }

  @Nullable
  public String getLeftText() {
    return leftText;
  }

  @Nullable
  public View.OnClickListener getListener() {
    return listener;
  }

  public abstract void setContent(@Nullable String Content);

  public abstract void setIsShowDivider(@Nullable Boolean Flag);

  public abstract void setEnabledFlag(@Nullable Boolean Enabled);

  public abstract void setTitleText(@Nullable String Hint);

  public abstract void setTextField(@Nullable ObservableField<String> TextField);

  public abstract void setIsHidden(@Nullable Boolean Hidden);

  public abstract void setBackground(@Nullable Drawable Background);

  public abstract void setRightText(@Nullable String RightText);

  public abstract void setVisibleField(@Nullable ObservableField<Boolean> VisibleField);

  public abstract void setEnabledField(@Nullable ObservableField<Boolean> EnabledField);

  public abstract void setTextSize(@Nullable Float TextSize);

  public abstract void setLeftText(@Nullable String LeftText);

  public abstract void setDialogType(@Nullable BottomEditDialog.TYPE Type);

  public abstract void setListener(@Nullable View.OnClickListener Listener);
}
