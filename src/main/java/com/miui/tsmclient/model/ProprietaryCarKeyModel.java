/*
 * Manages proprietary car-key cards by handing issue, query and delete to a
 * ProprietaryCarKeyCardModel request, with NFC-config and preference handling added around them. A
 * successful issue triggers a fetch of NFC configs from the server. Queries read configs from
 * file, falling back to the server. Each returned card then has its keep-activated flag set, and
 * its activation state is recorded in preferences. Deleting passes the business id to the base
 * implementation and, on success, clears that recorded state.
 */
package com.miui.tsmclient.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.welderex.wear.CardActivationHelper;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.NfcConfigsResponse.NfcConfigs;
import com.miui.tsmclient.entity.ProprietaryCarKeyCardInfo;
import com.miui.tsmclient.model.mitsm.BaseCardModel;
import com.miui.tsmclient.util.PrefUtils;

import java.util.List;

public class ProprietaryCarKeyModel extends BaseCardModel<ProprietaryCarKeyCardModel, ProprietaryCarKeyCardInfo> {

    @Override
    public ProprietaryCarKeyCardModel createRequest() {
        return new ProprietaryCarKeyCardModel();
    }

    @Override
    public BaseResponse issueCard(Context context, ProprietaryCarKeyCardInfo cardInfo, Bundle param) {
        BaseResponse result = mRequest.issue(context, cardInfo, param);
        // A null or failed result skips the config refresh and is returned unchanged.
        if (result != null && result.isSuccess()) {
            // refresh NFC configs after a successful issue
            NfcConfigs.fetchNfcConfigFromServer(context);
        }
        return result;
    }

    @Override
    public BaseResponse deleteCard(Context context, ProprietaryCarKeyCardInfo cardInfo, Bundle param) {
        // Callers may pass null params, so a new Bundle is created to carry the business id.
        if (param == null) {
            param = new Bundle();
        }
        param.putString("door_card_business_id", cardInfo.getBusinessId());
        BaseResponse result = super.deleteCard(context, cardInfo, param);
        // The per-AID preference written by applyKeepActivated is removed only after a successful
        // delete, so a failed delete leaves it in place.
        if (result.isSuccess()) {
            PrefUtils.remove(context, PrefUtils.PREF_KEY_KEEP_ACTIVATED_STATUS_PREFIX + cardInfo.mAid);
        }
        return result;
    }

    @Override
    public BaseResponse queryCards(Context context, ProprietaryCarKeyCardInfo cardInfo) {
        NonTransactionEventRepository.getInstance().refresh();
        NfcConfigs configs = NfcConfigs.createConfigFromFile(context);
        // Configs may still be null after the server fallback, in which case applyKeepActivated
        // leaves every card untouched.
        if (configs == null) {
            configs = NfcConfigs.fetchNfcConfigFromServer(context);
        }
        BaseResponse result;
        // Without an AID, all cards are queried, and mDatas[0] is read as a card list only when
        // the code is 0. With an AID, just that card is queried and the flag is applied whatever
        // the result.
        if (cardInfo == null || TextUtils.isEmpty(cardInfo.mAid)) {
            result = mRequest.queryCards(context);
            if (result.mResultCode == 0) {
                for (CardInfo info : (List<CardInfo>) result.mDatas[0]) {
                    applyKeepActivated(context, configs, info);
                }
            }
        } else {
            result = mRequest.queryCard(context, cardInfo);
            applyKeepActivated(context, configs, cardInfo);
        }
        return result;
    }

    /**
     * Sets the card's keep-activated flag from the configs for its AID. Nothing happens when
     * configs or info is null.
     */
    public final void applyKeepActivated(Context context, NfcConfigs configs, CardInfo info) {
        if (configs != null && info != null) {
            info.setKeepActivated(configs.isKeepActivated(info.mAid));
            if (info.isKeepActivated()) {
                // remember the activation status once it has been recorded as true
                String key = PrefUtils.PREF_KEY_KEEP_ACTIVATED_STATUS_PREFIX + info.mAid;
                boolean valueKeepActivted = PrefUtils.getBoolean(context, key, false);
                // The preference is written only while it reads false, so a stored true is kept. A
                // false value is re-checked against the card's current activation on each call.
                // Example: an inactive card stores false, and after activation the next query
                // stores true, which then stays.
                if (!valueKeepActivted) {
                    PrefUtils.putBoolean(context, key, CardActivationHelper.isCardActivated(context, info));
                }
            }
        }
    }

    @Override
    public BaseResponse returnSuccess(Context context, ProprietaryCarKeyCardInfo cardInfo, Bundle param) {
        // Reports code 0 with the given card without calling the request.
        return new BaseResponse(0, cardInfo);
    }
}
