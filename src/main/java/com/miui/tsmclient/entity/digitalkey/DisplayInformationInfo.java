/*
 * Holds a title, a description and an image URL for display.
 */
package com.miui.tsmclient.entity.digitalkey;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class DisplayInformationInfo {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("imageURL")
    private String mImageURL;

    public String getDescription() {
        return mDescription;
    }

    public String getImageURL() {
        return mImageURL;
    }

    public String getTitle() {
        return mTitle;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
