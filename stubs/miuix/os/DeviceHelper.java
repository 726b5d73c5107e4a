// Stand-in for MIUI's device helper (miuix): a plain phone: not a small screen, device type 0 (phone).
package miuix.os;

import android.content.Context;

public final class DeviceHelper {
    public static final int DEVICE_TYPE_PHONE = 0;

    private DeviceHelper() {
    }

    public static boolean isTinyScreen(Context context) {
        return false;
    }

    public static int detectType(Context context) {
        return DEVICE_TYPE_PHONE;
    }
}
