// Stand-in for the MediaTek FOTA SDK's callback (firmware update over the Bluetooth link): the calls the app receives.
package com.mediatek.ctrl.fota.common;

public interface IFotaOperatorCallback {
    void onProgress(int progress);

    void onStatusReceived(int status);

    void onFotaTypeReceived(int type);

    void onFotaVersionReceived(FotaVersion version);

    void onConnectionStateChange(int state);

    void onCustomerInfoReceived(String customerInfo);
}
