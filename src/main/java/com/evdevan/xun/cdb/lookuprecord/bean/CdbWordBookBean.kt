/*
 * Immutable holder pairing an integer code and eid string with Word entries.
 */
package com.evdevan.xun.cdb.lookuprecord.bean

data class CdbWordBookBean(
    val code: Int,
    val eid: String,
    val words: List<Word>
)
