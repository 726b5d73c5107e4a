/*
 * Defines a binder contract of seven card calls, each taking a Map of request values and returning
 * a String. Stub.asInterface turns a binder into an implementation; across processes that is a
 * Proxy, which writes the interface token and the map into a Parcel and sends a numbered
 * transaction. On the service side Stub.onTransact checks the token, reads the map back, calls the
 * matching abstract method and writes the String reply. A process-wide fallback implementation,
 * settable once, takes over in the Proxy when a transaction is not delivered.
 */
package com.bralalor.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IBralalorNFCService extends IInterface {
   String deleteCard(Map request) throws RemoteException;

   String getSeid(Map request) throws RemoteException;

   String getServiceStatus(Map request) throws RemoteException;

   String issueCard(Map request) throws RemoteException;

   String preIssueCard(Map request) throws RemoteException;

   String queryCardInfo(Map request) throws RemoteException;

   String recharge(Map request) throws RemoteException;

   /**
    * Service-side base class: a subclass implements the seven methods, and the constructor
    * registers this object under the descriptor so that queryLocalInterface finds it within the
    * same process.
    */
   abstract class Stub extends Binder implements IBralalorNFCService {
      private static final String DESCRIPTOR = "com.bralalor.client.IBralalorNFCService";
      /**
       * Transaction codes shared by Proxy and onTransact; both sides must use the same number for
       * each call, and each value must be unique for the switch to route correctly.
       */
      static final int TRANSACTION_deleteCard = 6;
      static final int TRANSACTION_getSeid = 2;
      static final int TRANSACTION_getServiceStatus = 1;
      static final int TRANSACTION_issueCard = 4;
      static final int TRANSACTION_preIssueCard = 3;
      static final int TRANSACTION_queryCardInfo = 7;
      static final int TRANSACTION_recharge = 5;

      public Stub() {
         this.attachInterface(this, "com.bralalor.client.IBralalorNFCService");
      }

      /**
       * Returns null for a null binder. A binder that carries a local IBralalorNFCService yields
       * that object directly, so calls skip parceling; any other binder is wrapped in a new Proxy
       * on each call.
       */
      public static IBralalorNFCService asInterface(IBinder binder) {
         if(binder == null) {
            return null;
         } else {
            IInterface iin = binder.queryLocalInterface("com.bralalor.client.IBralalorNFCService");
            return (IBralalorNFCService)(iin != null && iin instanceof IBralalorNFCService?(IBralalorNFCService)iin:new Stub.Proxy(binder));
         }
      }

      public static IBralalorNFCService getDefaultImpl() {
         return Stub.Proxy.sDefaultImpl;
      }

      /**
       * Stores the fallback only once: once one is set, every later call throws, even with null,
       * and a null argument before that returns false and leaves nothing set.
       */
      public static boolean setDefaultImpl(IBralalorNFCService impl) {
         if(Stub.Proxy.sDefaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
         } else if(impl != null) {
            Stub.Proxy.sDefaultImpl = impl;
            return true;
         } else {
            return false;
         }
      }

      public IBinder asBinder() {
         return this;
      }

      /**
       * Dispatches an incoming transaction. One fixed code is answered with the descriptor string
       * alone, without a token check; the seven known codes read the request and write the result;
       * any other code goes to Binder's own handling.
       */
      public boolean onTransact(int code, Parcel _data, Parcel _reply, int flags) throws RemoteException {
         if(code != 1598968902) {
            switch(code) {
               case TRANSACTION_getServiceStatus:
                  // Throws when the parcel's token differs from this descriptor; reading the token
                  // also moves past it so the map is read next.
                  _data.enforceInterface("com.bralalor.client.IBralalorNFCService");
                  // The map is read with this class's class loader, which resolves any custom
                  // parcelable values inside it.
                  String _reply2 = this.getServiceStatus(_data.readHashMap(this.getClass().getClassLoader()));
                  // The no-exception marker must precede the String because Proxy calls
                  // readException before readString; an exception from the method skips both
                  // writes.
                  _reply.writeNoException();
                  _reply.writeString(_reply2);
                  return true;
               case TRANSACTION_getSeid:
                  _data.enforceInterface("com.bralalor.client.IBralalorNFCService");
                  String _reply3 = this.getSeid(_data.readHashMap(this.getClass().getClassLoader()));
                  _reply.writeNoException();
                  _reply.writeString(_reply3);
                  return true;
               case TRANSACTION_preIssueCard:
                  _data.enforceInterface("com.bralalor.client.IBralalorNFCService");
                  String _reply4 = this.preIssueCard(_data.readHashMap(this.getClass().getClassLoader()));
                  _reply.writeNoException();
                  _reply.writeString(_reply4);
                  return true;
               case TRANSACTION_issueCard:
                  _data.enforceInterface("com.bralalor.client.IBralalorNFCService");
                  String _reply5 = this.issueCard(_data.readHashMap(this.getClass().getClassLoader()));
                  _reply.writeNoException();
                  _reply.writeString(_reply5);
                  return true;
               case TRANSACTION_recharge:
                  _data.enforceInterface("com.bralalor.client.IBralalorNFCService");
                  String _reply6 = this.recharge(_data.readHashMap(this.getClass().getClassLoader()));
                  _reply.writeNoException();
                  _reply.writeString(_reply6);
                  return true;
               case TRANSACTION_deleteCard:
                  _data.enforceInterface("com.bralalor.client.IBralalorNFCService");
                  String _reply7 = this.deleteCard(_data.readHashMap(this.getClass().getClassLoader()));
                  _reply.writeNoException();
                  _reply.writeString(_reply7);
                  return true;
               case TRANSACTION_queryCardInfo:
                  _data.enforceInterface("com.bralalor.client.IBralalorNFCService");
                  String _reply8 = this.queryCardInfo(_data.readHashMap(this.getClass().getClassLoader()));
                  _reply.writeNoException();
                  _reply.writeString(_reply8);
                  return true;
               default:
                  return super.onTransact(code, _data, _reply, flags);
            }
         } else {
            // Descriptor query reply: only the descriptor string, with no exception marker.
            _reply.writeString("com.bralalor.client.IBralalorNFCService");
            return true;
         }
      }

      /**
       * Client side holding the remote binder. Every method follows one sequence: obtain two
       * pooled parcels, write token then map, make a blocking call with flags 0, then read an
       * exception marker and a String.
       */
      private static class Proxy implements IBralalorNFCService {
         /**
          * Shared by all Proxy instances and set through Stub.setDefaultImpl; consulted only when
          * transact returns false.
          */
         public static IBralalorNFCService sDefaultImpl;
         private IBinder mRemote;

         Proxy(IBinder remote) {
            this.mRemote = remote;
         }

         public IBinder asBinder() {
            return this.mRemote;
         }

         public String deleteCard(Map request) throws RemoteException {
            // Both pooled parcels are recycled in the finally block on every path, including the
            // early return through the fallback and any thrown exception.
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
               // Token before map, in this order, because onTransact enforces the token before
               // reading the map.
               _data.writeInterfaceToken("com.bralalor.client.IBralalorNFCService");
               _data.writeMap(request);
               // When transact reports false and a fallback has been set, the same request goes to
               // that object and its answer replaces the reply parcel.
               if(!this.mRemote.transact(Stub.TRANSACTION_deleteCard, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  _result = Stub.getDefaultImpl().deleteCard(request);
                  return _result;
               }

               // Rethrows an exception the service side wrote into the reply; on success it
               // consumes the no-exception marker so readString sees the result.
               _reply.readException();
               _result = _reply.readString();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public String getInterfaceDescriptor() {
            return "com.bralalor.client.IBralalorNFCService";
         }

         public String getSeid(Map request) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
               _data.writeInterfaceToken("com.bralalor.client.IBralalorNFCService");
               _data.writeMap(request);
               if(!this.mRemote.transact(Stub.TRANSACTION_getSeid, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  _result = Stub.getDefaultImpl().getSeid(request);
                  return _result;
               }

               _reply.readException();
               _result = _reply.readString();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public String getServiceStatus(Map request) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
               _data.writeInterfaceToken("com.bralalor.client.IBralalorNFCService");
               _data.writeMap(request);
               if(!this.mRemote.transact(Stub.TRANSACTION_getServiceStatus, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  _result = Stub.getDefaultImpl().getServiceStatus(request);
                  return _result;
               }

               _reply.readException();
               _result = _reply.readString();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public String issueCard(Map request) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
               _data.writeInterfaceToken("com.bralalor.client.IBralalorNFCService");
               _data.writeMap(request);
               if(!this.mRemote.transact(Stub.TRANSACTION_issueCard, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  _result = Stub.getDefaultImpl().issueCard(request);
                  return _result;
               }

               _reply.readException();
               _result = _reply.readString();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public String preIssueCard(Map request) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
               _data.writeInterfaceToken("com.bralalor.client.IBralalorNFCService");
               _data.writeMap(request);
               if(!this.mRemote.transact(Stub.TRANSACTION_preIssueCard, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  _result = Stub.getDefaultImpl().preIssueCard(request);
                  return _result;
               }

               _reply.readException();
               _result = _reply.readString();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         public String queryCardInfo(Map request) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
               _data.writeInterfaceToken("com.bralalor.client.IBralalorNFCService");
               _data.writeMap(request);
               if(!this.mRemote.transact(Stub.TRANSACTION_queryCardInfo, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  _result = Stub.getDefaultImpl().queryCardInfo(request);
                  return _result;
               }

               _reply.readException();
               _result = _reply.readString();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }

         /**
          * Same sequence as deleteCard under TRANSACTION_recharge; a null map is written as a null
          * marker, which readHashMap on the service side turns back into null.
          */
         public String recharge(Map request) throws RemoteException {
            Parcel _data = Parcel.obtain();
            Parcel _reply = Parcel.obtain();

            String _result;
            try {
               _data.writeInterfaceToken("com.bralalor.client.IBralalorNFCService");
               _data.writeMap(request);
               if(!this.mRemote.transact(Stub.TRANSACTION_recharge, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                  _result = Stub.getDefaultImpl().recharge(request);
                  return _result;
               }

               _reply.readException();
               _result = _reply.readString();
            } finally {
               _reply.recycle();
               _data.recycle();
            }

            return _result;
         }
      }
   }

   /**
    * Implementation whose every call returns null, including asBinder, so it has no binder to
    * send. Passed to Stub.setDefaultImpl, it makes undelivered Proxy calls return null.
    */
   class Default implements IBralalorNFCService {
      public IBinder asBinder() {
         return null;
      }

      public String deleteCard(Map request) throws RemoteException {
         return null;
      }

      public String getSeid(Map request) throws RemoteException {
         return null;
      }

      public String getServiceStatus(Map request) throws RemoteException {
         return null;
      }

      public String issueCard(Map request) throws RemoteException {
         return null;
      }

      public String preIssueCard(Map request) throws RemoteException {
         return null;
      }

      public String queryCardInfo(Map request) throws RemoteException {
         return null;
      }

      public String recharge(Map request) throws RemoteException {
         return null;
      }
   }
}
