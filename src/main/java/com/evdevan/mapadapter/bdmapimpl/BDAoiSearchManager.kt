/*
 * Keeps one shared Baidu AoiSearch behind a lazily created singleton. initialize attaches the
 * result listener, search sends a one-point AOI request whose answer arrives only through that
 * listener, and release destroys the search object and clears the singleton.
 */
package com.evdevan.mapadapter.bdmapimpl

import android.content.Context
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.aoi.AoiSearch
import com.baidu.mapapi.search.aoi.AoiSearchOption
import com.baidu.mapapi.search.aoi.OnGetAoiSearchResultListener

class BDAoiSearchManager private constructor(context: Context){
    private val mSearch : AoiSearch by lazy { AoiSearch.newInstance() }

    companion object {
        @Volatile
        private var instance: BDAoiSearchManager? = null

        fun getInstance(context: Context): BDAoiSearchManager {
            // This is double-checked locking. The volatile read skips the lock once the instance
            // exists, and the second check inside the lock stops two threads from each building a
            // manager.
            return instance ?: synchronized(this) {
                instance ?: BDAoiSearchManager(context).also {
                    instance = it
                }
            }
        }
    }

    fun initialize(listener : OnGetAoiSearchResultListener) {
        synchronized(this) {
            // Reading mSearch first forces the lazy AoiSearch.newInstance() to run under this lock
            // before the listener is attached.
            mSearch
            mSearch.setOnGetAoiSearchResultListener(listener)
        }
    }

    @Synchronized
    fun release() {
        mSearch.destroy()
        instance = null
    }


    /**
     * 有经纬度坐标到大致位置的 eg：北京市
     */
    @Synchronized
    fun search(keyLatLng : LatLng) {
       val list  = ArrayList<LatLng>()
        list.add(keyLatLng)
        val option = AoiSearchOption()
        option.latLngList = list
        mSearch.requestAoi(option)
    }

}
