/*
 * Builds a GET request to the doorCardPro getCollectDataConfig endpoint, parsed as
 * PullCollectionDataConfigResponse, with the terminal CPLC added as the cplc parameter.
 */
package com.miui.tsmclient.net.doorcardv3.request;

import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.net.doorcardv3.response.PullCollectionDataConfigResponse;

import java.io.IOException;

public class PullCollectionDataConfigRequest extends SecureRequest<PullCollectionDataConfigResponse> {

    public PullCollectionDataConfigRequest() {
        // The null fourth argument registers no ResponseListener for this request.
        super("GET", "api/%s/doorCardPro/getCollectDataConfig", PullCollectionDataConfigResponse.class, null);
    }

    @Override
    public void addExtraParams() throws IOException {
        try {
            // An interrupt restores the flag and lets the request go out without cplc; an
            // IOException propagates.
            addParams("cplc", new CardInfo("DUMMY").getTerminal().getCPLC());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
