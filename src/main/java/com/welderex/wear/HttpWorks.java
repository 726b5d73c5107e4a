/*
 * Sends blocking HTTP GET, JSON POST and binary PUT requests through the shared OkHttp client from
 * ServiceConfigKt and folds each outcome into an HttpWorksResponse. Each method builds a Request,
 * executes it synchronously on the calling thread, and sets code 0 with the body text on a 2xx
 * reply with a body, or the HTTP status and message otherwise. An IOException is printed and
 * swallowed, leaving code at its default of −1.
 */
package com.welderex.wear;

import com.evdevan.xun.base.ServiceConfigKt;
import com.evdevan.xun.utils.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 用于简单发送http 请求
 *
 */
public class HttpWorks {
    /**
     * Result holder: code 0 means success, −1 means no reply was recorded, and any other value is
     * the HTTP status code.
     */
    public static class HttpWorksResponse {
        public int code = -1;
        public String errorMessage;
        public String data;

        public boolean isSuccess() {
            return code == 0;
        }

        @Override
        public String toString() {
            return "HttpWorksResponse{" +
                    "code=" + code +
                    ", erroMsg='" + errorMessage + '\'' +
                    ", data='" + data + '\'' +
                    '}';
        }
    }

    public static HttpWorksResponse httpGet(String url){
        HttpWorksResponse response = new HttpWorksResponse();
        Request request = new Request.Builder().url(url)
                .get().build();
        Call call = ServiceConfigKt.getOkHttpClientNormal().newCall(request);
        try{
            // execute blocks until a reply or an IOException, so callers need a background thread
            // on Android, where network calls on the main thread are refused.
            Response response1 = call.execute();
            // A 2xx response with a body sets code 0; other responses copy the status and message.
            if(response1 != null && response1.isSuccessful() && response1.body() != null){
                response.code = 0;
                // string() reads the whole body into memory and closes it; if it throws, code is
                // already 0 and data stays null.
                response.data = response1.body().string();
            }else if(response1 != null){
                response.code = response1.code();
                response.errorMessage = response1.message();
                // The failure branch closes the response itself because its body is never read.
                response1.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        LogUtil.e("HttpWorks httpGet : " + response.data);
        return response;
    }

    public static HttpWorksResponse httpPost(String url, String json){
        LogUtil.e("HttpWorks httpPost request : " + json);
        LogUtil.e("HttpWorks httpPost url : " + url);
        HttpWorksResponse response = new HttpWorksResponse();
        // The JSON string is sent as UTF-8 with a charset-qualified content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        //1.创建Call
        try{
            Response response1 = ServiceConfigKt.getOkHttpClientNormal().newCall(request).execute();
            // Same success rule as httpGet: a 2xx reply with a body yields code 0 and the body
            // text.
            if(response1.isSuccessful() && response1.body() != null){
                response.code = 0;
                response.data = response1.body().string();
            }else {
                response.code = response1.code();
                response.errorMessage = response1.message();
                response1.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        LogUtil.e("HttpWorks httpPost : " + response.code);
        LogUtil.e("HttpWorks httpPost : " + response.data);
        return response;
    }

    public static HttpWorksResponse httpPut(String url, byte[] bytes){
        HttpWorksResponse response = new HttpWorksResponse();
        // The byte array is sent as application/octet-stream, with no charset.
        RequestBody requestBody = RequestBody.create(bytes,MediaType.parse("application/octet-stream"));
        Request request = new Request.Builder()
                .url(url)
                .put(requestBody)
                .build();
        try {
            Response response1 = ServiceConfigKt.getOkHttpClientNormal().newCall(request).execute();
            if(response1.isSuccessful() && response1.body() != null){
                response.code = 0;
                if(null != response1.body())
                    response.data = response1.body().string();
                else
                    response.data = "200";
            }else {
                response.code = response1.code();
                response.errorMessage = response1.message();
                response1.close();
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        LogUtil.e("HttpWorks httpPut : " + response.code);
        LogUtil.e("HttpWorks httpPut : " + response.data);
        return response;
    }
}
