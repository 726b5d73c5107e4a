package com.evdevan.xun.netdisk.request;

import com.evdevan.xun.netdisk.request.bean.FileListResponse;
import com.evdevan.xun.netdisk.request.bean.FileMetasResponse;
import com.evdevan.xun.netdisk.request.bean.UserInfo;
import com.evdevan.xun.netdisk.request.interfaces.RetrofitService;

import com.welderex.wear.NetConfig;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitRequest {

    private static final String BASE_URL = "https://openapi.baidu.com";
    private static final String USER_AGENT = "pan.baidu.com";

    public static void downloadFile(String fileUrl, String accessToken, Callback<ResponseBody> responseBodyCallback) {
        RetrofitService retrofitService = getRetrofitService();
        Call<ResponseBody> call = retrofitService.downloadFile(fileUrl, accessToken);
        call.enqueue(responseBodyCallback);
    }

    public static void downloadIcon(String iconUrl, Callback<ResponseBody> responseBodyCallback) {
        RetrofitService retrofitService = getRetrofitService();
        Call<ResponseBody> call = retrofitService.downloadIcon(iconUrl);
        call.enqueue(responseBodyCallback);
    }

    public static void getFileList(String accessToken, String dir, String order, int start, int limit, Callback<FileListResponse> fileListResponseCallback) {
        RetrofitService retrofitService = getRetrofitService();
        Call<FileListResponse> call = retrofitService.getFileList(USER_AGENT, accessToken, dir, order, start, limit, "web");
        call.enqueue(fileListResponseCallback);
    }

    public static void getFileMetas(String accessToken, String fsId, int dlinkFlag, int thumbFlag, Callback<FileMetasResponse> responseCallback) {
        RetrofitService retrofitService = getRetrofitService();
        Call<FileMetasResponse> call = retrofitService.getFileMetas(USER_AGENT, accessToken, fsId, dlinkFlag, thumbFlag);
        call.enqueue(responseCallback);
    }

    private static RetrofitService getRetrofitService() {
        // Baidu's hosts, moved onto the server the cloud setting names (as it is while none is set)
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain ->
                chain.proceed(chain.request().newBuilder().url(NetConfig.onServer(chain.request().url().toString())).build())).build();
        Retrofit retrofit = new Retrofit.Builder().
                baseUrl(BASE_URL).
                client(client).
                addConverterFactory(GsonConverterFactory.create()).
                build();
        return retrofit.create(RetrofitService.class);
    }

    public static void getUserInfo(String accessToken, Callback<UserInfo> responseCallback) {
        RetrofitService retrofitService = getRetrofitService();
        Call<UserInfo> call = retrofitService.getUserInfo(USER_AGENT, accessToken);
        call.enqueue(responseCallback);
    }


}
