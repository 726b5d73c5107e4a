package com.evdevan.xun.utils;

import com.evdevan.xun.BralalorApp;
import com.welderex.wear.HttpWorks;
import com.welderex.wear.NetConfig;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class ConfigUtil {
    public static final String TAG = "ConfigUtil";
    public static final String CONFIG_URL = "https://config.example/app/appconfig";

    /** Asks the cloud for the function table, with the version in force; a newer one is saved as the downloaded copy. */
    public static void getCfgFromCloud() {
        BralalorApp app = BralalorApp.getInstance();
        String ver = app.getEffectiveCfgVersion();
        HttpWorks.HttpWorksResponse response = HttpWorks.httpGet(NetConfig.onServer(CONFIG_URL) + "?version=" + ver);
        Object table = response.isSuccess() ? JSONValue.parse(response.data) : null;
        if (table instanceof JSONObject && Integer.parseInt(String.valueOf(((JSONObject) table).get("Version"))) > Integer.parseInt(ver)) {
            ConfigData.getInstance(ver).writeDataToCfgFile(app, response.data);
        }
    }
}
