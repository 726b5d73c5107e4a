/*
 * Shows a vertical list of strings in a bottom-sheet dialog through PopAdapter. The constructor
 * that takes data and a callback inflates the layout, sets it as content and fills the adapter.
 * Clicking a row dismisses the dialog, then passes the row's position and the matching entry of
 * the given list to the callback. The constructor that takes only a context inflates the layout
 * without that setup.
 */
package com.evdevan.xun.miCustomViews.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evdevan.xun.R

class PopSelectDialog: BottomSheetDialog {

    private lateinit var recyclerView: RecyclerView

    private lateinit var adapter: PopAdapter

    private val view: View

    constructor(context: Context) : super(context) {
        this.view = LayoutInflater.from(this.context).inflate(R.layout.layout_incontact_selector_pop, null, false)
    }

    constructor(context: Context, data: List<String>, callback: PopRecyclerViewCallback) : super(context, R.style.TranslucentBottomSheetDialog) {
        this.view = LayoutInflater.from(this.context).inflate(R.layout.layout_incontact_selector_pop, null, false)
        init(data, callback)
    }

    private fun init(data: List<String>, callback: PopRecyclerViewCallback) {
        setContentView(this.view)
        adapter = PopAdapter()
        recyclerView =  view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        adapter.setNewData(data)
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            // Dismiss runs first, so the callback runs after the dialog has begun closing;
            // data[position] indexes the list passed to the constructor.
            callback.onItemClick(position, data[position])
        }
    }

}
