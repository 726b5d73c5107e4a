/*
 * Builds a secure GET request for a certificate list that sends vehicleOEMId and certTypes, adds a
 * CPLC read from a card terminal when the extra params are assembled, and counts as successful
 * only when the list is non-empty.
 */
package com.welderex.wear;

import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.util.ObjectUtils;

import java.io.IOException;

public class CertificateListRequest extends SecureRequest<CertificateListResult> {
    public CertificateListRequest(String vehicleOemId, String certTypes) {

        super("GET", "api/%s/ccc/certificate/list", CertificateListResult.class, null);
        addParams("vehicleOEMId", vehicleOemId);
        addParams("certTypes", certTypes);
    }

    @Override
    public void addExtraParams() throws IOException {
        super.addExtraParams();
        try {
            CardInfo mMShareCardInfo = new CardInfo("DUMMY");
            addParams("cplc", mMShareCardInfo.getTerminal().getCPLC());
        } catch (InterruptedException e) {
            // Restores the thread's interrupt flag before wrapping the exception, since this
            // override may only throw IOException.
            Thread.currentThread().interrupt();
            throw new IOException("CertificateRequest getExtraParams failed", e);
        }
    }

    @Override
    public boolean isSuccess() {
        // Short-circuit order matters: getResult is read only after the base check passes.
        return super.isSuccess() && !ObjectUtils.isCollectionEmpty(getResult().getCertificates());
    }
}
