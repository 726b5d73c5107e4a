package com.welderex.wear;

import android.util.Base64;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WeatherStateInfo;
import com.evdevan.xun.networkv2.beans.AllPrivacysInfo;
import com.evdevan.xun.networkv2.beans.BaseHttpResponse;
import com.evdevan.xun.networkv2.beans.BaseRcResponse;
import com.evdevan.xun.networkv2.beans.BehaviorStatInfo;
import com.evdevan.xun.networkv2.beans.CloudTaskRankInfo;
import com.evdevan.xun.networkv2.beans.CommonResponseInfo;
import com.evdevan.xun.networkv2.beans.HeadImageResponseInfo;
import com.evdevan.xun.networkv2.beans.PetInfo;
import com.evdevan.xun.networkv2.beans.PrivacyUpdateV2Info;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.evdevan.xun.networkv2.beans.TaskListInfo;
import com.evdevan.xun.networkv2.beans.XunScoreRollInfo;
import com.evdevan.xun.utils.AESUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The app API (CloudApi) on the server NetConfig names: each call posts its already encrypted text
 * body and hands the answer to the retrofit callback on the main thread.
 */
public class ChatApiClient {
    private static final MediaType TEXT = MediaType.parse("application/json;charset=utf-8");
    private static String baseUrl;
    private static CloudApi api;
    private static Paths paths;

    /** Calls of the API that CloudApi does not declare. */
    private interface Paths {
        @POST
        Call<ResponseBody> post(@Url String path, @Body RequestBody body);

        @GET
        Call<ResponseBody> get(@Url String url);
    }

    private static synchronized void init() {
        String url = NetConfig.getApiUrl(BralalorApp.getInstance()) + "/";
        if (api == null || !url.equals(baseUrl)) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            baseUrl = url;
            api = retrofit.create(CloudApi.class);
            paths = retrofit.create(Paths.class);
        }
    }

    private static CloudApi api() {
        init();
        return api;
    }

    private static Paths paths() {
        init();
        return paths;
    }

    private static RequestBody body(String text) {
        return RequestBody.create(TEXT, text);
    }

    public static void getPrivacyState(String body, Callback<ResponseBody> callback) {
        api().getPrivacyState(body(body)).enqueue(callback);
    }

    public static void getPrivacys(String body, Callback<AllPrivacysInfo> callback) {
        api().getAllPrivacys(body(body)).enqueue(callback);
    }

    public static void getPrivacyUpdate(String body, Callback<PrivacyUpdateV2Info> callback) {
        api().updatePrivacy(body(body)).enqueue(callback);
    }

    public static void fetchRawResponse(String body, Callback<ResponseBody> callback) {
        api().getAppPrivacyVersion(body(body)).enqueue(callback);
    }

    public static void fetchResponseBody(String url, Callback<ResponseBody> callback) {
        paths().get(url).enqueue(callback);
    }

    public static void getXunScoreCheckUrl(String body, Callback<ResponseBody> callback) {
        api().checkUrl(body(body)).enqueue(callback);
    }

    public static void getXunScoreRollInfo(String body, Callback<XunScoreRollInfo> callback) {
        api().getScoreRollInfo(body(body)).enqueue(callback);
    }

    /** The other score calls (mall type, total coin, task list) under xunscore/ (encrypted body). */
    public static void postXunScore(String path, String body, Callback<ResponseBody> callback) {
        paths().post("xunscore/" + path, body(body)).enqueue(callback);
    }

    public static void getIconsByDeviceList(String body, Callback<ResponseBody> callback) {
        api().getDeviceIcons(body(body)).enqueue(callback);
    }

    public static void getRectifyLocation(String body, Callback<ResponseBody> callback) {
        api().correctLocation(body(body)).enqueue(callback);
    }

    public static void getPetInfo(String body, Callback<PetInfo> callback) {
        api().getPetInfo(body(body)).enqueue(callback);
    }

    public static void getHeadImageInfo(String body, Callback<HeadImageResponseInfo> callback) {
        api().getDeviceVsInfo(body(body)).enqueue(callback);
    }

    public static void getMyTaskList(String body, Callback<TaskListInfo> callback) {
        api().getTaskList(body(body)).enqueue(callback);
    }

    public static void getCloudTaskList(String body, Callback<TaskListInfo> callback) {
        api().getCloudTasks(body(body)).enqueue(callback);
    }

    public static void getCloudTaskRank(String body, Callback<CloudTaskRankInfo> callback) {
        api().getCloudRank(body(body)).enqueue(callback);
    }

    public static void getTaskDetail(String body, Callback<TaskDetailInfo> callback) {
        api().getTaskDetail(body(body)).enqueue(callback);
    }

    public static void upTaskDetail(String body, Callback<CommonResponseInfo> callback) {
        api().setTask(body(body)).enqueue(callback);
    }

    public static void upTaskState(String body, Callback<CommonResponseInfo> callback) {
        api().uploadTask(body(body)).enqueue(callback);
    }

    public static void getTaskStatCloudInfo(String body, Callback<BehaviorStatInfo> callback) {
        api().postStatistics(body(body)).enqueue(callback);
    }

    public static void getXiaoPengBindState(String body, Callback<ResponseBody> callback) {
        api().getXiaopengAuthInfo(body(body)).enqueue(callback);
    }

    public static void setXiaoPengBindInfo(String body, Callback<ResponseBody> callback) {
        api().bindXiaopengAuth(body(body)).enqueue(callback);
    }

    public static void setXiaoPengUnBindInfo(String body, Callback<ResponseBody> callback) {
        api().unbindXiaopengAuth(body(body)).enqueue(callback);
    }

    public static void getDataSharePrivacyInfo(String body, Callback<PrivacyInfoResponse> callback) {
        api().getPrivacyInfo(body(body)).enqueue(callback);
    }

    public static void getDataSharePrivacyUpdateInfo(String body, Callback<PrivacyUpdateResponse> callback) {
        api().updatePrivacyInfo(body(body)).enqueue(callback);
    }

    public static void setDataSharePrivacyConsent(String body, Callback<BaseHttpResponse> callback) {
        api().consentPrivacySync(body(body)).enqueue(callback);
    }

    public static void setDataSharePrivacyRead(String body, Callback<BaseHttpResponse> callback) {
        api().readPrivacySync(body(body)).enqueue(callback);
    }

    public static void setPushManageState(String body, Callback<BaseRcResponse> callback) {
        api().setPushConfig(body(body)).enqueue(callback);
    }

    public static void getPushManageState(String body, Callback<BaseRcResponse> callback) {
        api().getPushConfig(body(body)).enqueue(callback);
    }

    /** The weather of a watch: info encrypted with the session key, the token after it. */
    public static void getWeatherInfo(String sid, String encryptKey, String info, Callback<WeatherStateInfo> callback) {
        String body = Base64.encodeToString(AESUtil.encryptAESCBC(info, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        api().getWeather(body).enqueue(callback);
    }

    public static void sendEncryptedRequest(String body, Callback<ResponseBody> callback) {
        api().getAppMessage(body(body)).enqueue(callback);
    }

    /** The help centre's questions of a device type (plain JSON body). */
    public static void getFaqList(String body, Callback<ResponseBody> callback) {
        paths().post("faq/list", body(body)).enqueue(callback);
    }

    public static void getAppVerInfo(String body, Callback<ResponseBody> callback) {
        paths().post("getappver", body(body)).enqueue(callback);
    }

    /** Whether the watch's dial shop shows, and its red point version (body: {enVal, sid}). */
    public static void getDialShopStatus(String body, Callback<ResponseBody> callback) {
        paths().post("dialshop/showstatus", body(body)).enqueue(callback);
    }

    /** The count of new homework messages since a time (encrypted body). */
    public static void getHomeWorkMsgCount(String body, Callback<ResponseBody> callback) {
        paths().post("study-wordsv2/work/app/v1/workMsgCount", body(body)).enqueue(callback);
    }

    public static void getHealthSnapInfoV2(String body, Callback<ResponseBody> callback) {
        paths().post("health/snapinfov2", body(body)).enqueue(callback);
    }

    public static void postChatRecordRequest(String body, Callback<ResponseBody> callback) {
        paths().post("chat/record", body(body)).enqueue(callback);
    }
}
