package com.evdevan.xun.base

import com.evdevan.xun.allDayGuard.areaDangerousToGuard.bean.DangerousAreaGuardDataResponse
import com.evdevan.xun.allDayGuard.commonAreaGuard.bean.AreaGuardResponse
import com.evdevan.xun.appManagerAndControl.beans.WatchAppConfigInfo
import com.evdevan.xun.appManagerAndControl.beans.WatchAppManageList
import com.evdevan.xun.appManagerAndControl.beans.WatchAppPermissionList
import com.evdevan.xun.appManagerAndControl.beans.WatchAppUsage
import com.evdevan.xun.appManagerAndControl.beans.WatchScreenUsageDay
import com.evdevan.xun.appManagerAndControl.beans.WatchScreenUsageWeek
import com.evdevan.xun.HealthCode.HealthCodeBean
import com.evdevan.xun.health.ring.HealthRingEntity
import com.evdevan.xun.health.ring.HealthRingMain
import com.evdevan.xun.homeWork.beans.HomeWorkBean

import java.util.HashMap

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Xun云服务API接口
 */
interface XunServiceApi {

    // ==================== 使用动态Url进行请求 ====================
    /**
     * 动态URL请求示例
     * 使用@Url注解可以在运行时动态指定请求的完整URL
     * 支持相对URL和绝对URL
     */
    @GET
    fun downloadFileWithDynamicUrl(@Url fileUrl: String): Call<okhttp3.ResponseBody>


    /**
     * 下载远程日志文件
     * 
     * @param devNumber 设备号
     * @param fileName 文件名
     */
    @Headers("READ_TIMEOUT:120")
    @GET("api/underPlate/app/downLoadLog")
    fun downLoadLog(
        @Query("devNumber") devNumber: String?,
        @Query("fileName") fileName: String?
    ): Call<okhttp3.ResponseBody>


    // ==================== location ====================

    /**
     * 查询区域通知
     *
     */
    @POST("location/getEfenceInfo")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun getEfence(@Body body: HashMap<String, Any>): AreaGuardResponse?

    /**
     * 设置一个区域通知
     * @param body 请求体
     * @return 响应结果
     */
    @POST("location/setEfence")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun setEfence(@Body body: HashMap<String, Any>): ResponseBody<Any>?


    /**
     * 查询危险区域
     * @param body 请求体
     * @return 响应结果
     */
    @POST("location/getExpEfence")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun getEXPEfence(@Body body: HashMap<String, Any>): ResponseBody<DangerousAreaGuardDataResponse>?


    /**
     * 设置危险区域
     * @param body 请求体
     * @return 响应结果
     */
    @POST("location/setEXPEfence")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun setEXPEfence(@Body body: HashMap<String, Any>): ResponseBody<Any>?

    /**
     * 删除一个区域通知
     * @param body 请求体
     * @return 响应结果
     */
    @POST("location/delEfence")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun delEfence(@Body body: HashMap<String, Any>): ResponseBody<Any>?

    /**
     * 删除危险区域
     * @param body 请求体
     * @return 响应结果
     */
    @POST("location/delExpEfence")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun delEXPEfence(@Body body: HashMap<String, Any>): ResponseBody<Any>?


    // ==================== 获取健康code ====================

    /**
     * 获取健康码
     * @param body 请求体 (type, eid)
     * @return 健康码
     */
    @POST("health-code/getCode")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10")
    suspend fun getHealthCode(@Body body: HashMap<String, Any>): ResponseBody<HealthCodeBean>?

    /**
     * 上传健康码
     * @param body 请求体
     * @return 响应结果
     */
    @POST("health-code/uploadCode")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10")
    suspend fun uploadHealthCode(@Body body: HashMap<String, Any>): ResponseBody<Any>?


    // ==================== 健康环 ====================
    /**
     * 查询健康数据
     * @param body 请求体
     * @return 返回结果
     */
    @POST("hcxl/healthyData")
    @Headers("KEY_ENCRYPT:0", "READ_TIMEOUT:10")
    suspend fun getHealthyData(@Body body: HashMap<String, Any>): HealthRingEntity?

    /**
     * 健康环主数据
     * @param body 请求体
     * @return 返回结果
     */
    @POST("V2/hcxl/snapshotData")
    @Headers("KEY_ENCRYPT:0", "READ_TIMEOUT:10")
    suspend fun getHealthRingMain(@Body body: HashMap<String, Any>): HealthRingMain?


    // ==================== 伴学App ====================
    /**
     * 获取作业信息
     * @param body 请求体
     * @return 返回结果
     */
    @POST("study-wordsv2/work/app/v1/workMsg")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10")
    suspend fun getHomeWorkMsg(@Body body: HashMap<String, Any>): HomeWorkBean?


    /**
     * 获取作业消息数量
     * @param body 请求体
     * @return 返回结果
     */
    @POST("study-wordsv2/work/app/v1/workMsgCount")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10")
    suspend fun getHomeWorkMsgCount(@Body body: HashMap<String, Any>): HomeWorkBean?


    // ==================== WatchAppManageActivity ====================

    /**
     * 修改App开关状态
     * @param body 请求体
     * @return 返回结果
     */
    @POST("appConfig/updateAppConfig")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun setWatchAppState(@Body body: HashMap<String, Any>): ResponseBody<Any>?

    /**
     * 获取App 开关状态
     * @param body 请求体
     * @return 返回结果
     */
    @POST("appConfig/queryAppConfig")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun getWatchAppConfigInfo(@Body body: HashMap<String, Any>): WatchAppConfigInfo?


    /**
     * 获取App 配置信息
     * @param body 请求体
     * @return 返回结果
     */
    @POST("appConfig/queryAppConfigs")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun getWatchAppMangeList(@Body body: HashMap<String, Any>): WatchAppManageList?


    /**
     * 获取App使用情况列表
     * @param body 请求体
     * @return 返回结果
     */
    @POST("appConfig/queryAppUsageDuration")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun getWatchAppUsageList(@Body body: HashMap<String, Any>): WatchAppUsage?


    /**
     * 获取屏幕使用日
     * @param body 请求体
     * @return 返回结果
     */
    @POST("appConfig/queryDeviceScreenDayUseData")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun getWatchScreenDayList(@Body body: HashMap<String, Any>): WatchScreenUsageDay?

    /**
     * 获取屏幕使用周
     * @param body 请求体
     * @return 返回结果
     */
    @POST("appConfig/queryDeviceScreenWeekUseData")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun getWatchScreenWeekList(@Body body: HashMap<String, Any>): WatchScreenUsageWeek?

    /**
     * 获取App更新时间
     * @param body 请求体
     * @return 返回结果
     */
    @POST("appConfig/queryLastReportTime")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun getWatchAppUpdateTime(@Body body: HashMap<String, Any>): ResponseBody<String?>?


    /**
     * 获取App App权限列表
     * @param body 请求体
     * @return 返回结果
     */
    @POST("appConfig/queryDeviceAppPermissions")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun getWatchAppPermission(@Body body: HashMap<String, Any>): WatchAppPermissionList?


    // ==================== 离线定位走这里 ====================

    /**
     * 设置在线或者离线标志
     * @param body 请求体
     * @return 返回结果
     */
    @POST("locOffline/changeStatus")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun changeOfflineStatus(@Body body: HashMap<String, Any>): ResponseBody<Any>?


    /**
     * 获取在线或者离线标志
     * @param body 请求体
     * @return 返回结果
     */
    @POST("locOffline/getLocOfflineStatus")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun getOfflineStatus(@Body body: HashMap<String, Any>): ResponseBody<Any>?


    /**
     * 获取设备信息
     * @param body 请求体
     * @return 返回结果
     */
    @POST("locOffline/getDeviceInfo")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun getDeviceInfo(@Body body: HashMap<String, Any>): ResponseBody<Any>?

    /**
     * 查询离线定位
     * @param body 请求体
     * @return 返回结果
     */
    @POST("locOffline/queryLocation")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun queryOfflineLocation(@Body body: HashMap<String, Any>): ResponseBody<Any>?

    /**
     * 获取H5页面路径
     * @param body 请求体
     * @return 返回结果
     */
    @POST("locOffline/getWebUrl")
    @Headers("KEY_ENCRYPT:2", "READ_TIMEOUT:10", "KEY_DECRYPT:1")
    suspend fun getWebUrl(@Body body: HashMap<String, Any>): ResponseBody<Any>?


    companion object {
        // Cached service. It is null until the first build and is replaced whenever a URL
        // is passed in, by a new one built for that URL.
        private var instance: XunServiceApi? = null

        /**
         * 获取单例实例
         *
         */
        fun getInstance(baseUrlParam: String? = null): XunServiceApi {
            // 传入了URL时，重置实例
            // A non-blank URL always discards the cached service, so every call that passes a
            // URL builds a new Retrofit instance with that base URL. Calls with no URL, or a
            // blank one, reuse whatever was built last.
            val resetInstance = !baseUrlParam.isNullOrBlank()
            // 确保URL以/结尾
            val newBaseUrl = baseUrlParam?.let {
                if (it.endsWith("/")) it else "$it/"
            } ?: ""

            // Double-checked locking. The fast path returns the cached service without locking,
            // and only a miss enters the lock.
            return (if (resetInstance) null else instance) ?: synchronized(this) {
                // Re-checked inside the lock so that two threads missing at once without a URL
                // build only one instance. The one that got the lock second reuses the first one's result.
                (if (resetInstance) null else instance) ?: Retrofit.Builder()
                    .baseUrl(newBaseUrl)
                    .client(okHttpClient)
                    .addCallAdapterFactory(flowCallAdapterFactory)
                    .addConverterFactory(gsonConverterFactory)
                    .build()
                    .create(XunServiceApi::class.java)
                    .also {
                        // Cached here so later calls without a URL get this instance with its base
                        // URL.
                        instance = it

                    }
            }
        }
    }
}
