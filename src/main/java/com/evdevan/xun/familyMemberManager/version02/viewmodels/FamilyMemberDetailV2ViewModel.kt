/*
 * Backs a screen that shows one family member or contact of a watch and runs the actions on it:
 * rename, remove, clear a watch friend, transfer the admin role, change the avatar and check door
 * cards. The screen fills memberInfo and watchEid through initMemberInfo, and most actions read
 * both, so they must be loaded first. Most actions build a JSON payload, wrap it in a MyMsgData
 * with this view model as callback and send it through the app's NetService. doCallBack then
 * dispatches on the reply's CID, updates the cached family data on the current user and posts
 * toast, loading, finish or dialog signals. Two actions also make direct OkHttp calls with
 * AES-encrypted bodies.
 */
package com.evdevan.xun.familyMemberManager.version02.viewmodels

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Base64
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData

import com.blankj.utilcode.util.ActivityUtils
import com.welderex.wear.AlbumPointUtil
import com.welderex.wear.CloudCallback
import com.welderex.wear.LoadingDialog5
import com.welderex.wear.ConfigStore
import com.welderex.wear.CropHelper
import com.welderex.wear.ToastUtil3
import com.welderex.wear.DomainConfig
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.beans.MemberUserData
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.beans.PhoneNumber
import com.evdevan.xun.beans.UserData
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.communityTopics.activitys.ClipPic2Activity
import com.evdevan.xun.familyMemberManager.version02.beans.GeneralMemberInfo
import com.evdevan.xun.networkv2.beans.BaseVPInfo
import com.evdevan.xun.services.NetService
import com.evdevan.xun.utils.AESUtil
import com.evdevan.xun.utils.BitmapLruCacheHelper
import com.evdevan.xun.utils.BitmapUtilities
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.CustomFileUtils
import com.evdevan.xun.utils.FileCacheUtil
import com.evdevan.xun.utils.ImageUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StrUtil
import com.evdevan.xun.utils.TimeUtil
import com.brarovia.ui_component.dialog.XunBottomSingleDialog
import com.brarovia.ui_component.dialog.XunPhoneEditDialog

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

import kotlin.text.Charsets

import net.minidev.json.JSONArray
import net.minidev.json.JSONObject
import net.minidev.json.JSONValue

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Implements CloudCallback, and every MyMsgData built here sets this instance as its callback, so
 * all cloud replies are handled in the one doCallBack dispatcher.
 */
class FamilyMemberDetailV2ViewModel : BaseViewModel(), CloudCallback {

    companion object {
        /**
         * Upper bound for a watch friend's nickname, compared with String.length, so it counts
         * UTF-16 chars, not bytes.
         */
        private const val WATCH_FRIEND_NICKNAME_MAX_LENGTH = 6
    }

    /**
     * Set only by initMemberInfo, but later edits change this object in place (nickname, avatar)
     * without posting again, so observers are not notified of those edits.
     */
    val memberInfo = MutableLiveData<GeneralMemberInfo>()
    /**
     * Despite its name this holds the whole WatchData; its eid is the target device and its
     * familyId the group id used in most payloads.
     */
    val watchEid = MutableLiveData<WatchData>()
    val setPhoneNumber  =  MutableLiveData<String>()
    /**
     * Set to true only when sendEditCallMemberReq actually sends; the 70132, 20032, 20062 and
     * 60512 branches of doCallBack clear it.
     */
    val isLoading = MutableLiveData<Boolean>()
    val finishActivity = MutableLiveData<Boolean>()
    val toastMsg = MutableLiveData<String>()
    /**
     * Tells the screen which admin-transfer dialog to open; posted by checkAndTransferAdmin
     * directly or by doCallBack once the token lookup answers.
     */
    val transferAdminAction = MutableLiveData<TransferAdminAction>()
  /**
   * Codes the hosting screen can use for its contact-pick, permission, camera and album requests;
   * no code in this class reads them.
   */
  val ACTIVITY_RESULT_CODE_PICK_CONTACT_MAIN = 2
    val ACTIVITY_RESULT_CODE_PICK_CONTACT_SUB = 3

     val PERMISSION_RESULT_READCONTACT = 0xEE
    val PERMISSION_RESULT_CAMERA = 0xFF
    val GET_IMAGE_FROM_CAMERA = 12   //拍照
    val REQUEST_CODE_SELECT_AVATAR_FROM_ALBUM = 101  //选择相册
    /**
     * 操作通知信息同步CloudMsg
     */
    private fun getNoticeGroupChangeSMS(type: Int, sN2: Int, eid: String?, addGroupGid2: String?, timeStampLocal: String?): String {
        // Builds the notice text "<sn,currentUserEid,G202" + type + "@gid@timestamp>"; type is
        // appended straight after "G202", so type 2 with sn 123, user E1 and group G9 gives
        // "<123,E1,G2022@G9@ts>".
        return "<$sN2,"+getMApp().curUser.eid + ",G202" + type + "@" + addGroupGid2 +  "@" +timeStampLocal + ">"
    }

    /**
     * Returns null for null or empty input because the confirm callback reports emptiness with its
     * own message. The illegal-character check runs before the length check, so "abcdefg" with
     * valid characters fails only on length (7 > 6).
     */
    private fun getWatchFriendNicknameErrorMessage(activity: AppCompatActivity, input: String?): String? {
        if (input.isNullOrEmpty()) return null
        if (!StrUtil.isNicknameValid(input)) {
            return activity.getString(R.string.general_relation_set_nick_name_illegal)
        }
        if (input.length > WATCH_FRIEND_NICKNAME_MAX_LENGTH) {
            return activity.getString(R.string.general_relation_set_nick_name_overfrow, WATCH_FRIEND_NICKNAME_MAX_LENGTH.toString())
        }
        return null
    }

    /**
     * Starts the token lookup that decides which admin-transfer dialog appears. The outcome
     * arrives in doCallBack's 60512 branch, which reads access_token. Returns with no signal at
     * all if member or watch is not loaded.
     */
    private fun getXiaomiAccessToken() {
        val member = memberInfo.value ?: return
        val watch = watchEid.value ?: return
        val id = member.number
        // With no number, only a toast is posted and no transferAdminAction follows, so no dialog
        // opens for this member.
        if (id.isNullOrEmpty()) {
            toastMsg.postValue(getMApp().getString(R.string.family_member_manager_version2_phone_number_error))
            return
        }

        if (getMApp().netService != null) {
            // Protocol version 0 sends a null type; any other version sends "1".
            val type = if (getMApp().curWatchConfigData.value_xiaomi_netdisk_protocol_ver == 0) null else "1"
            // Picks the first literal when the protocol version is 0 or the brand field equals
            // "bralalor"; every other combination sends the second literal.
            val mcc = if (getMApp().curWatchConfigData.value_xiaomi_netdisk_protocol_ver == 0 || getMApp().curWatchConfigData.value_xiaomi_netdisk_brand == "bralalor") "xiaomi" else "evdevan"
            getMApp().netService.reqXiaomiAccessToken(watch.eid, mcc, type, this)
        } else {
            toastMsg.postValue(getMApp().getString(R.string.general_network_timeout))
        }
    }

    /**
     * Pushes curUser.customData into every member entry, in any family, whose eid is the current
     * user's, copying it by a JSON round trip so each entry gets its own data. Each matching entry
     * is then persisted through ConfigStore, keyed by the focus watch's familyId, watchId and
     * nickname.
     */
    private fun refreshRelationLocalData() {
        for (familyListBean in getMApp().curUser.familyList) {
            for (userDataBean in familyListBean.memberList) {
                if ((userDataBean as UserData).eid == (getMApp().curUser.eid)) {
                    userDataBean.customData.setFromJsonStr(getMApp().curUser.customData.toJsonStr())
                    ConfigStore.getInstance(getMApp()).saveMemberData(userDataBean, getMApp().getCurUser().focusWatch.familyId, getMApp().getCurUser().focusWatch.watchId, getMApp().getCurUser().focusWatch.nickname, userDataBean.customData.toJsonStr(),"WATCH")
                }
            }
        }
    }

    /**
     * 将成员从群组中移除，并发送通知
     */
    private fun reqRemoveEndpointFormGroupWithNotice(eid: String?, gid: String?, nickname: String?): Int {
        // Asks the cloud to drop a member from the group. The request payload keeps GID and EID
        // because doCallBack's 20062 branch reads them back from reqMsg to remove the member from
        // the local family list.
        val myMsgData = MyMsgData()
        myMsgData.callback = this
        val jSONObject = JSONObject()
        jSONObject["GID"] = gid
        jSONObject["EID"] = eid
        jSONObject["Type"] = "2"
        jSONObject["timestamp"] = TimeUtil.getTimeStampLocal()
        jSONObject["NickName"] = nickname
        jSONObject["sub_action"] = 202
        // One serial number is shared by the embedded notice text and the outgoing message, so the
        // two can be matched.
        val msgSN = TimeUtil.generateMsgSN()
        jSONObject["SMS"] = getNoticeGroupChangeSMS(2, msgSN, eid, gid, TimeUtil.getTimeStampLocal())
        myMsgData.setReqMsg(
            CloudBridgeUtil.obtainCloudMsgContent(
                20061, msgSN,
                getMApp().token, jSONObject
            )
        )
        // When netService is null nothing is sent, yet the serial number is still returned;
        // callers do not use the return value.
        if (getMApp().netService != null) {
            getMApp().netService.sendMessage2(myMsgData)
        }
        return msgSN
    }

    /**
     * 删除手表联系人
     */
    private  fun sendDelContactReq(watcheid: String?, watchGid: String?, contactId: String?): Int {
        // Sends a contact change with optype 2. doCallBack's 70132 branch reads optype from the
        // request payload, so 2 routes the reply to the local whitelist deletion.
        val myMsgData = MyMsgData()
        myMsgData.callback = this
        val jSONObject = JSONObject()
        jSONObject["GID"] = watchGid
        jSONObject["EID"] = watcheid
        jSONObject["id"] = contactId
        jSONObject["optype"] = 2
        jSONObject["sub_action"] = 205
        val msgSN = TimeUtil.generateMsgSN()
        myMsgData.setReqMsg(
            CloudBridgeUtil.obtainCloudMsgContent(
                70131, msgSN,
                getMApp().token, jSONObject
            )
        )
        if (getMApp().netService != null) {
            getMApp().netService.sendMessage2(myMsgData)
        }
        return msgSN
    }

    /**
     * Sends the full customData of the current user as "Custom", then refreshes local copies at
     * once, not after the reply. The local store is therefore updated even when netService is null
     * and nothing goes out.
     */
    private fun sendRelationSetMsg() {

        val myMsgData = MyMsgData()
        myMsgData.callback = this
        val jSONObject = JSONObject()
        jSONObject["Custom"] = getMApp().curUser.customData.toJsonStr()
        myMsgData.setReqMsg(getMApp().obtainCloudMsgContent(10051, jSONObject))
        if (getMApp().netService != null) {
            getMApp().netService.sendMessage2(myMsgData)
        }
        refreshRelationLocalData()
    }

    /**
     * Sends an E2G message to the group gid with sub_action 211 about the given eid. doCallBack
     * calls this after its 10052 branch sees success.
     */
    private fun sendUserSetChangeE2G(eid: String?, gid: String?) {
        val myMsgData = MyMsgData()
        myMsgData.callback = this
        val jSONObject = JSONObject()
        jSONObject["sub_action"] = 211
        jSONObject["EID"] = eid
        myMsgData.setReqMsg(
            CloudBridgeUtil.CloudE2gMsgContent(
                30031, TimeUtil.generateMsgSN(),
                getMApp().token, null, gid, jSONObject
            )
        )
        if (getMApp().netService != null) {
            getMApp().netService.sendMessage2(myMsgData)
        }
    }

    /**
     * 移除与手表在同一群组的好友
     */
    fun OpenClearWatchFriend(activity: AppCompatActivity) {
        // The dialog's up button confirms and the down button cancels. Confirm takes one of two
        // paths by contactsType: 2 sends a cloud message, 3 posts over HTTP. Any other type sends
        // nothing, but the dialog still closes.
        val confirmMessage = activity.getString(R.string.family_member_manager_version2_clear_watch_friend_confirm, memberInfo.value?.nickname)

        val confirmDialog = XunBottomSingleDialog(
            activity,
            "",
            null,
            confirmMessage,
            null,
            false,
            16.0f,
            activity.getString(R.string.family_member_manager_version2_clear_watch_friend),
            activity.getString(R.string.family_member_manager_version2_cancel)
        ).apply {
            setSubtitleVisible(false)
            setItemHintVisible(false)
            setIconVisible(false)
            setUpCallback {
                if (getMApp().netService != null && getMApp().netService.checkNetworkConnected()) {
                    if (memberInfo.value != null && memberInfo.value!!.contactsType == 2) {
                        // Finishes the screen right after sending, without waiting for a reply;
                        // nothing in doCallBack handles this request's outcome.
                        val myMsgData = MyMsgData()
                        myMsgData.callback = this@FamilyMemberDetailV2ViewModel
                        val jSONObject = JSONObject()
                        jSONObject["EID"] = watchEid.value?.eid
                        jSONObject["FriendEid"] = memberInfo.value?.userEid
                        myMsgData.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(10291, TimeUtil.generateMsgSN(), getMApp().token, jSONObject))
                        if (getMApp().netService != null) {
                            getMApp().netService.sendMessage2(myMsgData)
                        }
                        finishActivity.postValue(true)
                    } else {
                        if (memberInfo.value?.contactsType == 3) {
                            val jsonObject = JSONObject()
                            jsonObject["EID"] = watchEid.value?.eid
                            jsonObject["number"] = memberInfo.value?.number
                            // Body is the Base64 (no line wraps) of the AES-CBC encrypted JSON,
                            // using netService.aesKey as both key and IV, with the token appended
                            // in plain text after the Base64 part.
                            val encode = Base64.encodeToString(
                                AESUtil.encryptAESCBC(jsonObject.toJSONString(), getMApp().netService.aesKey, getMApp().netService.aesKey),
                                Base64.NO_WRAP
                            ) + getMApp().token
                            val url = DomainConfig.getInstance().xunKidsFriendServerV2 + "/crossBrandCollision/delFriend"
                            val body = RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), encode)
                            val request = Request.Builder().url(url).post(body).build()
                            // OkHttp runs these callbacks on its own worker thread, which is why
                            // results go out through postValue instead of setValue.
                            OkHttpClient().newCall(request).enqueue(object : Callback {
                                override fun onFailure(call: Call, e: IOException) {
                                    LogUtil.e("del friend  onFailur error=" + e.message)
                                }

                                override fun onResponse(call: Call, response: Response) {
                                    if (response.body != null) {
                                        try {
                                            // The reply is decoded the same way the request was
                                            // encoded; flag 2 is Base64.NO_WRAP, and the same
                                            // aesKey serves as key and IV.
                                            val str = AESUtil.decryptAESCBC(
                                                Base64.decode(response.body!!.string(), 2), getMApp().netService.getAesKey(), getMApp().netService.getAesKey()
                                            )
                                            val jSONObject = org.json.JSONObject(String(str!!))
                                            LogUtil.i("FamilyMemberDetailV2ViewModel", "onResponse: ${String(str!!)}")
                                            // Only code 1 counts as success and triggers the
                                            // contact-change event and finish; any other code is
                                            // dropped without a message, and a network failure is
                                            // only logged.
                                            if (jSONObject.getInt("code") == 1) {

                                                val connectEvent = ConnectEvent(
                                                    "com.evdevan.xun.action.contact.change"
                                                )
                                                LiveEventBus.get<ConnectEvent>("connect").postOrderly(connectEvent)
                                                finishActivity.postValue(true)
                                            }
                                        } catch (e: java.lang.Exception) {
                                            LogUtil.e("del friend  onResponse error=" + e.message)
                                            toastMsg.postValue(getMApp().getString(R.string.general_internal_error))
                                        }
                                    }
                                }
                            });
                        }

                    }
                } else {
                    ToastUtil3.showToastWithDuration(activity, activity.getString(R.string.general_network_timeout), 0)
                }
                // Dismisses on both branches; the HTTP path keeps running after the dialog is
                // gone.
                dismiss()
            }
            setDownCallback {
                dismiss()
            }
        }

        confirmDialog.show()
    }
    fun OpenEditWatchFriendNickname(activity: AppCompatActivity) {
        // A friend without a number cannot be renamed, so the dialog is never shown.
        if (memberInfo?.value?.number == null || memberInfo?.value?.number == ""){
            ToastUtil3.showToast(activity, activity.getString(R.string.general_manage_contacts_empty_sub_num));
            return
        }

        val dialog = XunPhoneEditDialog(
            activity,
            activity.getText(R.string.family_member_manager_version2_set_nick_name).toString(),
            activity.getString(R.string.family_member_manager_version2_set_watch_friend_nick_name_hint),
            null,
            true,
            16.0f,
            activity.getString(R.string.family_member_manager_version2_save),
            activity.getString(R.string.family_member_manager_version2_cancel),
            inputType = 1
        )
        // Live validation in the dialog; it passes empty input, which the confirm callback rejects
        // separately.
        dialog.setInputValidator { input ->
            getWatchFriendNicknameErrorMessage(activity, input)
        }
        dialog.setConfirmCallback { newNickName ->
            if (getMApp().netService != null && getMApp().netService.checkNetworkConnected()) {
                if (newNickName.isEmpty()) {
                    dialog.setErrorMessage(activity.getString(R.string.general_relation_set_nick_name_empty_hint))
                    return@setConfirmCallback
                }

                val errorMessage = getWatchFriendNicknameErrorMessage(activity, newNickName)
                if (errorMessage != null) {
                    dialog.setErrorMessage(errorMessage)
                    return@setConfirmCallback
                }

                // The new name is written into the member object before sending because
                // sendEditCallMemberReq serializes the current memberInfo; an unchanged name sends
                // nothing and just closes the dialog.
                if (newNickName != memberInfo.value?.nickname) {
                    memberInfo.value?.nickname = newNickName
                    sendEditCallMemberReq()
                }
                dialog.dismiss()
            } else {
                ToastUtil3.showToast(activity, activity.getString(R.string.general_network_timeout))
                dialog.dismiss()
            }
        }
        dialog.setEditText(memberInfo.value?.nickname ?: "")
        dialog.setCancelCallback {
        }

        dialog.show()
    }

    /**
     * Removing a group member sends two independent messages in a row: it deletes the watch
     * contact entry first, if the member has a contact id, then removes the member from the group.
     * Neither waits for the other's reply.
     */
    fun OpenRemoveGroupMember(activity: AppCompatActivity) {
        val confirmMessage = activity.getString(R.string.family_member_manager_version2_remove_family_member_confirm, memberInfo.value?.nickname)

        val confirmDialog = XunBottomSingleDialog(
            activity,
            "",
            null,
            confirmMessage,
            null,
            false,
            16.0f,
            activity.getString(R.string.family_member_manager_version2_remove_from_group),
            activity.getString(R.string.family_member_manager_version2_cancel)
        ).apply {
            setSubtitleVisible(false)
            setItemHintVisible(false)
            setIconVisible(false)
            setUpCallback {
                if (getMApp().netService != null && getMApp().netService.checkNetworkConnected()) {

                    if (memberInfo.value?.id != null) {
                        sendDelContactReq(watchEid.value?.eid, watchEid.value?.familyId, memberInfo.value?.id)
                    }
                    reqRemoveEndpointFormGroupWithNotice(
                        memberInfo.value?.userEid,
                        watchEid.value?.familyId,
                        memberInfo.value?.nickname
                    )
                } else {
                    ToastUtil3.showToastWithDuration(activity, activity.getString(R.string.general_network_timeout), 0)
                }
                dismiss()
            }
            setDownCallback {
                dismiss()
            }
        }

        confirmDialog.show()
    }



    /**
     * Phone-only members are removed only from the watch contact list; no group removal is sent.
     */
    fun OpenRemovePhoneMember(activity: AppCompatActivity) {
        val confirmMessage = activity.getString(R.string.family_member_manager_version2_remove_phone_member_confirm, memberInfo.value?.nickname)

        val confirmDialog = XunBottomSingleDialog(
            activity,
            "",
            null,
            confirmMessage,
            null,
            false,
            16.0f,
            activity.getString(R.string.family_member_manager_version2_remove_from_group),
            activity.getString(R.string.family_member_manager_version2_cancel)
        ).apply {
            setSubtitleVisible(false)
            setItemHintVisible(false)
            setIconVisible(false)
            setUpCallback {
                if (getMApp().netService != null && getMApp().netService.checkNetworkConnected()) {

                    sendDelContactReq(watchEid.value?.eid, watchEid.value?.familyId, memberInfo.value?.id)

                } else {
                    ToastUtil3.showToastWithDuration(activity, activity.getString(R.string.general_network_timeout), 0)
                }
                dismiss()
            }
            setDownCallback {
                dismiss()
            }
        }

        confirmDialog.show()
    }


    /**
     * Entry point for transferring the admin role. With the netdisk switch on, the token lookup
     * decides between the unbind dialog and the set-admin dialog. Otherwise the set-admin dialog
     * is requested directly. The transfer itself is reqSetGroupAdminWithNotice, called later by
     * the screen.
     */
    fun checkAndTransferAdmin() {
        if (memberInfo.value == null) return
        if (watchEid.value == null) return

        if (getMApp().curWatchConfigData.switch_xiaomi_netdisk) {
            getXiaomiAccessToken()
        } else {
            transferAdminAction.postValue(TransferAdminAction.SHOW_SET_ADMIN_DIALOG)
        }
    }

    /**
     * 删除本地存储的白名单数据
     */
    fun delLocalWhitelist() {
        // The cache key is the watch eid followed by "device_contact", so eid "E1" reads
        // "E1device_contact"; with no watch loaded the key becomes "nulldevice_contact".
        val contactListJsonStr: String? = getMApp().getStringValue(watchEid.value?.eid  + "device_contact", null)
        val contactList = CloudBridgeUtil.parseContactListFromJsonStr(contactListJsonStr)
        if (contactList.size > 0) {
            var target: PhoneNumber? = null
            // Only the first entry whose id equals the member's id is taken.
            for (phoneNumber in contactList) {
                if (phoneNumber.id == memberInfo.value?.id) {
                    target = phoneNumber
                    break
                }
            }
            // When nothing matched, target is null and the list is written back without that
            // change.
            contactList.remove(target)
            getMApp().setValue(watchEid.value?.eid + "device_contact", CloudBridgeUtil.genContactListJsonStr(contactList))
        }
    }

    /**
     * Which confirmation the screen must show before the admin role can move.
     */
    enum class TransferAdminAction {
        SHOW_UNBIND_XIAOMI_DIALOG,
        SHOW_SET_ADMIN_DIALOG,
    }

    /**
     * Needs a top activity only to resolve strings, so with none the reply is dropped entirely. A
     * reply whose CID is missing or not an Int is ignored too. Every LiveData update here uses
     * postValue.
     */
    override fun doCallBack(reqMsg: JSONObject?, respMsg: JSONObject?) {
        val cid = respMsg?.get("CID")
        val activity = ActivityUtils.getTopActivity() ?: return
        if (cid !is Int) return
        when(cid) {
            10052 -> {
                val rc = CloudBridgeUtil.getCloudMsgRC(respMsg)
                // Both -103 and 1 are accepted here as success.
                if (rc == -103 || rc == 1) {
                    // The group notice goes out only when a nickname is present and the watch is
                    // loaded.
                    if (memberInfo?.value?.nickname?.isNotEmpty() == true && watchEid?.value != null) {
                        sendUserSetChangeE2G(getMApp().curUser.eid,watchEid.value?.familyId)
                    }
                }
            }

            70132 -> {
                // Loading is cleared before the result code is checked, so the spinner stops on
                // success and failure alike.
                isLoading.postValue(false)

                val rc = CloudBridgeUtil.getCloudMsgRC(respMsg)
                if (rc == 1) {
                    val cloudMsgPL = CloudBridgeUtil.getCloudMsgPL(reqMsg)
                    // optype comes from the request that was sent, not from the reply: 2 is the
                    // delete made by sendDelContactReq, 1 the edit made by sendEditCallMemberReq.
                    when(cloudMsgPL?.get("optype") as Int) {
                        2 -> {
                            this.delLocalWhitelist()
                            // After a delete the screen closes unless the member is contactsType
                            // 0; it also closes when no member is loaded.
                            if (memberInfo.value == null || memberInfo.value?.contactsType != 0) {
                                toastMsg.postValue(activity.getString(
                                    R.string.speedup_addorder_group_notice_success
                                ));
                                finishActivity.postValue(true)
                            }
                        }
                        1 -> {
                            // After an edit the contact list is asked to refresh. If the request
                            // named a user_eid, the cached member of this watch's family also gets
                            // the new number and name.
                            LiveEventBus.get<ConnectEvent>("connect").postOrderly(ConnectEvent("com.evdevan.xun.action.add.callmember"))
                            if (cloudMsgPL.containsKey("user_eid")) {
                                val user_eid = cloudMsgPL["user_eid"] as String
                                val user_number = cloudMsgPL["number"] as? String
                                val userName = cloudMsgPL["name"] as? String
                                var memberLists: ArrayList<MemberUserData>? = null
                                for (familyData in getMApp().curUser.familyList) {
                                    // A family is matched by its first watch only.
                                    if (familyData.watchlist[0].eid == watchEid.value?.eid) {
                                        memberLists = familyData.memberList
                                        break
                                    }
                                }
                                if (memberLists != null) {
                                    for (memberUserData in memberLists) {
                                        if (memberUserData.eid == user_eid) {
                                            // Empty values never overwrite the cache; the method
                                            // returns after the first matching member.
                                            if (!user_number.isNullOrEmpty())
                                                memberUserData.cellNum = user_number

                                            if (userName != null && userName.isNotEmpty()) {
                                                memberUserData.nickname = userName
                                            }
                                            return
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (rc == -200) {
                    toastMsg.postValue(activity.getString(R.string.general_manage_contacts_over_range_error));
                } else if (rc == -201) {
                    toastMsg.postValue(activity.getString(R.string.general_network_timeout));
                } else {
                    toastMsg.postValue(activity.getString(R.string.general_internal_error));
                }
            }

            20032 -> {
                isLoading.postValue(false)

                val rc = CloudBridgeUtil.getCloudMsgRC(respMsg)
                if (rc == 1) {
                    val cloudMsgPL = CloudBridgeUtil.getCloudMsgPL(reqMsg)
                    // The new admin eid is taken from the request payload and written into the
                    // cached family whose id matches this watch's familyId.
                    val adminId = cloudMsgPL?.get("AdminEid")
                    if (adminId != null && getMApp().curUser.familyList != null && getMApp().curUser.familyList.size > 0) {
                        for (familyData in getMApp().curUser.familyList) {
                            if (familyData.familyId == watchEid.value?.familyId) {
                                familyData.adminEId = adminId as String
                                break
                            }
                        }
                    }
                    // Uses plain post here, while the other events in this class use postOrderly.
                    LiveEventBus.get("connect", ConnectEvent::class.java).post(ConnectEvent("com.evdevan.xun.action.refresh.allgroups"))
                    finishActivity.postValue(true)
                } else {
                    toastMsg.postValue(activity.getString(R.string.general_internal_error));
                }
            }

            20062 -> {
                isLoading.postValue(false)

                val rc = CloudBridgeUtil.getCloudMsgRC(respMsg)
                // -1 and 1 are both treated as success.
                if (rc == -1 || rc == 1) {
                    toastMsg.postValue(activity.getString(R.string.speedup_addorder_group_notice_success));
                    val cloudMsgPL = CloudBridgeUtil.getCloudMsgPL(reqMsg)
                    val gid = cloudMsgPL["GID"] as String?
                    val eid = cloudMsgPL["EID"] as String?
                    val familyData = getMApp().curUser.queryFamilyByGid(gid)
                    // The loop breaks right after remove, so the list is never iterated after it
                    // has changed, which would otherwise throw ConcurrentModificationException.
                    for (memberInfo in familyData.memberList) {
                        if (memberInfo.eid == eid) {
                            familyData.memberList.remove(memberInfo)
                            break
                        }
                    }
                    // The local removal is followed by a full cloud info refresh, so the cached
                    // data is rebuilt from the server.
                    if (getMApp().netService != null) {
                        getMApp().netService.requestCloudInfo()
                    }
                    finishActivity.postValue(true)
                } else {
                    toastMsg.postValue(activity.getString(R.string.general_internal_error));
                }
            }

            60512 -> {
                isLoading.postValue(false)

                val rc = CloudBridgeUtil.getCloudMsgRC(respMsg)
                if (rc == 1) {
                    // Here the token is read from the reply's PL, not the request. No token means
                    // no unbind step is needed, so the set-admin dialog is shown.
                    val cloudMsgPL = respMsg!!["PL"] as? JSONObject
                    val access_token = cloudMsgPL?.get("access_token") as? String
                    if (access_token.isNullOrEmpty()) {
                        transferAdminAction.postValue(TransferAdminAction.SHOW_SET_ADMIN_DIALOG)
                    } else {
                        transferAdminAction.postValue(TransferAdminAction.SHOW_UNBIND_XIAOMI_DIALOG)
                    }
                } else {
                    // On failure the set-admin dialog is still requested, together with a timeout
                    // toast.
                    transferAdminAction.postValue(TransferAdminAction.SHOW_SET_ADMIN_DIALOG)
                    toastMsg.postValue(activity.getString(R.string.general_network_timeout));
                }
            }

              // Reports whether the watch has issued door cards: door_cards in the reply's PL is
              // Base64 (no wrap) of UTF-8 JSON, and the result is true only when its card_list
              // array is non-empty. A missing PL, an empty string or a failure code all yield
              // false.
              40152 -> {
                val rc = CloudBridgeUtil.getCloudMsgRC(respMsg)
                if (rc == 1) {
                    val resultPL = respMsg?.get("PL") as JSONObject?
                    if (resultPL == null || resultPL.isEmpty()) {
                        doorCardExistResult.postValue(false)
                        return
                    }
                    val cards = resultPL?.get("door_cards") as String?
                    if (cards == null || cards.isEmpty()) {
                        doorCardExistResult.postValue(false)
                        return
                    }
                    val apx = Base64.decode(cards, Base64.NO_WRAP)
                    val content = String(apx, Charsets.UTF_8)
                    LogUtil.i("FamilyMemberDetailV2ViewModel", "getIssuedDoorCards: " + content)
                    val json = JSONValue.parse(content) as JSONObject?
                    val  jArr = json?.get("card_list") as JSONArray?
                    doorCardExistResult.postValue(jArr != null && jArr.size > 0)
                } else {
                    LogUtil.e("FamilyMemberDetailV2ViewModel", "getIssuedDoorCards failed, rc: $rc")
                    doorCardExistResult.postValue(false)
                }

            }

            else -> {

            }
        }
    }

    /**
     * Both helpers pass the raw number, which may be null, straight to StrUtil.makePhoneMarkCode.
     */
    fun getMainPhoneMarkCode(): String {
        return StrUtil.makePhoneMarkCode(memberInfo.value?.number)
    }
    fun getSubPhoneMarkCode(): String {
        return StrUtil.makePhoneMarkCode(memberInfo.value?.subNumber)
    }
    /**
     * Maps relation codes 0 to 23 to display strings, for example 11 to the husband string; any
     * other code gives an empty string.
     */
    fun getNicknameByAttri(attri: Int): String {
        when(attri) {
            0 -> return getMApp().getString(R.string.member_type_son)
            1 -> return getMApp().getString(R.string.member_type_daughter)
            2 -> return getMApp().getString(R.string.member_type_watch_son)
            3 -> return getMApp().getString(R.string.member_type_grandfather)
            4 -> return  getMApp().getString(R.string.member_type_grandmother)
            5 -> return  getMApp().getString(R.string.member_type_aunt)
            6 -> return  getMApp().getString(R.string.member_type_uncle)
            7 -> return  getMApp().getString(R.string.member_type_brother)
            8 -> return  getMApp().getString(R.string.member_type_sister)
            9 -> return  getMApp().getString(R.string.member_type_grandson)
            10 -> return  getMApp().getString(R.string.member_type_granddaughter)
            11 -> return  getMApp().getString(R.string.member_type_husband)
            12 -> return  getMApp().getString(R.string.member_type_wife)
            13 -> return  getMApp().getString(R.string.member_type_nephew)
            14 -> return  getMApp().getString(R.string.member_type_niece)
            15 -> return  getMApp().getString(R.string.member_type_father)
            16 -> return  getMApp().getString(R.string.member_type_mother)
            17 -> return  getMApp().getString(R.string.member_type_paternal_grandpa)
            18 -> return  getMApp().getString(R.string.member_type_maternal_grandpa)
            19 -> return  getMApp().getString(R.string.member_type_paternal_grandma)
            20 -> return  getMApp().getString(R.string.typechoose_maternal_grandma)
            21 -> return  getMApp().getString(R.string.member_type_girlfriend)
            22 -> return  getMApp().getString(R.string.member_type_boyfriend)
            23 -> return  getMApp().getString(R.string.member_type_boyfriend_uncle)
        }
        return ""
    }

    /**
     * Reads the watch eid from "watch_id" and the member from the "family_member_info" parcelable,
     * using the typed getParcelableExtra overload on API 33 and later. Both values are posted, so
     * on the main thread they become readable only after the current message finishes.
     */
    fun initMemberInfo(intent: Intent) {
        val watchEid = intent.getStringExtra("watch_id")
        this.watchEid.postValue(getMApp().curUser.queryWatchDataByEid(watchEid))
        val memberInfo: GeneralMemberInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 及以上使用新方法
            intent.getParcelableExtra("family_member_info", GeneralMemberInfo::class.java)
        } else {
            // 低于 Android 13 使用旧方法
            @Suppress("DEPRECATION") // 忽略弃用警告
            intent.getParcelableExtra<GeneralMemberInfo>("family_member_info")
        }

        this.memberInfo.postValue(memberInfo)
    }

    /**
     * True when the viewed member is the current user, or when the current user is admin of this
     * watch and the member is contactsType 1.
     */
    fun isCurUserCanEdit(): Boolean {
        var canEdit: Boolean = getMApp().curUser.eid == memberInfo.value?.userEid
        if (getMApp().curUser.isMeAdminByWatch(watchEid.value)) {
            if(memberInfo.value?.contactsType == 1) canEdit = true
        }
        return canEdit
    }
    /**
     * Self, or an admin viewing any member not of contactsType 0. An admin looking at another
     * user's type-0 entry therefore gets false.
     */
    fun isRelationCanEdit(): Boolean {
        var canEdit = getMApp().curUser.eid == memberInfo.value?.userEid
        if (getMApp().curUser.isMeAdminByWatch(watchEid.value)) {
            if (memberInfo.value == null || memberInfo.value?.contactsType != 0)
                canEdit = true
        }
        return canEdit
    }
    fun checkOpenSetGroupAdminDialog(activity: Activity) {

    }

    /**
     * Sends the admin transfer with Type "4" to the watch's group; doCallBack's 20032 branch
     * applies AdminEid to the cached family on success. Returns silently if member or watch is not
     * loaded.
     */
    fun reqSetGroupAdminWithNotice() {
        val memberInfoData = memberInfo.value ?: return
        val watchData = watchEid.value ?: return

        val myMsgData = MyMsgData()
        myMsgData.callback = this
        val jsonObject = JSONObject()
        jsonObject.put("GID", watchData.familyId)
        jsonObject.put("AdminEid", memberInfoData.userEid)
        jsonObject.put("EID", watchData.eid)
        jsonObject.put("Type", "4")
        val timestampLocal = TimeUtil.getTimeStampLocal()
        jsonObject.put("timestamp", timestampLocal)
        jsonObject.put("NickName", memberInfoData.nickname)
        jsonObject.put("sub_action", 202)

        myMsgData.reqMsg = CloudBridgeUtil.obtainCloudMsgContent(
            20031,
            TimeUtil.generateMsgSN(),
            getMApp().token,
            jsonObject
        )

        if (getMApp().netService != null) {
            getMApp().netService.sendMessage2(myMsgData)
            // With isSwitch_hecaiyun_cmcc set, a statusDel request for the watch (source_type 2)
            // is also posted to the cloud album domain; both outcomes are only logged and never
            // reach the screen.
            if (getMApp().curWatchConfigData.isSwitch_hecaiyun_cmcc) {
                val jSONObject: JSONObject = JSONObject()
                jSONObject.put(
                    "EID",
                    watchData.eid
                )
                jSONObject.put("source_type", 2)
                val jsonStr: String = jSONObject.toJSONString()
                val baseVPInfo: BaseVPInfo = BaseVPInfo(
                    getMApp(),
                    jsonStr,
                    getMApp().netService.getAesKey(),
                    getMApp().token
                )
                AlbumPointUtil.postRequest(
                    baseVPInfo,
                    DomainConfig.getInstance().xunDomainCloudAlbum + "/statusDel",
                    object : Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            LogUtil.e("CMCC_STATUS_DEL Set:onFailure")
                        }

                        @Throws(IOException::class)
                        override fun onResponse(call: Call, response: Response) {
                            val resp: String? = response.body?.string()
                            LogUtil.e(
                                "CMCC_STATUS_DEL Set:" + AlbumPointUtil.decrypt(
                                    resp,
                                    getMApp().netService.getAesKey()
                                )
                            )
                        }
                    })
            }
        } else {
            // No NetService means neither request is sent and only a timeout toast appears.
            toastMsg.postValue(getMApp().getString(R.string.general_network_timeout));
        }
    }

    /**
     * Serializes the whole current memberInfo as an edit (optype 1). Optional fields are added
     * only when non-null, while id, number, name, attri, contact_weight and contactsType are
     * always put. Callers change memberInfo in place first, so this must run after the change.
     */
    fun sendEditCallMemberReq(): Int {
        val member = memberInfo.value
        val myMsgData = MyMsgData()
        myMsgData.callback = this
        val jSONObject = JSONObject()
        jSONObject["GID"] = watchEid.value?.familyId
        jSONObject["EID"] = watchEid.value?.eid

        jSONObject["id"] = member?.id
        if (null != member?.userEid)
            jSONObject["user_eid"] = member?.userEid
        if (null != member?.userGid)
            jSONObject["user_gid"] = member?.userGid
        jSONObject["number"] = member?.number
        if (null != member?.subNumber)
            jSONObject["sub_number"] = member?.subNumber
        jSONObject["name"] = member?.nickname
        jSONObject["attri"] = member?.attri
        if (null != member?.ring)
            jSONObject["ring"] = member?.ring
        if (null != member?.avatar)
            jSONObject["avatar"] = member?.avatar
        if (null != member?.headKey)
            jSONObject["headKey"] = member?.headKey
        jSONObject["contact_weight"] = member?.contactWeight
        jSONObject["contactsType"] = member?.contactsType
        jSONObject["optype"] = 1
        jSONObject["sub_action"] = 205
        val msgSN = TimeUtil.generateMsgSN()
        myMsgData.setReqMsg(
            CloudBridgeUtil.obtainCloudMsgContent(
                70131,
                msgSN,
                getMApp().token,
                jSONObject
            )
        )
        // The loading flag is raised only when the message is handed to NetService; doCallBack
        // clears it in the 70132 branch.
        if (getMApp().netService != null) {
            isLoading.postValue(true)
            getMApp().netService.sendMessage2(myMsgData)
        } else {
            isLoading.postValue(false)
        }
        return msgSN
    }

    /**
     * Applies only when the viewed member is the current user: the relation for this watch is set
     * to the member's nickname and reloaded from the watch list, then the whole customData is sent
     * and stored locally.
     */
    fun sendEditNickChange() {
        if (getMApp().curUser != null && memberInfo.value?.userEid != null &&  memberInfo.value?.userEid != null && memberInfo.value?.userEid == getMApp().curUser.eid) {
            getMApp().curUser.setRelation(watchEid.value?.eid, memberInfo.value?.nickname)
            getMApp().curUser.customData.reloadRelation(getMApp().curUser.watchList)
            sendRelationSetMsg()
        }
    }
    val clearDoorCardAction = MutableLiveData<String>()

    val doorCardExistResult =  MutableLiveData<Boolean>()

    /**
     * Asks the cloud for the door-card record stored under "NFC/<imei>/doorcard" of the focus
     * watch, for example "NFC/123/doorcard", with a 60 second timeout. doCallBack's 40152 branch
     * turns the answer into doorCardExistResult.
     */
    fun getDoorCardList() {
        val myMsgData = MyMsgData()
        myMsgData.timeout = (60 * 1000).toLong()
        val jSONObject = JSONObject()
        val sb: StringBuilder = StringBuilder()
        sb.append("NFC")
        sb.append("/")
        sb.append(getMApp().curUser.focusWatch.imei)
        sb.append("/doorcard")
        jSONObject.put("Key", sb.toString())
        myMsgData.callback = this
        myMsgData.setReqMsg(
            getMApp().obtainCloudMsgContent(
                40151,
                jSONObject
            )
        )
        val netService: NetService? = getMApp().netService
        if (netService != null) {
            netService.sendMessage2(myMsgData)
        }
    }

    /**
     * Second half of the avatar flow, called with the intent returned by the crop started in
     * startPhotoZoom and the same temp file. It loads the cropped image and shrinks it to at most
     * 320 by 320 when larger. It writes it as JPEG at quality 70, retrying at 50 and then 10 while
     * the file exceeds 45 KiB (46080 bytes). Any failure while doing so shows an upload-error
     * toast and stops.
     */
    fun setPicToView(picdata: Intent, mSaveTemp: File?, context: Activity, mIvAvatar: ImageView,loadingdlg: LoadingDialog5?) {
        var tempPhoto: Bitmap? = null
        try {
            tempPhoto = MediaStore.Images.Media.getBitmap(context.contentResolver,
                CropHelper.getOutput(picdata))
            if (tempPhoto.width > 320 || tempPhoto.height > 320) {
                // The thumbnail is read from mSaveTemp's path, which is the crop destination given
                // to startPhotoZoom, so this relies on both calls using the same file.
                tempPhoto = BitmapUtilities.getBitmapThumbnail(mSaveTemp?.path, 320, 320)
            }
            var stream = FileOutputStream(mSaveTemp)
            tempPhoto!!.compress(Bitmap.CompressFormat.JPEG, 70, stream)
            stream.close()
            if (mSaveTemp!!.length() > 45 * 1024) {
                stream = FileOutputStream(mSaveTemp)
                tempPhoto.compress(Bitmap.CompressFormat.JPEG, 50, stream)
                stream.close()
            }
            if (mSaveTemp.length() > 45 * 1024) {
                stream = FileOutputStream(mSaveTemp)
                tempPhoto.compress(Bitmap.CompressFormat.JPEG, 10, stream)
                stream.close()
            }
        } catch (e: Exception) {
            ToastUtil3.showToastWithDuration(context, context.getString(R.string.communication_upload_file_10002), 0)
            LogUtil.e(e.message)
            return
        }
        // With no connection the new picture is never shown or uploaded; with one it is shown in
        // the masked view before the upload starts.
        val bd = BitmapDrawable(getMApp().resources, tempPhoto)
        if (getMApp().netService != null && getMApp().netService.checkNetworkConnected()) {
            ImageUtil.setMaskImage(mIvAvatar, R.drawable.shape_rect_oval_mask, bd)
            try {
                if (null != loadingdlg) {
                    loadingdlg.setMessage(context.getString(R.string.your_sub_account_info_upload_img_hint))
                    loadingdlg.show()
                }
                val imgBytes = StrUtil.getBytesFromFile(mSaveTemp)
                CustomFileUtils.getInstance(getMApp()).uploadData(imgBytes, watchEid.value?.eid, memberInfo.value?.number, object : CustomFileUtils.UploadListener {
                    override fun uploadSuccess(fileurl: String?) {
                        memberInfo.value?.avatar = fileurl
                        if (null != fileurl) {
                            FileCacheUtil(context).addBitmapToFile(
                                fileurl.replace("[^\\w]".toRegex(), ""),
                                tempPhoto
                            )
                            BitmapLruCacheHelper.getInstance()
                                .addBitmapToMemCache(
                                    fileurl.replace("[^\\w]".toRegex(), ""),
                                    tempPhoto
                                )
                        }
                        if (null != loadingdlg && loadingdlg.isShowing) {
                            loadingdlg.dismiss()
                        }
                        sendEditCallMemberReq()
                    }

                    // On failure the view falls back to the head drawable chosen by the member's
                    // attri and user eid, with the default family head as the last resort;
                    // memberInfo is left untouched.
                    override fun uploadFail(error: String?) {
                        ToastUtil3.showToast(context, context.getString(R.string.general_internal_error))
                        ImageUtil.setMaskImage(
                            mIvAvatar,
                            R.drawable.shape_head_mask,
                            (context.applicationContext as BralalorApp).getHeadDrawableByFile(
                                context.resources, memberInfo.value?.attri.toString(),memberInfo.value?.userEid, R.drawable.icon_head_family_default2
                            )
                        )
                        if (null != loadingdlg && loadingdlg.isShowing) {
                            loadingdlg.dismiss()
                        }
                    }
                })
            } catch (error: Exception) {
                LogUtil.e(context.getString(R.string.notice_error_upload_sub_user_info))
                if (null != loadingdlg && loadingdlg.isShowing) {
                    loadingdlg.dismiss()
                }
                ToastUtil3.showToast(context, context.getString(R.string.general_internal_error))
            }
        } else {
            ToastUtil3.showToastWithDuration(context, context.getString(R.string.general_network_timeout), 0)
        }
    }
    /**
     * First half of the avatar flow: crops photoUri into mSaveTemp with ClipPic2Activity and
     * default options, and the activity's result intent is later passed to setPicToView.
     */
    fun startPhotoZoom(context: Activity, mSaveTemp: File?, photoUri: Uri) {
        CropHelper.of(photoUri, Uri.fromFile(mSaveTemp)).withDefaultOptions().withCropActivity(ClipPic2Activity::class.java).start(context)
    }


}
