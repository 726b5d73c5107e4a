/*
 * Binds the activity_main_layout tree: a container, a bar, a title area with its texts and icons,
 * and a ConstraintLayout Group. Callers get these as typed final fields. inflate creates the views
 * and delegates to bind. bind looks up each of the eleven children by id, in the order the fields
 * are declared, and only then constructs the object. If any child is absent, no instance is
 * produced; bind throws a NullPointerException naming the first missing id instead.
 */
package com.pribebex.watchface.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.pribebex.watchface.R;

public final class ActivityMainLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentLayout;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final TextView myBack;

  @NonNull
  public final TextView myEdit;

  @NonNull
  public final ImageView myIcon;

  @NonNull
  public final TextView myTitle;

  @NonNull
  public final ConstraintLayout myTitleContent;

  @NonNull
  public final ConstraintLayout title;

  /**
   * A ConstraintLayout helper that is found by id like an ordinary view; its referenced views are
   * not resolved here.
   */
  @NonNull
  public final Group titleGroup;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final ImageView toolbarLeftBtn;

  /**
   * Private, so every instance comes from bind with all eleven views already confirmed non-null.
   */
  private ActivityMainLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentLayout, @NonNull LinearLayout llBar, @NonNull TextView myBack,
      @NonNull TextView myEdit, @NonNull ImageView myIcon, @NonNull TextView myTitle,
      @NonNull ConstraintLayout myTitleContent, @NonNull ConstraintLayout title,
      @NonNull Group titleGroup, @NonNull TextView titleTxt, @NonNull ImageView toolbarLeftBtn) {
    this.rootView = rootView;
    this.fragmentLayout = fragmentLayout;
    this.llBar = llBar;
    this.myBack = myBack;
    this.myEdit = myEdit;
    this.myIcon = myIcon;
    this.myTitle = myTitle;
    this.myTitleContent = myTitleContent;
    this.title = title;
    this.titleGroup = titleGroup;
    this.titleTxt = titleTxt;
    this.toolbarLeftBtn = toolbarLeftBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root is detached and has no
    // container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attachToRoot false keeps the parent's layout params on the
    // root; attachToParent then decides separately whether to add it, and bind receives the same
    // root either way.
    View root = inflater.inflate(R.layout.activity_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each step overwrites id before its lookup, so leaving the block at a miss leaves the failing
    // id in place. For example, if the first five views exist but my_title does not, id equals
    // R.id.my_title and the later lookups never run.
    missingId: {
      id = R.id.fragment_layout;
      // findViewById searches the root and its descendants, and its generic return is assigned to
      // the declared type, so a view with this id but another class throws ClassCastException
      // here.
      FrameLayout fragmentLayout = rootView.findViewById(id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.ll_bar;
      LinearLayout llBar = rootView.findViewById(id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.my_back;
      TextView myBack = rootView.findViewById(id);
      if (myBack == null) {
        break missingId;
      }

      id = R.id.my_edit;
      TextView myEdit = rootView.findViewById(id);
      if (myEdit == null) {
        break missingId;
      }

      id = R.id.my_icon;
      ImageView myIcon = rootView.findViewById(id);
      if (myIcon == null) {
        break missingId;
      }

      id = R.id.my_title;
      TextView myTitle = rootView.findViewById(id);
      if (myTitle == null) {
        break missingId;
      }

      id = R.id.my_title_content;
      ConstraintLayout myTitleContent = rootView.findViewById(id);
      if (myTitleContent == null) {
        break missingId;
      }

      id = R.id.title;
      ConstraintLayout title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_group;
      Group titleGroup = rootView.findViewById(id);
      if (titleGroup == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = rootView.findViewById(id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.toolbar_left_btn;
      ImageView toolbarLeftBtn = rootView.findViewById(id);
      if (toolbarLeftBtn == null) {
        break missingId;
      }

      // All eleven lookups succeeded; the root must itself be a ConstraintLayout, or this cast
      // throws ClassCastException.
      return new ActivityMainLayoutBinding((ConstraintLayout) rootView, fragmentLayout, llBar,
          myBack, myEdit, myIcon, myTitle, myTitleContent, title, titleGroup, titleTxt,
          toolbarLeftBtn);
    }
    // Converts the recorded id into its full resource name so the exception message identifies
    // which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
