/*
 * Gson-mapped response whose JSON "data" field becomes a CollectionDataConfig, read through
 * getColletDataConfig; null when the field is absent.
 */
package com.miui.tsmclient.net.doorcardv3.response;

import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.entity.doorcardv3.CollectionDataConfig;

public class PullCollectionDataConfigResponse extends CommonResponseInfo {
    @SerializedName("data")
    private CollectionDataConfig mCollectionDataConfig;

    public CollectionDataConfig getColletDataConfig() {
        return mCollectionDataConfig;
    }
}
