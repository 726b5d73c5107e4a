/*
 * A dialog click listener whose click handler does nothing for any view, including null.
 */
package com.evdevan.xun.familyMemberManager.version02.activitys

import android.view.View
import com.welderex.wear.DialogClickListener

class FamilyMemberDetailV2PermissionClickListener : DialogClickListener {

    // 点击时不做任何处理
    override fun onClick(v: View?) {
    }
}
