/*
 * Maps search route keys to the Activity class that opens each feature, and picks an app-store
 * screen class from a version string. getActivityClass returns null for unknown keys, so callers
 * must handle a missing destination. Many keys share one destination: deviceManage,
 * findWatchAlert, shutdownAlert, receiveSMSAlert and allowWatchShutDownAlert all resolve to
 * WatchManagerActivity. Most keys tested in FeatureFilterRegistry.isAvailable also appear here, so
 * a key can be checked for visibility there and then resolved to a screen here.
 */
package com.evdevan.xun.deviceSearch

import com.evdevan.xun.AccountDelete.AccountDeleteMainActivity
import com.evdevan.xun.GrowthRecord.GrowthMainActivity
import com.evdevan.xun.NFC.CardManagerActivity
import com.evdevan.xun.NFC.CardSettingsActivity
import com.evdevan.xun.ScheduleCard.activitys.ScheduleCardActivity
import com.evdevan.xun.WatchAppStore.V2.activitys.WAppStoreV2MainActivity
import com.evdevan.xun.WatchAppStore.V3.activitys.WAppStoreMainV3Activity
import com.evdevan.xun.WatchAppStore.activitys.AppStoreSettingActivity
import com.evdevan.xun.WatchAppStore.activitys.WAppStoreActivity
import com.evdevan.xun.WatchChange.XunWatchChangeChooseDeviceActivity
import com.evdevan.xun.activitys.AliPayMoneyManageActivity
import com.evdevan.xun.activitys.AppAboutInfoActivity
import com.evdevan.xun.activitys.AppFeedbackActivity
import com.evdevan.xun.activitys.AppManageDetailActivity
import com.evdevan.xun.activitys.AppManagerActivity
import com.evdevan.xun.activitys.AppMoreSettingActivity
import com.evdevan.xun.activitys.CallLogNewActivity
import com.evdevan.xun.activitys.CallWhiteListActivity
import com.evdevan.xun.activitys.CaptureActivity
import com.evdevan.xun.activitys.DeviceSchoolActivity
import com.evdevan.xun.activitys.FlowStatiticsActivity2
import com.evdevan.xun.activitys.HelpWebActivity
import com.evdevan.xun.activitys.NavigationAuthorityActivity
import com.evdevan.xun.activitys.PersonalAuthManagerActivity
import com.evdevan.xun.activitys.PowerCenterActivity
import com.evdevan.xun.activitys.PrivacyManagerActivity
import com.evdevan.xun.activitys.ScheduleManagerActivity
import com.evdevan.xun.activitys.SleepTimeActivity
import com.evdevan.xun.activitys.SystemUpdateActivity
import com.evdevan.xun.activitys.WRemoteLossActivity
import com.evdevan.xun.activitys.WatchAboutActivity
import com.evdevan.xun.activitys.WatchGuideWebActivity
import com.evdevan.xun.activitys.WatchManagerActivity
import com.evdevan.xun.activitys.WatchWifiActivity
import com.evdevan.xun.allDayGuard.Setting.SettingMainActivity
import com.evdevan.xun.allDayGuard.commonAreaGuard.CommonAreaGuardSettingActivity
import com.evdevan.xun.appManagerAndControl.activitys.WatchUsageDurationActivity
import com.evdevan.xun.chartStatSummary.activitys.WatchPowerStatActivity
import com.evdevan.xun.dialBg.DialBgActivity
import com.evdevan.xun.familyMemberManager.version02.activitys.CallLogV2Activity
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberAddV2Activity
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberDetailV2Activity
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberSettingV2Activity
import com.evdevan.xun.familyMemberManager.version02.activitys.FamilyMemberV2Activity
import com.evdevan.xun.flutter.DialFlutterActivity
import com.evdevan.xun.flutter.StudyFlutterActivity
import com.evdevan.xun.focustimeV2.FocusTimeContactActivity
import com.evdevan.xun.focustimeV2.FocusTimeMainActivity
import com.evdevan.xun.longBattery.LongBatteryActivity
import com.evdevan.xun.netdisk.activity.XiaomiNetdiskActivity
import com.evdevan.xun.securityarea.activity.DangerAreaActivity
import com.evdevan.xun.watchPasswordUnlock.activitys.WatchPasswordUnlockMainActivity

/**
 * Holds no state; both methods are pure when expressions over constant strings, so a result
 * depends only on its argument.
 */
object RouteKeyRegistry {

    /**
     * Matching is exact and case-sensitive on the whole string, so "Contacts", " contacts" or ""
     * fall to else and give null. Keys that reach the same class cannot be told apart by the
     * result alone. For example, timeTableSettings, addSchedule and scheduleRemind all return
     * ScheduleManagerActivity, and personalInfoList, thirdPartyShareList,
     * activityMessageHighlight, unbindResetWatch and more all return AppMoreSettingActivity.
     */
    fun getActivityClass(routeKey: String): Class<*>? {
        // No key appears in more than one branch, so the order of branches does not change any
        // result. The appCenter, appCategoryDynamic and appDetailDynamic keys always map to
        // WAppStoreActivity here, whatever the app-store version; getAppStoreActivityClass is the
        // version-aware lookup.
        return when (routeKey) {
            "contacts" -> FamilyMemberV2Activity::class.java
            "scanAddDevice" -> CaptureActivity::class.java
            "replaceWatch" -> XunWatchChangeChooseDeviceActivity::class.java
            "deviceVersion" -> SystemUpdateActivity::class.java
            "cardPack" -> CardManagerActivity::class.java
            "cardPackSettings" -> CardSettingsActivity::class.java
            "unbindResetWatch" -> AppMoreSettingActivity::class.java

            "findWatchAlert" -> WatchManagerActivity::class.java
            "scheduledPower" -> SleepTimeActivity::class.java
            "shutdownAlert" -> WatchManagerActivity::class.java

            "dialCenter" -> DialFlutterActivity::class.java

            "deviceManage" -> WatchManagerActivity::class.java
            "wifiSetting" -> WatchWifiActivity::class.java
            "addMember" -> FamilyMemberAddV2Activity::class.java
            "watchLegalInfo" -> PrivacyManagerActivity::class.java

            // App Center
            "appCenter", "appCategoryDynamic", "appDetailDynamic" -> WAppStoreActivity::class.java
            "appCenterSettings" -> AppStoreSettingActivity::class.java

            "deleteAccount" -> AccountDeleteMainActivity::class.java
            "callLog" -> CallLogV2Activity::class.java
            "callIntercept" -> CallLogNewActivity::class.java
            "callWhiteList" -> CallWhiteListActivity::class.java
            "watchPermission" -> PersonalAuthManagerActivity::class.java
            "appPermission" -> PersonalAuthManagerActivity::class.java
            "longBatteryMode" -> LongBatteryActivity::class.java
            "watchPasswordUnlock" -> WatchPasswordUnlockMainActivity::class.java

            "durationControl" -> WatchUsageDurationActivity::class.java
            "reciteWords" -> StudyFlutterActivity::class.java
            "miCloudAlbum" -> XiaomiNetdiskActivity::class.java
            "receiveSMSAlert" -> WatchManagerActivity::class.java
            "allowWatchShutDownAlert" -> WatchManagerActivity::class.java
            "trafficStatistics" -> FlowStatiticsActivity2::class.java
            "appManage" -> AppManagerActivity::class.java
            "appManageDynamic" -> AppManageDetailActivity::class.java
            "alipay" -> AliPayMoneyManageActivity::class.java
            "albumDial", "addAlbumDial" -> DialBgActivity::class.java
            "navigation" -> NavigationAuthorityActivity::class.java

            "aboutWatch" -> WatchAboutActivity::class.java
            "watchBattery" -> WatchPowerStatActivity::class.java
            "watchLoss" -> WRemoteLossActivity::class.java
            "privacyCenter" -> PowerCenterActivity::class.java
            "contactsSettings" -> FamilyMemberSettingV2Activity::class.java

            // Time Table
            "timeTableSettings" -> ScheduleManagerActivity::class.java
            "timeTable" -> ScheduleCardActivity::class.java
            "addSchedule" -> ScheduleManagerActivity::class.java
            "scheduleRemind" -> ScheduleManagerActivity::class.java

            "customDisableHighlight", "skipHolidayHighlight" -> FocusTimeMainActivity::class.java
            "schoolDisableHighlight", "watchDisable" -> FocusTimeMainActivity::class.java
            "autoAnswerHighlight" -> CallWhiteListActivity::class.java
            "disableContacts" -> FocusTimeContactActivity::class.java

            "personalInfoList" -> AppMoreSettingActivity::class.java
            "thirdPartyShareList" -> AppMoreSettingActivity::class.java
            "activityMessageHighlight" -> AppMoreSettingActivity::class.java

            "feedback" -> AppFeedbackActivity::class.java
            "aboutApp" -> AppAboutInfoActivity::class.java
            "appLegalInfo" -> PrivacyManagerActivity::class.java

            "safeGuard" -> SettingMainActivity::class.java
            "commonAreaGuard" -> CommonAreaGuardSettingActivity::class.java
            "dangerAreaGuard" -> DangerAreaActivity::class.java
            "schoolGuard" -> DeviceSchoolActivity::class.java
            "crossCityHighlight" -> SettingMainActivity::class.java
            "waterAreaHighlight" -> SettingMainActivity::class.java
            "guardSettings" -> SettingMainActivity::class.java

            "more" -> AppMoreSettingActivity::class.java
            "memberDynamic" -> FamilyMemberDetailV2Activity::class.java

            // Watch guides
            "watchGuide", "watchTutorial", "watchFAQ" -> WatchGuideWebActivity::class.java
            "xmlyKids" -> HelpWebActivity::class.java

            // Growth record
            "growthRecord" -> GrowthMainActivity::class.java

            else -> null
        }
    }

    /**
     * Never returns null because of the else branch. "1" gives WAppStoreV2MainActivity and "2"
     * gives WAppStoreMainV3Activity. Null, "", "3" or any other value fall back to
     * WAppStoreActivity, the same class getActivityClass returns for "appCenter".
     */
    fun getAppStoreActivityClass(appStoreVersion: String?): Class<*> {
        // When on a String? compares with equals, so a null argument misses both literals and
        // reaches else without an exception.
        return when (appStoreVersion) {
            "1" -> WAppStoreV2MainActivity::class.java
            "2" -> WAppStoreMainV3Activity::class.java
            else -> WAppStoreActivity::class.java
        }
    }
}
