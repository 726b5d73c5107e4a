package com.miui.tsmclient.entity.digitalkey;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class RetryPolicy {

    @SerializedName("retryPolicy")
    PolicyInfo mPolicyInfo;

    public PolicyInfo getPolicyInfo() {
        return mPolicyInfo;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this, RetryPolicy.class);
    }
}
