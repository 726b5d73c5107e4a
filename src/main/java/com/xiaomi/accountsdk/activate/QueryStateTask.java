/*
 * Asks the bound service for the activation state of one SIM index; the reply reaches the caller
 * through the shared callback that completes the future.
 */
package com.xiaomi.accountsdk.activate;

import android.os.RemoteException;

class QueryStateTask extends ActivateSdkHelper.ServiceCallFuture {
    final ActivateSdkHelper helper;
    final int index;

    QueryStateTask(ActivateSdkHelper helper, int index) {
        helper.super();
        this.helper = helper;
        this.index = index;
    }

    @Override
    void invokeService(IActivateService service, ActivateServiceCallback callback) throws RemoteException {
        this.service.queryActivateState(this.index, callback);
    }
}
