/*
 * Click listener whose default onClick calls onLazyClick only for a non-null view for which
 * clickEnable returns true.
 */
package com.welderex.wear.base.binding

import android.view.View

interface OnLazyClickListener : View.OnClickListener {

    override fun onClick(v: View?) {
        if (v != null && clickEnable(v)) {
            onLazyClick(v)
        }
    }

    fun onLazyClick(v: View)
}
