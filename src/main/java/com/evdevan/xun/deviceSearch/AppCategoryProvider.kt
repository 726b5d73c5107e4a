/*
 * Maps a fixed list of English category codes to their labels in the current language through
 * AppStoreHelper.getCategoryLabel, and maps a label back to its code. Labels are fetched fresh on
 * every call.
 */
package com.evdevan.xun.deviceSearch

import android.content.Context
import com.welderex.wear.AppStoreHelper

object AppCategoryProvider {
    /**
     * 类别 code（保持英文）。
     * 类别显示名通过 getCategoryNames(ctx) 取当前语言版本。
     */
    private val categoryCodes = listOf(
        "learn", "puzzle", "social", "music", "system", "free"
    )

    /** 返回当前语言版本的类别列表（去空、去重） */
    fun getCategoryNames(context: Context): List<String> =
        categoryCodes.map { AppStoreHelper.getCategoryLabel(context, it) }
            .filter { it.isNotBlank() }
            .distinct()

    /**
     * 根据类别显示名查找对应的类别 code
     * @param name 类别显示名
     * @return 对应的类别 code，找不到返回 null
     */
    fun findCodeByName(context: Context, name: String?): String? {
        if (name.isNullOrBlank()) return null

        // If two codes share the same label, the code listed first wins.
        return categoryCodes.firstOrNull {
            AppStoreHelper.getCategoryLabel(context, it) == name
        }
    }
}
