/*
 * Classifies throwables from transfer and network code: it maps interrupt-style I/O failures to
 * InterruptedException, recognises network failures, detects transfers stopped by the caller, and
 * turns a TransferResult error into a thrown exception. The interrupt mapping reads the shared
 * static flag InterruptConfig.ignoreInterrupts; when that flag is set, only a real
 * InterruptedException counts as an interrupt. rethrowIfInterrupted and toInterruptedException
 * apply the same rules, but the first throws and the second returns the exception. The stop checks
 * look only at the throwable and its direct cause.
 */
package com.welderex.wear;

import cn.kuaipan.android.exception.IKscError;
import cn.kuaipan.android.exception.KscException;
import cn.kuaipan.android.exception.KscTransferStopByCallerException;
import cn.kuaipan.android.exception.NetworkException;

import java.io.InterruptedIOException;
import java.net.HttpRetryException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ConnectionPendingException;

import javax.net.ssl.SSLException;

import org.apache.http.ConnectionClosedException;
import org.apache.http.HttpException;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;

public class ExceptionUtils {
    /**
     * Throws only when the throwable counts as an interrupt; for null or any other throwable it
     * returns normally.
     */
    public static void rethrowIfInterrupted(Throwable throwable) throws InterruptedException {
        if (throwable == null) {
            return;
        }
        if (throwable instanceof InterruptedException) {
            throw (InterruptedException)throwable;
        }
        // With ignoreInterrupts set, interrupted I/O and closed-by-interrupt channels fall through
        // as ordinary errors and nothing is thrown.
        if (!InterruptConfig.ignoreInterrupts) {
            if (throwable instanceof ClosedByInterruptException) {
                // initCause keeps the original channel exception attached, so the stack trace
                // still shows what was interrupted.
                throw (InterruptedException)new InterruptedException().initCause(throwable);
            }
            // Connect and socket timeouts extend InterruptedIOException but are excluded here; for
            // example, a SocketTimeoutException returns without throwing, while a plain
            // InterruptedIOException is converted.
            if (throwable instanceof InterruptedIOException &&
                    !(throwable instanceof ConnectTimeoutException) &&
                    !(throwable instanceof SocketTimeoutException)) {
                throw (InterruptedException)new InterruptedException().initCause(throwable);
            }
        }
    }

    /**
     * Non-throwing twin of rethrowIfInterrupted: it returns the converted exception, or null when
     * the throwable is not an interrupt. Keep both methods' rules in step.
     */
    public static InterruptedException toInterruptedException(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        if (throwable instanceof InterruptedException) {
            return (InterruptedException)throwable;
        }
        if (!InterruptConfig.ignoreInterrupts) {
            if (throwable instanceof ClosedByInterruptException) {
                return (InterruptedException)new InterruptedException().initCause(throwable);
            }
            if (throwable instanceof InterruptedIOException &&
                    !(throwable instanceof ConnectTimeoutException) &&
                    !(throwable instanceof SocketTimeoutException)) {
                return (InterruptedException)new InterruptedException().initCause(throwable);
            }
        }
        return null;
    }

    public static boolean isNetworkError(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        // For exceptions implementing IKscError, the wrapped cause is classified instead, and only
        // one level is unwrapped; an IKscError with no cause is tested as itself.
        if ((throwable instanceof IKscError) && throwable.getCause() != null) {
            throwable = throwable.getCause();
        }
        // These are instanceof tests, so subclasses match as well; for example, a ConnectException
        // matches because it is a SocketException.
        if ((throwable instanceof SocketException)
                || (throwable instanceof ConnectTimeoutException)
                || (throwable instanceof ConnectionPendingException)
                || (throwable instanceof SocketTimeoutException)
                || (throwable instanceof ConnectionClosedException)
                || (throwable instanceof HttpRetryException)
                || (throwable instanceof NoHttpResponseException)
                || (throwable instanceof ProtocolException)
                || (throwable instanceof ClientProtocolException)
                || (throwable instanceof SSLException)
                || (throwable instanceof UnknownHostException)
                || (throwable instanceof UnknownServiceException)
                || (throwable instanceof HttpException)
                || (throwable instanceof NetworkException)) {
            return true;
        }
        return false;
    }

    public static boolean isStoppedByCaller(Throwable throwable) {
        return findStopException(throwable) != null;
    }

    /**
     * Checks the throwable, then its direct cause; deeper causes are not searched. A null cause
     * sits in the array harmlessly because instanceof on null is false.
     */
    private static KscTransferStopByCallerException findStopException(Throwable throwable) {
        if (throwable == null) {
            return null;
        }
        for (Throwable context : new Throwable[]{throwable, throwable.getCause()}) {
            if (context instanceof KscTransferStopByCallerException) {
                return (KscTransferStopByCallerException)context;
            }
        }
        return null;
    }

    /**
     * Returns quietly when the response is null or carries no error. A RuntimeException is
     * rethrown unchanged, and any other error is wrapped by KscException.newException together
     * with the response's detail text.
     */
    public static void throwIfError(final TransferResult response) throws KscException, InterruptedException {
        Throwable exception = response == null ? null : response.getError();
        if (exception != null) {
            if (exception instanceof RuntimeException) {
                throw (RuntimeException)exception;
            }
            throw KscException.newException(exception, response == null ? "No response." : response.getDetail());
        }
    }

    /**
     * Prefers the stop exception found at the top or one level down, so callers see the
     * caller-requested stop instead of its wrapper; otherwise it returns the input unchanged.
     */
    public static Throwable unwrapStopException(Throwable throwable) {
        KscTransferStopByCallerException exception = findStopException(throwable);
        return exception != null ? exception : throwable;
    }
}
