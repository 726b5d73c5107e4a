/*
 * Reads and writes health-monitor settings for the current user's focused watch through cloud
 * messages on the app's network service. mapGetSettings requests six setting keys with message
 * code 60051 and, on result code 1, sets rateHighTag and rateLowTag from the two keys it reads
 * back. mapSetFatigueAuth sends the fatigue-limit key with code 60031 and sets rateLowTag from the
 * outcome. The activity also writes both tags, so whichever write comes last, local or from a
 * cloud reply, wins.
 */
package com.evdevan.xun.health.setting

import androidx.databinding.ObservableBoolean
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.TimeUtil
import net.minidev.json.JSONArray
import net.minidev.json.JSONObject

class HealthSettingViewModel: BaseViewModel() {
    private val MAINURL = "https://api.example/hcxl/snapshotData"
    private val FATIGUE_MONITOR_HF_URL = "https://api.example/hcxl/setFatigue"

    /**
     * These are cloud setting key names. mapGetSettings requests six of them, but only the
     * heart-rate and fatigue-limit keys change any state.
     */
    private val KEY_NAME_HAERTRATE_MONITOR = "heart_monitor_onoff"
    private val KEY_NAME_FATIGUE_MONITOR = "fatigue_monitor_onoff"
    private val KEY_NAME_FATIGUE_MONITOR_LIMIT = "fatigue_monitor_limit"
    private val KEY_NAME_FATIGUE_MONITOR_HF = "fatigue_monitor_hf_onoff"
    private val KEY_NAME_FATIGUE_MONITOR_HF_TIME = "fatigue_mon_hf_time"
    private val KEY_NAME_FATIGUE_MONITOR_HF_TIME_START = "start"
    private val KEY_NAME_FATIGUE_MONITOR_HF_TIME_END = "end"
    private val KEY_NAME_FATIGUE_MONITOR_COM = "fatigue_monitor_com_onoff"

    val rateHighTag = ObservableBoolean()
    val rateLowTag = ObservableBoolean()

    /**
     * 获取设置
     */
    fun mapGetSettings(mApp:BralalorApp) {
        val reqMsg = MyMsgData()
        reqMsg.setCallback { _, content ->
            val rc = CloudBridgeUtil.getCloudMsgRC(content)
            // Any result code other than 1 leaves both tags at their current values.
            if (rc == 1) {
                val payload = CloudBridgeUtil.getCloudMsgPL(content)
                val temp = payload[KEY_NAME_HAERTRATE_MONITOR] as String?
                if (temp != null && "" != temp) {
                    rateHighTag.set("1" == temp)
                }
                val temp1 = payload[KEY_NAME_FATIGUE_MONITOR_LIMIT] as String?
                if (temp1 != null && "" != temp1) {
                    rateLowTag.set("1" == temp1)
                }
            }
        }
        val Keys = JSONArray()
        Keys.add(KEY_NAME_HAERTRATE_MONITOR)
        Keys.add(KEY_NAME_FATIGUE_MONITOR)
        Keys.add(KEY_NAME_FATIGUE_MONITOR_COM)
        Keys.add(KEY_NAME_FATIGUE_MONITOR_HF)
        Keys.add(KEY_NAME_FATIGUE_MONITOR_HF_TIME)
        Keys.add(KEY_NAME_FATIGUE_MONITOR_LIMIT)
        val mapSet = JSONObject()
        // The request targets focusWatch, which is not necessarily the watch whose eid the
        // activity was opened with.
        mapSet["EID"] = mApp.curUser.focusWatch.eid
        mapSet["Keys"] = Keys
        reqMsg.reqMsg = mApp.obtainCloudMsgContent( 60051,mapSet)
        val ns = mApp.netService
        // With no service or no connection the request is dropped silently, so the tags keep their
        // initData values.
        if (ns != null && ns.isConnected()) {
            ns.sendNetMessage(reqMsg)
        }
    }

    /**
     * 同意or拒绝疲劳度监测
     */
    fun mapSetFatigueAuth(mApp:BralalorApp, status:Boolean) {
        val fatigueMonitorPowerData = MyMsgData()
        // On failure the tag is turned off, not restored from its earlier value.
        fatigueMonitorPowerData.setCallback { mid, content ->
            if (CloudBridgeUtil.getCloudMsgRC(content) == 1) {
                ToastUtil3.showToast(
                    mApp,
                    mApp.getString(R.string.setting_succ)
                )
                rateLowTag.set(status)
            } else {
                ToastUtil3.showToast(
                    mApp,
                    mApp.getString(R.string.setting_fail)
                )
                rateLowTag.set(false)
            }
        }

        val pl = JSONObject()
        val stime = (TimeUtil.getTimeStampGMT()).toInt()
        // Consent is sent as "1" and refusal as "0", the same encoding that mapGetSettings
        // decodes.
        pl[KEY_NAME_FATIGUE_MONITOR_LIMIT] = if(status) "1" else "0"
        pl["TGID"] = mApp.curUser.focusWatch.familyId
        pl["TEID"] = mApp.curUser.focusWatch.eid
        pl["settype"] = "true"
        fatigueMonitorPowerData.reqMsg = CloudBridgeUtil.CloudMapSetContent(60031, stime, mApp.token, pl)
        val ns = mApp.netService
        // Unlike mapGetSettings, this checks only that a service exists, not that it is connected.
        if (ns != null) {
            ns.sendNetMessage(fatigueMonitorPowerData)
        }
    }

}
