package com.welderex.wear;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The channel the phone's find app sends commands to this app on (AIDL interface; FindDeviceBinderChannelService
 * serves it): a command Bundle, answered through a ResultCallback3.
 */
public interface BinderChannel extends IInterface {
    String DESCRIPTOR = "com.welderex.wear.BinderChannel";

    void sendCmd(Bundle info, ResultCallback3 callback) throws RemoteException;

    abstract class BinderChannelStub extends Binder implements BinderChannel {
        static final int TRANSACTION_sendCmd = IBinder.FIRST_CALL_TRANSACTION + 0;

        public BinderChannelStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static BinderChannel asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof BinderChannel) return (BinderChannel) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_sendCmd: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle info = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    ResultCallback3 callback = ResultCallback3.Stub.asInterface(data.readStrongBinder());
                    sendCmd(info, callback);
                    if (reply != null) reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements BinderChannel {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendCmd(Bundle info, ResultCallback3 callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (info != null) {
                        data.writeInt(1);
                        info.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(BinderChannelStub.TRANSACTION_sendCmd, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
