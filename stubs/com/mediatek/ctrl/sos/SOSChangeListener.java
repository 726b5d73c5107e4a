// Stand-in for the MediaTek wearable SDK's listener of the watch's SOS contact settings.
package com.mediatek.ctrl.sos;

public interface SOSChangeListener {
    void onConnectionChanged(int state);

    void onNewDataArrived();

    void onErrArrived(int errorCode, int errorDetail);

    void onExtendReceive(byte[] message);
}
