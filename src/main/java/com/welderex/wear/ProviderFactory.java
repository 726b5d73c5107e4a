/*
 * Declares a lookup that returns a LogEventEncoder for a provider ID string.
 */
package com.welderex.wear;

public interface ProviderFactory {
    LogEventEncoder find(String providerID);
}
