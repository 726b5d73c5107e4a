// Stand-in for the norlatix SDK's response binder interface (the service side that answers is not here).
package com.norlatix.sdk;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface INorlatixResponse extends IInterface {
    void onResult(Bundle bundle) throws RemoteException;

    void onError(int code, String message, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements INorlatixResponse {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
