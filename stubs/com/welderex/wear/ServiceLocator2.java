// Stand-in for the JD ad SDK's service locator: the deep-link check settings and the deep-link tracker.
package com.welderex.wear;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ServiceLocator2 {
    private static final ServiceLocator2 INSTANCE = new ServiceLocator2();
    private final NetworkSource networkSource = new NetworkSource();
    private final TrackSource trackSource = new TrackSource();

    public static ServiceLocator2 getInstance() {
        return INSTANCE;
    }

    public NetworkSource getNetworkSource() {
        return networkSource;
    }

    public TrackSource getTrackSource() {
        return trackSource;
    }

    /** The deep-link check settings: checked at once (mode 1), no ad server hands other ones. */
    public static class NetworkSource {
        public boolean isCheckDisabled() {
            return false;
        }

        public int getCheckMode() {
            return 1;
        }

        public int getCheckDelay() {
            return 0;
        }
    }

    /** Whether a deep link can be opened: 1 when an installed app handles it, else 0. */
    public static class TrackSource {
        public int checkDeepLink(Context context, String deepLink) {
            if (deepLink == null || deepLink.isEmpty()) {
                return 0;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            return intent.resolveActivity(context.getPackageManager()) != null ? 1 : 0;
        }
    }
}
