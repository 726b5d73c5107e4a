package com.welderex.wear;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.helpv2.QuestionData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the help centre's question categories of a device type from the cloud's FAQ list
 * {"RC":1,"PL":{"list":[{"type","title","items":[...]}]}}.
 */
public class FaqLoader {
    private final BralalorApp app;
    private final String deviceType;
    private final List<QuestionData> questions = new ArrayList<>();

    public FaqLoader(BralalorApp app, String deviceType) {
        this.app = app;
        this.deviceType = deviceType;
    }

    /** The categories of the last successful load. */
    public List<QuestionData> getQuestions() {
        return questions;
    }

    public void load(ResultCallback2 callback) {
        JSONObject body = new JSONObject();
        body.put("deviceType", deviceType);
        body.put("appPackage", app.getPackageName());
        ChatApiClient.getFaqList(body.toJSONString(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Object root = response.body() == null ? null : JSONValue.parse(response.body().string());
                    JSONObject pl = root instanceof JSONObject && Integer.valueOf(1).equals(((JSONObject) root).get("RC"))
                            ? (JSONObject) ((JSONObject) root).get("PL") : null;
                    if (pl == null || !(pl.get("list") instanceof JSONArray)) {
                        callback.onFailed("no faq list");
                        return;
                    }
                    questions.clear();
                    for (Object o : (JSONArray) pl.get("list")) {
                        JSONObject category = (JSONObject) o;
                        ArrayList<String> items = new ArrayList<>();
                        for (Object item : (JSONArray) category.get("items")) {
                            items.add(String.valueOf(item));
                        }
                        questions.add(new QuestionData((String) category.get("type"), items, (String) category.get("title")));
                    }
                    callback.onSuccess(String.valueOf(questions.size()));
                } catch (IOException e) {
                    callback.onFailed(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailed(String.valueOf(t.getMessage()));
            }
        });
    }
}
