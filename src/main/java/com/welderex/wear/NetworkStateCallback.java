/*
 * Logs every system network callback and turns gaining or losing a network into ConnectEvent posts
 * on the "connect" LiveEventBus channel. onAvailable posts an event carrying the connectivity
 * action string and onLost one carrying a network-lost action; the other callbacks only log. The
 * connectivity manager is used only to look up capabilities for those two log lines.
 */
package com.welderex.wear;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.utils.LogUtil;

public class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    private final ConnectivityManager connectivityManager;

    public NetworkStateCallback(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    /**
     * Summarises four flags on one line, e.g. a validated Wi-Fi network with internet gives
     * "validated=true internet=true wifi=true cellular=false"; null capabilities give "caps=null".
     */
    private static String describeCapabilities(NetworkCapabilities capabilities) {
        if (capabilities == null) {
            return "caps=null";
        }
        boolean validated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        boolean internet = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        boolean wifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        boolean cellular = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        return "validated=" + validated + " internet=" + internet + " wifi=" + wifi + " cellular=" + cellular;
    }

    @Override
    public void onAvailable(Network network) {
        LogUtil.e("NetworkCallback", "onAvailable network=" + network + " " + describeCapabilities(connectivityManager.getNetworkCapabilities(network)));
        ConnectEvent event = new ConnectEvent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Available and lost events share the "connect" key, so subscribers tell them apart by the
        // event's action string.
        LiveEventBus.get("connect").postOrderly(event);
    }

    @Override
    public void onBlockedStatusChanged(Network network, boolean blocked) {
        LogUtil.e("NetworkCallback", "onBlockedStatusChanged network=" + network + " blocked=" + blocked);
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        LogUtil.e("NetworkCallback", "onCapabilitiesChanged network=" + network + " " + describeCapabilities(capabilities));
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
        LogUtil.e("NetworkCallback", "onLinkPropertiesChanged network=" + network + " iface=" + linkProperties.getInterfaceName() + " linkAddrs=" + linkProperties.getLinkAddresses().size());
    }

    @Override
    public void onLost(Network network) {
        // getNetworkCapabilities returns null for a network the system no longer knows, which a
        // lost network may be; describeCapabilities prints "caps=null" then.
        LogUtil.e("NetworkCallback", "onLost network=" + network + " " + describeCapabilities(connectivityManager.getNetworkCapabilities(network)));
        ConnectEvent event = new ConnectEvent("com.evdevan.xun.action.videocall.network_lost");
        LiveEventBus.get("connect").postOrderly(event);
    }
}
