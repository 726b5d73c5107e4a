/*
 * Pairs a matched config entry with the keyword that matched and the ranges to highlight.
 */
package com.evdevan.xun.deviceSearch.bean

data class SearchResultItem(
    val config: SearchItemConfig,
    val matchedKeyword: String,
    val highlightRanges: List<IntRange>
)
