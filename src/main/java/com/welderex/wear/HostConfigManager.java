/*
 * Loads a table of integer keys to host strings from a bundled asset file, whose path is picked by
 * the d1 flags, and serves lookups through getHost. The table and the initialized flag are static,
 * so every instance shares them. getInstance creates the single instance lazily. Read and parse
 * errors are logged rather than thrown, and they leave whatever entries were stored before the
 * failure.
 */
package com.welderex.wear;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.col._3sl.d1;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class HostConfigManager {
    public static HostConfigManager instance;
    private static final ConcurrentHashMap<Integer, String> hosts = new ConcurrentHashMap<>();
    private static volatile boolean initialized = false;

    private HostConfigManager(Context cxt) {
        if (!initialized) {
            synchronized (HostConfigManager.class) {
                // The table is emptied before loading, so a repeated load starts fresh.
                hosts.clear();
                try {
                    loadHostConfig(cxt);
                    // loadHostConfig handles its own exceptions, so this flag is set even when
                    // nothing was loaded, for example when the context is null.
                    initialized = true;
                } catch (Exception e) {
                    ErrorLogger.log(e, "DynamicHostManager", "Init error)");
                }
            }
        }
    }

    private static void loadHostConfig(Context cxt) {
        if (cxt == null) {
            return;
        }
        String fileName;
        try {
            if (d1.p()) {
                if (d1.n()) {
                    fileName = "Localizable/servers/oversea/de/Localizable.url";
                } else {
                    fileName = "Localizable/servers/oversea/Localizable.url";
                }
            } else {
                fileName = "Localizable/servers/Localizable.url";
            }
        } catch (Exception e) {
            ErrorLogger.log(e, "DynamicHostManager", "preloadConfigData error)");
            return;
        }

        String hostString = null;
        try (InputStream isConfig = cxt.getAssets().open(fileName)) {
            // If reading fails, hostString stays null, the split below throws, the later catch
            // logs it, and the table stays empty.
            byte[] data = new byte[isConfig.available()];
            isConfig.read(data);
            hostString = new String(data, "UTF-8");
        } catch (Exception e) {
            ErrorLogger.log(e, "DynamicHostManager", "readAssetsFile error)");
        }

        try {
            // Entries have the form "<number>"="<host>";
            String[] hostArray = hostString.split("\";");
            for (String s : hostArray) {
                if (s.length() > 0) {
                    int indexHead = s.indexOf("\"");
                    int indexTail = s.indexOf("\"=\"");
                    if (indexHead >= 0 && indexTail >= 0) {
                        String key = s.substring(indexHead + 1, indexTail);
                        String value = s.substring(3 + indexTail);
                        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                            // A non-numeric key throws here and ends the loop, but earlier entries
                            // are kept. A repeated key overwrites the earlier value.
                            hosts.put(Integer.parseInt(key), value);
                        }
                    }
                }
            }

        } catch (Exception e) {
            ErrorLogger.log(e, "DynamicHostManager", "preloadConfigData error)");
        }
    }

    public static HostConfigManager getInstance(Context cxt) {
        if (instance == null) {
            instance = new HostConfigManager(cxt);
        }
        return instance;
    }

    public String getHost(int hostKey) {
        // Returns null when the table is empty or the key is absent.
        return hosts.isEmpty() ? null : hosts.get(hostKey);
    }
}
