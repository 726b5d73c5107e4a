// Stand-in for the YF ads SDK's configuration (ads: a plain stand-in, no ad is ever served).
package com.pribefen.android;

public class YFAdsConfig {
    private final String appId;
    private boolean limitPersonal;

    private YFAdsConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isLimitPersonal() {
        return limitPersonal;
    }

    public void setLimitPersonal(boolean limitPersonal) {
        this.limitPersonal = limitPersonal;
    }

    public static class YFAdsConfigBuilder {
        private final String appId;

        public YFAdsConfigBuilder(String appId) {
            this.appId = appId;
        }

        public YFAdsConfig builder() {
            return new YFAdsConfig(appId);
        }
    }
}
