// Stand-in for the Xiaomi account SDK's activation call: asks the activation service to activate the SIM's features.
package com.xiaomi.accountsdk.activate;

import android.os.RemoteException;

class ActivateWithFeaturesTask extends ActivateSdkHelper.ServiceCallFuture {
    final int featureIndices;
    final int simIndex;
    final int activateMethod;
    final boolean force;

    ActivateWithFeaturesTask(ActivateSdkHelper helper, int featureIndices, int simIndex, int activateMethod, boolean force) {
        helper.super();
        this.featureIndices = featureIndices;
        this.simIndex = simIndex;
        this.activateMethod = activateMethod;
        this.force = force;
    }

    @Override
    void invokeService(IActivateService service, ActivateServiceCallback callback) throws RemoteException {
        service.activateWithFeatures(featureIndices, simIndex, activateMethod, force, callback);
    }
}
