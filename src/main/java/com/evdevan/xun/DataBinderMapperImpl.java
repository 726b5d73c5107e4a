/*
 * Turns a view inflated from one of this module's layouts into its binding object, and answers the
 * data binding library's queries about layout tags and binding variable names. A layout resource
 * id is first narrowed through INTERNAL_LAYOUT_ID_LOOKUP to a small local number, and
 * getDataBinder switches on that number. Before it constructs the matching binding class, it
 * checks the root view's tag string. getLayoutId runs the other way, from a tag string back to a
 * resource id, through the InnerLayoutIdLookup map, and convertBrIdToString reads names out of
 * InnerBrLookup. All tables are static and are filled once in static initializers; the methods
 * below only read them afterwards. collectDependencies returns the mappers of three other modules,
 * so layouts that are not in these tables can be resolved by those mappers.
 */
package com.evdevan.xun;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evdevan.xun.databinding.ActivityAddFriendScanBindingImpl;
import com.evdevan.xun.databinding.ActivityAreaDangerousToGuardBindingImpl;
import com.evdevan.xun.databinding.ActivityAreaGuardDrawMapZoneBindingImpl;
import com.evdevan.xun.databinding.ActivityAreaGuardNameSettingBindingImpl;
import com.evdevan.xun.databinding.ActivityAreaGuardSettingBindingImpl;
import com.evdevan.xun.databinding.ActivityBlockRecordBindingImpl;
import com.evdevan.xun.databinding.ActivityCallLogV2BindingImpl;
import com.evdevan.xun.databinding.ActivityCmccalbum2BindingImpl;
import com.evdevan.xun.databinding.ActivityDeviceQrV2BindingImpl;
import com.evdevan.xun.databinding.ActivityFamilyMemberAddV2BindingImpl;
import com.evdevan.xun.databinding.ActivityFamilyMemberDetailV2BindingImpl;
import com.evdevan.xun.databinding.ActivityFamilyMemberRelationV2BindingImpl;
import com.evdevan.xun.databinding.ActivityFamilyMemberSettingV2BindingImpl;
import com.evdevan.xun.databinding.ActivityFamilyMemberV2BindingImpl;
import com.evdevan.xun.databinding.ActivityGuardAreaBleSettingBindingImpl;
import com.evdevan.xun.databinding.ActivityHealthCodeBindingImpl;
import com.evdevan.xun.databinding.ActivityHomeWorkBindingImpl;
import com.evdevan.xun.databinding.ActivityLongBatteryBindingImpl;
import com.evdevan.xun.databinding.ActivityMainOnNotLoginBindingImpl;
import com.evdevan.xun.databinding.ActivityMemberDetailBindingImpl;
import com.evdevan.xun.databinding.ActivityMultiSelectMemberBindingImpl;
import com.evdevan.xun.databinding.ActivityOfflineLocationBindingImpl;
import com.evdevan.xun.databinding.ActivityOfflinelocationOffBindingImpl;
import com.evdevan.xun.databinding.ActivitySchoolToGuardBindingImpl;
import com.evdevan.xun.databinding.ActivitySchoolToGuardSettingBindingImpl;
import com.evdevan.xun.databinding.ActivitySoundRecordBindingImpl;
import com.evdevan.xun.databinding.ActivityTextRecordBindingImpl;
import com.evdevan.xun.databinding.ActivityTitleBindingImpl;
import com.evdevan.xun.databinding.ActivityTitleXiaomiBindingImpl;
import com.evdevan.xun.databinding.ActivityWappCategoryV2BindingImpl;
import com.evdevan.xun.databinding.ActivityWappDetailV2BindingImpl;
import com.evdevan.xun.databinding.ActivityWappSearchV2BindingImpl;
import com.evdevan.xun.databinding.ActivityWappSearchV3BindingImpl;
import com.evdevan.xun.databinding.ActivityWappSettingV2BindingImpl;
import com.evdevan.xun.databinding.ActivityWappStoreMainV3BindingImpl;
import com.evdevan.xun.databinding.ActivityWappStoreSettingV3BindingImpl;
import com.evdevan.xun.databinding.ActivityWatchAppControlV3BindingImpl;
import com.evdevan.xun.databinding.ActivityWatchAppControlV3DetailBindingImpl;
import com.evdevan.xun.databinding.ActivityWatchAppControlV3TsettingBindingImpl;
import com.evdevan.xun.databinding.ActivityWatchAppV2MainBindingImpl;
import com.evdevan.xun.databinding.ActivityWatchChangeBindingImpl;
import com.evdevan.xun.databinding.ActivityWatchPasswordUnlockMainBindingImpl;
import com.evdevan.xun.databinding.ActivityWatchPasswordUnlockScanIntroBindingImpl;
import com.evdevan.xun.databinding.ActivityWatchPasswordUnlockScanResultBindingImpl;
import com.evdevan.xun.databinding.ActivityWatchPasswordUnlockScanedBindingImpl;
import com.evdevan.xun.databinding.ActivityWatchUsageDurationBindingImpl;
import com.evdevan.xun.databinding.ActivityWatchUsageDurationDetailBindingImpl;
import com.evdevan.xun.databinding.ActivityXunLegacyTitleBindingImpl;
import com.evdevan.xun.databinding.ActivityXunWatchChangeBindingImpl;
import com.evdevan.xun.databinding.AppPermissionItemBindingImpl;
import com.evdevan.xun.databinding.AppSettingNameItemBindingImpl;
import com.evdevan.xun.databinding.AreaGuardNameItemBindingImpl;
import com.evdevan.xun.databinding.BlockRecordItemBindingImpl;
import com.evdevan.xun.databinding.CommonAreaGuardSettingBindingImpl;
import com.evdevan.xun.databinding.CommonAreaItemBindingImpl;
import com.evdevan.xun.databinding.DialogBottom0BindingImpl;
import com.evdevan.xun.databinding.DialogBottomBindingImpl;
import com.evdevan.xun.databinding.DialogBottomHalfScreenHeightBindingImpl;
import com.evdevan.xun.databinding.DialogEditBottom2BindingImpl;
import com.evdevan.xun.databinding.DialogEditBottomBindingImpl;
import com.evdevan.xun.databinding.DialogPhoneEditBindingImpl;
import com.evdevan.xun.databinding.DialogXunBottomBindingImpl;
import com.evdevan.xun.databinding.DialogXunEditBottomBindingImpl;
import com.evdevan.xun.databinding.FamilyMemberItemV2BindingImpl;
import com.evdevan.xun.databinding.FragmentWAppIntroV2BindingImpl;
import com.evdevan.xun.databinding.FragmentWAppMainRotsBindingImpl;
import com.evdevan.xun.databinding.FragmentWAppMeV2BindingImpl;
import com.evdevan.xun.databinding.FragmentWAppMeV3BindingImpl;
import com.evdevan.xun.databinding.FragmentWAppRecommonV2BindingImpl;
import com.evdevan.xun.databinding.FragmentWAppRecommonV3BindingImpl;
import com.evdevan.xun.databinding.FragmentWAppScoreV2BindingImpl;
import com.evdevan.xun.databinding.GuardAreaBleItemBindingImpl;
import com.evdevan.xun.databinding.GuardAreaPointSettingBindingImpl;
import com.evdevan.xun.databinding.HealthFatigueMonitorBindingImpl;
import com.evdevan.xun.databinding.HealthHeartRateMonitorBindingImpl;
import com.evdevan.xun.databinding.HealthRingBindingImpl;
import com.evdevan.xun.databinding.HealthSettingBindingImpl;
import com.evdevan.xun.databinding.ItemBottomCheckBindingImpl;
import com.evdevan.xun.databinding.ItemBottomMapBindingImpl;
import com.evdevan.xun.databinding.ItemBottomSingleRadioCheckBindingImpl;
import com.evdevan.xun.databinding.ItemBottomTakeCheckBindingImpl;
import com.evdevan.xun.databinding.ItemBottomTextBindingImpl;
import com.evdevan.xun.databinding.ItemBottomTipsBindingImpl;
import com.evdevan.xun.databinding.ItemMultiSelectMemberBindingImpl;
import com.evdevan.xun.databinding.TestDialogActivityBindingImpl;
import com.evdevan.xun.databinding.WatchAppUsageItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every public method here overrides DataBinderMapper, so callers reach it through that base type.
 * The class holds no instance fields, only static tables, so any two instances give the same
 * answers, and creating another one costs nothing beyond the object itself.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 rather than 0 because SparseIntArray.get returns 0 for a key it does
   * not hold, and getDataBinder reads 0 as "not a layout of this module". A constant set to 0
   * would make its layout unreachable even if it were put in the table.
   */
  private static final int LAYOUT_ACTIVITYADDFRIENDSCAN = 1;

  /**
   * Each value must differ from every other one, because all of them appear as case labels in the
   * single switch of getDataBinder, and Java rejects duplicate labels at compile time. Together
   * they cover 1 through 86 with no gaps.
   */
  private static final int LAYOUT_ACTIVITYAREADANGEROUSTOGUARD = 2;

  private static final int LAYOUT_ACTIVITYAREAGUARDDRAWMAPZONE = 3;

  private static final int LAYOUT_ACTIVITYAREAGUARDNAMESETTING = 4;

  private static final int LAYOUT_ACTIVITYAREAGUARDSETTING = 5;

  private static final int LAYOUT_ACTIVITYBLOCKRECORD = 6;

  private static final int LAYOUT_ACTIVITYCALLLOGV2 = 7;

  private static final int LAYOUT_ACTIVITYCMCCALBUM2 = 8;

  private static final int LAYOUT_ACTIVITYDEVICEQRV2 = 9;

  private static final int LAYOUT_ACTIVITYFAMILYMEMBERADDV2 = 10;

  private static final int LAYOUT_ACTIVITYFAMILYMEMBERDETAILV2 = 11;

  private static final int LAYOUT_ACTIVITYFAMILYMEMBERRELATIONV2 = 12;

  private static final int LAYOUT_ACTIVITYFAMILYMEMBERSETTINGV2 = 13;

  private static final int LAYOUT_ACTIVITYFAMILYMEMBERV2 = 14;

  private static final int LAYOUT_ACTIVITYGUARDAREABLESETTING = 15;

  private static final int LAYOUT_ACTIVITYHEALTHCODE = 16;

  private static final int LAYOUT_ACTIVITYHOMEWORK = 17;

  private static final int LAYOUT_ACTIVITYLONGBATTERY = 18;

  private static final int LAYOUT_ACTIVITYMAINONNOTLOGIN = 19;

  private static final int LAYOUT_ACTIVITYMEMBERDETAIL = 20;

  private static final int LAYOUT_ACTIVITYMULTISELECTMEMBER = 21;

  private static final int LAYOUT_ACTIVITYOFFLINELOCATION = 22;

  private static final int LAYOUT_ACTIVITYOFFLINELOCATIONOFF = 23;

  private static final int LAYOUT_ACTIVITYSCHOOLTOGUARD = 24;

  private static final int LAYOUT_ACTIVITYSCHOOLTOGUARDSETTING = 25;

  private static final int LAYOUT_ACTIVITYSOUNDRECORD = 26;

  private static final int LAYOUT_ACTIVITYTEXTRECORD = 27;

  private static final int LAYOUT_ACTIVITYTITLE = 28;

  private static final int LAYOUT_ACTIVITYTITLEXIAOMI = 29;

  private static final int LAYOUT_ACTIVITYWAPPCATEGORYV2 = 30;

  private static final int LAYOUT_ACTIVITYWAPPDETAILV2 = 31;

  private static final int LAYOUT_ACTIVITYWAPPSEARCHV2 = 32;

  private static final int LAYOUT_ACTIVITYWAPPSEARCHV3 = 33;

  private static final int LAYOUT_ACTIVITYWAPPSETTINGV2 = 34;

  private static final int LAYOUT_ACTIVITYWAPPSTOREMAINV3 = 35;

  private static final int LAYOUT_ACTIVITYWAPPSTORESETTINGV3 = 36;

  private static final int LAYOUT_ACTIVITYWATCHAPPCONTROLV3 = 37;

  private static final int LAYOUT_ACTIVITYWATCHAPPCONTROLV3DETAIL = 38;

  private static final int LAYOUT_ACTIVITYWATCHAPPCONTROLV3TSETTING = 39;

  private static final int LAYOUT_ACTIVITYWATCHAPPV2MAIN = 40;

  private static final int LAYOUT_ACTIVITYWATCHCHANGE = 41;

  private static final int LAYOUT_ACTIVITYWATCHPASSWORDUNLOCKMAIN = 42;

  /**
   * The numbers follow the ASCII order of the layout names, not the order in which the constants
   * are declared. "scan_intro" and "scan_result" sort before "scaned" because '_' (95) comes
   * before 'e' (101), so those two take 43 and 44 and this one takes 45. Only distinctness matters
   * to the switch, so the declaration order has no effect.
   */
  private static final int LAYOUT_ACTIVITYWATCHPASSWORDUNLOCKSCANED = 45;

  private static final int LAYOUT_ACTIVITYWATCHPASSWORDUNLOCKSCANINTRO = 43;

  private static final int LAYOUT_ACTIVITYWATCHPASSWORDUNLOCKSCANRESULT = 44;

  private static final int LAYOUT_ACTIVITYWATCHUSAGEDURATION = 46;

  private static final int LAYOUT_ACTIVITYWATCHUSAGEDURATIONDETAIL = 47;

  private static final int LAYOUT_ACTIVITYXUNLEGACYTITLE = 48;

  private static final int LAYOUT_ACTIVITYXUNWATCHCHANGE = 49;

  private static final int LAYOUT_APPPERMISSIONITEM = 50;

  private static final int LAYOUT_APPSETTINGNAMEITEM = 51;

  private static final int LAYOUT_AREAGUARDNAMEITEM = 52;

  private static final int LAYOUT_BLOCKRECORDITEM = 53;

  private static final int LAYOUT_COMMONAREAGUARDSETTING = 54;

  private static final int LAYOUT_COMMONAREAITEM = 55;

  /**
   * dialog_bottom takes 56 and dialog_bottom_0 takes 57. Their expected tags differ only by one
   * extra "_0" suffix, which the case blocks for these two numbers tell apart by exact string
   * comparison.
   */
  private static final int LAYOUT_DIALOGBOTTOM = 56;

  private static final int LAYOUT_DIALOGBOTTOM0 = 57;

  private static final int LAYOUT_DIALOGBOTTOMHALFSCREENHEIGHT = 58;

  private static final int LAYOUT_DIALOGEDITBOTTOM = 59;

  private static final int LAYOUT_DIALOGEDITBOTTOM2 = 60;

  private static final int LAYOUT_DIALOGPHONEEDIT = 61;

  private static final int LAYOUT_DIALOGXUNBOTTOM = 62;

  private static final int LAYOUT_DIALOGXUNEDITBOTTOM = 63;

  private static final int LAYOUT_FAMILYMEMBERITEMV2 = 64;

  private static final int LAYOUT_FRAGMENTWAPPINTROV2 = 65;

  private static final int LAYOUT_FRAGMENTWAPPMAINROTS = 66;

  private static final int LAYOUT_FRAGMENTWAPPMEV2 = 67;

  private static final int LAYOUT_FRAGMENTWAPPMEV3 = 68;

  private static final int LAYOUT_FRAGMENTWAPPRECOMMONV2 = 69;

  private static final int LAYOUT_FRAGMENTWAPPRECOMMONV3 = 70;

  private static final int LAYOUT_FRAGMENTWAPPSCOREV2 = 71;

  private static final int LAYOUT_GUARDAREABLEITEM = 72;

  private static final int LAYOUT_GUARDAREAPOINTSETTING = 73;

  private static final int LAYOUT_HEALTHFATIGUEMONITOR = 74;

  private static final int LAYOUT_HEALTHHEARTRATEMONITOR = 75;

  private static final int LAYOUT_HEALTHRING = 76;

  private static final int LAYOUT_HEALTHSETTING = 77;

  private static final int LAYOUT_ITEMBOTTOMCHECK = 78;

  private static final int LAYOUT_ITEMBOTTOMMAP = 79;

  private static final int LAYOUT_ITEMBOTTOMSINGLERADIOCHECK = 80;

  private static final int LAYOUT_ITEMBOTTOMTAKECHECK = 81;

  private static final int LAYOUT_ITEMBOTTOMTEXT = 82;

  private static final int LAYOUT_ITEMBOTTOMTIPS = 83;

  private static final int LAYOUT_ITEMMULTISELECTMEMBER = 84;

  private static final int LAYOUT_TESTDIALOGACTIVITY = 85;

  /**
   * 86 is the highest number and equals the count of constants and of case blocks. A new layout
   * needs four things: a new number here, a put in INTERNAL_LAYOUT_ID_LOOKUP, a case in
   * getDataBinder and a tag entry in InnerLayoutIdLookup. Without the put, getDataBinder returns
   * null at its id check. Without the case, it falls out of the switch and also returns null.
   * Without the tag entry, getLayoutId returns 0 for that tag.
   */
  private static final int LAYOUT_WATCHAPPUSAGEITEM = 86;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. The constructor
   * argument is only the initial capacity, and SparseIntArray grows as more keys are put. Lookups
   * use a binary search over the sorted keys, which is why the switch works on the compact local
   * numbers instead of on the resource ids themselves.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(86);

  static {
    // The static block runs once, when the class is initialized, so the table is full before any
    // method can read it. Entries are keyed by resource id, so each layout points to exactly one
    // local number, while several layouts may share a number, as the rows resolving to
    // LAYOUT_ITEMBOTTOMSINGLERADIOCHECK show.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_friend_scan, LAYOUT_ACTIVITYADDFRIENDSCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_area_dangerous_to_guard, LAYOUT_ACTIVITYAREADANGEROUSTOGUARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_area_guard_draw_map_zone, LAYOUT_ACTIVITYAREAGUARDDRAWMAPZONE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_area_guard_name_setting, LAYOUT_ACTIVITYAREAGUARDNAMESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_area_guard_setting, LAYOUT_ACTIVITYAREAGUARDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_block_record, LAYOUT_ACTIVITYBLOCKRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_call_log_v2, LAYOUT_ACTIVITYCALLLOGV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cmccalbum2, LAYOUT_ACTIVITYCMCCALBUM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_qr_v2, LAYOUT_ACTIVITYDEVICEQRV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_family_member_add_v2, LAYOUT_ACTIVITYFAMILYMEMBERADDV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_family_member_detail_v2, LAYOUT_ACTIVITYFAMILYMEMBERDETAILV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_family_member_relation_v2, LAYOUT_ACTIVITYFAMILYMEMBERRELATIONV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_family_member_setting_v2, LAYOUT_ACTIVITYFAMILYMEMBERSETTINGV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_family_member_v2, LAYOUT_ACTIVITYFAMILYMEMBERV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_guard_area_ble_setting, LAYOUT_ACTIVITYGUARDAREABLESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_health_code, LAYOUT_ACTIVITYHEALTHCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_work, LAYOUT_ACTIVITYHOMEWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_long_battery, LAYOUT_ACTIVITYLONGBATTERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_on_not_login, LAYOUT_ACTIVITYMAINONNOTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_member_detail, LAYOUT_ACTIVITYMEMBERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_multi_select_member, LAYOUT_ACTIVITYMULTISELECTMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_offline_location, LAYOUT_ACTIVITYOFFLINELOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_offlinelocation_off, LAYOUT_ACTIVITYOFFLINELOCATIONOFF);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_school_to_guard, LAYOUT_ACTIVITYSCHOOLTOGUARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_school_to_guard_setting, LAYOUT_ACTIVITYSCHOOLTOGUARDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sound_record, LAYOUT_ACTIVITYSOUNDRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_text_record, LAYOUT_ACTIVITYTEXTRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_title, LAYOUT_ACTIVITYTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_title_xiaomi, LAYOUT_ACTIVITYTITLEXIAOMI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wapp_category_v2, LAYOUT_ACTIVITYWAPPCATEGORYV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wapp_detail_v2, LAYOUT_ACTIVITYWAPPDETAILV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wapp_search_v2, LAYOUT_ACTIVITYWAPPSEARCHV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wapp_search_v3, LAYOUT_ACTIVITYWAPPSEARCHV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wapp_setting_v2, LAYOUT_ACTIVITYWAPPSETTINGV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wapp_store_main_v3, LAYOUT_ACTIVITYWAPPSTOREMAINV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_wapp_store_setting_v3, LAYOUT_ACTIVITYWAPPSTORESETTINGV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch_app_control_v3, LAYOUT_ACTIVITYWATCHAPPCONTROLV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch_app_control_v3_detail, LAYOUT_ACTIVITYWATCHAPPCONTROLV3DETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch_app_control_v3_tsetting, LAYOUT_ACTIVITYWATCHAPPCONTROLV3TSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch_app_v2_main, LAYOUT_ACTIVITYWATCHAPPV2MAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch_change, LAYOUT_ACTIVITYWATCHCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch_password_unlock_main, LAYOUT_ACTIVITYWATCHPASSWORDUNLOCKMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch_password_unlock_scan_intro, LAYOUT_ACTIVITYWATCHPASSWORDUNLOCKSCANINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch_password_unlock_scan_result, LAYOUT_ACTIVITYWATCHPASSWORDUNLOCKSCANRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch_password_unlock_scaned, LAYOUT_ACTIVITYWATCHPASSWORDUNLOCKSCANED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch_usage_duration, LAYOUT_ACTIVITYWATCHUSAGEDURATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_watch_usage_duration_detail, LAYOUT_ACTIVITYWATCHUSAGEDURATIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_xun_legacy_title, LAYOUT_ACTIVITYXUNLEGACYTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_xun_watch_change, LAYOUT_ACTIVITYXUNWATCHCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_permission_item, LAYOUT_APPPERMISSIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.app_setting_name_item, LAYOUT_APPSETTINGNAMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.area_guard_name_item, LAYOUT_AREAGUARDNAMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.block_record_item, LAYOUT_BLOCKRECORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_area_guard_setting, LAYOUT_COMMONAREAGUARDSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.common_area_item, LAYOUT_COMMONAREAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom, LAYOUT_DIALOGBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_0, LAYOUT_DIALOGBOTTOM0);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_half_screen_height, LAYOUT_DIALOGBOTTOMHALFSCREENHEIGHT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_bottom, LAYOUT_DIALOGEDITBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_edit_bottom2, LAYOUT_DIALOGEDITBOTTOM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_phone_edit, LAYOUT_DIALOGPHONEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_xun_bottom, LAYOUT_DIALOGXUNBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_xun_edit_bottom, LAYOUT_DIALOGXUNEDITBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.family_member_item_v2, LAYOUT_FAMILYMEMBERITEMV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_w_app_intro_v2, LAYOUT_FRAGMENTWAPPINTROV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_w_app_main_rots, LAYOUT_FRAGMENTWAPPMAINROTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_w_app_me_v2, LAYOUT_FRAGMENTWAPPMEV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_w_app_me_v3, LAYOUT_FRAGMENTWAPPMEV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_w_app_recommon_v2, LAYOUT_FRAGMENTWAPPRECOMMONV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_w_app_recommon_v3, LAYOUT_FRAGMENTWAPPRECOMMONV3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_w_app_score_v2, LAYOUT_FRAGMENTWAPPSCOREV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guard_area_ble_item, LAYOUT_GUARDAREABLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.guard_area_point_setting, LAYOUT_GUARDAREAPOINTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.health_fatigue_monitor, LAYOUT_HEALTHFATIGUEMONITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.health_heart_rate_monitor, LAYOUT_HEALTHHEARTRATEMONITOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.health_ring, LAYOUT_HEALTHRING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.health_setting, LAYOUT_HEALTHSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bottom_check, LAYOUT_ITEMBOTTOMCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bottom_map, LAYOUT_ITEMBOTTOMMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bottom_single_radio_check, LAYOUT_ITEMBOTTOMSINGLERADIOCHECK);
    // the list dialogs' own select rows hold the same icon and label
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_text_center, LAYOUT_ITEMBOTTOMSINGLERADIOCHECK);
    // general_selector_item, view_gender_selector and layout_custom_head join item_text_center in
    // resolving to the single-radio-check number. getDataBinder therefore builds an
    // ItemBottomSingleRadioCheckBindingImpl for a view of any of these five layouts, provided the
    // view's tag is one of the five strings its case accepts.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.general_selector_item, LAYOUT_ITEMBOTTOMSINGLERADIOCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_gender_selector, LAYOUT_ITEMBOTTOMSINGLERADIOCHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_custom_head, LAYOUT_ITEMBOTTOMSINGLERADIOCHECK);
    // From here on, each layout again has a number of its own, through the last entry.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bottom_take_check, LAYOUT_ITEMBOTTOMTAKECHECK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bottom_text, LAYOUT_ITEMBOTTOMTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bottom_tips, LAYOUT_ITEMBOTTOMTIPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_multi_select_member, LAYOUT_ITEMMULTISELECTMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_dialog_activity, LAYOUT_TESTDIALOGACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.watch_app_usage_item, LAYOUT_WATCHAPPUSAGEITEM);
  }

  /**
   * Builds a new list on every call rather than caching one, so each caller gets its own list and
   * fresh mapper instances. The list holds the base adapters mapper of the data binding library,
   * followed by the mappers of two other modules.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three add calls below, so the backing array never needs to
    // grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.welderex.wear.DataBinderMapperImpl());
    result.add(new com.brarovia.ui_component.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves one root view to its binding. Example: with layoutId equal to
   * R.layout.activity_title, the lookup yields 28, the view's tag must equal
   * "layout/activity_title_0", and a new ActivityTitleBindingImpl built on that view and component
   * is returned. An id not in the table returns null without touching the view. A known id with a
   * null tag throws RuntimeException, and a known id with any other tag throws
   * IllegalArgumentException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an absent key, so the test below is written as > 0 instead
    // of a separate check that the key is present. Every stored value is at least 1, so a stored
    // entry is never mistaken for a missing one.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here. A view from another module's
      // layout therefore reaches the final return null without this method requiring it to carry a
      // tag.
      final Object tag = view.getTag();
      if(tag == null) {
        // A view without any tag cannot be matched against the expected strings. This method
        // treats that as an error for a layout it owns, instead of returning null the way it does
        // for a layout it does not own.
        throw new RuntimeException("view must have a tag");
      }
      // Each case block either returns a new binding or throws, so none falls through to the next
      // label. The end of the switch is reached only for a local number with no case. Since all 86
      // numbers have one, that does not happen for values stored in the table.
      switch(localizedLayoutId) {
        // "literal".equals(tag) puts the constant on the left, which works for a tag of any type.
        // A non-String tag, such as an Integer, is simply unequal and leads to the exception below
        // instead of a ClassCastException.
        case  LAYOUT_ACTIVITYADDFRIENDSCAN: {
          if ("layout/activity_add_friend_scan_0".equals(tag)) {
            // The binding is constructed only after the exact tag match. A view inflated from a
            // different layout that happens to arrive with this layout's id is therefore never
            // handed to ActivityAddFriendScanBindingImpl.
            return new ActivityAddFriendScanBindingImpl(component, view);
          }
          // The message names the expected layout and appends the received tag through string
          // concatenation, which calls toString on whatever object the tag is. This makes a wrong
          // tag visible in the stack trace.
          throw new IllegalArgumentException("The tag for activity_add_friend_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAREADANGEROUSTOGUARD: {
          if ("layout/activity_area_dangerous_to_guard_0".equals(tag)) {
            // The component argument is passed through unchanged to every binding constructor, so
            // whatever DataBindingComponent the caller chose for this inflation reaches the new
            // binding.
            return new ActivityAreaDangerousToGuardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_area_dangerous_to_guard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAREAGUARDDRAWMAPZONE: {
          if ("layout/activity_area_guard_draw_map_zone_0".equals(tag)) {
            return new ActivityAreaGuardDrawMapZoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_area_guard_draw_map_zone is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAREAGUARDNAMESETTING: {
          if ("layout/activity_area_guard_name_setting_0".equals(tag)) {
            return new ActivityAreaGuardNameSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_area_guard_name_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAREAGUARDSETTING: {
          if ("layout/activity_area_guard_setting_0".equals(tag)) {
            return new ActivityAreaGuardSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_area_guard_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBLOCKRECORD: {
          if ("layout/activity_block_record_0".equals(tag)) {
            return new ActivityBlockRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_block_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALLLOGV2: {
          if ("layout/activity_call_log_v2_0".equals(tag)) {
            return new ActivityCallLogV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_call_log_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCMCCALBUM2: {
          if ("layout/activity_cmccalbum2_0".equals(tag)) {
            return new ActivityCmccalbum2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cmccalbum2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEVICEQRV2: {
          if ("layout/activity_device_qr_v2_0".equals(tag)) {
            return new ActivityDeviceQrV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_device_qr_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAMILYMEMBERADDV2: {
          // The five activity_family_member tags share a long prefix, but equals compares whole
          // strings. "layout/activity_family_member_v2_0" arriving with the number for
          // activity_family_member_add_v2 is therefore rejected here, not matched.
          if ("layout/activity_family_member_add_v2_0".equals(tag)) {
            return new ActivityFamilyMemberAddV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_family_member_add_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAMILYMEMBERDETAILV2: {
          if ("layout/activity_family_member_detail_v2_0".equals(tag)) {
            return new ActivityFamilyMemberDetailV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_family_member_detail_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAMILYMEMBERRELATIONV2: {
          if ("layout/activity_family_member_relation_v2_0".equals(tag)) {
            return new ActivityFamilyMemberRelationV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_family_member_relation_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAMILYMEMBERSETTINGV2: {
          if ("layout/activity_family_member_setting_v2_0".equals(tag)) {
            return new ActivityFamilyMemberSettingV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_family_member_setting_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFAMILYMEMBERV2: {
          if ("layout/activity_family_member_v2_0".equals(tag)) {
            return new ActivityFamilyMemberV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_family_member_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGUARDAREABLESETTING: {
          if ("layout/activity_guard_area_ble_setting_0".equals(tag)) {
            return new ActivityGuardAreaBleSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_guard_area_ble_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHEALTHCODE: {
          if ("layout/activity_health_code_0".equals(tag)) {
            return new ActivityHealthCodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_health_code is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHOMEWORK: {
          if ("layout/activity_home_work_0".equals(tag)) {
            return new ActivityHomeWorkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_work is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLONGBATTERY: {
          if ("layout/activity_long_battery_0".equals(tag)) {
            return new ActivityLongBatteryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_long_battery is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINONNOTLOGIN: {
          if ("layout/activity_main_on_not_login_0".equals(tag)) {
            return new ActivityMainOnNotLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_on_not_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEMBERDETAIL: {
          if ("layout/activity_member_detail_0".equals(tag)) {
            return new ActivityMemberDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_member_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMULTISELECTMEMBER: {
          if ("layout/activity_multi_select_member_0".equals(tag)) {
            return new ActivityMultiSelectMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_multi_select_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOFFLINELOCATION: {
          if ("layout/activity_offline_location_0".equals(tag)) {
            return new ActivityOfflineLocationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_offline_location is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOFFLINELOCATIONOFF: {
          // This layout and activity_offline_location are different layouts with different tags.
          // "layout/activity_offline_location_0" presented under this number throws, and this tag
          // presented under the other number throws as well.
          if ("layout/activity_offlinelocation_off_0".equals(tag)) {
            return new ActivityOfflinelocationOffBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_offlinelocation_off is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCHOOLTOGUARD: {
          if ("layout/activity_school_to_guard_0".equals(tag)) {
            return new ActivitySchoolToGuardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_school_to_guard is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCHOOLTOGUARDSETTING: {
          if ("layout/activity_school_to_guard_setting_0".equals(tag)) {
            return new ActivitySchoolToGuardSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_school_to_guard_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSOUNDRECORD: {
          if ("layout/activity_sound_record_0".equals(tag)) {
            return new ActivitySoundRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sound_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEXTRECORD: {
          if ("layout/activity_text_record_0".equals(tag)) {
            return new ActivityTextRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_text_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTITLE: {
          // A matching prefix is not enough. "layout/activity_title_xiaomi_0" arriving under
          // LAYOUT_ACTIVITYTITLE fails this equals test and throws, even though it begins with
          // "layout/activity_title".
          if ("layout/activity_title_0".equals(tag)) {
            return new ActivityTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTITLEXIAOMI: {
          if ("layout/activity_title_xiaomi_0".equals(tag)) {
            return new ActivityTitleXiaomiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_title_xiaomi is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWAPPCATEGORYV2: {
          if ("layout/activity_wapp_category_v2_0".equals(tag)) {
            return new ActivityWappCategoryV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wapp_category_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWAPPDETAILV2: {
          if ("layout/activity_wapp_detail_v2_0".equals(tag)) {
            return new ActivityWappDetailV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wapp_detail_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWAPPSEARCHV2: {
          if ("layout/activity_wapp_search_v2_0".equals(tag)) {
            return new ActivityWappSearchV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wapp_search_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWAPPSEARCHV3: {
          // The v2 and v3 search layouts map to different numbers and different binding classes.
          // The version suffix is part of the tag, so a v2 tag under the v3 number throws instead
          // of producing the other binding.
          if ("layout/activity_wapp_search_v3_0".equals(tag)) {
            return new ActivityWappSearchV3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wapp_search_v3 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWAPPSETTINGV2: {
          if ("layout/activity_wapp_setting_v2_0".equals(tag)) {
            return new ActivityWappSettingV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wapp_setting_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWAPPSTOREMAINV3: {
          if ("layout/activity_wapp_store_main_v3_0".equals(tag)) {
            return new ActivityWappStoreMainV3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wapp_store_main_v3 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWAPPSTORESETTINGV3: {
          if ("layout/activity_wapp_store_setting_v3_0".equals(tag)) {
            return new ActivityWappStoreSettingV3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_wapp_store_setting_v3 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWATCHAPPCONTROLV3: {
          if ("layout/activity_watch_app_control_v3_0".equals(tag)) {
            return new ActivityWatchAppControlV3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_watch_app_control_v3 is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWATCHAPPCONTROLV3DETAIL: {
          // The detail and tsetting variants share the activity_watch_app_control_v3 prefix with
          // the base layout. Each accepts only its own full tag, so
          // "layout/activity_watch_app_control_v3_0" here throws.
          if ("layout/activity_watch_app_control_v3_detail_0".equals(tag)) {
            return new ActivityWatchAppControlV3DetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_watch_app_control_v3_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWATCHAPPCONTROLV3TSETTING: {
          if ("layout/activity_watch_app_control_v3_tsetting_0".equals(tag)) {
            return new ActivityWatchAppControlV3TsettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_watch_app_control_v3_tsetting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWATCHAPPV2MAIN: {
          if ("layout/activity_watch_app_v2_main_0".equals(tag)) {
            return new ActivityWatchAppV2MainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_watch_app_v2_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWATCHCHANGE: {
          if ("layout/activity_watch_change_0".equals(tag)) {
            return new ActivityWatchChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_watch_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWATCHPASSWORDUNLOCKMAIN: {
          if ("layout/activity_watch_password_unlock_main_0".equals(tag)) {
            return new ActivityWatchPasswordUnlockMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_watch_password_unlock_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWATCHPASSWORDUNLOCKSCANINTRO: {
          if ("layout/activity_watch_password_unlock_scan_intro_0".equals(tag)) {
            return new ActivityWatchPasswordUnlockScanIntroBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_watch_password_unlock_scan_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWATCHPASSWORDUNLOCKSCANRESULT: {
          if ("layout/activity_watch_password_unlock_scan_result_0".equals(tag)) {
            return new ActivityWatchPasswordUnlockScanResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_watch_password_unlock_scan_result is invalid. Received: " + tag);
        }
        // The case labels appear in ASCII name order (intro 43, result 44, then this one 45),
        // which is not the order the constants were declared in. Switch dispatch depends only on
        // the values, so the order of the cases does not matter.
        case  LAYOUT_ACTIVITYWATCHPASSWORDUNLOCKSCANED: {
          if ("layout/activity_watch_password_unlock_scaned_0".equals(tag)) {
            return new ActivityWatchPasswordUnlockScanedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_watch_password_unlock_scaned is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWATCHUSAGEDURATION: {
          if ("layout/activity_watch_usage_duration_0".equals(tag)) {
            return new ActivityWatchUsageDurationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_watch_usage_duration is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWATCHUSAGEDURATIONDETAIL: {
          if ("layout/activity_watch_usage_duration_detail_0".equals(tag)) {
            return new ActivityWatchUsageDurationDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_watch_usage_duration_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYXUNLEGACYTITLE: {
          if ("layout/activity_xun_legacy_title_0".equals(tag)) {
            return new ActivityXunLegacyTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_xun_legacy_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYXUNWATCHCHANGE: {
          if ("layout/activity_xun_watch_change_0".equals(tag)) {
            return new ActivityXunWatchChangeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_xun_watch_change is invalid. Received: " + tag);
        }
        case  LAYOUT_APPPERMISSIONITEM: {
          if ("layout/app_permission_item_0".equals(tag)) {
            return new AppPermissionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_permission_item is invalid. Received: " + tag);
        }
        case  LAYOUT_APPSETTINGNAMEITEM: {
          if ("layout/app_setting_name_item_0".equals(tag)) {
            return new AppSettingNameItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for app_setting_name_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AREAGUARDNAMEITEM: {
          if ("layout/area_guard_name_item_0".equals(tag)) {
            return new AreaGuardNameItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for area_guard_name_item is invalid. Received: " + tag);
        }
        case  LAYOUT_BLOCKRECORDITEM: {
          if ("layout/block_record_item_0".equals(tag)) {
            return new BlockRecordItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for block_record_item is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONAREAGUARDSETTING: {
          if ("layout/common_area_guard_setting_0".equals(tag)) {
            return new CommonAreaGuardSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_area_guard_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONAREAITEM: {
          if ("layout/common_area_item_0".equals(tag)) {
            return new CommonAreaItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for common_area_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBOTTOM: {
          // This case expects "layout/dialog_bottom_0", which is the tag for dialog_bottom itself.
          // The dialog_bottom_0 layout uses "layout/dialog_bottom_0_0" in the next case, so the
          // two blocks cannot accept each other's views.
          if ("layout/dialog_bottom_0".equals(tag)) {
            return new DialogBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBOTTOM0: {
          // The double suffix belongs to dialog_bottom_0: the layout name already ends in "_0",
          // and the tag adds another "_0". A view tagged "layout/dialog_bottom_0" arriving under
          // this number is rejected.
          if ("layout/dialog_bottom_0_0".equals(tag)) {
            return new DialogBottom0BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bottom_0 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBOTTOMHALFSCREENHEIGHT: {
          if ("layout/dialog_bottom_half_screen_height_0".equals(tag)) {
            return new DialogBottomHalfScreenHeightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bottom_half_screen_height is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITBOTTOM: {
          // The tags "layout/dialog_edit_bottom_0" and "layout/dialog_edit_bottom2_0" differ by
          // one character before the suffix. Exact comparison keeps each edit dialog bound to its
          // own class.
          if ("layout/dialog_edit_bottom_0".equals(tag)) {
            return new DialogEditBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGEDITBOTTOM2: {
          if ("layout/dialog_edit_bottom2_0".equals(tag)) {
            return new DialogEditBottom2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_edit_bottom2 is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPHONEEDIT: {
          if ("layout/dialog_phone_edit_0".equals(tag)) {
            return new DialogPhoneEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_phone_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGXUNBOTTOM: {
          if ("layout/dialog_xun_bottom_0".equals(tag)) {
            return new DialogXunBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_xun_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGXUNEDITBOTTOM: {
          if ("layout/dialog_xun_edit_bottom_0".equals(tag)) {
            return new DialogXunEditBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_xun_edit_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_FAMILYMEMBERITEMV2: {
          if ("layout/family_member_item_v2_0".equals(tag)) {
            return new FamilyMemberItemV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for family_member_item_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWAPPINTROV2: {
          if ("layout/fragment_w_app_intro_v2_0".equals(tag)) {
            return new FragmentWAppIntroV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_w_app_intro_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWAPPMAINROTS: {
          if ("layout/fragment_w_app_main_rots_0".equals(tag)) {
            return new FragmentWAppMainRotsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_w_app_main_rots is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWAPPMEV2: {
          // The me_v2 and me_v3 fragment layouts use separate binding classes. Their tags differ
          // only in the version digit, which is still part of the full-string comparison.
          if ("layout/fragment_w_app_me_v2_0".equals(tag)) {
            return new FragmentWAppMeV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_w_app_me_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWAPPMEV3: {
          if ("layout/fragment_w_app_me_v3_0".equals(tag)) {
            return new FragmentWAppMeV3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_w_app_me_v3 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWAPPRECOMMONV2: {
          if ("layout/fragment_w_app_recommon_v2_0".equals(tag)) {
            return new FragmentWAppRecommonV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_w_app_recommon_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWAPPRECOMMONV3: {
          if ("layout/fragment_w_app_recommon_v3_0".equals(tag)) {
            return new FragmentWAppRecommonV3BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_w_app_recommon_v3 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWAPPSCOREV2: {
          if ("layout/fragment_w_app_score_v2_0".equals(tag)) {
            return new FragmentWAppScoreV2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_w_app_score_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_GUARDAREABLEITEM: {
          if ("layout/guard_area_ble_item_0".equals(tag)) {
            return new GuardAreaBleItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guard_area_ble_item is invalid. Received: " + tag);
        }
        case  LAYOUT_GUARDAREAPOINTSETTING: {
          if ("layout/guard_area_point_setting_0".equals(tag)) {
            return new GuardAreaPointSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for guard_area_point_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_HEALTHFATIGUEMONITOR: {
          if ("layout/health_fatigue_monitor_0".equals(tag)) {
            return new HealthFatigueMonitorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for health_fatigue_monitor is invalid. Received: " + tag);
        }
        case  LAYOUT_HEALTHHEARTRATEMONITOR: {
          if ("layout/health_heart_rate_monitor_0".equals(tag)) {
            return new HealthHeartRateMonitorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for health_heart_rate_monitor is invalid. Received: " + tag);
        }
        case  LAYOUT_HEALTHRING: {
          if ("layout/health_ring_0".equals(tag)) {
            return new HealthRingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for health_ring is invalid. Received: " + tag);
        }
        case  LAYOUT_HEALTHSETTING: {
          if ("layout/health_setting_0".equals(tag)) {
            return new HealthSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for health_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOTTOMCHECK: {
          if ("layout/item_bottom_check_0".equals(tag)) {
            return new ItemBottomCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bottom_check is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOTTOMMAP: {
          if ("layout/item_bottom_map_0".equals(tag)) {
            return new ItemBottomMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bottom_map is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOTTOMSINGLERADIOCHECK: {
          // Five distinct tags lead to the same binding class. The || chain stops at the first
          // match, and because the five literals are all different, the order of the tests does
          // not change the outcome.
          if ("layout/item_bottom_single_radio_check_0".equals(tag) || "layout/item_text_center_0".equals(tag)
              || "layout/general_selector_item_0".equals(tag) || "layout/view_gender_selector_0".equals(tag)
              || "layout/layout_custom_head_0".equals(tag)) {
            return new ItemBottomSingleRadioCheckBindingImpl(component, view);
          }
          // This message always names item_bottom_single_radio_check, including when layoutId was
          // item_text_center, general_selector_item, view_gender_selector or layout_custom_head.
          // Only the received tag in the message shows which view actually arrived.
          throw new IllegalArgumentException("The tag for item_bottom_single_radio_check is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOTTOMTAKECHECK: {
          if ("layout/item_bottom_take_check_0".equals(tag)) {
            return new ItemBottomTakeCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bottom_take_check is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOTTOMTEXT: {
          if ("layout/item_bottom_text_0".equals(tag)) {
            return new ItemBottomTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bottom_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOTTOMTIPS: {
          if ("layout/item_bottom_tips_0".equals(tag)) {
            return new ItemBottomTipsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bottom_tips is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMULTISELECTMEMBER: {
          if ("layout/item_multi_select_member_0".equals(tag)) {
            return new ItemMultiSelectMemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_multi_select_member is invalid. Received: " + tag);
        }
        case  LAYOUT_TESTDIALOGACTIVITY: {
          if ("layout/test_dialog_activity_0".equals(tag)) {
            return new TestDialogActivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for test_dialog_activity is invalid. Received: " + tag);
        }
        case  LAYOUT_WATCHAPPUSAGEITEM: {
          // The last case, for local number 86. Every case keeps the same shape: compare the exact
          // tag, return a new binding on a match, and otherwise throw with the received tag in the
          // message.
          if ("layout/watch_app_usage_item_0".equals(tag)) {
            return new WatchAppUsageItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for watch_app_usage_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP. Null here means this
    // mapper does not own the layout; it does not signal an error.
    return null;
  }

  /**
   * Maps a root tag string back to its layout resource id. Example: "layout/health_ring_0" yields
   * R.layout.health_ring, while "layout/health_ring_1" or any unknown string yields 0. 0 means
   * "unknown" for both null and unmatched input.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning before the lookup means that a call with null does not force InnerLayoutIdLookup
    // to initialize and build its map.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys triggers that class's static block, so the map
    // is built on the first call that reaches this line, not when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The conditional has type int. Unboxing of tmpVal happens only on the branch where it is
    // non-null, so a missing key gives 0 instead of a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The variant for a layout inflated into several root views. A null or empty array returns null
   * before any lookup. For a layout in the table, only views[0]'s tag is read, and a null tag
   * there throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The same > 0 test as the single-view method: 0 from SparseIntArray.get means the layout does
    // not belong to this mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no case labels, so every path through this method ends at the final return
      // null. The only other outcome is the RuntimeException above, thrown when views[0] of a
      // known layout has no tag.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Turns a numeric binding variable id into its name by reading InnerBrLookup. Example: 56 yields
   * "title" and 0 yields "_all". An id outside 0..63, such as 64 or -1, yields null, because
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // This first read of InnerBrLookup.sKeys is what initializes that nested class, so the
    // 64-entry table is built only when a name is first requested.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * A holder class whose static block the JVM runs once, on first use of sKeys. Any thread that
   * later reads sKeys sees the table fully filled, and the table is never written again after that
   * block.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 64 matches the 64 entries put below, so filling the array does not make it
     * grow.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(64);

    static {
      // The ids follow the ASCII order of the names, and 0 is "_all" because '_' (95) sorts before
      // every lowercase letter. For the same reason "mEditText" (33) comes before "master" (34),
      // since 'E' (69) is below 'a' (97).
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "arrowMode");
      sKeys.put(3, "bottomBtnTitle");
      sKeys.put(4, "checkboxChecked");
      sKeys.put(5, "checkboxDesc");
      sKeys.put(6, "clickListener");
      sKeys.put(7, "confirmText");
      sKeys.put(8, "content");
      sKeys.put(9, "count");
      sKeys.put(10, "daily");
      sKeys.put(11, "data");
      sKeys.put(12, "deadline");
      sKeys.put(13, "dictations");
      sKeys.put(14, "downText");
      sKeys.put(15, "empty_data");
      sKeys.put(16, "enableDualButton");
      sKeys.put(17, "errorMessage");
      sKeys.put(18, "examAverage");
      sKeys.put(19, "fullWords");
      sKeys.put(20, "headTitle");
      sKeys.put(21, "highWords");
      sKeys.put(22, "hint");
      sKeys.put(23, "isCenter");
      sKeys.put(24, "isDeleteVisible");
      sKeys.put(25, "itemData");
      sKeys.put(26, "itemGravity");
      sKeys.put(27, "itemHintMessage");
      sKeys.put(28, "itemListener");
      sKeys.put(29, "learning");
      sKeys.put(30, "learningCount");
      sKeys.put(31, "leftText");
      sKeys.put(32, "listener");
      sKeys.put(33, "mEditText");
      sKeys.put(34, "master");
      sKeys.put(35, "masterCount");
      sKeys.put(36, "member");
      sKeys.put(37, "name");
      sKeys.put(38, "onlyBtn");
      sKeys.put(39, "overPercent");
      sKeys.put(40, "phoneSelectMessage");
      sKeys.put(41, "pks");
      sKeys.put(42, "review");
      sKeys.put(43, "reviewCount");
      sKeys.put(44, "rightDrawable");
      sKeys.put(45, "rightText");
      sKeys.put(46, "showBottom");
      sKeys.put(47, "showCleanIcon");
      sKeys.put(48, "showDeleteBottom");
      sKeys.put(49, "showItemHint");
      sKeys.put(50, "showSubTitle");
      sKeys.put(51, "spokenAverage");
      // Names are case-sensitive distinct entries. "subTitle" is 52, "subTitleColor" 53 and
      // "subtitle" 54: the shorter prefix sorts first, and 'T' (84) sorts before 't' (116).
      sKeys.put(52, "subTitle");
      sKeys.put(53, "subTitleColor");
      sKeys.put(54, "subtitle");
      sKeys.put(55, "textSize");
      sKeys.put(56, "title");
      sKeys.put(57, "todayAverage");
      sKeys.put(58, "tvHint");
      sKeys.put(59, "type");
      sKeys.put(60, "upText");
      sKeys.put(61, "viewModel");
      sKeys.put(62, "vm");
      // The highest id is 63, so the table covers 0 through 63 with no gaps, and
      // convertBrIdToString returns a non-null name for every id in that range.
      sKeys.put(63, "words");
    }
  }

  /**
   * A holder for the reverse tag map, kept separate from the outer class so that it is built only
   * when getLayoutId first reaches a non-null tag, not when the outer class initializes.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With HashMap's default load factor of 0.75, an initial capacity of 86 rounds up to 128
     * buckets, giving a resize threshold of 96. The 86 entries below therefore fit without a
     * rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(86);

    static {
      // Each key is the exact tag string that getDataBinder compares against, and each value is
      // the layout's R.layout id. For every layout listed here, getLayoutId and the matching case
      // in getDataBinder agree on the same string.
      sKeys.put("layout/activity_add_friend_scan_0", R.layout.activity_add_friend_scan);
      sKeys.put("layout/activity_area_dangerous_to_guard_0", R.layout.activity_area_dangerous_to_guard);
      sKeys.put("layout/activity_area_guard_draw_map_zone_0", R.layout.activity_area_guard_draw_map_zone);
      sKeys.put("layout/activity_area_guard_name_setting_0", R.layout.activity_area_guard_name_setting);
      sKeys.put("layout/activity_area_guard_setting_0", R.layout.activity_area_guard_setting);
      sKeys.put("layout/activity_block_record_0", R.layout.activity_block_record);
      sKeys.put("layout/activity_call_log_v2_0", R.layout.activity_call_log_v2);
      sKeys.put("layout/activity_cmccalbum2_0", R.layout.activity_cmccalbum2);
      sKeys.put("layout/activity_device_qr_v2_0", R.layout.activity_device_qr_v2);
      sKeys.put("layout/activity_family_member_add_v2_0", R.layout.activity_family_member_add_v2);
      sKeys.put("layout/activity_family_member_detail_v2_0", R.layout.activity_family_member_detail_v2);
      sKeys.put("layout/activity_family_member_relation_v2_0", R.layout.activity_family_member_relation_v2);
      sKeys.put("layout/activity_family_member_setting_v2_0", R.layout.activity_family_member_setting_v2);
      sKeys.put("layout/activity_family_member_v2_0", R.layout.activity_family_member_v2);
      sKeys.put("layout/activity_guard_area_ble_setting_0", R.layout.activity_guard_area_ble_setting);
      sKeys.put("layout/activity_health_code_0", R.layout.activity_health_code);
      sKeys.put("layout/activity_home_work_0", R.layout.activity_home_work);
      sKeys.put("layout/activity_long_battery_0", R.layout.activity_long_battery);
      sKeys.put("layout/activity_main_on_not_login_0", R.layout.activity_main_on_not_login);
      sKeys.put("layout/activity_member_detail_0", R.layout.activity_member_detail);
      sKeys.put("layout/activity_multi_select_member_0", R.layout.activity_multi_select_member);
      sKeys.put("layout/activity_offline_location_0", R.layout.activity_offline_location);
      sKeys.put("layout/activity_offlinelocation_off_0", R.layout.activity_offlinelocation_off);
      sKeys.put("layout/activity_school_to_guard_0", R.layout.activity_school_to_guard);
      sKeys.put("layout/activity_school_to_guard_setting_0", R.layout.activity_school_to_guard_setting);
      sKeys.put("layout/activity_sound_record_0", R.layout.activity_sound_record);
      sKeys.put("layout/activity_text_record_0", R.layout.activity_text_record);
      sKeys.put("layout/activity_title_0", R.layout.activity_title);
      sKeys.put("layout/activity_title_xiaomi_0", R.layout.activity_title_xiaomi);
      sKeys.put("layout/activity_wapp_category_v2_0", R.layout.activity_wapp_category_v2);
      sKeys.put("layout/activity_wapp_detail_v2_0", R.layout.activity_wapp_detail_v2);
      sKeys.put("layout/activity_wapp_search_v2_0", R.layout.activity_wapp_search_v2);
      sKeys.put("layout/activity_wapp_search_v3_0", R.layout.activity_wapp_search_v3);
      sKeys.put("layout/activity_wapp_setting_v2_0", R.layout.activity_wapp_setting_v2);
      sKeys.put("layout/activity_wapp_store_main_v3_0", R.layout.activity_wapp_store_main_v3);
      sKeys.put("layout/activity_wapp_store_setting_v3_0", R.layout.activity_wapp_store_setting_v3);
      sKeys.put("layout/activity_watch_app_control_v3_0", R.layout.activity_watch_app_control_v3);
      sKeys.put("layout/activity_watch_app_control_v3_detail_0", R.layout.activity_watch_app_control_v3_detail);
      sKeys.put("layout/activity_watch_app_control_v3_tsetting_0", R.layout.activity_watch_app_control_v3_tsetting);
      sKeys.put("layout/activity_watch_app_v2_main_0", R.layout.activity_watch_app_v2_main);
      sKeys.put("layout/activity_watch_change_0", R.layout.activity_watch_change);
      sKeys.put("layout/activity_watch_password_unlock_main_0", R.layout.activity_watch_password_unlock_main);
      sKeys.put("layout/activity_watch_password_unlock_scan_intro_0", R.layout.activity_watch_password_unlock_scan_intro);
      sKeys.put("layout/activity_watch_password_unlock_scan_result_0", R.layout.activity_watch_password_unlock_scan_result);
      sKeys.put("layout/activity_watch_password_unlock_scaned_0", R.layout.activity_watch_password_unlock_scaned);
      sKeys.put("layout/activity_watch_usage_duration_0", R.layout.activity_watch_usage_duration);
      sKeys.put("layout/activity_watch_usage_duration_detail_0", R.layout.activity_watch_usage_duration_detail);
      sKeys.put("layout/activity_xun_legacy_title_0", R.layout.activity_xun_legacy_title);
      sKeys.put("layout/activity_xun_watch_change_0", R.layout.activity_xun_watch_change);
      sKeys.put("layout/app_permission_item_0", R.layout.app_permission_item);
      sKeys.put("layout/app_setting_name_item_0", R.layout.app_setting_name_item);
      sKeys.put("layout/area_guard_name_item_0", R.layout.area_guard_name_item);
      sKeys.put("layout/block_record_item_0", R.layout.block_record_item);
      sKeys.put("layout/common_area_guard_setting_0", R.layout.common_area_guard_setting);
      sKeys.put("layout/common_area_item_0", R.layout.common_area_item);
      // "layout/dialog_bottom_0" is the tag of dialog_bottom, and the next entry,
      // "layout/dialog_bottom_0_0", is the tag of dialog_bottom_0. The keys are distinct, so
      // neither put overwrites the other.
      sKeys.put("layout/dialog_bottom_0", R.layout.dialog_bottom);
      sKeys.put("layout/dialog_bottom_0_0", R.layout.dialog_bottom_0);
      sKeys.put("layout/dialog_bottom_half_screen_height_0", R.layout.dialog_bottom_half_screen_height);
      sKeys.put("layout/dialog_edit_bottom_0", R.layout.dialog_edit_bottom);
      sKeys.put("layout/dialog_edit_bottom2_0", R.layout.dialog_edit_bottom2);
      sKeys.put("layout/dialog_phone_edit_0", R.layout.dialog_phone_edit);
      sKeys.put("layout/dialog_xun_bottom_0", R.layout.dialog_xun_bottom);
      sKeys.put("layout/dialog_xun_edit_bottom_0", R.layout.dialog_xun_edit_bottom);
      sKeys.put("layout/family_member_item_v2_0", R.layout.family_member_item_v2);
      sKeys.put("layout/fragment_w_app_intro_v2_0", R.layout.fragment_w_app_intro_v2);
      sKeys.put("layout/fragment_w_app_main_rots_0", R.layout.fragment_w_app_main_rots);
      sKeys.put("layout/fragment_w_app_me_v2_0", R.layout.fragment_w_app_me_v2);
      sKeys.put("layout/fragment_w_app_me_v3_0", R.layout.fragment_w_app_me_v3);
      sKeys.put("layout/fragment_w_app_recommon_v2_0", R.layout.fragment_w_app_recommon_v2);
      sKeys.put("layout/fragment_w_app_recommon_v3_0", R.layout.fragment_w_app_recommon_v3);
      sKeys.put("layout/fragment_w_app_score_v2_0", R.layout.fragment_w_app_score_v2);
      sKeys.put("layout/guard_area_ble_item_0", R.layout.guard_area_ble_item);
      sKeys.put("layout/guard_area_point_setting_0", R.layout.guard_area_point_setting);
      sKeys.put("layout/health_fatigue_monitor_0", R.layout.health_fatigue_monitor);
      sKeys.put("layout/health_heart_rate_monitor_0", R.layout.health_heart_rate_monitor);
      sKeys.put("layout/health_ring_0", R.layout.health_ring);
      sKeys.put("layout/health_setting_0", R.layout.health_setting);
      sKeys.put("layout/item_bottom_check_0", R.layout.item_bottom_check);
      sKeys.put("layout/item_bottom_map_0", R.layout.item_bottom_map);
      // Only the item_bottom_single_radio_check tag is listed for its layout. A lookup of this
      // string returns R.layout.item_bottom_single_radio_check, and no entry in this map leads to
      // any of the four other layouts that share its binding in getDataBinder.
      sKeys.put("layout/item_bottom_single_radio_check_0", R.layout.item_bottom_single_radio_check);
      sKeys.put("layout/item_bottom_take_check_0", R.layout.item_bottom_take_check);
      sKeys.put("layout/item_bottom_text_0", R.layout.item_bottom_text);
      sKeys.put("layout/item_bottom_tips_0", R.layout.item_bottom_tips);
      sKeys.put("layout/item_multi_select_member_0", R.layout.item_multi_select_member);
      sKeys.put("layout/test_dialog_activity_0", R.layout.test_dialog_activity);
      // The last of 86 entries, matching the 86 local layout numbers. A tag missing from this map
      // makes getLayoutId return 0 even when getDataBinder would accept that tag.
      sKeys.put("layout/watch_app_usage_item_0", R.layout.watch_app_usage_item);
    }
  }
}
