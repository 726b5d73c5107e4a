/*
 * Holds the homework result that the activity stores, and sends the request for one eid's homework
 * messages with a computed lastTime through the service API built on the homework domain.
 */
package com.evdevan.xun.homeWork

import androidx.databinding.ObservableField
import com.welderex.wear.DateTimeUtil
import com.welderex.wear.DomainConfig
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.base.XunServiceApi
import com.evdevan.xun.homeWork.beans.HomeWorkBean
import com.evdevan.xun.utils.LogUtil
import java.text.SimpleDateFormat
import java.util.Locale

class HomeWorkViewModel :BaseViewModel(){

    val homeWorkInfo =  ObservableField<HomeWorkBean>()

    fun getHomeWorkList(eid:String?) =
    launch {
        // The step is 24*60*60*1000 = 86,400,000 ms, one day, with an offset of -30; the pattern
        // gives a 17-digit timestamp down to milliseconds.
        val lastTime= DateTimeUtil.formatDateOffset(-30, SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()),24*60*60*1000)
        LogUtil.e("getHomeWorkList eid  = $eid")
        LogUtil.e("getHomeWorkList lastTime  = $lastTime")
        // The base URL is the configured homework domain plus a trailing slash.
        XunServiceApi.getInstance(DomainConfig.getInstance()
            .xunKidsHomeWorkDomain+"/") .getHomeWorkMsg(hashMapOf("eid" to eid.toString(),"lastTime" to lastTime))
    }

}
