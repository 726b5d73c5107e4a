package com.welderex.wear;

import com.evdevan.xun.login.bean.ThirdUser;

/**
 * Outcome of a third-party sign-in: the signed-in user, or an error code.
 */
public interface ThirdLoginCallback {
    void onSuccess(ThirdUser user);

    void onFailure(int errCode);
}
