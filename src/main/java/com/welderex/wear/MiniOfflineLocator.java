/*
 * Estimates a coarse position offline by matching a scan's cells and Wi-Fi against fixes cached in
 * LocationCache2, and writes new network fixes back into that cache. locate keeps fresh cells and
 * the strongest recent Wi-Fi keys, queries by main cells and falls back to neighbour cells;
 * buildLocation turns the matches into a signal-weighted average. updateCache stores one entry per
 * fresh cell and trims the cache periodically. Both public paths log exceptions instead of
 * throwing.
 */
package com.welderex.wear;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MiniOfflineLocator {
    /**
     * Coordinates are cached as ints multiplied by this factor and divided back when averaged, so
     * 39.908722 degrees is stored as 39908722.
     */
    private double coordScale = 1000000.0D;
    private MiniOfflineLocator.WifiRssiComparator rssiComparator = new MiniOfflineLocator.WifiRssiComparator();
    /**
     * Counts cache writes since the last trim in updateCache.
     */
    private int updateCount;
    private int cacheHits = 0;

    /**
     * Each construction prunes the shared cache, first expired entries and then the oldest ones.
     */
    public MiniOfflineLocator() {
        LocationCache2.getInstance().deleteExpired();
        LocationCache2.getInstance().trimOldest();
    }

    /**
     * Maps raw signal strength to a weight: 99 gives 1, at or below -120 gives 10, at or above -30
     * gives 100, otherwise it adds 130, so -80 gives 50.
     */
    private int signalLevel(int i) {
        return i == 99 ? 1 : (i <= -120 ? 10 : (i >= -30 ? 100 : i + 130));
    }

    /**
     * Each entry weighs its stored weight plus the live level of its cell from signalMap; the scan
     * interval becomes the accuracy. Example: longitude 116000000 weighted 50+50 and 116300000
     * weighted 30+20 give (116.0*100 + 116.3*50) / 150 = 116.1.
     */
    private AmapLocationNetwork buildLocation(HashMap<Long, Integer> signalMap, List<CellCacheEntry> entries, int scanInterval) {
        if (entries!= null && entries.size()>=0){
            int totalLevel = 0;
            double latSum = 0.0;
            double lonSum = 0.0;

            for (CellCacheEntry entry : entries) {
                int level = entry.weight + signalMap.get(entry.cellKey);
                totalLevel += level;
                lonSum += entry.longitude / coordScale * level;
                latSum += entry.latitude / coordScale * level;
            }
            // A zero total weight would divide by zero, so no position is produced.
            if (totalLevel == 0) {
                return null;
            } else {
                AmapLocationNetwork loc = new AmapLocationNetwork();
                loc.setLocationUtcTime(ServiceLocator.getInstance().currentUtcMillis());
                loc.setCoord(String.valueOf(0));
                loc.setCacheType("mini");
                loc.setLongitude(lonSum / totalLevel);
                loc.setLatitude(latSum / totalLevel);
                loc.setAccuracy(scanInterval);
                return loc;
            }
        }
        return null;
    }

    /**
     * Keeps Wi-Fi updated within TimingConfig.scanIntervalMs, sorts it strongest first, encodes at
     * most 30 MACs and drops encodings of -1; a null scan or one without Wi-Fi gives an empty
     * list.
     */
    private List<Long> collectWifiKeys(AmapFps est) {
        ArrayList<Long> keys = new ArrayList<>();
        if (est != null && est.wifis.size() > 0) {
            List<AmapWifi> wifis = new ArrayList<>();

            for (AmapWifi wifi : est.wifis) {
                long interval = ServiceLocator.getInstance().currentUtcMillis() - wifi.lastUpdateUtcMills;
                if (interval < TimingConfig.scanIntervalMs){
                    wifis.add(wifi);
                }
            }
            Collections.sort(wifis, this.rssiComparator);
            int max_w = Math.min(wifis.size(), 30);

            for (int i = 0; i < max_w; ++i) {
                long key = KeyEncoder.encodeMac(wifis.get(i).mac);
                if (key != -1L) {
                    keys.add(key);
                }
            }
        }
        return keys;
    }

    /**
     * Keys 12 and 34 become "12,34"; no keys give an empty string.
     */
    private String wifiKeysString( AmapFps est) {
        List<Long> keys = collectWifiKeys(est);
        StringBuffer str = new StringBuffer();

        int i;
        for(i = 0; i < keys.size(); ++i) {
            str.append((Long)keys.get(i));
            if (i < keys.size() - 1) {
                str.append(",");
            }
        }

        return str.toString();
    }

    /**
     * Only valid cells updated within TimingConfig.cacheExpiryMs count; main and neighbour keys go
     * into separate comma lists, and each kept cell's signal level is recorded for weighting.
     * Returns null with no cells, no match or any error.
     */
    public AmapLocationNetwork locate(AmapFps est, int scanInterval) {
        try {
            if (est != null && est.cells != null && est.cells.size() > 0) {
                ServiceLocator.getInstance().elapsedRealtime();
                HashMap<Long, Integer> cells = new HashMap();
                String cellIdStr = "";
                String neighborIdStr = "";

                for (AmapCell cell : est.cells) {
                    if (cell != null && cell.valid()) {                                         // 信息有效
                        long interval = ServiceLocator.getInstance().currentUtcMillis() - cell.lastUpdateUtcMills;
                        if (interval <= TimingConfig.cacheExpiryMs){
                            long key = KeyEncoder.encodeCellKey(cell.getKey());
                            String keyStr = String.valueOf(key);
                            if (cell.main) {                                                        // 主小区
                                // Avoids a leading comma, e.g. "101" then "101,205".
                                cellIdStr = cellIdStr + (StringUtils2.isEmpty(cellIdStr) ? keyStr : "," + keyStr);
                            } else {
                                neighborIdStr = neighborIdStr + (StringUtils2.isEmpty(neighborIdStr) ? keyStr : "," + keyStr);
                            }
                            cells.put(key, signalLevel(cell.signalStrength));
                        }
                    }
                }
                List<Long> wifiKeys = collectWifiKeys(est);
                AmapLocationNetwork loc = null;
                List<CellCacheEntry> entries;
                // Main cells are tried first, with 100 as the query's third argument.
                if (!StringUtils2.isEmpty(cellIdStr)) {
                    entries = LocationCache2.getInstance().queryLocations(cellIdStr, wifiKeys, 100);
                    if (entries.size() > 0) {
                        loc = this.buildLocation(cells, entries, scanInterval);
                    }
                }
                if (loc != null) {
                    LogRouter.setLevel(100807);
                }
                // Neighbours are tried only when main cells gave nothing, the interval exceeds
                // 1000 and a neighbour was kept. The interval picks the third argument: up to 1500
                // maxCellCount, up to 2000 maxWifiCount, up to 3000 maxRecords, else 0; 1800
                // selects maxWifiCount.
                if (loc == null && scanInterval > 1000 && !StringUtils2.isEmpty(neighborIdStr)) {
                    int counter;
                    if (scanInterval <= 1500) {
                        counter = TimingConfig.maxCellCount;
                        LogRouter.setLevel(100812);
                    } else if (scanInterval <= 2000) {
                        counter = TimingConfig.maxWifiCount;
                        LogRouter.setLevel(100813);
                    } else if (scanInterval <= 3000) {
                        counter = TimingConfig.maxRecords;
                        LogRouter.setLevel(100814);
                    } else {
                        counter = 0;
                        LogRouter.setLevel(100815);
                    }

                    entries = LocationCache2.getInstance().queryLocations(neighborIdStr, wifiKeys, counter);
                    if (entries.size() > 0) {
                        loc = this.buildLocation(cells, entries, scanInterval);
                    }

                    // The success code is found by comparing the argument used against the same
                    // TimingConfig values.
                    if (loc != null) {
                        if (counter == TimingConfig.maxCellCount) {
                            LogRouter.setLevel(100808);
                        } else if (counter == TimingConfig.maxWifiCount) {
                            LogRouter.setLevel(100809);
                        } else if (counter == TimingConfig.maxRecords) {
                            LogRouter.setLevel(100810);
                        } else {
                            LogRouter.setLevel(100811);
                        }
                    }
                }

                return loc;
            }
        } catch (Throwable e) {
            Logger2.e("MiniOfflineCore", e);
        }

        return null;
    }

    /**
     * Ignores null fixes, scans with no cells or more than 100, fixes whose retype is "14" or "4",
     * and accuracy above 550.
     */
    public void updateCache(AmapFps est, AmapLocationNetwork loc) {
        try {
            if (est != null && est.cells != null && est.cells.size() > 0 && loc != null && est.cells.size() <= 100) {
                if ("14".equals(loc.getRetype())) {
                    return;
                }
                if ("4".equals(loc.getRetype())){
                    return;
                }
                if (loc.getAccuracy() > 550) {
                    return;
                }
                HashMap<Long, CellCacheEntry> cells = new HashMap();
                String cellIdStr = "";
                // The same Wi-Fi key string is attached to every entry written for this fix.
                String wifiKeyStr = wifiKeysString(est);

                for (AmapCell cell : est.cells) {
                    if (cell != null && cell.valid() && ServiceLocator.getInstance().currentUtcMillis() - cell.lastUpdateUtcMills <= TimingConfig.cacheExpiryMs) {
                        long key = KeyEncoder.encodeCellKey(cell.getKey());
                        String keyStr = String.valueOf(key);
                        cellIdStr = cellIdStr + (StringUtils2.isEmpty(cellIdStr) ? keyStr : "," + keyStr);
                        // Scaled degrees fit an int: 180 degrees scales to 180000000.
                        int latSc = (int) Math.round(loc.getLatitude() * this.coordScale);
                        int lonSc = (int) Math.round(loc.getLongitude() * this.coordScale);
                        // Stored in seconds, so 123456 ms becomes 123.
                        long time = loc.getLocationUtcTime() / 1000L;
                        CellCacheEntry cells_v = new CellCacheEntry(cell.main, false, key, latSc, lonSc, (int) loc.getAccuracy(), signalLevel(cell.signalStrength), wifiKeyStr, time);
                        cells.put(key, cells_v);
                    }
                }

                // markCached runs only if a cell qualified, while saveLocations runs even with an
                // empty map.
                if (!StringUtils2.isEmpty(cellIdStr)) {
                    LocationCache2.getInstance().markCached(cellIdStr, cells);
                }

                LocationCache2.getInstance().saveLocations(cells);
                // Post-increment trims when the count was already 101, so every 102nd qualifying
                // write, then counting restarts at 0.
                if (this.updateCount++ > 100) {
                    this.updateCount = 0;
                    LocationCache2.getInstance().trimOldest();
                }
            }
        } catch (Exception e) {
            Logger2.e("MiniOfflineCore", e);
        }

    }

    /**
     * Sorts strongest first, so RSSI -40 comes before -70; Integer.compare avoids subtraction
     * overflow.
     */
    private static class WifiRssiComparator implements Comparator<AmapWifi> {
        private WifiRssiComparator() {
        }

        @Override
        public int compare(AmapWifi a, AmapWifi b) {
            return Integer.compare(b.rssi, a.rssi);
        }
    }
}
