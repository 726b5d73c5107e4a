/*
 * A FutureTask producing a Bundle whose own Callable refuses to run, so a result can only be set
 * some other way. An inner Binder stub receives error, result and continuation callbacks from the
 * local feature manager.
 */
package com.xiaomi.passport.LocalFeatures;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.xiaomi.accounts.ILocalFeatureManagerResponse;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

abstract class LocalFeaturesImpl$AmsTask extends FutureTask<Bundle> {

    protected LocalFeaturesImpl$AmsTask() {
        super(new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                // If run() ever executes, FutureTask stores this exception, and get() then throws
                // it wrapped in an ExecutionException.
                throw new IllegalStateException("this should never be called");
            }
        });
    }

    /**
     * Receives the callbacks of the local features manager.
     */
    private class Response extends ILocalFeatureManagerResponse.Stub {
        @Override
        public void onError(int errorCode, String errorMessage) {
            if (errorCode == 4) {
                throw null;
            }
            throw null;
        }

        @Override
        public void onResult(Bundle bundle) {
            Intent intent = bundle.getParcelable("intent");
            if (intent != null) {
                throw null;
            } else if (bundle.getBoolean("retry")) {
                throw null;
            } else {
                throw null;
            }
        }

        @Override
        public void onRequestContinued() throws RemoteException {
        }
    }
}
