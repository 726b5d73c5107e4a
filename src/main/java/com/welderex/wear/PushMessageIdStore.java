/*
 * Detects repeated push message ids per key by keeping the most recent 25 ids in memory and
 * mirroring them as a comma-joined string in the push_message_ids SharedPreferences file.
 */
package com.welderex.wear;

import android.content.SharedPreferences;

import com.xiaomi.push.service.XMPushService;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;

public class PushMessageIdStore {
    // 用于消息去重
    private static Map<String, Queue<String>> queuesByKey = new HashMap<>();
    /**
     * Guards the static map and the preference writes, so two concurrent checks cannot both accept
     * one id.
     */
    private static Object lock = new Object();
    public static boolean isDuplicate(XMPushService service, String key, String id) {
        synchronized (lock) {
            SharedPreferences sp = service.getSharedPreferences("push_message_ids", 0);
            Queue<String> queue = queuesByKey.get(key);
            Queue<String> queue2 = queue;
            // The first lookup for a key loads its saved ids from preferences; later lookups use
            // only the cached queue.
            if (queue == null) {
                String[] strArray = sp.getString(key, "").split(",");
                LinkedList<String> newLinkedList = new LinkedList<String>();
                String[] queue2Array = strArray;
                int queue2ArrayLen = queue2Array.length;
                for (int i = 0; i < queue2ArrayLen; i = i + 1) {
                    newLinkedList.add(queue2Array[i]);
                }
                queuesByKey.put(key, (Queue<String>) newLinkedList);
                queue2 = newLinkedList;
            }
            if (queue2.contains(id)) {
                return true;
            }
            queue2.add(id);
            // Adding a 26th id evicts the oldest, so an id pushed out this way is accepted again
            // later.
            if (queue2.size() > 25) {
                queue2.poll();
            }
            String joined = JoinUtil.join(queue2, ",");
            SharedPreferences.Editor spEditor = sp.edit();
            spEditor.putString(key, joined);
            // commit writes synchronously while the lock is held; a duplicate returns earlier
            // without any write.
            spEditor.commit();
            return false;
        }
    }
}
