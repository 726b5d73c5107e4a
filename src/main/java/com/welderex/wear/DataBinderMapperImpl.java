package com.welderex.wear;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The data-binding mapper of the com.welderex.wear module, which the app's mapper collects: it maps the module's
 * binding layouts (by the tag on their root), and the app control's item rows that the app's mapper lacks, and hands
 * on to the base adapters' mapper.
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
    if (layoutId == R.layout.dialog_common_ioslike && "layout/dialog_common_ioslike_0".equals(tag)) {
      return new DialogCommonBinding(component, view);
    }
    if (layoutId == R.layout.layout_binding_toolbar_centerize && "layout/layout_binding_toolbar_centerize_0".equals(tag)) {
      return new TitleBar(component, view);
    }
    if (layoutId == R.layout.activity_memorize_home && "layout/activity_memorize_home_0".equals(tag)) {
      return new HomeBinding(component, view);
    }
    if (layoutId == R.layout.layout_dictation_item && "layout/layout_dictation_item_0".equals(tag)) {
      return new DictationItemBinding(component, view);
    }
    if (layoutId == R.layout.activity_report_more && "layout/activity_report_more_0".equals(tag)) {
      return new ReportMoreBinding(component, view);
    }
    if (layoutId == R.layout.activity_dictation_check && "layout/activity_dictation_check_0".equals(tag)) {
      return new PhotoDictationBinding(component, view);
    }
    if (layoutId == R.layout.activity_module_list && "layout/activity_module_list_0".equals(tag)) {
      return new ModuleListBinding(component, view);
    }
    if (layoutId == R.layout.activity_review_plan_edit && "layout/activity_review_plan_edit_0".equals(tag)) {
      return new ReviewPlanEditBinding(component, view);
    }
    if (layoutId == R.layout.activity_study_report_details && "layout/activity_study_report_details_0".equals(tag)) {
      return new StudyReportBinding(component, view);
    }
    if (layoutId == R.layout.dialog_report_familiar_details && "layout/dialog_report_familiar_details_0".equals(tag)) {
      return new FamiliarBinding(component, view);
    }
    if (layoutId == R.layout.dialog_report_words_details && "layout/dialog_report_words_details_0".equals(tag)) {
      return new DialogWordDetailsBinding(component, view);
    }
    if (layoutId == R.layout.fragment_homework_photo && "layout/fragment_homework_photo_0".equals(tag)) {
      return new HomeworkPhotoBinding(component, view);
    }
    if (layoutId == R.layout.fragment_memo_books_list && "layout/fragment_memo_books_list_0".equals(tag)) {
      return new FragmentMemoBooksListBinding(component, view);
    }
    if (layoutId == R.layout.adapter_watch_app_control_service_v3_time && "layout/adapter_watch_app_control_service_v3_time_0".equals(tag)) {
      return new com.evdevan.xun.databinding.AdapterWatchAppControlServiceV3TimeBinding(component, view);
    }
    if (layoutId == R.layout.item_rv_app_usage_duration && "layout/item_rv_app_usage_duration_0".equals(tag)) {
      return new com.evdevan.xun.databinding.ItemRvAppUsageDurationBinding(component, view);
    }
    if (layoutId == R.layout.item_watch_app_permission && "layout/item_watch_app_permission_0".equals(tag)) {
      return new com.evdevan.xun.databinding.ItemWatchAppPermissionBinding(component, view);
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
    if ("layout/dialog_common_ioslike_0".equals(tag)) {
      return R.layout.dialog_common_ioslike;
    }
    if ("layout/layout_binding_toolbar_centerize_0".equals(tag)) {
      return R.layout.layout_binding_toolbar_centerize;
    }
    if ("layout/activity_memorize_home_0".equals(tag)) {
      return R.layout.activity_memorize_home;
    }
    if ("layout/layout_dictation_item_0".equals(tag)) {
      return R.layout.layout_dictation_item;
    }
    if ("layout/activity_report_more_0".equals(tag)) {
      return R.layout.activity_report_more;
    }
    if ("layout/activity_dictation_check_0".equals(tag)) {
      return R.layout.activity_dictation_check;
    }
    if ("layout/activity_module_list_0".equals(tag)) {
      return R.layout.activity_module_list;
    }
    if ("layout/activity_review_plan_edit_0".equals(tag)) {
      return R.layout.activity_review_plan_edit;
    }
    if ("layout/activity_study_report_details_0".equals(tag)) {
      return R.layout.activity_study_report_details;
    }
    if ("layout/dialog_report_familiar_details_0".equals(tag)) {
      return R.layout.dialog_report_familiar_details;
    }
    if ("layout/dialog_report_words_details_0".equals(tag)) {
      return R.layout.dialog_report_words_details;
    }
    if ("layout/fragment_homework_photo_0".equals(tag)) {
      return R.layout.fragment_homework_photo;
    }
    if ("layout/fragment_memo_books_list_0".equals(tag)) {
      return R.layout.fragment_memo_books_list;
    }
    if ("layout/adapter_watch_app_control_service_v3_time_0".equals(tag)) {
      return R.layout.adapter_watch_app_control_service_v3_time;
    }
    if ("layout/item_rv_app_usage_duration_0".equals(tag)) {
      return R.layout.item_rv_app_usage_duration;
    }
    if ("layout/item_watch_app_permission_0".equals(tag)) {
      return R.layout.item_watch_app_permission;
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
