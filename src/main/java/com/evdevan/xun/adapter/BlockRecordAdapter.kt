/*
 * Shows a list of blocked-call records in a RecyclerView, one row per BlockRecordBean. The adapter
 * inflates a view binding for each row, and the holder fills in a fixed status label, a message
 * that contains the caller's nickname, and the block time, then passes row taps to the listener.
 * The message goes through the setHighlightedText extension, which gives the nickname its own
 * color and the rest of the text another. updateData replaces the whole list and redraws every
 * row.
 */
package com.evdevan.xun.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evdevan.xun.beans.BlockRecordBean
import com.evdevan.xun.databinding.BlockRecordItemBinding
import com.evdevan.xun.utils.LogUtil

class BlockRecordAdapter(
    private var members: List<BlockRecordBean>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<BlockRecordAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = BlockRecordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateData(newMembers: List<BlockRecordBean>?) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never have to
        // handle null.
        members = newMembers ?: emptyList()
        // No per-item diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(members[position], listener)
    }
    override fun getItemCount() = members.size
    class ViewHolder(val binding: BlockRecordItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(member: BlockRecordBean,listener: OnItemClickListener) {
            LogUtil.d("BlockRecordItemBinding",member.type.toString()+","+member.nickname)
            binding.timeText.text =  "通话已拦截"
            // Type 0 selects the message for the disabled-watch case; any other value selects the
            // unknown-contact message.
            if(member.type==0){
               val fullText = "手表禁用中，${member.nickname}的来电被拦截"
                val targetText = member.nickname
                binding.tvItemBlockInfo.setHighlightedText(fullText, targetText)
            }else{
                val fullText = "陌生联系人${member.nickname}来电被拦截"
                val targetText = member.nickname
                binding.tvItemBlockInfo.setHighlightedText(fullText, targetText)
            }
            binding.statusText.text =member.blockTime
            // The listener is set again on each bind and captures this member, so a recycled row
            // reports the record it now shows.
            binding.root.setOnClickListener {
                listener.onItemClick(member)
            }
        }
    }
    interface OnItemClickListener {
        fun onItemClick(item: BlockRecordBean)
    }
}

/**
 * Colors only the first occurrence of targetText. For example, fullText "abXcd" with target "X"
 * gives startIndex 2 and endIndex 3, so the spans cover [0,2), [2,3) and [3,5). An empty target
 * matches at 0 with endIndex 0, so the whole text gets the normal color.
 */
fun TextView.setHighlightedText(fullText: String, targetText: String) {
    // 判断子字符串是否存在于完整文本中
    if (fullText.contains(targetText)) {
        // 创建Spannable对象，用于设置文本样式
        val spannable = SpannableString(fullText)

        // 找到子字符串在完整文本中的位置
        val startIndex = fullText.indexOf(targetText)
        val endIndex = startIndex + targetText.length

        // 为该位置的文本设置颜色
        val highlightColor = "#FF5500"
        val nickNameColorSpan = ForegroundColorSpan(Color.parseColor(highlightColor))
        spannable.setSpan(nickNameColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置非子字符串部分的颜色为 #99000000
        val normalTextColor = "#99000000"

        // 子字符串前
        spannable.setSpan(ForegroundColorSpan(Color.parseColor(normalTextColor)), 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 子字符串后
        spannable.setSpan(ForegroundColorSpan(Color.parseColor(normalTextColor)), endIndex, fullText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置文本
        text = spannable
    } else {
        // When the target is not found, the color is applied to the whole view with setTextColor
        // instead of through spans.
        setTextColor(Color.parseColor("#99000000"))
        text = fullText
    }
}
