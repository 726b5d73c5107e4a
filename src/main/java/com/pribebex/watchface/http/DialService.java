/*
 * Retrofit description of POST calls for theme and category lists, with paths resolved against the
 * base URL of the Retrofit that creates it.
 */
package com.pribebex.watchface.http;

import com.pribebex.watchface.request.ThemeListBody;
import com.pribebex.watchface.response.Category;
import com.pribebex.watchface.response.CommonResponse;
import com.pribebex.watchface.response.PayThemeList;
import com.pribebex.watchface.response.ThemeList;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface DialService {

   @POST("getWatchList")
   Call<CommonResponse<ThemeList>> getWatchList(@Body ThemeListBody body);

   /**
    * Uses the same getWatchList endpoint as above, but decodes it as PayThemeList and returns an
    * RxJava Observable, which needs the RxJava3 call adapter.
    */
   @POST("getWatchList")
   Observable<CommonResponse<PayThemeList>> getPayWatchList(@Body ThemeListBody body);

   @POST("getCategoryList")
   Call<CommonResponse<List<Category>>> getCategoryList();

   @GET("s")
   Call<String> test();
}
