/*
 * One category entry mapped by Gson; every field is boxed, so a missing key reads as null.
 */
package com.pribebex.watchface.response;

import com.google.gson.annotations.SerializedName;

public class Category implements NoProguardForGson {
    @SerializedName("categoryId")
    public String categoryId;
    @SerializedName("name")
    public String name;
    @SerializedName("sort")
    public Integer sort;
    @SerializedName("defaultX")
    public Integer defaultX;

}
