/*
 * Binds to a remote activation service for each request and turns its asynchronous reply into a
 * blocking future. Each request is a ServiceCallFuture that is also its own ServiceConnection:
 * bindService starts the bind, onServiceConnected runs the subclass call on a shared cached pool,
 * and the callback completes the future with a Bundle or an exception. Completing the future in
 * any way unbinds. awaitResult waits, maps failures to the SDK's exception types, and always
 * cancels and unbinds on exit.
 */
package com.xiaomi.accountsdk.activate;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.welderex.wear.ActivateActions;
import com.xiaomi.accountsdk.activate.ActivateManager.ActivateFuture;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class ActivateSdkHelper {
    /**
     * Package the service intent targets first; setServicePackage switches to a fallback package
     * when nothing here resolves.
     */
    private static String SERVICE_PACKAGE = "com.xiaomi.simactivate.service";
    /**
     * Runs each invokeService call off the app's main thread, which is where onServiceConnected is
     * delivered.
     */
    private static Executor EXECUTOR = Executors.newCachedThreadPool();
    private Context context;

    private enum IntentType {
        ACTIVITY,
        SERVICE
    }

    /**
     * FutureTask is used only for its waiting and completion state. Its callable is never run; set
     * or setException, called from the callback, finishes it.
     */
    abstract class ServiceCallFuture extends FutureTask<Bundle> implements ActivateFuture<Bundle>, ServiceConnection {
        IActivateService service;
        boolean bound;
        /**
         * Handed to the service. onError maps the code through toException, and onResult completes
         * the future with the Bundle; once the future is done, later calls do not change its
         * value.
         */
        ActivateServiceCallback callback = new ActivateServiceCallback.Stub() {
            @Override
            public void onError(int errorCode, String errorMessage) throws RemoteException {
                ServiceCallFuture.this.setException(ServiceCallFuture.this.toException(errorCode));
            }

            @Override
            public void onResult(Bundle bundle) throws RemoteException {
                ServiceCallFuture.this.set(bundle);
            }
        };

        /**
         * Implemented by each task to make its one remote call; a RemoteException it throws fails
         * the future.
         */
        abstract void invokeService(IActivateService iActivateService, ActivateServiceCallback activateServiceCallback) throws RemoteException;

        ServiceCallFuture() {
            super(new Callable<Bundle>() {
                @Override
                public Bundle call() throws Exception {
                    throw new IllegalStateException("this should never be called");
                }
            });
        }

        private void releaseService() {
            unbindService();
        }

        /**
         * Unbinds before publishing the value, so the connection is released before any waiting
         * getResult wakes.
         */
        @Override
        protected void set(Bundle v) {
            releaseService();
            super.set(v);
        }

        @Override
        protected void setException(Throwable throwable) {
            releaseService();
            super.setException(throwable);
        }

        @Override
        public Bundle getResult() throws IOException, OperationCancelledException, CloudServiceFailureException {
            return awaitResult(null, null);
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit) throws IOException, OperationCancelledException, CloudServiceFailureException {
            return awaitResult(Long.valueOf(timeout), unit);
        }

        /**
         * Throws only on the main looper and only when the app's targetSdkVersion is 8 or above;
         * otherwise it returns and the wait proceeds.
         */
        private void checkMainThread() {
            Looper looper = Looper.myLooper();
            if (looper != null && looper == ActivateSdkHelper.this.context.getMainLooper()) {
                IllegalStateException exception = new IllegalStateException("calling this from your main thread can lead to deadlock");
                if (ActivateSdkHelper.this.context.getApplicationInfo().targetSdkVersion >= 8) {
                    throw exception;
                }
            }
        }

        /**
         * A null timeout waits without limit. Cancellation, timeout and interruption all end in
         * OperationCancelledException. An IOException or CloudServiceFailureException cause is
         * rethrown as is; any other cause, such as the RemoteException from a failed bind, is
         * wrapped in a CloudServiceFailureException.
         */
        private Bundle awaitResult(Long timeout, TimeUnit unit) throws IOException, CloudServiceFailureException, OperationCancelledException {
            // The main-thread check is skipped once the result is ready, since get then returns
            // without blocking.
            if (!isDone()) {
                checkMainThread();
            }
            try {
                if (timeout == null) {
                    return (Bundle) get();
                }
                return (Bundle) get(timeout.longValue(), unit);
            } catch (CancellationException e) {
                // reported as OperationCancelledException below
            } catch (TimeoutException e2) {
                // reported as OperationCancelledException below
            } catch (InterruptedException e3) {
                // reported as OperationCancelledException below
            } catch (ExecutionException e4) {
                Throwable cause = e4.getCause();
                if (cause instanceof IOException) {
                    throw ((IOException) cause);
                } else if (cause instanceof CloudServiceFailureException) {
                    throw ((CloudServiceFailureException) cause);
                } else {
                    throw new CloudServiceFailureException(cause);
                }
            } finally {
                // On a completed future cancel has no effect. After a timeout it marks the future
                // cancelled, so a late callback cannot complete it, and the unbind ends the
                // connection.
                cancel(true);
                releaseService();
            }
            throw new OperationCancelledException();
        }

        private synchronized void unbindService() {
            // Clearing the flag before unbinding makes every later call do nothing. The binding is
            // released even when the service has not connected yet.
            if (this.bound) {
                this.bound = false;
                this.service = null;
                ActivateSdkHelper.this.context.unbindService(this);
            }
        }

        /**
         * On success the reply arrives later through onServiceConnected. On failure the future is
         * already failed when it is returned, so getResult throws at once.
         */
        synchronized ActivateFuture<Bundle> bindService() {
            Intent intent = new Intent(ActivateActions.SERVICE_ACTION);
            ActivateSdkHelper.setServicePackage(intent, ActivateSdkHelper.this.context, IntentType.SERVICE);
            this.bound = ActivateSdkHelper.this.context.bindService(intent, this, 1);
            if (!this.bound) {
                setException(new RemoteException("bindService failed"));
            }
            return this;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Stores the proxy, then reads it again inside the pooled task. If a disconnect or an
            // unbind clears it before the task runs, the call is skipped.
            this.service = IActivateService.Stub.asInterface(service);
            ActivateSdkHelper.EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        IActivateService service = ServiceCallFuture.this.service;
                        if (service == null) {
                            return;
                        }
                        ServiceCallFuture.this.invokeService(service, ServiceCallFuture.this.callback);
                    } catch (RemoteException e) {
                        ServiceCallFuture.this.setException(e);
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Fails the future if it is still pending, and through setException also unbinds.
            setException(new RemoteException("onServiceDisconnected"));
            this.service = null;
        }

        /**
         * onError(6, ...) or onError(26, ...) yields an IOException, which getResult rethrows as
         * is. Any other code, say 3, becomes a CloudServiceFailureException carrying that code.
         */
        private Exception toException(int errorCode) {
            switch (errorCode) {
                case 6:
                case 26:
                    return new IOException();
                default:
                    return new CloudServiceFailureException(null, errorCode);
            }
        }
    }

    ActivateSdkHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Resolves the intent against SERVICE_PACKAGE, as a service or an activity according to
     * intentType. If nothing resolves, the package is replaced with the fallback, which is not
     * checked again.
     */
    private static void setServicePackage(Intent intent, Context context, IntentType intentType) {
        if (SERVICE_PACKAGE == null) {
            throw new IllegalStateException("ActivateManager.sActivateServiceHostPackage == null.");
        }
        intent.setPackage(SERVICE_PACKAGE);
        PackageManager pm = context.getPackageManager();
        ResolveInfo resolveInfo = intentType == IntentType.ACTIVITY ? pm.resolveActivity(intent, 0) : pm.resolveService(intent, 0);
        if (resolveInfo == null) {
            new StringBuilder().append("fallabck to com.xiaomi.xmsf,").append(intent.toString());
            intent.setPackage("com.xiaomi.xmsf");
        }
    }

    /**
     * Each request gets its own task and binding; the returned future is usable as soon as the
     * bind has been requested.
     */
    ActivateFuture<Bundle> activate(int featureIndices, int simIndex, int activateMethod, boolean force) {
        return new ActivateWithFeaturesTask(this, featureIndices, simIndex, activateMethod, force).bindService();
    }

    ActivateFuture<Bundle> queryActivateInfo(int simIndex) {
        return new ActivateInfoTask(this, simIndex).bindService();
    }

    ActivateFuture<Bundle> queryActivateStatus(int simIndex) {
        return new QueryStateTask(this, simIndex).bindService();
    }
}
