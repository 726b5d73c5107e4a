/*
 * Holds the editable state of one area guard for a settings screen and sends changes to the
 * location service. updateLiveData turns the guard's fields into display strings.
 * updateCommitStatus derives the commit, arrow and Bluetooth-item flags. delEfence and setEfence
 * build parameter maps and call XunServiceApi on the kids-location domain inside launch. Both
 * update methods read mCommonAreaGuard when called, so they must run after its fields change for
 * the screen to match.
 */
package com.evdevan.xun.allDayGuard.areaGuardSetting

import androidx.lifecycle.MutableLiveData
import com.welderex.wear.DomainConfig
import com.evdevan.xun.R
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.CommonAreaGuard
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.base.XunServiceApi
import com.evdevan.xun.utils.TimeUtil

class AreaGuardSettingViewModel : BaseViewModel() {
    /**
     * Set in init to a fresh, empty CommonAreaGuard. Both update methods read it, while setEfence
     * uses its own parameter of the same name, which shadows this field.
     */
    var mCommonAreaGuard: CommonAreaGuard
    //设置状态
    val isAdd = MutableLiveData<Boolean>(true)
    //是否可以提交
    val isCanCommit = MutableLiveData<Boolean>(false)
    //是否隐藏箭头图标
    val isArrowGone = MutableLiveData<Boolean>(false)
    //EFID1 时隐藏蓝牙item
    val isBleGone = MutableLiveData<Boolean>(false)

    init {
        mCommonAreaGuard = CommonAreaGuard()
    }

    val _nameLiveData  = MutableLiveData<String>()
    val _descLiveData  = MutableLiveData<String>()
    val _wifiLiveData  = MutableLiveData<String>()
    val _bleLiveData  = MutableLiveData<String>()
    val _pointLiveData  = MutableLiveData<String>()
    val _homeFloorLiveData  = MutableLiveData<String>()
    val _buildingStoreyLiveData  = MutableLiveData<String>()
    val _buildingNoLiveData  = MutableLiveData<String>()

    /**
     * Sends one request that can remove several fences. It carries the EID, the local timestamp,
     * the whole efid list and version 1.
     */
    public fun delEfence(eid: String, list: List<String>) = launch {
        val params = HashMap<String, Any>().apply {
            put("EID", eid)
            put("timestamp", TimeUtil.getTimeStampLocal())
            put("efid", list)
            put("version", 1)
        }
        val body = XunServiceApi.getInstance(DomainConfig.getInstance().xunKidsLocation)
            .delEfence(
                params
            )
        body
    }

    /**
     * The efid string itself becomes a map key, and its value is the guard's submission map. For
     * example, efid "EFID1" sends an "EFID1" entry holding that guard's fields.
     */
    public fun setEfence(eid: String, efid: String, mCommonAreaGuard: CommonAreaGuard) = launch {
        val params = HashMap<String, Any>().apply {
            put("EID", eid)
            put(efid, mCommonAreaGuard.createSubmissionMap())
            put("version", 1)
        }
        val body = XunServiceApi.getInstance(DomainConfig.getInstance().xunKidsLocation)
            .setEfence(
                params
            )
        body
    }

    /**
     * Uses postValue, so it may be called off the main thread. Commit is allowed only when both
     * name and desc are non-empty. The Bluetooth item is hidden only when efid equals "EFID1"
     * exactly.
     */
    public fun updateCommitStatus(){
        isCanCommit.postValue(mCommonAreaGuard.name.isNotEmpty() && mCommonAreaGuard.desc.isNotEmpty())
        isArrowGone.postValue(mCommonAreaGuard.arrowGone())
        isBleGone.postValue(mCommonAreaGuard.efid=="EFID1")
    }

    /**
     * Assigns .value, so it must run on the main thread. Wi-Fi shows the SSID itself, while
     * Bluetooth and points show only "has set" or "not set". A homeFloor of 3 shows "3" followed
     * by the level text, and 0 or less shows "not set".
     */
    public fun updateLiveData(){
        _nameLiveData.value = mCommonAreaGuard.name.ifEmpty { mApp.getString(R.string.str_unfilled) }
        _descLiveData.value = mCommonAreaGuard.desc.ifEmpty { mApp.getString(R.string.str_unfilled) }
        _wifiLiveData.value = if (mCommonAreaGuard.ssid.isNotEmpty()) mCommonAreaGuard.ssid else mApp.getString(R.string.str_not_set)
        _bleLiveData.value = if (mCommonAreaGuard.ble.isNotEmpty()) mApp.getString(R.string.str_has_set) else mApp.getString(R.string.str_not_set)
        _pointLiveData.value = if (mCommonAreaGuard.points.isNotEmpty()) mApp.getString(R.string.str_has_set) else mApp.getString(R.string.str_not_set)
        _homeFloorLiveData.value = if (mCommonAreaGuard.homeFloor>0) mCommonAreaGuard.homeFloor.toString()+mApp.getString(R.string.str_level) else mApp.getString(R.string.str_not_set)
        _buildingStoreyLiveData.value = if (mCommonAreaGuard.buildingStorey>0) mCommonAreaGuard.buildingStorey.toString()+mApp.getString(R.string.str_level) else mApp.getString(R.string.str_not_set)
        _buildingNoLiveData.value = mCommonAreaGuard.buildingNo.ifEmpty { mApp.getString(R.string.str_not_set) }
    }

}
