/*
 * Builds a GET request for door-card sector keys, reported to the listener as a
 * PullSectorKeyResponse. The refId is added at construction, while cplc is added later in
 * addExtraParams from the stored card's own terminal.
 */
package com.miui.tsmclient.net.doorcardv3.request;

import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.net.doorcardv3.response.PullSectorKeyResponse;

import java.io.IOException;

public class PullSectorKeyRequest extends SecureRequest<PullSectorKeyResponse> {
    /**
     * Card whose terminal supplies the CPLC; kept from the constructor until addExtraParams runs.
     */
    private CardInfo mCardInfo;

    public PullSectorKeyRequest(String refId, MifareCardInfo mifareCardInfo, ResponseListener<PullSectorKeyResponse> listener) {
        super("GET", "api/%s/doorCardPro/getSectorKey", PullSectorKeyResponse.class, listener);
        mCardInfo = mifareCardInfo;
        addParams("refId", refId);
    }

    @Override
    public void addExtraParams() throws IOException {
        try {
            // Both a failed read and an interrupt become an IOException, so the request fails
            // instead of going out without cplc; the interrupt flag is restored before rethrowing.
            addParams("cplc", mCardInfo.getTerminal().getCPLC());
        } catch (IOException | InterruptedException e) {
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            throw new IOException("PullSectorKeyRequest getExtraParams failed", e);
        }
    }
}
