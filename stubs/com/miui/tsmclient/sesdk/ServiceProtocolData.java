// Stand-in for the card SDK's service protocol data (com.miui.tsmclient.sesdk): the card's user agreement and whether issuing needs a phone number; sending a captcha needs the card service, which is not available.
package com.miui.tsmclient.sesdk;

import com.miui.tsmclient.model.BaseResponse;

import java.io.IOException;

public class ServiceProtocolData {
    private final String mUrl;
    private final boolean mNeedPhone;
    private final int mCaptchaVerifyType;
    private boolean mConfirmed;

    public ServiceProtocolData(String url, boolean needPhone, int captchaVerifyType) {
        mUrl = url;
        mNeedPhone = needPhone;
        mCaptchaVerifyType = captchaVerifyType;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isNeedPhone() {
        return mNeedPhone;
    }

    /** 1 phone only, 2 phone and captcha, 3 phone checked by the service. */
    public int getCaptchaVerifyType() {
        return mCaptchaVerifyType;
    }

    public BaseResponse requestCaptcha(String phone) throws IOException {
        throw new IOException("card service not available");
    }

    /** The user accepted the agreement. */
    public void confirm() {
        mConfirmed = true;
    }
}
