package com.evdevan.xun.locationProject

import org.json.JSONObject

/**
 * JSON工具类
 * 提供安全的JSON解析方法
 */
object JsonUtils {
    
    /**
     * 安全获取字符串值
     * @param key 键
     * @param defaultValue 默认值
     * @return 字符串值或默认值
     */
    fun JSONObject.safeGetString(key: String, defaultValue: String = ""): String {
        // Falls back to defaultValue when the key is absent.
        return this.optString(key, defaultValue)
    }
    
    /**
     * 安全获取Int值
     * @param key 键
     * @param defaultValue 默认值
     * @return Int值或默认值
     */
    fun JSONObject.safeGetInt(key: String, defaultValue: Int = -1): Int {
        // The Int default is -1, while Long and Double default to 0. Numeric strings are coerced,
        // and fractions are truncated, so 3.7 gives 3.
        return this.optInt(key, defaultValue)
    }
    
    /**
     * 安全获取Long值
     * @param key 键
     * @param defaultValue 默认值
     * @return Long值或默认值
     */
    fun JSONObject.safeGetLong(key: String, defaultValue: Long = 0): Long {
        return this.optLong(key, defaultValue)
    }
    
    /**
     * 安全获取Double值
     * @param key 键
     * @param defaultValue 默认值
     * @return Double值或默认值
     */
    fun JSONObject.safeGetDouble(key: String, defaultValue: Double = 0.0): Double {
        return this.optDouble(key, defaultValue)
    }
    
    /**
     * 安全获取Boolean值
     * @param key 键
     * @param defaultValue 默认值
     * @return Boolean值或默认值
     */
    fun JSONObject.safeGetBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return this.optBoolean(key, defaultValue)
    }
    
    /**
     * 安全获取JSONObject值
     * @param key 键
     * @return JSONObject值或null
     */
    fun JSONObject.safeGetJSONObject(key: String): JSONObject? {
        // Returns null when the key is missing or holds a non-object, such as an array or a
        // string.
        return this.optJSONObject(key)
    }
}
