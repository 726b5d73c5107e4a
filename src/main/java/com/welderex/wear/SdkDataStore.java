/*
 * Keeps, for each SDK key taken from f5.f(), lists of content strings in SharedPreferences, each
 * tagged with an SDK version and a CPU type. getInstance caches one store per key in
 * InstanceRegistry. findEntryContent and storeEntryContent read the stored JSON array through
 * readStoredValue and StoredEntry.parseEntries, and storeEntryContent writes the whole array back
 * through StoredEntry.toJsonArray and writeStoredValue. Each storeKey has its own preference
 * entry, so lists under different store keys never mix.
 */
package com.welderex.wear;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.amap.api.col._3sl.f5;
import com.amap.api.col._3sl.h4;
import com.amap.api.col._3sl.t5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SdkDataStore {
    private f5 sdkInfo;

    private SdkDataStore(f5 sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    /**
     * Returns null when sdkInfo or its f() key is missing; otherwise returns the first store
     * created for that key, so a later call with a different f5 carrying the same key gets the
     * earlier object and its sdkInfo.
     */
    public static SdkDataStore getInstance(f5 sdkInfo) {
        if (sdkInfo == null || TextUtils.isEmpty(sdkInfo.f())) {
            return null;
        }
        if (InstanceRegistry.instances.get(sdkInfo.f()) == null) {
            InstanceRegistry.instances.put(sdkInfo.f(), new SdkDataStore(sdkInfo));
        }
        return InstanceRegistry.instances.get(sdkInfo.f());
    }

    /**
     * The preference file name is the fixed prefix plus h4.e(sdkKey), and the entry key is "ik"
     * plus storeKey; the raw string, empty when absent, is passed through t5.q, PrefsCodec.decode
     * and t5.o in that order.
     */
    private static String readStoredValue(final Context context, final String sdkKey, final String storeKey) {
        final String prefsName = "C7ADB20F22F238708BA5EE26D0401DB9" + h4.e(sdkKey);
        final StringBuilder sb = new StringBuilder();
        sb.append("ik");
        sb.append(storeKey);
        final String prefKey = sb.toString();
        String value;
        if (!TextUtils.isEmpty(prefKey)) {
            value = t5.o(PrefsCodec.decode(t5.q(context.getSharedPreferences(prefsName, 0).getString(prefKey, ""))));
        } else {
            value = "";
        }
        return value;
    }

    /**
     * Does nothing for a null or empty value or an empty sdkKey; otherwise encodes the value with
     * t5.v, PrefsCodec.encode and t5.n and stores it under the same file and key that
     * readStoredValue reads.
     */
    private static void writeStoredValue(final Context context, final String sdkKey, final String storeKey, final String value) {
        if (value == null) {
            return;
        }
        if (TextUtils.isEmpty((CharSequence)sdkKey)) {
            return;
        }
        final String prefsName = "C7ADB20F22F238708BA5EE26D0401DB9" + h4.e(sdkKey);
        final StringBuilder sb = new StringBuilder();
        sb.append("ik");
        sb.append(storeKey);
        final String prefKey = sb.toString();
        if (!TextUtils.isEmpty(prefKey)) {
            if (TextUtils.isEmpty(prefsName)) {
                return;
            }
            if (TextUtils.isEmpty(value)) {
                return;
            }
            final String encoded = t5.n(PrefsCodec.encode(t5.v(value)));
            final SharedPreferences.Editor edit = context.getSharedPreferences(prefsName, 0).edit();
            edit.putString(prefKey, encoded);
            edit.commit();
        }
    }

    /**
     * Returns "" when nothing parses out of the stored value, null when context or key is missing
     * or no entry matches, and otherwise the first matching entry's content. Example: stored
     * [{sdkVersion "2", cpuType "arm"}] queried with ("", "arm") matches, because an empty version
     * falls back to the stored one.
     */
    public final String findEntryContent(final Context context, final String sdkVersion, final String cpuType, final String storeKey) {
        if (context != null) {
            final f5 sdkInfo = this.sdkInfo;
            if (sdkInfo != null) {
                if (!TextUtils.isEmpty(sdkInfo.f())) {
                    final ArrayList<StoredEntry> entries = (ArrayList<StoredEntry>)StoredEntry.parseEntries(readStoredValue(context, this.sdkInfo.f(), storeKey));
                    if (entries.size() == 0) {
                        return "";
                    }
                    for (int i = 0; i < entries.size(); ++i) {
                        final StoredEntry storedEntry = entries.get(i);
                        if (storedEntry.matches(sdkVersion, cpuType)) {
                            return storedEntry.content;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Replaces the content of the first entry that matches, or appends a new entry, then rewrites
     * the whole array. Because toJsonArray drops entries with empty content, storing "" for an
     * existing match deletes that entry. With an empty sdkVersion or cpuType, the first entry
     * matching the other field is the one overwritten.
     */
    public final void storeEntryContent(final Context context, final String sdkVersion, final String cpuType, final String storeKey, final String content) {
        if (context == null) {
            return;
        }
        final f5 sdkInfo = this.sdkInfo;
        if (sdkInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(sdkInfo.f())) {
            return;
        }
        final List<StoredEntry> entries = StoredEntry.parseEntries(readStoredValue(context, this.sdkInfo.f(), storeKey));
        for (int i = 0; i < ((ArrayList)entries).size(); ++i) {
            final StoredEntry storedEntry = ((ArrayList<StoredEntry>)entries).get(i);
            if (storedEntry.matches(sdkVersion, cpuType)) {
                storedEntry.content = content;
                writeStoredValue(context, this.sdkInfo.f(), storeKey, StoredEntry.toJsonArray(entries).toString());
                return;
            }
        }
        ((ArrayList<StoredEntry>)entries).add(new StoredEntry(sdkVersion, cpuType, content));
        writeStoredValue(context, this.sdkInfo.f(), storeKey, StoredEntry.toJsonArray(entries).toString());
    }

    /**
     * One stored record; its field names double as the JSON keys used by parseEntries and
     * toJsonArray.
     */
    private static final class StoredEntry
    {
        private String cpuType;
        private String sdkVersion;
        private String content;
        public StoredEntry(final String sdkVersion, final String cpuType, final String content) {
            this.sdkVersion = sdkVersion;
            this.cpuType = cpuType;
            this.content = content;
        }
        /**
         * Empty input gives an empty list. A failure while parsing the array or fetching an
         * element discards everything read so far and also gives an empty list. Missing keys
         * become "" through optString.
         */
        public static List<StoredEntry> parseEntries(final String json) {
            if (TextUtils.isEmpty((CharSequence)json)) {
                return new ArrayList<StoredEntry>();
            }
            final ArrayList<StoredEntry> list = new ArrayList<StoredEntry>();
            try {
                final JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    final JSONObject jsonObject = jsonArray.getJSONObject(i);
                    StoredEntry storedEntry;
                    try {
                        storedEntry = new StoredEntry(jsonObject.optString("sdkVersion"), jsonObject.optString("cpuType"), jsonObject.optString("content"));
                    }
                    catch (Throwable t) {
                        storedEntry = null;
                    }
                    list.add(storedEntry);
                }
                return list;
            }
            catch (Throwable t2) {
                return new ArrayList<StoredEntry>();
            }
        }

        public static JSONArray toJsonArray(final List<StoredEntry> list) {
            final JSONArray jsonArray = new JSONArray();
            for (final StoredEntry storedEntry : list) {
                // Null entries and entries with empty content are left out, which is how
                // storeEntryContent deletes an entry; if a put throws, an empty object is written
                // in that slot instead.
                if (storedEntry != null && !TextUtils.isEmpty(storedEntry.content)) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("sdkVersion", storedEntry.sdkVersion);
                        jsonObject.put("cpuType", storedEntry.cpuType);
                        jsonObject.put("content", storedEntry.content);
                    }
                    catch (Throwable t) {
                        jsonObject = new JSONObject();
                    }
                    jsonArray.put(jsonObject);
                }
            }
            return jsonArray;
        }

        // An empty argument matches any stored value
        public final boolean matches(final String requestedSdkVersion, final String requestedCpuType) {
            String sdkVersion = requestedSdkVersion;
            if (TextUtils.isEmpty(requestedSdkVersion)) {
                sdkVersion = this.sdkVersion;
            }
            final String cpuTypeArg = requestedCpuType;
            String cpuType = cpuTypeArg;
            if (TextUtils.isEmpty(cpuTypeArg)) {
                cpuType = this.cpuType;
            }
            return this.sdkVersion.equals(sdkVersion) && this.cpuType.equals(cpuType);
        }
    }

    /**
     * Holds the static key-to-store map that getInstance fills; nothing in this class removes
     * entries.
     */
    static final class InstanceRegistry
    {
        public static Map<String, SdkDataStore> instances;

        static {
            InstanceRegistry.instances = new HashMap<String, SdkDataStore>();
        }
    }
}
