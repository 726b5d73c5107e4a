/*
 * Manages proprietary car key cards stored as Mifare door cards in the secure element, working
 * through the inherited auth manager and session manager. Installing, running server-driven
 * commands and updating cards each open a TSM session. APDU batches run on the card's terminal and
 * the responses go back to the server, which replies with the next batch until it sends an empty
 * one. After an install or update, door card details are fetched by AID and copied onto the card
 * object. Failures are turned into a BaseResponse result code and message instead of being thrown.
 */
package com.miui.tsmclient.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.welderex.wear.ProprietaryInfoRequest;
import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.entity.ProprietaryCarKeyCardInfo;
import com.miui.tsmclient.model.TsmApi.TsmApiException;
import com.miui.tsmclient.model.mitsm.BaseCardModel;
import com.miui.tsmclient.model.mitsm.TsmResultCodes;
import com.miui.tsmclient.model.mitsm.TsmSessionManager;
import com.miui.tsmclient.model.mitsm.TsmSessionManager.BusinessType;
import com.miui.tsmclient.seitsm.TsmRpcModels.CommonResponse;
import com.miui.tsmclient.seitsm.TsmRpcModels.DoorCardInfo;
import com.miui.tsmclient.seitsm.TsmRpcModels.SeAPDUResponseItem;
import com.miui.tsmclient.seitsm.TsmRpcModels.ServiceType;
import com.miui.tsmclient.seitsm.TsmRpcModels.TsmAPDUCommand;
import com.miui.tsmclient.seitsm.TsmRpcModels.TsmCAPDU;
import com.miui.tsmclient.seitsm.TsmRpcModels.TsmSessionInfo;
import com.miui.tsmclient.util.LogUtils;
import com.miui.tsmclient.util.ResUtils;
import com.tsmclient.smartcard.exception.NfcEeIOException;
import com.tsmclient.smartcard.terminal.IScTerminal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProprietaryCarKeyCardModel extends BaseCardModel {
    /**
     * Recursive loop. Each call runs one batch, sends the collected responses back, and recurses
     * on the reply while it still holds APDUs. Stack depth grows by one per server round. The
     * caller must already have opened the terminal.
     */
    public final BaseResponse processCommandApdus(Context context, CardInfo cardInfo,
                                             IScTerminal terminal, TsmSessionInfo sessionInfo, Bundle extras,
                                             TsmAPDUCommand command) throws TsmApiException, IOException, InterruptedException {
        List<TsmCAPDU> apducommandList = command.getApdusList();
        // An empty first batch is treated as a server error, carrying the command's own result and
        // description.
        if (apducommandList == null || apducommandList.isEmpty()) {
            throw new TsmApiException(TsmResultCodes.toResultCode(command.getResult()), command.getErrorDesc());
        }
        List<SeAPDUResponseItem> responses = new ArrayList<SeAPDUResponseItem>();
        // 执行指令
        internalExecuteCapdu(context, terminal, apducommandList, responses);
        // The responses list is filled by internalExecuteCapdu before it is sent here, so the call
        // order matters.
        TsmAPDUCommand nextApduCommand = mSeiTsmAuthManager.executeCommand(context, cardInfo, sessionInfo, extras, responses);
        if (nextApduCommand == null) {
            LogUtils.d("can not get nextApducommand, executeCommandCapdu failed.");
            return new BaseResponse(16, ErrorCode.findText(context, 16));
        }

        // A non-zero mapped result stops the loop with an exception even if APDUs were included.
        int resultCode = TsmResultCodes.toResultCode(nextApduCommand.getResult());
        if (resultCode != 0) {
            throw new TsmApiException(resultCode, nextApduCommand.getErrorDesc());
        }
        if (nextApduCommand.getApdusList() != null && !nextApduCommand.getApdusList().isEmpty()) {
            return processCommandApdus(context, cardInfo, terminal, sessionInfo, extras, nextApduCommand);
        }
        LogUtils.d("no more apdu, execute finished!");
        return new BaseResponse(0);
    }

    /**
     * Returns code 0 with the raw JSON content on success. Otherwise it returns the server's error
     * code and description, code 3 when no response object came back, or code 2 with the exception
     * message on network failure.
     */
    public BaseResponse queryProprietaryInfo(Context context) {
        String msg = "";
        int ret;
        try {
            ProprietaryInfoRequest request = new ProprietaryInfoRequest(context, "PROPRIETARY");
            ProprietaryInfoRequest.ProprietaryInfoResponse result = HttpClient.getInstance(context).execute(request).getResult();
            if (request.isSuccess()) {
                String json = result.getData().getContent();
                return new BaseResponse(0, json);
            }
            if (result != null) {
                ret = result.getErrorCode();
                msg = result.getErrorDesc();
            } else {
                ret = 3;
            }
        } catch (IOException e) {
            ret = 2;
            msg = e.getMessage();
        }
        return new BaseResponse(ret, msg);
    }

    /**
     * Keeps input order, one MifareCardInfo per car key card. The target array is sized to the
     * input length.
     */
    public final MifareCardInfo[] toMifareCardInfos(ProprietaryCarKeyCardInfo... cards) {
        List<MifareCardInfo> ret = new ArrayList<MifareCardInfo>();
        for (ProprietaryCarKeyCardInfo c : cards) {
            ret.add(c.transformToMifareCardInfo());
        }
        return ret.toArray(new MifareCardInfo[cards.length]);
    }

    /**
     * ret stays -1 with an empty message when the auth manager returns no response.
     */
    public BaseResponse updateMifareCards(Context context, ProprietaryCarKeyCardInfo... cardInfos) {
        int ret = -1;
        String msg = "";
        MifareCardInfo[] mifareCardInfos = toMifareCardInfos(cardInfos);
        try {
            CommonResponse common = mSeiTsmAuthManager.updateMifareCard(context, mifareCardInfos);
            if (common != null) {
                ret = TsmResultCodes.toResultCode(common.getResult());
                msg = common.getErrorDesc();
                LogUtils.d("update traditional card info result: " + ret);
            }
            // Door info is refreshed only for a single-card update. It runs whatever the update
            // result was, and it does not notify listeners.
            if (cardInfos != null && cardInfos.length == 1) {
                ProprietaryCarKeyCardInfo cardInfo = cardInfos[0];
                refreshDoorCard(context, cardInfo, cardInfo.mAid, cardInfo.getProductId(), false);
            }
        } catch (TsmApiException e) {
            LogUtils.e("failed to update mifare card info", e);
            ret = e.getErrorCode();
            msg = e.getMessage();
        } catch (IOException e) {
            LogUtils.e("update failed with an io exception.", e);
            ret = 2;
        }
        return new BaseResponse(ret, msg);
    }

    /**
     * cardInfo must be a ProprietaryCarKeyCardInfo, or the cast inside fails. The lookup uses the
     * given aid and productId rather than the card's current fields.
     */
    public final void refreshDoorCard(Context context, CardInfo cardInfo, String aid, String productId, boolean notifyCardInfoChanged) throws IOException, TsmApiException {
        DoorCardInfo doorCardInfo = mSeiTsmAuthManager.queryDoorCardInfoByAid(context, aid, 5, productId);
        applyDoorCardInfo(context, (ProprietaryCarKeyCardInfo) cardInfo, doorCardInfo);
        if (notifyCardInfoChanged) {
            notifyCardInfoChanged(context, cardInfo);
        }
    }

    /**
     * A null doorCardInfo leaves the card unchanged. Otherwise every server field overwrites the
     * card, except card art.
     */
    public static void applyDoorCardInfo(Context context, ProprietaryCarKeyCardInfo cardInfo, DoorCardInfo doorCardInfo) {
        if (doorCardInfo != null) {
            cardInfo.mAid = doorCardInfo.getAid();
            // Existing card art is kept, and the server's art fills it only when none is set.
            if (cardInfo.mCardArt == null) {
                cardInfo.mCardArt = doorCardInfo.getCardArt();
            }
            cardInfo.mVCStatus = doorCardInfo.getVcStatus();
            cardInfo.setVcUid(doorCardInfo.getVcUid());
            cardInfo.setCid(doorCardInfo.getCid());
            // An empty server name falls back to the localized default entrance card name. The
            // same value goes to both the UI name and mCardName.
            cardInfo.setUIName(TextUtils.isEmpty(doorCardInfo.getName()) ? ResUtils.getString(context, "entrance_card_name_home") : doorCardInfo.getName());
            cardInfo.mCardName = TextUtils.isEmpty(doorCardInfo.getName()) ? ResUtils.getString(context, "entrance_card_name_home") : doorCardInfo.getName();
            cardInfo.mFingerAuthFlag = doorCardInfo.getFingerFlag();
            cardInfo.setProductId(doorCardInfo.getProductId());
            cardInfo.setSupportPersonalArt(doorCardInfo.getSupportPersonalArt());
            cardInfo.setProductName(doorCardInfo.getProductName());
            cardInfo.setCustomizable(doorCardInfo.getCustomizable());
        }
    }

    @Override
    public BaseResponse executeCommands(Context context, CardInfo cardInfo, Bundle extras) {
        int type;
        long timeBegin = System.currentTimeMillis();
        // safeExtras only guards the business-type lookup, and the original extras, possibly null,
        // is still passed on below. With no type given, OUT_EXECUTE is used.
        Bundle safeExtras = (extras == null) ? new Bundle() : extras;
        TsmSessionManager.BusinessType businessType = (BusinessType) safeExtras.getSerializable("extras_key_business_type");
        businessType = (businessType == null) ? BusinessType.OUT_EXECUTE : businessType;
        String msg = "";
        try {
            TsmSessionInfo sessionInfo = getSession(context, cardInfo, businessType, true);
            // An empty response list asks the server for the first batch of commands.
            TsmAPDUCommand apduCommand = mSeiTsmAuthManager.executeCommand(context, cardInfo, sessionInfo, extras, new ArrayList<SeAPDUResponseItem>());

            if (apduCommand != null) {
                IScTerminal terminal = cardInfo.getTerminal();
                try {
                    // The terminal stays open for the whole recursive exchange and is closed even
                    // if it throws.
                    terminal.open();
                    return processCommandApdus(context, cardInfo, terminal, sessionInfo, extras, apduCommand);
                } finally {
                    terminal.close();
                }
            }
            // Code 16 is returned when the server sends no first command.
            return new BaseResponse(16, ErrorCode.findText(context, 16));
        } catch (IOException e) {
            LogUtils.e("executeCommands failed with an io exception.", e);
            type = 2;
        } catch (TsmApiException e) {
            type = e.getErrorCode();
            msg = e.getMessage();
            LogUtils.e("executeCommands failed with an tsmapi exception.", e);
        } catch (InterruptedException e) {
            LogUtils.e("executeCommands is interrupted.", e);
            // Restores the interrupt flag so callers up the stack can still see the interruption.
            Thread.currentThread().interrupt();
            type = 11;
        } finally {
            // Runs on every path, including the early returns, so the session for this business
            // type is always ended.
            TsmSessionManager.getInstance().endSession(cardInfo, businessType);
            LogUtils.d("******* executeCommands time:" + (System.currentTimeMillis() - timeBegin) + " *******");
        }
        return new BaseResponse(type, msg);
    }

    @Override
    public BaseResponse isServiceAvailable(Context context, CardInfo cardInfo, Bundle extras) {
        int ret = -1;
        String msg = "";
        // Other card types get -1 at once without any server call.
        if (!(cardInfo instanceof ProprietaryCarKeyCardInfo)) {
            return new BaseResponse(ret);
        }
        ProprietaryCarKeyCardInfo proprietaryCardInfo = (ProprietaryCarKeyCardInfo) cardInfo;
        try {
            CommonResponse commonRes = mSeiTsmAuthManager.isServiceAvailable(context, ServiceType.MIFARE_CARD, proprietaryCardInfo.getProductId());
            if (commonRes != null) {
                // The raw result value is returned as the code, together with the server's
                // description.
                ret = commonRes.getResult();
                msg = commonRes.getErrorDesc();
            }
        } catch (TsmApiException e) {
            ret = e.getErrorCode();
            msg = e.getMessage();
            LogUtils.e("failed to check service availability", e);
        }
        LogUtils.d("isServiceAvailable result: " + ret + ", msg:" + msg);
        return new BaseResponse(ret, msg);
    }

    @Override
    public BaseResponse issue(Context context, CardInfo cardInfo, Bundle extras) {
        int type;
        TsmSessionManager.BusinessType businessType = BusinessType.INSTALL;
        String productID = "";
        String issuerToken = "";
        String msg = "";
        if (extras != null) {
            // Product ID and issuer token come from extras, and the card's own product ID is used
            // when extras give none.
            productID = extras.getString("extra_door_card_product_id");
            issuerToken = extras.getString("extra_mifare_door_card_issuer_token");
        }
        productID = TextUtils.isEmpty(productID) ? ((ProprietaryCarKeyCardInfo) cardInfo).getProductId() : productID;
        try {
            TsmSessionInfo sessionInfo = getSession(context, cardInfo, businessType);
            // A sync flag left set by an earlier failed install forces a secure element sync
            // first. A failed sync is returned as is.
            if (sNeedSync.get()) {
                BaseResponse syncRes = syncEse(context, cardInfo, sessionInfo, extras);
                if (syncRes != null && !syncRes.isSuccess()) {
                    return syncRes;
                }
            }
            ProprietaryCarKeyCardInfo carKeyCardInfo = (ProprietaryCarKeyCardInfo) cardInfo;
            String businessID = carKeyCardInfo.getBusinessId();
            Bundle bundle = new Bundle();
            // Install parameters sent with the request: an empty community code and ticket, the
            // card's business ID, and no overwrite.
            bundle.putString("communityCode", "");
            bundle.putString("businessId", businessID);
            bundle.putString("ticket", "");
            bundle.putBoolean("overWrite", false);
            TsmAPDUCommand apduCommand = mSeiTsmAuthManager.installDoorCard(context, sessionInfo, productID, null, 5, issuerToken, "", bundle);
            if (apduCommand == null) {
                // 同步标记设为true
                sNeedSync.set(true);
                return new BaseResponse(16);
            } else {
                int resultCode = TsmResultCodes.toResultCode(apduCommand.getResult());
                if (resultCode != 0) {
                    throw new TsmApiException(resultCode, apduCommand.getErrorDesc());
                } else if (apduCommand.getApdusList() != null && !apduCommand.getApdusList().isEmpty()) {
                    IScTerminal terminal = cardInfo.getTerminal();
                    try {
                        terminal.open();
                        // 执行指令,发卡流程
                        BaseResponse response = executeCapdu(context, terminal, sessionInfo, apduCommand);
                        // The card is refreshed with the command's AID, and listeners notified,
                        // only after the APDUs succeed. A refresh exception still turns the result
                        // into an error.
                        if (response != null && response.mResultCode == 0) {
                            String aid = apduCommand.getAid();
                            refreshDoorCard(context, cardInfo, aid, productID, true);
                        }
                        return response;
                    } finally {
                        terminal.close();
                    }
                } else {
                    // With no APDUs to run the install counts as done, and the card is refreshed
                    // directly.
                    refreshDoorCard(context, cardInfo, apduCommand.getAid(), productID, true);
                    return new BaseResponse(0);
                }
            }
        } catch (NfcEeIOException e) {
            // The NFC error code is only logged, and the returned code is always 10.
            type = e.getErrorCode();
            LogUtils.e("issue failed with an nfc exception. errorCode:" + type, e);
            type = 10;
        } catch (IOException e) {
            LogUtils.e("issue failed with an io exception.", e);
            type = 2;
        } catch (TsmApiException e) {
            type = e.getErrorCode();
            msg = e.getMessage();
            LogUtils.e("issue failed with an tsmapi exception.", e);
        } catch (InterruptedException e) {
            LogUtils.e("issue is interrupted.", e);
            type = 11;
        } finally {
            // When extras set extras_key_session_not_finish to true, the session is left open for
            // the caller's later steps. Otherwise it is ended here.
            if (extras == null || !extras.getBoolean("extras_key_session_not_finish", false)) {
                TsmSessionManager.getInstance().endSession(cardInfo, businessType);
            }
        }
        return new BaseResponse(type, msg);
    }

}
