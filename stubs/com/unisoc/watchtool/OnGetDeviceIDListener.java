// Stand-in for the Unisoc watch tool (com.unisoc.watchtool): hears the connected watch's id.
package com.unisoc.watchtool;

public interface OnGetDeviceIDListener {
    void onGetDeviceIDSucess(String deviceId);

    void onFailed(String hint);
}
