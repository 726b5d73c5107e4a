/*
 * Wraps a CollectionManager.RequestEnvSource as a Request2.RequestEnv, which can then be passed to
 * Request2.setRequestEnv. Each method forwards straight to the source, with no caching or extra
 * logic.
 */
package com.xiaomi.micloudsdk.request.utils;

import com.welderex.wear.CloudAccount;

public class RequestEnvAdapter {
    /**
     * The source reference is captured, so every call reads the source's current answers. A null
     * source fails only when one of the methods is invoked.
     */
    public static Request2.RequestEnv adapt(final CollectionManager.RequestEnvSource source) {
        return new Request2.RequestEnv() {
            @Override
            public CloudAccount getAccount() {
                return source.getAccount();
            }

            @Override
            public String getServerUrl() {
                return source.getServerUrl();
            }

            @Override
            public void onSessionExpired() {
                // Session expiry is handled entirely by the source.
                source.onSessionExpired();
            }

            @Override
            public String getRegion() {
                return source.getRegion();
            }

            @Override
            public String getUserAgent() {
                return source.getUserAgent();
            }
        };
    }
}
