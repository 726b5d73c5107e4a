/*
 * Hands out server base addresses for the app's many backends. Each is looked up from NetConfig
 * using a shared Context and written to the error log before it is returned. One instance is
 * reached through a holder-class singleton, but the Context lives in a static field, so both the
 * constructor and setContext replace it for every caller. passThrough returns its argument
 * unchanged, so each getter's result is exactly NetConfig's value. A few getters instead use a
 * fixed host, a static field or a path suffix, and the methods at the end are other names for the
 * same lookups.
 */
package com.welderex.wear;

import android.content.Context;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.utils.LogUtil;

public class DomainConfig {
    /**
     * Static, so it is shared by all instances; whatever it holds, null included, is passed
     * straight into each NetConfig lookup.
     */
    private static Context appContext;

    /**
     * The holder class is initialized on the first getInstance or getSharedInstance call, and JVM
     * class initialization creates the instance once even when several threads make that first
     * call together.
     */
    private static class DomainHolder {
        static DomainConfig instance = new DomainConfig();
    }

    /**
     * Public, so new DomainConfig() is allowed. Each construction resets the static appContext to
     * BralalorApp.getInstance(), even after setContext has changed it.
     */
    public DomainConfig() {
        appContext = BralalorApp.getInstance();
    }

    public static DomainConfig getInstance() {
        return DomainHolder.instance;
    }

    /**
     * Returns the same object as getInstance.
     */
    public static DomainConfig getSharedInstance() {
        return DomainHolder.instance;
    }

    /**
     * Returns domain unchanged, null included.
     */
    private String passThrough(String domain) {
        return domain;
    }

    public String getXunDomainBinding() {
        // The pattern every getter below follows: look up by appContext, log with LogUtil.e under
        // the method's name, and return the value as it came.
        String result = passThrough(NetConfig.getBindingDomain(appContext));
        LogUtil.e("getXunDomainBinding:" + result);
        return result;
    }

    public String getXunKidsAccDomain() {
        String result = passThrough(NetConfig.getAccDomain(appContext));
        LogUtil.e("getXunKidsAccDomain:" + result);
        return result;
    }

    public String getXunKidsShopDomain() {
        String result = passThrough(NetConfig.getShopDomain(appContext));
        LogUtil.e("getXunKidsShopDomain:" + result);
        return result;
    }

    public String getXunKidsFilesDomain() {
        String result = passThrough(NetConfig.getFilesDomain(appContext));
        LogUtil.e("getXunKidsFilesDomain:" + result);
        return result;
    }

    public String getXunKidsStepsDomain() {
        String result = passThrough(NetConfig.getStepsDomain(appContext));
        LogUtil.e("getXunKidsStepsDomain:" + result);
        return result;
    }

    public String getXunKidsCouDomain() {
        String result = passThrough(NetConfig.getCouDomain(appContext));
        LogUtil.e("getXunKidsCouDomain:" + result);
        return result;
    }

    /**
     * Its log label reads "getXunKidsFriendServer", the same as the non-V2 getter below, so in the
     * logs the two lookups can only be told apart by their values.
     */
    public String getXunKidsFriendServerV2() {
        String result = passThrough(NetConfig.getFriendServerDomainV2(appContext));
        LogUtil.e("getXunKidsFriendServer:" + result);
        return result;
    }

    public String getXunKidsFriendServer() {
        String result = passThrough(NetConfig.getFriendServerDomain(appContext));
        LogUtil.e("getXunKidsFriendServer:" + result);
        return result;
    }

    public String getXunKidsDomain() {
        // A fixed host, on the cloud server the setting names. Unlike the other getters, it does not depend on appContext.
        String result = passThrough(NetConfig.onServer("https://appx.kidswatch.example"));
        LogUtil.e("getXunKidsDomain:" + result);
        return result;
    }

    public String getXunKidsOtaDomain() {
        String result = passThrough(NetConfig.getOtaDomain(appContext));
        LogUtil.e("getXunKidsOtaDomain:" + result);
        return result;
    }

    public String getXunKidsLocation() {
        String result = passThrough(NetConfig.getLocationDomain(appContext));
        LogUtil.e("getXunKidsLocation:" + result);
        return result;
    }

    public String getXunKidsDcenterDomain() {
        String result = passThrough(NetConfig.getDcenterDomain(appContext));
        LogUtil.e("getXunKidsDcenterDomain:" + result);
        return result;
    }

    public String getXunKidsHomeWorkDomain() {
        String result = passThrough(NetConfig.getHomeWorkDomain(appContext));
        LogUtil.e("getXunKidsHomeWorkDomain:" + result);
        return result;
    }

    public String getXunDomainTimeManage() {
        String result = passThrough(NetConfig.getTimeManageDomain(appContext));
        LogUtil.e("getXunDomainTimeManage:" + result);
        return result;
    }

    /**
     * Synchronized on the instance, while the getters read appContext without locking.
     */
    public synchronized void setContext(Context context) {
        appContext = context;
    }

    public String getXunDomainCmccService() {
        String result = passThrough(NetConfig.getCmccServiceDomain(appContext));
        LogUtil.e("getXunDomainCmccService:" + result);
        return result;
    }

    public String getXunDomainMoveWatch() {
        String result = passThrough(NetConfig.getMoveWatchDomain(appContext));
        LogUtil.e("getXunDomainMoveWatch:" + result);
        return result;
    }

    public String getXunDomainFamilyGroupInfo() {
        String result = passThrough(NetConfig.getFamilyGroupInfoDomain(appContext));
        LogUtil.e("mGetXunDomainFamilyGroupInfo:" + result);
        return result;
    }

    public String getXunDomainPushServer() {
        String result = passThrough(NetConfig.getPushServerDomain(appContext));
        LogUtil.e("getXunDomainPushServer:" + result);
        return result;
    }

    public String getXunDomainGuard() {
        String result = passThrough(NetConfig.getGuardDomain(appContext));
        LogUtil.e("getXunDomainGuard:" + result);
        return result;
    }

    public String getXunDeviceAboutIcon() {
        // The extra true argument is passed to NetConfig as given.
        String result = passThrough(NetConfig.getDeviceAboutIcon(appContext, true));
        LogUtil.e("getXunDeviceAboutIcon:" + result);
        return result;
    }

    public String getXunDomainStoryv1() {
        // Reads the static field storyV1Domain, so this address does not depend on appContext or
        // setContext.
        String result = passThrough(NetConfig.storyV1Domain);
        LogUtil.e("getXunDomainStoryv1:" + result);
        return result;
    }

    public String getXunDomainAct() {
        String result = passThrough(NetConfig.getActDomain(appContext));
        LogUtil.e("getXunDomainAct:" + result);
        return result;
    }

    public String getXunDomainAdService() {
        String result = passThrough(NetConfig.getAdServiceDomain(appContext));
        LogUtil.e("getXunDomainAdService:" + result);
        return result;
    }

    public String getXunDomainSportServer() {
        String result = passThrough(NetConfig.getSportServerDomain(appContext));
        LogUtil.e("getXunDomainSportServer:" + result);
        return result;
    }

    public String getXunDomainEnglishStudy() {
        String result = passThrough(NetConfig.getEnglishStudyDomain(appContext));
        LogUtil.e("getXunDomainEnglishStudy:" + result);
        return result;
    }

    public String getXunDomainHsData() {
        String result = passThrough(NetConfig.getHsDataDomain(appContext));
        LogUtil.e("getXunDomainHsData:" + result);
        return result;
    }

    public String getXunDomainPrivacy() {
        String result = passThrough(NetConfig.getPrivacyDomain(appContext));
        LogUtil.e("getXunDomainPrivacy:" + result);
        return result;
    }

    public String getXunDomainNPrivacy() {
        String result = passThrough(NetConfig.getNPrivacyDomain(appContext));
        LogUtil.e("getXunDomainNPrivacy:" + result);
        return result;
    }

    public String getXunDomainHelpCenter() {
        String result = passThrough(NetConfig.getHelpCenterDomain(appContext));
        LogUtil.e("getXunDomainHelpCenter:" + result);
        return result;
    }

    public String getHelpCenterDomain() {
        // Alias; the logging happens inside getXunDomainHelpCenter.
        return getXunDomainHelpCenter();
    }

    public String getXunDomainAppStore() {
        String result = passThrough(NetConfig.getAppStoreDomain(appContext));
        LogUtil.e("getXunDomainAppStore:" + result);
        return result;
    }

    public String getDialStoreDomain() {
        String result = passThrough(NetConfig.getDialStoreDomain(appContext));
        LogUtil.e("getDialStoreDomain:" + result);
        return result;
    }

    public String getXunDomainAlipay() {
        String result = passThrough(NetConfig.getAlipayDomain(appContext));
        LogUtil.e("getXunDomainAlipay:" + result);
        return result;
    }

    public String getXunDomainBusiness() {
        String result = passThrough(NetConfig.getBusinessDomain(appContext));
        LogUtil.e("getXunDomainBusiness:" + result);
        return result;
    }

    public String getXunDomainCloudAlbum() {
        String result = passThrough(NetConfig.getCloudAlbumDomain(appContext));
        LogUtil.e("getXunDomainCloudAlbum:" + result);
        return result;
    }

    public String getXunDomainStoryv2() {
        String result = passThrough(NetConfig.getStoryV2Domain(appContext));
        LogUtil.e("getXunDomainStoryv2:" + result);
        return result;
    }

    public String getXunDomainFlowMeterV2() {
        // Logged as "getXunDomainFlowMeter", the same label as the non-V2 getter below.
        String result = passThrough(NetConfig.getFlowMeterDomainV2(appContext));
        LogUtil.e("getXunDomainFlowMeter:" + result);
        return result;
    }

    public String getXunDomainFlowMeter() {
        // Skips passThrough, which yields the same value since passThrough returns its input.
        String result = NetConfig.getFlowMeterDomain(appContext);
        LogUtil.e("getXunDomainFlowMeter:" + result);
        return result;
    }

    public String getXunDomainXunThirdApply() {
        String result = passThrough(NetConfig.getThirdApplyDomain(appContext));
        if (result.contains("kidswatch.example")) {
            result = result + "/third";
        }
        LogUtil.e("getXunDomainXunThirdApply:" + result);
        return result;
    }

    public String getXunDomainWechatServer() {
        String result = passThrough(NetConfig.getWechatServerDomain(appContext));
        LogUtil.e("getXunDomainWechatServer:" + result);
        return result;
    }

    // The same addresses under the other names the callers use.

    /** The server's base address (scheme, host and port). */
    public String getBaseUrl() {
        // No logging and no passThrough, unlike the getters above.
        return NetConfig.getBaseUrl(appContext);
    }

    public String getServerUrl() {
        return getBaseUrl();
    }

    public String getApiDomain() {
        // Comes from NetConfig.getApiUrl rather than from any getXun getter, and is not logged.
        return NetConfig.getApiUrl(appContext);
    }

    public String getFilesDomain() {
        return getXunKidsFilesDomain();
    }

    public String getStepsDomain() {
        return getXunKidsStepsDomain();
    }

    public String getDcenterDomain() {
        return getXunKidsDcenterDomain();
    }

    public String getFriendServerUrl() {
        // Maps to the first friend server getter, not the V2 one.
        return getXunKidsFriendServer();
    }

    public String getSportsServerUrl() {
        return getXunDomainSportServer();
    }
}
