// Stand-in for the Xiaomi passport SDK's set-password request.
package com.welderex.wear;

public class SetPasswordParams {
    public final String userId;
    public final String password;
    public final String ticket;
    public final String passToken;
    public final String serviceId;
    public final ServiceAuthInfo authInfo;

    private SetPasswordParams(Builder b) {
        userId = b.userId;
        password = b.password;
        ticket = b.ticket;
        passToken = b.passToken;
        serviceId = b.serviceId;
        authInfo = b.authInfo;
    }

    public static class Builder {
        private final String userId;
        private String password;
        private String ticket;
        private String passToken;
        private String serviceId;
        private ServiceAuthInfo authInfo;

        public Builder(String userId) {
            this.userId = userId;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder passToken(String passToken) {
            this.passToken = passToken;
            return this;
        }

        public Builder serviceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder authInfo(ServiceAuthInfo authInfo) {
            this.authInfo = authInfo;
            return this;
        }

        public SetPasswordParams build() {
            return new SetPasswordParams(this);
        }
    }
}
