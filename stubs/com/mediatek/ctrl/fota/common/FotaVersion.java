// Stand-in for the MediaTek FOTA SDK's FotaVersion (a watch's firmware version report).
package com.mediatek.ctrl.fota.common;

public class FotaVersion {
}
