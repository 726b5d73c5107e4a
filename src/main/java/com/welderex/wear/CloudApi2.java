/*
 * Wraps calls to the cloud server. Most methods take a request payload (raw JSON text, or a bean
 * serialized with JsonUtil, Gson or a JSONObject), AES-CBC encrypt it through AESUtil,
 * Base64-encode it with NO_WRAP and append the session id sid, then pass that string to a
 * ChatApiClient method with a Retrofit callback. The callbacks turn network failures and empty
 * bodies into a fallback result and hand it to the caller's ResultCallback. That fallback is an
 * info object built with -1 or -99, a text body such as {"RC":-1}, or null. The testMode flag is
 * fixed at construction by Builder. It makes many methods answer with a caller-supplied mock and
 * skip the network, and it picks the host for the stats upload.
 */
package com.welderex.wear;

import android.util.Base64;

import com.google.gson.Gson;
import com.evdevan.xun.beans.WeatherStateInfo;
import com.evdevan.xun.networkv2.beans.AllPrivacysInfo;
import com.evdevan.xun.networkv2.beans.BaseHttpResponse;
import com.evdevan.xun.networkv2.beans.BaseRcResponse;
import com.evdevan.xun.networkv2.beans.BaseRequestInfo;
import com.evdevan.xun.networkv2.beans.BaseResponseInfo;
import com.evdevan.xun.networkv2.beans.BehaviorStatInfo;
import com.evdevan.xun.networkv2.beans.CloudTaskRankInfo;
import com.evdevan.xun.networkv2.beans.CloudTaskRankRequestInfo;
import com.evdevan.xun.networkv2.beans.CommonResponseInfo;
import com.evdevan.xun.networkv2.beans.HeadImageResponseInfo;
import com.evdevan.xun.networkv2.beans.HealthV2SnapInfo;
import com.evdevan.xun.networkv2.beans.PetInfo;
import com.evdevan.xun.networkv2.beans.PrivacyUpdateV2Info;
import com.evdevan.xun.networkv2.beans.TaskDetailInfo;
import com.evdevan.xun.networkv2.beans.TaskInfoRequestInfo;
import com.evdevan.xun.networkv2.beans.TaskListInfo;
import com.evdevan.xun.networkv2.beans.UpTaskDetailRequestInfo;
import com.evdevan.xun.networkv2.beans.UpTaskStateRequestInfo;
import com.evdevan.xun.networkv2.beans.XunScoreRollInfo;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;

import java.io.IOException;

import net.minidev.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Instances hold only an immutable testMode flag and a log tag, so one instance can serve any
 * number of concurrent requests; every result arrives asynchronously through the ResultCallback
 * passed to each method.
 */
public class CloudApi2 {
    /**
     * Posts json as-is (no encryption here) and only logs the reply, so callers learn nothing
     * about success; callers such as setEvdeVanStatsInfo encrypt before calling it.
     */
    public static void postJson(String url, String json) {
        // A new OkHttpClient is built on every call, so no connection pool or settings are shared
        // with ChatApiClient's requests.
        OkHttpClient client = new OkHttpClient();
        // The body is sent with a JSON content type even when json is the Base64-plus-sid string
        // produced by setEvdeVanStatsInfo.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // enqueue runs the request on OkHttp's dispatcher thread, and both callbacks below run
        // there too, not on the caller's thread.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                LogUtil.e("mTragetUrl:" + e.getMessage());
            }
            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                // string() reads the whole body and can be called only once per response; an HTTP
                // error status still lands here, not in onFailure.
                String responseBody = response.body().string();
                LogUtil.e("OnTestHttpsURL:" + url + ":" + responseBody);
            }
        });
    }

    /**
     * Taken from the runtime class, so a subclass would log under its own simple name; every log
     * line in this class is prefixed with it.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * When true, the methods that check it return the caller's mock immediately (getTaskDetailInfo
     * returns a -1 info instead), and setEvdeVanStatsInfo posts to the test host rather than the
     * production host.
     */
    private final boolean testMode;

    /**
     * Private, so Builder.build is the only way to get an instance and testMode cannot change
     * afterwards.
     */
    private CloudApi2(boolean testMode) {
        this.testMode = testMode;
    }

    /**
     * Collects the single option before construction; testMode defaults to false, so new
     * Builder().build() gives a production-mode instance.
     */
    public static final class Builder {
        private boolean testMode = false;

        public Builder() {}

        public Builder testMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        /** testMode under the callers' other names for the builder's one option. */
        public Builder setTestMode(boolean testMode) {
            return testMode(testMode);
        }

        /**
         * Writes the same testMode flag as testMode(...), so setShowLoading(true) followed by
         * setEnabled(false) leaves testMode false: the last call of any of these setters wins.
         */
        public Builder setShowLoading(boolean showLoading) {
            return testMode(showLoading);
        }

        public Builder setEnabled(boolean enabled) {
            return testMode(enabled);
        }

        /**
         * Each call makes a new CloudApi2 with the builder's current flag; the builder can be
         * reused and later changes do not affect instances already built.
         */
        public CloudApi2 build() {
            return new CloudApi2(testMode);
        }
    }



    /**
     * Sends jsonStr encrypted and answers with the server's BaseRcResponse, or a
     * BaseRcResponse(-1) when the call fails or the body is empty; testMode is not consulted here.
     */
    public void setPushManageState(String jsonStr, String encryptKey, String sid, ResultCallback<BaseRcResponse> callback) {
        // Payload format shared by most methods: Base64 (NO_WRAP, so no line breaks) of the
        // AES-CBC ciphertext, with sid appended as plain text. For example, a Base64 text of
        // k9Qa== and sid 77 is sent as k9Qa==77.
        String encrypt = Base64.encodeToString(AESUtil.encryptAESCBC(jsonStr, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        LogUtil.e(tag + ":onSetPushManageState:" + jsonStr + ":" + encrypt);

        ChatApiClient.setPushManageState(encrypt, new Callback<BaseRcResponse>() {
            @Override
            public void onFailure(Call<BaseRcResponse> call, Throwable t) {
                // Failures are not logged here; the caller only sees the -1 code.
                callback.onCallBack(new BaseRcResponse(-1));
            }

            @Override
            public void onResponse(Call<BaseRcResponse> call, Response<BaseRcResponse> response) {
               if(response.body() != null){
                   callback.onCallBack(response.body());
               } else {
                   callback.onCallBack(new BaseRcResponse(-1));
               }
            }
        });
    }

    /**
     * Returns the raw ResponseBody, so the caller parses it and owns it: it can be read only once.
     * On failure the caller gets a synthetic text body {"RC":-1} instead.
     */
    public void setXiaoPengBindInfo(String jsonStr, String encryptKey, String sid, ResultCallback<ResponseBody> callback) {
        String encrypt  = Base64.encodeToString(AESUtil.encryptAESCBC(jsonStr, encryptKey, encryptKey), Base64.NO_WRAP)+sid;
        LogUtil.e(tag+":onSetXiaoPengBindInfo:"+jsonStr+":"+encrypt);
        ChatApiClient.setXiaoPengBindInfo(encrypt, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The synthetic body lets callers parse success and failure the same way, by
                // reading an RC field from JSON text.
                ResponseBody responseBody = okhttp3.ResponseBody.create(MediaType.parse("text/plain"), "{\"RC\":-1}");
                callback.onCallBack(responseBody);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.body() != null){
                    callback.onCallBack(response.body());
                } else {
                    // An empty body reuses the failure path with a null Throwable, so onFailure
                    // must not dereference t.
                    onFailure(call, null);
                }
            }
        });
    }

    /**
     * Same request shape and fallback as setXiaoPengBindInfo, sent to
     * ChatApiClient.setXiaoPengUnBindInfo instead.
     */
    public void setXiaoPengUnBindInfo(String jsonStr, String encryptKey, String sid, ResultCallback<ResponseBody> callback) {
        String encrypt  = Base64.encodeToString(AESUtil.encryptAESCBC(jsonStr, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        LogUtil.e(tag+":onSetXiaoPengUnBindInfo:"+jsonStr+":"+encrypt);
        ChatApiClient.setXiaoPengUnBindInfo(encrypt, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ResponseBody responseBody = okhttp3.ResponseBody.create(MediaType.parse("text/plain"), "{\"RC\":-1}");
                callback.onCallBack(responseBody);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.body() != null){
                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        });
    }

    // 设置配置的API方式，上传 同意或拒绝
    public void setDataSharePrivacyConsent(String message,String encryptKey, String sid, ResultCallback<BaseHttpResponse> callback) {
        // Encrypts message the same way as the other uploads; the log line below prints both the
        // plain message and the encrypted form.
        String encrypt  = Base64.encodeToString(AESUtil.encryptAESCBC(message, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        LogUtil.e(tag+":"+"setDataSharePrivacyConsent:"+message+":"+encrypt);
        ChatApiClient.setDataSharePrivacyConsent(encrypt, new Callback<BaseHttpResponse>() {

            @Override
            public void onFailure(Call<BaseHttpResponse> call, Throwable t) {
                LogUtil.e(tag+":"+"setDataSharePrivacyConsent onFailure :"+t);
                // This method reports failure as null, not as a -1 object, so callers must
                // null-check the result.
                callback.onCallBack(null);
            }
            @Override
            public void onResponse(Call<BaseHttpResponse> call, Response<BaseHttpResponse> response) {
                LogUtil.e(tag+":"+"setDataSharePrivacyConsent onResponse :"+response.body());
                if(response.body() != null){

                    callback.onCallBack(response.body());
                } else {
                    // An empty body reaches the caller as null too, through onFailure with a null
                    // Throwable; the log then prints "null".
                    onFailure(call, null);
                }
            }
        });
    }

    // 设置配置的API方式，上传已读
    public void setDataSharePrivacyRead(String message, String encryptKey, String sid, ResultCallback<BaseHttpResponse> callback) {
        // Same flow as setDataSharePrivacyConsent against a different ChatApiClient call; failures
        // and empty bodies also yield null.
        String encrypt  = Base64.encodeToString(AESUtil.encryptAESCBC(message, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        LogUtil.e(tag+":"+"setDataSharePrivacyRead:"+message+":"+encrypt);
        ChatApiClient.setDataSharePrivacyRead(encrypt, new Callback<BaseHttpResponse>() {
            @Override
            public void onFailure(Call<BaseHttpResponse> call, Throwable t) {
                LogUtil.e(tag+":"+"setDataSharePrivacyRead onFailure :"+t);
                callback.onCallBack(null);
            }

            @Override
            public void onResponse(Call<BaseHttpResponse> call, Response<BaseHttpResponse> response) {
                LogUtil.e(tag+":"+"setDataSharePrivacyRead onResponse :"+response.body());
                if(response.body() != null){
                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        });
    }

    // 上传统计信息
    public void setEvdeVanStatsInfo(String uploadType, String eid, String actionType, String geTuiClientId, String packageName,String encryptKey, String sid) {
        //upload info
        JSONObject object = new JSONObject();
        // Builds the stats record from the arguments. Note the key mapping: uploadType is stored
        // under uploadTime and actionType under businessType.
        object.put("appEid", eid);
        object.put("uploadTime", uploadType);
        object.put("businessType", actionType);
        object.put("advertiseId", geTuiClientId);
        object.put("packageName", packageName);

        String jsonStr = object.toString();
        // The JSONObject is serialized once and encrypted like the other payloads, with sid
        // appended after the Base64 text.
        String json = Base64.encodeToString(AESUtil.encryptAESCBC(jsonStr, encryptKey, encryptKey), Base64.NO_WRAP) + sid;

        new StringBuilder().append("json info:").append(object).append("/encrypt info:").append(json).append(":").append("setEvdeVanStatsInfo");
        // testMode is used here to pick between the test and production hosts rather than to skip
        // the request, so stats are sent in both modes.
        String mTragetUrl = testMode ? "https://apptest.vendor.example//burialPoint/sw712/allRequest":"https://sapp.vendor.example//burialPoint/sw712/allRequest";
        // Fire-and-forget: postJson only logs the reply, and this method takes no callback.
        postJson(mTragetUrl,json);

    }

    // 更新任务
    public void upTaskDetailByTaskInfo(TaskDetailInfo taskDetailInfo, String eid, String encryptKey, String sid, ResultCallback<CommonResponseInfo> callback, CommonResponseInfo mock) {
        // In testMode the mock is returned synchronously, before this method returns, and nothing
        // is sent; outside testMode the callback fires later from the network response.
        if (testMode) {
            callback.onCallBack(mock);
            return;
        }
        // The eid and task detail are wrapped in one request bean and serialized with JsonUtil
        // before encryption.
        UpTaskDetailRequestInfo requestInfo = new UpTaskDetailRequestInfo(eid, taskDetailInfo);
        String json = Base64.encodeToString(AESUtil.encryptAESCBC(JsonUtil.toJson(requestInfo), encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        new StringBuilder().append("json info:").append(JsonUtil.toJson(requestInfo)).append("/encrypt info:").append(json).append(":").append("UpTaskDetailByTaskInfoOnApi");
        // Network failures log the exception message and, like an empty body, give the caller a
        // CommonResponseInfo(-1); a present body is passed on unchanged.
        ChatApiClient.upTaskDetail(json, new Callback<CommonResponseInfo>() {
            @Override
            public void onFailure(Call<CommonResponseInfo> call, Throwable e) {
                LogUtil.e(tag + ":" + e.getMessage());
                CommonResponseInfo responseInfo = new CommonResponseInfo(-1);
                callback.onCallBack(responseInfo);
            }

            @Override
            public void onResponse(Call<CommonResponseInfo> call, Response<CommonResponseInfo> response) {
                if (response.body() == null) {
                    CommonResponseInfo responseInfo = new CommonResponseInfo(-1);
                    callback.onCallBack(responseInfo);
                } else {
                    callback.onCallBack(response.body());
                }
            }
        });
    }

    // 更新云任务状态
    public void upTaskStatInfo(String eid, String encryptKey, String sid, String taskId, int state, ResultCallback<CommonResponseInfo> callback, CommonResponseInfo mock) {
        // Same test-mode short cut as upTaskDetailByTaskInfo: the mock comes back immediately and
        // no request is made.
        if (testMode) {
            callback.onCallBack(mock);
            return;
        }
        // The request carries eid, taskId and the integer state as given; this code does not check
        // the range of state.
        UpTaskStateRequestInfo requestInfo = new UpTaskStateRequestInfo(eid, taskId, state);
        String json = Base64.encodeToString(AESUtil.encryptAESCBC(JsonUtil.toJson(requestInfo), encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        new StringBuilder().append("json info:").append(JsonUtil.toJson(requestInfo)).append("/encrypt info:").append(json).append("UpTaskStatInfoOnApi");
        ChatApiClient.upTaskState(json, new Callback<CommonResponseInfo>() {
            @Override
            public void onFailure(Call<CommonResponseInfo> call, Throwable t) {
                CommonResponseInfo response = new CommonResponseInfo(-1);
                callback.onCallBack(response);
            }

            @Override
            public void onResponse(Call<CommonResponseInfo> call, Response<CommonResponseInfo> response) {
                CommonResponseInfo response1;
                if (response.body() == null) {
                    response1 = new CommonResponseInfo(-1);
                    callback.onCallBack(response1);
                } else {
                    response1 = response.body();
                    callback.onCallBack(response1);
                }
            }
        });
    }

    // 获取云任务列表
    public void getCloudTaskListInfo(String eid, String encryptKey, String sid, ResultCallback<TaskListInfo> callback, TaskListInfo mock) {

        // The mock argument is returned as-is in testMode; a null mock reaches the callback as
        // null.
        if (testMode) {
            callback.onCallBack(mock);
            return;
        }
        // The request carries only eid; the session is identified by the sid appended after the
        // ciphertext.
        BaseRequestInfo requestInfo = new BaseRequestInfo(eid);
        String json = Base64.encodeToString(AESUtil.encryptAESCBC(JsonUtil.toJson(requestInfo), encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        new StringBuilder().append("json info:").append(JsonUtil.toJson(requestInfo)).append("/encrypt info:").append(json).append(":").append("getCloudTaskListInfoOnApi");
        ChatApiClient.getCloudTaskList(json, new Callback<TaskListInfo>() {
            @Override
            public void onFailure(Call<TaskListInfo> call, Throwable t) {
                TaskListInfo listInfo = new TaskListInfo(-1);
                callback.onCallBack(listInfo);
            }

            @Override
            public void onResponse(Call<TaskListInfo> call, Response<TaskListInfo> response) {
                TaskListInfo taskListInfo = null;
                if (response.body() == null) {
                    taskListInfo = new TaskListInfo(-1);
                    callback.onCallBack(taskListInfo);
                } else {
                    taskListInfo = response.body();
                    callback.onCallBack(taskListInfo);
                }
            }
        });
    }

    // 获取云任务排行
    public void getCloudTaskRankInfo(String eid, String encryptKey, String sid, String taskId, ResultCallback<CloudTaskRankInfo> callback, CloudTaskRankInfo mock) {

        if (testMode) {
            callback.onCallBack(mock);
            return;
        }
        // The eid and taskId go into one request bean; a failure or an empty body yields
        // CloudTaskRankInfo(-1).
        CloudTaskRankRequestInfo requestInfo = new CloudTaskRankRequestInfo(eid, taskId);
        String json = Base64.encodeToString(AESUtil.encryptAESCBC(JsonUtil.toJson(requestInfo), encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        new StringBuilder().append("json info:").append(JsonUtil.toJson(requestInfo)).append("/encrypt info:").append(json).append(":").append("getCloudTaskRankInfoOnApi");
        ChatApiClient.getCloudTaskRank(json, new Callback<CloudTaskRankInfo>() {
            @Override
            public void onFailure(Call<CloudTaskRankInfo> call, Throwable t) {
                CloudTaskRankInfo responseInfo = new CloudTaskRankInfo(-1);
                callback.onCallBack(responseInfo);
            }

            @Override
            public void onResponse(Call<CloudTaskRankInfo> call, Response<CloudTaskRankInfo> response) {
                CloudTaskRankInfo responseInfo = null;
                if (response.body() == null) {
                    responseInfo = new CloudTaskRankInfo(-1);
                    callback.onCallBack(responseInfo);
                } else {
                    responseInfo = response.body();
                    callback.onCallBack(responseInfo);
                }
            }
        });
    }

    /**
     * message is passed to ChatApiClient unchanged; this method does no encryption and ignores
     * testMode.
     */
    public void getDataSharePrivacyInfo(String message, ResultCallback<PrivacyInfoResponse> callback) {
        LogUtil.e(tag+":getDataSharePrivacyInfo:"+message);
        ChatApiClient.getDataSharePrivacyInfo(message, new Callback<PrivacyInfoResponse>() {
            @Override
            public void onFailure(Call<PrivacyInfoResponse> call, Throwable t) {
                LogUtil.e(tag+":getDataSharePrivacyInfo onFailure :"+t);
                // Failures and empty bodies both reach the caller as null rather than as a coded
                // object.
                callback.onCallBack(null);
            }
            @Override
            public void onResponse(Call<PrivacyInfoResponse> call, Response<PrivacyInfoResponse> response) {
                LogUtil.e(tag+":getDataSharePrivacyInfo onResponse :"+response.body());
                if(response.body() != null){
                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        });
    }

    //用于获取最新的数据共享隐私条款
    public void getDataSharePrivacyUpdateInfo(String message, ResultCallback<PrivacyUpdateResponse> callback) {
        // Same pattern as getDataSharePrivacyInfo: message is sent as given, and the result is the
        // parsed body or null.
        LogUtil.e(tag+":getDataSharePrivacyUpdateInfo:"+message);
        ChatApiClient.getDataSharePrivacyUpdateInfo(message, new Callback<PrivacyUpdateResponse>() {

            @Override
            public void onFailure(Call<PrivacyUpdateResponse> call, Throwable t) {
                LogUtil.e(tag+":getDataSharePrivacyUpdateInfo onFailure :"+t);
                callback.onCallBack(null);
            }

            @Override
            public void onResponse(Call<PrivacyUpdateResponse> call, Response<PrivacyUpdateResponse> response) {
                LogUtil.e(tag+":getDataSharePrivacyUpdateInfo onResponse :"+response.body());
                if(response.body() != null){
                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        });
    }

    // 获取用户图标
    /** getHeadImageInfo for another user's head image (the ranking rows). */
    public void getOtherHeadImage(String eid, String encryptKey, String sid, ResultCallback<HeadImageResponseInfo> callback, HeadImageResponseInfo mock) {
        getHeadImageInfo(eid, encryptKey, sid, callback, mock);
    }

    /**
     * Fetches the head image info for eid; getOtherHeadImage passes through here unchanged, so
     * both share the test-mode mock and the -1 fallback.
     */
    public void getHeadImageInfo(String eid, String encryptKey, String sid, ResultCallback<HeadImageResponseInfo> callback, HeadImageResponseInfo mock) {
        if (testMode) {
            callback.onCallBack(mock);
            return;
        }
        BaseRequestInfo requestInfo = new BaseRequestInfo(eid);
        String json = Base64.encodeToString(AESUtil.encryptAESCBC(JsonUtil.toJson(requestInfo), encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        new StringBuilder().append("json info:").append(JsonUtil.toJson(requestInfo)).append("/encrypt info:").append(json).append(":").append("getHeadImageInfoOnApi");
        ChatApiClient.getHeadImageInfo(json, new Callback<HeadImageResponseInfo>() {
            @Override
            public void onFailure(Call<HeadImageResponseInfo> call, Throwable t) {
                HeadImageResponseInfo imageResponseInfo = new HeadImageResponseInfo(-1);
                callback.onCallBack(imageResponseInfo);
            }

            @Override
            public void onResponse(Call<HeadImageResponseInfo> call, Response<HeadImageResponseInfo> response) {
                HeadImageResponseInfo imageResponseInfo = null;
                if (response.body() == null) {
                    imageResponseInfo = new HeadImageResponseInfo(-1);
                    callback.onCallBack(imageResponseInfo);
                } else {
                    imageResponseInfo = response.body();
                    callback.onCallBack(imageResponseInfo);
                }
            }
        });
    }

    // 获取健康云数据
    public void getHealthSnapInfoV2ByCloud(String eid, String appEid, String encryptKey, String sid, ResultCallback<String> callback, String mock) {
        // Unlike the other methods, the result is JSON text rather than a bean: the mock string in
        // testMode, the raw body text, or a serialized HealthV2SnapInfo(-99).
        if (testMode) {
            callback.onCallBack(mock);
            return;
        }
        // Here sid goes inside the plaintext JSON and is also appended after the ciphertext.
        JSONObject object = new JSONObject();
        object.put("sid", sid);
        object.put("eid", eid);
        object.put("appEid", appEid);
        String jsonStr = object.toString();
        String json = Base64.encodeToString(AESUtil.encryptAESCBC(jsonStr, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        new StringBuilder().append("json info:").append(object).append("/encrypt info:").append(json).append(":").append("getHealthSnapInfoV2ByCloud");
        ChatApiClient.getHealthSnapInfoV2(json, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The fallback is serialized to a JSON string, so the callback type stays String;
                // this path uses -99, where most other methods use -1.
                HealthV2SnapInfo responseInfo = new HealthV2SnapInfo(-99);
                callback.onCallBack(new Gson().toJson(responseInfo, HealthV2SnapInfo.class));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    HealthV2SnapInfo responseInfo = new HealthV2SnapInfo(-99);
                    callback.onCallBack(new Gson().toJson(responseInfo, HealthV2SnapInfo.class));
                } else {
                    // Reading the body can throw an IOException. Any exception here falls back to
                    // the -99 JSON, so the caller still gets exactly one answer.
                    try {
                        callback.onCallBack(response.body().string());
                    } catch
                    (Exception e) {
                        e.printStackTrace();
                        callback.onCallBack(new Gson().toJson(new HealthV2SnapInfo(-99), HealthV2SnapInfo.class));
                    }
                }
            }
        });
    }

    // 获取我的云任务列表
    public void getMyTaskListInfo(String eid, String encryptKey, String sid, ResultCallback<TaskListInfo> callback, TaskListInfo mock) {
        // In testMode the mock is returned and nothing is logged or sent.
        if (testMode) {
            callback.onCallBack(mock);
            return;
        }
        BaseRequestInfo requestInfo = new BaseRequestInfo(eid);
        String json = Base64.encodeToString(AESUtil.encryptAESCBC(JsonUtil.toJson(requestInfo), encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        new StringBuilder().append("json info:").append(JsonUtil.toJson(requestInfo)).append("/encrypt info:").append(json).append(":").append("getMyTaskListInfoOnApi");
        ChatApiClient.getMyTaskList(json, new Callback<TaskListInfo>() {
            @Override
            public void onFailure(Call<TaskListInfo> call, Throwable t) {
                LogUtil.e(tag + ":" + t.getMessage());
                TaskListInfo listInfo = new TaskListInfo(-1);
                callback.onCallBack(listInfo);
            }

            @Override
            public void onResponse(Call<TaskListInfo> call, Response<TaskListInfo> response) {
                TaskListInfo taskListInfo = null;
                if (response.body() == null) {
                    taskListInfo = new TaskListInfo(-1);
                    callback.onCallBack(taskListInfo);
                } else {
                    // The whole parsed list is serialized again with Gson just for the log line,
                    // which costs one extra serialization per successful call.
                    LogUtil.e(tag + ":" + new Gson().toJson(response.body()));
                    taskListInfo = response.body();
                    callback.onCallBack(taskListInfo);
                }
            }
        });
    }

    // 获取小汪数据
    public void getPetInfo(String eid, String encryptKey, String sid, ResultCallback<PetInfo> callback, BaseResponseInfo baseResponseInfo) {

        // The request bean is serialized with Gson here, where the task methods use JsonUtil;
        // testMode is not checked, so this always goes to the network.
        BaseRequestInfo baseRequestInfo = new BaseRequestInfo(eid);
        String info = new Gson().toJson(baseRequestInfo);
        LogUtil.e(tag+":getPetInfoOnApi:"+info);
        // The plain JSON is logged above before encryption; the encrypted form is not logged.
        String json = Base64.encodeToString(AESUtil.encryptAESCBC(info, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        ChatApiClient.getPetInfo(json, new Callback<PetInfo>() {
            @Override
            public void onFailure(Call<PetInfo> call, Throwable t) {
                // 失败
                PetInfo petInfo = new PetInfo(-1);
                callback.onCallBack(petInfo);
            }

            @Override
            public void onResponse(Call<PetInfo> call, Response<PetInfo> response) {
                // An empty body answers with PetInfo(-1) and returns, matching the network-failure
                // result.
                if(response.body() == null ){
                    callback.onCallBack(new PetInfo(-1));
                    return ;
                }
                else{
                    callback.onCallBack(response.body());
                }
            }
        });
    }

    // 获取矫偏
    public void getRectifyLocation(String jsonStr, String encryptKey, String sid, ResultCallback<ResponseBody> callback, ResponseBody mock) {
        // jsonStr is encrypted and sent on every call; testMode is not checked here.
        LogUtil.e(tag+":getRectifyLocationOnApi");
        String json = Base64.encodeToString(AESUtil.encryptAESCBC(jsonStr, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        // The caller receives the raw body on success, or a text body {"RC":-1} on failure or when
        // the body is empty.
        ChatApiClient.getRectifyLocation(json, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onCallBack(okhttp3.ResponseBody.create(MediaType.parse("text/plain"), "{\"RC\":-1}"));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        });
    }

    /**
     * This method takes no mock: in testMode it answers TaskDetailInfo(-1), the same value as a
     * network failure, so a caller cannot tell the two apart.
     */
    public void getTaskDetailInfo(String eid, String taskId, String encryptKey, String sid, ResultCallback<TaskDetailInfo> callback) {
        if (testMode) {
            // The answer is delivered synchronously in this branch, before the method returns.
            callback.onCallBack(new TaskDetailInfo(-1));
            return;
        }
        TaskInfoRequestInfo requestInfo = new TaskInfoRequestInfo(eid, taskId);
        String json = Base64.encodeToString(AESUtil.encryptAESCBC(JsonUtil.toJson(requestInfo), encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        new StringBuilder().append("json info:").append(JsonUtil.toJson(requestInfo)).append("/encrypt info:").append(json).append(":").append("getCloudTaskListInfoOnApi");
        ChatApiClient.getTaskDetail(json, new Callback<TaskDetailInfo>() {
            @Override
            public void onFailure(Call<TaskDetailInfo> call, Throwable t) {
                TaskDetailInfo taskDetailInfo = new TaskDetailInfo(-1);
                callback.onCallBack(taskDetailInfo);

            }

            @Override
            public void onResponse(Call<TaskDetailInfo> call, Response<TaskDetailInfo> response) {
                TaskDetailInfo taskDetailInfo = null;
                if (response.body() == null) {
                    taskDetailInfo = new TaskDetailInfo(-1);
                    callback.onCallBack(taskDetailInfo);
                } else {
                    taskDetailInfo = response.body();
                    callback.onCallBack(taskDetailInfo);
                }
            }
        });

    }

    // 获取任务统计云数据
    public void getTaskStatCloudInfo(String eid, String encryptKey, String sid, ResultCallback<BehaviorStatInfo> callback, BehaviorStatInfo mock) {
        // The mock goes straight to the callback in testMode; otherwise a failure or an empty body
        // gives BehaviorStatInfo(-1).
        if (testMode) {
            callback.onCallBack(mock);
            return;
        }
        BaseRequestInfo requestInfo = new BaseRequestInfo(eid);
        String json = Base64.encodeToString(AESUtil.encryptAESCBC(JsonUtil.toJson(requestInfo), encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        new StringBuilder().append("json info:").append(JsonUtil.toJson(requestInfo)).append("/encrypt info:").append(json).append(":").append("getTaskStatCloudInfoOnApi");
        ChatApiClient.getTaskStatCloudInfo(json, new Callback<BehaviorStatInfo>() {
            @Override
            public void onFailure(Call<BehaviorStatInfo> call, Throwable t) {
                BehaviorStatInfo stepStatInfo = new BehaviorStatInfo(-1);
                callback.onCallBack(stepStatInfo);

            }

            @Override
            public void onResponse(Call<BehaviorStatInfo> call, Response<BehaviorStatInfo> response) {
                BehaviorStatInfo responseInfo = null;
                if (response.body() == null) {
                    responseInfo = new BehaviorStatInfo(-1);
                    callback.onCallBack(responseInfo);
                } else {
                    responseInfo = response.body();
                    callback.onCallBack(responseInfo);
                }
            }
        });
    }

    // 获取天气信息
    public void getWeatherInfo(String eid, String encryptKey, String sid, ResultCallback<WeatherStateInfo> callback, BaseResponseInfo baseResponseInfo) {
        // Here the plain JSON, sid and encryptKey are all handed to ChatApiClient.getWeatherInfo,
        // so any encryption happens inside that call.
        BaseRequestInfo baseRequestInfo = new BaseRequestInfo(eid);
        String info = new Gson().toJson(baseRequestInfo);
        LogUtil.e(tag + ":getWeatherInfoOnApi:" + info);
        // The argument order is sid, key, then payload, which differs from the single-string calls
        // used elsewhere.
        ChatApiClient.getWeatherInfo(sid,encryptKey, info, new Callback<WeatherStateInfo>() {
            @Override
            public void onResponse(retrofit2.Call<WeatherStateInfo> call, Response<WeatherStateInfo> response) {
                WeatherStateInfo cloudInfoClient = null;
                // If the body is null, setmEid throws a NullPointerException, which the catch
                // below turns into WeatherStateInfo(-1); so one try block covers both the
                // empty-body and the bad-body cases.
                try {
                    cloudInfoClient = response.body();
                    // Tags the parsed weather with the requesting eid so the caller can match the
                    // answer to its watch.
                    cloudInfoClient.setmEid(eid);

                } catch (Exception e) {
                    cloudInfoClient = new WeatherStateInfo(-1);
                }
                LogUtil.e("cloudInfoclient:" + cloudInfoClient);
                callback.onCallBack(cloudInfoClient);
            }

            @Override
            public void onFailure(retrofit2.Call<WeatherStateInfo> call, Throwable e) {
                WeatherStateInfo cloudInfoClient = new WeatherStateInfo(-1);
                callback.onCallBack(cloudInfoClient);
            }
        });
    }
    // 升级摁钮
    public void getIconsByDeviceListForUpgradePage(String[] types, String sn, String encryptKey, String sid, ResultCallback<String> resultCallback) {
        // The request is built as a JSONObject with the types array and sn, and serialized with
        // toJSONString before encryption.
        JSONObject object = new JSONObject();
        object.put("types", types);
        object.put("sn", sn);

        String json = object.toJSONString();
        LogUtil.i("onGetIconsByDeviceListForUpgradePage params:" + json);
        // The plain parameters are logged on the line before, and then json is replaced by its
        // encrypted, sid-suffixed form.
        json = Base64.encodeToString(AESUtil.encryptAESCBC(json, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        ChatApiClient.getIconsByDeviceList(json, new Callback<ResponseBody>() {

            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
                // HTTP error statuses are treated like an empty body here, which many of the other
                // methods do not do, so any non-2xx answer becomes the -10011 fallback.
                if (response.body() == null || !response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                byte[] decode = null;
                try {
                    // The reply itself is encrypted: the body text is Base64-decoded, then
                    // decrypted with the same key used for the request.
                    decode = Base64.decode(response.body().string(), Base64.NO_WRAP);
                } catch (IOException e) {
                    onFailure(call, null);
                    return;
                }

                // A null result from decryptAESCBC is treated as failure, so undecryptable replies
                // give the same -10011 answer as network errors.
                byte[] decrypt = AESUtil.decryptAESCBC(decode, encryptKey, encryptKey);
                if (decrypt != null) {
                    // new String(bytes) uses the platform default charset, which is UTF-8 on
                    // Android.
                    String result = new String(decrypt);
                    LogUtil.i("getIconsByDeviceListForUpgradePage result: " + result);
                    resultCallback.onCallBack(result);
                } else {
                    onFailure(call, null);
                    return;
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // Failure is reported as a JSON string with a code field, not RC, so callers of
                // this method parse a different key than the RC-based fallbacks.
                resultCallback.onCallBack("{\"code\":-10011}");
            }
        });
    }
    //查询隐私政策
    public void getPrivacyStateFromCloud(String info, String encryptKey, String sid, ResultCallback<BaseRcResponse> callback) {
        // Encrypts info and parses the reply text into a BaseRcResponse here, unlike
        // setPushManageState, which receives the bean already parsed.
        String encrypt  = Base64.encodeToString(AESUtil.encryptAESCBC(info, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        LogUtil.e(tag+":onGetPrivacyStateFromCloud:"+info+":"+encrypt + ":"+"privacyState");
        ChatApiClient.getPrivacyState(encrypt, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogUtil.e(tag+":onGetPrivacyStateFromCloud onFailure :"+t);
                BaseRcResponse baseResponseInfo = new BaseRcResponse(-1);
                callback.onCallBack(baseResponseInfo);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogUtil.e(tag+":onGetPrivacyStateFromCloud onResponse :"+response.body());
                if(response.body() != null){

                    try {
                        // Gson.fromJson returns null for an empty body text, which the next line
                        // maps to BaseRcResponse(-1).
                        BaseRcResponse responInfo = new Gson().fromJson(response.body().string(), BaseRcResponse.class);
                        // Malformed JSON throws and is caught below, so every path gives the
                        // caller a non-null BaseRcResponse.
                        callback.onCallBack(responInfo != null ? responInfo : new BaseRcResponse(-1));
                    } catch (Exception e) {
                        callback.onCallBack(new BaseRcResponse(-1));
                    }
                } else {
                    onFailure(call, null);
                }
            }
        });
    }

    /** The agreed privacy versions ({state, uid, loginstate, file, devices}) go up as the privacy state. */
    public void updatePrivacyState(String info, String encryptKey, String sid, ResultCallback<BaseRcResponse> callback) {
        getPrivacyStateFromCloud(info, encryptKey, sid, callback);
    }

    /**
     * Sends exactly the same request as getPrivacyStateFromCloud; the info text decides what the
     * server does.
     */
    public void submitPrivacyAgreement(String info, String encryptKey, String sid, ResultCallback<BaseRcResponse> callback) {
        getPrivacyStateFromCloud(info, encryptKey, sid, callback);
    }

    /**
     * Pass-through to getPrivacyUpdateFromCloud; queryPrivacyUpdate below does the same.
     */
    public void checkPrivacyUpdate(String info, String encryptKey, String sid, ResultCallback<PrivacyUpdateV2Info> callback) {
        getPrivacyUpdateFromCloud(info, encryptKey, sid, callback);
    }

    public void queryPrivacyUpdate(String info, String encryptKey, String sid, ResultCallback<PrivacyUpdateV2Info> callback) {
        getPrivacyUpdateFromCloud(info, encryptKey, sid, callback);
    }

    /**
     * On failure or an empty body the caller gets a PrivacyUpdateV2Info built with no arguments,
     * not a -1 code as in most other methods.
     */
    public void getPrivacyUpdateFromCloud(String info, String encryptKey, String sid, ResultCallback<PrivacyUpdateV2Info> callback) {
        String encrypt  = Base64.encodeToString(AESUtil.encryptAESCBC(info, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        LogUtil.e(tag+":onGetPrivacyUpdateFromCloud:"+info+":"+encrypt + ":"+"privacyupdate");
        ChatApiClient.getPrivacyUpdate(encrypt, new Callback<PrivacyUpdateV2Info>() {
            @Override
            public void onFailure(Call<PrivacyUpdateV2Info> call, Throwable t) {
                LogUtil.e(tag+":onGetPrivacyUpdateFromCloud onFailure :"+t);
                PrivacyUpdateV2Info responseInfo = new PrivacyUpdateV2Info();
                callback.onCallBack(responseInfo);
            }

            @Override
            public void onResponse(Call<PrivacyUpdateV2Info> call, Response<PrivacyUpdateV2Info> response) {

                if(response.body() != null){
                    LogUtil.e(tag+":onGetPrivacyUpdateFromCloud onResponse :"+response.body());
                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        });
    }

    /**
     * url is handed to ChatApiClient as given, with no encryption; success gives the raw body and
     * failure a text body {"RC":-1}.
     */
    public void fetchRawResponse(String url,String encryptKey, String sid,ResultCallback<okhttp3.ResponseBody> callback) {
        ChatApiClient.fetchRawResponse(url, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ResponseBody responseBody = okhttp3.ResponseBody.create(MediaType.parse("text/plain"), "{\"RC\":-1}");
                callback.onCallBack(responseBody);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.body() != null){

                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        });
    }
    /**
     * Encrypts info and answers with the parsed AllPrivacysInfo; a failure or an empty body gives
     * AllPrivacysInfo(-1) and is logged.
     */
    public void getPrivacysFromCloud(String info, String encryptKey, String sid, ResultCallback<AllPrivacysInfo> callback) {
        String encrypt  = Base64.encodeToString(AESUtil.encryptAESCBC(info, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        LogUtil.e(tag+":onGetPrivacysFromCloud:"+info+":"+encrypt + ":"+"privacyupdate");
        ChatApiClient.getPrivacys(encrypt, new Callback<AllPrivacysInfo>() {
            @Override
            public void onFailure(Call<AllPrivacysInfo> call, Throwable t) {
                LogUtil.e(tag+":onGetPrivacysFromCloud onFailure :"+t);
                AllPrivacysInfo responseInfo = new AllPrivacysInfo(-1);
                callback.onCallBack(responseInfo);
            }

            @Override
            public void onResponse(Call<AllPrivacysInfo> call, Response<AllPrivacysInfo> response) {
                LogUtil.e(tag+":onGetPrivacysFromCloud onResponse :"+response.body());
                if(response.body() != null){
                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        });
    }
    /**
     * An empty body is answered directly with BaseRcResponse(-1) rather than by calling onFailure,
     * so only real network failures are logged.
     */
    public void getPushManageState(String info, String encryptKey, String sid, ResultCallback<BaseRcResponse> callback) {
        String encrypt  = Base64.encodeToString(AESUtil.encryptAESCBC(info, encryptKey, encryptKey), Base64.NO_WRAP)+sid;
        LogUtil.e(tag+":onGetPushManageState:"+info+":"+encrypt);
        ChatApiClient.getPushManageState(encrypt, new Callback<BaseRcResponse>() {
            @Override
            public void onFailure(Call<BaseRcResponse> call, Throwable t) {
                LogUtil.e(t.toString());

                BaseRcResponse responInfo = new BaseRcResponse(-1);
                callback.onCallBack(responInfo);

            }

            @Override
            public void onResponse(Call<BaseRcResponse> call, Response<BaseRcResponse> response) {

                if(response.body() != null){
                    BaseRcResponse responInfo = response.body();
                    callback.onCallBack(responInfo);
                } else {
                    callback.onCallBack(new BaseRcResponse(-1));
                }
            }
        });
    }

    /** The app's newest version on the cloud: a reply {"RC":1,"PL":{"ver":...}}, {"RC":-1} when unreachable. */
    public void getAppVerInfo(String info, String encryptKey, String sid, ResultCallback<ResponseBody> callback) {
        String encrypt  = Base64.encodeToString(AESUtil.encryptAESCBC(info, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        ChatApiClient.getAppVerInfo(encrypt, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onCallBack(okhttp3.ResponseBody.create(MediaType.parse("text/plain"), "{\"RC\":-1}"));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.body() != null){
                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        });
    }

    /** The dial shop's state for a watch: {"code":"0000","data":{"show","reddotVer"}}; {"RC":-1} when unreachable. */
    public void getDialShopStatus(String json, ResultCallback<ResponseBody> callback) {
        ChatApiClient.getDialShopStatus(json, rawBodyCallback(callback, "{\"RC\":-1}"));
    }

    /**
     * Sends exactly the same request as getDialShopStatus.
     */
    public void getDialShopVisible(String json, ResultCallback<ResponseBody> callback) {
        getDialShopStatus(json, callback);
    }

    /** New homework messages of a watch: {"code":"0000","data":{"count","time"}}; {"RC":-1} when unreachable. */
    public void getHomeWorkMsgCount(String info, String encryptKey, String sid, ResultCallback<ResponseBody> callback) {
        String encrypt = Base64.encodeToString(AESUtil.encryptAESCBC(info, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        ChatApiClient.getHomeWorkMsgCount(encrypt, rawBodyCallback(callback, "{\"RC\":-1}"));
    }

    /**
     * Shared callback for raw-body calls: a present body is passed through, and a failure or an
     * empty body becomes a text body made from failure. Each call builds a fresh callback, so no
     * state is shared between requests.
     */
    private static Callback<ResponseBody> rawBodyCallback(ResultCallback<ResponseBody> callback, String failure) {
        return new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onCallBack(okhttp3.ResponseBody.create(MediaType.parse("text/plain"), failure));
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() != null) {
                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        };
    }

    /**
     * Sends info encrypted and returns the raw body; the failure body carries -10011, not the -1
     * used by getAppVerInfo.
     */
    public void sendEncryptedRequest(String info, String encryptKey, String sid, ResultCallback<ResponseBody> callback) {
        String encrypt  = Base64.encodeToString(AESUtil.encryptAESCBC(info, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        ChatApiClient.sendEncryptedRequest(encrypt, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The synthetic body's media type is text/plain, but its content is JSON, so
                // callers parse it the same way as a real reply.
                ResponseBody responseBody = okhttp3.ResponseBody.create(MediaType.parse("text/plain"), "{\"RC\":-10011}");
                callback.onCallBack(responseBody);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.body() != null){

                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        });
    }

    /**
     * Same flow as setXiaoPengBindInfo against ChatApiClient.getXiaoPengBindState; failures and
     * empty bodies give {"RC":-1}.
     */
    public void getXiaoPengBindStateInfo(String info, String encryptKey, String sid, ResultCallback<ResponseBody> callback) {
        String encrypt  = Base64.encodeToString(AESUtil.encryptAESCBC(info, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        LogUtil.e(tag+":onGetXiaoPengBindStateInfo:"+info+":"+encrypt);
        ChatApiClient.getXiaoPengBindState(encrypt, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ResponseBody responseBody = okhttp3.ResponseBody.create(MediaType.parse("text/plain"), "{\"RC\":-1}");
                callback.onCallBack(responseBody);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.body() != null){

                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        });
    }

    /**
     * Like fetchRawResponse, but its failure body carries -10011 instead of -1, and it takes no
     * key or sid.
     */
    public void fetchResponseBody(String url,ResultCallback<ResponseBody> callback) {
        ChatApiClient.fetchResponseBody(url, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ResponseBody responseBody = okhttp3.ResponseBody.create(MediaType.parse("text/plain"), "{\"RC\":-10011}");
                callback.onCallBack(responseBody);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.body() != null){
                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        });
    }
    //获取用户小迅分连接
    public void getXunScoreCheckUrl(String info, String encryptKey, String sid, ResultCallback<ResponseBody> callback) {
        // Encrypts info, logs both forms, and returns the raw body or a text body {"RC":-10011}.
        String encrypt  = Base64.encodeToString(AESUtil.encryptAESCBC(info, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        LogUtil.e(tag+":onGetXunScoreCheckUrl:"+info+":"+encrypt);
        ChatApiClient.getXunScoreCheckUrl(encrypt, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ResponseBody responseBody = okhttp3.ResponseBody.create(MediaType.parse("text/plain"), "{\"RC\":-10011}");
                callback.onCallBack(responseBody);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.body() != null){
                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        });
    }

    /** getXunScoreRollInfo under the name the score screen calls. */
    public void getScoreRollInfo(String info, String encryptKey, String sid, ResultCallback<XunScoreRollInfo> callback) {
        getXunScoreRollInfo(info, encryptKey, sid, callback);
    }

    /** The score mall's type (1 the app's own mall) and the other mall's address. */
    public void getScoreMallType(String info, String encryptKey, String sid, ResultCallback<ResponseBody> callback) {
        getXunScoreInfo("malltype", info, encryptKey, sid, callback);
    }

    /** A score call (malltype, totalcoin, tasklist): its answer body, {"RC":-10011} when the server can't be reached. */
    public void getXunScoreInfo(String path, String info, String encryptKey, String sid, ResultCallback<ResponseBody> callback) {
        // path chooses the score endpoint inside ChatApiClient.postXunScore; the payload is
        // encrypted the same way for every path.
        String encrypt  = Base64.encodeToString(AESUtil.encryptAESCBC(info, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        ChatApiClient.postXunScore(path, encrypt, new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ResponseBody responseBody = okhttp3.ResponseBody.create(MediaType.parse("text/plain"), "{\"RC\":-10011}");
                callback.onCallBack(responseBody);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.body() != null){
                    callback.onCallBack(response.body());
                } else {
                    onFailure(call, null);
                }
            }
        });
    }

    /**
     * Unlike the other methods, the callback is invoked only when a body arrives: a network
     * failure only logs, and an empty body does nothing, so callers must not wait on an answer in
     * those cases.
     */
    public void getXunScoreRollInfo(String info, String encryptKey, String sid, ResultCallback<XunScoreRollInfo> callback) {
        String encrypt  = Base64.encodeToString(AESUtil.encryptAESCBC(info, encryptKey, encryptKey), Base64.NO_WRAP) + sid;
        LogUtil.e(tag+":onGetXunScoreRoolInfo:"+info+":"+encrypt);
        ChatApiClient.getXunScoreRollInfo(encrypt, new Callback<XunScoreRollInfo>() {
            @Override
            public void onFailure(Call<XunScoreRollInfo> call, Throwable t) {
                // The exception message is logged and no fallback result is created.
                LogUtil.e("XunSocre:"+t.getMessage());

            }

            @Override
            public void onResponse(Call<XunScoreRollInfo> call, Response<XunScoreRollInfo> response) {
                // Only a parsed, non-null XunScoreRollInfo is ever handed to the callback.
                if(response.body() != null){

                    callback.onCallBack(response.body());
                }
            }
        });
    }
}
