// Stand-in for the Baidu map SDK (com.baidu.mapapi): its network helper; the stand-in map uses no network.
package com.baidu.mapapi;

public final class NetworkUtil {
    private NetworkUtil() {
    }
}
