package com.welderex.wear;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The phone's find-device service as other apps bind to it (AIDL interface): each request is a Bundle,
 * answered through a FindResultCallback.
 */
public interface FindForExternalService extends IInterface {
    String DESCRIPTOR = "com.welderex.wear.FindForExternalService";

    void exchangePublicKey(Bundle request, FindResultCallback callback) throws RemoteException;

    void getFindStatus(Bundle request, FindResultCallback callback) throws RemoteException;

    void openAccessoryFind(Bundle request, FindResultCallback callback) throws RemoteException;

    void queryOfflineLocation(Bundle request, FindResultCallback callback) throws RemoteException;

    void verifyAccount(Bundle request, FindResultCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements FindForExternalService {
        static final int TRANSACTION_exchangePublicKey = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getFindStatus = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_openAccessoryFind = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_queryOfflineLocation = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_verifyAccount = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FindForExternalService asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof FindForExternalService) return (FindForExternalService) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_exchangePublicKey: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    FindResultCallback callback = FindResultCallback.Stub.asInterface(data.readStrongBinder());
                    exchangePublicKey(request, callback);
                    if (reply != null) reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFindStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    FindResultCallback callback = FindResultCallback.Stub.asInterface(data.readStrongBinder());
                    getFindStatus(request, callback);
                    if (reply != null) reply.writeNoException();
                    return true;
                }
                case TRANSACTION_openAccessoryFind: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    FindResultCallback callback = FindResultCallback.Stub.asInterface(data.readStrongBinder());
                    openAccessoryFind(request, callback);
                    if (reply != null) reply.writeNoException();
                    return true;
                }
                case TRANSACTION_queryOfflineLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    FindResultCallback callback = FindResultCallback.Stub.asInterface(data.readStrongBinder());
                    queryOfflineLocation(request, callback);
                    if (reply != null) reply.writeNoException();
                    return true;
                }
                case TRANSACTION_verifyAccount: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    FindResultCallback callback = FindResultCallback.Stub.asInterface(data.readStrongBinder());
                    verifyAccount(request, callback);
                    if (reply != null) reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements FindForExternalService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void exchangePublicKey(Bundle request, FindResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_exchangePublicKey, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void getFindStatus(Bundle request, FindResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_getFindStatus, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void openAccessoryFind(Bundle request, FindResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_openAccessoryFind, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void queryOfflineLocation(Bundle request, FindResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_queryOfflineLocation, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void verifyAccount(Bundle request, FindResultCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_verifyAccount, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
