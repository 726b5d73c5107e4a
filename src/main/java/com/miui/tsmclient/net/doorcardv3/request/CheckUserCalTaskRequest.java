/*
 * Builds a GET request to the doorCardPro checkUserCalTaskAccess endpoint, parsed as
 * CheckUserCalTaskResponse, with the terminal CPLC added as the cplc parameter.
 */
package com.miui.tsmclient.net.doorcardv3.request;

import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.net.doorcardv3.response.CheckUserCalTaskResponse;

import java.io.IOException;

public class CheckUserCalTaskRequest extends SecureRequest<CheckUserCalTaskResponse> {
    public CheckUserCalTaskRequest() {
        super("GET", "api/%s/doorCardPro/checkUserCalTaskAccess", CheckUserCalTaskResponse.class);
    }

    @Override
    public void addExtraParams() throws IOException {
        try {
            // If the read is interrupted, the flag is restored and the request proceeds without
            // cplc; an IOException from the read propagates.
            addParams("cplc", new CardInfo("DUMMY").getTerminal().getCPLC());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
