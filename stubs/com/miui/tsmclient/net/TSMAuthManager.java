// Stand-in for the card SDK's card service calls that need the account (com.miui.tsmclient.net): refunds and their authorization; the card service is not available, so each call fails with ERROR_NOT_AVAILABLE.
package com.miui.tsmclient.net;

import android.content.Context;

import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.RefundChannelInfo;
import com.miui.tsmclient.model.BaseResponse;

public class TSMAuthManager {
    public static final int ERROR_NOT_AVAILABLE = -1;
    private static final String NOT_AVAILABLE = "card service not available";

    public String queryRefundStatus(Context context, String cardType) throws AuthApiException {
        throw new AuthApiException(ERROR_NOT_AVAILABLE, NOT_AVAILABLE);
    }

    public String refundServiceFee(Context context, String cardType) throws AuthApiException {
        throw new AuthApiException(ERROR_NOT_AVAILABLE, NOT_AVAILABLE);
    }

    public BaseResponse queryRefundChannels(Context context, CardInfo cardInfo) {
        return new BaseResponse(ERROR_NOT_AVAILABLE, NOT_AVAILABLE);
    }

    public BaseResponse getAuthInfo(Context context, RefundChannelInfo refundChannelInfo, CardInfo cardInfo) {
        return new BaseResponse(ERROR_NOT_AVAILABLE, NOT_AVAILABLE);
    }

    public BaseResponse bindAuthorization(Context context, CardInfo cardInfo, String authData, String channelName) {
        return new BaseResponse(ERROR_NOT_AVAILABLE, NOT_AVAILABLE);
    }
}
