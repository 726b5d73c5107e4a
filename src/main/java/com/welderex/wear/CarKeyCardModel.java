/*
 * Handles car digital key cards by turning client SE actions and server queries into BaseResponse
 * result codes. A status update request (k) first uploads the card status through a, then falls
 * through to the card query (c). The query fetches the card list by key ID and vehicle OEM ID and
 * refreshes each card's keep-activated flag from NFC configs and stored preferences. The l path
 * fetches NFC configs from the server and, for a share request, confirms key sharing with a new
 * IccoaDigitalKeyCardClient. Failures are caught and mapped to numeric codes rather than thrown.
 */
package com.welderex.wear;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.common.net.internal.okhttp.InternalIOException;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.ICCOACarKeyCardInfo;
import com.miui.tsmclient.entity.NfcConfigsResponse;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.util.LogUtils;
import com.miui.tsmclient.util.PrefUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarKeyCardModel extends com.miui.tsmclient.model.mitsm.g<IccoaDigitalKeyCardClient, ICCOACarKeyCardInfo> {
    /**
     * Reads NFC configs from the local file first and asks the server only when that yields null,
     * then sets the card's keep-activated flag from its AID. For keep-activated cards, the
     * preference keyed by the prefix plus the AID caches the checker result. Once it holds true
     * the check is skipped, while a stored false or no entry makes the check run again on the next
     * sync. A null card returns at once.
     */
    private void syncKeepActivated(Context context, CardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        NfcConfigsResponse.NfcConfigs nfcConfigs = NfcConfigsResponse.NfcConfigs.createConfigFromFile(context);
        if (nfcConfigs == null) {
            nfcConfigs = NfcConfigsResponse.NfcConfigs.fetchNfcConfigFromServer(context);
        }
        cardInfo.setKeepActivated(nfcConfigs.isKeepActivated(cardInfo.mAid));
        if (cardInfo.isKeepActivated()) {
            String keepActivatedKey = PrefUtils.PREF_KEY_KEEP_ACTIVATED_STATUS_PREFIX + cardInfo.mAid;
            if (!PrefUtils.getBoolean(context, keepActivatedKey, false)) {
                PrefUtils.putBoolean(context, keepActivatedKey, KeepActivatedChecker.check(context, cardInfo));
            }
        }
    }

    /**
     * Reads sourceType (0 when absent from the bundle) and extraData. sourceType 2 selects the
     * in-wallet sharing confirmation action and any other value selects the plain one; the action
     * runs on a new client. Both exception types become a response carrying their error code,
     * their message and a single empty-string data item.
     */
    public final BaseResponse confirmDigitalKey(Context context, Bundle bundle) {
        BaseResponse baseResponse;
        try {
            int sourceType = bundle.getInt("sourceType");
            String string = bundle.getString("extraData");
            String str = "confirm digital key with params, ";
            LogUtils.t(str + string);
            baseResponse = new IccoaDigitalKeyCardClient().runSeAction(context, sourceType == 2 ? "ICCOA_V2_CONFIRM_KEY_SHARING_IN_WALLET" : "ICCOA_V2_CONFIRM_KEY_SHARING", string);
            return baseResponse;
        } catch (AuthApiException e) {
            LogUtils.e("AuthApiException when confirm digital key, ", e);
            return new BaseResponse(e.mErrorCode, e.mErrorMsg, new Object[]{""});
        } catch (SeiTsmApi.TsmApiException e2) {
            LogUtils.e("SeiTSMApiException when confirm digital key, ", e2);
            return new BaseResponse(e2.getErrorCode(), e2.getMessage(), new Object[]{""});
        }
    }

    /**
     * Checks run in order and stop at the first match: an empty or missing card ID gives 1, an
     * active card gives 0 without uploading, a status above 3 gives 17, and only then is the card
     * signed through a. For example, an inactive card with an ID and status 4 returns 17.
     * IOException maps to 12. InterruptedException maps to 11 after the thread's interrupt flag is
     * set again, so callers can still see the interruption.
     */
    public final BaseResponse uploadCardStatus(Context context, ICCOACarKeyCardInfo iCCOACarKeyCardInfo) {
        if (TextUtils.isEmpty(iCCOACarKeyCardInfo.getCardId())) {
            return new BaseResponse(1);
        }
        if (iCCOACarKeyCardInfo.isCardActive()) {
            return new BaseResponse(0);
        }
        if (iCCOACarKeyCardInfo.getStatus() > 3) {
            return new BaseResponse(17);
        }
        try {
            return a.signCardInfo(context, iCCOACarKeyCardInfo);
        } catch (IOException e) {
            LogUtils.e("IOException when upload digital key status, ", e);
            return new BaseResponse(12);
        } catch (InterruptedException e2) {
            LogUtils.e("InterruptedException when upload digital key status, ", e2);
            Thread.currentThread().interrupt();
            return new BaseResponse(11);
        }
    }

    /**
     * Passes its arguments unchanged to a.delete and returns that response.
     */
    @Override
    public BaseResponse b(Context context, ICCOACarKeyCardInfo iCCOACarKeyCardInfo, Bundle bundle) {
        return a.delete(context, iCCOACarKeyCardInfo, bundle);
    }

    /**
     * Calls i.b().d() and fetches NFC configs from the server, discarding the result. A bundle
     * whose share flag is true confirms key sharing; an absent flag counts as false, and anything
     * else returns 17.
     */
    @Override
    public BaseResponse l(Context context, ICCOACarKeyCardInfo iCCOACarKeyCardInfo, Bundle bundle) {
        com.miui.tsmclient.model.i.b().d();
        NfcConfigsResponse.NfcConfigs.fetchNfcConfigFromServer(context);
        if (bundle.getBoolean("share")) {
            return confirmDigitalKey(context, bundle);
        }
        return new BaseResponse(17);
    }

    /**
     * Returns a fresh client on every call; nothing is cached.
     */
    @Override
    public IccoaDigitalKeyCardClient b()
    {
        return new IccoaDigitalKeyCardClient();
    }
    @Override
    public BaseResponse c(Context context, ICCOACarKeyCardInfo iCCOACarKeyCardInfo, Bundle bundle)
    {
        // The response starts with result code 0 and is then filled in by whichever branch runs.
        BaseResponse baseResponse = new BaseResponse(0);
        try {
            Map<String, String> hashMap = new HashMap<>();
            // The query filter pairs the card ID with the vehicle OEM ID under the ICCOA_V2 card
            // type.
            hashMap.put("iccoaV2KeyId", iCCOACarKeyCardInfo.getCardId());
            hashMap.put("iccoaV2VehicleOEMId", iCCOACarKeyCardInfo.getVehicleOEMId());
            CardQueryRequest cardQueryRequest = new CardQueryRequest(context, "ICCOA_V2", hashMap);
            CardQueryRequest.CardQueryResponse cardQueryResponse = (CardQueryRequest.CardQueryResponse) HttpClient.getInstance(context).execute(cardQueryRequest).getResult();
            // On success, every returned card has its keep-activated state synced before the list
            // becomes the response data. With no response body the code is 2; otherwise the
            // server's error code and description are copied.
            if (cardQueryRequest.isSuccess()) {
                List<ICCOACarKeyCardInfo> list = cardQueryResponse.getData().getCardList();
                for (ICCOACarKeyCardInfo iCCOACarKeyCardInfo2 : list) {
                    syncKeepActivated(context, iCCOACarKeyCardInfo2);
                }
                baseResponse.setDatas(list);
            } else if (cardQueryResponse == null) {
                baseResponse.mResultCode = 2;
            } else {
                baseResponse.mResultCode = cardQueryResponse.getErrorCode();
                baseResponse.mMsg = cardQueryResponse.getErrorDesc();
            }
        } catch (InternalIOException e) {
            LogUtils.e("InternalIOException when query card info, ", e);
            baseResponse.mResultCode = e.getErrorCode();
            baseResponse.mMsg = e.getMessage();
        } catch (IOException e2) {
            LogUtils.e("IOException when query card info, ", e2);
            baseResponse.mResultCode = 2;
        }
        return baseResponse;
    }

    @Override
    public BaseResponse k(Context context, ICCOACarKeyCardInfo iCCOACarKeyCardInfo, Bundle bundle)
    {
        com.miui.tsmclient.model.i.b().d();
        // Only a non-null card with a non-empty ID, plus a bundle whose operation is
        // updateCardStatus, uploads its status first. Every other call goes straight to the card
        // query.
        if (iCCOACarKeyCardInfo != null && !TextUtils.isEmpty(iCCOACarKeyCardInfo.getCardId()) && bundle != null && "updateCardStatus".equals(bundle.getString("operation", ""))) {
            BaseResponse uploadCardStatus = uploadCardStatus(context, iCCOACarKeyCardInfo);
            // A response that is not a success ends the call without querying. If its code is 17,
            // which uploadCardStatus gives for a status above 3, it is reported as 0 instead.
            if (!uploadCardStatus.isSuccess()) {
                if (uploadCardStatus.mResultCode == 17) {
                    uploadCardStatus.mResultCode = 0;
                }
                return uploadCardStatus;
            }
        }
        return c(context, iCCOACarKeyCardInfo, bundle);
    }
}
