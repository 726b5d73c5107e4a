/*
 * Reads and writes a watch's heart-rate alert settings through the app's cloud message service and
 * exposes them to data-bound UI. The read methods build a JSON request listing keys, send it if
 * the service is connected, and the response callback fills the observable flags and limit values.
 * Each write method sends one key with the watch's family id and eid and an Int timestamp. Switch
 * writes undo their flag when the reply is not 1. Limit writes post the new value only when the
 * reply is 1. Callbacks run whenever the response arrives, so UI state changes asynchronously
 * after each call returns.
 */
package com.evdevan.xun.health.setting

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.TimeUtil
import kotlin.Pair
import net.minidev.json.JSONArray
import net.minidev.json.JSONObject

class HealthHeartRateMonitorViewModel : BaseViewModel() {
    /**
     * Heart monitor switch. It is set from mapGetSettings and mapSetHeartSettingMonitor, and
     * reverted by the latter when the server rejects the change.
     */
    val fatigueTag = ObservableBoolean()
    /**
     * Switch states for the limit, high and low alerts, loaded by mapGetData. The matching Onoff
     * setter sets the flag back to the opposite of the requested value when the server reply is
     * not 1.
     */
    val rateHighTag = ObservableBoolean()
    val rateLowTag = ObservableBoolean()
    val rateLimitTag = ObservableBoolean()

    /**
     * Bpm value as text, such as "120", set only when the matching alert is reported on. highPairs
     * and lowPairs use it to preselect a list entry.
     */
    val highChecked = ObservableField<String>()
    val lowChecked = ObservableField<String>()

    val highSaved = ObservableField<String>()
    val lowSaved = ObservableField<String>()

    /**
     * Set to 1 when the matching Onoff request is sent and back to 0 in its callback, whatever the
     * reply.
     */
    private var hl_status = 0
    private var rhl_status = 0
    private var rll_status = 0

    /**
     * Limits last read or confirmed by the server. They are written with postValue, so an update
     * from a callback thread is delivered on the main thread.
     */
    private var high_limit = MutableLiveData<Int>()
    private var rest_high_limit = MutableLiveData<Int>()
    private var rest_low_limit = MutableLiveData<Int>()


    /**
     * Builds a fresh selectable list on each call: one false LiveData flag per highList label,
     * with the entry whose label contains highChecked set to true. Call it after mapGetData has
     * filled highChecked, or nothing is preselected.
     */
    fun highPairs() = highList.map { Pair(MutableLiveData(false), it) as Pair<MutableLiveData<Boolean>, String> }.toList()
        .apply {
            //设置默认值
            forEach {
                // Example: with highChecked "120", only "120次/分钟" is marked. While highChecked is
                // unset, the template yields "null", which no label contains, so every flag stays
                // false.
                if (it.second.contains("${highChecked.get()}")){
                    it.first.value = true
                }
            }
        }

    /**
     * Same construction as highPairs, but over lowList and lowChecked. For example, lowChecked
     * "60" marks only "60次/分钟".
     */
    fun lowPairs() =
        lowList.map { Pair(MutableLiveData(false), it) as Pair<MutableLiveData<Boolean>, String> }.toList()
            .apply {
                forEach {
                    if (it.second.contains("${lowChecked.get()}")){
                        it.first.value = true
                    }
                }
            }


    /**
     * Index 0 is the off entry. The other labels carry the bpm number that highPairs and lowPairs
     * match against.
     */
    val highList = listOf<String>("关闭", "100次/分钟", "110次/分钟", "120次/分钟", "130次/分钟", "140次/分钟", "150次/分钟")
    val lowList = listOf<String>("关闭", "50次/分钟", "60次/分钟", "70次/分钟")


    /**
     * Fetches the six heart_notify_* keys for the watch given by seid. A key that is missing or
     * empty in the reply leaves its field unchanged.
     */
    fun mapGetData(mApp: BralalorApp, seid: String) {
        val myMsgData1 = MyMsgData()
        myMsgData1.setCallback { req, resp ->
            val rc = CloudBridgeUtil.getCloudMsgRC(resp)
            // Any reply code other than 1 only shows the network error toast with the code
            // appended.
            if (rc == 1) {
                val payLoad = CloudBridgeUtil.getCloudMsgPL(resp)
                // Every value is cast to String?, so the server must send them as strings. A
                // number here would make the cast fail.
                val dhl_onoff = payLoad["heart_notify_limit_onoff"] as String?
                val dhl_temp = payLoad["heart_notify_limit_temp"] as String?
                val rhl_onoff = payLoad["heart_notify_high_onoff"] as String?
                val rhl_temp = payLoad["heart_notify_high_temp"] as String?
                val rll_onoff = payLoad["heart_notify_low_onoff"] as String?
                val rll_temp = payLoad["heart_notify_low_temp"] as String?
                if (dhl_onoff != null && dhl_onoff != "") {
                    val hlHealth = dhl_onoff == "1"
                    rateLimitTag.set(hlHealth)
                }
                if (dhl_temp != null && dhl_temp != "") {
                    // toInt throws NumberFormatException on non-numeric text, which would abort
                    // the rest of this callback.
                    val high = dhl_temp.toInt()
                    high_limit.postValue(high)
                }
                if (rhl_onoff != null && rhl_onoff != "") {
                    rateHighTag.set(rhl_onoff == "1")
                }
                if (rhl_temp != null && rhl_temp != "") {
                    val rest_high = rhl_temp.toInt()
                    rest_high_limit.postValue(rest_high)
                    // The selected text is set only while the alert is on. For example, onoff "0"
                    // with temp "130" posts 130 to the LiveData but leaves highChecked unchanged.
                    if (rhl_onoff == "1") highChecked.set(rest_high.toString())
                }
                if (rll_onoff != null && rll_onoff != "") {
                    rateLowTag.set(rll_onoff == "1")
                }
                if (rll_temp != null && rll_temp != "") {
                    val rest_low = rll_temp.toInt()
                    rest_low_limit.postValue(rest_low)
                    if (rll_onoff == "1") lowChecked.set(rest_low.toString())
                }
            } else {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.netService_error_tips) + " " + rc)
            }
        }
        // Lists the keys the server should return. The callback reads exactly these six keys.
        val arr = JSONArray()
        arr.add("heart_notify_limit_onoff")
        arr.add("heart_notify_limit_temp")
        arr.add("heart_notify_high_onoff")
        arr.add("heart_notify_high_temp")
        arr.add("heart_notify_low_onoff")
        arr.add("heart_notify_low_temp")
        val payload = JSONObject()
        payload["EID"] = seid
        payload["Keys"] = arr
        myMsgData1.setReqMsg(
            mApp.obtainCloudMsgContent(
                60051,
                payload
            )
        )
        // With no service or no connection, nothing is sent and no callback ever runs, so the UI
        // keeps its previous values.
        if (mApp.netService != null && mApp.netService.isConnected()) {
            mApp.netService.sendMessage(myMsgData1)
        }
    }

    private val MAINURL: String = "https://dcenter.example/hcxl/snapshotData"
    private val FATIGUE_MONITOR_HF_URL: String = "https://dcenter.example/hcxl/setFatigue"

    /**
     * Asks for the heart monitor key and five fatigue keys for the focused watch. Only the heart
     * monitor value is applied, and a failure reply is ignored without any toast.
     */
    fun mapGetSettings(mApp: BralalorApp) {
        val myMsgData1 = MyMsgData()
        myMsgData1.setCallback { req, resp ->
            val rc = CloudBridgeUtil.getCloudMsgRC(resp)
            if (rc == 1) {
                val payLoad = CloudBridgeUtil.getCloudMsgPL(resp)
                // A missing or empty value leaves fatigueTag as it was.
                val onoff = payLoad[KEY_NAME_HAERTRATE_MONITOR] as String?
                if (onoff != null && onoff != "") {
                    fatigueTag.set(onoff == "1")
                }
            }
        }
        val arr = JSONArray()
        arr.add(KEY_NAME_HAERTRATE_MONITOR)
        arr.add(KEY_NAME_FATIGUE_MONITOR)
        arr.add(KEY_NAME_FATIGUE_MONITOR_COM)
        arr.add(KEY_NAME_FATIGUE_MONITOR_HF)
        arr.add(KEY_NAME_FATIGUE_MONITOR_HF_TIME)
        arr.add(KEY_NAME_FATIGUE_MONITOR_LIMIT)
        val payload = JSONObject()
        payload["EID"] = mApp.curUser.focusWatch.eid
        payload["Keys"] = arr
        myMsgData1.setReqMsg(
            mApp.obtainCloudMsgContent(
                60051,
                payload
            )
        )
        if (mApp.netService != null && mApp.netService.isConnected()) {
            mApp.netService.sendMessage(myMsgData1)
        }
    }

    /**
     * Writes the heart_notify_limit_temp key. high_limit changes only after the server replies 1,
     * so a failed write leaves the old limit in place.
     */
    fun mapSetHLData(mApp: BralalorApp, value: Int, watchData: WatchData) {
        val myMsgData1 = MyMsgData()
        myMsgData1.setCallback { req, resp ->
            var rc = CloudBridgeUtil.getCloudMsgRC(resp)
            if (rc == 1) {
                LogUtil.e("mapSetHLData success")
                high_limit.postValue(value)
            } else {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.netService_error_tips) + " " + rc)
            }
        }
        val payload = JSONObject()
        // The GMT timestamp is converted to Long and then narrowed to Int for CloudMapSetContent.
        val stamp = TimeUtil.getTimeStampGMT().toLong().toInt()

        payload.put("heart_notify_limit_temp", value.toString())
        payload.put("TGID", watchData.familyId)
        payload.put("TEID", watchData.eid)
        payload.put("settype", "true")
        myMsgData1.setReqMsg(
            CloudBridgeUtil.CloudMapSetContent(
                60031,
                stamp,
                mApp.token,
                payload
            )
        )
        // Unlike the read methods, this sends without checking isConnected; whether it is queued
        // or dropped is up to netService.
        if (mApp.netService != null) {
            mApp.netService.sendMessage(myMsgData1)
        }
    }

    /**
     * Sends heart_notify_limit_onoff. The UI flag is expected to be flipped already: on success it
     * stays, and on failure it is set to the opposite of onoff. For example, a failed onoff 1
     * leaves rateLimitTag false.
     */
    fun mapSetHLOnoff(mApp: BralalorApp, onoff: Int, watchData: WatchData) {
        hl_status = 1
        val myMsgData1 = MyMsgData()
        myMsgData1.setCallback { req, resp ->
            val rc = CloudBridgeUtil.getCloudMsgRC(resp)
            if (rc == 1) {
                LogUtil.e("mapSetHLOnoff success")
            } else {
                // Any onoff other than 1 counts as off, so a failed request with onoff 0 sets the
                // flag to true.
                rateLimitTag.set(!(onoff ==1))
                ToastUtil3.showToast(
                    mApp, mApp.getString(R.string.netService_error_tips) + " " + rc
                )
            }
            hl_status = 0
        }
        val payload = JSONObject()
        val stamp = TimeUtil.getTimeStampGMT().toLong().toInt()
        payload.put("heart_notify_limit_onoff", onoff.toString())
        payload.put("TGID", watchData.familyId)
        payload.put("TEID", watchData.eid)
        payload.put("settype", "true")
        myMsgData1.setReqMsg(
            CloudBridgeUtil.CloudMapSetContent(
                60031,
                stamp,
                mApp.token,
                payload
            )
        )
        if (mApp.netService != null) {
            mApp.netService.sendMessage(myMsgData1)
        }
    }

    /**
     * 设置心率监测开关
     */
    fun mapSetHeartSettingMonitor(mApp: BralalorApp, monitorOnOff: Int) {
        // Writes the heart monitor switch for the focused watch. On success it sets fatigueTag and
        // stores the value locally. On failure it shows a toast without the code and sets the flag
        // to the opposite of monitorOnOff.
        val myMsgData1 = MyMsgData()
        myMsgData1.setCallback { req, resp ->
            val rc = CloudBridgeUtil.getCloudMsgRC(resp)
            if (rc == 1) {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.health_top_setting_success))
                fatigueTag.set(monitorOnOff == 1)
                // The local copy is written only after the server accepts the change, so it never
                // gets ahead of the server.
                saveHeartMonitorOnoff(mApp, if (monitorOnOff == 1) true else false )
            } else {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.netService_error_tips))
                fatigueTag.set(!(monitorOnOff == 1))
            }
        }
        val payload = JSONObject()
        val stamp = TimeUtil.getTimeStampGMT().toLong().toInt()
        payload.put(KEY_NAME_HAERTRATE_MONITOR, monitorOnOff.toString())
        payload["TGID"] = mApp.curUser.focusWatch.familyId
        payload["TEID"] = mApp.curUser.focusWatch.eid
        payload["settype"] = "true"
        myMsgData1.setReqMsg(
            CloudBridgeUtil.CloudMapSetContent(
                60031,
                stamp,
                mApp.token,
                payload
            )
        )
        if (mApp.netService != null) {
            mApp.netService.sendMessage(myMsgData1)
        }
    }

    /**
     * Same flow as mapSetHLData for heart_notify_high_temp, updating rest_high_limit only on reply
     * 1.
     */
    fun mapSetRHLData(mApp: BralalorApp, value: Int, watchData: WatchData) {
        val myMsgData1 = MyMsgData()
        myMsgData1.setCallback { req, resp ->
            var rc = CloudBridgeUtil.getCloudMsgRC(resp)
            if (rc == 1) {
                LogUtil.e("mapSetRHLData success")
                rest_high_limit.postValue(value)
            } else {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.netService_error_tips) + " " + rc)
            }
        }
        val payload = JSONObject()
        val stamp = TimeUtil.getTimeStampGMT().toLong().toInt()

        payload.put("heart_notify_high_temp", value.toString())
        payload.put("TGID", watchData.familyId)
        payload.put("TEID", watchData.eid)
        payload.put("settype", "true")
        myMsgData1.setReqMsg(
            CloudBridgeUtil.CloudMapSetContent(
                60031,
                stamp,
                mApp.token,
                payload
            )
        )
        if (mApp.netService != null) {
            mApp.netService.sendMessage(myMsgData1)
        }
    }

    /**
     * Same flow as mapSetHLOnoff for heart_notify_high_onoff, reverting rateHighTag and clearing
     * rhl_status.
     */
    fun mapSetRHLOnoff(mApp: BralalorApp, onoff: Int, watchData: WatchData) {
        rhl_status = 1
        val myMsgData1 = MyMsgData()
        myMsgData1.setCallback { req, resp ->
            val rc = CloudBridgeUtil.getCloudMsgRC(resp)
            if (rc == 1) {
                LogUtil.e("mapSetRHLOnoff success")
            } else {
                rateHighTag.set(!(onoff ==1))
                ToastUtil3.showToast(mApp, mApp.getString(R.string.netService_error_tips) + " " + rc)
            }
            rhl_status = 0
        }
        val payload = JSONObject()
        val stamp = TimeUtil.getTimeStampGMT().toLong().toInt()
        payload.put("heart_notify_high_onoff", onoff.toString())
        payload.put("TGID", watchData.familyId)
        payload.put("TEID", watchData.eid)
        payload.put("settype", "true")
        myMsgData1.setReqMsg(
            CloudBridgeUtil.CloudMapSetContent(
                60031,
                stamp,
                mApp.token,
                payload
            )
        )
        if (mApp.netService != null) {
            mApp.netService.sendMessage(myMsgData1)
        }
    }

    /**
     * Same flow as mapSetHLData for heart_notify_low_temp, updating rest_low_limit only on reply
     * 1.
     */
    fun mapSetRLLData(mApp: BralalorApp, value: Int, watchData: WatchData) {
        val myMsgData1 = MyMsgData()
        myMsgData1.setCallback { req, resp ->
            var rc = CloudBridgeUtil.getCloudMsgRC(resp)
            if (rc == 1) {
                LogUtil.e("mapSetRLLData success")
                rest_low_limit.postValue(value)

            } else {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.netService_error_tips) + " " + rc)
            }
        }
        val payload = JSONObject()
        val stamp = TimeUtil.getTimeStampGMT().toLong().toInt()

        payload.put("heart_notify_low_temp", value.toString())
        payload.put("TGID", watchData.familyId)
        payload.put("TEID", watchData.eid)
        payload.put("settype", "true")
        myMsgData1.setReqMsg(
            CloudBridgeUtil.CloudMapSetContent(
                60031,
                stamp,
                mApp.token,
                payload
            )
        )
        if (mApp.netService != null) {
            mApp.netService.sendMessage(myMsgData1)
        }
    }

    /**
     * Same flow as mapSetHLOnoff for heart_notify_low_onoff, reverting rateLowTag and clearing
     * rll_status.
     */
    fun mapSetRLLOnoff(mApp: BralalorApp, onoff: Int, watchData: WatchData) {
        rll_status = 1
        val myMsgData1 = MyMsgData()
        myMsgData1.setCallback { req, resp ->
            val rc = CloudBridgeUtil.getCloudMsgRC(resp)
            if (rc == 1) {
                LogUtil.e("mapSetRLLOnoff success")
            } else {
                rateLowTag.set(!(onoff ==1))
                ToastUtil3.showToast(mApp, mApp.getString(R.string.netService_error_tips) + " " + rc)
            }
            rll_status = 0
        }
        val payload = JSONObject()
        val stamp = TimeUtil.getTimeStampGMT().toLong().toInt()
        payload.put("heart_notify_low_onoff", onoff.toString())
        payload.put("TGID", watchData.familyId)
        payload.put("TEID", watchData.eid)
        payload.put("settype", "true")
        myMsgData1.setReqMsg(
            CloudBridgeUtil.CloudMapSetContent(
                60031,
                stamp,
                mApp.token,
                payload
            )
        )
        if (mApp.netService != null) {
            mApp.netService.sendMessage(myMsgData1)
        }
    }

    /**
     * These keys are declared after the methods, but as instance properties they are set during
     * construction, before any method that uses them can run.
     */
    private val KEY_NAME_HAERTRATE_MONITOR = "heart_monitor_onoff"
    private val KEY_NAME_FATIGUE_MONITOR =
        "fatigue_monitor_onoff" // 疲劳提醒开关
    private val KEY_NAME_FATIGUE_MONITOR_LIMIT =
        "fatigue_monitor_limit" // 疲劳提醒阈值
    private val KEY_NAME_FATIGUE_MONITOR_HF =
        "fatigue_monitor_hf_onoff" // 疲劳提醒 hf 开关
    private val KEY_NAME_FATIGUE_MONITOR_HF_TIME = "fatigue_mon_hf_time" // 时间段
    private val KEY_NAME_FATIGUE_MONITOR_HF_TIME_START = "start"
    private val KEY_NAME_FATIGUE_MONITOR_HF_TIME_END = "end"
    private val KEY_NAME_FATIGUE_MONITOR_COM =
        "fatigue_monitor_com_onoff"
    //本地保存心率监测开关
    fun saveHeartMonitorOnoff(mApp: BralalorApp, value: Boolean) {
        // Uses the same literal as KEY_NAME_HAERTRATE_MONITOR, so changing one key without the
        // other would separate the local copy from the server key.
        mApp.setValue("heart_monitor_onoff", value)
    }

}
