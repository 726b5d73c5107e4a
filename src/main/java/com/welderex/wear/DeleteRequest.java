/*
 * Builds an HTTP DELETE request whose response is read as CommonResponseInfo, sending the mailbox
 * request id and device claim as headers.
 */
package com.welderex.wear;

import com.miui.tsmclient.common.data.CommonResponseInfo;

public class DeleteRequest extends ApiRequest<CommonResponseInfo> {

    public DeleteRequest(String deviceClaim, String url, String mailboxRequestId) {
        super("DELETE", url, CommonResponseInfo.class);
        addHeader("Mailbox-Request-ID", mailboxRequestId);
        addHeader("Device-Claim", deviceClaim);
    }

    @Override
    public String getUrl() {
        return mPath;
    }
}
