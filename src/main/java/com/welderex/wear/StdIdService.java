/*
 * Binder client interface with a single call, queryStdId, which takes three strings and returns a
 * string. Stub.asInterface returns the in-process implementation when one is registered under the
 * descriptor. Otherwise it wraps the remote binder in Proxy2, which marshals each call into a
 * transaction.
 */
package com.welderex.wear;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StdIdService extends IInterface {

    public abstract static class Stub extends Binder implements StdIdService {

        public static StdIdService asInterface(IBinder service) {
            if (service == null) {
                return null;
            }
            final IInterface iin = service.queryLocalInterface("com.oplus.stdid.IStdID");
            if (iin != null && iin instanceof StdIdService) {
                return (StdIdService) iin;
            }
            return new Proxy2(service);
        }

        public static class Proxy2 implements StdIdService {

            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String queryStdId(String stdApkPath, String reqPkgName, String extras) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token and the three strings are written in this order, which must match
                    // the order in which the receiving side reads them.
                    data.writeInterfaceToken("com.oplus.stdid.IStdID");
                    data.writeString(stdApkPath);
                    data.writeString(reqPkgName);
                    data.writeString(extras);

                    // Transaction code 1 with flags 0 makes a blocking two-way call. readException
                    // rethrows any exception the remote side reported before the string result is
                    // read.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    public String queryStdId(String stdApkPath, String reqPkgName, String extras) throws RemoteException;
}
