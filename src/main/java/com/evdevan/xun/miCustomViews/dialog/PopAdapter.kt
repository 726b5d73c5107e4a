/*
 * Binds each string of the list to the title of an item_recyclerview row; the first row and all
 * other rows get the same black text color and the same setGone call with false on the divider.
 */
package com.evdevan.xun.miCustomViews.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evdevan.xun.R

/**
 *  弹出选择列表适配器
 */
class PopAdapter: BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_recyclerview) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.title, item)
        if(holder.layoutPosition == 0) {
            holder.setTextColor(R.id.title, mContext.resources.getColor(com.kwad.sdk.R.color.black))
            holder.setGone(R.id.line, false)
        } else {
            holder.setTextColor(R.id.title, mContext.resources.getColor(com.kwad.sdk.R.color.black))
            holder.setGone(R.id.line, false)
        }
    }
}
