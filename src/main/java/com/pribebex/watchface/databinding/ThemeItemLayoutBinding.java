/*
 * Binds one theme list item layout to public fields for its seven child views. inflate loads
 * theme_item_layout and passes the root to bind, which looks each view up by id and builds the
 * holder only when all seven are found. The root is cast to ConstraintLayout, so any other root
 * type fails with ClassCastException. Callers reach the child views through the fields and the
 * layout itself through getRoot.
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

public final class ThemeItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final ImageView btnDel;

  @NonNull
  public final ImageView btnDown;

  @NonNull
  public final ImageView btnInstall;

  @NonNull
  public final TextView themeAuther;

  @NonNull
  public final ImageView themeImg;

  @NonNull
  public final TextView themeName;

  private ThemeItemLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnBuy,
      @NonNull ImageView btnDel, @NonNull ImageView btnDown, @NonNull ImageView btnInstall,
      @NonNull TextView themeAuther, @NonNull ImageView themeImg, @NonNull TextView themeName) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.btnDel = btnDel;
    this.btnDown = btnDown;
    this.btnInstall = btnInstall;
    this.themeAuther = themeAuther;
    this.themeImg = themeImg;
    this.themeName = themeName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThemeItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it. The
   * inflater itself never attaches, so the view is added exactly once, after inflation.
   */
  @NonNull
  public static ThemeItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.theme_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and id always holds the id just tried, so a break reports the
   * first missing view. If btn_del and theme_img were both absent, the message would name btn_del
   * only. getResourceName turns the int id into its package:type/name text for the message.
   */
  @NonNull
  public static ThemeItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_buy;
      TextView btnBuy = rootView.findViewById(id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btn_del;
      ImageView btnDel = rootView.findViewById(id);
      if (btnDel == null) {
        break missingId;
      }

      id = R.id.btn_down;
      ImageView btnDown = rootView.findViewById(id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btn_install;
      ImageView btnInstall = rootView.findViewById(id);
      if (btnInstall == null) {
        break missingId;
      }

      id = R.id.theme_auther;
      TextView themeAuther = rootView.findViewById(id);
      if (themeAuther == null) {
        break missingId;
      }

      id = R.id.theme_img;
      ImageView themeImg = rootView.findViewById(id);
      if (themeImg == null) {
        break missingId;
      }

      id = R.id.theme_name;
      TextView themeName = rootView.findViewById(id);
      if (themeName == null) {
        break missingId;
      }

      return new ThemeItemLayoutBinding((ConstraintLayout) rootView, btnBuy, btnDel, btnDown,
          btnInstall, themeAuther, themeImg, themeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
