/*
 * Binds the fragment_main_layout tree: an empty-state TextView, a TabLayout, a SwipeRefreshLayout
 * and a ViewPager2 under a ConstraintLayout root. Callers get these as typed final fields. inflate
 * creates the tree and passes its root to bind. bind finds the four children by id in a fixed
 * order and constructs the instance only after all four have been found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.pribebex.watchface.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.pribebex.watchface.R;

public final class FragmentMainLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyTextview;

  @NonNull
  public final TabLayout indicator;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final ViewPager2 viewPage;

  /**
   * Private, so every instance comes from bind with all four views confirmed present.
   */
  private FragmentMainLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView emptyTextview, @NonNull TabLayout indicator,
      @NonNull SwipeRefreshLayout swipeContainer, @NonNull ViewPager2 viewPage) {
    this.rootView = rootView;
    this.emptyTextview = emptyTextview;
    this.indicator = indicator;
    this.swipeContainer = swipeContainer;
    this.viewPage = viewPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the returned root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater derive layout params from it;
    // whether to add the root is decided below.
    View root = inflater.inflate(R.layout.fragment_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // id is overwritten before each lookup, and leaving the block at a null keeps it. For example,
    // if empty_textview and indicator exist but swipe_container does not, the message names
    // swipe_container and view_page is never checked.
    missingId: {
      id = R.id.empty_textview;
      TextView emptyTextview = rootView.findViewById(id);
      if (emptyTextview == null) {
        break missingId;
      }

      id = R.id.indicator;
      // The generic findViewById result is assigned to the declared type, so a view with this id
      // but a different class throws ClassCastException.
      TabLayout indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.swipe_container;
      SwipeRefreshLayout swipeContainer = rootView.findViewById(id);
      if (swipeContainer == null) {
        break missingId;
      }

      id = R.id.view_page;
      ViewPager2 viewPage = rootView.findViewById(id);
      if (viewPage == null) {
        break missingId;
      }

      // Reached only after four successful lookups; the cast requires the root to be a
      // ConstraintLayout.
      return new FragmentMainLayoutBinding((ConstraintLayout) rootView, emptyTextview, indicator,
          swipeContainer, viewPage);
    }
    // Converts the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
