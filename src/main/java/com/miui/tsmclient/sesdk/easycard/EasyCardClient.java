/*
 * Gives the base TSM service an auth manager that resolves its host through EasyCardHost.
 */
package com.miui.tsmclient.sesdk.easycard;

import com.miui.tsmclient.model.mitsm.BaseTsmService;
import com.miui.tsmclient.sesdk.easycard.net.EasyCardTsmAuthManager;

public class EasyCardClient extends BaseTsmService{

    public EasyCardClient() {
        mSeiTsmAuthManager = new EasyCardTsmAuthManager();
    }

}
