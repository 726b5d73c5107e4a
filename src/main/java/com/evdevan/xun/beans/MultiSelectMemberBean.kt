package com.evdevan.xun.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * 可多选成员数据Bean
 */
@Parcelize
class MultiSelectMemberBean(
    val id: String,
    val name: String,
    val phoneNumber: String,
    val avatarResId: Int,
    val isSelected: Boolean = false
) : Parcelable {

    // Copies the member with only the selection state changed
    fun copy(isSelected: Boolean = this.isSelected): MultiSelectMemberBean =
        MultiSelectMemberBean(id, name, phoneNumber, avatarResId, isSelected)
}
