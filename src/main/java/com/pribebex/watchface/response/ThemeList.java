/*
 * One page of themes with total count and page number; themeList starts empty so it is non-null
 * when the key is absent.
 */
package com.pribebex.watchface.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ThemeList implements NoProguardForGson {
    @SerializedName("themeList")
    public List<ThemeItem> themeList = new ArrayList<>();
    @SerializedName("totalCount")
    public Integer totalCount;
    @SerializedName("pageNum")
    public Integer pageNum;
}
