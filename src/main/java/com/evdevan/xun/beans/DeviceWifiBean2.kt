package com.evdevan.xun.beans

import android.content.Context
import android.util.Base64
import com.evdevan.xun.R
import com.evdevan.xun.utils.AESUtil
import net.minidev.json.JSONObject
import java.io.Serializable

/**
 * One Wi-Fi network of the watch: a saved one (wifiId, status of the last connection attempt,
 * updateTs) or one the watch sees (strength, isFree when it needs no password). type 0 is a
 * network; any other type is a row that only explains why the list is empty (errorDesc).
 */
class DeviceWifiBean2 : Serializable {
    var wifiId: String? = null
    var bssid: String? = null
    var ssid: String? = null
    var pwd: String? = null
    var auth_type: Int = 0
    var frequency: Int = 0
    var status: Int = 0
    var updateTs: String? = null
    var strength: Int = 0
    var type: Int = 0
    var errorDesc: String? = null
    /** The list section the row shows under (the Wi-Fi list groups rows by it). */
    var title: String? = null
    var isFree: Boolean = true
    var isShow: Boolean = true

    companion object {
        /** An entry of the server's saved list (the fields setWifiToServer sends). */
        fun convertServerWifiToWifiBean(json: JSONObject): DeviceWifiBean2 {
            val bean = DeviceWifiBean2()
            bean.wifiId = json["wifiId"]?.toString()
            bean.bssid = json["bssid"]?.toString()
            bean.ssid = json["ssid"]?.toString()
            bean.pwd = json["pwd"]?.toString()
            bean.auth_type = intOf(json["auth_type"])
            bean.frequency = intOf(json["frequency"])
            bean.status = intOf(json["status"])
            bean.updateTs = json["updateTs"]?.toString()
            bean.isFree = bean.auth_type == 0
            return bean
        }

        /** A network the watch sees, under the section title; "show" 0 marks one to hide. */
        fun convertWatchWifiToWifiBean(title: String?, json: JSONObject): DeviceWifiBean2 {
            val bean = DeviceWifiBean2()
            bean.bssid = json["bssid"]?.toString()
            bean.ssid = json["ssid"]?.toString()
            bean.auth_type = intOf(json["auth_type"])
            bean.frequency = intOf(json["frequency"])
            bean.strength = intOf(json["strength"])
            bean.isFree = bean.auth_type == 0
            bean.isShow = json["show"] == null || intOf(json["show"]) != 0
            bean.title = title
            return bean
        }

        /** A row under the section title that shows errorDesc instead of a network. */
        fun createWifiErrorDesc(title: String?, errorDesc: String?): DeviceWifiBean2 {
            val bean = DeviceWifiBean2()
            bean.type = 1
            bean.title = title
            bean.errorDesc = errorDesc
            return bean
        }

        /** The password as the watch reads it: AES-CBC with the 16-char key (also the IV), Base64. */
        fun encryptPwd(pwd: String?, key: String): String {
            if (pwd.isNullOrEmpty()) return ""
            val encrypted = AESUtil.encryptAESCBC(pwd, key, key) ?: return ""
            return Base64.encodeToString(encrypted, Base64.NO_WRAP)
        }

        /** 0 connecting, 1 connected, 2 failed, 3 to reconnect on the watch. */
        fun calculateWifiStatusDesc(context: Context, status: Int, updateTs: String?): String {
            return when (status) {
                0 -> context.getString(R.string.connecting)
                1 -> context.getString(R.string.connect_success)
                2 -> context.getString(R.string.connect_fail_notice)
                3 -> context.getString(R.string.reconnect_device)
                else -> ""
            }
        }

        private fun intOf(value: Any?): Int = when (value) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull() ?: 0
            else -> 0
        }
    }
}
