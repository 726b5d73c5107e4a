/*
 * Shows and changes a watch's long-battery settings: the battery percent at which saving starts,
 * the flag that turns low-power saving off, and the last reported battery level with its time. All
 * values live in the app's local storage under the watch eid followed by a key name. initData
 * fills the observable fields from that storage only. mapGetData asks the cloud for all three
 * keys, then stores and shows what comes back. The two set methods each send one key, and only a
 * reply code of 1 changes storage and the shown value.
 */
package com.evdevan.xun.longBattery

import android.text.TextUtils
import androidx.databinding.ObservableField
import com.welderex.wear.ToastUtil3
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evdevan.xun.LiveDataBus.ConnectEvent
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.beans.WatchData
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.TimeUtil
import net.minidev.json.JSONArray
import net.minidev.json.JSONObject

class LongBatteryViewModel: BaseViewModel() {

    /**
     * Text for the last battery level, built from the battery_power_percent string resource.
     */
    val currentPower = ObservableField<String>()
    /**
     * True only when the stored or returned lowpower_disable value is "1"; any other value,
     * including the default "0", gives false.
     */
    val longBatteryOff = ObservableField<Boolean>()
    val currentPowerTime = ObservableField<String>()//当前电量时间

    /**
     * Threshold shown with a trailing %, such as "20%"; storage and requests keep only the digits.
     */
    val autoIntoPower = ObservableField<String>()
    val autoIntoPowerTip = ObservableField<String>()

    /**
     * Reads only local storage and sends no request, so it can fill the screen before mapGetData
     * gets a reply.
     */
    fun initData(watchData: WatchData) {
        // A missing key gives "20", and an empty stored value also falls back to "20%" below; a
        // stored "15" shows "15%".
        val powerStr = getMApp().getStringValue(watchData.eid + "long_battery_life", "20")
        if (null != powerStr && "" != powerStr) {
            autoIntoPower.set("$powerStr%")
            autoIntoPowerTip.set(getMApp().getString(R.string.long_battery_tip, "$powerStr%"))
        } else {
            autoIntoPower.set("20%")
            autoIntoPowerTip.set(getMApp().getString(R.string.long_battery_tip, "20%"))
        }

        if(getMApp().getStringValue(watchData.eid + "lowpower_disable", "0") == "1") { //关闭低电省电
            longBatteryOff.set(true)
        } else {
            longBatteryOff.set(false)
        }

        // With no stored timestamp, currentPowerTime keeps whatever it held before.
        val timestampStr = getMApp().getStringValue(watchData.eid + "battery_timestamp", "")

        if(!TextUtils.isEmpty(timestampStr)) {
            val timeStr = TimeUtil.getLocationTimeIntervalDescInLongBattery(getMApp(), timestampStr)
            LogUtil.e("watchnotUse:" +timestampStr +
                    ":" +timeStr+ ":" +watchData.eid + ":" +watchData.imei )

            currentPowerTime.set(timeStr)
        }

        // -1 marks a level never stored and is shown as 0%. The level is kept as text under the eid
        // followed by "battery_level", like the other keys.
        val lastpower = getMApp().getStringValue(watchData.eid + "battery_level", "-1")?.toIntOrNull() ?: -1

        if (-1 == lastpower) {
            currentPower.set(getMApp().getString(R.string.battery_power_percent, "0"))
        } else {
            val currentPowerTip =
                getMApp().getString(R.string.battery_power_percent, lastpower.toString())
            currentPower.set(currentPowerTip)
        }

    }

    /**
     * Asks the cloud for the threshold, battery level and low-power flag, then applies each one in
     * the callback once the reply arrives.
     */
    fun mapGetData(watchData: WatchData) {
        val msgData = MyMsgData()
        msgData.setCallback { request, response ->
            val rc = CloudBridgeUtil.getCloudMsgRC(response)

            // Only code 1 applies the reply; any other code leaves fields and storage as they are
            // and shows a toast that ends with the code.
            if (rc == 1) {
                val rspPayload = CloudBridgeUtil.getCloudMsgPL(response)
                LogUtil.e("mapGetData result = ${rspPayload.toJSONString()}")
                // A missing or empty threshold leaves both the shown value and the stored value
                // unchanged.
                val powerStr = rspPayload.get("long_battery_life") as String?
                if (null != powerStr && "" != powerStr) {
                    autoIntoPower.set("$powerStr%")
                    autoIntoPowerTip.set(getMApp().getString(R.string.long_battery_tip, "$powerStr%"))
                    getMApp().setValue(watchData.eid + "long_battery_life", powerStr.toString())
                }

                val lowpowerOff = rspPayload.get("lowpower_disable") as String?
                if (null != lowpowerOff && lowpowerOff.isNotEmpty()) {
                    getMApp().setValue(
                        watchData.eid + "lowpower_disable",
                        lowpowerOff
                    )

                    if (lowpowerOff == "1") {//关闭省电
                        longBatteryOff.set(true)
                    } else {
                        longBatteryOff.set(false)
                    }
                } else {
                    // A missing or empty flag counts as "0", so saving stays on and that value is
                    // written to storage.
                    getMApp().setValue(watchData.eid + "lowpower_disable", "0")
                    longBatteryOff.set(false)
                }

                var powerStr1 = rspPayload.get("battery_level") as String?
                if (null != powerStr1 && powerStr1.isNotEmpty()) {
                    // The level is written through netService instead of setValue; the lines below
                    // read it back under eid plus "battery_level".
                    getMApp().netService.saveBatteryLevel(watchData.eid, powerStr1)
                    // The time shown comes from the stored timestamp, not from this reply.
                    val timestampStr = getMApp().getStringValue(watchData.eid + "battery_timestamp", "")
                    if(!TextUtils.isEmpty(timestampStr)) {
                        val timeStr = TimeUtil.getLocationTimeIntervalDescInLongBattery(getMApp(), timestampStr)
                        LogUtil.e("watchnotUse:" +timestampStr +
                                ":" +timeStr+ ":" +watchData.eid + ":" +watchData.imei )

                        currentPowerTime.set(timeStr)
                    }

                    val lastpower = getMApp().getStringValue(watchData.eid + "battery_level", "-1")?.toIntOrNull() ?: -1

                    if (-1 == lastpower) {
                        currentPower.set(getMApp().getString(R.string.battery_power_percent, "0"))
                    } else {
                        val currentPowerTip =
                            getMApp().getString(R.string.battery_power_percent, lastpower.toString())
                        currentPower.set(currentPowerTip)
                    }
                }
            } else {
                ToastUtil3.showToast(getMApp(), getMApp().getString(R.string.opt_failed) + " $rc")
            }

        }

        // Key names match the names the callback reads back from the reply payload.
        val keys = JSONArray()
        keys.add("long_battery_life")
        keys.add("battery_level")
        keys.add("lowpower_disable")

        val payload = JSONObject()
        payload["EID"] = watchData.eid
        payload["Keys"] = keys

        val content = getMApp().obtainCloudMsgContent(60051, payload)
        msgData.setReqMsg(content)

        // When the service is missing or not connected, nothing is sent and the callback never
        // runs, so the screen keeps the values from initData.
        if (getMApp().netService != null && getMApp().netService.isConnected()) {
            getMApp().netService.sendMsg(msgData)
        }
    }

    /**
     * autoIntoPower comes with its % sign, such as "30%"; the request and local storage get "30",
     * and the field keeps "30%".
     */
    fun mapSetLongBatteryOnoff(autoIntoPower: String, watchData: WatchData) {
        LogUtil.e("mapSetLongBatteryOnoff autoIntoPower = $autoIntoPower")
        val msgData = MyMsgData()
        msgData.setCallback { request, response ->
            val rc = CloudBridgeUtil.getCloudMsgRC(response)
            // Code -201 is a network error and 1 is success; in both error branches, storage and
            // the fields keep their old values.
            when (rc) {
                -201 -> {
                    LogUtil.e("mapSetLongBatteryOnoff network error, keep local storage unchanged")
                    ToastUtil3.showToast(getMApp(), getMApp().getString(R.string.opt_network_error))
                }
                1 -> {
                    LogUtil.e("mapSetLongBatteryOnoff success")
                    // The this. prefix is needed because the parameter has the same name as the
                    // field.
                    this.autoIntoPower.set(autoIntoPower)
                    autoIntoPowerTip.set(getMApp().getString(R.string.long_battery_tip, autoIntoPower))
                    getMApp().setValue(
                        watchData.eid + "long_battery_life",
                        autoIntoPower.replace("%", "")
                    )
                }
                else -> {
                    LogUtil.e("mapSetLongBatteryOnoff failed with rc: $rc, keep local storage unchanged")
                    ToastUtil3.showToast(getMApp(), getMApp().getString(R.string.opt_failed) + " $rc")
                }
            }
        }
        val query = JSONObject()
        val timeStamp = TimeUtil.getTimeStampGMT().toLong().toInt()
        query["long_battery_life"] = autoIntoPower.replace("%", "")
        query["TGID"] = watchData.familyId
        query["TEID"] = watchData.eid
        query["settype"] = "true"
        val content = CloudBridgeUtil.CloudMapSetContent(
            60031,
            timeStamp, getMApp().token,
            query
        )
        msgData.setReqMsg(content)

        // Unlike mapGetData, this checks only that the service exists, not that it is connected.
        if (null != getMApp().netService) {
            getMApp().netService.sendMsg(msgData)
        }
    }

    /**
     * Sends onoff as the lowpower_disable value: 1 turns low-power saving off, any other number
     * keeps it on.
     */
    fun mapSetLowPowerDisable(onoff: Int, watchData: WatchData) {
        LogUtil.e("mapSetLongBatteryOnoff mapSetLowPowerDisable = $onoff")
        val msgData = MyMsgData()
        msgData.setCallback { request, response ->
            val rc = CloudBridgeUtil.getCloudMsgRC(response)
            when (rc) {
                -201 -> {
                    // On failure the switch is set to the opposite of the requested value; a
                    // request for 1 that fails shows false again.
                    longBatteryOff.set(onoff != 1)
                    LogUtil.e("mapSetLowPowerDisable network error, keep local storage unchanged")
                    ToastUtil3.showToast(getMApp(), getMApp().getString(R.string.opt_network_error))
                }
                1 -> {
                    LogUtil.e("mapSetLowPowerDisable success")

                    // On success the switch and storage both take the requested value, for example
                    // onoff 1 stores "1" and shows true.
                    longBatteryOff.set(onoff == 1)
                    getMApp().setValue(watchData.eid + "lowpower_disable",onoff.toString())

                    // Posts an event with this watch's eid as watch_id on the "connect" channel,
                    // in order, with the refresh-watchtitle action.
                    val connectEvent =
                        ConnectEvent("com.evdevan.xun.action.referesh.watchtitle")
                    val eid = watchData.eid
                    connectEvent.putExtra("watch_id", eid)
                    LiveEventBus.get("connect", ConnectEvent::class.java).postOrderly(connectEvent)
                }
                else -> {
                    longBatteryOff.set(onoff != 1)
                    LogUtil.e("mapSetLowPowerDisable failed with rc: $rc, keep local storage unchanged")
                    ToastUtil3.showToast(getMApp(), getMApp().getString(R.string.opt_failed) + " $rc")
                }
            }
        }
        val query = JSONObject()
        query["TEID"] = watchData.eid
        query["TGID"] = watchData.familyId
        query["settype"] = "true"
        // Sent as text, the same form that mapGetData reads back and initData compares with "1".
        query["lowpower_disable"] = onoff.toString()

        val timeStamp = TimeUtil.getTimeStampGMT().toLong().toInt()
        val content = CloudBridgeUtil.CloudMapSetContent(
            60031,
            timeStamp, getMApp().token,
            query
        )
        msgData.setReqMsg(content)

        if (null != getMApp().netService) {
            getMApp().netService.sendMsg(msgData)
        }
    }
}
