/*
 * Declares a Retrofit service in which each method maps to one POST endpoint. Retrofit generates
 * the implementation, and calling a method only builds a Call, which sends nothing until execute()
 * or enqueue() runs. Paths have no leading slash, so they resolve against the path of the base URL
 * the Retrofit instance was built with. Most bodies are passed in already built. Results are
 * either raw ResponseBody objects that the caller reads and closes, or beans that the registered
 * converter produces.
 */
package com.welderex.wear;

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

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CloudApi {

    /** The web tabs of the not-logged-in main screen, as MultiFunFragment flags (see ChannelExtras). */
    String CLOUD_URL_MAGIC_HOME = ChannelExtras.CHANNEL_HOME;
    /**
     * Interface fields are implicitly public static final; these two copy values from
     * ChannelExtras and add no request behavior.
     */
    String CLOUD_URL_CHAT_HOME = ChannelExtras.CHANNEL_ZOZO;

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("checkurl")
    Call<ResponseBody> checkUrl(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("tml/privacystate")
    Call<ResponseBody> getPrivacyState(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("getappprivacyver")
    Call<ResponseBody> getAppPrivacyVersion(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("user/binding/getIconsByDeviceListForUpgradePage")
    Call<ResponseBody> getDeviceIcons(@Body RequestBody requestBody);

    /**
     * Unlike the others, this takes a String and sets no Content-Type here, so both the encoding
     * of the body and its media type depend on the converters the Retrofit instance registers.
     */
    @POST("weather")
    Call<WeatherStateInfo> getWeather(@Body String requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("getprivacys")
    Call<AllPrivacysInfo> getAllPrivacys(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("xx/loccorrect")
    Call<ResponseBody> correctLocation(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("petInfo")
    Call<PetInfo> getPetInfo(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("dvsinfo")
    Call<HeadImageResponseInfo> getDeviceVsInfo(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("tasklist")
    Call<TaskListInfo> getTaskList(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("cloudRank")
    Call<CloudTaskRankInfo> getCloudRank(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("taskSet")
    Call<CommonResponseInfo> setTask(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("taskUpload")
    Call<CommonResponseInfo> uploadTask(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("statis")
    Call<BehaviorStatInfo> postStatistics(@Body RequestBody requestBody);

    /**
     * This path has several segments but is still relative, so it is appended under the base URL
     * instead of replacing its path.
     */
    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("study-wordsv2/work/app/v1/workMsgCount")
    Call<ResponseBody> getWorkMessageCount(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("rollinfo")
    Call<XunScoreRollInfo> getScoreRollInfo(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("app/getMsg")
    Call<ResponseBody> getAppMessage(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("app/v1/show")
    Call<ResponseBody> showApp(@Body RequestBody requestBody);

    /**
     * This route and the next two share one path prefix, and all three return raw bodies that the
     * caller must parse.
     */
    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("xiaopeng/authInfo")
    Call<ResponseBody> getXiaopengAuthInfo(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("xiaopeng/bindAuth")
    Call<ResponseBody> bindXiaopengAuth(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("xiaopeng/unbindAuth")
    Call<ResponseBody> unbindXiaopengAuth(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("cloudtask")
    Call<TaskListInfo> getCloudTasks(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("taskInfo")
    Call<TaskDetailInfo> getTaskDetail(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("tml/privacyupdate")
    Call<PrivacyUpdateV2Info> updatePrivacy(@Body RequestBody requestBody);

    /**
     * The four sync/privacy routes use different response types: the info and update calls get
     * their own response beans, while consent and read get only the shared BaseHttpResponse.
     */
    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("sync/privacy/info")
    Call<PrivacyInfoResponse> getPrivacyInfo(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("sync/privacy/consent")
    Call<BaseHttpResponse> consentPrivacySync(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("sync/privacy/updateInfo")
    Call<PrivacyUpdateResponse> updatePrivacyInfo(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("sync/privacy/read")
    Call<BaseHttpResponse> readPrivacySync(@Body RequestBody requestBody);

    /**
     * The two push routes are the only ones typed to BaseRcResponse.
     */
    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("push/set")
    Call<BaseRcResponse> setPushConfig(@Body RequestBody requestBody);

    @Headers({"Content-Type:application/json;charset=utf-8"})
    @POST("push/get")
    Call<BaseRcResponse> getPushConfig(@Body RequestBody requestBody);
}
