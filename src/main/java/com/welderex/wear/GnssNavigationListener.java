/*
 * Callback contract for navigation message updates: one method receives a status code, the other
 * each navigation message.
 */
package com.welderex.wear;

import com.amap.location.support.bean.gnss.AmapGnssNavigation;

/**
 * GNSS 导航监听器接口。提供卫星导航电文状态变化回调，包括导航数据接收通知和状态变更通知。
 */
public interface GnssNavigationListener {

    void onStatus(int status);

    void onNavigation(AmapGnssNavigation navigation);
}
