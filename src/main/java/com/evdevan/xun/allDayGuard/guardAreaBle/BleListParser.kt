/*
 * Turns a raw Bluetooth device list, given either as a JSON array of objects or as a JSON string,
 * into BleBean entries. parseAndDedup runs parse and then drops repeated MAC addresses, keeping
 * the first entry for each.
 */
package com.evdevan.xun.allDayGuard.guardAreaBle

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.BleBean
import com.evdevan.xun.utils.LogUtil
import net.minidev.json.JSONArray
import net.minidev.json.JSONObject

/**
 * 蓝牙设备列表解析工具类
 * 统一处理 JSONArray 和 JSON String 两种格式的蓝牙设备列表解析
 */
object BleListParser {

    /**
     * 解析蓝牙设备列表
     * @param bleListRaw 原始蓝牙设备列表，可能是 JSONArray、JSON String 或 null
     * @return 解析后的蓝牙设备列表，解析失败返回空列表
     */
    fun parse(bleListRaw: Any?): List<BleBean> {
        if (bleListRaw == null) return emptyList()
        return try {
            when (bleListRaw) {
                is JSONArray -> bleListRaw.mapNotNull { item ->
                    if (item is JSONObject) {
                        val name = (item.get("bleName") as? String) ?: ""
                        val mac = (item.get("bleMac") as? String) ?: ""
                        // Entries whose bleMac is missing, not a string or empty are dropped,
                        // while a missing name becomes an empty string.
                        if (mac.isNotEmpty()) {
                            BleBean(mac, name)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
                is String -> {
                    val type = object : TypeToken<List<BleBean>>() {}.type
                    // Gson returns null for empty input, so that case also yields an empty list;
                    // entries parsed from a string are not filtered by MAC.
                    Gson().fromJson<List<BleBean>>(bleListRaw, type) ?: emptyList()
                }
                else -> emptyList()
            }
        } catch (e: Exception) {
            // Malformed JSON or any other parsing exception is logged, and the caller gets an
            // empty list instead of the exception.
            LogUtil.e("parseBleList error: ${e.message}")
            emptyList()
        }
    }

    /**
     * 解析并去重蓝牙设备列表
     * @param bleListRaw 原始蓝牙设备列表
     * @return 去重后的蓝牙设备列表
     */
    fun parseAndDedup(bleListRaw: Any?): List<BleBean> {
        return parse(bleListRaw).distinctBy { it.bleMac }
    }
}
