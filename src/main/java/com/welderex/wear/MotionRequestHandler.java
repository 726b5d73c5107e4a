/*
 * Queries motion data and motion status from a remote API for one device and forwards each outcome
 * to a delegate MotionDataHandler. Both queries send the device id from mInfo1 as a plain-text
 * body and choose the endpoint by mInfo2. JSON with code 1 yields a MotionResoponseInfo with
 * status 1. Every other outcome yields status -1 with an empty string, including a network
 * failure, an unreadable or null body, a missing code, or a code that is not an Integer.
 */
package com.welderex.wear;

import com.evdevan.xun.networkv2.beans.BaseVPInfo;
import com.evdevan.xun.networkv2.beans.MotionResoponseInfo;
import com.evdevan.xun.utils.LogUtil;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MotionRequestHandler implements MotionDataHandler {

    /**
     * Receives every result from both queries.
     */
    private MotionDataHandler delegate;

    public MotionRequestHandler(MotionDataHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public void queryMotionData(BaseVPInfo baseVPInfo) {
        String channelId = baseVPInfo.getmInfo2();
        String deviceId = baseVPInfo.getmInfo1();
        RequestBody rbody = RequestBody.create(MediaType.parse("text/plain"), deviceId);
        // A service is obtained from ApiServiceFactory on each query call.
        ApiService apiService = ApiServiceFactory.createApiService();
        Callback callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String responseInfo = response.body().string();
                    LogUtil.e("responseInfo:" +responseInfo);
                    JSONObject json = (JSONObject) JSONValue.parse(responseInfo);
                    // A code sent as a string throws ClassCastException, and a missing code throws
                    // on unboxing at the comparison; both are caught below and reported as -1.
                    Integer code = (Integer) json.get("code");
                    if (code == 1) {
                        // Only the text of the "data" field is passed on here, while the status
                        // query passes the whole response body.
                        MotionResoponseInfo resoponseInfo = new MotionResoponseInfo(1, json.get("data").toString());
                        notifyMotionResult(resoponseInfo);
                    } else {
                        notifyMotionResult(new MotionResoponseInfo(-1, ""));;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyMotionResult(new MotionResoponseInfo(-1, ""));;
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                notifyMotionResult(new MotionResoponseInfo(-1, ""));
            }
        };

        // Comparing from the literal handles a null channel id, which goes to the other-channel
        // endpoint.
        if ("0".equals(channelId)) {
            apiService.queryMotionDataChannel0(rbody).enqueue(callback);
        } else {
            apiService.queryMotionDataOtherChannel(rbody).enqueue(callback);
        }
    }

    @Override
    public void notifyMotionResult(MotionResoponseInfo reoponseInfo) {
        delegate.notifyMotionResult(reoponseInfo);
    }

    @Override
    public void queryMotionStatus(BaseVPInfo baseVPInfo) {
        String channelId = baseVPInfo.getmInfo2();
        String deviceId = baseVPInfo.getmInfo1();
        RequestBody rbody = RequestBody.create(MediaType.parse("text/plain"), deviceId);
        ApiService apiService = ApiServiceFactory.createApiService();
        Callback callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String responseInfo = response.body().string();
                    LogUtil.e("responseInfo:" +responseInfo);
                    JSONObject json = (JSONObject) JSONValue.parse(responseInfo);
                    Integer code = (Integer) json.get("code");
                    if (code == 1) {
                        // The full response text is passed on, not just one field.
                        MotionResoponseInfo resoponseInfo = new MotionResoponseInfo(1, responseInfo);
                        notifyMotionStatus(resoponseInfo);
                    } else {
                        notifyMotionStatus(new MotionResoponseInfo(-1, ""));;
                    }
                } catch (Exception e) {
                    // A failed body read, parse or cast is reported as -1.
                    e.printStackTrace();
                    notifyMotionStatus(new MotionResoponseInfo(-1, ""));;
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                notifyMotionStatus(new MotionResoponseInfo(-1, ""));;
            }
        };
        // Uses the same channel rule as queryMotionData: only "0" selects the channel-0 endpoint.
        if ("0".equals(channelId)) {
            apiService.queryMotionStatusChannel0(rbody).enqueue(callback);
        } else {
            apiService.queryMotionStatusOtherChannel(rbody).enqueue(callback);
        }
    }

    @Override
    public void notifyMotionStatus(MotionResoponseInfo responseInfo) {
        delegate.notifyMotionStatus(responseInfo);
    }
}
