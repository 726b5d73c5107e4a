// Stand-in for the card SDK's CardInfoManager (TSM client): one per app, over the card library's Facade.
package com.miui.tsmclient.entity;

import android.content.Context;

import com.miui.tsmclient.Facade;

public class CardInfoManager {
    private static CardInfoManager instance;
    private final Facade facade;

    private CardInfoManager(Context context) {
        facade = Facade.getFacade(context);
    }

    public static synchronized CardInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new CardInfoManager(context.getApplicationContext());
        }
        return instance;
    }
}
