/*
 * Runs a Bundle-producing task that also serves as a service connection, with an inner binder
 * callback that receives the service's result or error. onResult takes the Intent stored under
 * "intent" and starts it from the task's activity; onError handles code 2 on its own and passes
 * other codes to createError.
 */
package com.norlatix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import com.norlatix.sdk.exception.NorlatixException;

import java.util.concurrent.FutureTask;

abstract class PmsTask extends FutureTask<Bundle> implements ServiceConnection {
   static Activity getActivity(PmsTask task) {
      throw null;
   }

   static Exception createError(PmsTask task, int code, String message, Bundle data) {
      throw null;
   }

   protected PmsTask() {
      super(null);
   }

   class NorlatixResponseImpl extends INorlatixResponse.Stub {
      NorlatixResponseImpl() {
      }

      public void onError(int code, String message, Bundle data) throws RemoteException {
         if(code == 2) {
            throw null;
         } else {
            PmsTask.createError(null, code, message, data);
            throw null;
         }
      }

      public void onResult(Bundle bundle) throws RemoteException {
         Intent intent = (Intent)bundle.getParcelable("intent");
         if(PmsTask.getActivity(null) == null) {
            // A missing activity is reported as error code 7 with a fixed message.
            new NorlatixException(7, "activity cannot be null");
            throw null;
         } else {
            PmsTask.getActivity(null).startActivity(intent);
         }
      }
   }
}
