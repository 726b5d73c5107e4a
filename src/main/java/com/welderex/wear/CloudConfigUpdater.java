/*
 * Fetches a gzip-compressed JSON configuration from a remote endpoint and passes this product's
 * section to ConfigManager2. start() sets the running flag and posts updateTask on the handler
 * after 2500 ms. Each run hands an inner runnable to a_2.a; that runnable calls requestUpdate,
 * logs the status code and reposts the task with updateIntervalMs. Repetition happens only when
 * the constructor got periodic=true, because a zero interval makes scheduleUpdate post nothing.
 * start, stop and the rescheduling path all share the running flag, and stop() both clears it and
 * removes any pending post.
 */
package com.welderex.wear;

import com.amap.location.support.util.GZipUtils;
import com.amap.location.type.location.Location;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudConfigUpdater {
    /**
     * Volatile because scheduleUpdate reads it outside the lock that start and stop hold while
     * writing it.
     */
    private volatile boolean running;
    /**
     * Zero gives one request per start(). In periodic mode it begins at 10800000 ms (three hours).
     * After each successful reply it is reset from config key p, with a floor of 300000 ms (five
     * minutes).
     */
    private volatile long updateIntervalMs;
    private final CacheCallback handler;
    /**
     * Keeping one task instance lets removeTask cancel exactly the post that is pending.
     */
    private final Runnable updateTask = new Runnable() {
        public void run() {
            com.amap.location.support.util.a_2.a(new Runnable() {
                public void run() {
                    Logger2.info("loccldreqer", "cloud update:" + CloudConfigUpdater.this.requestUpdate());
                    CloudConfigUpdater cloudConfigUpdater = CloudConfigUpdater.this;
                    // The task reschedules whatever the status code was, so failed fetches retry
                    // at the current interval. If stop() ran in the meantime, scheduleUpdate sees
                    // running as false and the cycle ends.
                    cloudConfigUpdater.scheduleUpdate((long) cloudConfigUpdater.updateIntervalMs);
                }
            });
        }
    };

    public CloudConfigUpdater(boolean periodic, InitResult initResult) {
        if (periodic) {
            this.updateIntervalMs = 10800000;
        }
        this.handler = ServiceLocator.getHandlerFactory().createHandler(initResult, null);
    }

    private void scheduleUpdate(long delayMs) {
        // Delays of zero or less are ignored, and that is what limits the non-periodic mode to a
        // single request.
        if (this.running && delayMs > 0) {
            // Removing the task before posting means repeated scheduling never leaves two posts
            // queued.
            this.handler.removeTask(this.updateTask);
            this.handler.postDelayed(this.updateTask, delayMs);
        }
    }

    /**
     * Maps AppConfig.getProductId() to the key used both in the request's module parameter and to
     * pick the reply section. Ids 2 and 7 give nlp, 6 and 12 give opensdk, 3 gives auto, 10 gives
     * gxd and 11 gives traveller. Id 0 gets a separate key, and any other id gives unkown, spelled
     * as in the code.
     */
    private String getModuleKey() {
        byte v = AppConfig.getProductId();
        if (v != 0) {
            if (v != 2) {
                if (v == 3) {
                    return "auto";
                }
                if (v != 6) {
                    if (v != 7) {
                        switch (v) {
                            case 10:
                                return "gxd";
                            case 11:
                                return "traveller";
                            case 12:
                                break;
                            default:
                                return "unkown";
                        }
                        return "opensdk";
                    }
                    return "nlp";
                }
                return "opensdk";
            }
            return "nlp";
        }
        return "amap";
    }

    /**
     * Accepts a reply only when its top-level code is 1 and its data object has an entry under
     * getModuleKey() with status 1. That entry's value is itself a JSON string and is parsed a
     * second time. Any other case, including a JSONException from either parse, returns null,
     * which requestUpdate reports as -4. Example: for product id 2,
     * {code:1,data:{nlp:{status:1,value:"{\"p\":600000}"}}} yields {p:600000}.
     */
    private JSONObject parseResponse(String str) {
        JSONObject result = null;
        try {
            JSONObject root = new JSONObject(str);
            if (root.optInt("code", -1) != 1) {
                Logger2.warn("loccldreqer", "cloud error time:" + root.optString("timestamp", "") + ",message:" + root.optString("message", ""));
                return null;
            }
            JSONObject data = root.optJSONObject("data");
            if (data == null) {
                return null;
            }
            JSONObject module = data.optJSONObject(getModuleKey());
            if (module != null) {
                int optInt = module.optInt("status", -1);
                if (optInt != 1) {
                    Logger2.warn("loccldreqer", "cloud error status:" + optInt);
                    return null;
                }
                // A missing value becomes an empty string, which JSONObject rejects, so that case
                // ends in the catch and returns null.
                JSONObject value = new JSONObject(module.optString("value", ""));
                return value;
            }
            return null;
        } catch (JSONException e) {
            Logger2.exception("loccldreqer", e);
        }
        return result;
    }

    /**
     * @return 200 on success, the HTTP status on a non-200 reply, negative values on local failures
     */
    private int requestUpdate() {
        Logger2.debug("loccldreqer", "start net request, mapkey:" + AppConfig.getMapKey());
        // With no last known location, both coordinates are sent as 0.0.
        Location location = LocationUtils2.getLastLocation();
        double longitude = 0.0d;
        double latitude = location != null ? location.getLatitude() : 0.0d;
        if (location != null) {
            longitude = location.getLongitude();
        }
        HashMap params = new HashMap();
        params.put("imei", AppConfig.getImei());
        params.put("deviceMac", String.valueOf(AppConfig.getDeviceMac()));
        params.put("lon", String.valueOf(longitude));
        params.put("lat", String.valueOf(latitude));
        params.put("city_code", AppConfig.getCityCode());
        params.put("client_network_class", String.valueOf(ServiceLocator.getNetworkManager().getNetworkInfo().getNetworkClass()));
        // The module named here must be the same key that parseResponse reads later; both go
        // through getModuleKey.
        String moduleParam = "&update_mode=2&&module={\"" + getModuleKey() + "\":{\"version\":\"123456\",\"csversion\":\"1004\"}}";
        String url = "https://aloc-control-plus.amap.com/aloc/updatable?dversion=12&sver=150&biz=20" + moduleParam + CommonParams.buildParams(params);
        try {
            HttpRequest request = new HttpRequest();
            request.initHeaders();
            request.headers.put("et", "111");
            // The body is always passed through GZipUtils.b below, and a failure there gives -3.
            request.headers.put("Accept-Encoding", "gzip");
            request.url = url;
            request.body = new byte[2];
            HttpResponse response = ServiceLocator.getHttpClient().execute(request);
            if (response == null) {
                return -1;
            }
            int code = response.statusCode;
            // A non-200 status is returned unchanged, and the task still reschedules.
            if (code != 200) {
                return code;
            }
            byte[] compressed = response.body;
            if (compressed == null) {
                return -2;
            }
            byte[] decompressed = null;
            try {
                decompressed = GZipUtils.b(compressed);
            } catch (Exception e) {
                Logger2.error("loccldreqer", "gzip error", e);
            }
            if (decompressed == null) {
                return -3;
            }
            JSONObject parseResponse = parseResponse(new String(decompressed, StandardCharsets.UTF_8).intern());
            if (parseResponse == null) {
                return -4;
            }
            ConfigManager2.getInstance().update(parseResponse);
            // Only a periodic updater takes the new interval. Example: p = 60000 gives max(300000,
            // 60000) = 300000, and a missing p keeps 10800000.
            if (this.updateIntervalMs > 0) {
                this.updateIntervalMs = Math.max(300000, ConfigManager2.getInstance().getLong("p", 10800000));
            }
            return 200;
        } catch (Throwable t) {
            Logger2.exception("loccldreqer", t);
            return -100;
        }
    }

    /**
     * Synchronized with stop so that the flag and the pending post change together. A second start
     * while running does nothing.
     */
    public synchronized void start() {
        if (!this.running) {
            this.running = true;
            scheduleUpdate(2500);
        }
    }

    /**
     * A request already in progress still finishes, but its rescheduling step finds running false.
     */
    public synchronized void stop() {
        if (this.running) {
            this.running = false;
            this.handler.removeTask(this.updateTask);
        }
    }
}
