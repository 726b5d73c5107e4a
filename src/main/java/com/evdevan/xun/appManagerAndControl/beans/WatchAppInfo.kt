/*
 * Describes one watch app with install, usage-limit and category fields, every one defaulted.
 * toJsonObject writes each constructor field into a JSONObject keyed by the property name.
 * createFromBean builds an instance from a WatchAppBean plus caller-supplied EID, GID and optype.
 * The var fields can be changed after creation, and a later toJsonObject call writes their current
 * values.
 */
package com.evdevan.xun.appManagerAndControl.beans

import com.evdevan.xun.beans.WatchAppBean

import net.minidev.json.JSONObject

/** 手表应用信息数据类 */
data class WatchAppInfo(
    val EID: String = "",
    val wifi: Int = 0,                 // Wi-Fi标志
    val GID: String = "",
    var hidden: Int = 0,                 // 隐藏标记
    val icon: String = "",                // 应用图标
    val version_code: Int = 0,                 // 应用版本号
    val type: Int = 0,                 // 应用类型
    val version: String = "",             // 应用版本字符串
    var optype: Int = 0,                 // 操作类型
    val size: Int = 0,                 // 应用大小
    val download_url: String = "",        // 下载地址
    val name: String = "",                // 应用名称
    val attr: String = "0",               // 应用属性
    val app_id: String = "",              // 应用ID
    var updateTS: String = "",             // 更新时间戳
    var status: Int = -1,                  // 状态
    val md5: String = "",                 // 文件校验MD5
    val classifyCode: String = "",        // 分类代码
    var allowWatchUsage: Int = 1,
    var dailyUsageLimit: Int = -1,    //每日使用时间限制
    var receiptStatus: Int = 0
) {
    /**
     * Keys are string literals spelled like the properties, snake_case ones included, so renaming
     * a property leaves its key unchanged.
     */
    fun toJsonObject(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject["EID"] = EID
        jsonObject["wifi"] = wifi
        jsonObject["GID"] = GID
        jsonObject["hidden"] = hidden
        jsonObject["icon"] = icon
        jsonObject["version_code"] = version_code
        jsonObject["type"] = type
        jsonObject["version"] = version
        jsonObject["optype"] = optype
        jsonObject["size"] = size
        jsonObject["download_url"] = download_url
        jsonObject["name"] = name
        jsonObject["attr"] = attr
        jsonObject["app_id"] = app_id
        jsonObject["updateTS"] = updateTS
        jsonObject["status"] = status
        jsonObject["md5"] = md5
        jsonObject["classifyCode"] = classifyCode
        jsonObject["allowWatchUsage"] = allowWatchUsage
        jsonObject["dailyUsageLimit"] = dailyUsageLimit
        // createFromBean never sets receiptStatus, so an instance built from a bean writes 0 here.
        jsonObject["receiptStatus"] = receiptStatus
        return jsonObject
    }


    companion object {
        /**
         * Lets Java callers write WatchAppInfo.createFromBean(...) without going through
         * Companion.
         */
        @JvmStatic
        fun createFromBean(watchApp: WatchAppBean, eid: String, gid: String, optype: Int): WatchAppInfo {
            // A null bean attr or updateTS becomes an empty string, so attr is "" here, not the
            // constructor default "0".
            return WatchAppInfo(
                EID = eid,
                wifi = watchApp.wifi,
                GID = gid,
                hidden = watchApp.hidden,
                icon = watchApp.icon,
                version_code = watchApp.version_code,
                type = watchApp.type,
                version = watchApp.version,
                optype = optype,
                size = watchApp.size,
                download_url = watchApp.download_url,
                name = watchApp.name,
                attr = watchApp.attr?: "",
                app_id = watchApp.app_id,
                updateTS = watchApp.updateTS?: "",
                status = watchApp.status,
                md5 = watchApp.md5,
                classifyCode = watchApp.classifyCode,
                allowWatchUsage = watchApp.allowWatchUsage,
                dailyUsageLimit = watchApp.dailyUsageLimit,
            )
        }
    }
}
