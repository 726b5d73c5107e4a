// Stand-in for the Xiaomi passport SDK's service-token answer: the service id and its token (null when not signed in).
package com.xiaomi.passport.servicetoken;

public class ServiceTokenResult {
    public final String sid;
    public final String serviceToken;

    public ServiceTokenResult(String sid, String serviceToken) {
        this.sid = sid;
        this.serviceToken = serviceToken;
    }

    /** A finished request for a service token. */
    public static class Future {
        private final ServiceTokenResult result;

        public Future(ServiceTokenResult result) {
            this.result = result;
        }

        public ServiceTokenResult get() {
            return result;
        }
    }
}
