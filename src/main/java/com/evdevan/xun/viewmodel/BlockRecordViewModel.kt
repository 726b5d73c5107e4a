/*
 * Checks the call-record permission for a watch, then requests its call-log entries from the cloud
 * and publishes them through LiveData. auth must run first: it stores the watch eid and, once
 * permission is held or granted, builds the first CALLLOG key, sends the request and asks the net
 * service to sync. Replies come back to doCallBack on this object, which maps each entry with
 * getCallLogData, posts the page and advances the mNextKey cursor.
 */
package com.evdevan.xun.viewmodel

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.google.gson.GsonBuilder
import com.welderex.wear.CloudCallback
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.beans.CallLogData
import com.evdevan.xun.beans.FamilyData
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.beans.PhoneNumber
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.PersonalAuth
import com.evdevan.xun.utils.TimeUtil
import net.minidev.json.JSONArray
import net.minidev.json.JSONObject

class BlockRecordViewModel : BaseViewModel(), CloudCallback {

    // 通话记录列表
    val callLogDataList = MutableLiveData<ArrayList<CallLogData>>()
    val familyData = MutableLiveData<FamilyData?>()
    val curWatch = MutableLiveData<WatchData?>()

    var mCurWatchEid: String? = null
    /**
     * Cursor of the form "EP/<eid>/CALLLOG/<14 characters>". It is empty until auth sets it, and
     * it stays unchanged when a reply has no entries or the last entry's time cannot be read.
     */
    var mNextKey:String = ""
    /**
     * Without cloud permission, an admin is asked to grant it: button 1 loads the data and any
     * other button finishes the activity. A non-admin only sees a notice. With permission, the
     * data loads at once.
     */
    fun auth(context: Activity, mCurWatch: WatchData?, mCurWatchEid: String?) {
        this.mCurWatchEid = mCurWatchEid
        PersonalAuth.getAuthResultFromCloud(
            mCurWatch?.eid, "callRecord", mApp
        ) { operationResult, result ->
            if (!PersonalAuth.isCallLogeAuthorised(mApp, mCurWatch?.eid)) {
                if (mApp.isMeAdmin(mCurWatch)) {
                    PersonalAuth.showCallLogAuthorisedDialog(
                        context, mApp, mApp.curUser.eid, mCurWatch?.eid
                    ) { whichButton ->
                        if (whichButton == 1) {  // 如果点击授权，则查看当前的通话记录
                            // The start suffix is the first 14 characters of TimeUtil.getOrderTime
                            // applied to a fixed constant, and the already-authorised branch
                            // builds the same key.
                            val dataEnd = TimeUtil.getOrderTime("21000101010101001")
                            val dataStartKey = dataEnd.substring(0, 14)
                            mNextKey = "EP/" + mCurWatchEid + "/CALLLOG/" + dataStartKey
                            getCallLogDataFromCloudBridge(mNextKey)
                            mApp.netService?.syncCallLog(mCurWatchEid)
                        } else {  // 如果点击取消，则关闭当前页面
                            context.finish()
                        }
                    }
                } else {
                    PersonalAuth.showCallLogAuthorisedNotAdminDialog(context, mApp)
                }
            } else {
                val dataEnd = TimeUtil.getOrderTime("21000101010101001")
                val dataStartKey = dataEnd.substring(0, 14)
                mNextKey = "EP/" + mCurWatchEid + "/CALLLOG/" + dataStartKey
                getCallLogDataFromCloudBridge(mNextKey)
                mApp.netService?.syncCallLog(mCurWatchEid)
            }
        }

    }


    /**
     * The last entry's "time" gets "000" appended, goes through TimeUtil.getOrderTime, and its
     * first 14 characters become the new suffix. A null or empty list leaves the cursor unchanged,
     * and a missing or non-string time is only logged.
     */
    private fun buildNextKey(pl: JSONObject, list: JSONArray?) {
        if (list != null && list.size > 0) {
            try {
                val timeStr = (list[list.size - 1] as JSONObject)["time"] as String
                val preKey = "EP/" + mCurWatchEid + "/CALLLOG/"
                val startTime = TimeUtil.getOrderTime("$timeStr" + "000")
                val dataStartKey = startTime.substring(0, 14)
                mNextKey = preKey + dataStartKey
            } catch (e: Exception) {
                LogUtil.e("buildNextKey error: " + e.message)
            }
        }
    }

    /**
     * The entry's name is replaced by the whitelist nickname for its number when that nickname is
     * non-empty.
     */
    private fun getCallLogData(content: JSONObject): CallLogData {
        LogUtil.d("getCallLogData",  GsonBuilder().setPrettyPrinting().create().toJson(content))
        val callLog = CallLogData()
        callLog.watchEid = mCurWatchEid
        var name = content["name"] as String?
        val number = content["number"] as String?
        if (number != null && number.length > 0) {
            val pwd: PhoneNumber? = mApp.getPhoneWhiteDataByNumber(mCurWatchEid, number)
            if (pwd != null && pwd.nickname != null && pwd.nickname.length > 0) {
                name = pwd.nickname
            }
        }
        callLog.name = name
        callLog.number = number
        callLog.localNumber = content["local_num"] as String?
        val cttStr = content["time"].toString() + "000"
        // The entry time gets "000" appended before conversion, the same step buildNextKey uses
        // for the cursor.
        val cttms = TimeUtil.getOrderTime(cttStr)
        callLog.timestamp = cttms
        try {
            // Only a boxed Int passes this cast, so a missing duration or any other numeric type
            // falls back to 0.
            callLog.duration = (content["duration"] as Int)
        } catch (e: Exception) {
            callLog.duration = 0
        }
        return callLog
    }

    /**
     * The argument only decides whether a request goes out. The key actually sent uses the current
     * user's focus watch under "CALLLIMIT" with the fixed-constant suffix and asks for 20 entries
     * with code 40121. The reply reaches doCallBack because callback is this object.
     */
    private fun getCallLogDataFromCloudBridge(nextKey: String?) {
        if (nextKey == null || nextKey.isEmpty()) {
            return
        }
        val myMsgData = MyMsgData()
        myMsgData.callback = this
        val cHttp = JSONObject()
        val watchEID = mApp.curUser.focusWatch.eid
        val dataEnd = TimeUtil.getOrderTime("21000101010101001")
        val dataStartKey = dataEnd.substring(0, 14)

        val nextKey = "EP/" + watchEID + "/CALLLIMIT/" + dataStartKey
        cHttp["Key"] = nextKey
        cHttp["Size"] = 20
        myMsgData.reqMsg = mApp.obtainCloudMsgContent(40121, cHttp)
        mApp.netService?.sendNetMsg(myMsgData)
    }
    private fun isMeAdmin(): Boolean {
        val uEID = mApp.curUser.eid
        return uEID == familyData.value?.adminEId
    }
    /**
     * Only a reply with CID 40122, result code 1 and a non-null PL is handled. postValue lets this
     * run off the main thread, and the cursor moves after the page is posted.
     */
    override fun doCallBack(reqMsg: JSONObject?, respMsg: JSONObject?) {
        LogUtil.d("doCallBackBlockList", "respMsg:$respMsg")
        val cid = respMsg!!["CID"] as Int
        val rc = CloudBridgeUtil.getCloudMsgRC(respMsg)
        val pl = respMsg["PL"] as JSONObject?
        /***********************************  DecCallLogList  *************************************/
        if (cid == 40122) {
            if (rc == 1 && pl != null) {
                val list = pl["List"] as JSONArray?
                val callLogList = ArrayList<CallLogData>()
                for (i in list!!.indices) {
                    callLogList.add(getCallLogData(list[i] as JSONObject))
                }
                callLogDataList.postValue(callLogList)
                buildNextKey(pl, list)
            }
        }
    }

    /**
     * 按家庭ID查找家庭，并选中该家庭的第一块手表
     */
    fun initFamilyAndGetList(familyId:String){
        var familyData:FamilyData? = null
        val familyDataList = mApp.curUser.familyList
        if (familyDataList != null) {
            for (i in familyDataList) {
                if (i.familyId == familyId){
                    familyData = i
                    break
                }
            }
        }
        // With no matching family or a null family list, neither LiveData changes. Setting value
        // here requires the main thread.
        if (familyData!=null) {
            this.familyData.value = (familyData)
            curWatch.value = (familyData.watchlist[0])
        }
    }
}
