/*
 * Fetches a pending task's instruction from the server and, when the server reports success, runs
 * its APDU command against a card terminal. executeTask queries the instruction through
 * TsmInstructionApi and maps the server result to a local code. Only code 0 reaches
 * executeInstruction. executeInstruction builds session info from the response, opens the terminal
 * and hands off to the inherited executeCapdu. Failures come back as a BaseResponse with a code
 * and message rather than as thrown exceptions.
 */
package com.miui.tsmclient.model;

import android.content.Context;

import com.welderex.wear.TsmInstructionApi;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.model.mitsm.ApduCommandExecutor;
import com.miui.tsmclient.model.mitsm.TsmResultCodes;
import com.miui.tsmclient.seitsm.TsmRpcModels;
import com.miui.tsmclient.util.LogUtils;
import com.tsmclient.smartcard.terminal.IScTerminal;

import java.io.IOException;

public class CardActionExecutor extends ApduCommandExecutor {

    public BaseResponse executeTask(Context context, TsmRpcModels.TsmPendingTask pendingTask) {
        TsmInstructionApi api = new TsmInstructionApi();
        try {
            TsmRpcModels.TsmStartActionResponse instructionResponse = api.queryInstruction(context, pendingTask.getTaskId());
            // A null instruction response returns code 3 with an empty message, and no terminal is
            // opened.
            if (instructionResponse == null) {
                return new BaseResponse(3, "", new Object[0]);
            }
            int resultCode = TsmResultCodes.toResultCode(instructionResponse.getResult());
            String resultMsg = instructionResponse.getErrorDesc();
            LogUtils.d("executeTask resultCode: " + resultCode + " resultMsg: " + resultMsg);
            // Any other mapped code is returned with the server's error description instead of
            // running the command.
            if (resultCode == 0) {
                return executeInstruction(context, instructionResponse);
            }
            return new BaseResponse(resultCode, resultMsg, new Object[0]);
        } catch (TsmApi.TsmApiException e) {
            LogUtils.e("executeTask throw exception", e);
            return new BaseResponse(e.getErrorCode(), e.getMessage(), new Object[0]);
        }
    }

    public final BaseResponse executeInstruction(Context context, TsmRpcModels.TsmStartActionResponse startActionResponse) {
        // The terminal comes from a CardInfo built with a fixed placeholder type, not from the
        // card the task refers to.
        CardInfo cardInfo = new CardInfo("DUMMY");
        IScTerminal terminal = cardInfo.getTerminal();
        TsmRpcModels.TsmSessionInfo sessionInfo = TsmRpcModels.TsmSessionInfo.newBuilder()
                .setResult(startActionResponse.getResult())
                .setSessionId(startActionResponse.getSessionId())
                .setErrorDesc(startActionResponse.getErrorDesc())
                .build();
        TsmRpcModels.TsmAPDUCommand commandData = startActionResponse.getApduCommand();
        String resultMsg = "";
        // These defaults are what an IOException returns, because that catch changes neither code
        // nor message.
        int resultCode = 2;
        try {
            terminal.open();
            return executeCapdu(context, terminal, sessionInfo, commandData);
        } catch (IOException e) {
            LogUtils.e("Push execute failed with an io exception.", e);
        } catch (TsmApi.TsmApiException e) {
            resultCode = e.getErrorCode();
            resultMsg = e.getMessage();
            LogUtils.e("Push execute failed with an tsm api exception.", e);
        } catch (InterruptedException e) {
            // Re-setting the interrupt flag keeps the interruption visible to callers further up
            // the thread, and the result reports code 11.
            Thread.currentThread().interrupt();
            resultCode = 11;
            LogUtils.e("Push execute is interrupted.", e);
        } finally {
            // This also runs when executeCapdu returns normally, so the terminal is closed on
            // success as well as on each caught failure.
            terminal.close();
        }
        return new BaseResponse(resultCode, resultMsg, new Object[0]);
    }
}
