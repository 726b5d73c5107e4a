/*
 * Aggregates repeated log events instead of writing each one. Every call increments a counter,
 * shared by all instances and keyed on type, tag and detail. When a counter passes 100, its total
 * is written once through LogManager and the counter is dropped, so the next identical call starts
 * a fresh count. flush writes every pending total regardless of size, then clears the counters.
 * Every failure is swallowed.
 */
package com.welderex.wear;

import com.amap.api.col._3sl.p;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 计数型日志记录器。
 * <p>
 * 相同特征（type、tag、detail）的日志累计计数，超过阈值（100次）后
 * 写入一条汇总记录并移除该计数器。
 * <p>
 * 计数器 Map 以 type、tag、detail 拼接成的字符串为键。
 */
public class CountingLogger implements Logger4 {

    /**
     * Static, so counts are shared across instances; log casts it to ConcurrentHashMap for
     * putIfAbsent.
     */
    private static Map<String, CounterEntry> counters = new ConcurrentHashMap();

    /**
     * 计数条目，跟踪单个特征的日志出现次数。
     */
    class CounterEntry {
        final AtomicInteger count;
        String detail;
        String tag;
        int type;

        public CounterEntry(int type, String tag, String detail) {
            this.tag = tag;
            this.detail = detail;
            this.type = type;
            this.count = new AtomicInteger(0);
        }
    }

    /**
     * 写入计数汇总日志，内容为 detail + " counter " + count。
     */
    private void reportCounter(int type, String tag, String detail, int count) {
        // Both branches write the same text, so type affects only the key.
        if (type == 0) {
            LogManager.get(p.D()).write(LogFormatter.format(tag, detail + " counter " + count));
        } else {
            LogManager.get(p.D()).write(LogFormatter.format(tag, detail + " counter " + count));
        }
    }

    @Override
    public void log(int type, String tag, String detail) {
        try {
            // A null tag or detail counts as empty. The parts are joined without separators, so
            // (1, "2", "a") and (12, "", "a") share one counter.
            String key = new StringBuilder().append(type).append(tag == null ? "" : tag).append(detail != null ? detail : "").toString();
            CounterEntry entry = counters.get(key);
            if (entry == null) {
                CounterEntry created = new CounterEntry(type, tag, detail);
                // If another thread inserted first, putIfAbsent returns that entry and this call
                // counts there.
                entry = ((ConcurrentHashMap<String, CounterEntry>) counters).putIfAbsent(key, created);
                if (entry == null) {
                    entry = created;
                }
            }
            int curCount = entry.count.incrementAndGet();
            // The 101st identical call triggers the report. The total is re-read and can exceed
            // 101 if other threads incremented meanwhile.
            if (curCount > 100) {
                reportCounter(entry.type, entry.tag, entry.detail, entry.count.get());
                counters.remove(key);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * 刷写所有计数汇总并清除计数器。
     */
    @Override
    public void flush() {
        try {
            for (Map.Entry<String, CounterEntry> entry : counters.entrySet()) {
                CounterEntry counter = entry.getValue();
                if (counter != null) {
                    reportCounter(counter.type, counter.tag, counter.detail, counter.count.get());
                }
            }
            counters.clear();
            LogManager.get(p.D()).flush();
        } catch (Throwable th) {
        }
    }
}
