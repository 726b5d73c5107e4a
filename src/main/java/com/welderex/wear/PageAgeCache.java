/*
 * Process-wide singleton tracking, for two independent channels, how long each id's value has
 * stayed unchanged. An update builds a new snapshot from a TrackedValue list against the current
 * map, swaps the current and spare maps under that channel's lock, then clears the old one. Age
 * queries read the current map. Entries from a channel's first update, or the first after clear,
 * stay not dirty while unchanged and report negative ages. Entries added or changed later are
 * dirty and report positive.
 */
package com.welderex.wear;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageAgeCache {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PageAgeCache instance;
    private static Object classLock = new Object();

    private Object firstLock = new Object();
    private Object secondLock = new Object();
    private Map<Long, Entry2> firstMap = new HashMap<>();
    private Map<Long, Entry2> firstSpareMap = new HashMap<>();
    private Map<Long, Entry2> secondMap = new HashMap<>();
    private Map<Long, Entry2> secondSpareMap = new HashMap<>();


    /**
     * Entries are carried from the old snapshot into the new one, so an unchanged value keeps its
     * original timestamp and dirty flag.
     */
    private static class Entry2 {
        int value;
        long timestamp;
        boolean dirty;
    }


    private static long currentTime() {
        return ServiceLocator.getClock().now();
    }




    public static PageAgeCache getInstance() {
        if (instance == null) {

            synchronized(classLock) {
                if (instance == null) {
                    instance = new PageAgeCache();
                }
            }
        }
        return instance;
    }



    private PageAgeCache() {
    }


    /**
     * Age in seconds (1..32767) since the value last changed; negative when it was already
     * present in the first snapshot, 0 when the id is unknown.
     */
    private short ageOf(Map<Long, Entry2> map, long id) {
        synchronized(map) {
            Entry2 item = map.get(id);
            if (item != null) {
                // Example: a change 2500 ms ago gives 2, and 300 ms ago gives 0, clamped to 1, so
                // a known id never returns 0, which means unknown. Ages above 32767 s are capped.
                short value = (short)Math.max(1L, Math.min(0x7fffL, (currentTime() - item.timestamp) / 1000));
                return item.dirty ? value : (short)-value;
            }
        }
        return 0;
    }


    private void fillBuffer(List<TrackedValue> entities, Map<Long, Entry2> source, Map<Long, Entry2> target) {
        currentTime();
        // An empty source means a baseline: every entry is not dirty and keeps its own timestamp.
        if (source.size() == 0) {
            for (TrackedValue entity : entities) {
                Entry2 item = new Entry2();
                item.value = entity.getValue();
                item.timestamp = entity.getTimestamp();
                item.dirty = false;
                target.put(entity.getId(), item);
            }
            return;
        }

        // A new id is dirty. The same value keeps the old entry as is, and a changed value takes
        // the new timestamp and becomes dirty. Ids missing from the list drop out of the snapshot.
        for (TrackedValue entity : entities) {
            long id = entity.getId();
            Entry2 item = source.get(id);
            if (item == null) {
                item = new Entry2();
                item.value = entity.getValue();
                item.timestamp = entity.getTimestamp();
                item.dirty = true;
            } else {
                if (item.value != entity.getValue()) {
                    item.value = entity.getValue();
                    item.timestamp = entity.getTimestamp();
                    item.dirty = true;
                }
            }
            target.put(id, item);
        }
    }


    short getFirstAge(long id) {
        synchronized(firstLock) {
            return ageOf(firstMap, id);
        }
    }


    void updateFirst(List<TrackedValue> entities) {
        // A null or empty list keeps the previous snapshot, so ids cannot all be removed this way.
        if (entities == null || entities.isEmpty()) {
            return;
        }

        synchronized(firstLock) {
            fillBuffer(entities, firstMap, firstSpareMap);
            {
                // After the swap the spare holds the old snapshot. Clearing it keeps the spare
                // empty for the next fill, so no stale ids leak into the next snapshot.
                Map<Long, Entry2> map = firstMap;
                firstMap = firstSpareMap;
                firstSpareMap = map;
            }
            firstSpareMap.clear();
        }
    }


    short getSecondAge(long id) {
        synchronized(secondLock) {
            return ageOf(secondMap, id);
        }
    }


    /**
     * Only the current maps need clearing because the spares are emptied after every update. The
     * next update of each channel then becomes a baseline.
     */
    void clear() {
        synchronized(firstLock) {
            firstMap.clear();
        }

        synchronized(secondLock) {
            secondMap.clear();
        }
    }


    void updateSecond(List<TrackedValue> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }

        synchronized(secondLock) {
            // Same swap scheme as updateFirst, under secondLock.
            fillBuffer(entities, secondMap, secondSpareMap);
            {
                Map<Long, Entry2> map = secondMap;
                secondMap = secondSpareMap;
                secondSpareMap = map;
            }
            secondSpareMap.clear();
        }
    }
}
