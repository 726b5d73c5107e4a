/*
 * Gson-mapped description of one searchable entry: its display text, the keywords it can be
 * matched by, and how opening it is routed.
 */
package com.evdevan.xun.deviceSearch.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so JSON without a given key falls back to zero, empty strings or an
 * empty list; only featureKey, alertAction and highlightId are declared nullable.
 */
data class SearchItemConfig(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("level1")
    val level1: String = "",
    @SerializedName("level2")
    val level2: String = "",
    @SerializedName("functionPath")
    val functionPath: String = "",
    @SerializedName("resultTitle")
    val resultTitle: String = "",
    @SerializedName("keywords")
    val keywords: List<String> = emptyList(),
    @SerializedName("landingType")
    val landingType: String = "",
    @SerializedName("featureKey")
    val featureKey: String? = null,
    @SerializedName("routeKey")
    val routeKey: String = "",
    @SerializedName("alertAction")
    val alertAction: String? = null,
    @SerializedName("highlightId")
    val highlightId: String? = null
)
