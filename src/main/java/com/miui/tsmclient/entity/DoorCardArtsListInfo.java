/*
 * Models a server response whose "data" array Gson maps into a list of ArtInfo records. Each
 * record carries a product id, an image URL, a validity flag and created and modified timestamps.
 */
package com.miui.tsmclient.entity;

import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.common.data.CommonResponseInfo;

import java.util.Collections;
import java.util.List;

public class DoorCardArtsListInfo extends CommonResponseInfo {

    public static class ArtInfo{
        @SerializedName("createdAt")
        private long mCreatedAt;

        @SerializedName("id")
        private int mId;

        @SerializedName("productId")
        private String mProductId;

        @SerializedName("imageUrl")
        private String mImageUrl;

        @SerializedName("modifiedAt")
        private long mModifiedAt;

        @SerializedName("valid")
        private boolean mValid;

        public long getCreatedAt() {
            return mCreatedAt;
        }

        public int getId() {
            return mId;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public long getModifiedAt() {
            return mModifiedAt;
        }

        public String getProductId() {
            return mProductId;
        }

        public boolean isValid() {
            return mValid;
        }
    }

    @SerializedName("data")
    private List<ArtInfo> mArtInfoList;

    /**
     * Returns an immutable empty list when "data" was absent, so callers can iterate without a
     * null check but cannot add to the result.
     */
    public List<ArtInfo> getArtInfoList(){
        return mArtInfoList == null ? Collections.emptyList() : mArtInfoList;
    }

    public boolean isEmpty(){
        // True both when the list was never set and when it was set but holds no entries.
        return mArtInfoList == null? true : mArtInfoList.isEmpty();
    }
}
