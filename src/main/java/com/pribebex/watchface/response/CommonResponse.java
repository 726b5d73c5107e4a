/*
 * Adds a typed data payload; Gson fills T only when given the full parameterized type.
 */
package com.pribebex.watchface.response;

import com.google.gson.annotations.SerializedName;

public class CommonResponse<T> extends BaseResponse implements NoProguardForGson {

    @SerializedName("data")
    public T data;

    public T getData() {
        return data;
    }
}
