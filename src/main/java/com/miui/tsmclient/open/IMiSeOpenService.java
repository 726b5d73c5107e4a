/*
 * Defines a Binder IPC contract in the standard AIDL layout, with four calls that each send a Map
 * and return a String. Stub is the server side: asInterface picks the local object or a Proxy, and
 * onTransact decodes each numbered transaction and invokes the matching method. Proxy is the
 * client side: it writes the interface token and the map, sends the transaction code, then reads
 * an exception flag and a string. Its write order must therefore match what onTransact reads.
 * Default answers every call with null.
 */
package com.miui.tsmclient.open;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IMiSeOpenService extends IInterface {
    String DESCRIPTOR = "com.miui.tsmclient.open.IMiSeOpenService";

    String getSeid(Map params) throws RemoteException;
    String login(Map params) throws RemoteException;
    String executeSeOperation(Map params) throws RemoteException;
    String getOperationResult(Map params) throws RemoteException;

    abstract class Stub extends Binder implements IMiSeOpenService {
        /**
         * Transaction codes shared by Proxy and onTransact; changing one side without the other
         * sends calls to the wrong method.
         */
        static final int TRANSACTION_executeSeOperation = 3;
        static final int TRANSACTION_getOperationResult = 4;
        static final int TRANSACTION_getSeid = 1;
        static final int TRANSACTION_login = 2;

        /**
         * Registering under DESCRIPTOR lets queryLocalInterface find this object for callers in
         * the same process.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMiSeOpenService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A non-null result means the service lives in this process, so it is used directly
            // without parceling; otherwise calls go through a Proxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);

            if  ((queryLocalInterface == null)||(!(queryLocalInterface instanceof IMiSeOpenService)))
                return new Proxy(iBinder);

            return (IMiSeOpenService) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes 1 to 0xFFFFFF are the user call range; for them the caller's interface token
            // must equal DESCRIPTOR, so a mismatched client fails before any map is read.
            if ((code >= 1)&&(code <= 16777215)) {
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            } else if (code == TRANSACTION_getSeid) {
                // The map is read with this class's loader. writeNoException comes before the
                // string, matching Proxy's readException followed by readString.
                String seid = getSeid(data.readHashMap(getClass().getClassLoader()));
                reply.writeNoException();
                reply.writeString(seid);
                return true;
            } else if (code == TRANSACTION_login) {
                String login = login(data.readHashMap(getClass().getClassLoader()));
                reply.writeNoException();
                reply.writeString(login);
                return true;
            } else if (code == 3) {
                String executeSeOperation = executeSeOperation(data.readHashMap(getClass().getClassLoader()));
                reply.writeNoException();
                reply.writeString(executeSeOperation);
                return true;
            } else if (code == 4) {
                String operationResult = getOperationResult(data.readHashMap(getClass().getClassLoader()));
                reply.writeNoException();
                reply.writeString(operationResult);
                return true;
            } else {
                // Unknown codes fall back to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy implements IMiSeOpenService {
            private IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String executeSeOperation(Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(map);
                    // Flag 0 makes a blocking two-way call; readException rethrows any failure the
                    // service reported before the string is read.
                    this.mRemote.transact(Stub.TRANSACTION_executeSeOperation, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels come from the shared pool and are returned in finally, even
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public String getOperationResult(Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(map);
                    this.mRemote.transact(Stub.TRANSACTION_getOperationResult, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getSeid(Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(map);
                    this.mRemote.transact(Stub.TRANSACTION_getSeid, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String login(Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeMap(map);
                    this.mRemote.transact(Stub.TRANSACTION_login, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * No-op implementation: asBinder gives null and every call returns null.
     */
    class Default implements IMiSeOpenService {
        @Override
        public IBinder asBinder() {
            return null;
        }

        public String executeSeOperation(Map map) throws RemoteException {
            return null;
        }

        public String getOperationResult(Map map) throws RemoteException {
            return null;
        }

        public String getSeid(Map map) throws RemoteException {
            return null;
        }

        public String login(Map map) throws RemoteException {
            return null;
        }
    }
}
