package com.evdevan.xun.base

import com.google.gson.annotations.SerializedName

/**
 * 网络请求的响应数据的根模型
 */
data class ResponseBody<T>(

    @SerializedName(value = "code", alternate = ["status"])
    var code: Int? = null,

    @SerializedName(value = "msg", alternate = ["message"])
    var msg: String? = null,
    var data: T? = null
)
