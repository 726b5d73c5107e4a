/*
 * Gson-mapped root of a search configuration: a version string and its list of searchable entries.
 */
package com.evdevan.xun.deviceSearch.bean

import com.google.gson.annotations.SerializedName

data class SearchConfigData(
    @SerializedName("version")
    val version: String = "",
    @SerializedName("items")
    val items: List<SearchItemConfig> = emptyList()
)
