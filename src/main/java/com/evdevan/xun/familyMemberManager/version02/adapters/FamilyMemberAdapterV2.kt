/*
 * A RecyclerView adapter that shows a list of family members. Each row gets a nickname, tagged
 * when its eid matches the current user's, masked phone text, a status icon, a masked avatar and a
 * section header, with the row background shape picked from its own titleStr and the next row's.
 * Data flows from the members list, which updateData replaces, into onBindViewHolder, and row taps
 * go back through MemberActionListener.editClicked with the row position. getPositionForSection
 * maps a letter code to the first row whose nickname pinyin starts with that letter, so an
 * alphabetical index can jump to it.
 */
package com.evdevan.xun.familyMemberManager.version02.adapters

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.welderex.wear.MemberActionListener
import com.welderex.wear.PinyinHelper2
import com.kwad.sdk.R
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.beans.GeneralMember
import com.evdevan.xun.databinding.FamilyMemberItemV2Binding
import com.evdevan.xun.utils.ImageDownloadHelper
import com.evdevan.xun.utils.ImageUtil.setMaskImage
import com.evdevan.xun.utils.StrUtil
import java.util.Locale

class FamilyMemberAdapterV2(
    private var members: List<GeneralMember>,
    private val action: MemberActionListener
) : RecyclerView.Adapter<FamilyMemberAdapterV2.ViewHolder>() {

    class ViewHolder(val binding: FamilyMemberItemV2Binding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Stores the member in the binding variable and runs pending bindings at once, so layout
         * expressions are applied before onBindViewHolder sets views by hand. The download
         * callback below also reads binding.member to check whether the holder still shows this
         * member.
         */
        fun bind(member: GeneralMember) {
            binding.member = member
            // 立即执行绑定
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = FamilyMemberItemV2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return members.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val member = members[position]
        holder.bind(member)

        val context = holder.binding.root.context
        var tc = member.nickname;
        // The null check on member.eid stops a member with no eid from matching a current user
        // whose eid is also null.
        if (member.eid != null && member.eid == (context.applicationContext as BralalorApp).curUser.eid) {
            tc = tc + "(" + context.getString(R.string.family_menber_admin_myself_status) + ")"
        }
        holder.binding.nicknameText.text = tc


        val sb = StringBuilder()
        // With a sub number, the text has two labelled lines, the main number and then the sub
        // number, so the view allows two lines. Otherwise it holds only the masked cellnum, or
        // stays empty when cellnum is null or empty.
        if (member.subnum != null && member.subnum.isNotEmpty()) {
            sb.append(context.getString(R.string.family_calc_phone))

            sb.append(StrUtil.makePhoneMarkCode(member.cellnum))
            sb.append("\n")
            sb.append(context.getString(R.string.family_sub_phone))
            sb.append(StrUtil.makePhoneMarkCode(member.subnum))

            // setSingleLine(false) resets the maximum line count, so setMaxLines(2) has to come
            // after it to take effect.
            holder.binding.cellnumText.setSingleLine(false)
            holder.binding.cellnumText.setMaxLines(2)
        } else {

            if (member.cellnum == null || member.cellnum.isEmpty()) {


            } else {
                sb.append(StrUtil.makePhoneMarkCode(member.cellnum))

            }
            holder.binding.cellnumText.setMaxLines(1)
            holder.binding.cellnumText.setSingleLine(true)


        }

        holder.binding.cellnumText.text = sb.toString()
        // Long numbers are cut at the end with an ellipsis, in both the one-line and the two-line
        // layouts.
        holder.binding.cellnumText.ellipsize = TextUtils.TruncateAt.END

        // The admin icon takes priority over the type-based icons. Type values 0 to 3 each pick
        // their own drawable.
        if (member.isAdmin) {
            holder.binding.statusImage.setImageResource(R.drawable.icon_family_admin)
        } else {
            when (member.type) {
                0 -> holder.binding.statusImage.setImageResource(R.drawable.icon_family_virtual_role)
                1 -> holder.binding.statusImage.setImageResource(R.drawable.btn_group_uninvited)

                2 -> holder.binding.statusImage.setImageResource(R.drawable.family_no_edit_icon)

                3 -> holder.binding.statusImage.setImageResource(R.drawable.family_edit_data_icon)

            }

        }



        // Types 0 and 1 load the avatar from member.avatar, while every other type builds it from
        // headpath.
        if (member.type == 0 || member.type == 1) {

            if (member.avatar != null ) {
                val imageDownloadHelper = ImageDownloadHelper(context)
                // A non-null return value is applied at once. On null, the default head drawable
                // built from attri and eid is shown, and the listener may replace it later.
                val bmp: Bitmap? = imageDownloadHelper.downloadImage(
                    member.avatar,
                    object : ImageDownloadHelper.OnImageDownloadListener {
                        override fun onImageDownload(s: String, bitmap: Bitmap): Bitmap? {
                            // The holder may have been recycled for another member by the time the
                            // image arrives. The identity check leaves that row's avatar alone but
                            // still returns the bitmap.
                            if (holder.binding.member !== member) {
                                return bitmap
                            }

                            val c = BitmapDrawable(context.resources, bitmap)
                            setMaskImage(
                                holder.binding.avatarImage,
                                R.drawable.hard_style_mask,
                                c
                            )
                            return bitmap
                        }
                    })
                if (bmp != null) {
                    val c = BitmapDrawable(context.resources, bmp)
                    setMaskImage(
                        holder.binding.avatarImage,
                        R.drawable.hard_style_mask,
                        c
                    )

                } else {
                    // Concatenating with an empty string turns attri into a String, and a null
                    // attri becomes the text "null".
                    setMaskImage(
                        holder.binding.avatarImage,
                        R.drawable.hard_style_mask,
                        (context.applicationContext as BralalorApp).getHeadDrawableByFile(
                            context.resources,
                            "" + member.attri,
                            (member.eid),
                            R.drawable.lbs_user1
                        )
                    )

                }
            } else {
                setMaskImage(
                    holder.binding.avatarImage,
                    R.drawable.hard_style_mask,
                    (context.applicationContext as BralalorApp).getHeadDrawableByFile(
                        context.resources,
                        "" + member.attri,
                        (member.eid),
                        R.drawable.lbs_user1
                    )
                )
            }

        } else {

            // Only a headpath of 32 or more characters is passed on as a file key. A shorter or
            // null headpath falls back to the bundled lbs_user1 image, decoded directly.
            if (member.headpath != null && member.headpath.length >= 32) {

                setMaskImage(
                    holder.binding.avatarImage,
                    R.drawable.hard_style_mask,
                    (context.applicationContext as BralalorApp).getHeadDrawableByFile(
                        context.resources,
                        member.headpath,
                        member.eid,
                        R.drawable.lbs_user1
                    )
                )
            } else {
                setMaskImage(
                    holder.binding.avatarImage,
                    R.drawable.hard_style_mask,
                    BitmapDrawable(
                        context.resources,
                        BitmapFactory.decodeResource(
                            context.resources,
                            R.drawable.lbs_user1
                        )
                    )
                )
            }


        }
        // A titled row shows its header. Its card uses biao_dan when the next row has no title,
        // and biao_left when the next row is titled or this is the last row. For an untitled row,
        // an untitled next row gives plain white and the group end gives rounded bottom corners.
        // For example, titles [A, null, null, B] give rows 0 to 3 biao_dan, white, rounded bottom
        // and biao_left.
        if (member.titleStr!=null&&member.titleStr.isNotEmpty() ){
            holder.binding.avatarLayout.visibility = View.VISIBLE
            holder.binding.titleText.text = member.titleStr
            if (position != members.size - 1) {
                if (members[position + 1].titleStr==null||members[position + 1].titleStr.isEmpty()){
                    //下一个无标题
                    holder.binding.actionLayout.setBackgroundResource(R.drawable.rounded_white_background_biao_dan);
                }else {
                    holder.binding.actionLayout.setBackgroundResource(R.drawable.rounded_white_background_biao_left);
                }
            } else {
                holder.binding.actionLayout.setBackgroundResource(R.drawable.rounded_white_background_biao_left);
            }
        }else{


            holder.binding.avatarLayout.visibility = View.GONE

            if (position != members.size - 1) {

                if (members[position + 1].titleStr==null||members[position + 1].titleStr.isEmpty()){

                    holder.binding.actionLayout.setBackgroundResource(R.color.white);

                }else {
                    holder.binding.actionLayout.setBackgroundResource(R.drawable.rounded_bottom_white_background__biao__item);
                }
            } else {
                holder.binding.actionLayout.setBackgroundResource(R.drawable.rounded_bottom_white_background__biao__item);
            }
        }



        holder.binding.actionLayout.setOnClickListener {
            // The position is captured when the row is bound. updateData rebinds every row, so the
            // captured positions match the current list.
            action.editClicked(position)
        }


    }

    /**
     * A null list is treated as empty, and every visible row is refreshed.
     */
    fun updateData(newMembers: List<GeneralMember>?) {
        members = newMembers ?: emptyList()
        notifyDataSetChanged()
    }

    /**
     * Section is a character code, for example 'Z'.toInt() = 90 or '#'.toInt() = 35. The method
     * scans rows in order, converts each nickname to uppercase pinyin, and returns the first index
     * whose first character is that letter. Nicknames that are empty or start with a non-A–Z
     * character match only '#'. It returns -1 when no row matches, and pinyin is computed again on
     * every call.
     */
    fun getPositionForSection(section: Int): Int {
        for (i in members.indices) {
            val member = members[i]

            val firstLetter =
                if (member.nickname.isNullOrEmpty()) "#" else PinyinHelper2.toPinyin(member.nickname, "").uppercase(Locale.ROOT)
            if (firstLetter.isNotEmpty()) {
                val tempC = firstLetter[0]
                if (tempC in 'A'..'Z') {
                    if (tempC.toInt() == section) {
                        return i
                    }
                } else {
                    if ('#'.toInt() == section) {
                        return i
                    }
                }
            } else {
                if ('#'.toInt() == section) {
                    return i
                }
            }
        }
        return -1
    }
}
