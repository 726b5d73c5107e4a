/*
 * Builds the grouped, sorted list of contacts and family members for one watch by merging the
 * watch's contact list with the family's member list. initFamilyAndGetList selects the family's
 * first watch, loads the cached contact list, then asks the cloud for a fresh one, using a
 * different request when the watch reports isDevice102. doCallBack receives the reply, stores the
 * parsed contacts in bindWhiteList, caches the raw JSON and calls loadAllMemberData.
 * loadAllMemberData rebuilds mGeneralMemberList from bindWhiteList and the family data, then posts
 * it through allMemberData. curWatch must be set before any load, because every step reads it.
 */
package com.evdevan.xun.familyMemberManager.version02.viewmodels

import androidx.lifecycle.MutableLiveData

import com.welderex.wear.CloudCallback
import com.welderex.wear.PinyinHelper2
import com.welderex.wear.MemberMatcher
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.beans.GeneralMember
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.beans.PhoneNumber
import com.evdevan.xun.beans.UserData
import com.evdevan.xun.beans.WatchAllMemberData
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.TimeUtil

import net.minidev.json.JSONArray
import net.minidev.json.JSONObject

/**
 * Registered as the callback on each outgoing message, so every cloud reply for its requests
 * arrives in doCallBack.
 */
class FamilyMemberViewModel : BaseViewModel(), CloudCallback {

    val curWatch = MutableLiveData<WatchData>()
    val allMemberData = MutableLiveData<WatchAllMemberData>()

    /**
     * Parsed contacts of the current watch. They are replaced by both the local cache load and
     * each successful cloud reply, and loadAllMemberData reads them as the source of contact rows.
     */
    private val bindWhiteList = MutableLiveData<ArrayList<PhoneNumber>>()

    /** 正在查询 */
    val isLoading = MutableLiveData<Boolean>()
    val toast = MutableLiveData<String>()

    /**
     * Rebuilt from scratch on each loadAllMemberData call. It is then replaced by a new sorted
     * ArrayList, so any reference to the old list is not updated.
     */
    private var mGeneralMemberList = ArrayList<GeneralMember>()
    /**
     * Reset to zero on each rebuild. Unmatched contacts of type 2 or 3 add to watchFriendNum, and
     * those of type 1 add to callMemberNum.
     */
    private var watchFriendNum = 0
    private var callMemberNum = 0

    /**
     * A single instance is reused for every rebuild, so each post of allMemberData carries the
     * same object with its fields reassigned.
     */
    private val mAllData = WatchAllMemberData()
    private var lastLoadAllMemberTime = 0L
    /**
     * A non-forced call is dropped if it comes less than this many milliseconds after the last
     * accepted call. For example, after a call accepted at t=1000, a call at t=1300 is ignored and
     * a call at t=1400 runs.
     */
    private val loadAllMemberDebounceMs = 400L


    /**
     * 主动从云端获取最新的通讯录列表（phone_white_list）
     */
    private fun getPhoneWhiteListByMapget() {
        // Without a watch or eid, no request is sent.
        val eid = curWatch.value?.eid ?: return
        val data = JSONObject()
        data["EID"] = eid
        data["Key"] = "phone_white_list"
        val myMsgData = MyMsgData()
        // Asks for the value stored under the phone_white_list key. The CID 60022 branch of
        // doCallBack reads that same key from the reply payload.
        myMsgData.reqMsg = CloudBridgeUtil.obtainCloudMsgContent(
            60021,
            TimeUtil.generateMsgSN(),
            mApp.token,
            data
        )
        myMsgData.callback = this
        mApp.netService?.sendMessage2(myMsgData)
    }

    private fun isMeAdmin(): Boolean {
        return mApp.curUser.isMeAdminByWatch(curWatch.value)
    }


    /**
     * Only fills in a missing nickname and never overwrites one. An attri of 0 to 23 looks up the
     * string resource named relation_<attri>, so attri 5 gives relation_5. Any other attri falls
     * back to the contact's own nickname.
     */
    private fun setPhoneNumberNicknameAndHead(member: GeneralMember, phoneNumber: PhoneNumber) {
        if (member.nickname.isNullOrEmpty()) {
            //默认的昵称
            member.nickname = if (phoneNumber.attri in 0 until 24) {
                val resId = mApp.resources.getIdentifier(
                    "relation_${phoneNumber.attri}",
                    "string",
                    mApp.packageName
                )
                mApp.getString(resId)
            } else {
                phoneNumber.nickname
            }
        }
    }



    /**
     * 云端回包
     */
    override fun doCallBack(reqMsg: JSONObject, respMsg: JSONObject) {
        val cid = respMsg["CID"] as Int
        val rc = CloudBridgeUtil.getCloudMsgRC(respMsg)
        // Cleared on every reply, failed or not, before the result code is checked.
        isLoading.postValue(false)
        // Any result code other than 1 shows a toast and stops, so cached data and the current
        // list stay as they are.
        if (rc != 1) {
            toast.postValue(mApp.getString(R.string.module_setmanager_server_exception))
            LogUtil.e("FamilyMemberViewModel doCallBack error, cid=$cid, rc=$rc")
            return
        }
        when (cid) {
            // 20062 triggers a full cloud info refresh, while 20032 and 70132 only re-fetch the
            // contact list.
            20062 -> {
                mApp.netService?.requestCloudInfo()
            }
            20032 -> {
                doGetContactsFromServer()
            }
            // The two reply kinds carry the list differently: 60022 as a string under
            // phone_white_list, and 70142 as a JSONArray under sync_array. The array is serialized
            // so both share one parser and one cache format.
            60022, 70142 -> {
                val ss = respMsg["PL"] as JSONObject
                val listJsonStr = if (cid == 60022) {
                    ss["phone_white_list"] as? String
                } else {
                    (ss["sync_array"] as? JSONArray)?.toString()
                }
                // A missing or empty list changes nothing: no update, no cache write, no rebuild.
                if (!listJsonStr.isNullOrEmpty()) {
                    val phoneNumberList = CloudBridgeUtil.parseContactListFromJsonStr(listJsonStr)
                    bindWhiteList.value = phoneNumberList
                    // Uses the same key that getContactListFromLocal reads back.
                    mApp.setValue(curWatch.value?.eid + "device_contact", listJsonStr)
                    // Forced so a fresh server list always rebuilds, even within the debounce
                    // window.
                    loadAllMemberData(true)
                }
            }

            70132 -> {
                doGetContactsFromServer()
            }
        }
    }


    fun doGetContactsFromServer() {
        isLoading.postValue(true)
        if(curWatch.value?.isDevice102() == true) {
            getPhoneWhiteListByMapget()
        } else {
            sendGetAllContactReq()
        }
    }

    /**
     * 朝云端获取通讯录数据
     */
    private fun sendGetAllContactReq() {
        val curWatch = curWatch.value ?: return
        val eid = curWatch.eid ?: return
        val data = JSONObject()
        data["EID"] = eid
        val myMsgData = MyMsgData()
        // The reply to this request is handled under CID 70142 in doCallBack.
        myMsgData.reqMsg = CloudBridgeUtil.obtainCloudMsgContent(
            70141,
            TimeUtil.generateMsgSN(),
            mApp.token,
            data
        )
        myMsgData.callback = this
        mApp.netService?.sendMessage2(myMsgData)
    }

    /**
     * 从本地获取通讯录数据
     */
    fun getContactListFromLocal() {
        // Reads the JSON cached by doCallBack under eid + "device_contact", with null as the
        // default when nothing is cached yet.
        val oldPositionEid = curWatch.value?.eid ?: return
        val schoolContactListJsonStr =
            mApp.getStringValue(oldPositionEid + "device_contact", null)

        // Only updates the contacts. The member list is not rebuilt until loadAllMemberData runs.
        bindWhiteList.value =
            CloudBridgeUtil.parseContactListFromJsonStr(schoolContactListJsonStr)
    }


    /**
     * The matching family must have at least one watch, since index 0 is read directly.
     */
    fun initFamilyAndGetList(familyId: String) {
        val familyData = mApp.curUser.familyList?.firstOrNull {
            it.familyId == familyId
        }
        if (familyData != null) {
            // Set before the local and server loads because both read curWatch.
            curWatch.value = familyData.watchlist[0]
            getContactListFromLocal()
            doGetContactsFromServer()
        } else {
            toast.postValue("Family data is null")
        }
    }

    /**
     * Builds rows in three passes: contacts matched to a family member, unmatched contacts, then
     * members with no contact entry. It then resolves duplicate eids, marks the primary contact,
     * sorts and adds section titles.
     */
    fun loadAllMemberData(force: Boolean = false) {
        // Debounce rapid repeated callback triggers.
        val now = System.currentTimeMillis()
        if (!force && now - lastLoadAllMemberTime < loadAllMemberDebounceMs) {
            return
        }
        lastLoadAllMemberTime = now

        curWatch.value?.let { watchData ->
            mAllData.mWatch = watchData
        }

        // The reset happens before the family lookup. If the lookup fails, the function returns
        // without posting and the list stays empty.
        mGeneralMemberList.clear()
        callMemberNum = 0
        watchFriendNum = 0

        val listFamily = mApp.curUser.familyList ?: return
        val familyData = listFamily.firstOrNull { it.familyId == curWatch.value?.familyId } ?: return

        val meEid = mApp.curUser.eid
        val watchAdminEid = familyData.adminEId
        val isMeAdmin = isMeAdmin()



        // member
        val listMember = ArrayList<UserData>(familyData.memberList ?: emptyList())

        bindWhiteList.value?.forEach {

            // A contact that matches a family member becomes a type 0 row.
            val matchMemberUser = MemberMatcher.matchMember(it, familyData.memberList)

            if (matchMemberUser != null) {
                val generalMember = GeneralMember()
                generalMember.eid = it.userEid
                generalMember.gid = it.userGid
                generalMember.contactId = it.id
                generalMember.cellnum = it.number
                generalMember.subnum = it.subNumber
                generalMember.nickname = it.nickname

                generalMember.ring = it.ring
                generalMember.avatar = it.avatar
                generalMember.attri = it.attri
                generalMember.type = 0
                generalMember.weight = it.weight
                setPhoneNumberNicknameAndHead(generalMember, it)
                // Takes the member's headPath if it has at least 32 characters, otherwise the
                // contact's headKey under the same test, otherwise null.
                val headPath = matchMemberUser.headPath.takeIf { path ->
                    !path.isNullOrEmpty() && path.length >= 32
                } ?: it.headKey.takeIf { path ->
                    !path.isNullOrEmpty() && path.length >= 32
                }
                generalMember.headpath = headPath
                if (generalMember.eid == watchAdminEid) {
                    generalMember.isAdmin = true
                }
                // An admin can edit every row, with dialog type 0 on their own row and 2 on
                // others. A non-admin can edit only their own row.
                if (isMeAdmin) {
                    generalMember.isEdit = true
                    if (generalMember.eid == meEid) {
                        generalMember.clickDialogType = 0
                    } else {
                        generalMember.clickDialogType = 2
                    }
                } else {
                    if (generalMember.eid == meEid) {
                        generalMember.isEdit = true
                    }
                }
                mGeneralMemberList.add(generalMember)
                //已匹配的家庭成员从列表中移除，剩下的为不在通讯录中的家庭成员。
                listMember.remove(matchMemberUser)
            } else {
                val generalMember = GeneralMember()
                generalMember.gid = it.userGid
                generalMember.contactId = it.id

                generalMember.cellnum = it.number
                generalMember.subnum = it.subNumber
                generalMember.ring = it.ring
                generalMember.attri = it.attri
                generalMember.avatar = it.avatar
                generalMember.type = it.contactType
                generalMember.weight = it.weight
                generalMember.nickname = it.nickname
                setPhoneNumberNicknameAndHead(generalMember, it)

                // contactType 3 stays 3, and 2 stays 2 and also keeps the contact's eid and a head
                // key of at least 32 characters. Any other value becomes 1.
                when (it.contactType) {
                    3,
                    -> {
                        generalMember.type = 3
                    }
                    2 -> {
                        generalMember.type = 2
                        generalMember.eid = it.userEid
                        if (!it.headKey.isNullOrEmpty() && it.headKey.length >= 32) {
                            generalMember.headpath = it.headKey
                        }
                    }

                    else -> {
                        generalMember.type = 1
                    }
                }
                // Only an admin gets edit rights here: dialog type 5 for contact types 2 and 3,
                // and 1 otherwise.
                if (isMeAdmin) {
                    generalMember.isEdit = true
                    generalMember.clickDialogType = if (
                        it.contactType == 2
                        || it.contactType == 3
                    ) {
                        5
                    } else {
                        1
                    }
                }
                mGeneralMemberList.add(generalMember)
                when (generalMember.type) {
                    1 -> {
                        callMemberNum++
                    }
                    3,
                    2 -> {
                        watchFriendNum += 1
                    }
                }
            }
        }




        //同一EID重复出现时，将联系人ID较小的家庭成员改为普通联系人
        mGeneralMemberList.forEach { value ->
            if (value.eid == null) {
                return@forEach
            }
            // Pairwise scan: a type 0 row whose contactId is smaller than another row's with the
            // same eid becomes a plain type 1 contact, and its eid is cleared. For example, rows
            // with contactIds 3 and 7 sharing an eid leave row 7 as the member and turn row 3 into
            // a contact.
            mGeneralMemberList.forEach {
                if (it.eid == null) {
                    return@forEach
                }
                if (it.eid == value.eid) {
                    if (value.contactId < it.contactId
                        && value.type == 0
                    ) {
                        value.type = 1
                        value.eid = null
                        if (isMeAdmin) {
                            value.isAdmin = false
                            value.clickDialogType = 1
                        } else {
                            value.isEdit = false
                        }
                        // Skips to the next inner element. Since value.eid is now null, no later
                        // comparison can match it again.
                        return@forEach
                    }
                }
            }
        }



        //剩下不在通讯录中的家庭成员逻辑处理
        listMember.forEach {
            // Members with no contact entry have no phone number. Their nickname is their relation
            // to the current watch, falling back to their own nickname.
            val generalMember = GeneralMember()
            generalMember.eid = it.eid
            generalMember.headpath = it.headPath.takeIf { path ->
                !path.isNullOrEmpty() && path.length >= 32
            }
            generalMember.nickname = it.getRelation(curWatch.value?.eid) ?: it.nickname
            generalMember.type = 0
            if (generalMember.eid == watchAdminEid) {
                generalMember.isAdmin = true
            }
            if (isMeAdmin) {
                generalMember.isEdit = true
                if (generalMember.eid == meEid) {
                    generalMember.clickDialogType = 0
                } else {
                    generalMember.clickDialogType = 2
                }
            } else {
                if (generalMember.eid == meEid) {
                    generalMember.isEdit = true
                }
            }
            mGeneralMemberList.add(generalMember)
        }

        // Runs before sorting, so the flag goes to the first entry of bindWhiteList when that
        // entry has a number. Member-only rows have no number and never get it.
        if (mGeneralMemberList.isNotEmpty()
            && !mGeneralMemberList[0].cellnum.isNullOrEmpty()
        ) {
            mGeneralMemberList[0].isPrimaryContact = true
        }


        //转拼音处理（数据排序）
        val adminItemList = mGeneralMemberList.filter { it.isAdmin }
        // Admin rows stay at the top in their existing order, and all other rows are grouped by
        // initial.
        val otherItemList = mGeneralMemberList.filterNot { it.isAdmin }

        val alphabetGroups = otherItemList.groupBy { getInitial(it) }

        // Groups are emitted in A to Z order and then #. getInitial only returns these keys, so no
        // group is dropped.
        val sortedList = (('A'..'Z').map { it.toString() } + "#").flatMap { key ->
            alphabetGroups[key]
                ?.sortedWith { member1, member2 -> compareWithinGroup(member1, member2) }
                ?: emptyList()
        }

        mGeneralMemberList = ArrayList(adminItemList + sortedList)


        //标题处理
        val adminString = mApp.getString(R.string.module_setmanager_admin)
        var lastInitial: String? = null

        // The first admin row gets the admin header, and the first row of each letter gets that
        // letter. Other rows get null. The initial here is computed the same way as getInitial and
        // must stay in step with it, or headers would not match the groups.
        for (member in mGeneralMemberList) {
            if (member.isAdmin) {
                if (lastInitial != adminString) {
                    member.titleStr = adminString
                    lastInitial = adminString
                } else {
                    member.titleStr = null
                }
                continue
            }

            val currentInitial = if (!member.nickname.isNullOrEmpty()) {
                PinyinHelper2.toPinyin(member.nickname,
                    "",)
                    .uppercase()
            } else {
                "#"
            }.let { initial ->
                if (initial.isNotEmpty() && initial[0] in 'A'..'Z') {
                    initial[0].toString()
                } else {
                    "#"
                }
            }

            if (currentInitial != lastInitial) {
                member.titleStr = currentInitial
                lastInitial = currentInitial
            } else {
                member.titleStr = null
            }
        }

        mAllData.mGeneralMemberList = mGeneralMemberList

        // postValue delivers on the main thread, so it can be called from a network callback.
        allMemberData.postValue(mAllData)


    }



    /**
     * Names starting with a Chinese character sort before all others. Ties are ordered by their
     * pinyin strings, which compare case-sensitively. For example, 张三 sorts before Zack in the Z
     * group.
     */
    private fun compareWithinGroup(member1: GeneralMember, member2: GeneralMember): Int {
        val n1 = member1.nickname ?: ""
        val n2 = member2.nickname ?: ""

        // Check if starts with Chinese
        val first1 = if (n1.isNotEmpty()) n1[0] else '\u0000' // dummy if empty
        val first2 = if (n2.isNotEmpty()) n2[0] else '\u0000'

        val isChinese1 = first1 != '\u0000' && PinyinHelper2.isChinese(first1)
        val isChinese2 = first2 != '\u0000' && PinyinHelper2.isChinese(first2)

        // Chinese first
        if (isChinese1 && !isChinese2) return -1
        if (!isChinese1 && isChinese2) return 1

        val py1 = if (n1.isNotEmpty()) PinyinHelper2.toPinyin(n1, "") else ""
        val py2 = if (n2.isNotEmpty()) PinyinHelper2.toPinyin(n2, "") else ""

        return py1.compareTo(py2)
    }



    /**
     * Returns the uppercased first letter of the nickname's pinyin when it is A to Z. A null or
     * empty nickname, or any other first character, gives "#".
     */
    private fun getInitial(item: GeneralMember): String {
        val nickname = item.nickname ?: return "#"
        if (nickname.isEmpty()) return "#"
        val pinyin = PinyinHelper2.toPinyin(nickname, "")
        val initial = pinyin.uppercase()
        return if (initial.isNotEmpty() && initial[0] in 'A'..'Z') {
            initial[0].toString()
        } else {
            "#"
        }
    }
}
