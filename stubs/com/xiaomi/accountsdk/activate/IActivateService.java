// Stand-in for the Xiaomi SIM-activation service's binder interface (a system service of MIUI phones, not on this host).
package com.xiaomi.accountsdk.activate;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IActivateService extends IInterface {
    String DESCRIPTOR = "com.xiaomi.accountsdk.activate.IActivateService";

    /** 0 when the service has the named method. */
    int supportsMethod(int version, String method) throws RemoteException;

    void getActivateInfo(int simIndex, ActivateServiceCallback callback) throws RemoteException;

    void getActivateInfoFallback(int version, int simIndex, ActivateServiceCallback callback, Bundle options) throws RemoteException;

    void queryActivateState(int simIndex, ActivateServiceCallback callback) throws RemoteException;

    void activateWithFeatures(int featureIndices, int simIndex, int activateMethod, boolean force, ActivateServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IActivateService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind binder when it lives in this process; no remote proxy is made here. */
        public static IActivateService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IActivateService ? (IActivateService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
