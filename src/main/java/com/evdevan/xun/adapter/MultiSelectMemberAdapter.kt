/*
 * Feeds a RecyclerView of members in two modes. In edit mode every member passed to setData is
 * listed and taps go to the listener. Otherwise only members with autoAnswer 1 or admin status are
 * listed and taps are ignored. setData must run before any row is bound, because it supplies the
 * lateinit context that onBindViewHolder and ViewHolder.bind read. onBindViewHolder picks the list
 * for the current mode, styles the row by its position, then hands the member to ViewHolder.bind
 * to fill name, phone text, selection icon and avatar.
 */
package com.evdevan.xun.adapter

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.kwad.sdk.R
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.beans.GeneralMember
import com.evdevan.xun.databinding.ItemMultiSelectMemberBinding
import com.evdevan.xun.interfaces.OnMultiSelectMemberClickListener
import com.evdevan.xun.utils.ImageDownloadHelper
import com.evdevan.xun.utils.ImageUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StrUtil

class MultiSelectMemberAdapter(private val listener: OnMultiSelectMemberClickListener) : RecyclerView.Adapter<MultiSelectMemberAdapter.ViewHolder>() {
    private var dataList: List<GeneralMember> = emptyList()
    private var autoAnswerList: List<GeneralMember> = emptyList()
    /**
     * Starts true, so the full list shows until setEditMode(false) is called.
     */
    private var isEditMode: Boolean = true
    private lateinit var context: Context

    private fun getCurrentDataList(): List<GeneralMember> {
        return if (isEditMode) dataList else autoAnswerList
    }

    /**
     * The filtered list is built only here, so later changes to a member's autoAnswer or isAdmin
     * take effect on the next setData call.
     */
    fun setData(data: List<GeneralMember>, context: Context) {
        this.dataList = data
        // Outside edit mode only auto-answer members and admins are shown
        this.autoAnswerList = data.filter { it.autoAnswer == 1 || it.isAdmin }
        this.context = context
        notifyDataSetChanged()
    }

    fun setEditMode(editMode: Boolean) {
        // A change swaps the backing list, so the item count and every row must be rebound; an
        // unchanged mode skips the refresh.
        if (this.isEditMode != editMode) {
            this.isEditMode = editMode
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = getCurrentDataList().size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val currentList = getCurrentDataList()
        val item = currentList[position]
        val size = currentList.size
        // First and last items of a multi-item list get 12dp of extra top/bottom padding
        val edgePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, holder.itemView.resources.displayMetrics).toInt()
        // Padding is reset to 0 on other rows because holders are recycled; e.g. with 3 items,
        // position 0 gets 12dp top, position 2 gets 12dp bottom, position 1 none, and a lone item
        // none.
        holder.itemView.setPadding(
            holder.itemView.paddingLeft,
            if (size > 1 && position == 0) edgePadding else 0,
            holder.itemView.paddingRight,
            if (size > 1 && position == size - 1) edgePadding else 0
        )
        
        // A lone row gets the all-round shape, first and last rows the top and bottom shapes, and
        // middle rows plain white.
        if (currentList.size == 1) {
            holder.itemView.setBackgroundResource(R.drawable.shape_white_all);
        } else if (position == 0) {
            holder.itemView.setBackgroundResource(R.drawable.shape_white_top);
        } else if (position == currentList.size - 1) {
            holder.itemView.setBackgroundResource(R.drawable.shape_white_bottom);
        } else {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        holder.bind(item)
        holder.itemView.setOnClickListener {
            // The mode is read when the click happens, not when the row is bound.
            if (!isEditMode) return@setOnClickListener
            listener.onMemberClick(item)
        }
        // Clicks on binding.a forward the same member as clicks on the whole row.
        holder.binding.a.setOnClickListener {
            if (!isEditMode) return@setOnClickListener
            listener.onMemberClick(item)
        }
        
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DataBindingUtil.inflate<ItemMultiSelectMemberBinding>(LayoutInflater.from(parent.context), R.layout.item_multi_select_member, parent, false)

        return ViewHolder(binding)
    }
    inner class ViewHolder(val binding: ItemMultiSelectMemberBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(member: GeneralMember) {
            binding.setGeneralMember(member)
            var displayName = member.nickname
            // A null eid shows the bare nickname; an eid equal to the current user's appends the
            // MSG_WATCH_ME string in parentheses.
            member.eid?.let { eid ->
                val myEid = (context.applicationContext as BralalorApp).curUser.eid
                if (eid == myEid) {
                    displayName = "${member.nickname}(${context.getString(R.string.MSG_WATCH_ME)})"
                }
            }
            binding.e.text = displayName
            val ts = StringBuilder()
            // With a subnum the text is the holder-contact label, masked cellnum, the cell and
            // short labels, then masked subnum; with only a cellnum it is that number masked; with
            // neither it stays empty.
            if (!member.subnum.isNullOrEmpty()) {
                ts.append(context.getString(R.string.MSG_CONTACTS_HOLDER_CONTACT))
                ts.append(StrUtil.makePhoneMarkCode(member.cellnum))
                ts.append(context.getString(R.string.MSG_M_EMERGENCY_PHONE_CELL_PHONE))
                ts.append(context.getString(R.string.MSG_M_EMERGENCY_PHONE_SHORT))
                ts.append(StrUtil.makePhoneMarkCode(member.subnum))
            } else if (!member.cellnum.isNullOrEmpty()) {
                ts.append(StrUtil.makePhoneMarkCode(member.cellnum))
            }
            binding.f.text = ts.toString()
            if (isEditMode) {
                binding.a.visibility = View.VISIBLE
                // Admins show icon_check_all whatever isSelected holds; others show the enabled or
                // disabled icon by isSelected.
                if(member.isAdmin) {
                    binding.a.setImageResource(R.drawable.icon_check_all)
                }else {
                    binding.a.setImageResource(if(member.isSelected) R.drawable.icon_check_enable else R.drawable.icon_check_disable)
                }
            }else {
                binding.a.visibility = View.GONE
            }
            // Admin status takes precedence over member type for this icon.
            if (member.isAdmin) {
                binding.c.setImageResource(R.drawable.icon_head_admin)
            } else {
                when (member.type) {
                    0 -> binding.c.setImageResource(R.drawable.icon_head_grand)
                    1 -> binding.c.setImageResource(R.drawable.icon_head_parent)
                    2 -> binding.c.setImageResource(R.drawable.icon_head_teacher_6)
                    3 -> binding.c.setImageResource(R.drawable.icon_head_teacher_7)
                }
            }
            val app = context.applicationContext as BralalorApp
            val head = member.headpath ?: ""
            val headlocal = member.avatar ?: ""
            // The fallback drawable is keyed by attri, except that an attri of 2000 passes an
            // empty string.
            val drawdefault= app.getHeadDrawableByFile(context.resources, if (member.attri != 2000) member.attri.toString() else "", member.eid ?: "", R.drawable.icon_head_normal, true, true)
            when {
                // A headpath of 32 or more characters is loaded through getHeadDrawableByFile;
                // shorter non-empty headpaths fall through to the avatar or fallback branches.
                head.isNotEmpty() && head.length >= 32 -> ImageUtil.setMaskImage(binding.b, R.drawable.tab_bottom_mask,
                    app.getHeadDrawableByFile(context.resources, head, member.eid ?: "", R.drawable.icon_head_normal, true, true))
                headlocal.isNotEmpty() -> {
                    ImageUtil.setMaskImage(binding.b, R.drawable.tab_bottom_mask, drawdefault)
                    // The URL is kept as the view's tag so the callback can tell whether this
                    // holder was since rebound to another member and drop the bitmap if so.
                    binding.b.tag = headlocal
                    val imageDownloadHelper = ImageDownloadHelper(context)
                    val avatarBitmap = imageDownloadHelper.downloadImage(headlocal) { imageUrl, bitmap ->
                        if (bitmap != null) {
                            if (binding.b.tag == headlocal) {
                                ImageUtil.setMaskImage(binding.b, R.drawable.tab_bottom_mask, BitmapDrawable(context.resources, bitmap))
                            }
                        }
                        bitmap
                    }
                    // A bitmap that downloadImage returns directly is applied at once, besides the
                    // callback path.
                    avatarBitmap?.let { bitmap ->
                        ImageUtil.setMaskImage(binding.b, R.drawable.tab_bottom_mask, BitmapDrawable(context.resources, bitmap))
                    }
                }
                else -> ImageUtil.setMaskImage(binding.b, R.drawable.tab_bottom_mask, drawdefault)
            }
            // Runs the pending setGeneralMember binding now instead of on the next frame, so the
            // recycled row shows this member's data.
            binding.executePendingBindings()
            LogUtil.d("Binding member: ${member.autoAnswer}")
        }
    }
}
