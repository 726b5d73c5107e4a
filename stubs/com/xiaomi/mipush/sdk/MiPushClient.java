// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): the names of push commands (nothing registers here).
package com.xiaomi.mipush.sdk;

public final class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    private MiPushClient() {
    }
}
