/*
 * Binds the dialog_select_pay layout, a ConstraintLayout root with two ImageView and TextView
 * pairs plus a title TextView. Callers get these as typed fields. inflate builds the tree and
 * calls bind. bind looks up all five views by id before constructing the instance. Construction
 * fails with a NullPointerException naming the first id that could not be found.
 */
package com.pribebex.watchface.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pribebex.watchface.R;

public final class DialogSelectPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgAli;

  @NonNull
  public final ImageView imgWx;

  @NonNull
  public final TextView payAli;

  @NonNull
  public final TextView payWx;

  @NonNull
  public final TextView title;

  /**
   * Private, so an instance always carries five views that bind found non-null.
   */
  private DialogSelectPayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgAli,
      @NonNull ImageView imgWx, @NonNull TextView payAli, @NonNull TextView payWx,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.imgAli = imgAli;
    this.imgWx = imgWx;
    this.payAli = payAli;
    this.payWx = payWx;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectPayBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater only borrows the parent's layout params; attaching,
    // when requested, is done explicitly below.
    View root = inflater.inflate(R.layout.dialog_select_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectPayBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and stop at the first null with id still set to that lookup.
    // For example, a layout lacking both pay_ali and title reports only pay_ali.
    missingId: {
      id = R.id.img_ali;
      // findViewById checks the root and its descendants; a view with this id but of another class
      // makes the assignment throw ClassCastException.
      ImageView imgAli = rootView.findViewById(id);
      if (imgAli == null) {
        break missingId;
      }

      id = R.id.img_wx;
      ImageView imgWx = rootView.findViewById(id);
      if (imgWx == null) {
        break missingId;
      }

      id = R.id.pay_ali;
      TextView payAli = rootView.findViewById(id);
      if (payAli == null) {
        break missingId;
      }

      id = R.id.pay_wx;
      TextView payWx = rootView.findViewById(id);
      if (payWx == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Every lookup succeeded; the cast requires the root itself to be a ConstraintLayout.
      return new DialogSelectPayBinding((ConstraintLayout) rootView, imgAli, imgWx, payAli, payWx,
          title);
    }
    // Resolves the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
