/*
 * Retrofit description of calls that post a raw RequestBody to send2watch and fetch theme lists.
 * send2watch takes a ready-made okhttp3 RequestBody, so the caller chooses its media type and
 * encoding. getWatchList and getPayWatchList post the same ThemeListBody and differ only in result
 * type and call style.
 */
package com.pribebex.watchface.http;

import com.pribebex.watchface.request.ThemeListBody;
import com.pribebex.watchface.response.BaseResponse;
import com.pribebex.watchface.response.CommonResponse;
import com.pribebex.watchface.response.PayThemeList;
import com.pribebex.watchface.response.ThemeList;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface XunService {

   /**
    * 发送到手表
    */
   @POST("send2watch")
   Observable<BaseResponse> send2watch(@Body RequestBody body);

   /**
    * 获取主题列表
    */
   @POST("getWatchList")
   Call<CommonResponse<ThemeList>> getWatchList(@Body ThemeListBody body);

   @POST("getWatchList")
   Observable<CommonResponse<PayThemeList>> getPayWatchList(@Body ThemeListBody body);

   @GET("s")
   Call<String> test();

}
