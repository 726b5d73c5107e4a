/*
 * Sends requests on behalf of a signed-in account over GET or POST. Each method adds the account's
 * user id to the request and passes the URL, parameters, cookies, the account's security value and
 * the headers to the account SDK call. It then turns the raw result into the expected content type
 * through handleResult. Both methods save the process-wide default CookieHandler first and put it
 * back in a finally block, so it is restored whether the call returns or throws.
 */
package com.miui.tsmclient.net;

import com.welderex.wear.i45;
import com.miui.tsmclient.account.AccountInfo;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.CipherException;
import com.xiaomi.accountsdk.request.InvalidResponseException;

import java.io.IOException;
import java.net.CookieHandler;

class TSMAuthClient extends BaseAuthClient {
    @Override
    public Object sendGetRequest(AccountInfo accountInfo, AuthRequest request) throws AccessDeniedException,
            AuthenticationFailureException, InvalidResponseException, CipherException, IOException, AuthApiException {
        // A null account sends nothing and yields null rather than an exception, so callers must
        // treat null as no result.
        if (accountInfo == null) {
            return null;
        }

        // Restore the default cookie handler once the account sdk call returns
        CookieHandler backup = CookieHandler.getDefault();

        try {
            // The user id goes into the request's own parameters before sending, so the passed
            // AuthRequest is changed by this call.
            request.addParams("userId", accountInfo.getUserId());
            return handleResult(i45.c(request.getRequestFullUrl(), request.getParams(),
                    request.getCookies(), true, accountInfo.getSecurity(),
                    null, null, request.getHeaders()).f(), request.getRespContentType());
        } finally {
            CookieHandler.setDefault(backup);
        }
    }

    @Override
    public Object sendPostRequest(AccountInfo accountInfo, AuthRequest request) throws AccessDeniedException,
            AuthenticationFailureException, InvalidResponseException, CipherException, IOException, AuthApiException {
        if (accountInfo == null) {
            return null;
        }

        // Restore the default cookie handler once the account sdk call returns
        CookieHandler backup = CookieHandler.getDefault();

        try {
            request.addParams("userId", accountInfo.getUserId());
            // Differs from sendGetRequest only in calling d instead of c; parameters, cookies,
            // security value, headers and result handling are the same.
            return handleResult(i45.d(request.getRequestFullUrl(), request.getParams(),
                    request.getCookies(), true, accountInfo.getSecurity(),
                    null, null, request.getHeaders()).f(), request.getRespContentType());
        } finally {
            CookieHandler.setDefault(backup);
        }
    }
}
