/*
 * Pairs one key string with the list of strings it maps to, which TempPickerView uses for its
 * linked second column.
 */
package com.evdevan.xun.views

data class RelationData(val str: String, val list: List<String>)
