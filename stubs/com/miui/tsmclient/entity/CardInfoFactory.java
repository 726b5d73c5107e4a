// Stand-in for the card SDK's card factory (com.miui.tsmclient.entity): the card of a type, as the secure element stand-in holds it.
package com.miui.tsmclient.entity;

import com.miui.tsmclient.se.SeServiceStandIn;

import org.json.JSONObject;

public class CardInfoFactory {
    /** The element's card of that type, or a new one when it holds none; data is not read here. */
    public static CardInfo makeCardInfo(String cardType, JSONObject data) {
        CardInfo onElement = SeServiceStandIn.getInstance().readCard(cardType);
        return onElement != null ? onElement : new CardInfo(cardType);
    }
}
