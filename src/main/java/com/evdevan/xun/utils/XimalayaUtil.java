package com.evdevan.xun.utils;

import android.content.Context;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the story (audio) service and of the push registration that goes with it.
 */
public class XimalayaUtil {
    private static final List<String> EUROPE = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES",
            "FI", "FR", "GB", "GR", "HR", "HU", "IE", "IT", "LT", "LU", "LV", "MT", "NL", "PL", "PT", "RO", "SE",
            "SI", "SK");

    /** The push service's region for the phone's country: China, Europe, Russia, India or Global. */
    public static String getMipushRegion(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String country = locale.getCountry().toUpperCase(Locale.ROOT);
        if (country.equals("CN") || country.isEmpty()) {
            return "China";
        }
        if (EUROPE.contains(country)) {
            return "Europe";
        }
        if (country.equals("RU")) {
            return "Russia";
        }
        if (country.equals("IN")) {
            return "India";
        }
        return "Global";
    }
}
