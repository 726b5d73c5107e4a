/*
 * Pairs two string lists, list and list1, with data-class value equality.
 */
package com.evdevan.xun.miCustomViews.dialog

data class IsolateData( val list:List<String>, val list1:List<String>)
