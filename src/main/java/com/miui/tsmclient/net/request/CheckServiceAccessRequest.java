/*
 * Builds a POST to acl/checkServiceAccess carrying target and controlScope, plus resource in the
 * three-argument form, with a plain CommonResponseInfo result. The two-argument constructor fixes
 * the target to "ALL_CONFIG". At send time, the base class's extra parameters are added first,
 * then cplc only on devices that support NFC.
 */
package com.miui.tsmclient.net.request;

import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.common.net.ResponseListener;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.util.EnvironmentConfig;

import java.io.IOException;

public class CheckServiceAccessRequest extends SecureRequest<CommonResponseInfo> {
    public CheckServiceAccessRequest(String controlScope, ResponseListener<CommonResponseInfo> listener) {
        // Callers that pass only a scope are checked against the "ALL_CONFIG" target.
        this("ALL_CONFIG", controlScope, listener);
    }

    public CheckServiceAccessRequest(String target, String controlScope, ResponseListener<CommonResponseInfo> listener) {
        super("POST", "api/%s/acl/checkServiceAccess", CommonResponseInfo.class, listener);

        addParams("target", target);
        addParams("controlScope", controlScope);
    }

    public CheckServiceAccessRequest(String target, String controlScope, String resource, ResponseListener<CommonResponseInfo> listener) {
        super("POST", "api/%s/acl/checkServiceAccess", CommonResponseInfo.class, listener);

        addParams("target", target);
        addParams("controlScope", controlScope);
        addParams("resource", resource);
    }

    @Override
    public void addExtraParams() throws IOException {
        // Keeps whatever parameters SecureRequest contributes before the cplc is appended.
        super.addExtraParams();
        try {
            // Without NFC support no terminal is read and cplc is left out; read failures and
            // interrupts become an IOException with the interrupt flag restored.
            if (EnvironmentConfig.isSupportNfc())
                addParams("cplc", new CardInfo("DUMMY").getTerminal().getCPLC());
        } catch (IOException | InterruptedException e) {
            if (e instanceof InterruptedException) Thread.currentThread().interrupt();
            throw new IOException("CheckServiceAccessRequest getExtraParams failed", e);
        }
    }
}
