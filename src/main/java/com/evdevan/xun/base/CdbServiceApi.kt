/*
 * Declares Retrofit calls for a word-book query and two raw-body downloads, with a companion
 * holding one shared built instance. The query suspends and returns a parsed bean, while the
 * downloads return Call objects the caller must execute or enqueue.
 */
package com.evdevan.xun.base

import com.evdevan.xun.cdb.lookuprecord.bean.CdbWordBookBean
import com.welderex.wear.NetConfig
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface CdbServiceApi {
    @Headers("KEY_ENCRYPT:2,READ_TIMEOUT:10")
    @POST("/q_words")
    suspend fun getWordBookWords(@QueryMap  parameters: Map<String,String>):CdbWordBookBean

    @GET("api/underPlate/app/downLoadLog")
    @Headers("READ_TIMEOUT:120")
    fun downLoadLog(@Query("devNumber")devNumber: String?,
                    @Query("fileName")fileName: String?): Call<ResponseBody>

    @GET
    fun downloadFileWithDynamicUrl(@Url fileUrl: String):Call<ResponseBody>

    companion object{
        @Volatile
        private var  mServiceApi:CdbServiceApi? = null
        // A non-blank base URL always forces a fresh instance
        fun getInstance(baseUrl:String? = null):CdbServiceApi{
            val current = mServiceApi
            if (baseUrl.isNullOrBlank() && current != null) return current
            return synchronized(this){
                if (!baseUrl.isNullOrBlank()) mServiceApi = null
                // Rechecked under the lock because another thread may have built it while this one
                // waited.
                if(mServiceApi == null)
                    mServiceApi = Retrofit.Builder()
                        .baseUrl(NetConfig.onServer(baseUrl ?: "https://words.service.example"))
                        .client(okHttpClient)
                        .addConverterFactory(gsonConverterFactory)
                        .addCallAdapterFactory(flowCallAdapterFactory)
                        .build()
                        .create(CdbServiceApi::class.java)
                mServiceApi!!
            }
        }
    }
}
