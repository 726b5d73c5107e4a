/*
 * Loads a list of DCEP card records and reads balances from the card when needed. c fetches data
 * through CardInfoLoader.fetchCardList and turns the JSON array in the first data slot into
 * DCEPCardInfo objects. b calls c, then either updates the given card from the matching entry or,
 * when the given card has no context id, reads the balance of each listed card. readBalance reads
 * the card with SmartCardReader and stores its e_balance value; k reads one card's balance.
 * Entries with the account-mode AID never trigger a card read.
 */
package com.welderex.wear;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;

import com.miui.tsmclient.entity.DCEPCardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.model.mitsm.g;
import com.tsmclient.smartcard.handler.SmartCardReader;
import com.tsmclient.smartcard.terminal.APDUConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DcepCardBalanceTask extends g<CardQueryParams, DCEPCardInfo> {
    public final BaseResponse readBalance(Context context, DCEPCardInfo cardInfo) {
        BaseBundle readCard = SmartCardReader.readCard(cardInfo.getTerminal(), cardInfo.mCardType, context, null);
        // A null result or a false success flag returns result code -2 together with the unchanged
        // card; on success the response carries code 0 and no data.
        if (readCard == null || !readCard.getBoolean("success")) {
            return new BaseResponse(-2, cardInfo);
        }
        cardInfo.mCardBalance = readCard.getInt("e_balance");
        return new BaseResponse(0);
    }

    @Override
    public BaseResponse c(Context context, DCEPCardInfo cardInfo, Bundle bundle) {
        BaseResponse response = CardInfoLoader.fetchCardList(context, cardInfo);
        if (response.isSuccess() && response.mDatas != null) {
            // Entries whose JSON fails to parse are skipped, so the list can be shorter than the
            // array; a null first slot still becomes an empty list.
            ArrayList arrayList = new ArrayList();
            Object obj = response.mDatas[0];
            if (obj != null) {
                JSONArray jSONArray = (JSONArray) obj;
                for (int i = 0; i < jSONArray.length(); i++) {
                    try {
                        DCEPCardInfo dCEPCardInfo = new DCEPCardInfo();
                        dCEPCardInfo.parse(jSONArray.getJSONObject(i));
                        arrayList.add(dCEPCardInfo);
                    } catch (JSONException unused) {
                    }
                }
            }
            response.mDatas[0] = arrayList;
        }
        return response;
    }

    @Override
    public BaseResponse b(Context context, DCEPCardInfo cardInfo) {
        // The first data slot holds the parsed card list produced by c; the local list stays empty
        // if the fetch failed.
        BaseResponse response = c(context, cardInfo, (Bundle) null);
        List arrayList = new ArrayList();
        if (response.isSuccess() && response.mDatas != null && response.mDatas.length > 0) {
            arrayList = (List) response.mDatas[0];
            for (int i = 0; i < arrayList.size(); i++) {
                DCEPCardInfo dCEPCardInfo = (DCEPCardInfo) arrayList.get(i);
                // On the first entry with the same context id, the given card is updated from it,
                // and the result code is returned without the list.
                if (dCEPCardInfo.isSameContextId(cardInfo.getContextId())) {
                    cardInfo.updateInfo(dCEPCardInfo);
                    // The card is only read when the fetched data gave no valid balance and the
                    // card is not in account mode.
                    if (!cardInfo.isBalanceValid() && !TextUtils.equals(cardInfo.mAid, APDUConstants.AID_DCEP_ACCOUNT_MODE_STR)) {
                        response = readBalance(context, cardInfo);
                    }
                    return new BaseResponse(response.mResultCode);
                }
                // Without a context id every listed card gets its balance read, and the loop stops
                // at the first failed read, leaving later cards unread.
                if (TextUtils.isEmpty(cardInfo.getContextId()) && !TextUtils.equals(dCEPCardInfo.mAid, APDUConstants.AID_DCEP_ACCOUNT_MODE_STR)) {
                    response = readBalance(context, dCEPCardInfo);
                    if (!response.isSuccess()) {
                        break;
                    }
                }
            }
        }
        // Reached when no entry matched; the list is returned with the last result code, which is
        // the failed read's code if the loop stopped early.
        return new BaseResponse(response.mResultCode, arrayList);
    }

    @Override
    public BaseResponse k(Context context, DCEPCardInfo cardInfo, Bundle bundle) {
        // Account-mode cards report success without a card read.
        if (TextUtils.equals(cardInfo.mAid, APDUConstants.AID_DCEP_ACCOUNT_MODE_STR)) {
            return new BaseResponse(0);
        }
        return readBalance(context, cardInfo);
    }

    @Override
    public CardQueryParams b() {
        return new CardQueryParams();
    }
}
