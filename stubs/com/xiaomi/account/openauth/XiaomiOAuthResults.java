// Stand-in for the Xiaomi account OAuth SDK (com.xiaomi.account.openauth): what an authorization yields.
package com.xiaomi.account.openauth;

public class XiaomiOAuthResults {
    private final String accessToken;
    private final String code;
    private final String macKey;
    private final String macAlgorithm;
    private final int errorCode;
    private final String errorMessage;

    XiaomiOAuthResults(String accessToken, String code, String macKey, String macAlgorithm,
                       int errorCode, String errorMessage) {
        this.accessToken = accessToken;
        this.code = code;
        this.macKey = macKey;
        this.macAlgorithm = macAlgorithm;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getCode() {
        return code;
    }

    public String getMacKey() {
        return macKey;
    }

    public String getMacAlgorithm() {
        return macAlgorithm;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return "XiaomiOAuthResults{accessToken=" + accessToken + ", code=" + code + ", errorCode=" + errorCode + "}";
    }
}
