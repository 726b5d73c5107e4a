package com.evdevan.xun.utils;

import android.content.Context;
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

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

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
