/*
 * Builds a POST request to the relay path, with replies typed as RelayMessageResponse. It adds the
 * device claim, the payload and notification token type and data, the key id, the validity window
 * and the term number as parameters. addExtraParams adds a cplc value read from a placeholder
 * card's terminal.
 */
package com.welderex.wear;

import android.text.TextUtils;

import com.miui.tsmclient.common.net.request.SecureRequest;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.digitalkey.NotificationToken;

import java.io.IOException;

public class RelayMessageRequest extends SecureRequest<RelayMessageResponse> {
    public RelayMessageRequest(String deviceClaim, RelayPayload payload, NotificationToken notificationToken, String keyId,
                               String beginTime, String endTime, int termNumber,
                               String friendlyName, String receiverType, String receiverDeviceType) {
        super("POST", "api/%s/ccc/relay/m", RelayMessageResponse.class);
        addParams("deviceClaim", deviceClaim);
        // payload and notificationToken must be non-null, since their getters are called directly.
        addParams("payloadType", payload.getType());
        addParams("payloadData", payload.getData());
        addParams("notificationTokenType", notificationToken.getType());
        addParams("notificationTokenData", notificationToken.getTokenData());
        addParams("keyId", keyId);
        addParams("keyValidFrom", beginTime);
        addParams("keyValidTo", endTime);
        // The term number is sent as text under the name right.
        addParams("right", String.valueOf(termNumber));
        // Friendly name, receiver type and receiver device type are added only when non-empty.
        if (!TextUtils.isEmpty(friendlyName)) {
            addParams("friendlyName", friendlyName);
        }
        if (!TextUtils.isEmpty(receiverType)) {
            addParams("receiverType", receiverType);
        }
        if (!TextUtils.isEmpty(receiverDeviceType)) {
            addParams("receiverDeviceType", receiverDeviceType);
        }
    }

    @Override
    public void addExtraParams() throws IOException {
        super.addExtraParams();
        try {
            CardInfo cardInfo = new CardInfo("DUMMY");
            addParams("cplc", cardInfo.getTerminal().getCPLC());
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the failure is rethrown as an IOException, the
            // only checked exception this method declares.
            Thread.currentThread().interrupt();
            throw new IOException("CreateMailboxRequest getExtraParams failed", e);
        }
    }
}
