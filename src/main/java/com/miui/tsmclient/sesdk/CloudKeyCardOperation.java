/*
 * Runs cloud key card network calls and turns each outcome into a BaseResponse. Delete and the two
 * backup-status methods share one pattern: they build a request, run it through the shared
 * HttpClient with EnvironmentConfig's context, copy the server's ErrorInfo code and description on
 * failure, and map an IOException to result code 12 with the exception message. Backing up all
 * cards is handed to the card operation registered for the MIFARE_ENTRANCE card type. Only delete
 * reads the stored SeCard.
 */
package com.miui.tsmclient.sesdk;

import android.content.Context;

import com.welderex.wear.BackupStatusRequest;
import com.welderex.wear.DeleteCardRequest;
import com.welderex.wear.MifareCardOperation;
import com.miui.tsmclient.common.net.ErrorInfo;
import com.miui.tsmclient.common.net.HttpClient;
import com.miui.tsmclient.entity.CardInfoFactory;
import com.miui.tsmclient.entity.MifareCardInfo;
import com.miui.tsmclient.model.BaseCardOperation;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;

import java.io.IOException;

/**
 * 卡片服务类
 */
public class CloudKeyCardOperation {
    /**
     * Card this operation acts on; only delete reads it, and it must then hold a MifareCardInfo.
     */
    private SeCard mSeCard;

    public CloudKeyCardOperation(SeCard seCard) {

        mSeCard = seCard;
    }

    /**
     * A throwaway CardInfo is made only to get the MIFARE_ENTRANCE card type, and the operation
     * found for that type is cast to MifareCardOperation, so the lookup must return that class.
     */
    public BaseResponse backupAllCloudMifareCard() {
        Context context = EnvironmentConfig.getContext();
        return ((MifareCardOperation) BaseCardOperation.getOperation(
                CardInfoFactory.makeCardInfo("MIFARE_ENTRANCE", null).mCardType)).backupAll(context, null);
    }

    public BaseResponse delete() {
        LogUtils.d("CloudKeyCard delete:");
        int resultCode = 0;
        String msg = "";
        try {
            // The cast throws ClassCastException, which this catch does not handle, when the card
            // is not a MifareCardInfo.
            MifareCardInfo cardInfo = (MifareCardInfo) mSeCard.mCardInfo;
            DeleteCardRequest request = new DeleteCardRequest(cardInfo.getCloudCid(), null);
            HttpClient.getInstance(EnvironmentConfig.getContext()).execute(request);
            // Success is read back from the request after execute, so the return value of execute
            // is not needed here.
            if (!request.isSuccess()) {
                ErrorInfo errorInfo = request.getResponse().getErrorInfo();
                resultCode = errorInfo.mErrorCode;
                msg = errorInfo.mErrorDesc;
            } else {
                resultCode = 0;
            }
        } catch (IOException e) {
            LogUtils.e("CloudKeyCard delete failed", e);
            resultCode = 12;
            msg = e.getMessage();
        }
        // Delete returns no data; result code 0 with an empty message means success.
        BaseResponse baseResponse = new BaseResponse(resultCode, msg, new Object[0]);
        return baseResponse;
    }

    public BaseResponse queryUserCloudMifareCardBackupStatus() {
        LogUtils.d("queryUserCloudMifareCardBackupStatus:");
        int resultCode = 0;
        String msg = "";
        // Starts empty and stays empty on server error or exception; only success puts the single
        // Boolean from isBackedUp into it.
        Object data[] = {};
        try {
            BackupStatusRequest request = new BackupStatusRequest(null);
            // The result is taken before isSuccess is checked, but it is only read inside the
            // success branch.
            BackupStatusRequest.BackupStatusResult result = (BackupStatusRequest.BackupStatusResult)
                    HttpClient.getInstance(EnvironmentConfig.getContext()).execute(request).getResult();
            if (request.isSuccess()) {
                data = new Object[]{ result.isBackedUp() };
            } else {
                ErrorInfo errorInfo = request.getResponse().getErrorInfo();
                resultCode = errorInfo.mErrorCode;
                msg = errorInfo.mErrorDesc;
            }
        } catch (IOException e) {
            LogUtils.e("queryUserCloudMifareCardBackupStatus failed", e);
            resultCode = 12;
            data = new Object[]{};
            msg = e.getMessage();
        }
        BaseResponse baseResponse = new BaseResponse(resultCode, msg, data);
        return baseResponse;
    }

    public BaseResponse saveUserCloudMifareCardBackupStatus(boolean isBackup) {
        LogUtils.d("saveUserCloudMifareCardBackupStatus:" + isBackup);
        int resultCode = 0;
        String msg = "";
        try {
            // The isBackup flag is passed into the request; the query method builds the same
            // request type with only the trailing null.
            BackupStatusRequest request = new BackupStatusRequest(isBackup, null);
            HttpClient.getInstance(EnvironmentConfig.getContext()).execute(request);
            if (!request.isSuccess()) {
                ErrorInfo errorInfo = request.getResponse().getErrorInfo();
                resultCode = errorInfo.mErrorCode;
                msg = errorInfo.mErrorDesc;
            } else {
                resultCode = 0;
            }
        } catch (IOException e) {
            LogUtils.e("saveUserCloudMifareCardBackupStatus failed", e);
            resultCode = 12;
            msg = e.getMessage();
        }
        BaseResponse baseResponse = new BaseResponse(resultCode, msg, new Object[0]);
        return baseResponse;
    }
}
