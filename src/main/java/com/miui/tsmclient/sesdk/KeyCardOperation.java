/*
 * Asks TSMAuthManager whether the Mifare card with a given UID has been issued, wrapping the UID
 * in a MifareTag first. Both queries refuse to run on the main thread. One reduces the answer to a
 * boolean. The other returns a BaseResponse holding either the raw response or the
 * AuthApiException's code and message.
 */
package com.miui.tsmclient.sesdk;

import android.os.Looper;

import com.miui.tsmclient.entity.CheckMifareIssuedResponse;
import com.miui.tsmclient.entity.MifareTag;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;

public class KeyCardOperation {
    private SeCard mSeCard;

    public KeyCardOperation(SeCard card) {
        mSeCard = card;
    }

    private void ensureNotOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("calling this from your main thread can lead to anr");
    }

    public boolean checkMifareIssued(String uid) {
        ensureNotOnMainThread();
        MifareTag tag = new MifareTag();
        tag.setUid(uid);
        try {
            CheckMifareIssuedResponse mifareIssuedResponse = new TSMAuthManager().checkMifareIssued(EnvironmentConfig.getContext(), tag);
            // A null response counts as not issued, the same as an AuthApiException.
            if (mifareIssuedResponse != null)
                return mifareIssuedResponse.isExist();
        } catch (AuthApiException e) {
            LogUtils.e("AuthApiException happens when checkMifareIssued");
        }
        return false;
    }

    public BaseResponse getMifareIssuedState(String uid) {
        ensureNotOnMainThread();
        MifareTag tag = new MifareTag();
        tag.setUid(uid);
        try {
            CheckMifareIssuedResponse mifareIssuedResponse = new TSMAuthManager().checkMifareIssued(EnvironmentConfig.getContext(), tag);
            // Code 0 with an empty message marks success, though the wrapped response may still be
            // null.
            return new BaseResponse(0, "", new Object[]{mifareIssuedResponse});
        } catch (AuthApiException e) {
            LogUtils.e("AuthApiException happens when checkMifareIssued");
            // The failure response carries an empty payload array rather than null.
            return new BaseResponse(e.mErrorCode, e.mErrorMsg, new Object[]{});
        }
    }
}
