package com.welderex.wear;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The data-binding mapper of the com.welderex.wear module, which the app's mapper collects: it maps the module's
 * binding layouts (by the tag on their root) and hands on to the base adapters' mapper.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    if (layoutId == R.layout.activity_familiar_check && "layout/activity_familiar_check_0".equals(tag)) {
      return new RecyclerBindingImpl(component, view);
    }
    if (layoutId == R.layout.layout_familiar_item && "layout/layout_familiar_item_0".equals(tag)) {
      return new FamiliarItemBindingImpl(component, view);
    }
    if (layoutId == R.layout.layout_word_familiar_item && "layout/layout_word_familiar_item_0".equals(tag)) {
      return new WordFamiliarItemBindingImpl(component, view);
    }
    if (layoutId == R.layout.layout_word_detail_column_item && "layout/layout_word_detail_column_item_0".equals(tag)) {
      return new WordDetailItemBindingImpl(component, view);
    }
    if (layoutId == R.layout.layout_study_report_item && "layout/layout_study_report_item_0".equals(tag)) {
      return new StudyReportItemBindingImpl(component, view);
    }
    if (layoutId == R.layout.dialog_common_input && "layout/dialog_common_input_0".equals(tag)) {
      return new DialogCommonInputBindingImpl(component, view);
    }
    if (layoutId == R.layout.dialog_common_input_buttons && "layout/dialog_common_input_buttons_0".equals(tag)) {
      return new DialogCommonInputButtonsBindingImpl(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if ("layout/activity_familiar_check_0".equals(tag)) {
      return R.layout.activity_familiar_check;
    }
    if ("layout/layout_familiar_item_0".equals(tag)) {
      return R.layout.layout_familiar_item;
    }
    if ("layout/layout_word_familiar_item_0".equals(tag)) {
      return R.layout.layout_word_familiar_item;
    }
    if ("layout/layout_word_detail_column_item_0".equals(tag)) {
      return R.layout.layout_word_detail_column_item;
    }
    if ("layout/layout_study_report_item_0".equals(tag)) {
      return R.layout.layout_study_report_item;
    }
    if ("layout/dialog_common_input_0".equals(tag)) {
      return R.layout.dialog_common_input;
    }
    if ("layout/dialog_common_input_buttons_0".equals(tag)) {
      return R.layout.dialog_common_input_buttons;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
