// Stand-in for the Agora RTC SDK (io.agora.rtc2): channel profiles and client roles.
package io.agora.rtc2;

public final class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int CLIENT_ROLE_BROADCASTER = 1;

    private Constants() {
    }
}
