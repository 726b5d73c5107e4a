package com.welderex.wear;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * WiFi 扫描结果过滤器: 根据速度、时间间隔、位置变化和 WiFi 重合度决定是否输出本次 WiFi 列表.
 * <p>
 * 决策顺序 (短路): 启用 → 时间窗口 → 空 → 首次 → 位置跳变 <em>或</em> MAC 重合度 → 输出
 * </p>
 * 非线程安全.
 */
public class WifiScanFilter {

    /** 上次输出时传入的 WiFi 列表. */
    private List<AmapWifi> lastWifis = new ArrayList<>();

    /** 上次输出时的位置 (首次 null). */
    private AmapLocation lastLocation;

    /** 输出缓冲区, 每次复用. */
    private ArrayList<AmapWifi> outputWifis = new ArrayList<>();

    /**
     * 位置跳变距离 (米). 速度>10 用 200m, 速度>2 用 50m, 否则用 10m.
     */
    private boolean isDifferentLocation(AmapLocation location) {
        // Faster movement needs a bigger jump: speed 12 must move over 200 m, speed 5 over 50 m,
        // speed 2 or less over 10 m. Speed exactly 10 uses the 50 m band.
        float threshold;
        if (location.getSpeed() > 10.0f) {
            threshold = 200.0f;
        } else if (location.getSpeed() > 2.0f) {
            threshold = 50.0f;
        } else {
            threshold = 10.0f;
        }
        return location.distanceTo(lastLocation) > threshold;
    }

    /**
     * lastLocationTime > 0 且与当前时间的差小于阈值 (速度>=10 时 2000, 否则 3500) 时返回 true.
     */
    private boolean isWithinTimeWindow(
            AmapLocation location, long lastLocationTime, long currLocationTime) {
        // Unlike the distance bands, speed exactly 10 already gets 2000 ms. Example: speed 12,
        // last 1000, current 2500 gives 1500 < 2000, so true. A last time of 0 or less always
        // gives false.
        int instantMs = location.getSpeed() >= 10.0f ? 2000 : 3500;
        return lastLocationTime > 0 && currLocationTime - lastLocationTime < instantMs;
    }

    /**
     * 判断两个 WiFi 列表的 MAC 是否"足够像".
     * 算法: 用长列表建查找表, 匹配数*2 >= 总数*ratio 即视为相同地点.
     */
    private boolean isEnoughSameWifi(List<AmapWifi> a, List<AmapWifi> b, double ratio) {
        if (a == null || b == null) {
            return false;
        }
        int sizeA = a.size();
        int sizeB = b.size();
        int total = sizeA + sizeB;
        // 用长列表建查找表
        List<AmapWifi> shorter = sizeA <= sizeB ? a : b;
        List<AmapWifi> longer = sizeA <= sizeB ? b : a;
        HashMap<Object, Integer> lookup = new HashMap<>(longer.size());
        for (AmapWifi wifi : longer) {
            lookup.put(wifi.mac, 1);
        }
        int sameCount = 0;
        for (AmapWifi wifi : shorter) {
            if (lookup.get(wifi.mac) != null) {
                sameCount++;
            }
        }
        // Example: lists of 6 and 4 entries with ratio 0.5 give total 10. Then 3 shared MACs pass
        // (6 >= 5) and 2 do not. Duplicate MACs in the shorter list each count.
        return sameCount * 2d >= total * ratio;
    }

    /**
     * 去重 (按 MAC 去重, 相同 MAC 只保留最后一个).
     */
    private List<AmapWifi> uniqueByRssi(List<AmapWifi> origin) {
        ArrayList<AmapWifi> result = new ArrayList<>();
        HashMap<Object, AmapWifi> byRssi = new HashMap<>();
        for (int i = 0; i < origin.size(); i++) {
            AmapWifi wifi = origin.get(i);
            // One entry survives per MAC, the last one seen. Entries with the same RSSI but
            // different MACs all stay.
            byRssi.put(wifi.mac, wifi);
        }
        result.addAll(byRssi.values());
        return result;
    }

    /** 按 RSSI 降序排列. */
    private List<AmapWifi> sortByRssiDesc(List<AmapWifi> wifis) {
        Collections.sort(
            wifis,
            new Comparator<AmapWifi>() {
                @Override
                public int compare(AmapWifi o1, AmapWifi o2) {
                    return o2.rssi - o1.rssi;
                }
            });
        return wifis;
    }

    /**
     * 核心判定: 是否应该把当前 WiFi 列表输出给调用方. 任一步失败即放弃.
     *
     * @return true=输出, false=跳过
     */
    private boolean shouldUpdate(
            AmapLocation location,
            List<AmapWifi> wifis,
            boolean enabled,
            long lastLocationTime,
            long currLocationTime) {
        // 1. 未启用, 直接拒绝
        if (!enabled) {
            return false;
        }
        // 2. 时间窗口
        if (!isWithinTimeWindow(location, lastLocationTime, currLocationTime)) {
            return false;
        }
        // 3. 空 WiFi 列表放弃
        if (wifis == null || wifis.size() <= 0) {
            return false;
        }
        // 4. 首次输出
        if (lastLocation == null) {
            return true;
        }
        // 5. 位置跳变: 直接输出
        if (isDifferentLocation(location)) {
            return true;
        }
        // 6. MAC 重合度足够: 视为相同地点, 不输出
        if (isEnoughSameWifi(wifis, lastWifis, 0.5)) {
            return false;
        }
        // 7. 其余情况输出
        return true;
    }

    /**
     * 过滤执行: 若通过则去重+排序+截断到 outputWifis 并更新上次记录, 返回 outputWifis.
     * 若不通过返回 null.
     */
    List<AmapWifi> update(AmapLocation location, List<AmapWifi> wifis, boolean enabled, long lastTime, long currTime) {
        if (!shouldUpdate(location, wifis, enabled, lastTime, currTime)) {
            return null;
        }
        // outputWifis is reused, so this call overwrites any list returned earlier. Callers must
        // copy it to keep it.
        copyTruncated(outputWifis, wifis);
        // 更新上次记录
        lastWifis.clear();
        // The full input is kept, not the trimmed copies, so the next overlap check sees the whole
        // scan.
        lastWifis.addAll(wifis);
        lastLocation = location;
        return outputWifis;
    }

    /**
     * 去重 + RSSI 降序 + 截断, 最多 40 个; 每个条目为副本.
     */
    public void copyTruncated(List<AmapWifi> dst, List<AmapWifi> src) {
        // dst is cleared before src is read, so the two must be different lists.
        dst.clear();
        if (src != null) {
            List<AmapWifi> sorted = sortByRssiDesc(uniqueByRssi(src));
            int max = 40;
            int end = sorted.size() > max ? max : sorted.size();
            for (int i = 0; i < end; i++) {
                AmapWifi wifi = sorted.get(i).clone();
                String ssid = wifi.ssid;
                // SSID 超过 32 个字符截断, null 置为空串
                wifi.ssid = ssid == null ? "" : ssid.substring(0, Math.min(32, ssid.length()));
                dst.add(wifi);
            }
        }
    }
}
