/*
 * Gson-mapped response whose JSON "data" field is read into a CalTaskData; getData returns null
 * when that field is absent.
 */
package com.miui.tsmclient.net.doorcardv3.response;

import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.entity.doorcardv3.CalTaskData;

public class CheckUserCalTaskResponse extends CommonResponseInfo {
    @SerializedName("data")
    private CalTaskData mData;

    public CalTaskData getData() {
        return mData;
    }
}
