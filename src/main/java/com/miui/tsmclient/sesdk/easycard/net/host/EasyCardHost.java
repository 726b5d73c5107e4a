/*
 * A fixed host description for the auth service. It holds a constant service id and two constant
 * base URLs, one for staging and one for online, and each getter returns its value unchanged. The
 * choice between staging and online is made outside this class.
 */
package com.miui.tsmclient.sesdk.easycard.net.host;

import com.miui.tsmclient.common.net.host.BaseHost;

public class EasyCardHost extends BaseHost {
    private static final String SERVICE_ID = "tsm-auth";

    private static final String SERVICE_STAGING = "https://staging-yyk-seitsm.nfcpay.example/";
    private static final String SERVICE_ONLINE = "https://yyk-seitsm.nfcpay.example/";

    public EasyCardHost() {
    }

    @Override
    public String getServiceId() {
        return SERVICE_ID;
    }

    @Override
    public String getStagingHost() {
        return SERVICE_STAGING;
    }

    @Override
    public String getOnlineHost() {
        return SERVICE_ONLINE;
    }

}
