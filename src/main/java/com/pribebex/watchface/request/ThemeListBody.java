/*
 * Request body that Gson serializes for a theme page query; fields left unset go out with their
 * defaults, page 1 and 20 items.
 */
package com.pribebex.watchface.request;

import com.google.gson.annotations.SerializedName;

public class ThemeListBody {
    @SerializedName("categoryId")
    public String categoryId = "";
    @SerializedName("pageNum")
    public Integer pageNum = 1;
    @SerializedName("count")
    public Integer count = 20;
    @SerializedName("userId")
    public String userId = "";
    @SerializedName("isPay")
    public String isPay = "";
    @SerializedName("appId")
    public String appId = "";


}
