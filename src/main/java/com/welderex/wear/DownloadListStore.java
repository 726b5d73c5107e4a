package com.welderex.wear;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdevan.xun.beans.OfflineMapData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The AMap offline cities the user has chosen to download, kept across starts. Each entry is read
 * back as an OfflineMapData whose type text is the city name, with its download flag and progress.
 */
public class DownloadListStore {
    private static final String PREFS = "offline_map_download_list";
    private static final String KEY = "cities";
    private static DownloadListStore instance;

    private final SharedPreferences prefs;

    private DownloadListStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized DownloadListStore getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadListStore(context);
        }
        return instance;
    }

    public synchronized ArrayList<OfflineMapData> getDownloadList() {
        ArrayList<OfflineMapData> list = new ArrayList<>();
        JSONArray array = read();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            OfflineMapData data = new OfflineMapData();
            data.setType(1);
            data.setTypeText(item.optString("name"));
            data.setDownloadFlag(item.optInt("flag"));
            data.setCompleteCode(item.optInt("code"));
            list.add(data);
        }
        return list;
    }

    /** Adds the city, named by its AMap city or else its type text; a city already kept is not added again. */
    public synchronized void addDownload(OfflineMapData data) {
        String name = data.getCity() != null ? data.getCity().getCity() : data.getTypeText();
        if (name == null || indexOf(read(), name) >= 0) {
            return;
        }
        JSONArray array = read();
        try {
            array.put(new JSONObject().put("name", name).put("flag", data.getDownloadFlag())
                    .put("code", data.getCompleteCode()));
        } catch (JSONException e) {
            return;
        }
        prefs.edit().putString(KEY, array.toString()).apply();
    }

    public void addCity(OfflineMapData data) {
        addDownload(data);
    }

    public void startDownload(OfflineMapData data) {
        addDownload(data);
    }

    public synchronized void removeDownload(String name) {
        JSONArray array = read();
        int index = indexOf(array, name);
        if (index >= 0) {
            array.remove(index);
            prefs.edit().putString(KEY, array.toString()).apply();
        }
    }

    public void removeCity(String name) {
        removeDownload(name);
    }

    private JSONArray read() {
        try {
            return new JSONArray(prefs.getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static int indexOf(JSONArray array, String name) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null && item.optString("name").equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
