/*
 * Pairs one string with a string list; equality compares both fields.
 */
package com.evdevan.xun.miCustomViews.dialog

data class RelationData( val str:String, val list:List<String>)
