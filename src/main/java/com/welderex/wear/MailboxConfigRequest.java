/*
 * GET request built on SecureRequest and typed to MailboxConfigResponse. It sends aid as the
 * deviceModel parameter and adds the terminal CPLC as cplc when extra parameters are gathered.
 */
package com.welderex.wear;

import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardInfo;

import java.io.IOException;

public class MailboxConfigRequest extends SecureRequest<MailboxConfigResponse> {
    public MailboxConfigRequest(String aid) {
        super("GET", "api/%s/ccc/relay/m/config", MailboxConfigResponse.class, null);
        this.addParams("deviceModel", aid);
    }

    @Override
    public void addExtraParams() throws IOException {
        super.addExtraParams();

        try {
            CardInfo cardInfo = new CardInfo("DUMMY");
            this.addParams("cplc", cardInfo.getTerminal().getCPLC());
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the interruption is rethrown as an
            // IOException, so callers can still see it.
            Thread thread = Thread.currentThread();
            thread.interrupt();
            throw new IOException("GetMailboxConfigurationRequest getExtraParams failed", e);
        }
    }
}
