/*
 * Read-only view of a request: keyed values, method, SQL body, an optional transaction id and
 * async, cache and encryption flags.
 */
package com.welderex.wear;

import androidx.annotation.Nullable;

public interface RequestInfo extends RequestResult {

    <T> T getValue(String key);

    boolean hasValue(String key);

    String getMethod();

    SqlStatement getBody();

    @Nullable
    Integer getTransactionId();

    Boolean isAsync();

    boolean isCacheable();

    boolean isEncrypted();

}
