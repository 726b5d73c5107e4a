/*
 * Binds the selector activity's view fields to views in the given root view. These cover the tabs,
 * the camera preview and its buttons, the album and media-access layouts, the image and folder
 * lists, the folder overlay, and the denied-access and partial-access panels. All eight clickable
 * views are routed to one handler, onActionClickListener(View), which gets the clicked view and
 * must tell the views apart itself, for example by id. The lookups throw if a required id is
 * missing or has the wrong view type, so the layout and this class must change together. unbind()
 * clears every field and listener, and a second call throws.
 */
package com.evdevan.xun.feedback;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.kwad.sdk.R;

public class ImageSelector2Activity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it acts as the guard against clearing twice.
   */
  private ImageSelector2Activity target;

  /**
   * One field per clickable view, kept so unbind can remove each listener.
   */
  private View viewPhotoTake;

  private View viewPhotoCancel;

  private View viewBack;

  private View viewTitle;

  private View viewAllow;

  private View viewSelectOk;

  private View viewGoToSettings;

  /**
   * Holds the view found under tv_go_to_settings.
   */
  private View viewCancel;

  @UiThread
  public ImageSelector2Activity_ViewBinding(final ImageSelector2Activity target, View source) {
    this.target = target;

    View view;
    // A field-only binding: it is looked up and cast in one step, with no listener.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.cameraContainer = Utils.findRequiredViewAsType(source, R.id.layout_take_photo, "field 'cameraContainer'", ConstraintLayout.class);
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.preview_view, "field 'cameraView'", PreviewView.class);
    // For a view that is both a field and a click target, it is looked up once, then cast for the
    // field and reused for the listener. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.feedbackPhotoTake, "field 'feedbackPhotoTake' and method 'onActionClickListener'");
    target.feedbackPhotoTake = Utils.castView(view, R.id.feedbackPhotoTake, "field 'feedbackPhotoTake'", ImageView.class);
    viewPhotoTake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view, so the shared handler can tell which control fired.
        target.onActionClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedbackPhotoCancel, "field 'feedbackPhotoCancel' and method 'onActionClickListener'");
    target.feedbackPhotoCancel = Utils.castView(view, R.id.feedbackPhotoCancel, "field 'feedbackPhotoCancel'", ImageView.class);
    viewPhotoCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClickListener(v);
      }
    });
    target.albumContainer = Utils.findRequiredViewAsType(source, R.id.layout_select_media_access, "field 'albumContainer'", ConstraintLayout.class);
    // iv_back must be an ImageView in this layout, or the cast throws.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onActionClickListener'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClickListener(v);
      }
    });
    // The title text is also a click target, handled by the same method.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onActionClickListener'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_allow, "field 'ivAllow' and method 'onActionClickListener'");
    target.ivAllow = Utils.castView(view, R.id.iv_allow, "field 'ivAllow'", ImageView.class);
    viewAllow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClickListener(v);
      }
    });
    // Two separate RecyclerViews are bound here, from rv_image and image_select_list.
    target.rvImage = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvImage'", RecyclerView.class);
    target.imageSelectList = Utils.findRequiredViewAsType(source, R.id.image_select_list, "field 'imageSelectList'", RecyclerView.class);
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_ok, "field 'tvSelectOk' and method 'onActionClickListener'");
    target.tvSelectOk = Utils.castView(view, R.id.tv_select_ok, "field 'tvSelectOk'", TextView.class);
    viewSelectOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClickListener(v);
      }
    });
    target.layoutSelectImage = Utils.findRequiredViewAsType(source, R.id.layout_select_image, "field 'layoutSelectImage'", ConstraintLayout.class);
    target.rvFolder = Utils.findRequiredViewAsType(source, R.id.rv_folder, "field 'rvFolder'", RecyclerView.class);
    // Bound as a plain View, so no cast is done and any view type at this id is accepted.
    target.viewFolderListOverlay = Utils.findRequiredView(source, R.id.view_folder_list_overlay, "field 'viewFolderListOverlay'");
    target.layoutDeniedAccessUi = Utils.findRequiredViewAsType(source, R.id.layout_denied_access_ui, "field 'layoutDeniedAccessUi'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_go_to_settings, "field 'btnGoToSettings' and method 'onActionClickListener'");
    target.btnGoToSettings = Utils.castView(view, R.id.btn_go_to_settings, "field 'btnGoToSettings'", Button.class);
    viewGoToSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClickListener(v);
      }
    });
    // Cast to LinearLayout, unlike the ConstraintLayout panels above, so the layout must use that
    // type at this id.
    target.layoutPartialAccessUi = Utils.findRequiredViewAsType(source, R.id.layout_partial_access_ui, "field 'layoutPartialAccessUi'", LinearLayout.class);
    // tv_go_to_settings gets a listener but no field, so the activity can reach it only through the View
    // passed to the click handler.
    view = Utils.findRequiredView(source, R.id.tv_go_to_settings, "method 'onActionClickListener'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionClickListener(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageSelector2Activity target = this.target;
    // This guard makes a second unbind throw instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field on the activity is null, so code that runs after unbind must
    // not use these views.
    target.tabLayout = null;
    target.cameraContainer = null;
    target.cameraView = null;
    target.feedbackPhotoTake = null;
    target.feedbackPhotoCancel = null;
    target.albumContainer = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.ivAllow = null;
    target.rvImage = null;
    target.imageSelectList = null;
    target.tvSelectNum = null;
    target.tvSelectOk = null;
    target.layoutSelectImage = null;
    target.rvFolder = null;
    target.viewFolderListOverlay = null;
    target.layoutDeniedAccessUi = null;
    target.btnGoToSettings = null;
    target.layoutPartialAccessUi = null;

    // Each listener is removed before its reference is dropped, since the listeners hold the
    // activity; leaving them on the views would keep the activity reachable through them.
    viewPhotoTake.setOnClickListener(null);
    viewPhotoTake = null;
    viewPhotoCancel.setOnClickListener(null);
    viewPhotoCancel = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTitle.setOnClickListener(null);
    viewTitle = null;
    viewAllow.setOnClickListener(null);
    viewAllow = null;
    viewSelectOk.setOnClickListener(null);
    viewSelectOk = null;
    viewGoToSettings.setOnClickListener(null);
    viewGoToSettings = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
