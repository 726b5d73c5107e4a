/*
 * Builds one shared OkHttpClient and four Retrofit instances on it, each with its own base URL,
 * and hands them out through static getters. The instance is created lazily by the holder class,
 * so the constructor runs once, on the first getter call. Every getter returns a field that the
 * constructor set. All four instances share the logging interceptor and the timeouts.
 */
package com.pribebex.watchface.http;

import java.util.concurrent.TimeUnit;

import android.util.Log;

import com.welderex.wear.NetConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private static final String TAG = "RetrofitManager";
    /**
     * serverUrl runs during class initialization, so the system property must be set before
     * RetrofitManager is first touched. Each path ends in a slash, as Retrofit requires of a base
     * URL.
     */
    private static final String URL_BASE_URL = serverUrl("https://theme.service.example", "/watchThemeServer/");

    //支付接口
    private static final String URL_PAY_URL = "https://pay.service.example/zmPayServer/";

    //商店接口
    private static final String URL_XUN_URL = serverUrl("https://shop.service.example", "/api/v1/");

    /** The server, or the cloud server the setting names (NetConfig: runs and tests point it at 127.0.0.1). */
    private static String serverUrl(String server, String path) {
        return System.getProperty(NetConfig.PROPERTY_CLOUD_SERVER) == null ? server + path : NetConfig.getBaseUrl(null) + path;
    }

    /**
     * 1000 * 15 gives 15000 milliseconds. The read and write timeouts copy this value, so changing
     * it changes all three.
     */
    private static final int HTTP_DEFAULT_TIME_OUT = 1000 * 15; // 15 seconds

    private static final int HTTP_DEFAULT_READ_TIME_OUT = HTTP_DEFAULT_TIME_OUT;

    private static final int HTTP_DEFAULT_WRITE_TIME_OUT = HTTP_DEFAULT_TIME_OUT;
    private OkHttpClient httpClient;
    private Retrofit retrofit;
    private Retrofit retrofitPay;
    private Retrofit retrofitXun;
    private Retrofit retrofitTest;

    /**
     * 初始化HttpLog打印
     */
    private void addInterceptor(OkHttpClient.Builder builder) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // When debug logging is enabled for TAG, BODY level logs the full headers and body of every
        // request and response made through httpClient.
        interceptor.setLevel(Log.isLoggable(TAG, Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        builder.addInterceptor(interceptor);
    }

    /**
     * The JVM initializes this class once, on first access to INSTANCE, which gives lazy creation
     * without explicit locking.
     */
    private static class SingletonHolder {
        private static final RetrofitManager INSTANCE = new RetrofitManager();
    }

    public static Retrofit getInstance() {
        return RetrofitManager.SingletonHolder.INSTANCE.retrofit;
    }

    public static Retrofit getPayInstance() {
        return RetrofitManager.SingletonHolder.INSTANCE.retrofitPay;
    }

    public static Retrofit getXunInstance() {
        return RetrofitManager.SingletonHolder.INSTANCE.retrofitXun;
    }

    public static Retrofit getTestInstance() {
        return RetrofitManager.SingletonHolder.INSTANCE.retrofitTest;
    }


    private RetrofitManager() {

        // The interceptor must be added before build, because the built client's interceptor list
        // is fixed.
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        addInterceptor(httpClientBuilder);

        // 配置超时时间
        httpClientBuilder.connectTimeout(HTTP_DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(HTTP_DEFAULT_READ_TIME_OUT, TimeUnit.MILLISECONDS);
        httpClientBuilder.writeTimeout(HTTP_DEFAULT_WRITE_TIME_OUT, TimeUnit.MILLISECONDS);

        httpClient = httpClientBuilder.build();
        // Gson converts request and response bodies for these instances, and the RxJava3 adapter
        // lets their service methods return Observable.
        retrofit = new Retrofit.Builder()
                .baseUrl(URL_BASE_URL)
                .client(httpClient)
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofitPay = new Retrofit.Builder()
                .baseUrl(URL_PAY_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        retrofitXun = new Retrofit.Builder()
                .baseUrl(URL_XUN_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();

        // This instance has no RxJava3 call adapter, so services made from it can return Call but
        // not Observable.
        retrofitTest = new Retrofit.Builder()
                .baseUrl("http://www.baidu.com/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }

}
