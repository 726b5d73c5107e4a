/*
 * Binds the fragment_my_layout tree, a ConstraintLayout root holding a RecyclerView and a
 * SmartRefreshLayout. Callers get both as typed final fields. inflate builds the views and passes
 * the root to bind. bind looks up both children by id before constructing the instance, and throws
 * a NullPointerException naming the first one absent.
 */
package com.pribebex.watchface.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.pribebex.watchface.R;

public final class FragmentMyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recycleView;

  @NonNull
  public final SmartRefreshLayout swipeRefreshLayout;

  /**
   * Private, so instances only come from bind with both views present.
   */
  private FragmentMyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recycleView, @NonNull SmartRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params; attaching happens
    // explicitly below.
    View root = inflater.inflate(R.layout.fragment_my_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // recycle_view is checked first, so if both views are missing, only recycle_view is named.
    missingId: {
      id = R.id.recycle_view;
      RecyclerView recycleView = rootView.findViewById(id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      // findViewById searches the whole subtree, so this view may sit at any depth, not only
      // directly under the root.
      SmartRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentMyLayoutBinding((ConstraintLayout) rootView, recycleView,
          swipeRefreshLayout);
    }
    // Resolves the failing id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
