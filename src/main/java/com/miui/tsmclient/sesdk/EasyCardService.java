/*
 * Forwards an API name and its string argument to a new EasyCardClient with the app Context and
 * returns that client's response. Exceptions become a BaseResponse with no data: a TsmApiException
 * keeps its own error code and message, an AuthApiException gives code 7, and an interruption
 * gives code 11 with an empty message.
 */
package com.miui.tsmclient.sesdk;

import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.easycard.EasyCardClient;
import com.miui.tsmclient.util.EnvironmentConfig;
import com.miui.tsmclient.util.LogUtils;

import tsmapi.TsmApiException;

/**
 * 公共卡层提供的的服务类
 */
public class EasyCardService {
    /**
     * 提供Rpc调用的入口
     *
     * @param api 要调用的接口
     * @param data 调用参数
     * @return 调用结果
     */
    public BaseResponse invoke(String api, String data) {
        // A null argument is sent as an empty string.
        if (data == null) {
            data = "";
        }

        int resultCode;
        String msg = "";
        try {
            EasyCardClient cardClient = new EasyCardClient();
            BaseResponse baseResponse = cardClient.invoke(EnvironmentConfig.getContext(), api, data);
            return baseResponse;
        } catch (TsmApiException e1) {
            LogUtils.e("invoke task with exception.", e1);
            resultCode = e1.getErrorCode();
            msg = e1.getMessage();
        } catch (AuthApiException e2) {
            LogUtils.e("invoke task with exception.", e2);
            resultCode = 7;
            msg = e2.getMessage();
        } catch (InterruptedException e3) {
            LogUtils.e("invoke task with exception.", e3);
            resultCode = 11;
            // Sets the interrupt flag again so that code further up the call stack can still see
            // the interruption.
            Thread.currentThread().interrupt();
        }

        BaseResponse baseResponse = new BaseResponse(resultCode, msg, new Object[0]);
        return baseResponse;
    }
}
