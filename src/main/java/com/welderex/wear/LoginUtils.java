/*
 * Keeps two server-provided values in the app's key-value store: a login type, fetched again over
 * OkHttp at most about once a day, and an app version number fetched through CloudApi2. The
 * login-type path runs from onPrivacyAgreed through refreshLoginTypeIfStale to requestLoginType.
 * The asynchronous response from that request then passes to saveLoginType and parseLoginTypeJson.
 * The keys share_pref_login_type and share_pref_login_type_req_timestamp hold the result, and the
 * timestamp also drives the staleness check on the next call. Both network handlers run on
 * callback threads and log errors instead of passing them on.
 */
package com.welderex.wear;

import android.text.TextUtils;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.io.IOException;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class LoginUtils {
    private static final String URL_REQ_LOGIN_TYPE = "https://login-service.example/app/logintype";

    static void saveLoginType(BralalorApp app, String responseStr){
        parseLoginTypeJson(app, responseStr);
    }

    /**
     * The timestamp is written only together with the type, so a response without a type key
     * leaves the old values and the next stale check asks again. A parse failure or a value that
     * does not unbox to int throws here and is caught in onResponse.
     */
    private static void parseLoginTypeJson(BralalorApp app, String responseStr){
        JSONObject json = (JSONObject) JSONValue.parse(responseStr);
        if(json.containsKey("type")){
            int loginType = (int) json.get("type");
            app.setValue("share_pref_login_type", loginType);
            app.setValue("share_pref_login_type_req_timestamp", TimeUtil.getTimeStampLocal());
        }
    }

    /**
     * Returns without a request when there is no net service, because its session id is a required
     * argument of the call.
     */
    public static void fetchAppVersion(BralalorApp app) {
        if (app.getNetService() == null) return;
        JSONObject data = new JSONObject();
        data.put("packageName", "com.evdevan.xun");
        CloudApi2.Builder b = new CloudApi2.Builder();
        b.build().getAppVerInfo(data.toJSONString(), app.getNetService().getSessionId(), app.getToken(), new ResultCallback<ResponseBody>(){
            @Override
            public void onCallBack(ResponseBody e) {
                if (e == null) return;
                try {
                    String s = e.string();
                    LogUtil.e("LoginUtils getAppVerInfoFormCloud : " + s);
                    JSONObject ret = (JSONObject) JSONValue.parse(s);
                    // RC 1 is the only code that stores anything; another code, a missing field or
                    // a parse error leaves app_ver as it was.
                    if((int) ret.get("RC")==1){
                        JSONObject pl = (JSONObject) ret.get("PL");
                        int ver = (int) pl.get("ver");
                        app.setValue("app_ver", ver);
                    }
                } catch(Exception e1){
                    e1.printStackTrace();
                }
            }
        });
    }

    private static void requestLoginType(BralalorApp app){
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(URL_REQ_LOGIN_TYPE)
                .build();
        // enqueue returns at once, and onFailure or onResponse runs later on an OkHttp worker
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("LoginUtils IOException = " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String results = response.body().string();
                    LogUtil.i("LoginUtils results = " + results);
                    saveLoginType(app, results);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests again when the stored timestamp is empty or when TimeUtil.getChatTime on it is at
     * least 1000*60*60*24 = 86,400,000; a result of 86,399,999 returns early.
     */
    public static void refreshLoginTypeIfStale(BralalorApp app){
        String timestamp = app.getStringValue("share_pref_login_type_req_timestamp", "");
        if(!TextUtils.isEmpty(timestamp)) {
            if ((TimeUtil.getChatTime(timestamp) < (1000 * 60 * 60 * 24))) {
                return;
            }
        }
        requestLoginType(app);
    }

    /** Once the user agrees to the privacy prompt the app may go online: the login type is fetched (if stale). */
    public static void onPrivacyAgreed(BralalorApp app) {
        refreshLoginTypeIfStale(app);
    }
}
