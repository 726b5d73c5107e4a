// Stand-in for the Xiaomi SIM-activation service's callback binder: the service answers a call with a result or an error code.
package com.xiaomi.accountsdk.activate;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ActivateServiceCallback extends IInterface {
    String DESCRIPTOR = "com.xiaomi.accountsdk.activate.ActivateServiceCallback";

    void onResult(Bundle bundle) throws RemoteException;

    void onError(int errorCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements ActivateServiceCallback {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The callback behind binder when it lives in this process; no remote proxy is made here. */
        public static ActivateServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ActivateServiceCallback ? (ActivateServiceCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
