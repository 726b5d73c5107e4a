package com.welderex.wear;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppAmwayList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppBannerList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppClassifyList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppDetailBean;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppListSnapShot;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppMineList;
import com.evdevan.xun.WatchAppStore.netrequest.beans.WAppReddot;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The watch app store service on the server NetConfig names. Each call posts the encrypted request
 * text (AES data followed by the token, as AppStoreHelper builds it) and hands the answer to the
 * retrofit callback. devServer is the "dev_server_flag" setting, which NetConfig already reads when
 * it picks the server, so both flag values reach the address NetConfig gives.
 */
public class AppStoreApi {
    private static final MediaType TEXT = MediaType.parse("application/json;charset=utf-8");
    private static String baseUrl;
    private static Service service;

    private interface Service {
        @POST("appdetail")
        Call<WAppDetailBean> getAppDetail(@Body RequestBody body);

        @POST("bannerlist")
        Call<WAppBannerList> getBannerList(@Body RequestBody body);

        @POST("topbanners")
        Call<WAppBannerList> getTopBanners(@Body RequestBody body);

        @POST("classifylist")
        Call<WAppClassifyList> getClassifyList(@Body RequestBody body);

        @POST("minelist")
        Call<WAppMineList> getMineList(@Body RequestBody body);

        @POST("amwaylist")
        Call<WAppAmwayList> getAmwayList(@Body RequestBody body);

        @POST("applist")
        Call<WAppListSnapShot> getAppList(@Body RequestBody body);

        @POST("reddot")
        Call<WAppReddot> getRedDot(@Body RequestBody body);

        @POST("genericdata")
        Call<ResponseBody> getGenericData(@Body RequestBody body);

        @POST("search")
        Call<ResponseBody> search(@Body RequestBody body);

        @POST("searchwithimei")
        Call<ResponseBody> searchWithImei(@Body RequestBody body);

        @POST("commentscore")
        Call<ResponseBody> sendCommentScore(@Body RequestBody body);

        @POST("commentlist")
        Call<ResponseBody> getCommentList(@Body RequestBody body);
    }

    private static synchronized Service service() {
        String url = NetConfig.getAppStoreDomain(BralalorApp.getInstance()) + "/";
        if (service == null || !url.equals(baseUrl)) {
            service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Service.class);
            baseUrl = url;
        }
        return service;
    }

    private static RequestBody body(String text) {
        return RequestBody.create(TEXT, text);
    }

    public static void getAppDetail(Boolean devServer, String data, Callback<WAppDetailBean> callback) {
        service().getAppDetail(body(data)).enqueue(callback);
    }

    public static void getBannerList(Boolean devServer, String data, Callback<WAppBannerList> callback) {
        service().getBannerList(body(data)).enqueue(callback);
    }

    public static void getTopBanners(Boolean devServer, String data, Callback<WAppBannerList> callback) {
        service().getTopBanners(body(data)).enqueue(callback);
    }

    public static void getClassifyList(Boolean devServer, String data, Callback<WAppClassifyList> callback) {
        service().getClassifyList(body(data)).enqueue(callback);
    }

    public static void getMineList(Boolean devServer, String data, Callback<WAppMineList> callback) {
        service().getMineList(body(data)).enqueue(callback);
    }

    public static void getAmwayList(Boolean devServer, String data, Callback<WAppAmwayList> callback) {
        service().getAmwayList(body(data)).enqueue(callback);
    }

    public static void getAppList(Boolean devServer, String data, Callback<WAppListSnapShot> callback) {
        service().getAppList(body(data)).enqueue(callback);
    }

    public static void getRedDot(Boolean devServer, String data, Callback<WAppReddot> callback) {
        service().getRedDot(body(data)).enqueue(callback);
    }

    public static void getGenericData(Boolean devServer, String data, Callback<ResponseBody> callback) {
        service().getGenericData(body(data)).enqueue(callback);
    }

    public static void search(Boolean devServer, String data, Callback<ResponseBody> callback) {
        service().search(body(data)).enqueue(callback);
    }

    public static void searchWithImei(Boolean devServer, String data, Callback<ResponseBody> callback) {
        service().searchWithImei(body(data)).enqueue(callback);
    }

    /** A user's score and comment of an app. */
    public static void sendCommentScore(Boolean devServer, String data, Callback<ResponseBody> callback) {
        service().sendCommentScore(body(data)).enqueue(callback);
    }

    /** One page of an app's comments. */
    public static void getCommentList(Boolean devServer, String data, Callback<ResponseBody> callback) {
        service().getCommentList(body(data)).enqueue(callback);
    }
}
