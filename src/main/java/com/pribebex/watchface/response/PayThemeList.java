/*
 * Wraps a list of theme items; the list starts empty, so it stays non-null when the key is absent.
 */
package com.pribebex.watchface.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PayThemeList implements NoProguardForGson {
    @SerializedName("payList")
    public List<ThemeItem> payList = new ArrayList<>();
}
