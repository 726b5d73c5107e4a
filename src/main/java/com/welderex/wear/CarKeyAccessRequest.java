/*
 * Builds a POST request asking whether car-key service access is allowed for a given scope and
 * resource, with the response parsed into AccessControlResponseInfo. Every request also carries
 * the installed version code of the digital-key app package named in the call.
 */
package com.welderex.wear;

import android.content.Context;

import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.digitalkey.AccessControlResponseInfo;
import com.miui.tsmclient.util.DeviceUtils;

public class CarKeyAccessRequest extends SecureRequest<AccessControlResponseInfo> {
    public CarKeyAccessRequest(Context context, String scope, String resourceId, ResponseListener<AccessControlResponseInfo> listener) {
        super("POST", "api/%s/carKey/checkServiceAccess", AccessControlResponseInfo.class, listener);
        addParams("target", "CAR_KEY");
        addParams("controlScope", scope);
        addParams("resource", resourceId);
        addParams("dkfVersionCode", String.valueOf(DeviceUtils.getAppVersionCode(context, "com.xiaomi.digitalkey")));
    }

    public CarKeyAccessRequest(Context context, String scope, String resourceId, String deviceModel, ResponseListener<AccessControlResponseInfo> listener) {
        // Adds deviceModel on top of all the parameters set by the shorter constructor.
        this(context, scope, resourceId, listener);
        addParams("deviceModel", deviceModel);
    }
}
