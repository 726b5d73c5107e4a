/*
 * Wraps the health-code fetch and upload requests in LiveData through the base class's launch2.
 * Each request sends its arguments as a map keyed by parameter name.
 */
package com.evdevan.xun.HealthCode

import androidx.lifecycle.LiveData
import com.evdevan.xun.base.BaseViewModel
import com.evdevan.xun.base.ResponseBody
import com.evdevan.xun.base.XunServiceApi

class HealthCodeViewModel: BaseViewModel() {
    /**
     * The service instance is requested with an explicit base URL on every call.
     */
    fun getHealthCode(type: Int, eid: String):LiveData<ResponseBody<HealthCodeBean>>{
        return launch2 {
            XunServiceApi.getInstance("https://health.service.example/").getHealthCode(hashMapOf("type" to type,"eid" to eid))
        }
    }

    fun uploadHealthCode(type: Int,eid: String,content:String): LiveData<ResponseBody<Any>>{
        return launch2 {
            XunServiceApi.getInstance("https://health.service.example/").uploadHealthCode(hashMapOf("type" to type,"eid" to eid,"content" to content))
        }

    }
}
