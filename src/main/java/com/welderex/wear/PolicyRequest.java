/*
 * Defines a GET request for the policy path, with replies typed as PolicyResponse.
 */
package com.welderex.wear;

import com.miui.tsmclient.common.net.request.SecureRequest;

public class PolicyRequest extends SecureRequest<PolicyResponse> {
    public PolicyRequest() {
        super("GET", "api/%s/ccc/policy", PolicyResponse.class, null);
    }
}
