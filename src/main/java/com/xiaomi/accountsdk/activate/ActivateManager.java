/*
 * Exposes the activation calls as futures backed by an ActivateSdkHelper built from the caller's
 * context. Each call starts a service bind and returns at once. The caller then waits on
 * getResult, which must run off the main thread.
 */
package com.xiaomi.accountsdk.activate;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class ActivateManager {
    private ActivateSdkHelper helper;

    public static class InvalidCredentialsException extends Exception {
    }

    /**
     * Both methods block until the service replies; in the helper's implementation a timeout,
     * cancel or interrupt surfaces as OperationCancelledException.
     */
    public interface ActivateFuture<V> {
        V getResult() throws IOException, CloudServiceFailureException, OperationCancelledException;
        V getResult(long j, TimeUnit timeUnit) throws IOException, CloudServiceFailureException, OperationCancelledException;
    }

    /**
     * Builds a new manager, and so a new helper, on every call; no instance is cached.
     */
    public static ActivateManager getInstance(Context context) {
        return new ActivateManager(context);
    }

    private ActivateManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context should not be null!");
        }
        this.helper = new ActivateSdkHelper(context);
    }

    public ActivateFuture<Bundle> activate(int featureIndices, int simIndex, String ticketToken, String activatorId, int activateMethod, boolean force) {
        return this.helper.activate(featureIndices, simIndex, activateMethod, force);
    }

    /**
     * Forwards to activate with force set to false.
     */
    @Deprecated
    public ActivateFuture<Bundle> activateLegacy(int featureIndices, int simIndex, String ticketToken, boolean byDesignatedBot, String activatorId, int activateMethod) {
        return activate(featureIndices, simIndex, ticketToken, activatorId, activateMethod, false);
    }

    /**
     * Blocks until the service answers and turns an IOException, a service failure or a cancel
     * into null. An IllegalStateException from a main-thread call is not caught here.
     */
    public Bundle getActivateInfo(int simIndex) {
        ActivateFuture<Bundle> future = fetchActivateInfo(simIndex);
        try {
            return (Bundle) future.getResult();
        } catch (IOException | CloudServiceFailureException | OperationCancelledException e) {
            return null;
        }
    }

    public ActivateFuture<Bundle> fetchActivateInfo(int simIndex) {
        return this.helper.queryActivateInfo(simIndex);
    }

    public ActivateFuture<Bundle> queryActivateStatus(int simIndex) {
        return this.helper.queryActivateStatus(simIndex);
    }
}
