// Stand-in for the MediaTek LE profiles' GATT UUID table: the Bluetooth SIG's 16-bit ids of the proximity services and characteristics on the base UUID.
package com.mediatek.leprofiles;

import java.util.UUID;

public class BleGattUuid {
    private static UUID sig(int shortId) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortId));
    }

    public static class Service {
        public static final UUID IMMEDIATE_ALERT = sig(0x1802);
        public static final UUID LINK_LOST = sig(0x1803);
        public static final UUID TX_POWER = sig(0x1804);
    }

    public static class Char {
        public static final UUID ALERT_LEVEL = sig(0x2A06);
        public static final UUID TX_POWER_LEVEL = sig(0x2A07);
    }
}
