/*
 * A POST request that redeems a key-sharing session by sending the vehicle OEM id, session id and
 * OEM URL, plus the terminal's CPLC added when extra parameters are built.
 */
package com.welderex.wear;

import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardInfo;

import java.io.IOException;

public class RedeemSessionRequest extends SecureRequest<CommonResponseInfo> {
    public RedeemSessionRequest(String vehicleOemId, String sessionId, String vehicleOemUrl) {
        super("POST", "api/%s/ccc/key/share/redeemSession", CommonResponseInfo.class, null);
        addParams("vehicleOEMId", vehicleOemId).addParams("sessionId", sessionId).addParams("vehicleOEMUrl", vehicleOemUrl);
    }

    @Override
    public void addExtraParams() throws IOException {
        super.addExtraParams();
        try {
            addParams("cplc", new CardInfo("DUMMY").getTerminal().getCPLC());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("RedeemSessionRequest getExtraParams failed", e);
        }
    }
}
