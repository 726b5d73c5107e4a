/*
 * Retrofit description of GET payment calls whose arguments travel as query parameters. Each
 * returns an Observable, so the creating Retrofit needs the RxJava3 call adapter.
 */
package com.pribebex.watchface.http;

import com.pribebex.watchface.response.CommonResponse;
import com.pribebex.watchface.response.PayOrderConfirm;
import com.pribebex.watchface.response.PayOrderResponse;
import com.pribebex.watchface.response.ThemeItem;
import com.pribebex.watchface.response.XXPayOrderUrlResponse;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PayService {
   /**
    * fee is sent as an int here but as a float in payXX and payXXUrl, so the two order flows take
    * different number types for it.
    */
   @GET("zmPayServer/wx/pay")
   Observable<PayOrderResponse> payWX(@Query("wxAppId") String appId,
                                      @Query("userId") String userId,
                                      @Query("fee") int fee,
                                      @Query("goodsId") String goodsId,
                                      @Query("description") String description);

   /**
    * payWXInfo and payWXInfoConfirm share one path and differ only in their query. User and app
    * ids bring a PayOrderResponse, while a tradeId brings a PayOrderConfirm.
    */
   @GET("zmPayServer/wx/getOrder")
   Observable<PayOrderResponse> payWXInfo(@Query("userId") String userId,
                                          @Query("wxAppId") String wxAppId);

   @GET("zmPayServer/wx/getOrder")
   Observable<PayOrderConfirm> payWXInfoConfirm(@Query("tradeId") String tradeId);

   @GET("xunkids/pay")
   Observable<PayOrderResponse> payXX(@Query("appId") String appId,
                                      @Query("userId") String userId,
                                      @Query("fee") float fee,
                                      @Query("goodsId") String goodsId,
                                      @Query("description") String description);
   @GET("xunkids/createOrder")
   Observable<XXPayOrderUrlResponse> payXXUrl(@Query("appId") String appId,
                                              @Query("userId") String userId,
                                              @Query("fee") float fee,
                                              @Query("goodsId") String goodsId,
                                              @Query("name") String name,
                                              @Query("payType") int payType);

   @GET("xunkids/orderStatus")
   Observable<PayOrderConfirm> payXXInfoConfirm(@Query("tradeId") String tradeId);

   /**
    * The order list comes back wrapped in CommonResponse as a list of ThemeItem, queried by user
    * id and app id.
    */
   @GET("xunkids/getOrders")
   Observable<CommonResponse<List<ThemeItem>>> getXXPayThemeList(@Query("userId") String userId,@Query("appId") String appId);
}
