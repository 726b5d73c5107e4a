/*
 * Turns a JSON request description into the objects the location request code uses. toRequestInfo
 * fills a RequestInfo with a DeviceInfo from buildDeviceInfo, and buildDefaultInfo assembles
 * LocationOptions from AppConfig. applyOptions copies optional flags onto request options,
 * provider config and a static overseas flag. buildDeviceInfo changes its argument: it moves
 * device and channel keys out of the nested aosextra object into the root, copies what remains
 * into an extras map and may write two static DefaultValues fields. applyOptions and
 * buildDeviceInfo log exceptions instead of throwing them.
 */
package com.welderex.wear;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RequestBuilder2 {
    /**
     * Only deviceInfo is set, and the root object passed in is modified by buildDeviceInfo.
     */
    public static RequestBuilderUtils.RequestInfo toRequestInfo(JSONObject root) {
        RequestBuilderUtils.RequestInfo info = new RequestBuilderUtils.RequestInfo();
        info.deviceInfo = buildDeviceInfo(root);
        return info;
    }

    /**
     * Builds a new options object on each call from the AppConfig values of that moment; the two
     * provider class names keep a fixed order and fusion is always on.
     */
    public static LocationOptions buildDefaultInfo() {
        LocationOptions options = new LocationOptions();
        options.appKey = AppConfig.getAppKey();
        options.userAgent = AppConfig.getUserAgent();
        options.packageName = AppConfig.getPackageName();
        options.buildType = AppConfig.getBuildType();
        options.channelId = AppConfig.getChannelId();
        options.sdkVersion = AppConfig.getSdkVersion();
        options.cityCode = AppConfig.getCityCode();
        options.providers = new String[]{"com.amap.location.offline.flp.LocationProvider",
                "com.amap.location.offline.nlp.LocationProvider"};
        options.useFusion = true;
        // An anonymous adapter that overrides nothing, so every adapter method keeps its default
        // behaviour.
        options.adapter = new LocationOptions.LocationOptionsAdapter() {
        };
        return options;
    }

    /**
     * Each setting is applied only when its key is present, in the order written. The first
     * failing read, such as a cacheEnable value that is not a boolean, is logged and skips every
     * later key, while earlier settings stay applied.
     */
    public static void applyOptions(JSONObject root, RequestBuilderUtils.RequestOptions2 reqOpts, ProviderConfig providerConfig) {
        try {
            // Only the string "1" turns multi or reverse geocoding on; any other present value,
            // such as "true", sets it to false.
            if (hasKey(root, "multi")) reqOpts.multi = "1".equals(root.getString("multi"));
            if (hasKey(root, "reversegeo")) reqOpts.reverseGeo = "1".equals(root.getString("reversegeo"));
            // The overseas flag is only ever set to true here; a value of 0 leaves an earlier true
            // in place.
            if (hasKey(root, "isoverseas") && root.optInt("isoverseas", 0) == 1) OverseasFlag.isOverseas = true;
            if (hasKey(root, "cacheEnable")) providerConfig.setCacheEnabled(root.getBoolean("cacheEnable"));
            if (hasKey(root, "wifiScanEnabledOnColdBootFirstRequest"))
                providerConfig.setWifiScanEnabledOnColdBootFirstRequest(root.getBoolean("wifiScanEnabledOnColdBootFirstRequest"));
            if (hasKey(root, "wifiScanEnable"))
                providerConfig.setWifiScanEnabled(root.getBoolean("wifiScanEnable"));
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * Returns false for a null object instead of throwing.
     */
    private static boolean hasKey(JSONObject object, String key) {
        return object != null && object.has(key);
    }

    private static DeviceInfo buildDeviceInfo(JSONObject root) {
        final String KEY_SPM = "spm";
        final String KEY_DIP = "dip";
        final String KEY_DIV = "div";
        final String KEY_DIBV = "dibv";
        final String KEY_DIE = "die";
        final String KEY_DID = "did";
        final String KEY_DIC = "dic";
        final String KEY_DIU = "diu";
        final String KEY_DIU2 = "diu2";
        final String KEY_DIU3 = "diu3";
        final String KEY_EXTRA_CHANNEL = "channel";
        final String KEY_EXTRA_CIFA = "cifa";
        final String KEY_EXTRA_FROM = "from";
        final String KEY_SESSION = "session";
        final String KEY_TID = "tid";
        final String KEY_STEPID = "stepid";
        final String KEY_APPKEY = "appkey";
        final String KEY_LOC_SCENE = "loc_scene";
        final String KEY_DRIVE_MODE = "drive_mode";
        final String KEY_ADIU = "adiu";
        final String KEY_AUTODIV = "autodiv";

        // Both maps are captured by the returned object, so they must be final; they are filled
        // only inside the try block.
        final Map<String, String> fields = new HashMap<>(100);
        final Map<String, String> extras = new HashMap<>(100);

        // Values are gathered into locals and put into fields only at the end. An exception
        // anywhere, such as a null root reaching optString, therefore leaves fields empty, and
        // every field getter returns null.
        try {
            String KEY_DI_P = "p";
            String KEY_DI_V = "v";
            String KEY_DI_E = "e";
            String KEY_DI_D = "d";
            String KEY_DI_C = "c";
            String KEY_DI_U = "u";
            String KEY_DI_U2 = "u2";
            String KEY_DI_U3 = "u3";

            // A session in the JSON takes precedence over the one from SessionUtils.
            String session = hasKey(root, KEY_SESSION)
                    ? root.getString(KEY_SESSION)
                    : SessionUtils.getSession();

            String spm = SessionUtils.getSpm();

            // An absent stepid becomes "Unknown" and an absent tid becomes an empty string.
            String stepId = hasKey(root, KEY_STEPID) ? root.getString(KEY_STEPID) : "Unknown";
            String tid = hasKey(root, KEY_TID) ? root.getString(KEY_TID) : "";

            String aosextraTid = tid;
            String appkey = "";
            if (hasKey(root, "aosextra")) {
                JSONObject aosextra = root.getJSONObject("aosextra");
                // move the device fields and channel keys from aosextra up to the root object
                for (String field : new String[]{KEY_DI_P, KEY_DI_V, KEY_DI_E, KEY_DI_D, KEY_DI_C, KEY_DI_U, KEY_DI_U2, KEY_DI_U3}) {
                    String key = "di" + field;
                    if (hasKey(aosextra, key)) {
                        // put overwrites, so an aosextra value wins: root dip "A" and aosextra dip
                        // "B" leave root dip "B" and no dip in aosextra.
                        root.put(key, aosextra.get(key));
                        aosextra.remove(key);
                    }
                }
                for (String channel : new String[]{KEY_EXTRA_CHANNEL, KEY_EXTRA_CIFA, KEY_EXTRA_FROM}) {
                    if (hasKey(aosextra, channel)) {
                        root.put(channel, aosextra.get(channel));
                        aosextra.remove(channel);
                    }
                }
                // Entries left after the removals, including any tid or appkey, are copied into
                // extras as strings.
                Iterator<String> aosIt = aosextra.keys();
                while (aosIt != null && aosIt.hasNext()) {
                    String key = aosIt.next();
                    extras.put(key, aosextra.getString(key));
                }
                // A tid inside aosextra, even an empty one, replaces the root tid for the tid
                // field.
                aosextraTid = aosextra.has(KEY_TID) ? aosextra.optString(KEY_TID) : tid;
                // The app key comes only from aosextra; without it the field is empty.
                appkey = aosextra.optString(KEY_APPKEY);
            }

            // optString returns an empty string for a missing key, so these fields are empty
            // rather than null when absent.
            final String dip = root.optString(KEY_DIP);
            final String div = root.optString(KEY_DIV);
            final String die = root.optString(KEY_DIE);
            final String did = root.optString(KEY_DID);
            final String dic = root.optString(KEY_DIC);

            final String diu = root.optString(KEY_DIU);

            final String diu2 = root.optString(KEY_DIU2);

            final String diu3 = root.optString(KEY_DIU3);

            final String channel = root.optString(KEY_EXTRA_CHANNEL);
            final String cifa = root.optString(KEY_EXTRA_CIFA);
            final String from = root.optString(KEY_EXTRA_FROM);
            final String dibv = root.has(KEY_DIBV) ? root.optString(KEY_DIBV) : "";

            // loc_scene overwrites the static default code, which is then stored as the loc_scene
            // field; when absent, the field takes whatever value the static already holds.
            if (root.has(KEY_LOC_SCENE)) {
                DefaultValues.defaultCode = root.optString(KEY_LOC_SCENE, "0");
            }
            // drive_mode only updates the static invalid code and is not stored in fields.
            if (root.has(KEY_DRIVE_MODE)) {
                DefaultValues.invalidCode = root.optString(KEY_DRIVE_MODE, "-1");
            }


            final String adiu = root.optString(KEY_ADIU);
            final String autodiv = root.optString(KEY_AUTODIV);


            fields.put(KEY_SESSION, session);
            fields.put(KEY_SPM, spm);
            fields.put(KEY_DIP, dip);
            fields.put(KEY_DIV, div);
            fields.put(KEY_DIBV, dibv);
            fields.put(KEY_DIE, die);
            fields.put(KEY_DID, did);
            fields.put(KEY_DIC, dic);
            fields.put(KEY_DIU, diu);
            fields.put(KEY_DIU2, diu2);
            fields.put(KEY_DIU3, diu3);
            fields.put(KEY_EXTRA_CHANNEL, channel);
            fields.put(KEY_EXTRA_CIFA, cifa);
            fields.put(KEY_EXTRA_FROM, from);
            // The tid field holds the aosextra tid when one exists, otherwise the root tid.
            fields.put(KEY_TID, aosextraTid);
            fields.put(KEY_STEPID, stepId);
            fields.put(KEY_APPKEY, appkey);
            fields.put(KEY_LOC_SCENE, DefaultValues.defaultCode);
            fields.put(KEY_ADIU, adiu);
            fields.put(KEY_AUTODIV, autodiv);

        } catch (Exception e) {
            Logger2.error(e);
        }

        // Getters read the maps on each call; getExtras returns the map itself, so changes a
        // caller makes to it are seen by later callers.
        return new DeviceInfo() {
            @Override
            public String getSession() {
                return fields.get("session");
            }

            @Override
            public String getSpm() {
                return fields.get("spm");
            }

            @Override
            public String getDip() {
                return fields.get("dip");
            }

            @Override
            public String getDiv() {
                return fields.get("div");
            }

            @Override
            public String getDibv() {
                return fields.get("dibv");
            }

            @Override
            public String getDie() {
                return fields.get("die");
            }

            @Override
            public String getDid() {
                return fields.get("did");
            }

            @Override
            public String getDic() {
                return fields.get("dic");
            }

            @Override
            public String getDiu() {
                return fields.get("diu");
            }

            @Override
            public String getDiu2() {
                return fields.get("diu2");
            }

            @Override
            public String getDiu3() {
                return fields.get("diu3");
            }

            @Override
            public String getChannel() {
                return fields.get("channel");
            }

            @Override
            public String getCifa() {
                return fields.get("cifa");
            }

            @Override
            public String getFrom() {
                return fields.get("from");
            }

            @Override
            public String getTid() {
                return fields.get("tid");
            }

            @Override
            public String getStepId() {
                return fields.get("stepid");
            }

            @Override
            public String getAppKey() {
                return fields.get("appkey");
            }

            @Override
            public String getLocScene() {
                return fields.get("loc_scene");
            }

            @Override
            public String getAdiu() {
                return fields.get("adiu");
            }

            @Override
            public String getAutodiv() {
                return fields.get("autodiv");
            }

            // Both encrypt overloads delegate to CryptoUtils.
            @Override
            public String encrypt(String data) {
                return CryptoUtils.encrypt(data);
            }

            @Override
            public byte[] encrypt(byte[] data) {
                return CryptoUtils.encrypt(data);
            }

            @Override
            public Map<String, String> getExtras() {
                return extras;
            }
        };
    }
}
