/*
 * Immutable value holding a word, its lang, p_list and a string timestamp.
 */
package com.evdevan.xun.cdb.lookuprecord.bean

data class Word(
    val lang: String,
    val p_list: List<String>,
    val timestamp: String,
    val word: String
)
