// Stand-in for the Xiaomi passport SDK's error table: each error's message.
package com.xiaomi.passport.v2.manager;

import com.xiaomi.passport.R;
import com.xiaomi.passport.uicontroller.PhoneLoginController;

public enum ErrorInfo {
    ERROR_NETWORK(R.string.passport_error_network),
    ERROR_AUTH_FAIL(R.string.passport_error_auth_fail),
    ERROR_SERVER(R.string.passport_error_server),
    ERROR_PHONE_TICKET(R.string.passport_error_phone_ticket),
    ERROR_SEND_PHONE_VCODE_REACH_LIMIT(R.string.passport_error_vcode_reach_limit),
    ERROR_UNKNOWN(R.string.passport_error_unknown);

    public final int errorMessageId;

    ErrorInfo(int errorMessageId) {
        this.errorMessageId = errorMessageId;
    }

    public static int getMsgIdGivenErrorCode(PhoneLoginController.ErrorCode errorCode) {
        if (errorCode == null) {
            return ERROR_UNKNOWN.errorMessageId;
        }
        switch (errorCode) {
            case ERROR_NETWORK:
                return ERROR_NETWORK.errorMessageId;
            case ERROR_AUTH_FAIL:
                return ERROR_AUTH_FAIL.errorMessageId;
            case ERROR_SERVER:
                return ERROR_SERVER.errorMessageId;
            default:
                return ERROR_UNKNOWN.errorMessageId;
        }
    }
}
