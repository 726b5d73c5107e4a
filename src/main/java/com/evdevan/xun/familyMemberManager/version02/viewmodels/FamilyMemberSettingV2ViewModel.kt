/*
 * Holds two contact-approval switches for a watch and syncs them with the cloud as one JSON string
 * stored under the key approval. onLoadSettingInfo queries that key, and
 * setContactSettingStateUpdate writes the current switch values. Answers arrive in doCallBack,
 * which hands the matching payload to onJsonSettingInfo to refresh both switches. Each switch is
 * stored as the string "1" or "0", under onoff and conf.
 */
package com.evdevan.xun.familyMemberManager.version02.viewmodels

import androidx.lifecycle.MutableLiveData
import com.welderex.wear.CloudCallback
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.utils.CloudBridgeUtil
import net.minidev.json.JSONObject
import net.minidev.json.JSONValue

/**
 * The constructor values only seed the switches until a cloud answer overwrites them.
 */
class FamilyMemberSettingV2ViewModel(
    initialInitiativeAddMember: Boolean = false,
    initialFriendNoNeedParent: Boolean = true
) : BaseViewModel(), CloudCallback {

    val isContactSettingInitiativeAddMember = MutableLiveData<Boolean>(initialInitiativeAddMember)
    val isContactSettingFriendNoNeedParent = MutableLiveData<Boolean>(initialFriendNoNeedParent)

    /**
     * The payload is built from the switches at send time, so they must already hold the new
     * values before this is called.
     */
    fun setContactSettingStateUpdate(myApp: BralalorApp, mCurWatchEid: String) {
        val familySyncId = myApp.curUser.focusWatch.familyId
        myApp.netService?.sendCloudMapSetAutoSn(
            mCurWatchEid,
            familySyncId,
            "approval",
            buildSettingJsonString(),
            this
        )
    }

    /**
     * A missing or empty approval string turns both switches off, as does a parse error; a string
     * that parses to a non-object changes nothing. Example: {"onoff":"1","conf":"0"} sets the
     * first switch on and the second off.
     */
    fun onJsonSettingInfo(mapgetPl: JSONObject?) {
        val jsonSettingInfoJsonString = mapgetPl?.get("approval") as? String
        if (jsonSettingInfoJsonString.isNullOrEmpty()) {
            isContactSettingInitiativeAddMember.postValue(false)
            isContactSettingFriendNoNeedParent.postValue(false)
            return
        }

        try {
            val contactSetting = JSONValue.parse(jsonSettingInfoJsonString) as? JSONObject
            contactSetting?.let { map ->
                isContactSettingInitiativeAddMember.postValue((map["onoff"] as? String) == "1")
                isContactSettingFriendNoNeedParent.postValue((map["conf"] as? String) == "1")
            }
        } catch (e: Exception) {
            isContactSettingInitiativeAddMember.postValue(false)
            isContactSettingFriendNoNeedParent.postValue(false)
            e.printStackTrace()
        }
    }

    fun onLoadSettingInfo(mApp: BralalorApp, mCurWatchEid: String) {
        // Two-slot key array; only the first slot is filled
        mApp.netService?.queryNonEmptyKeys(
            mCurWatchEid,
            arrayOf("approval", null),
            this
        )
    }

    /**
     * Serializes both switches, treating a null value as off; for example, both on gives onoff "1"
     * and conf "1".
     */
    private fun buildSettingJsonString(): String {
        val initiativeAddMember = if (isContactSettingInitiativeAddMember.value == true) "1" else "0"
        val friendNoNeedParent = if (isContactSettingFriendNoNeedParent.value == true) "1" else "0"

        val contactSetting = JSONObject()
        contactSetting["onoff"] = initiativeAddMember
        contactSetting["conf"] = friendNoNeedParent
        return contactSetting.toJSONString().toString()
    }

    /**
     * Both handled CIDs need rc 1; for 60032 the settings come from the request's own payload, for
     * 60052 from the response payload, and any other CID is ignored.
     */
    override fun doCallBack(reqMsg: JSONObject, respMsg: JSONObject) {
        when (respMsg["CID"] as Int) {
            60032 -> {
                val rc = CloudBridgeUtil.getCloudMsgRC(respMsg)
                if (rc == 1) {
                    onJsonSettingInfo(reqMsg["PL"] as JSONObject?)
                }
            }
            60052 -> {
                val rc = CloudBridgeUtil.getCloudMsgRC(respMsg)
                if (rc == 1) {
                    onJsonSettingInfo(respMsg["PL"] as JSONObject?)
                }
            }
        }
    }
}
