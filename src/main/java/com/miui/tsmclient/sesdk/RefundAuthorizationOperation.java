/*
 * Runs refund-authorization requests for one SeCard. Each public method first refuses to run on
 * the main thread. It then builds a new TSMAuthManager and passes it the context from
 * EnvironmentConfig and the card's info, returning its BaseResponse unchanged.
 */
package com.miui.tsmclient.sesdk;

import android.os.Looper;

import com.miui.tsmclient.entity.RefundChannelInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.util.EnvironmentConfig;

public class RefundAuthorizationOperation {
    private SeCard mSeCard;

    public RefundAuthorizationOperation(SeCard seCard) {
        mSeCard = seCard;
    }

    private void ensureNotOnMainThread() {
        // A thread with no looper gets null here, which never equals the main looper, so such
        // threads pass the check.
        Looper looper = Looper.myLooper();
        if (looper == Looper.getMainLooper()) {
            throw new IllegalStateException("calling this from your main thread can lead to anr");
        }
    }

    public BaseResponse bindAuthorization(RefundChannelInfo refundChannelInfo, String authData) {
        ensureNotOnMainThread();
        TSMAuthManager authManager = new TSMAuthManager();
        // Only the channel name is passed, while getAuthInfo receives the whole RefundChannelInfo.
        return authManager.bindAuthorization(EnvironmentConfig.getContext(), mSeCard.mCardInfo, authData, refundChannelInfo.getChannelName());
    }

    public BaseResponse getAuthInfo(RefundChannelInfo refundChannelInfo) {
        ensureNotOnMainThread();
        TSMAuthManager authManager = new TSMAuthManager();
        return authManager.getAuthInfo(EnvironmentConfig.getContext(), refundChannelInfo, mSeCard.mCardInfo);
    }

    public BaseResponse queryRefundChannels() {
        ensureNotOnMainThread();
        TSMAuthManager authManager = new TSMAuthManager();
        return authManager.queryRefundChannels(EnvironmentConfig.getContext(), mSeCard.mCardInfo);
    }
}
