/*
 * Builds a POST request whose headers carry a device claim and a mailbox request ID, and whose URL
 * is the caller's path unchanged.
 */
package com.welderex.wear;

public class DeviceClaimRequest extends ApiRequest<DeviceClaimResponse> {
    
    public DeviceClaimRequest(String deviceClaim, String path, String mailboxRequestId) {
        super("POST", path, DeviceClaimResponse.class);
        addHeader("Mailbox-Request-ID", mailboxRequestId);
        addHeader("Device-Claim", deviceClaim);
    }
    
    @Override
    public String getUrl() {
        return mPath;
    }
}
