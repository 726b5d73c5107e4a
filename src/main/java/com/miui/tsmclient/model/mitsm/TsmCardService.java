/*
 * Wraps TSM auth-manager calls for bank-card enrollment, token, PAN, bound-card and
 * verification-code requests, turning each reply into a BaseResponse. Every method starts from
 * code -1 and an empty description and translates the reply's result through
 * TsmResultCodes.toResultCode. On SUCCESS it returns the reply itself as the payload; otherwise it
 * returns the code and description. A caught TsmApiException supplies its own code and message.
 * queryPan, requestVerificationCode and enrollUpCard all use the card's INSTALL-action session.
 * queryPan clears that session first, and enrollUpCard clears it at the end unless the extras say
 * not to.
 */
package com.miui.tsmclient.model.mitsm;

import android.content.Context;
import android.os.Bundle;

import com.miui.tsmclient.entity.BankCardInfo;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.ErrorInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.seitsm.TsmRpcModels;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;

public class TsmCardService extends BaseTsmService {
    /**
     * Runs enrollment in the card's INSTALL session. On success the virtual-card fields are copied
     * onto carConfig, which must then be a BankCardInfo or the cast throws ClassCastException. A
     * failed enrollment returns an empty extras array.
     */
    public BaseResponse enrollUpCard(Context context, CardInfo carConfig, Bundle usCardInfo) {
        String desc = "";
        int code = -1;
        TsmSessionManager.CardAction cardAction = TsmSessionManager.CardAction.INSTALL;
        try {
            TsmRpcModels.TsmSessionInfo sessionInfo = getSession(context, carConfig, cardAction);
            TsmRpcModels.VirtualCardInfoResponse vCardInfoResponse = mSeiTsmAuthManager.enrollUPCard(context, sessionInfo, carConfig, usCardInfo);
            // A null reply leaves code -1 and an empty description. Because -1 never equals
            // SUCCESS (0), this falls through to the failure response.
            if (vCardInfoResponse != null) {
                code = TsmResultCodes.toResultCode(vCardInfoResponse.getResult());
                desc = vCardInfoResponse.getErrorDesc();
            } else {
                code = -1;
                desc = "";
            }
            LogUtils.i("enrollUPCard resultCode: " + code);
            // toResultCode maps both raw 0 and raw 1135 to SUCCESS, so either server result takes
            // this path.
            if (code == TsmResultCodes.SUCCESS) {
                applyVirtualCardInfo((BankCardInfo) carConfig, vCardInfoResponse);
                return new BaseResponse(code, vCardInfoResponse);
            }
        } catch (TsmApi.TsmApiException exception) {
            // The exception's code is used as is, not passed through toResultCode, so it is not
            // offset or translated.
            code = exception.getErrorCode();
            desc = exception.getMessage();
            LogUtils.e("enrollUPCard failed with an tsmapi exception.", exception);
        } finally {
            // The finally block runs after the success return as well as after failure. The
            // session is therefore cleared in both cases unless the extras set
            // extras_key_session_not_finish to true. When usCardInfo is null the session is not
            // cleared at all.
            if (usCardInfo != null && !usCardInfo.getBoolean("extras_key_session_not_finish"))
                TsmSessionManager.getInstance().clearSession(carConfig, cardAction);
        }
        return new BaseResponse(code, desc, new Object[0]);
    }

    /**
     * Queries tokens in batch without opening a session. On failure the extras hold one ErrorInfo
     * parsed from the reply. That ErrorInfo is null when no reply arrived or an exception was
     * thrown.
     */
    public BaseResponse queryBatchApplyToken(Context context, Bundle usCardInfo) {
        ErrorInfo errorInfo = null;
        String desc = "";
        int code = -1;
        try {
            TsmRpcModels.BatchApplyTokenResponse response = mSeiTsmAuthManager.queryBatchApplyToken(context, usCardInfo);
            if (response != null) {
                code = TsmResultCodes.toResultCode(response.getResult());
                desc = response.getErrorDesc();
                errorInfo = ErrorInfo.fromJson(response.getErrInfo());
            } else {
                code = -1;
                desc = "";
            }
            LogUtils.d("queryBatchApplyToken result: " + code);
            if (code == TsmResultCodes.SUCCESS) {
                return new BaseResponse(code, response);
            }
        } catch (TsmApi.TsmApiException exception) {
            code = exception.getErrorCode();
            desc = exception.getMessage();
            LogUtils.e("queryBatchApplyToken failed with an tsmapi exception.", exception);
        }
        return new BaseResponse(code, desc, new Object[]{errorInfo});
    }

    /**
     * Follows the same flow as queryBatchApplyToken, but for a single token request, including the
     * single ErrorInfo in the failure extras.
     */
    public BaseResponse queryApplyToken(Context context, Bundle usCardInfo) {
        ErrorInfo errorInfo = null;
        String desc = "";
        int code = -1;
        try {
            TsmRpcModels.ApplyTokenResponse response = mSeiTsmAuthManager.queryApplyToken(context, usCardInfo);
            if (response != null) {
                code = TsmResultCodes.toResultCode(response.getResult());
                desc = response.getErrorDesc();
                errorInfo = ErrorInfo.fromJson(response.getErrInfo());
            } else {
                code = -1;
                desc = "";
            }
            LogUtils.d("queryApplyToken result: " + code);
            if (code == TsmResultCodes.SUCCESS) {
                return new BaseResponse(code, response);
            }
        } catch (TsmApi.TsmApiException exception) {
            code = exception.getErrorCode();
            desc = exception.getMessage();
            LogUtils.e("queryApplyToken failed with an tsmapi exception.", exception);
        }
        return new BaseResponse(code, desc, new Object[]{errorInfo});
    }

    /**
     * Looks up the card's PAN details in an INSTALL session. It returns the reply on success, or
     * the code, description and a parsed ErrorInfo otherwise.
     */
    public BaseResponse queryPan(Context context, CardInfo card, Bundle usCardInfo) {
        TsmSessionManager.CardAction cardAction = TsmSessionManager.CardAction.INSTALL;
        ErrorInfo errorInfo = null;
        String desc = "";
        int code = -1;
        try {
            // Any INSTALL session stored for this card is cleared before getSession is called.
            // Nothing is cleared on exit, so a following requestVerificationCode or enrollUpCard
            // on the same card works under the same action key.
            TsmSessionManager.getInstance().clearSession(card, cardAction);
            TsmRpcModels.TsmSessionInfo sessionInfo = getSession(context, card, cardAction);
            TsmRpcModels.QueryPanResponse response = mSeiTsmAuthManager.queryPan(context, sessionInfo, usCardInfo);
            if (response != null) {
                code = TsmResultCodes.toResultCode(response.getResult());
                desc = response.getErrorDesc();
                errorInfo = ErrorInfo.fromJson(response.getErrInfo());
            } else {
                code = -1;
                desc = "";
            }
            LogUtils.i("queryPan resultCode: " + code);
            // On success the card type and issuer details are written into card, which must be a
            // BankCardInfo or the cast throws ClassCastException.
            if (code == TsmResultCodes.SUCCESS) {
                applyPanInfo((BankCardInfo) card, response);
                return new BaseResponse(code, response);
            }
        } catch (TsmApi.TsmApiException exception) {
            code = exception.getErrorCode();
            desc = exception.getMessage();
            LogUtils.e("queryPan failed with an tsmapi exception.", exception);
        }
        return new BaseResponse(code, desc, new Object[]{errorInfo});
    }

    /**
     * Lists bound bank cards using only the context, with no session. Failures carry an empty
     * extras array.
     */
    public BaseResponse queryBindBankCards(Context context) {
        String desc = "";
        int code = -1;
        try {
            TsmRpcModels.BankCardFirstPageResponse response = mSeiTsmAuthManager.queryBindBankCardListV2(context);
            if (response != null) {
                code = TsmResultCodes.toResultCode(response.getResult());
                desc = response.getErrorDesc();
            } else {
                code = -1;
                desc = "";
            }
            LogUtils.d("queryBindBankCardListV2 result: " + code);
            if (code == TsmResultCodes.SUCCESS) {
                return new BaseResponse(code, response);
            }
        } catch (TsmApi.TsmApiException exception) {
            code = exception.getErrorCode();
            desc = exception.getMessage();
            LogUtils.e("queryBindBankCardListV2 failed with an tsmapi exception.", exception);
        }
        return new BaseResponse(code, desc, new Object[0]);
    }

    /**
     * Requests a code of the given verifyType within the card's INSTALL session. The session is
     * left uncleared, and failures return no extras.
     */
    public BaseResponse requestVerificationCode(Context context, CardInfo card, String verifyType, Bundle apuExtra) {
        TsmSessionManager.CardAction cardAction = TsmSessionManager.CardAction.INSTALL;
        String desc = "";
        int code = -1;
        try {
            TsmRpcModels.TsmSessionInfo sessionInfo = getSession(context, card, cardAction);
            TsmRpcModels.CommonResponse response = mSeiTsmAuthManager.requestVerificationCode(context, sessionInfo, verifyType, apuExtra);
            if (response != null) {
                code = TsmResultCodes.toResultCode(response.getResult());
                desc = response.getErrorDesc();
            } else {
                code = -1;
                desc = "";
            }
            LogUtils.d("requestVerificationCode result: " + code);
            if (code == TsmResultCodes.SUCCESS) {
                return new BaseResponse(code, response);
            }
        } catch (TsmApi.TsmApiException exception) {
            code = exception.getErrorCode();
            desc = exception.getMessage();
            LogUtils.e("requestVerificationCode failed with an tsmapi exception.", exception);
        }
        return new BaseResponse(code, desc, new Object[0]);
    }

    /**
     * Does nothing for a null reply, but cardInfo itself must not be null. Card type and issue
     * channel are stored as the numbers their reply enums give through getNumber. The issuer
     * fields and user terms are copied directly.
     */
    public static void applyPanInfo(BankCardInfo cardInfo, TsmRpcModels.QueryPanResponse response) {
        if(response != null) {
            cardInfo.mBankCardType = response.getCardType().getNumber();
            TsmRpcModels.CardIssuerInfo issuerInfo = response.getCardIssuerInfo();
            cardInfo.mIssuerChannel = issuerInfo.getCardIssueChannel().getNumber();
            cardInfo.mIssuerId = issuerInfo.getIssuerId();
            cardInfo.mBankName = issuerInfo.getBankName();
            cardInfo.mBankLogoUrl = issuerInfo.getLogoUrl();
            cardInfo.mBankLogoWithNameUrl = issuerInfo.getLogoWithBankNameUrl();
            cardInfo.mBankContactNum = issuerInfo.getContactNumber();
            cardInfo.mServiceHotline = issuerInfo.getHotline();
            cardInfo.mUserTerms = response.getUserTerms();
        }

    }

    public static void applyVirtualCardInfo(BankCardInfo cardInfo, TsmRpcModels.VirtualCardInfoResponse response) {
        if (response != null) {
            // On a device with NFC support the virtual card reference id is stored; otherwise the
            // plain card reference id is stored. The same field can therefore hold different ids
            // depending on the device.
            cardInfo.mVCReferenceId = EnvironmentConfig.isSupportNfc() ? response.getVirtualCardReferenceId() : response.getCardReferenceId();
            cardInfo.mCardProductTypeId = response.getCardProductId();
            cardInfo.mVCardNumber = response.getVirtualCardNumber();
            cardInfo.mPanLastDigits = response.getLastDigits();
            cardInfo.mAid = response.getAid();
            cardInfo.mPhoneLastDigits = response.getPhoneNumLastDigits();
            cardInfo.mCardFrontColor = response.getFrontColor();
            cardInfo.mCardArt = response.getCardArt();
            cardInfo.setPhoneNo(response.getPhoneNo());
            cardInfo.setNeedOtp(response.getNeedOtp());
            cardInfo.setSendOtpSuccess(response.getAutoSendOpt());
            cardInfo.setOtpErrorMsg(response.getOptErrorMsg());
            cardInfo.setNeedEnhance(response.getNeedEnhance());
            cardInfo.setAccountId(response.getAccountId());
        }
    }
}
