/*
 * Issues, deletes and signs car digital keys in a secure element by relaying APDU commands between
 * a TSM service and the local smart-card terminal. runSeAction starts a server-side action, then
 * processApduCommand runs each returned APDU batch, sends the card's responses back and recurses
 * until the server returns no more commands. issue may sync the element first, and delete picks a
 * terminate action from the bundle. signCardInfo talks to the card directly, checks a status byte,
 * hashes a TLV record, has the card sign the digest and uploads the result. issue and delete turn
 * failures into BaseResponse codes rather than throwing.
 */
package com.welderex.wear;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.miui.tsmclient.common.data.CommonResponseInfo;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.ICCOACarKeyCardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.model.ErrorCode;
import com.miui.tsmclient.model.mitsm.f_2;
import com.miui.tsmclient.model.mitsm.h;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.seitsm.TsmRpcModels;
import com.miui.tsmclient.util.LogUtils;
import com.tsmclient.smartcard.ByteArray;
import com.tsmclient.smartcard.Coder;
import com.tsmclient.smartcard.exception.InvalidTLVException;
import com.tsmclient.smartcard.exception.TagNotFoundException;
import com.tsmclient.smartcard.terminal.CommandApdu;
import com.tsmclient.smartcard.terminal.IScTerminal;
import com.tsmclient.smartcard.tlv.ITLVObject;
import com.tsmclient.smartcard.tlv.TLVBuilder;
import com.tsmclient.smartcard.tlv.TLVParser;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IccoaDigitalKeyCardClient extends f_2 {
    private static final String TAG = "ICCOADigitalKeyCardClient";
    /**
     * Used for every server round trip this class makes.
     */
    public TsmService tsmService = new TsmService();

    @Override
    public BaseResponse delete(Context context, CardInfo cardInfo, Bundle params) {
        JSONObject obj = new JSONObject();
        String seAction;
        try {
            obj.put("keyId", cardInfo.getCardId());
            // A null bundle compares against an empty string, so it takes the terminate-key branch
            // and sends no terminationType field.
            if (TextUtils.equals("REMOTE_SHARE", params != null ? params.getString("terminationType") : "")) {
                seAction = "ICCOA_V2_TERMINATE_SHARE_KEY";
                // Only the REMOTE_SHARE branch sends shareKeyId, taken from the bundle's carKeyId
                // entry.
                obj.put("shareKeyId", params.getString("carKeyId"));
            } else {
                seAction = "ICCOA_V2_TERMINATE_KEY";
                if (params != null) {
                    obj.put("terminationType", params.getString("terminationType"));
                }
            }
            return runSeAction(context, seAction, obj.toString());
        } catch (TsmApi.TsmApiException e) {
            return new BaseResponse(e.getErrorCode(), e.getMessage(), new Object[0]);
        } catch (JSONException e2) {
            // A failure while building the JSON body maps to code 20000.
            return new BaseResponse(20000);
        } catch (AuthApiException e) {
            return new BaseResponse(e.mErrorCode, e.getMessage(), new Object[0]);
        }
    }

    public BaseResponse runSeAction(Context context, String actionType, String executeParams) throws TsmApi.TsmApiException, AuthApiException {
        BaseResponse baseResponse;
        // Placeholder card info for the action request
        CardInfo cardInfo = new CardInfo("DUMMY");
        // actionType must name a SeOperationType constant; otherwise valueOf throws
        // IllegalArgumentException, which is not caught in this method.
        TsmRpcModels.TsmStartActionResponse response = tsmService.startAction(context, cardInfo, TsmRpcModels.SeOperationType.valueOf(actionType), executeParams);
        if (response == null) {
            LogUtils.e(TAG, "iccoa digital key action returns null");
            return new BaseResponse(1);
        }
        // A nonzero start result is returned with the server's error text before the terminal is
        // touched.
        int resultCode = h.a(response.getResult());
        if (resultCode != 0) {
            return new BaseResponse(resultCode, response.getErrorDesc(), new Object[0]);
        }
        try {
            // The session info is rebuilt from the start response so every later response sent
            // back carries its session ID.
            TsmRpcModels.TsmSessionInfo sessionInfo = TsmRpcModels.TsmSessionInfo.newBuilder()
                    .setResult(response.getResult())
                    .setSessionId(response.getSessionId())
                    .setErrorDesc(response.getErrorDesc())
                    .build();

            baseResponse = executeApduCommand(context, sessionInfo, response.getApduCommand(), cardInfo);
            LogUtils.d(TAG, "invoke finished, result: " + baseResponse.mResultCode + ", aid = " + response.getApduCommand().getAid());
        } catch (IOException e) {
            LogUtils.e(TAG, "io exception occurs when processing apdu commands");
            // Terminal I/O failure maps to code 8; an interrupt restores the thread's interrupt
            // flag and maps to code 11.
            baseResponse = new BaseResponse(8, e.getMessage(), new Object[0]);
        } catch (InterruptedException e2) {
            Thread.currentThread().interrupt();
            baseResponse = new BaseResponse(11, ErrorCode.findText(context, 11), new Object[0]);
        }
        return baseResponse;
    }

    public final BaseResponse executeApduCommand(Context context, TsmRpcModels.TsmSessionInfo sessionInfo, TsmRpcModels.TsmAPDUCommand apduCommand, CardInfo cardInfo) throws IOException, InterruptedException, TsmApi.TsmApiException {
        // The terminal is opened once for the whole multi-batch exchange and closed in finally
        // even when a step throws.
        IScTerminal scTerminal = cardInfo.getTerminal();
        try {
            scTerminal.open();
            BaseResponse response = processApduCommand(context, scTerminal, sessionInfo, apduCommand, cardInfo);
            return response;
        } finally {
            scTerminal.close();
        }
    }

    public final BaseResponse processApduCommand(Context context, IScTerminal scTerminal, TsmRpcModels.TsmSessionInfo sessionInfo, TsmRpcModels.TsmAPDUCommand apduCommand, CardInfo cardInfo) throws IOException, TsmApi.TsmApiException, InterruptedException {
        String str;
        List<TsmRpcModels.TsmCAPDU> apduList = apduCommand.getApdusList();
        // An empty batch means the server has nothing to run, so its result code alone decides
        // between success and an exception.
        if (apduList == null || apduList.isEmpty()) {
            LogUtils.d("executeCapdu, apduList is empty or null");
            int resultCode = h.a(apduCommand.getResult());
            if (resultCode != 0) {
                str = "executeCapdu, apduCommand execute errorCode = " + apduCommand.getResult();
                LogUtils.e(str);
                throw new TsmApi.TsmApiException(resultCode, apduCommand.getErrorDesc());
            }
            return new BaseResponse(0);
        }
        List<TsmRpcModels.SeAPDUResponseItem> seApduResponseItemList = new ArrayList<>();
        // The list passed in is then sent to the server as this batch's card responses.
        internalExecuteCapdu(context, scTerminal, apduList, seApduResponseItemList);
        TsmRpcModels.TsmAPDUCommand response = tsmService.processSeResponse(context, sessionInfo, seApduResponseItemList);
        if (response == null) {
            LogUtils.e(TAG, "DigitalKey can not get nextApduCommand, processCCCSeResponse failed");
            // A missing server reply maps to code 16.
            return new BaseResponse(16);
        }
        int resultCode = h.a(response.getResult());
        if (resultCode != 0) {
            str = "DigitalKey executeCapdu failed";
            LogUtils.e(TAG, str);
            throw new TsmApi.TsmApiException(resultCode, response.getErrorDesc());
        }
        List<TsmRpcModels.TsmCAPDU> nextApduList = response.getApdusList();
        if (nextApduList == null || nextApduList.isEmpty()) {
            LogUtils.e(TAG, "DigitalKey no more apdu, execute finished");
            // When the server ends the exchange, any respValue it sent becomes the single payload
            // object of the success response.
            return response.hasRespValue() ? new BaseResponse(0, "", new Object[]{response.getRespValue()}) : new BaseResponse(0);
        }

        // Recursion depth equals the number of batches the server sends; the same open terminal
        // and session are reused each time.
        return processApduCommand(context, scTerminal, sessionInfo, response, cardInfo);
    }

    @Override
    public BaseResponse issue(Context context, CardInfo cardInfo, Bundle params) {
        BaseResponse syncResponse = null;
        try {
            // This session is used only by the optional sync step; the action itself starts a new
            // one in runSeAction.
            TsmRpcModels.TsmSessionInfo sessionInfo = getSession(context, cardInfo, null);

            // When the shared sync flag is set, the element is synced before the key is created,
            // and a failed sync ends issue with the sync's code and message.
            if (sNeedSync.get()) {
                syncResponse = syncEse(context, cardInfo, sessionInfo, params);
                if (syncResponse != null && !syncResponse.isSuccess()) {
                    return new BaseResponse(syncResponse.mResultCode, syncResponse.mMsg, new Object[0]);
                }
            }

            // params must be non-null here; extra_data passes straight through as the action's
            // execute parameters.
            return runSeAction(context, "ICCOA_V2_CREATE_KEY", params.getString("extra_data"));
        } catch (TsmApi.TsmApiException e) {
            return new BaseResponse(e.getErrorCode(), e.getMessage(), new Object[0]);
        } catch (AuthApiException e2) {
            return new BaseResponse(e2.mErrorCode, e2.getMessage(), new Object[0]);
        } catch (IOException e3) {
            // I/O errors from the session or sync step map to code 8 with an empty message.
            return new BaseResponse(8, "", new Object[0]);
        } catch (InterruptedException e4) {
            Thread.currentThread().interrupt();
            return new BaseResponse(11, ErrorCode.findText(context, 11), new Object[0]);
        }
    }

    public final void executeCapduList(Context context, IScTerminal scTerminal, List<TsmRpcModels.TsmCAPDU> apduList, List<TsmRpcModels.SeAPDUResponseItem> apduResponseItemList) throws IOException, InterruptedException {
        // Turns a failed batch into an IOException so signCardInfo stops, with its terminal still
        // closed by its finally block.
        if (!internalExecuteCapdu(context, scTerminal, apduList, apduResponseItemList).isSuccess()) {
            throw new IOException("se response error");
        }
    }

    public BaseResponse signCardInfo(Context context, ICCOACarKeyCardInfo cardInfo) throws IOException, InterruptedException {
        // The terminal comes from a new ICCOACarKeyCardInfo rather than the argument, whose card
        // ID is still used in every command.
        IScTerminal scTerminal = new ICCOACarKeyCardInfo().getTerminal();
        BaseResponse response;
        try {
            scTerminal.open();
            List<TsmRpcModels.SeAPDUResponseItem> apduResponseItemList = new ArrayList<>();
            List<TsmRpcModels.TsmCAPDU> apduList = new ArrayList<>();
            // Each command here must return status word 9000, as matched by the regex, for the
            // batch to succeed.
            apduList.add(TsmRpcModels.TsmCAPDU.newBuilder()
                    .setApdu(ByteString.copyFrom(Coder.hexStringToBytes("00A404000EF00000004943434F41444B412021")))
                    .setExpectSwRegex("^(9000)$")
                    .build());
            CommandApdu commandApdu = new CommandApdu(128, 128, 1, 0, Coder.hexStringToBytes("890F" + cardInfo.getCardId()));
            apduList.add(TsmRpcModels.TsmCAPDU.newBuilder()
                    .setApdu(ByteString.copyFrom(commandApdu.toBytes()))
                    .setExpectSwRegex("^(9000)$")
                    .build());
            executeCapduList(context, scTerminal, apduList, apduResponseItemList);
            try {
                // The second card response, at index 1, is parsed as TLV; the first byte under tag
                // byte -120 inside it must be 3, otherwise code 17 is returned without signing.
                if (TLVParser.parse(ByteArray.wrap(apduResponseItemList.get(1).getResponseData().toByteArray())).getValue()
                        .findTLV(ByteArray.wrap((byte) -120)).getValue().toBytes().get(0) != 3) {
                    return new BaseResponse(17);
                }
                // Both lists are cleared so the sign command's response lands at index 0.
                apduList.clear();
                apduResponseItemList.clear();
                // The record to sign is a key-info TLV (tag 94 holding 3, tag -119 holding the
                // card ID) nested under tag 117, followed by a 16-byte zero-filled field under tag
                // -99.
                TLVBuilder keyInfoBuilder = new TLVBuilder();
                keyInfoBuilder.addBytes(ByteArray.wrap((byte) 94), new byte[]{3})
                        .addBytes(ByteArray.wrap((byte) -119), Coder.hexStringToBytes(cardInfo.getCardId()));
                TLVBuilder signDataBuilder = new TLVBuilder();
                signDataBuilder.addBytes(ByteArray.wrap((byte) 117), keyInfoBuilder.buildArray())
                        .addBytes(ByteArray.wrap((byte) -99), new byte[16]);
                MessageDigest messageDigest;
                try {
                    messageDigest = MessageDigest.getInstance("SHA-256");
                } catch (NoSuchAlgorithmException e) {
                    throw new IOException("message digest error", e);
                }
                // Only the SHA-256 digest of that record goes to the card, together with the card
                // ID.
                byte[] digest = messageDigest.digest(signDataBuilder.buildArray());
                TLVBuilder signCommandBuilder = new TLVBuilder();
                signCommandBuilder.addBytes(ByteArray.wrap((byte) -119), Coder.hexStringToBytes(cardInfo.getCardId()))
                        .addBytes(ByteArray.wrap((byte) 88), digest);
                CommandApdu signApdu = new CommandApdu(128, 135, 0, 0, signCommandBuilder.buildArray());
                apduList.add(TsmRpcModels.TsmCAPDU.newBuilder()
                        .setApdu(ByteString.copyFrom(signApdu.toBytes()))
                        .setExpectSwRegex("^(9000)$")
                        .build());
                executeCapduList(context, scTerminal, apduList, apduResponseItemList);
                ITLVObject signedObject = TLVParser.parse(ByteArray.wrap(apduResponseItemList.get(0).getResponseData().toByteArray()));
                // The card's signature is appended to the same builder under tag -98, so the
                // upload holds the record plus its signature as one hex string.
                signDataBuilder.addBytes(ByteArray.wrap((byte) -98), signedObject.getValue().toBytes().toBytes());
                CommonResponseInfo responseInfo = tsmService.uploadSignedData(context, cardInfo.getCardId(), Coder.bytesToHexString(signDataBuilder.buildArray()));
                // Upload success maps to 0; otherwise the server's error code passes through with
                // its description.
                response = new BaseResponse(responseInfo.isSuccess() ? 0 : responseInfo.getErrorCode(), responseInfo.getErrorDesc(),
                        new Object[0]);
            } catch (InvalidTLVException | TagNotFoundException e) {
                LogUtils.e("parse iccoa data signed", e);
                // Malformed or missing TLV data in either card response maps to code 1.
                return new BaseResponse(1);
            }
        } finally {
            // Runs on every path, including the early returns inside the try.
            scTerminal.close();
        }
        return response;
    }
}
