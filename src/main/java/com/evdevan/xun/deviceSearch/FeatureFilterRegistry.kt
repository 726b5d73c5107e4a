/*
 * Decides whether a search route key should be offered for the current watch by checking it
 * against one or more flags of a ConfigData; keys it does not list are always allowed.
 */
package com.evdevan.xun.deviceSearch

import com.evdevan.xun.utils.ConfigData

object FeatureFilterRegistry {
    /**
     * Some keys depend on more than one setting. "cardPack" and "cardPackSettings" pass if either
     * NFC flag is set. The five silence-mode keys need the smart-schooltime flag and also
     * silence_type exactly 4. "autoAnswerHighlight" passes only while the ban flag is false.
     * "contactsSettings" needs family_member_contact to equal "1", so null or any other value
     * hides it.
     */
    fun isAvailable(routeKey: String, configData: ConfigData?): Boolean {
        // A missing config or a blank key returns true, so the filter only hides a key when a
        // known rule rules it out.
        if (configData == null || routeKey.isBlank()) return true
        return when (routeKey) {
            // App Center
            "appCategoryDynamic", "appDetailDynamic", "appCenter", "appCenterSettings" ->
                configData.switch_app_store

            // Silence mode
            "autoAnswerHighlight" -> !configData.switch_ban_autoanswer_set
            "skipHolidayHighlight", "customDisableHighlight", "schoolDisableHighlight",
            "watchDisable", "disableContacts" ->
                configData.isSwitch_smart_schooltime_silence && configData.silence_type == 4

            "callIntercept" -> configData.switch_call_white_list
            "callWhiteList" -> configData.switch_call_white_list
            "longBatteryMode" -> configData.isSwitch_long_battery

            // Watch Settings
            "durationControl" -> configData.isWatch_duration_control
            "reciteWords" -> configData.isSwitch_study_words
            "miCloudAlbum" -> configData.switch_xiaomi_netdisk
            "wifiSetting" -> configData.switch_wifi
            "receiveSMSAlert" -> configData.switch_sms_whitelist
            "allowWatchShutDownAlert" -> configData.switch_device_shutdown_permission
            "appManage", "appManageDynamic" -> configData.switch_app_manager
            "trafficStatistics" -> configData.switch_flow_statitics
            "alipay" -> configData.switch_alipay
            "addAlbumDial", "albumDial" -> configData.switch_dial_bg
            "growthRecord" -> configData.isSwitch_growth_record
            "cardPack", "cardPackSettings" ->
                configData.switch_nfc_trans_card || configData.switch_nfc_doorcard
            "navigation" -> configData.switch_navigation
            "contactsSettings" -> configData.family_member_contact == "1"
            else -> true
        }
    }
}
