/*
 * Keeps a per-user list of recent search keywords as a JSON string array in a per-user
 * SharedPreferences file, newest first and capped at 20. add reads the list through getAll,
 * reorders it and writes it back. getAll returns an empty list when nothing is stored or the JSON
 * fails to parse.
 */
package com.evdevan.xun.deviceSearch

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object SearchHistoryManager {

    private const val PREF_PREFIX = "device_search_history_"
    private const val MAX_HISTORY = 20
    private val gson = Gson()

    private fun key(userId: String) = PREF_PREFIX + userId

    private fun prefs(context: Context, userId: String): SharedPreferences =
        context.getSharedPreferences(PREF_PREFIX + userId, Context.MODE_PRIVATE)

    fun getAll(context: Context, userId: String): List<String> {
        val json = prefs(context, userId).getString(key(userId), null) ?: return emptyList()
        return try {
            gson.fromJson<List<String>>(json, object : TypeToken<List<String>>() {}.type) ?: emptyList()
        } catch (_: Exception) { emptyList() }
    }

    fun add(context: Context, userId: String, keyword: String) {
        if (keyword.isBlank()) return
        val list = getAll(context, userId).toMutableList()
        // Removes an exact earlier match, so adding b to [a, b, c] gives [b, a, c].
        list.remove(keyword)
        list.add(0, keyword)
        // Trims the list to the newest 20, dropping the oldest entries.
        save(context, userId, list.take(MAX_HISTORY))
    }

    fun clear(context: Context, userId: String) {
        prefs(context, userId).edit().remove(key(userId)).apply()
    }

    private fun save(context: Context, userId: String, list: List<String>) {
        prefs(context, userId).edit().putString(key(userId), gson.toJson(list)).apply()
    }
}
