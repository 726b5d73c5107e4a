package com.evdevan.xun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.beans.RanksStepsEntity;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The phone's own steps for the family steps ranking: one reading of the step counter (posted as
 * "com.evdevan.xun.action.broast.sensor.steps"), today's steps from it, and the ranking request
 * whose reply is posted as "com.evdevan.xun.action.cloud.bridge.ranks.data".
 */
public class StepsUtil {

    public static final String ACTION_SENSOR_STEPS = "com.evdevan.xun.action.broast.sensor.steps";
    public static final String ACTION_RANKS_DATA = "com.evdevan.xun.action.cloud.bridge.ranks.data";
    /** The steps ranking request; the tree names no CID for it, so it is this one (reply 90122). */
    private static final int CID_STEPS_RANKS = 90121;

    public static boolean isHasStepSensor(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
            return false;
        }
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null;
    }

    /**
     * Reads the step counter once and posts the value with sensorType ("0" the main screen, "1"
     * the ranking screen); without a counter nothing is posted.
     */
    public static void initSensor(Context context, final String sensorType) {
        final SensorManager sm = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sm != null ? sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) : null;
        if (counter == null) {
            LogUtil.e("StepsUtil: no step counter");
            return;
        }
        sm.registerListener(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                sm.unregisterListener(this);
                ConnectEvent connectEvent = new ConnectEvent(ACTION_SENSOR_STEPS);
                connectEvent.putExtra("sensor_steps", String.valueOf((long) event.values[0]));
                connectEvent.putExtra("sensor_type", sensorType);
                LiveEventBus.get("connect").post(connectEvent);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, counter, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * The counter counts since the phone started, so today's steps are the reading less the first
     * reading of the day (kept in the app's values). A new day, or a reading below the kept one
     * (the phone restarted), starts again from this reading: the restart case counts it all.
     */
    public static String getPhoneStepsByFirstSteps(BralalorApp app, String sensorSteps) {
        long current;
        try {
            current = Long.parseLong(sensorSteps);
        } catch (Exception e) {
            return "0";
        }
        String today = TimeUtil.getDay();
        String day = app.getStringValue("phone_first_steps_day", "");
        long first;
        try {
            first = Long.parseLong(app.getStringValue("phone_first_steps", "-1"));
        } catch (NumberFormatException e) {
            first = -1;
        }
        long steps;
        if (!today.equals(day) || first < 0) {
            first = current;
            steps = 0;
        } else if (current < first) {
            first = 0;
            steps = current;
        } else {
            steps = current - first;
        }
        app.setValue("phone_first_steps_day", today);
        app.setValue("phone_first_steps", String.valueOf(first));
        return String.valueOf(steps);
    }

    /** A child's height (cm) and weight (kg) where the watch's profile has none. */
    private static final double DEFAULT_HEIGHT = 130;
    private static final double DEFAULT_WEIGHT = 28;

    /** The distance in metres of steps (a number as text), a step being 0.45 of the height. */
    public static double calcRankMeterBySteps(double height, String steps) {
        double stride = (height > 0 ? height : DEFAULT_HEIGHT) * 0.45 / 100;
        return parseSteps(steps) * stride;
    }

    /** The calories (kcal) of steps: weight (kg) x distance (km) x 1.036. */
    public static int calcRankCalBySteps(double height, double weight, String steps) {
        double km = calcRankMeterBySteps(height, steps) / 1000;
        return (int) Math.round((weight > 0 ? weight : DEFAULT_WEIGHT) * km * 1.036);
    }

    /** As calcRankMeterBySteps, with the focused watch's height. */
    public static double calcMeterBySteps(BralalorApp app, String steps) {
        return calcRankMeterBySteps(app.getCurUser().getFocusWatch().getHeight(), steps);
    }

    /** As calcRankCalBySteps, with the focused watch's height and weight. */
    public static int calcCalBySteps(BralalorApp app, String steps) {
        return calcRankCalBySteps(app.getCurUser().getFocusWatch().getHeight(),
                app.getCurUser().getFocusWatch().getWeight(), steps);
    }

    private static double parseSteps(String steps) {
        try {
            return steps == null ? 0 : Double.parseDouble(steps.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Over 1000 m: kilometres with two decimals and kiloUnit ("1.23" + kiloUnit); else whole
     * metres and meterUnit ("850" + meterUnit).
     */
    public static String formatKiloByMeter(double meter, String kiloUnit, String meterUnit) {
        if (meter > 1000) {
            return String.format("%.2f", meter / 1000) + kiloUnit;
        }
        return String.format("%.0f", meter) + meterUnit;
    }

    /** The watch's steps target as last received (eid + "steps_target_level"), 8000 without one. */
    public static String getLocalDataToTargetLevel(BralalorApp app, String eid) {
        return app.getStringValue(eid + "steps_target_level", "8000");
    }

    /**
     * The watch's steps as last received (eid + "cur_steps", kept as "<time>_<steps>[_...]"),
     * 0 without any.
     */
    public static String getLocalDataToCurSteps(BralalorApp app, String eid) {
        String value = app.getStringValue(eid + "cur_steps", "0");
        String[] parts = value.split("_");
        return parts.length > 1 ? parts[1] : value;
    }

    /** Asks for the watch's family steps ranking, with the phone's steps of today. */
    public static void getRanksDataFromCloud(final BralalorApp app, String type, final String eid, String phoneSteps) {
        if (app == null || app.getNetService() == null || eid == null) {
            return;
        }
        JSONObject pl = new JSONObject();
        pl.put("EID", eid);
        pl.put("Type", type);
        pl.put("PhoneSteps", phoneSteps);
        MyMsgData msg = new MyMsgData();
        msg.setReqMsg(app.obtainCloudMsgContent(CID_STEPS_RANKS, pl));
        msg.setCallback((reqMsg, respMsg) -> {
            if (CloudBridgeUtil.getCloudMsgRC(respMsg) != 1) {
                LogUtil.e("StepsUtil ranks fail " + respMsg);
                return;
            }
            ConnectEvent event = new ConnectEvent(ACTION_RANKS_DATA);
            event.putExtra("watch_id", eid);
            event.putExtra("share_pref_ranks_data_json", respMsg.toJSONString());
            LiveEventBus.get("connect").post(event);
        });
        app.getNetService().sendNetMsg(msg);
    }

    /** The entry ranked num (1 = first); null when the list has none. */
    public static RanksStepsEntity getEntityFormRanksListByNum(List<RanksStepsEntity> ranks, int num) {
        for (RanksStepsEntity entity : ranks) {
            if (entity.num == num) {
                return entity;
            }
        }
        return null;
    }

    public static RanksStepsEntity getEntityFormRanksListByEid(List<RanksStepsEntity> ranks, String eid) {
        for (RanksStepsEntity entity : ranks) {
            if (entity.eid != null && entity.eid.equals(eid)) {
                return entity;
            }
        }
        return null;
    }

    /** A ranking as text: the rows as the cloud's RankList writes them (EID, Name, Steps, Num). */
    public static String parseRanksToJsonStr(List<RanksStepsEntity> ranks) {
        JSONArray array = new JSONArray();
        for (RanksStepsEntity entity : ranks) {
            JSONObject item = new JSONObject();
            item.put("EID", entity.eid);
            item.put("Name", entity.name);
            item.put("Steps", entity.steps);
            item.put("Num", entity.num);
            array.add(item);
        }
        return array.toJSONString();
    }

    /** Whether the app of packageName is installed. */
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Shares the ranking picture to the WeChat timeline. */
    public static void shareToWeixin(IWXAPI api, Bitmap bitmap) {
        sendPictureToWx(api, bitmap, SendMessageToWX.Req.WXSceneTimeline);
    }

    /** Shares the ranking picture to a WeChat chat. */
    public static void shareToWeixinFriends(IWXAPI api, Bitmap bitmap) {
        sendPictureToWx(api, bitmap, SendMessageToWX.Req.WXSceneSession);
    }

    private static void sendPictureToWx(IWXAPI api, Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /** Deletes the ranking pictures saved for earlier shares ("...rankshare.jpg") from dir. */
    public static void delectShareToImage(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith("rankshare.jpg")) {
                file.delete();
            }
        }
    }

    /** Saves the bitmap as a JPEG at path and returns path ("" when it fails). */
    public static String SaveImageFile(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (Exception e) {
            LogUtil.e("StepsUtil SaveImageFile fail " + e);
            return "";
        }
    }

    /** Shares the picture file imagePath to Qzone in the name of appName, with the link targetUrl. */
    public static void shareToQzone(Activity activity, String appName, String targetUrl, Tencent tencent,
                                    String imagePath, IUiListener listener) {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", imagePath);
        params.putString("appName", appName);
        params.putString("targetUrl", targetUrl);
        params.putInt("cflag", 1);
        tencent.shareToQQ(activity, params, listener);
    }

    /** Offers the picture file imagePath (with text) to any app that takes a share, under the chooser title. */
    public static void shareMsg(Activity activity, String title, String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        File file = imagePath == null ? null : new File(imagePath);
        Uri uri = file != null && file.isFile() ? ShareUtil.getImageContentUri(activity, file) : null;
        if (uri != null) {
            intent.setType("image/jpeg");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** Adds the rows of a ranking text (a RankList, alone or in its PL) to ranks. */
    public static void getDataByJsonStr(List<RanksStepsEntity> ranks, String json) {
        Object value = json == null ? null : JSONValue.parse(json);
        if (value instanceof JSONObject) {
            value = ((JSONObject) value).get("RankList");
        }
        if (!(value instanceof JSONArray)) {
            return;
        }
        for (Object o : (JSONArray) value) {
            if (!(o instanceof JSONObject)) {
                continue;
            }
            JSONObject item = (JSONObject) o;
            RanksStepsEntity entity = new RanksStepsEntity();
            entity.eid = (String) item.get("EID");
            entity.name = (String) item.get("Name");
            entity.steps = item.get("Steps") instanceof Number ? ((Number) item.get("Steps")).intValue() : 0;
            entity.num = item.get("Num") instanceof Number ? ((Number) item.get("Num")).intValue() : 0;
            ranks.add(entity);
        }
    }
}
