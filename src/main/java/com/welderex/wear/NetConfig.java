package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.BralalorApp;

/**
 * Every cloud address the app uses comes from one setting, the cloud server ("host" or
 * "host:port"): each HTTP service at http(s)://server/<service> and the websocket at
 * ws(s)://server/ws, or, when the setting names a port, at ws://host:(port + 1)/ws. The setting is read from the system property "xun.cloud.server",
 * else from the app's "cloud_server" value; without either, the release server is used, or the
 * test server when the app's "dev_server_flag" value is above 0. A server on 127.0.0.1 or
 * localhost is spoken to without TLS. Runs and tests point the setting at 127.0.0.1.
 */
public class NetConfig {
    public static final String KEY_CLOUD_SERVER = "cloud_server";
    public static final String PROPERTY_CLOUD_SERVER = "xun.cloud.server";
    static final String RELEASE_SERVER = "cloud.kidswatch.example";
    static final String TEST_SERVER = "cloudtest.kidswatch.example";

    /** Story service v1; it has no per-server form and stays on the release server. */
    public static String storyV1Domain = "https://" + RELEASE_SERVER + "/storyv1";

    private static volatile String server;

    /** Points every address at the given server for this process (null: back to the setting). */
    public static void setServer(String hostAndPort) {
        server = hostAndPort;
    }

    public static String getServer(Context context) {
        String s = server;
        if (s == null || s.isEmpty()) {
            s = System.getProperty(PROPERTY_CLOUD_SERVER);
        }
        Context appContext = context == null ? null : context.getApplicationContext();
        if ((s == null || s.isEmpty()) && appContext instanceof BralalorApp) {
            BralalorApp app = (BralalorApp) appContext;
            s = app.getStringValue(KEY_CLOUD_SERVER, null);
            if (s == null || s.isEmpty()) {
                s = app.getIntValue("dev_server_flag", 0) > 0 ? TEST_SERVER : RELEASE_SERVER;
            }
        }
        return (s == null || s.isEmpty()) ? RELEASE_SERVER : s;
    }

    private static boolean isLocal(String s) {
        return s.startsWith("127.0.0.1") || s.startsWith("localhost");
    }

    public static String getBaseUrl(Context context) {
        String s = getServer(context);
        return (isLocal(s) ? "http://" : "https://") + s;
    }

    /**
     * A fixed address the code names for one of its own web services, moved onto the cloud server
     * the setting names (path, query and fragment kept); as it is while no server is set.
     */
    public static String onServer(String url) {
        String s = server != null && !server.isEmpty() ? server : System.getProperty(PROPERTY_CLOUD_SERVER);
        int host = url == null ? -1 : url.indexOf("://");
        if (s == null || s.isEmpty() || host < 0) {
            return url;
        }
        int path = url.indexOf('/', host + 3);
        return (isLocal(s) ? "http://" : "https://") + s + (path < 0 ? "" : url.substring(path));
    }

    /** The cloud's base URL for a context (getBaseUrl): what the pay gateway helpers are given. */
    public static String fromContext(Context context) {
        return getBaseUrl(context);
    }

    public static String getWebSocketUrl(Context context) {
        String s = getServer(context);
        int colon = s.lastIndexOf(':');
        if (colon > 0) {
            int port = Integer.parseInt(s.substring(colon + 1));
            s = s.substring(0, colon) + ":" + (port + 1);
        }
        return (isLocal(s) ? "ws://" : "wss://") + s + "/ws";
    }

    /** Base URL of the account server (phone/password sign-in). */
    public static String getAccountUrl(Context context) {
        return getServiceUrl(context, "account");
    }

    /** Base URL of the app API (privacy state, push settings, tasks, ...). */
    public static String getApiUrl(Context context) {
        return getServiceUrl(context, "api");
    }

    public static String getServiceUrl(Context context, String service) {
        return getBaseUrl(context) + "/" + service;
    }

    public static String getWatchBrandUrl(Context context) {
        return getServiceUrl(context, "binding") + "/watchBrandList";
    }

    /** Where the device icons for the about page are; the test server's when test is true. */
    public static String getDeviceAboutIcon(Context context, boolean test) {
        return getServiceUrl(context, test ? "icontest" : "icon");
    }

    public static String getBindingDomain(Context context) {
        return getServiceUrl(context, "binding");
    }

    public static String getAccDomain(Context context) {
        return getServiceUrl(context, "acc");
    }

    public static String getShopDomain(Context context) {
        return getServiceUrl(context, "shop");
    }

    public static String getFilesDomain(Context context) {
        return getServiceUrl(context, "files");
    }

    public static String getStepsDomain(Context context) {
        return getServiceUrl(context, "steps");
    }

    public static String getCouDomain(Context context) {
        return getServiceUrl(context, "cou");
    }

    public static String getFriendServerDomainV2(Context context) {
        return getServiceUrl(context, "friendv2");
    }

    public static String getFriendServerDomain(Context context) {
        return getServiceUrl(context, "friend");
    }

    public static String getOtaDomain(Context context) {
        return getServiceUrl(context, "ota");
    }

    public static String getLocationDomain(Context context) {
        return getServiceUrl(context, "location");
    }

    public static String getDcenterDomain(Context context) {
        return getServiceUrl(context, "dcenter");
    }

    public static String getHomeWorkDomain(Context context) {
        return getServiceUrl(context, "homework");
    }

    public static String getTimeManageDomain(Context context) {
        return getServiceUrl(context, "timemanage");
    }

    public static String getCmccServiceDomain(Context context) {
        return getServiceUrl(context, "cmcc");
    }

    public static String getMoveWatchDomain(Context context) {
        return getServiceUrl(context, "movewatch");
    }

    public static String getFamilyGroupInfoDomain(Context context) {
        return getServiceUrl(context, "familygroup");
    }

    public static String getPushServerDomain(Context context) {
        return getServiceUrl(context, "push");
    }

    public static String getGuardDomain(Context context) {
        return getServiceUrl(context, "guard");
    }

    public static String getActDomain(Context context) {
        return getServiceUrl(context, "act");
    }

    public static String getAdServiceDomain(Context context) {
        return getServiceUrl(context, "ad");
    }

    public static String getSportServerDomain(Context context) {
        return getServiceUrl(context, "sport");
    }

    public static String getEnglishStudyDomain(Context context) {
        return getServiceUrl(context, "english");
    }

    public static String getHsDataDomain(Context context) {
        return getServiceUrl(context, "hsdata");
    }

    public static String getPrivacyDomain(Context context) {
        return getServiceUrl(context, "privacy");
    }

    public static String getNPrivacyDomain(Context context) {
        return getServiceUrl(context, "nprivacy");
    }

    public static String getHelpCenterDomain(Context context) {
        return getServiceUrl(context, "helpcenter");
    }

    public static String getAppStoreDomain(Context context) {
        return getServiceUrl(context, "appstore");
    }

    public static String getDialStoreDomain(Context context) {
        return getServiceUrl(context, "dialstore");
    }

    public static String getAlipayDomain(Context context) {
        return getServiceUrl(context, "alipay");
    }

    public static String getBusinessDomain(Context context) {
        return getServiceUrl(context, "business");
    }

    public static String getCloudAlbumDomain(Context context) {
        return getServiceUrl(context, "cloudalbum");
    }

    public static String getStoryV2Domain(Context context) {
        return getServiceUrl(context, "storyv2");
    }

    public static String getFlowMeterDomainV2(Context context) {
        return getServiceUrl(context, "flowmeterv2");
    }

    public static String getFlowMeterDomain(Context context) {
        return getServiceUrl(context, "flowmeter");
    }

    public static String getThirdApplyDomain(Context context) {
        return getServiceUrl(context, "thirdapply");
    }

    public static String getWechatServerDomain(Context context) {
        return getServiceUrl(context, "wechat");
    }
}
