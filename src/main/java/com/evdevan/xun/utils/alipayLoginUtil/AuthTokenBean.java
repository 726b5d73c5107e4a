package com.evdevan.xun.utils.alipayLoginUtil;

/**
 * The gateway's answer to alipay.system.oauth.token (read with Gson): the access token an auth
 * code was exchanged for.
 */
public class AuthTokenBean {
    private AuthToken alipay_system_oauth_token_response;
    private String sign;

    public AuthToken getAlipay_system_oauth_token_response() {
        return alipay_system_oauth_token_response;
    }

    public static class AuthToken {
        private String access_token;
        private String refresh_token;
        private String user_id;
        private String expires_in;

        public String getAccess_token() {
            return access_token;
        }

        public String getRefresh_token() {
            return refresh_token;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getExpires_in() {
            return expires_in;
        }
    }
}
