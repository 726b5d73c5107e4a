/*
 * Runs repeating network location requests through a RequestController and forwards accepted fixes
 * to the base provider. The constructor builds the request configuration from AppConfig and starts
 * the controller. startRequests issues a request whose results reach netListener; there each fix
 * is optionally smoothed by a LocationFilter, cached, tagged amapnl and dispatched. running guards
 * start and stop. A fix from another source stops requests until resume runs while the provider is
 * enabled.
 */
package com.welderex.wear;

import com.amap.location.protocol.aos.RecentLocCache;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;

import org.json.JSONObject;

public class NetworkLocationProvider extends BaseLocationProvider{

    private InitResult listener;
    private RequestController client;
    private RequestBuilderUtils config;
    /**
     * True for the next request only; cleared after each request and set again when AppConfig
     * reports a first request pending.
     */
    private boolean firstRequest = true;
    private boolean running = false;

    /* network provider logic */
    private LocationFilter locationFilter = new LocationFilter();
    /**
     * Filter code of the previous filtered fix; a compressed record is written only when the code
     * changes.
     */
    private int lastFilterCode = -1;
    private boolean skipFilter = false;
    /**
     * Spoof state last pushed to ProviderConfig, so it is written only on change.
     */
    private boolean lastFlagged = false;

    public NetworkLocationProvider(boolean enableSensors, JSONObject extraOptions, InitResult listener) {
        this.listener = listener;
        this.config = new RequestBuilderUtils();
        this.config.appKey = AppConfig.getAppKey();
        this.config.channel = AppConfig.getChannel();
        // Mode 0 sends a fixed SDK version string; other modes use the app's version name.
        if(AppConfig.getMode() == 0) {
            this.config.sdkVersion = "AmapSS_v2.0_R131029";
        } else {
            this.config.sdkVersion = AppConfig.getSdkVersionName();
        }
        this.config.deviceId = AppConfig.getDeviceId();
        this.config.appId = AppConfig.getAppId();
        // Extra request info from extraOptions is attached only in modes 0, 3 and 8.
        if (AppConfig.getMode() == 0 || AppConfig.getMode() == 3 || AppConfig.getMode() == 8) {
            this.config.extraInfo = RequestBuilder2.toRequestInfo(extraOptions);
        }
        this.config.defaultInfo = RequestBuilder2.buildDefaultInfo();
        this.config.providerConfig = new ProviderConfig(enableSensors);
        this.config.offlineMode = false;
        this.config.cacheEnabled = true;

        RequestBuilder2.applyOptions(extraOptions, this.config.collectionManager, (ProviderConfig) this.config.providerConfig);

        // The controller must be registered and started before startRequests or stopRequests use
        // it.
        this.client = new RequestController(this.config);
        ServiceLocator.register(this.client);
        this.client.start();
    }

    @Override
    public void init() {
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    @Override
    public void startRequests() {
        if(this.running) {
            return;
        }

        this.running = true;
        this.netListener.setPeriod((int) this.getInterval());
        this.netListener.setSingleShot(false);
        this.updateIntervals();
        if(AppConfig.isFirstRequestPending()) {
            this.firstRequest = true;
        }

        // The controller sees true only on the first call or after AppConfig flags a pending first
        // request; later restarts send false.
        this.client.request(this.netListener, this.firstRequest, this.listener);
        this.firstRequest = false;
        Logger2.log("netloc", "req net update");
    }

    private void updateIntervals() {
        this.netListener.setTimeout(3000);
        // Timeout stays 3000; the interval is 3000 with GPS on and 10000 with it off.
        this.netListener.setInterval(!LocationUtils2.isGpsEnabled() ? 10000 : 3000);
    }

    /**
     * Drops null or incorrect fixes after logging. When skipFilter is set, a fix is only recorded
     * in the filter; otherwise it passes through the filter, which may replace or suppress it.
     */
    private LocationTask2 netListener = new LocationTask2(1) {
        @Override
        public void onNetworkLocation(AmapLocationNetwork loc, AmapFps fixFps) {
            String desc = StringUtils2.describe(loc);
            if (loc == null || !loc.isCorrect()) {
                LogRouter.setLevel(112);
                Logger2.log("netloc", "receive wrong net loc:" + desc);
                return;
            } else if (NetworkLocationProvider.this.skipFilter) {
                NetworkLocationProvider.this.locationFilter.record(loc);
            } else {
                // The UTC time before filtering tells whether the filter returned the same fix or
                // a substitute; a substitute is marked last and filterOther.
                long firstTime = loc.getLocationUtcTime();
                loc = NetworkLocationProvider.this.locationFilter.filter(loc);
                int curCode = NetworkLocationProvider.this.locationFilter.getFilterCode();
                if (loc != null && loc.getLocationUtcTime() != firstTime) {
                    loc.setLast(true);
                    loc.setFilterOther(true);

                    LogRouter.setLevel(100231);
                    Logger2.log("netloc", "net loc filter shake:" + desc);
                    if (curCode != NetworkLocationProvider.this.lastFilterCode) {
                        LogRouter.writeCompressed(
                                110113, (new StringBuffer("code:")
                                        .append(curCode).append("|").append(desc).append("|")
                                        .append(StringUtils2.describe(loc))).toString().getBytes());
                    }
                }

                NetworkLocationProvider.this.lastFilterCode = curCode;
            }

            // A null result from the filter suppresses the fix; lastFilterCode has already been
            // updated.
            if (loc == null) {
                return;
            }

            RecentLocCache.getInstance().add(loc);
            // The source tag lets onLocationChanged tell this provider's own fixes from others.
            loc.setSource("amapnl");
            NetworkLocationProvider.this.dispatchLocation(loc);
            NetworkLocationProvider.this.updateSpoofState(loc);

            // Sets a log level by locType 1 to 4; any other type sets none.
            int locType = loc.getLocType();
            if (locType == 1) {
                LogRouter.setLevel(108);
            } else if (locType == 2) {
                LogRouter.setLevel(100042);
                LogRouter.setLevel(107);
            } else if (locType == 3) {
                LogRouter.setLevel(100048);
                LogRouter.setLevel(107);
            } else if (locType == 4) {
                LogRouter.setLevel(100044);
            }
        }
    };

    /**
     * Update spoof logic based on location.
     */
    private void updateSpoofState(AmapLocationNetwork loc) {
        if (loc == null) {
            return;
        }
        String retype = loc.getRetype();
        String resubtype = loc.getResubtype();
        // A fix counts as flagged only when retype is "-1" and resubtype is "3".
        boolean spoof = ("-1".equals(retype)) && ("3".equals(resubtype));

        if (spoof != this.lastFlagged) {
            ((ProviderConfig) this.config.providerConfig).setSpoofState(spoof);
            this.lastFlagged = spoof;
        }
    }

    @Override
    public void stopRequests() {
        // A stopped provider skips the cancel and the filter reset, and the next start filters
        // from a clean state.
        if (this.running) {
            this.running = false;
            this.client.cancel(this.netListener);
            this.locationFilter.reset();
        }
    }

    @Override
    public void onLocationChanged(AmapLocation location) {
        // A location from another source arrived: stop network requests
        if (location != null && !"amapnl".equals(location.getSource()) && this.isEnabled()) {
            this.stopRequests();
        }
    }

    @Override
    public void setFilterSkipped(boolean isSkipped) {
        // skipFilter always follows the argument, but ProviderConfig and the intervals change only
        // when AppConfig reports spoof support.
        this.skipFilter = isSkipped;

        if (AppConfig.isSpoofSupported()) {
            ((ProviderConfig) this.config.providerConfig).setSkipFilter(isSkipped);
            this.updateIntervals();
        }
    }

    @Override
    public void release() {
        // Nothing to do
    }

    @Override
    public void setSensorEnabled(boolean isSensorEnabled) {
        ((ProviderConfig) this.config.providerConfig).setSensorEnabled(isSensorEnabled);
    }

    @Override
    public void resume() {
        // startRequests itself returns early when already running.
        if(this.isEnabled()) {
            this.startRequests();
        }
    }
}
