package com.miui.zeus.landingpage.sdk;

import com.welderex.wear.CloudCallback;

/**
 * The pen screens' answer to a cloud request: a CloudCallback under the name they use.
 */
public interface PenCloudCallback extends CloudCallback {
}
