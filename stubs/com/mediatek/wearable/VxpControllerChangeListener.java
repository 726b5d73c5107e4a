// Stand-in for the MediaTek wearable SDK's listener of watch-app (VXP) install results.
package com.mediatek.wearable;

public interface VxpControllerChangeListener {
    void notifyConnectionChanged(int state);

    void notifyProgressChanged(float progress);

    void notifyVxpInstallResult(String name, boolean result, int errorCode);

    void notifyVxpUninstallResult(String name, boolean result);

    void notifyAllVxpUninstallResult(boolean result);

    void notifyDeleteResult(String name, boolean result);

    void notifyAllVxpList(String[] names);

    void notifyVxpListStatus(String[] names, Integer[] status);

    void notifyVxpPermissionStatus(String name, boolean result, int permission, int permission1);

    void notifyVxpPermissionSettingResult(String name, boolean result);
}
