// Stand-in for the Xiaomi account SDK's signed-in account record: user id, pass token and whether a password is set.
package com.xiaomi.accountsdk.account.data;

public class AccountInfo {
    public final String userId;
    public final String passToken;
    public final boolean hasPassword;

    private AccountInfo(Builder builder) {
        userId = builder.userId;
        passToken = builder.passToken;
        hasPassword = builder.hasPassword;
    }

    public static class Builder {
        private String userId;
        private String passToken;
        private boolean hasPassword;

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder passToken(String passToken) {
            this.passToken = passToken;
            return this;
        }

        public Builder hasPassword(boolean hasPassword) {
            this.hasPassword = hasPassword;
            return this;
        }

        public AccountInfo build() {
            return new AccountInfo(this);
        }
    }
}
