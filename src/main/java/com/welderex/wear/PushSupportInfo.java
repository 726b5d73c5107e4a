/*
 * Response info carrying one flag, mapped by Gson from the isPushNotificationSupported key.
 */
package com.welderex.wear;

import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.common.data.CommonResponseInfo;

public class PushSupportInfo extends CommonResponseInfo {
    @SerializedName(value = "isPushNotificationSupported")
    public boolean pushNotificationSupported;
}
