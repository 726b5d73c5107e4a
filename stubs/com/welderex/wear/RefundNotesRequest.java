// Stand-in for the card SDK's refund notes request (under the app's com.welderex.wear name): asks the card service for a card's REFUND_FEE_NOTES config.
package com.welderex.wear;

import com.miui.tsmclient.common.net.HttpClient;

public class RefundNotesRequest implements HttpClient.Request {
    private final String mCardType;
    private final String mConfigKeys;

    public RefundNotesRequest(String cardType, String configKeys) {
        mCardType = cardType;
        mConfigKeys = configKeys;
    }

    @Override
    public String getPath() {
        return "config/refundNotes?cardType=" + mCardType + (mConfigKeys == null ? "" : "&keys=" + mConfigKeys);
    }
}
