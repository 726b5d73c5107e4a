/*
 * Sets up the location SDK's global services from an app context, a parameter object and a looper
 * in one fixed sequence. It fills static configuration in AppConfig, registers provider
 * implementations in ServiceLocator, and installs a dispatcher built on the given looper.
 * LocationBootstrap is started last, after every setting and provider above has been assigned.
 */
package com.welderex.wear;

import android.content.Context;
import android.os.Looper;

import com.amap.location.sdk.api.AutoNaviLocationParam;

public class SdkInitializer {

    /**
     * Requires app.getExternalFilesDir(null) to be non-null, since getAbsolutePath is called on
     * its result directly. Logging is switched off before anything else runs.
     */
    public static void init(Context app, AutoNaviLocationParam config, Looper looper) {
        LogSwitch.setEnabled(false);
        // App Context
        AppContextHolder.init(app);
        // App Env
        ServiceLocator.initEnvironment(app);
        ServiceLocator.internalUi = false;

        // App Handler
        ServiceLocator.setHandlerProvider(new ThreadHandlerProvider());

        // App CPath
        ServiceLocator.setPaths(app.getFilesDir().getAbsolutePath(), app.getExternalFilesDir(null).getAbsolutePath());
        // App BuildVersion
        AppConfig.setBuildVersion("15.20.00.121");
        // AppName
        AppConfig.setPackageName(app.getPackageName());
        // AppVersion
        AppConfig.setVersionName("15.20.00.121");
        // AppVersionCode
        AppConfig.setVersionCode("1520");
        AppConfig.setDeviceId(DeviceInfo.getDeviceId());
        AppConfig.setSourceType((byte) 6);

        // The later call overwrites the source type of 6 set just above.
        if (config.j) {
            AppConfig.setSourceType((byte) 12);
        }
        // Any value other than WANXIANG, including null, selects STANDARD, because this is a
        // reference comparison.
        if (config.k == AutoNaviLocationParam.LocationVersionType.WANXIANG) {
            AppConfig.setVersionType("WANXIANG");
        } else {
            AppConfig.setVersionType("STANDARD");
        }

        AppConfig.setKey(config.a);
        AppConfig.setChannel(config.b);
        AppConfig.setProduct(config.c);
        AppConfig.setLicense(config.d);

        // The same config.e value is stored as both the user id and the account id.
        AppConfig.setUserId(config.e);
        AppConfig.setAccountId(config.e);

        ServiceLocator.setNetworkProvider(new NetworkProvider());
        {
            // Only the enabled flag is set; every other builder field keeps its default.
            ClientOptions.Builder builder = new ClientOptions.Builder();
            builder.enabled = true;

            AppConfig.setClientOptions(new ClientOptions(builder));
        }
        ServiceLocator.setStorageProvider(new StorageProvider());
        ServiceLocator.setDeviceInfoProvider(new DeviceInfoProvider());
        ServiceLocator.setSensorProvider(new SensorProvider());
        ServiceLocator.setWifiProvider(new WifiProvider());
        ServiceLocator.setCellProvider(new CellProvider());
        ServiceLocator.setConfigProvider(new ConfigProvider(config.f));

        LooperDispatcher handler = new LooperDispatcher(looper);

        // The same LooperDispatcher instance is both installed as the dispatcher and registered
        // with the registry.
        ServiceLocator.setDispatcher(handler);
        ServiceLocator.getDispatcherRegistry().register(handler);
        ServiceLocator.setGpsProvider(new GpsProvider());
        ServiceLocator.setStatsProvider(new StatsProvider(config.g));

        // Runs after every provider and config value above is in place.
        LocationBootstrap.getInstance().start();
    }
}
