/*
 * Describes a GET request to the kvdata endpoint that carries a key and a pdl, adds a device id
 * when the extra parameters are built, and maps the JSON reply into KvDataResponse.
 */
package com.welderex.wear;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.util.DeviceUtils;

import java.io.IOException;

public class KvDataRequest extends SecureRequest<KvDataRequest.KvDataResponse> {
    public Context context;

    public KvDataRequest(Context context, String key, String pdl) {
        super("GET", "api/%s/common/kvdata/get", KvDataResponse.class);
        this.context = context;
        addParams("pdl", pdl);
        addParams("key", key);
    }

    @Override
    public void addExtraParams() throws IOException {
        // The superclass's extra parameters are added first, and deviceId is appended after them.
        super.addExtraParams();
        addParams("deviceId", DeviceUtils.getDeviceId(this.context, new CardInfo("DUMMY")));
    }

    public static class KvDataResponse extends CommonResponseInfo {
        /**
         * Gson fills this field from the reply's "data" key.
         */
        @SerializedName("data")
        public String data;

        public String getData() {
            return this.data;
        }
    }
}
