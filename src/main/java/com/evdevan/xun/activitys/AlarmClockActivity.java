package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdevan.xun.R;
import com.evdevan.xun.beans.AlarmTime;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.welderex.wear.AppConfig3;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.ArrayList;

/**
 * The focus watch's alarm clocks: a row per alarm (time, on/off); a tap edits it and a long press
 * deletes it, the button adds one (AlarmClockAddActivity answers 2 for a new alarm, 1 for an
 * edited one, with the alarm in EXTRA_ALARM_TIME). The list is the watch's "AlarmList" value in
 * the cloud's map (named like its SleepList and SilenceList): read on opening (60051, reply
 * 60052), written back on each change (60031), and kept as eid + "AlarmList" meanwhile.
 */
public class AlarmClockActivity extends NormalActivity implements CloudCallback {
    private static final String KEY = "AlarmList";
    private static final int REQUEST_EDIT = 1;

    private WatchData watch;
    private final ArrayList<AlarmTime> alarms = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView emptyText;
    private int editing = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        watch = myApp.getCurUser().getFocusWatch();
        if (watch == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        emptyText = new TextView(this);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setText(R.string.no_alarm_clock);
        root.addView(emptyText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            editing = position;
            Intent intent = new Intent(this, AlarmClockAddActivity.class);
            intent.putExtra(AppConfig3.EXTRA_ALARM_TIME, alarms.get(position));
            startActivityForResult(intent, REQUEST_EDIT);
        });
        list.setOnItemLongClickListener((parent, view, position, id) -> {
            alarms.remove(position);
            save();
            return true;
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button add = new Button(this);
        add.setText(R.string.tip_clock_add);
        add.setOnClickListener(v -> {
            editing = -1;
            startActivityForResult(new Intent(this, AlarmClockAddActivity.class), REQUEST_EDIT);
        });
        root.addView(add, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        parse(myApp.getStringValue(watch.getEid() + KEY, "[]"));
        if (myApp.getNetService() != null) {
            myApp.getNetService().getMapValues(watch.getEid(), new String[]{KEY}, this);
        }
    }

    /** The list's text: a JSON array of alarms in AlarmTime's form. */
    private void parse(String value) {
        alarms.clear();
        Object parsed = value == null ? null : JSONValue.parse(value);
        if (parsed instanceof JSONArray) {
            for (Object item : (JSONArray) parsed) {
                if (item instanceof JSONObject) {
                    alarms.add(AlarmTime.toBeAlarmTimeBean(new AlarmTime(), (JSONObject) item));
                }
            }
        }
        show();
    }

    private void show() {
        adapter.clear();
        for (AlarmTime alarm : alarms) {
            adapter.add(alarm.hour + ":" + alarm.min + "  " + ("1".equals(alarm.onoff) ? "ON" : "OFF"));
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(alarms.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    private void save() {
        JSONArray array = new JSONArray();
        for (AlarmTime alarm : alarms) {
            array.add(AlarmTime.toJsonObjectFromAlarmTimeBean(new JSONObject(), alarm));
        }
        String value = array.toJSONString();
        myApp.setValue(watch.getEid() + KEY, value);
        show();
        if (myApp.getNetService() != null) {
            myApp.getNetService().setMapValue(watch.getEid(), watch.getFamilyId(), KEY, value, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_EDIT || data == null) {
            return;
        }
        AlarmTime alarm = (AlarmTime) data.getSerializableExtra(AppConfig3.EXTRA_ALARM_TIME);
        if (alarm == null) {
            return;
        }
        if (resultCode == 2) {
            alarms.add(alarm);
            save();
        } else if (resultCode == 1 && editing >= 0 && editing < alarms.size()) {
            alarms.set(editing, alarm);
            save();
        }
    }

    @Override
    public void doCallBack(JSONObject request, JSONObject response) {
        int cid = CloudBridgeUtil.getCloudMsgCID(response);
        int rc = CloudBridgeUtil.getCloudMsgRC(response);
        if (cid == 60052 && rc == 1) {
            Object pl = response.get("PL");
            if (pl instanceof JSONObject && ((JSONObject) pl).get(KEY) instanceof String) {
                String value = (String) ((JSONObject) pl).get(KEY);
                runOnUiThread(() -> {
                    myApp.setValue(watch.getEid() + KEY, value);
                    parse(value);
                });
            }
        } else if (cid == 60032 && rc != 1) {
            runOnUiThread(() -> ToastUtil3.showToast(this, getString(R.string.Str_Fail_To_Setting)));
        }
    }
}
