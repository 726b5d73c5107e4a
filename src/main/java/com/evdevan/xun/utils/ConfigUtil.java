package com.evdevan.xun.utils;

public class ConfigUtil {
    public static final String TAG = "ConfigUtil";
    public static final String CONFIG_URL = "https://config.example/app/appconfig";

    public static void getCfgFromCloud() {
    }
}
