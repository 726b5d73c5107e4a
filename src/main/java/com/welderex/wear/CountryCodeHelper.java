package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.BralalorApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone country of the login screens. The default is China (+86); the one the user picks in
 * CountryCodeListActivity is kept in the app value "login_evdevan_country_code" and is the current
 * (selected) country from then on. Each country is a map with its calling code under "code".
 */
public class CountryCodeHelper {
    public static final int DEFAULT_CODE = 86;
    private static CountryCodeHelper instance;
    private final Context appContext;

    private CountryCodeHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized CountryCodeHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CountryCodeHelper(context);
        }
        return instance;
    }

    public Map<String, Object> getDefaultCountry() {
        return country(DEFAULT_CODE);
    }

    public Map<String, Object> getCurrentCountry() {
        int code = DEFAULT_CODE;
        if (appContext instanceof BralalorApp) {
            code = ((BralalorApp) appContext).getIntValue("login_evdevan_country_code", DEFAULT_CODE);
        }
        return country(code);
    }

    public Map<String, Object> getSelectedCountry() {
        return getCurrentCountry();
    }

    public Map<String, Object> getCountryInfo() {
        return getCurrentCountry();
    }

    private static Map<String, Object> country(int code) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        return map;
    }
}
