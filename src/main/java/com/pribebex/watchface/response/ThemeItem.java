/*
 * One theme record read by Gson; most fields are Strings, counts and price included, so callers
 * must parse them before doing arithmetic.
 */
package com.pribebex.watchface.response;

import com.google.gson.annotations.SerializedName;

public class ThemeItem implements NoProguardForGson {
    @SerializedName("themeId")
    public String themeId;
    @SerializedName("name")
    public String name;
    @SerializedName("thumbnail")
    public String thumbnail;
    /**
     * uses and downloads arrive as text; a non-numeric value only fails when a caller parses it.
     */
    @SerializedName("uses")
    public String uses;
    @SerializedName("sort")
    public Integer sort;
    @SerializedName("createTime")
    public String createTime;
    @SerializedName("downTime")
    public String downTime;
    @SerializedName("isDel")
    public String isDel;
    @SerializedName("zipUrl")
    public String zipUrl;
    @SerializedName("categoryId")
    public String categoryId;
    @SerializedName("authorId")
    public String authorId;
    @SerializedName("authorName")
    public String authorName;
    @SerializedName("downloads")
    public String downloads;
    @SerializedName("supportSystem")
    public String supportSystem;
    @SerializedName("publishTime")
    public String publishTime;
    @SerializedName("isPublish")
    public String isPublish;
    @SerializedName("userName")
    public String userName;
    @SerializedName("price")
    public String price;
    /**
     * isPay is an Integer here although ThemeListBody sends isPay as a String; a non-numeric value
     * under this key makes Gson fail the whole parse.
     */
    @SerializedName("isPay")
    public Integer isPay;

}
