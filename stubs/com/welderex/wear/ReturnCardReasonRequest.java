// Stand-in for the card SDK's return reason request (under the app's com.welderex.wear name): asks the card service for the reasons a user may give for returning a card.
package com.welderex.wear;

import com.miui.tsmclient.common.net.HttpClient;

public class ReturnCardReasonRequest implements HttpClient.Request {
    @Override
    public String getPath() {
        return "config/returnCardReason";
    }
}
