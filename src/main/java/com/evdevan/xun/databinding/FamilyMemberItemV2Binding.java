/*
 * Declares the binding for a family member list item: nine view references fixed at construction
 * and one bindable member. The subclass's setMember pushes the member's nickname, cellnum and
 * titleStr into three text views. The static inflate methods build an instance by inflating a
 * fixed layout resource through ViewDataBinding.inflateInternal. The shorter inflate method
 * supplies the default binding component.
 */
package com.evdevan.xun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.beans.GeneralMember;

public abstract class FamilyMemberItemV2Binding extends ViewDataBinding {
  /**
   * Assigned once by the constructor from the implementation's mapped slots and never reassigned.
   */
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView statusImage;

  @NonNull
  public final RelativeLayout avatarLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout actionLayout;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView cellnumText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View dividerView;

  /**
   * Null until setMember runs; getMember returns whatever was stored last, without copying it.
   */
  @Bindable
  protected GeneralMember member;

  protected FamilyMemberItemV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage, ImageView statusImage, RelativeLayout avatarLayout,
      LinearLayout contentLayout, RelativeLayout actionLayout, TextView nicknameText,
      TextView cellnumText, TextView titleText, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.statusImage = statusImage;
    this.avatarLayout = avatarLayout;
    this.contentLayout = contentLayout;
    this.actionLayout = actionLayout;
    this.nicknameText = nicknameText;
    this.cellnumText = cellnumText;
    this.titleText = titleText;
    this.dividerView = dividerView;
  }

  public abstract void setMember(@Nullable GeneralMember member);

  @Nullable
  public GeneralMember getMember() {
    return member;
  }

  @NonNull
  public static FamilyMemberItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, so adapters installed through
    // setDefaultComponent apply to this item.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FamilyMemberItemV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is
    // returned unattached, which suits list items.
    return (FamilyMemberItemV2Binding)ViewDataBinding.inflateInternal(inflater, 2131559154, root, attachToRoot, component);
  }
}
