/*
 * Reports a clicked list row's position and text from PopSelectDialog.
 */
package com.evdevan.xun.miCustomViews.dialog

interface PopRecyclerViewCallback {

    fun onItemClick(position: Int, s: String)

}
