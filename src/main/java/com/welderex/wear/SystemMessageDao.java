package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.NoticeManage.message.system.bean.SystemMessage;
import com.evdevan.xun.utils.TimeUtil;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import java.util.ArrayList;
import java.util.List;

/**
 * What the user did to the life messages (the list of message type 5), kept per user eid in the
 * app's values: a message's state by its time and title (2: deleted) and the time up to which
 * every message was cleared. filter drops those from a list the message service sent.
 * NoticeMessageDao keeps the same for the system messages.
 */
public class SystemMessageDao {
    public static final int STATE_DELETED = 2;

    private static SystemMessageDao instance;

    private final BralalorApp app;
    private final String name;

    protected SystemMessageDao(Context context, String name) {
        this.app = (BralalorApp) context.getApplicationContext();
        this.name = name;
    }

    public static synchronized SystemMessageDao getInstance(Context context) {
        if (instance == null) {
            instance = new SystemMessageDao(context, "life");
        }
        return instance;
    }

    private static String keyOf(SystemMessage message) {
        return message.getTime() + "|" + message.getTitle();
    }

    private JSONObject states(String eid) {
        Object kept = JSONValue.parse(app.getStringValue(name + "_msg_states" + eid, "{}"));
        return kept instanceof JSONObject ? (JSONObject) kept : new JSONObject();
    }

    /** Sets the message's state (STATE_DELETED hides it from now on). */
    public synchronized void deleteMessage(String eid, SystemMessage message, int state) {
        JSONObject states = states(eid);
        states.put(keyOf(message), state);
        app.setValue(name + "_msg_states" + eid, states.toJSONString());
    }

    /** Hides every message sent up to now. */
    public synchronized void deleteAll(String eid) {
        app.setValue(name + "_msg_cleared" + eid, String.valueOf(System.currentTimeMillis()));
        app.setValue(name + "_msg_states" + eid, "{}");
    }

    /** The messages of list that are neither deleted nor older than the last clear-all. */
    public synchronized ArrayList<SystemMessage> filter(String eid, List<SystemMessage> list) {
        JSONObject states = states(eid);
        long cleared = Long.parseLong(app.getStringValue(name + "_msg_cleared" + eid, "0"));
        ArrayList<SystemMessage> shown = new ArrayList<>();
        for (SystemMessage message : list) {
            Object state = states.get(keyOf(message));
            if (state instanceof Number && ((Number) state).intValue() == STATE_DELETED) {
                continue;
            }
            if (cleared > 0 && TimeUtil.getMillisByTime(message.getTime()) <= cleared) {
                continue;
            }
            shown.add(message);
        }
        return shown;
    }
}
