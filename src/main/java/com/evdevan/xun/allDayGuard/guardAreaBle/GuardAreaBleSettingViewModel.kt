/*
 * Fetches the BLE devices seen near a watch through a cloud end-to-end message and exposes the
 * list, loading state, timeout and offline flags to the UI as LiveData. fetchWatchBleList
 * increments a request counter, sends the message and starts a 30-second timer. The response
 * callback and the timer act only when their captured id still equals the counter, so results from
 * superseded requests are ignored. A server push through onWatchBleListPush also replaces the list
 * and ends loading.
 */
package com.evdevan.xun.allDayGuard.guardAreaBle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.BleBean
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.beans.MyMsgData
import com.evdevan.xun.utils.CloudBridgeUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.TimeUtil
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.minidev.json.JSONObject

class GuardAreaBleSettingViewModel : BaseViewModel() {
    val isCanCommit = MutableLiveData(false)
    private val _bleList = MutableLiveData<List<BleBean>>(emptyList())
    private val _isLoading = MutableLiveData(false)
    private val _fetchTimeout = MutableLiveData(false)
    private val _watchOffline = MutableLiveData(false)
    private var currentFetchId = 0
    private var timeoutJob: Job? = null

    private fun applyBleList(bleListRaw: Any?) {
        // Parsing and deduplication happen in BleListParser; postValue lets this run from the
        // network callback thread.
        _bleList.postValue(BleListParser.parseAndDedup(bleListRaw))
    }

    /**
     * 获取手表附近的 BLE 列表（E2E sub_action=3091）
     * 30 秒超时保护
     */
    fun fetchWatchBleList(mApp: BralalorApp, eid: String) {
        // Stops the earlier request's timer before starting a new one.
        timeoutJob?.cancel()
        val fetchId = ++currentFetchId
        // Uses setValue, so this method must be called on the main thread.
        _isLoading.value = true

        val token: String = mApp.token
        val msgSN = TimeUtil.generateMsgSN()
        val params = JSONObject()
        params.put("sub_action", 3091)
        val data = MyMsgData()
        data.setCallback { packet, resp ->
            // 只处理最近一次请求的回调
            if (fetchId == currentFetchId) {
                timeoutJob?.cancel()
                // A return code of -160 only flags the watch offline, and 1 reads the list from
                // PL.ble_list. Any other code clears loading and leaves the list unchanged.
                when (CloudBridgeUtil.getCloudMsgRC(resp)) {
                    -160 -> {
                        _watchOffline.postValue(true)
                    }
                    1 -> {
                        val pl = resp?.get("PL") as? JSONObject
                        applyBleList(pl?.get("ble_list"))
                    }
                }
                _isLoading.postValue(false)
            }
        }
        data.timeout = 30 * 1000L  // 30s，E2E 保底超时
        data.finalTimeout = 30 * 1000
        data.setNeedNetTimeout(true)
        data.setReqMsg(CloudBridgeUtil.CloudE2eMsgContent(30011, msgSN, token, null, arrayOf(eid), params))
        LogUtil.e("BLE req : " + data.reqMsg)
        mApp.netService?.sendMessage2(data)

        // 本地超时兜底：30s 内未收到回调则标记超时
        timeoutJob = viewModelScope.launch {
            delay(30 * 1000L)
            if (fetchId == currentFetchId) {
                _isLoading.postValue(false)
                _fetchTimeout.postValue(true)
            }
        }
    }

    val bleList: LiveData<List<BleBean>> get() = _bleList

    val fetchTimeout: LiveData<Boolean> get() = _fetchTimeout

    val watchOffline: LiveData<Boolean> get() = _watchOffline

    val isLoading: LiveData<Boolean> get() = _isLoading

    fun onFetchTimeoutHandled() {
        // Resets the flag so observers do not react to the same timeout again.
        _fetchTimeout.value = false
    }

    /**
     * 服务器主动推送的 BLE 列表结果
     * 覆盖旧数据，刷新 UI
     */
    fun onWatchBleListPush(respPl: JSONObject) {
        // Cancelling here keeps a push that arrives before the response from later being followed
        // by a timeout flag.
        timeoutJob?.cancel()
        _isLoading.postValue(false)
        applyBleList(respPl.get("ble_list"))
    }

    fun onWatchOfflineHandled() {
        _watchOffline.value = false
    }

    fun updateCommitStatus(canCommit: Boolean) {
        isCanCommit.postValue(canCommit)
    }
}
