// Stand-in for the Xiaomi account service's response binder of local-feature requests (the MIUI service that answers is not on this host).
package com.xiaomi.accounts;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILocalFeatureManagerResponse extends IInterface {
    void onResult(Bundle bundle) throws RemoteException;

    void onRequestContinued() throws RemoteException;

    void onError(int errorCode, String errorMessage) throws RemoteException;

    abstract class Stub extends Binder implements ILocalFeatureManagerResponse {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
