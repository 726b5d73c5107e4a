package com.evdevan.xun.utils;

import android.content.Context;

import com.welderex.wear.CloudApi2;
import com.welderex.wear.ResultCallback;
import com.welderex.wear.ScoreTaskBean;
import com.welderex.wear.XunScoreCallbacks;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;

import java.io.IOException;
import java.util.List;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.ResponseBody;

/**
 * The coin (score) rules of the score screen: the week's sign-in string (seven '0'/'1', Monday
 * first), the coins of each day, the make-up sign-ins of the week, the task runs counted on the phone
 * per day, and the cloud's total coin and task list.
 */
public class XunScoreUtils {
    /** Coins of a sign-in, Monday to Sunday. */
    private static final int[] WEEK_COINS = {5, 5, 5, 20, 5, 40, 60};
    private static final int[] WEEK_STRS = {R.string.week1, R.string.week2, R.string.week3, R.string.week4,
            R.string.week5, R.string.week6, R.string.week7};
    private static final String KEY_REMAKE_COUNT = "xun_score_remake_count";
    private static final String KEY_TASK_NUM = "xun_score_task_num";
    private static final String KEY_TASK_INFO = "xun_score_task_info";
    private static final String KEY_SIGNIN_COIN = "xun_score_signin_coin";

    public static int getCoinByWeekNum(int weekNum) {
        return WEEK_COINS[weekNum];
    }

    public static String getWeekStrByNum(Context context, int weekNum) {
        return context.getString(WEEK_STRS[weekNum]);
    }

    /** The sign-in string with the day weekNum signed. */
    public static String calcSignData(int weekNum, String signData) {
        return signData.substring(0, weekNum) + "1" + signData.substring(weekNum + 1);
    }

    public static int getSigninSuccessCount(String signData) {
        int count = 0;
        for (char c : signData.toCharArray()) {
            if (c == '1') {
                count++;
            }
        }
        return count;
    }

    public static boolean isSignSucessInToday(int today, String signData) {
        return signData.charAt(today) == '1';
    }

    /** sign_success for a signed day, sign_fail for a past day not signed (it may be made up), sign_no for today and later. */
    public static String getSignState(int weekNum, int today, String signData) {
        if (signData.charAt(weekNum) == '1') {
            return "sign_success";
        }
        return weekNum < today ? "sign_fail" : "sign_no";
    }

    /** The make-up sign-ins used this week. */
    public static int getSignRemakeCount(BralalorApp app) {
        return app.getIntValue(weekKey(app, KEY_REMAKE_COUNT), 0);
    }

    public static void setSignRemakeCountAddOne(BralalorApp app) {
        app.setValue(weekKey(app, KEY_REMAKE_COUNT), getSignRemakeCount(app) + 1);
    }

    /** How often the task ran today on this phone. */
    public static int getXunTaskExecuteNum(BralalorApp app, String taskId) {
        return app.getIntValue(dayKey(app, KEY_TASK_NUM) + taskId, 0);
    }

    /** One more run of the task today, up to the task's count from the last task list. */
    public static void updateXunTaskExecuteNum(BralalorApp app, String taskId) {
        int num = getXunTaskExecuteNum(app, taskId) + 1;
        JSONObject info = (JSONObject) loadTaskInfo(app).get(taskId);
        if (info != null && num > ((Number) info.get("total_count")).intValue()) {
            return;
        }
        app.setValue(dayKey(app, KEY_TASK_NUM) + taskId, num);
    }

    public static void updateXunTaskExecuteNum(BralalorApp app, String taskId, String taskName) {
        LogUtil.i("XunScoreUtils task run: " + taskName);
        updateXunTaskExecuteNum(app, taskId);
    }

    /** A sign-in: a run of the sign-in task and its coins, kept for the day. */
    public static void updateXunTaskSigninNum(BralalorApp app, String taskId, int coin) {
        updateXunTaskExecuteNum(app, taskId);
        String key = dayKey(app, KEY_SIGNIN_COIN);
        app.setValue(key, app.getIntValue(key, 0) + coin);
    }

    /** Keeps each task's coins and count from the task list, which the run counts go by. */
    public static void saveCoinNumTolocal(BralalorApp app, List<ScoreTaskBean> tasks) {
        JSONObject all = loadTaskInfo(app);
        for (ScoreTaskBean task : tasks) {
            JSONObject info = new JSONObject();
            info.put("score", task.score);
            info.put("total_count", task.totalCount);
            all.put(task.taskId, info);
        }
        app.setValue(KEY_TASK_INFO + app.getCurUser().getEid(), all.toJSONString());
    }

    /** The user's coins: {"RC":1,"PL":{"total_coin":n}}. */
    public static void getXunScoreTotalCoin(BralalorApp app, XunScoreCallbacks.ScoreCallback callback) {
        JSONObject info = new JSONObject();
        info.put("app_eid", app.getCurUser().getEid());
        requestScore(app, "totalcoin", info, callback);
    }

    /** The coin tasks: {"RC":1,"PL":{"list":[...]}}, with the app store task when locationStore is 1. */
    public static void getXunScoreXunTask(BralalorApp app, int locationStore, XunScoreCallbacks.ScoreCallback callback) {
        JSONObject info = new JSONObject();
        info.put("app_eid", app.getCurUser().getEid());
        info.put("location_store", locationStore);
        requestScore(app, "tasklist", info, callback);
    }

    private static void requestScore(BralalorApp app, String path, JSONObject info, XunScoreCallbacks.ScoreCallback callback) {
        new CloudApi2.Builder().build().getXunScoreInfo(path, info.toJSONString(), app.getNetService().getSid(), app.getToken(), new ResultCallback<ResponseBody>() {
            @Override
            public void onCallBack(ResponseBody body) {
                try {
                    callback.onSuccess(body.string());
                } catch (IOException e) {
                    callback.onFail(e.getMessage());
                }
            }
        });
    }

    private static JSONObject loadTaskInfo(BralalorApp app) {
        Object saved = JSONValue.parse(app.getStringValue(KEY_TASK_INFO + app.getCurUser().getEid(), "{}"));
        return saved instanceof JSONObject ? (JSONObject) saved : new JSONObject();
    }

    private static String weekKey(BralalorApp app, String key) {
        return key + app.getCurUser().getEid() + "_" + TimeUtil.getCurWeekNum();
    }

    private static String dayKey(BralalorApp app, String key) {
        return key + app.getCurUser().getEid() + "_" + TimeUtil.getTimeStampLocal().substring(0, 8);
    }
}
