/*
 * Contract for a service that hands out six component objects through getters, accepts a
 * deprecated init-result listener and can be stopped.
 */
package com.welderex.wear;

/**
 * 服务接口
 *
 */
public interface ServiceCallbacks {

    PrimaryInfo getPrimaryInfo();

    IndoorScanner getSecondaryInfo();

    GnssSource getQuaternaryInfo();

    QuinaryInfo getQuinaryInfo();

    SenaryInfo getSenaryInfo();

    TertiaryInfo getTertiaryInfo();

    @Deprecated
    void setListener(InitResult initResult);

    //停止
    void stop();

}
