/*
 * Declares the device queries an implementation supplies: identifier, type, secure element state,
 * SIM numbers, model and firmware version.
 */
package com.miui.tsmclient.util;

import android.content.Context;

import java.util.List;

public interface IDeviceInfo {
    public String getDeviceId(Context context);

    public int getDeviceType();

    public boolean isEseEnabled(Context context);

    public List<String> getSIMNumber();

    public String getDeviceModel();

    public String getDeviceFirmwareVersion();
}
