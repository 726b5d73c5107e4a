/*
 * Holds observable state for setting a guard-area point: address text and type, a map coordinate
 * and a radius.
 */
package com.evdevan.xun.allDayGuard.guardArea

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.baidu.mapapi.model.LatLng
import com.evdevan.xun.base.BaseViewModel

class GuardAreaPointSettingBaiduViewModel : BaseViewModel() {

    val addressDesc = ObservableField("")
    val addressType = MutableLiveData(0)
    /**
     * Starts at latitude and longitude 0.0 until another value is set.
     */
    val latLng = MutableLiveData(LatLng(0.0, 0.0))
    val radius = MutableLiveData(200)
}
