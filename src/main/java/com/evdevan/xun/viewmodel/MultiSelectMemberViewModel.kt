/*
 * Backs a screen where the user picks which entries of a watch's contact list have auto-answer
 * turned on. initFamilyAndGetList picks the family and its first watch, loads the cached contact
 * list, then requests a fresh one; doCallBack caches the reply and calls loadAllMemberData to
 * merge contacts with family members into mGeneralMemberList. That list is shared by reference
 * through allMemberData, so the selection methods change members in place and re-post the same
 * object, while selectedMembers holds checked ids. initialSelectedMembers is the baseline that
 * sendContactMsg and hasSelectionChanged compare against; each load resets it, as does a save that
 * stays on the page.
 */
package com.evdevan.xun.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.welderex.wear.CloudCallback
import com.welderex.wear.MemberMatcher
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.beans.FamilyData
import com.evdevan.xun.beans.GeneralMember
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.beans.PhoneNumber
import com.evdevan.xun.beans.WatchAllMemberData
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.focustimeV2.ContactBean
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.TimeUtil
import net.minidev.json.JSONArray
import net.minidev.json.JSONObject
import net.minidev.json.JSONValue

class MultiSelectMemberViewModel : BaseViewModel(), CloudCallback {

    /**
     * The family chosen in initFamilyAndGetList; its adminEId and memberList drive admin flags and
     * contact matching in loadAllMemberData.
     */
    val familyData = MutableLiveData<FamilyData>()
    /**
     * The watch whose contacts are shown; its eid keys the server requests and the local cache
     * entry.
     */
    val curWatch = MutableLiveData<WatchData>()
    val allMemberData = MutableLiveData<WatchAllMemberData>()

    /**
     * Contacts parsed either from the local cache or from the latest server reply;
     * loadAllMemberData builds the visible list from it, and getDisableContacts reads
     * disableContacts from it.
     */
    private val bindWhiteList = MutableLiveData<ArrayList<PhoneNumber>>()
    /**
     * Cleared and rebuilt by each loadAllMemberData call; the same list object is handed to
     * mAllData, so flag changes made here show up in allMemberData's value without rebuilding it.
     */
    private val mGeneralMemberList = ArrayList<GeneralMember>()
    private val mAllData = WatchAllMemberData()
    /**
     * Counted only for whitelist entries with no matching family member: type 1 increments
     * callMemberNum, types 2 and 3 increment watchFriendNum.
     */
    private var callMemberNum: Int = 0
    private var watchFriendNum: Int = 0

    /**
     * Ids as produced by getMemberId (contactId, else eid) for the members currently checked.
     */
    val selectedMembers = MutableLiveData<HashSet<String>>()
    private var initialSelectedMembers = HashSet<String>() // 初次进入页面时的原始状态

    val isLoading = MutableLiveData<Boolean>()
    val toast = MutableLiveData<String>()
    val saveSuccessSwitchToResult = MutableLiveData<Unit?>() // 保存成功后跳转到结果页视图

    /**
     * Does nothing but post a toast when the id is not in the current user's family list.
     */
    fun initFamilyAndGetList(familyId: String) {
        val data = getMApp().getCurUser().familyList?.firstOrNull { it.familyId == familyId }
        if (data != null) {
            familyData.value = data
            // The first watch in the family becomes the current watch.
            curWatch.value = data.watchlist[0]
            // 每次进入页面时重置selectedMembers，确保是清空状态
            selectedMembers.value = HashSet()
            // The cached list only fills bindWhiteList; within this class the member list is
            // rebuilt from the server reply, in doCallBack.
            getContactListFromLocal()
            doGetContactsFromServer()
        } else {
            toast.postValue("Family data is null")
        }
    }

    /**
     * Compares the current user's eid with the family's admin eid; every edit permission set in
     * loadAllMemberData depends on this.
     */
    private fun isMeAdmin(): Boolean {
        return getMApp().getCurUser().eid == familyData.value?.adminEId
    }

    /**
     * The admin counts as auto-answer regardless of isSelected, matching toggleMemberSelection,
     * which ignores admin rows.
     */
    private fun isAutoAnswerSelected(member: GeneralMember): Boolean {
        return member.isSelected || member.isAdmin
    }

    /**
     * A member counts as changed when its current auto-answer state differs from the baseline,
     * both sides counting the admin as on. Example: id "12" is in the baseline, the user unticks
     * it, so final is false and initial is true, and it is included. Members with an empty id are
     * never included, and the admin never differs.
     */
    private fun getAutoAnswerChangedMembers(): List<GeneralMember> {
        return mGeneralMemberList.filter { member ->
            val memberId = getMemberId(member)
            if (memberId.isEmpty()) {
                false
            } else {
                val finalAutoAnswer = isAutoAnswerSelected(member)
                val initialAutoAnswer = initialSelectedMembers.contains(memberId) || member.isAdmin
                finalAutoAnswer != initialAutoAnswer
            }
        }
    }

    /**
     * Matches on PhoneNumber.id; members with no contactId, or with no matching entry, get 0.
     */
    private fun getDisableContacts(member: GeneralMember): Int {
        val contactId = member.contactId ?: return 0
        return bindWhiteList.value?.firstOrNull { it.id == contactId }?.disableContacts ?: 0
    }

    /**
     * Example: a whitelist entry with id "7" for a member with eid "E1" gives "7"; a family member
     * without a contact entry gives "E1"; neither gives "".
     */
    private fun getMemberId(member: GeneralMember): String {
        return member.contactId ?: member.eid ?: ""
    }

    /**
     * Fills only an empty nickname. An attri from 0 to 23 selects the string resource named
     * relation_<attri> (attri 5 reads "relation_5"); any other attri falls back to the phone
     * number's own nickname.
     */
    private fun setPhoneNumberNicknameAndHead(member: GeneralMember, phoneNumber: PhoneNumber) {
        if (member.nickname.isNullOrEmpty()) {
            if (phoneNumber.attri in 0..23) {
                val strName = "relation_" + phoneNumber.attri
                val resId = getMApp().getResources().getIdentifier(
                    strName, "string", getMApp().getPackageName()
                )
                member.nickname = getMApp().getString(resId)
            } else {
                member.nickname = phoneNumber.nickname
            }
        }
    }

    /**
     * Merges three sources in order: whitelist entries matched to a family member (type 0),
     * unmatched whitelist entries (types 1 to 3), then family members with no whitelist entry. It
     * then moves the admin to the top and sets both the selection and the baseline from each
     * entry's autoAnswer.
     */
    fun loadAllMemberData() {
        curWatch.value?.let { mAllData.mWatch = it }

        mGeneralMemberList.clear()
        callMemberNum = 0
        watchFriendNum = 0

        val initiallySelectedMembers = HashSet<String>()
        val myEid = getMApp().getCurUser().eid
        val adminEid = familyData.value?.adminEId
        val myIsAdmin = isMeAdmin()
        // A copy of the family members; each one matched below is removed, so what remains are
        // members with no contact entry.
        val notContactMemberList = ArrayList(familyData.value?.memberList ?: emptyList())

        bindWhiteList.value?.forEach { phoneNumber ->
            val familyMember = MemberMatcher.findMemberByPhoneNumber(phoneNumber, familyData.value?.memberList)
            if (familyMember != null) {
                val member = GeneralMember().apply {
                    eid = phoneNumber.userEid
                    gid = phoneNumber.userGid
                    contactId = phoneNumber.id
                    cellnum = phoneNumber.number
                    subnum = phoneNumber.subNumber
                    nickname = phoneNumber.nickname
                    ring = phoneNumber.ring
                    avatar = phoneNumber.avatar
                    attri = phoneNumber.attri
                    type = 0
                    weight = phoneNumber.weight
                }
                // 设置自动接听状态
                member.autoAnswer = phoneNumber.autoAnswer
                // An autoAnswer of 1 from the server is what makes a row start out checked and
                // enter the baseline.
                member.isSelected = member.autoAnswer == 1
                // 添加到selectedMembers中以显示为选中状态
                if (member.isSelected) {
                    initiallySelectedMembers.add(getMemberId(member))
                }

                setPhoneNumberNicknameAndHead(member, phoneNumber)

                // Prefers the family member's headPath, then the contact's headKey, and takes each
                // only when it is at least 32 characters long. Example: a 10-character headPath
                // and a 40-character headKey give the headKey; if both are short, headpath is
                // null.
                val headPath = familyMember.headPath?.takeIf { it.length >= 32 } ?: phoneNumber.headKey.takeIf { it?.length?.let { length -> length >= 32 } == true }
                member.headpath = headPath

                if (member.eid == adminEid) member.isAdmin = true
                // An admin viewer may edit every row, with dialog type 0 on their own row and 2 on
                // others; a non-admin may edit only their own row.
                if (myIsAdmin) {
                    member.isEdit = true
                    member.clickDialogType = if (member.eid == myEid) 0 else 2
                } else if (member.eid == myEid) {
                    member.isEdit = true
                }
                mGeneralMemberList.add(member)
                notContactMemberList.remove(familyMember)
            } else {
                val member = GeneralMember().apply {
                    gid = phoneNumber.userGid
                    contactId = phoneNumber.id
                    cellnum = phoneNumber.number
                    subnum = phoneNumber.subNumber
                    ring = phoneNumber.ring
                    attri = phoneNumber.attri
                    avatar = phoneNumber.avatar
                    type = phoneNumber.contactType
                    weight = phoneNumber.weight
                    nickname = phoneNumber.nickname
                }
                // 设置自动接听状态
                member.autoAnswer = phoneNumber.autoAnswer
                member.isSelected = member.autoAnswer == 1
                // 添加到selectedMembers中以显示为选中状态
                if (member.isSelected) {
                    initiallySelectedMembers.add(getMemberId(member))
                }
                
                setPhoneNumberNicknameAndHead(member, phoneNumber)

                // contactType 2 keeps the contact's eid and a headKey of at least 32 characters, 3
                // keeps type 3, and any other value becomes an ordinary type-1 contact.
                when (phoneNumber.contactType) {
                    2 -> {
                        member.type = 2
                        member.eid = phoneNumber.userEid
                        if (phoneNumber.headKey?.length?.let { length -> length >= 32 } == true) {
                            member.headpath = phoneNumber.headKey
                        }
                    }
                    3 -> member.type = 3
                    else -> member.type = 1
                }
                if (myIsAdmin) {
                    member.isEdit = true
                    // Contacts of type 2 or 3 open dialog type 5 and all other contacts open type
                    // 1; non-admin viewers get no edit rights on these rows.
                    member.clickDialogType = if (phoneNumber.contactType in listOf(2, 3)) 5 else 1
                }
                mGeneralMemberList.add(member)
                when (member.type) {
                    1 -> callMemberNum++
                    2, 3 -> watchFriendNum++
                }
            }
        }

        // Handles one eid appearing on several type-0 rows. A row is demoted to type 1 with its
        // eid cleared when another row with the same eid has a larger contactId. contactIds are
        // compared as strings, so "10" sorts before "9". The row with the largest contactId is
        // never demoted and keeps its eid throughout, so every other type-0 row sharing that eid
        // ends up demoted.
        mGeneralMemberList.forEach { member ->
            if (member.eid != null) {
                mGeneralMemberList.forEach { otherMember ->
                    if (otherMember.eid != null && otherMember.eid == member.eid && member.contactId!! < otherMember.contactId!! && member.type == 0) {
                        member.type = 1
                        member.eid = null
                        if (myIsAdmin) {
                            member.isAdmin = false
                            member.clickDialogType = 1
                        } else {
                            member.isEdit = false
                        }
                    }
                }
            }
        }

        notContactMemberList.forEach { familyMember ->
            val noContactMember = GeneralMember().apply {
                eid = familyMember.eid
                headpath = familyMember.headPath?.takeIf { it.length >= 32 }
                // Uses the member's relation to the current watch when there is one, and otherwise
                // their own nickname.
                nickname = familyMember.getRelation(curWatch.value?.eid) ?: familyMember.nickname
                type = 0
                if (eid == adminEid) isAdmin = true
                if (myIsAdmin) {
                    isEdit = true
                    clickDialogType = if (eid == myEid) 0 else 2
                } else if (eid == myEid) {
                    isEdit = true
                }
            }
            mGeneralMemberList.add(noContactMember)
        }

        // 将管理员置于列表首位
        val adminIndex = mGeneralMemberList.indexOfFirst { it.isAdmin }
        // Moves only the first admin row. An index of 0 needs no move, and -1 means there is no
        // admin.
        if (adminIndex > 0) {
            val adminMember = mGeneralMemberList.removeAt(adminIndex)
            mGeneralMemberList.add(0, adminMember)
        }
        val adminTitle = getMApp().getString(R.string.str_family_member)
        mGeneralMemberList.forEachIndexed { index, it ->
            LogUtil.d("fdsfsdfsf", it.autoAnswer.toString())
            // Only an admin row at index 0 gets the section title; every other row's title is
            // cleared, so a list with no admin has no title.
            it.titleStr = if (index == 0 && it.isAdmin) adminTitle else null
        }
        // 设置初始选中状态（根据autoAnswer字段）
        selectedMembers.value = initiallySelectedMembers
        // 记录初始状态（用于比较是否有变化）
        initialSelectedMembers = HashSet(initiallySelectedMembers)

        val json = Gson().toJson(mGeneralMemberList)
        LogUtil.d("GsonListPrint", json)

        // Hands over the same list object, so in-place flag changes by the selection methods are
        // visible to allMemberData observers after a re-post.
        mAllData.mGeneralMemberList = mGeneralMemberList
        allMemberData.postValue(mAllData)
    }

    /**
     * Filters by the ids in selectedMembers, not by each row's isSelected.
     */
    fun getSelectedMemberDetails(): List<GeneralMember> {
        val currentSelectedIds = selectedMembers.value ?: emptySet<String>()
        return mGeneralMemberList.filter { getMemberId(it) in currentSelectedIds }
    }

    fun toggleMemberSelection(member: GeneralMember) {
        // 管理员不能被取消选择
        if (member.isAdmin) {
            return
        }
        
        val memberId = getMemberId(member)
        // The set held by selectedMembers is edited in place and then re-posted as a copy; the
        // baseline is a separate copy, so these edits never reach it.
        val currentSelection = selectedMembers.value ?: HashSet()
        // Looks up the row by id rather than using the argument, so the row that is changed is the
        // one stored in mGeneralMemberList.
        val memberInList = mGeneralMemberList.firstOrNull { getMemberId(it) == memberId } // 查找列表中的对象

        if (currentSelection.contains(memberId)) {
            currentSelection.remove(memberId)
            memberInList?.isSelected = false // 更新列表中对象的状态
            memberInList?.autoAnswer = 0
        } else {
            currentSelection.add(memberId)
            memberInList?.isSelected = true // 更新列表中对象的状态
            memberInList?.autoAnswer = 1
        }
        selectedMembers.value = HashSet(currentSelection) // 发射新集合


        // All three branches re-post the current allMemberData value unchanged, so observers
        // refresh whenever that value is non-null.
        if (mGeneralMemberList.any { it.autoAnswer == 1 }) {
            allMemberData.value?.let {
                allMemberData.postValue(it) // 更新 LiveData
            }
        } else if (mGeneralMemberList.isEmpty()) {
            allMemberData.value?.let {
                allMemberData.postValue(it)
            }
        } else {
            // mGeneralMemberList 不为空，但没有成员被选中
            allMemberData.value?.let {
                allMemberData.postValue(it)
            }
        }
    }


    /**
     * Selecting all skips rows with an empty id, which keep their old flags. Clearing all resets
     * every row, the admin included; the admin still counts as auto-answer through isAdmin.
     */
    fun selectAllMembers(selectAll: Boolean) {
        val newSelection = HashSet<String>()
        
        if (selectAll) {
            // 一次性计算所有选中状态
            mGeneralMemberList.forEach {
                val id = getMemberId(it)
                if (id.isNotEmpty()) {
                    newSelection.add(id)
                    it.isSelected = true
                    it.autoAnswer = 1
                }
            }
        } else {
            // 一次性清除所有选中状态
            mGeneralMemberList.forEach {
                it.isSelected = false
                it.autoAnswer = 0
            }
        }
        
        selectedMembers.value = newSelection
        
        // 最后通知allMemberData的观察者刷新
        allMemberData.value?.let {
            allMemberData.postValue(it)
        }
    }

    fun doGetContactsFromServer() {
        isLoading.postValue(true)
        // Watches for which isDevice102() is true are read with the 60021 key request for
        // phone_white_list; all others use 70141.
        if (curWatch.value?.isDevice102() == true) {
            getPhoneWhiteListByMapget()
        } else {
            sendGetAllContactReq()
        }
    }

    /** 发送同步联系人到服务端长连接 */
    fun sendContactMsg(context: Activity, switchToResultViewOnSuccess: Boolean = false) {
        // Returns silently when there is no current watch.
        val watchEid = curWatch.value?.eid
        if (watchEid == null) {
            return
        }

        // 只处理autoAnswer字段发生变化的成员
        val changedMembers = getAutoAnswerChangedMembers()
        
        // 如果没有变化，直接返回成功
        if (changedMembers.isEmpty()) {
            ToastUtil3.showToast(getMApp(), getMApp().getString(R.string.item_install))
            if (switchToResultViewOnSuccess) {
                saveSuccessSwitchToResult.postValue(Unit)
            } else {
                context.setResult(Activity.RESULT_OK)
                context.finish()
            }
            return
        }

        val data = MyMsgData()
        val content = JSONObject()
        val array = JSONArray()
        val gson = Gson()

        changedMembers.forEach { member ->
            val contact = ContactBean().apply {
                // The id falls back from contactId to eid to "", the same order getMemberId uses.
                id = member.contactId ?: member.eid ?: ""
                user_eid = member.eid
                name = member.nickname
                number = member.cellnum ?: ""
                contactsType = member.type
                attri = member.attri
                disable_contacts = getDisableContacts(member)
                avatar = member.avatar
                autoAnswer = if (isAutoAnswerSelected(member)) 1 else 0
            }
            // The bean is serialized with Gson and parsed back into a JSONObject so that optype
            // can be added. A result that is not a JSONObject leaves that member out of the array.
            gson.toJson(contact).let { jsonString ->
                JSONValue.parse(jsonString) as? JSONObject
            }?.apply {
                put("optype", 1)
                array.add(this)
            }
        }
        // The payload is {"content": [contacts], "EID": watchEid}, sent as message 70201.
        content["content"] = array
        content["EID"] = watchEid

        data.reqMsg = CloudBridgeUtil.obtainCloudMsgContent(
            70201,
            TimeUtil.generateMsgSN(),
            getMApp().getToken(),
            content
        )
        LogUtil.d("MultiSelectMember", "上传到服务器的完整数据: ${gson.toJson(content)}")

        data.callback = object : CloudCallback {
            override fun doCallBack(reqMsg: JSONObject, respMsg: JSONObject) {
                if (CloudBridgeUtil.getCloudMsgRC(respMsg) == 1) {
                    ToastUtil3.showToast(getMApp(), getMApp().getString(R.string.item_install))

                    if (switchToResultViewOnSuccess) {
                        context.setResult(Activity.RESULT_OK)
                        // 在发送成功后更新initialSelectedMembers，确保第二次点击保存时能正确比较
                        val currentSelected = selectedMembers.value ?: emptySet<String>()
                        // Moving the baseline to the saved selection lets a second save on the
                        // same page detect only newer changes. A failed save leaves the baseline
                        // alone, so a retry sends the same rows again.
                        initialSelectedMembers = HashSet(currentSelected)
                        saveSuccessSwitchToResult.postValue(Unit)
                    } else {
                        context.setResult(Activity.RESULT_OK)
                        context.finish()
                    }
                } else {
                    ToastUtil3.showToast(getMApp(), getMApp().getString(R.string.choose_fail))
                }
            }
        }

        getMApp().getNetService()?.let { netService ->
            if (netService.isWebsocketReady) {
                netService.sendMessage2(data)
            } else {
                ToastUtil3.showToast(getMApp(), getMApp().getString(R.string.toast_network_err))
            }
        } ?: ToastUtil3.showToast(getMApp(), getMApp().getString(R.string.toast_network_err))
    }

    /**
     * 检查当前选择状态是否与原始状态不同
     */
    fun hasSelectionChanged(): Boolean {
        val currentSelected = selectedMembers.value ?: emptySet<String>()
        // Compares the two sets by content, so the order in which ids were ticked does not matter.
        return currentSelected != initialSelectedMembers
    }

    /**
     * 恢复到初始选择状态
     */
    fun revertSelectionToInitial() {
        // 重置每个成员的选择状态和autoAnswer字段
        mGeneralMemberList.forEach { member ->
            val memberId = getMemberId(member)
            // Both isSelected and autoAnswer are restored from the baseline, so the change check
            // and the next upload see the original state.
            member.isSelected = memberId in initialSelectedMembers
            member.autoAnswer = if (memberId in initialSelectedMembers) 1 else 0
        }

        // 更新selectedMembers
        selectedMembers.value = HashSet(initialSelectedMembers)

        // 通知allMemberData的观察者刷新
        allMemberData.value?.let {
            allMemberData.postValue(it)
        }
    }

    private fun sendGetAllContactReq() {
        curWatch.value?.eid?.let { watchEid ->
            val content = JSONObject().apply { put("EID", watchEid) }
            val data = MyMsgData().apply {
                reqMsg = CloudBridgeUtil.obtainCloudMsgContent(
                    70141,
                    TimeUtil.generateMsgSN(),
                    getMApp().getToken(),
                    content
                )
                // The reply goes to this class's doCallBack.
                callback = this@MultiSelectMemberViewModel
            }
            getMApp().getNetService()?.sendMessage2(data)
        }
    }

    //获取102设备列表
    private fun getPhoneWhiteListByMapget() {
        curWatch.value?.eid?.let { watchEid ->
            val content = JSONObject().apply {
                put("EID", watchEid)
                // The 60022 branch of doCallBack reads its reply from the phone_white_list field.
                put("Key", "phone_white_list")
            }
            val data = MyMsgData().apply {
                reqMsg = CloudBridgeUtil.obtainCloudMsgContent(
                    60021,
                    TimeUtil.generateMsgSN(),
                    getMApp().getToken(),
                    content
                )
                callback = this@MultiSelectMemberViewModel
            }
            getMApp().getNetService()?.sendMessage2(data)
        }
    }

    override fun doCallBack(reqMsg: JSONObject, respMsg: JSONObject) {
        LogUtil.d("dfdsdfsdf", "doCallBack:$respMsg")
        // Reads CID as an Int before the result code is checked; it selects the branch below.
        val cid = (respMsg["CID"] as Int)
        val rc = CloudBridgeUtil.getCloudMsgRC(respMsg)
        // Cleared before the result-code check, so the loading state also ends on failure.
        isLoading.postValue(false)
        if (rc != 1) {
            toast.postValue(getMApp().getString(R.string.toast_network_err))
            LogUtil.e("FamilyMemberViewModel doCallBack error, cid=$cid, rc=$rc")
            return
        }

        when (cid) {
            70142, 60022 -> {
                val jb = respMsg["PL"] as JSONObject
                // The 60022 reply carries the list as a string, while the other reply carries a
                // sync_array that is re-serialized. Both end up as one text form, which is parsed
                // here and stored in the cache.
                val s = if (cid == 60022) jb["phone_white_list"] as? String else (jb["sync_array"] as? JSONArray)?.toJSONString()

                // An empty or missing list keeps the previous bindWhiteList and member list.
                if (!s.isNullOrEmpty()) {
                    bindWhiteList.value = CloudBridgeUtil.parseContactListFromJsonStrNoSort(s)
                    // Stored under "<watchEid>device_contact", the same key
                    // getContactListFromLocal reads; for watch eid "W1" the key is
                    // "W1device_contact".
                    getMApp().setValue("${curWatch.value?.eid}device_contact", s)
                    loadAllMemberData()
                }
            }
            // These notifications trigger a fresh contact fetch.
            70132 -> doGetContactsFromServer()
            20062 -> getMApp().getNetService()?.requestCloudInfo()
            20032 -> doGetContactsFromServer()
        }
    }

    fun getContactListFromLocal() {
        curWatch.value?.eid?.let {
            // With nothing cached, the parser is given null.
            val s = getMApp().getStringValue("${it}device_contact", null)
            bindWhiteList.value = CloudBridgeUtil.parseContactListFromJsonStrNoSort(s)
        }
    }
}
