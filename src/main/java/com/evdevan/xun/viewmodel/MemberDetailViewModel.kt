/*
 * Turns the extras of an Intent into display-ready LiveData for one contact's detail screen
 * through loadDataFromIntent. The shown name, the number masking and the relationship label depend
 * on the "type" and "contactType" extras, and the incoming time is reformatted relative to today.
 */
package com.evdevan.xun.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StrUtil
import com.evdevan.xun.utils.TimeUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MemberDetailViewModel : BaseViewModel() {

    val memberName = MutableLiveData<String>()
    val phoneNumber = MutableLiveData<String>()
    val subNumber = MutableLiveData<String>()
    val incomingTime = MutableLiveData<String>()
    val relationshipType = MutableLiveData<Int>()
    val relationshipLabel = MutableLiveData<String>()

    val avatarHeadpath = MutableLiveData<String>()
    val avatarUrl = MutableLiveData<String>()
    val avatarAttri = MutableLiveData<Int>()
    val avatarEid = MutableLiveData<String>()

    /**
     * A time on the current day shows as HH:mm and any other as yyyy/MM/dd, while blank or
     * unparseable input is returned unchanged.
     */
    private fun formatIncomingTime(raw: String): String {
        if (raw.isBlank()) return raw
        val d = parseIncomingTimeToDate(raw) ?: return raw
        return if (TimeUtil.isTheSameDay(d, Date())) {
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(d)
        } else {
            SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(d)
        }
    }
    private fun parseIncomingTimeToDate(raw: String): Date? {
        if (raw.isBlank()) return null
        return try {
            when {
                // A 14-digit value gets "000" appended to reach the 17-digit form passed to
                // TimeUtil.getDataFromTimeStamp. Any other length, a non-digit character or a
                // thrown exception yields null.
                raw.length == 14 && raw.all { it.isDigit() } -> {
                    TimeUtil.getDataFromTimeStamp(raw + "000")
                }
                raw.length == 17 && raw.all { it.isDigit() } -> {
                    TimeUtil.getDataFromTimeStamp(raw)
                }
                else -> null
            }
        } catch (_: Exception) {
            null
        }
    }

    fun loadDataFromIntent(intent: Intent?) {
        if (intent == null) return

        val type = intent.getIntExtra("type", 0)
        val contactType = intent.getIntExtra("contactType", -1)
        val nickname = intent.getStringExtra("nickname") ?: ""
        val incomingPhoneNumber = intent.getStringExtra("phoneNumber") ?: ""
        val time = intent.getStringExtra("incomingTime") ?: ""

        val rawSubNumber = intent.getStringExtra("subNumber") ?: ""
        // Missing string extras become empty strings, and a missing attri becomes 2000.
        avatarHeadpath.value = intent.getStringExtra("headpath") ?: ""
        avatarUrl.value = intent.getStringExtra("avatar") ?: ""
        avatarAttri.value = intent.getIntExtra("attri", 2000)
        avatarEid.value = intent.getStringExtra("eid") ?: ""

        // 2. 给变量赋值
        relationshipType.value = type
        LogUtil.d("dfsdfdsf", type.toString())
        // contactType 2 or 3 labels the relation as friend nickname, and anything else, including
        // the default -1, as member relationship.
        val isFriend = contactType == 2 || contactType == 3
        relationshipLabel.value =
            if (isFriend) "好友昵称" else "成员关系"

        // 3. 名称逻辑
        val resolvedName = when {
            // Type 1 always shows the stranger label and the raw number. Other types use the
            // nickname, or an unknown-contact label when it is empty, together with a number
            // masked by StrUtil.makePhoneMarkCode.
            type == 1 -> "陌生联系人"
            nickname.isNotEmpty() -> nickname
            else -> "未知联系人"
        }
        memberName.value = resolvedName

        // 4. 号码逻辑（陌生人不打码）
        phoneNumber.value = if (type == 1) {
            incomingPhoneNumber
        } else {
            StrUtil.makePhoneMarkCode(incomingPhoneNumber)
        }
        incomingTime.value = formatIncomingTime(time)
        subNumber.value = rawSubNumber
    }
}
