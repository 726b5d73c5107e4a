/*
 * Fetches activate info for one SIM index through the bound service. When supportsMethod reports 0
 * it calls getActivateInfo, and otherwise the four-argument fallback call; either way the reply
 * comes back through the shared callback.
 */
package com.xiaomi.accountsdk.activate;

import android.os.RemoteException;

class ActivateInfoTask extends ActivateSdkHelper.ServiceCallFuture {
    final ActivateSdkHelper helper;
    final int index;

    ActivateInfoTask(ActivateSdkHelper helper, int index) {
        helper.super();
        this.helper = helper;
        this.index = index;
    }

    @Override
    void invokeService(IActivateService service, ActivateServiceCallback callback) throws RemoteException {
        if (this.service.supportsMethod(1, "getActivateInfo2") == 0) {
            this.service.getActivateInfo(this.index, callback);
        } else {
            this.service.getActivateInfoFallback(1, this.index, callback, null);
        }
    }
}
