/*
 * Builds parameter maps for the area guard requests and sends them through XunServiceApi on the
 * XunKids location domain, wrapping each call in BaseViewModel's launch so callers observe the
 * reply as LiveData. Every map carries EID, a timestamp and version 1. The two reads also add
 * protocol 0, and the delete sends efid instead.
 */
package com.evdevan.xun.allDayGuard.commonAreaGuard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.welderex.wear.DomainConfig
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuard
import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuardDataResponse
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.AreaGuardResponse
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.base.ResponseBody
import com.evdevan.xun.base.XunServiceApi
import com.evdevan.xun.utils.TimeUtil

class CommonAreaGuardSettingViewModel:BaseViewModel() {

    /**
     * Starts empty. AreaItemClickListener serializes it to JSON for the detail screen.
     */
    var mDangerousList:MutableList<DangerousAreaGuard>

    val isEdit = MutableLiveData(false)

    init {
        mDangerousList = mutableListOf()
    }

    fun getEfence(eid:String):LiveData<AreaGuardResponse?>{
        return launch(block = {
            val mTimeStamp = TimeUtil.getTimeStampLocal()
            val mParams = HashMap<String, Any>()
            mParams["EID"] = eid
            mParams["timestamp"] = mTimeStamp
            mParams["protocol"] = 0
            mParams["version"] = 1
            XunServiceApi.getInstance(DomainConfig.getInstance().getXunKidsLocation()).getEfence(mParams)
        })
    }

    /**
     * Unlike the other two requests, this one stamps the map with getTimeStampGMT rather than the
     * local timestamp.
     */
    fun getDangerousAreaGuardList(eid:String):LiveData<ResponseBody<DangerousAreaGuardDataResponse>?>{
        return launch(block = {
            val mTimeStamp = TimeUtil.getTimeStampGMT()
            val mParams = HashMap<String, Any>()
            mParams["EID"] = eid
            mParams["timestamp"] = mTimeStamp
            mParams["protocol"] = 0
            mParams["version"] = 1
            XunServiceApi.getInstance(DomainConfig.getInstance().getXunKidsLocation()).getEXPEfence(mParams)
        })
    }

    /**
     * The whole list is sent under efid, so several areas are removed in one request.
     */
    fun delEfence(eid:String,list:MutableList<String>):LiveData<ResponseBody<Any>?>{
        return launch(block = {
            val mTimeStamp = TimeUtil.getTimeStampLocal()
            val mParams = HashMap<String, Any>()
            mParams["EID"] =  eid
            mParams["timestamp"] = mTimeStamp
            mParams["efid"] = list
            mParams["version"] = 1
            XunServiceApi.getInstance(DomainConfig.getInstance().getXunKidsLocation()).delEfence(mParams)
        })
    }

}
