/*
 * Holds observable fields for a data-binding health-ring screen, plus two fetches that return
 * LiveData through BaseViewModel's launch. Both fetches use the health-data domain from
 * DomainConfig. Neither shown method writes to the observable fields.
 */
package com.evdevan.xun.health.ring

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import com.welderex.wear.DomainConfig
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.base.XunServiceApi

class HealthRingViewModel : BaseViewModel() {
    //手表数据
    val healthInfo = ObservableField<HealthRingEntity>()

    //步数
    val stepCount = ObservableField<Int>()

    //训练次数
    val trainCount = ObservableField<Int>()

    //步数目标
    val stepTarget = ObservableField<Int>()

    //步数进度
    val stepProgress = ObservableField<Int>()

    //是否显示训练标识
    val trainTag = ObservableBoolean()

    //是否显示运动标识
    val motionTag = ObservableBoolean()

    //当前日期
    val curDate = ObservableField<String>()

    //卡路里
    val kilocalorie = ObservableField<String>()

    //公里
    val kilometer = ObservableField<String>()

    //获取手环数据
    fun getHealthRingMain(eid: String): LiveData<HealthRingMain> = launch {
        // The summary request sends only the eid.
        XunServiceApi.getInstance(DomainConfig.getInstance().xunDomainHsData)
            .getHealthRingMain(hashMapOf<String, Any>("eid" to eid))
    }

    //获取手环数据
    fun getHealthyData(date: String, eid: String): LiveData<HealthRingEntity> = launch {
        // This request uses the same domain with a trailing slash. It passes the one date as both
        // startDate and endDate, so the range starts and ends on that date.
        XunServiceApi.getInstance(DomainConfig.getInstance().xunDomainHsData + "/")
            .getHealthyData(
                hashMapOf<String, Any>(
                    "eid" to eid,
                    "startDate" to date,
                    "endDate" to date
                )
            )
    }
}
