/*
 * Maps layout resource ids and view tags to data-binding classes for five dialog layouts. A layout
 * id is first turned into a small local constant through a sparse table. The root view's tag is
 * then checked against the expected "layout/<name>_0" string before the matching binding object is
 * built. Reverse lookups turn a tag back into a layout id and a binding-variable id into its name,
 * and the base adapters mapper is reported as the one dependency.
 */
package com.brarovia.ui_component;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brarovia.ui_component.databinding.BottomNormalDialogBindingImpl;
import com.brarovia.ui_component.databinding.BottomSingleDialogBindingImpl;
import com.brarovia.ui_component.databinding.CardviewDialogBindingImpl;
import com.brarovia.ui_component.databinding.DialogXunShareBindingImpl;
import com.brarovia.ui_component.databinding.XunDialogPhoneEditBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants are all positive, so the 0 that SparseIntArray.get returns for a missing
   * key means the layout is not one of these five.
   */
  private static final int LAYOUT_BOTTOMNORMALDIALOG = 1;

  private static final int LAYOUT_BOTTOMSINGLEDIALOG = 2;

  private static final int LAYOUT_CARDVIEWDIALOG = 3;

  private static final int LAYOUT_DIALOGXUNSHARE = 4;

  private static final int LAYOUT_XUNDIALOGPHONEEDIT = 5;

  /**
   * Keys are R.layout ids and values the local constants; the capacity of 5 matches the five put
   * calls below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_normal_dialog, LAYOUT_BOTTOMNORMALDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_single_dialog, LAYOUT_BOTTOMSINGLEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cardview_dialog, LAYOUT_CARDVIEWDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_xun_share, LAYOUT_DIALOGXUNSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.xun_dialog_phone_edit, LAYOUT_XUNDIALOGPHONEEDIT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.cardview_dialog gives 3 and selects the CardviewDialog case, while an
    // unknown layout id gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view without a tag fails with RuntimeException instead of returning null, because the
      // tag is what confirms which layout the view came from.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_BOTTOMNORMALDIALOG: {
          // Only the "_0" tag is accepted, so a view with any other tag throws
          // IllegalArgumentException even when the layout id matched.
          if ("layout/bottom_normal_dialog_0".equals(tag)) {
            return new BottomNormalDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_normal_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSINGLEDIALOG: {
          if ("layout/bottom_single_dialog_0".equals(tag)) {
            return new BottomSingleDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_single_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDVIEWDIALOG: {
          if ("layout/cardview_dialog_0".equals(tag)) {
            return new CardviewDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cardview_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGXUNSHARE: {
          if ("layout/dialog_xun_share_0".equals(tag)) {
            return new DialogXunShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_xun_share is invalid. Received: " + tag);
        }
        case  LAYOUT_XUNDIALOGPHONEEDIT: {
          if ("layout/xun_dialog_phone_edit_0".equals(tag)) {
            return new XunDialogPhoneEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for xun_dialog_phone_edit is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not handle the given layout id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 21 give null, since SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // An empty or null array returns early, before views[0] could be read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so every path past the tag check ends at return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  private static class InnerBrLookup {
    /**
     * Id 0 is "_all" and ids 1 to 21 are variable names in alphabetical order. Lookups are
     * case-sensitive, so "subTitle" and "subtitle" are separate entries.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(22);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "checkboxChecked");
      sKeys.put(2, "checkboxDesc");
      sKeys.put(3, "confirmText");
      sKeys.put(4, "downText");
      sKeys.put(5, "errorMessage");
      sKeys.put(6, "hint");
      sKeys.put(7, "itemHintMessage");
      sKeys.put(8, "leftText");
      sKeys.put(9, "listener");
      sKeys.put(10, "mEditText");
      sKeys.put(11, "phoneSelectMessage");
      sKeys.put(12, "rightText");
      sKeys.put(13, "showCleanIcon");
      sKeys.put(14, "showItemHint");
      sKeys.put(15, "showSubTitle");
      sKeys.put(16, "subTitle");
      sKeys.put(17, "subTitleColor");
      sKeys.put(18, "subtitle");
      sKeys.put(19, "textSize");
      sKeys.put(20, "title");
      sKeys.put(21, "upText");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the same tag strings that getDataBinder checks, so getLayoutId returns the layout
     * id that INTERNAL_LAYOUT_ID_LOOKUP expects.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/bottom_normal_dialog_0", R.layout.bottom_normal_dialog);
      sKeys.put("layout/bottom_single_dialog_0", R.layout.bottom_single_dialog);
      sKeys.put("layout/cardview_dialog_0", R.layout.cardview_dialog);
      sKeys.put("layout/dialog_xun_share_0", R.layout.dialog_xun_share);
      sKeys.put("layout/xun_dialog_phone_edit_0", R.layout.xun_dialog_phone_edit);
    }
  }
}
