/*
 * Runs network queries for a transit card held on the secure element and wraps each outcome in a
 * BaseResponse, with a result code, a message and an optional data array, instead of throwing.
 * Every public method first refuses to run on the main looper thread because each makes a
 * synchronous request. The refund-notes and return-reason queries go through the shared
 * HttpClient. The two service-fee methods go through a new TSMAuthManager, keyed by the card's id.
 * The card passed to the constructor is the only state.
 */
package com.miui.tsmclient.sesdk;

import android.os.Looper;

import com.welderex.wear.RefundNotesRequest;
import com.welderex.wear.ReturnCardReasonRequest;
import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.common.net.Response;
import com.miui.tsmclient.entity.ConfigInfo;
import com.miui.tsmclient.entity.ReturnCardReasonResponseInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.net.TSMAuthManager;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;

import java.io.IOException;

public class TransitCardOperation {

    /**
     * Supplies the card type, id and detail JSON that the requests use; only the constructor
     * assigns it.
     */
    private SeCard mSeCard;

    public TransitCardOperation(SeCard seCard) {
        mSeCard = seCard;
    }

    /**
     * Compares the current thread's looper with the main looper, so a background thread without a
     * looper gets null here and passes the check.
     */
    private void ensureNotOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("calling this from your main thread can lead to anr");
        }
    }

    /**
     * Looks up config for this card's type. On success mDatas holds one element, the content under
     * REFUND_FEE_NOTES. A null result or an IOException gives code -1, and a server error copies
     * the error code and description.
     */
    public BaseResponse queryRefundNotes() {
        ensureNotOnMainThread();
        BaseResponse baseResponse = new BaseResponse();
        try {
            RefundNotesRequest configRequest = new RefundNotesRequest(mSeCard.mCardInfo.mCardType, null);
            Response configResponse = HttpClient.getInstance(EnvironmentConfig.getContext()).execute(configRequest);
            // This runs before isSuccess, so a failed response with no result reports -1 rather
            // than the server's error, and the cast below never sees null.
            if (configResponse.getResult() == null) {
                baseResponse.mResultCode = -1;
                baseResponse.mMsg = "failed to queryRefundNotes";
                return baseResponse;
            }
            if (configResponse.isSuccess()) {
                baseResponse.mDatas = new Object[]{((ConfigInfo)configResponse.getResult()).getContentByConfigKey("REFUND_FEE_NOTES")};
                baseResponse.mResultCode = 0;
                LogUtils.d("queryRefundNotes success!");
            } else {
                baseResponse.mResultCode = configResponse.getErrorInfo().mErrorCode;
                baseResponse.mMsg = configResponse.getErrorInfo().mErrorDesc;
                LogUtils.e("queryRefundNotes fail!");
            }
        } catch (IOException e) {
            LogUtils.e("failed to queryRefundNotes:", e);
            baseResponse.mResultCode = -1;
            baseResponse.mMsg = "failed to queryRefundNotes";
        }
        return baseResponse;
    }

    /**
     * Follows the same steps as queryRefundNotes but sends no card type, and stores the whole
     * ReturnCardReasonResponseInfo as the single data element.
     */
    public BaseResponse queryReturnCardReason() {
        ensureNotOnMainThread();
        BaseResponse baseResponse = new BaseResponse();
        try {
            ReturnCardReasonRequest rcRequest = new ReturnCardReasonRequest();
            Response rcResponse = HttpClient.getInstance(EnvironmentConfig.getContext()).execute(rcRequest);
            if (rcResponse.getResult() == null) {
                baseResponse.mResultCode = -1;
                baseResponse.mMsg = "failed to queryReturnCardReason";
                return baseResponse;
            }
            if (rcResponse.isSuccess()) {
                baseResponse.mDatas = new Object[]{(ReturnCardReasonResponseInfo) rcResponse.getResult()};
                baseResponse.mResultCode = 0;
                LogUtils.d("queryReturnCardReason success!");
            } else {
                baseResponse.mResultCode = rcResponse.getErrorInfo().mErrorCode;
                baseResponse.mMsg = rcResponse.getErrorInfo().mErrorDesc;
                LogUtils.e("queryReturnCardReason fail!");
            }
        } catch (IOException e) {
            LogUtils.e("failed to queryReturnCardReason:", e);
            baseResponse.mResultCode = -1;
            baseResponse.mMsg = "failed to queryReturnCardReason";
        }
        return baseResponse;
    }

    /**
     * Only AuthApiException is caught, and its code and message are copied into the response. On
     * success the raw status string stays in mMsg and is also parsed into a ServiceFeeRefundInfo
     * as the single data element.
     */
    public BaseResponse queryServiceFeeRefundStatus() {
        ensureNotOnMainThread();
        BaseResponse baseResponse = new BaseResponse();
        try {
            String refundStatus = new TSMAuthManager().queryRefundStatus(EnvironmentConfig.getContext(), mSeCard.getId());
            baseResponse.mResultCode = 0;
            baseResponse.mMsg = refundStatus;
            baseResponse.mDatas = new Object[] {ServiceFeeRefundInfo.fromJson(refundStatus)};
        } catch (AuthApiException e) {
            LogUtils.e("queryServiceFeeRefundStatus failed ", e);
            baseResponse.mMsg = e.mErrorMsg;
            baseResponse.mResultCode = e.mErrorCode;
        }
        return baseResponse;
    }

    public BaseResponse refundServiceFee() {
        ensureNotOnMainThread();
        BaseResponse baseResponse = new BaseResponse();
        // If the card's detail JSON says refunds are unsupported, this returns code 17 with no
        // message and makes no request.
        if (!TransitCardDetail.fromJson(mSeCard.getDetail()).isSupportServiceFeeRefund()) {
            baseResponse.mResultCode = 17;
            return baseResponse;
        }
        try {
            String refundStatus = new TSMAuthManager().refundServiceFee(EnvironmentConfig.getContext(), mSeCard.getId());
            // Unlike the status query, success here leaves mDatas unset; the returned string is
            // kept only in mMsg.
            baseResponse.mResultCode = 0;
            baseResponse.mMsg = refundStatus;
        } catch (AuthApiException e) {
            LogUtils.e("refundServiceFee failed ", e);
            baseResponse.mMsg = e.mErrorMsg;
            baseResponse.mResultCode = e.mErrorCode;
        }
        return baseResponse;
    }
}
