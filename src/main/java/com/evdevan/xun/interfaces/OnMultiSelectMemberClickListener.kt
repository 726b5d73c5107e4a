/*
 * Callback receiving the clicked GeneralMember, one member per call.
 */
package com.evdevan.xun.interfaces

import com.evdevan.xun.beans.GeneralMember

interface OnMultiSelectMemberClickListener {
    fun onMemberClick(member: GeneralMember)
}
