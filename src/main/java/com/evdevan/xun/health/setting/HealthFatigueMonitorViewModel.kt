/*
 * Backs the fatigue-monitoring settings screen. It loads four on/off switches from the cloud,
 * sends changes back, and sets a switch back to the opposite of the requested value when a save is
 * rejected. mapGetSettings asks for six keys in one cloud message and maps the returned "0"/"1"
 * strings onto the ObservableBooleans. The cloud setters send a set message with the focused
 * watch's family id and eid plus the changed keys. On success they store the choice through
 * mApp.setValue and show a toast. The high-rate reminder window instead goes through an
 * AES-encrypted HTTP POST, and a successful reply chains into
 * mapSetFatigueSettingComMonitorStatus.
 */
package com.evdevan.xun.health.setting

import android.util.Base64

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.MutableLiveData

import com.welderex.wear.DomainConfig
import com.welderex.wear.HttpWorks
import com.welderex.wear.ToastUtil3
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.R
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.utils.AESUtil
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.TimeUtil

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import net.minidev.json.JSONArray
import net.minidev.json.JSONObject
import net.minidev.json.JSONValue

/**
 * @Description: 疲劳监测设置
 */
class HealthFatigueMonitorViewModel : BaseViewModel() {
    //疲劳驾驶监测
    val fatigueTag = ObservableBoolean()
    //心率过高，默认关
    val rateHighTag = ObservableBoolean()
    //心率过低，默认关
    val rateLowTag = ObservableBoolean()
    //研发测试，默认关
    val developTag = ObservableBoolean()
    /**
     * Endpoint for the HTTP path in SetFatigueSettingHfMonitor, built from the configured data
     * domain when the view model is created.
     */
    private val FATIGUE_MONITOR_HF_URL: String =
        DomainConfig.getInstance().xunDomainHsData+ "/hcxl/setFatigue"
    // 心率监测设置 开/关
    private val KEY_NAME_HAERTRATE_MONITOR = "heart_monitor_onoff"

    // 疲劳监测设置 开/关 0:关闭, 1:开启
    private val KEY_NAME_FATIGUE_MONITOR = "fatigue_monitor_onoff"

    // 疲劳监测权限 0:关闭, 1:开启
    val KEY_NAME_FATIGUE_MONITOR_LIMIT = "fatigue_monitor_limit"

    // 疲劳监测，心率过高 监测开/关 0:关闭, 1:开启
    private val KEY_NAME_FATIGUE_MONITOR_HF = "fatigue_monitor_hf_onoff"

    // 疲劳监测，心率过高的提醒时长
    internal val KEY_NAME_FATIGUE_MONITOR_HF_TIME = "fatigue_mon_hf_time"
    /**
     * Field names inside the JSON string stored under fatigue_mon_hf_time; each value is a time
     * string in the pattern that isInFatigueHfDuration parses.
     */
    internal val KEY_NAME_FATIGUE_MONITOR_HF_TIME_START = "start"
    internal val KEY_NAME_FATIGUE_MONITOR_HF_TIME_END = "end"

    // 疲劳监测，心率过低 监测开/关
    private val KEY_NAME_FATIGUE_MONITOR_COM = "fatigue_monitor_com_onoff"
    private val FATIGUE_MONITOR_DURATION = 120
    private val fatigueMonitorHfSwitch = MutableLiveData<Boolean?>()
    /**
     * Tells whether the current moment falls inside the reminder window given by start s and end
     * e.
     */
    private fun isInFatigueHfDuration(s: String, e: String): Boolean {
        val now = Date()
        // The pattern expects twelve digits (year, month, day, hour, minute) and parses in the
        // default locale and time zone.
        val format = SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault())
        try {
            val begin = format.parse(s)
            val end = format.parse(e)
            // Both bounds are exclusive, so a current time equal to the start or the end counts as
            // outside the window.
            return now.after(begin) && now.before(end)
        } catch (ex: ParseException) {
            // A bound that cannot be parsed is logged, and the method then falls through to false,
            // as if outside the window.
            ex.printStackTrace()
        }
        return false
    }

    /**
     * Sets the high-rate reminder window over HTTP. On a success code it stores the window the
     * server returns and then sends the low-rate switch through the cloud message path.
     */
    fun SetFatigueSettingHfMonitor(mApp: BralalorApp, hfOnoff: Int, comOnoff: Int) {
        Observable.create(ObservableOnSubscribe<String> { emitter ->
            val headObj = JSONObject()
            headObj["eid"] = mApp.curUser.focusWatch.eid
            headObj["sid"] = mApp.token

            // Switching on sends FATIGUE_MONITOR_DURATION as the reminder time; switching off
            // sends 0.
            if (hfOnoff == 1) {
                headObj[KEY_NAME_FATIGUE_MONITOR_HF_TIME] = FATIGUE_MONITOR_DURATION
            } else {
                headObj[KEY_NAME_FATIGUE_MONITOR_HF_TIME] = 0
            }

            // The body is the JSON encrypted with AES-CBC, using netService.aesKey for both key
            // arguments, encoded as Base64 without line wraps, with the token appended in plain
            // text. onNext decodes the reply the same way.
            val content = Base64.encodeToString(
                AESUtil.encryptAESCBC(headObj.toJSONString(),
                    mApp.netService.aesKey,
                    mApp.netService.aesKey), Base64.NO_WRAP) + mApp.token
            // This is a blocking call. subscribeOn runs it on a new thread, and observeOn delivers
            // onNext and onError on the main thread, where the switches and toasts are touched.
            val postResponse: HttpWorks.HttpWorksResponse = HttpWorks.httpPost(FATIGUE_MONITOR_HF_URL, content)
            // A failed HTTP result becomes onError with the server's error message, so only
            // successful bodies reach onNext.
            if (postResponse.isSuccess) {
                emitter.onNext(postResponse.data)
            } else {
                emitter.onError(Throwable(postResponse.errorMessage))
            }
            emitter.onComplete()
        })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                }

                // Decrypts the Base64 reply and reads a numeric code. Only code 1 counts as a
                // saved setting.
                override fun onNext(s: String) {
                    val re = AESUtil.decryptAESCBC(Base64.decode(s,Base64.NO_WRAP),
                        mApp.netService.aesKey,
                        mApp.netService.aesKey)
                    // An empty or null decryption result ends handling without a toast and without
                    // changing any switch.
                    if (re == null || re.isEmpty()) {
                        return
                    }
                    val responseData = JSONValue.parse(String(re)) as JSONObject
                    val code = responseData["code"] as Int?
                    if (code != null && code == 1) {
                        val pData = responseData["data"] as JSONObject?
                        if (pData != null && pData.toString() != "") {
                            // The reminder-time field in data is itself a JSON string that holds
                            // start and end. An empty string means no window was returned.
                            val sTime =
                                pData[KEY_NAME_FATIGUE_MONITOR_HF_TIME] as String
                            if (sTime != "") {
                                val siRe = JSONValue.parse(sTime) as JSONObject
                                val start =
                                    siRe[KEY_NAME_FATIGUE_MONITOR_HF_TIME_START] as String
                                val end = siRe[KEY_NAME_FATIGUE_MONITOR_HF_TIME_END] as String
                                // Stores the returned window, then forwards the caller's comOnoff.
                                // That call shows its own toast, so a full success shows two.
                                saveFatigueMonitorHfOnoffTime(mApp, start, end)
                                //设置心率过低的
                                mapSetFatigueSettingComMonitorStatus(mApp, comOnoff)
                            } else {
                                // Without a window, the stored time is cleared and the low-rate
                                // switch is sent as 1, whatever comOnoff was.
                                saveFatigueMonitorHfOnoffTime(mApp, "", "")
                                mapSetFatigueSettingComMonitorStatus(mApp, 1)
                            }
                        } else {
                            // The same fallback applies when the reply has no data object.
                            saveFatigueMonitorHfOnoffTime(mApp, "", "")
                            //设置心率过低的
                            mapSetFatigueSettingComMonitorStatus(mApp, 1)
                        }
                        ToastUtil3.showToast(mApp, mApp.getString(R.string.save_success))
                    } else {
                        ToastUtil3.showToast(mApp, mApp.getString(R.string.save_error))
                        // A rejected save sets each switch to the opposite of what was requested;
                        // for example, hfOnoff = 1 sets rateHighTag to false.
                        rateHighTag.set(hfOnoff != 1)
                        rateLowTag.set(comOnoff != 1)
                    }
                }

                // Reached on a transport failure or a non-success HTTP result. It shows the
                // save_error toast and resets the switches.
                override fun onError(e: Throwable) {
                    ToastUtil3.showToast(mApp, mApp.getString(R.string.save_error))
                    rateHighTag.set(comOnoff != 1)
                    rateLowTag.set(hfOnoff != 1)
                }
                override fun onComplete() {}
            })
    }
    /**
     * 单独切换心率过低监测开关
     */
    internal fun mapSetFatigueSettingComMonitorStatus(mApp: BralalorApp, onoff: Int) {
        // Sends only the low-rate key. It is called from the HTTP reply handler, not by the screen
        // directly.
        val msgData = MyMsgData()
        // On success it stores the value under fatigue_monitor_onoff. On failure it only shows a
        // toast and leaves every switch as it is.
        msgData.setCallback { _, msgContent ->
            if (CloudBridgeUtil.getCloudMsgRC(msgContent) == 1) {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.save_success))
                saveFatigueMonitorOnoff(mApp, onoff == 1)
            } else {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.save_error))
            }
        }
        val paraJson = JSONObject()
        // The GMT timestamp is converted to Long and then narrowed to Int before it goes into the
        // set message.
        val ts = TimeUtil.getTimeStampGMT().toLong().toInt()
        // Unlike the other setters, this one sends the value as an Int, not as a "0"/"1" string.
        paraJson[KEY_NAME_FATIGUE_MONITOR_COM] = onoff
        paraJson["TGID"] = mApp.curUser.focusWatch.familyId
        paraJson["TEID"] = mApp.curUser.focusWatch.eid
        paraJson["settype"] = "true"
        // Every cloud setter in this class builds the same message code with the token, TGID, TEID
        // and settype "true"; only the setting keys differ.
        val content = CloudBridgeUtil.CloudMapSetContent(60031, ts, mApp.token, paraJson)
        msgData.reqMsg = content
        // With no net service the message is silently not sent, and the callback never runs.
        if (mApp.netService != null) {
            mApp.netService.sendNetMsg(msgData)
        }
    }
    /**
     * 获取疲劳监测相关设置
     */
    fun mapGetSettings(mApp: BralalorApp) {
        // Reads the fatigue settings and fills the switches from the reply payload.
        val msgData = MyMsgData()
        msgData.setCallback { _, msgContent ->
            if (CloudBridgeUtil.getCloudMsgRC(msgContent) == 1) {
                // PL is the key-to-value map returned for the keys requested below.
                val res = CloudBridgeUtil.getCloudMsgPL(msgContent)
                //心率监测检测
                val strHafHeart = res[KEY_NAME_HAERTRATE_MONITOR] as String?
                if (strHafHeart != null && strHafHeart != "") {
                }
                //验证疲劳监测权限
                val strNorMonitor = res[KEY_NAME_FATIGUE_MONITOR] as String?
                if (strNorMonitor != null && strNorMonitor != "") {
                    // Values arrive as strings, and only "1" counts as on. A missing or empty
                    // value leaves the switch at its current state.
                    fatigueTag.set(strNorMonitor == "1")
                }
                //验证心率过低权限
                val strComMonitor = res[KEY_NAME_FATIGUE_MONITOR_COM] as String?
                if (strComMonitor != null && strComMonitor != "") {
                    rateHighTag.set(strComMonitor == "1")
                }
                //验证心率过高权限
                val config = mApp.getConfigFormDeviceType(
                    mApp.curUser.focusWatch.deviceType,
                    mApp.curUser.focusWatch.verCur,
                    mApp.curUser.focusWatch.machSn
                )
                // The device config, looked up by the watch's type, version and serial, decides
                // how rateLowTag is read. Mode 0 checks whether now lies inside the stored
                // reminder window; any other mode reads the plain HF on/off key. For this switch,
                // a missing or empty value forces false instead of leaving it unchanged.
                if (config.fatigue_monitor_hf_mode == 0){
                    //hf模式为0时，按提醒时段判断是否开启
                    val strHfMonitor = res[KEY_NAME_FATIGUE_MONITOR_HF_TIME] as String?
                    if (strHfMonitor != null && strHfMonitor.isNotEmpty()) {
                        // The stored time is a JSON string with start and end fields, as written
                        // by the HTTP path.
                        val timeRes = JSONValue.parse(strHfMonitor) as JSONObject
                        val start = timeRes[KEY_NAME_FATIGUE_MONITOR_HF_TIME_START] as String
                        val end = timeRes[KEY_NAME_FATIGUE_MONITOR_HF_TIME_END] as String
                        rateLowTag.set(isInFatigueHfDuration(start, end))
                    } else {
                        rateLowTag.set(false)
                    }
                }else{
                    val strHfMonitor = res[KEY_NAME_FATIGUE_MONITOR_HF] as String?
                    if (strHfMonitor != null && strHfMonitor != "") {
                        rateLowTag.set(strHfMonitor == "1")
                    } else {
                        rateLowTag.set(false)
                    }
                }
                //研发测试权限验证
                val strDevelop =
                    res[KEY_NAME_FATIGUE_MONITOR_LIMIT] as String?
                if (strDevelop != null && strDevelop != "") {
                    developTag.set(strDevelop == "1")
                }
            }
        }
        // All six settings are fetched in a single request, and the callback above reads them by
        // the same key constants.
        val keys = JSONArray()
        keys.add(KEY_NAME_HAERTRATE_MONITOR)
        keys.add(KEY_NAME_FATIGUE_MONITOR)
        keys.add(KEY_NAME_FATIGUE_MONITOR_COM)
        keys.add(KEY_NAME_FATIGUE_MONITOR_HF)
        keys.add(KEY_NAME_FATIGUE_MONITOR_HF_TIME)
        keys.add(KEY_NAME_FATIGUE_MONITOR_LIMIT)

        val map: MutableMap<String, Any> = JSONObject()
        map["EID"] = mApp.curUser.focusWatch.eid
        map["Keys"] = keys
        // obtainCloudMsgContent wraps the EID and key list into a get request with message code
        // 60051.
        val content = mApp.obtainCloudMsgContent(60051, map)
        msgData.reqMsg = content
        // Unlike the setters, which only check for a null service, this request is skipped when
        // the service is missing or not connected, so the switches keep their current values.
        if (mApp.netService == null || !mApp.netService.isConnected()) {
            return
        }
        mApp.netService.sendNetMsg(msgData)
    }
    /**
     * 研发测试权限接口调用
     */
    fun mapSetFatigueAuth(mApp: BralalorApp, status: Boolean) {
        // Switches the developer-test permission. The result is stored locally and reflected in
        // developTag.
        val mydata = MyMsgData()
        mydata.setCallback { _, msgContent ->
            if (CloudBridgeUtil.getCloudMsgRC(msgContent) == 1) {
                //成功
                ToastUtil3.showToast(mApp, mApp.getString(R.string.save_success))
                // On success developTag follows the requested status. On failure it is set to the
                // opposite, so the switch snaps back.
                saveFatigueMonitorAuth(mApp, status)
                developTag.set(status)
            } else {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.save_error))
                developTag.set(!status)
            }
        }
        val paraJson = JSONObject()
        val ts = TimeUtil.getTimeStampGMT().toLong().toInt()
        // Sent as "1" or "0". saveFatigueMonitorAuth stores the Boolean under the same key name.
        paraJson[KEY_NAME_FATIGUE_MONITOR_LIMIT] = if (status) "1" else "0"
        paraJson["TGID"] = mApp.curUser.focusWatch.familyId
        paraJson["TEID"] = mApp.curUser.focusWatch.eid
        paraJson["settype"] = "true"
        val content = CloudBridgeUtil.CloudMapSetContent(60031, ts, mApp.token, paraJson)
        mydata.reqMsg = content
        if (mApp.netService != null) {
            mApp.netService.sendNetMsg(mydata)
        }
    }
    /**
     * 疲劳驾驶切换 心率过低监测开关
     * 切换疲劳驾驶监测开关
     */
    fun mapSetFatigueSettingComMonitor(
        mApp: BralalorApp,
        comOnoff: Int,
        hfOnoff: Int
    ) {
        // Sends both the low-rate and high-rate keys in one message. Success stores both locally,
        // and failure sets both switches to the opposite of the requested values.
        val msgData = MyMsgData()
        msgData.setCallback { _, msgContent ->
            if (CloudBridgeUtil.getCloudMsgRC(msgContent) == 1) {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.save_success))
                saveFatigueMonitorOnoff(mApp, comOnoff == 1)
                saveFatigueMonitorHfOnoff(mApp, hfOnoff == 1)
            } else {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.save_error))
                rateHighTag.set(comOnoff != 1)
                rateLowTag.set(hfOnoff != 1)
            }
        }
        val paraJson = JSONObject()
        val ts = TimeUtil.getTimeStampGMT().toLong().toInt()
        // Ints are sent as their decimal string, so a value other than 0 or 1 goes out unchanged
        // but is stored locally as off.
        paraJson[KEY_NAME_FATIGUE_MONITOR_COM] = comOnoff.toString()
        paraJson[KEY_NAME_FATIGUE_MONITOR_HF] = hfOnoff.toString()
        paraJson["TGID"] = mApp.curUser.focusWatch.familyId
        paraJson["TEID"] = mApp.curUser.focusWatch.eid
        paraJson["settype"] = "true"
        val content = CloudBridgeUtil.CloudMapSetContent(60031, ts, mApp.token, paraJson)
        msgData.reqMsg = content
        if (mApp.netService != null) {
            mApp.netService.sendNetMsg(msgData)
        }
    }
    /**
     * 疲劳驾驶切换 心率过高监测开关
     * 切换疲劳驾驶监测开关
     */
    fun mapSetFatigueSettingHfMonitor(
        mApp: BralalorApp,
        hfOnoff: Boolean,
        comOnoff: Boolean
    ) {
        // Boolean variant of the same two-key update. Success stores HF first, then COM.
        val msgData = MyMsgData()
        msgData.setCallback { _, msgContent ->
            if (CloudBridgeUtil.getCloudMsgRC(msgContent) == 1) {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.save_success))
                saveFatigueMonitorHfOnoff(mApp, hfOnoff)
                saveFatigueMonitorOnoff(mApp, comOnoff)
            } else {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.save_error))
                rateHighTag.set(!hfOnoff)
                rateLowTag.set(!comOnoff)
            }
        }
        val paraJson = JSONObject()
        val ts = TimeUtil.getTimeStampGMT().toLong().toInt()
        // Booleans are mapped to "1"/"0" for both keys before sending.
        paraJson[KEY_NAME_FATIGUE_MONITOR_HF] = if (hfOnoff) "1" else "0"
        paraJson[KEY_NAME_FATIGUE_MONITOR_COM] = if (comOnoff) "1" else "0"
        paraJson["TGID"] = mApp.curUser.focusWatch.familyId
        paraJson["TEID"] = mApp.curUser.focusWatch.eid
        paraJson["settype"] = "true"
        val content = CloudBridgeUtil.CloudMapSetContent(60031, ts, mApp.token, paraJson)
        msgData.reqMsg = content
        if (mApp.netService != null) {
            mApp.netService.sendNetMsg(msgData)
        }
    }
    //安全监护，心率监测
    /**
     * 健康监测调用 心率监测切换
     */
    //安全监护，心率监测切换
    fun mapSetHeartSettingMonitor(
        mApp: BralalorApp,
        monitorOnOff: Int
    ) {
        // Switches heart-rate monitoring. Success sets fatigueTag to the requested state and
        // stores it under heart_monitor_onoff; failure sets fatigueTag to the opposite.
        val msgData = MyMsgData()
        msgData.setCallback { _, msgContent ->
            if (CloudBridgeUtil.getCloudMsgRC(msgContent) == 1) {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.save_success))
                fatigueTag.set(monitorOnOff == 1)
                saveHeartMonitorOnoff(mApp, monitorOnOff == 1)
            } else {
                ToastUtil3.showToast(mApp, mApp.getString(R.string.save_error))
                fatigueTag.set(monitorOnOff != 1)
            }
        }
        val paraJson = JSONObject()
        val ts = TimeUtil.getTimeStampGMT().toLong().toInt()
        // Sent as the Int's decimal string, so only 1 is treated as on in the callback.
        paraJson[KEY_NAME_HAERTRATE_MONITOR] = monitorOnOff.toString()
        paraJson["TGID"] = mApp.curUser.focusWatch.familyId
        paraJson["TEID"] = mApp.curUser.focusWatch.eid
        paraJson["settype"] = "true"
        val content = CloudBridgeUtil.CloudMapSetContent(60031, ts, mApp.token, paraJson)
        msgData.reqMsg = content
        if (mApp.netService != null) {
            mApp.netService.sendNetMsg(msgData)
        }
    }

    /**
     * The literal key equals KEY_NAME_FATIGUE_MONITOR, so this writes the same name that
     * mapGetSettings requests from the cloud.
     */
    fun saveFatigueMonitorOnoff(mApp: BralalorApp, value: Boolean) {
        mApp.setValue("fatigue_monitor_onoff", value)
    }

    /**
     * The literal key equals KEY_NAME_HAERTRATE_MONITOR.
     */
    fun saveHeartMonitorOnoff(mApp: BralalorApp, value: Boolean) {
        mApp.setValue("heart_monitor_onoff", value)
    }

    fun saveFatigueMonitorAuth(mApp: BralalorApp, value: Boolean) {
        mApp.setValue(KEY_NAME_FATIGUE_MONITOR_LIMIT, value)
    }

    fun saveFatigueMonitorHfOnoff(mApp: BralalorApp, value: Boolean) {
        mApp.setValue(KEY_NAME_FATIGUE_MONITOR_HF, value)
    }

    /**
     * Stores the window as one string joined by an underscore. For example, start "A" and end "B"
     * become "A_B". If either part is empty, the stored value is cleared to an empty string.
     */
    fun saveFatigueMonitorHfOnoffTime(mApp: BralalorApp, start: String, end: String) {
        if (start != "" && end != "") {
            mApp.setValue("fatigue_hf_monitor_time", "${start}_$end")
        } else {
            mApp.setValue("fatigue_hf_monitor_time", "")
        }
    }
}
