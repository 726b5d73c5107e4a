/*
 * Wraps the activity_html_layout view tree so callers reach its six child views through typed
 * final fields instead of repeated lookups. Either inflate overload builds the tree and passes its
 * root to bind. bind finds every required child by id, casts the root to ConstraintLayout and
 * builds the instance through the private constructor. An instance therefore exists only when all
 * six views were found. The first absent view stops the process with a NullPointerException naming
 * its resource id.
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
import androidx.viewbinding.ViewBinding;

import com.pribebex.watchface.R;

public final class ActivityHtmlLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentLayout;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final TextView myTitle;

  @NonNull
  public final ConstraintLayout myTitleContent;

  @NonNull
  public final ConstraintLayout title;

  @NonNull
  public final ImageView toolbarLeftBtn;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already been
   * checked non-null there.
   */
  private ActivityHtmlLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentLayout, @NonNull LinearLayout llBar, @NonNull TextView myTitle,
      @NonNull ConstraintLayout myTitleContent, @NonNull ConstraintLayout title,
      @NonNull ImageView toolbarLeftBtn) {
    this.rootView = rootView;
    this.fragmentLayout = fragmentLayout;
    this.llBar = llBar;
    this.myTitle = myTitle;
    this.myTitleContent = myTitleContent;
    this.title = title;
    this.toolbarLeftBtn = toolbarLeftBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHtmlLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHtmlLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater can still take layout params
    // from it while attaching is done separately below; the call returns the new layout's root,
    // which bind then searches.
    View root = inflater.inflate(R.layout.activity_html_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHtmlLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and the block is left at the first miss, so id then holds that
    // view's id; for example, if fragment_layout is found but ll_bar is not, the message names
    // ll_bar, even when later views are missing too.
    missingId: {
      id = R.id.fragment_layout;
      FrameLayout fragmentLayout = rootView.findViewById(id);
      if (fragmentLayout == null) {
        break missingId;
      }

      id = R.id.ll_bar;
      LinearLayout llBar = rootView.findViewById(id);
      if (llBar == null) {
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

      id = R.id.toolbar_left_btn;
      ImageView toolbarLeftBtn = rootView.findViewById(id);
      if (toolbarLeftBtn == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new ActivityHtmlLayoutBinding((ConstraintLayout) rootView, fragmentLayout, llBar,
          myTitle, myTitleContent, title, toolbarLeftBtn);
    }
    // Turns the id recorded at the failed lookup into its full package:type/entry resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
