/*
 * An auth manager that changes only the host: initHost sets the inherited mHost to a new
 * EasyCardHost.
 */
package com.miui.tsmclient.sesdk.easycard.net;

import com.welderex.wear.TsmAuthManager;
import com.miui.tsmclient.sesdk.easycard.net.host.EasyCardHost;

public class EasyCardTsmAuthManager extends TsmAuthManager {

    public EasyCardTsmAuthManager() {
    }

    @Override
    public void initHost() {
        mHost = new EasyCardHost();
    }

}
