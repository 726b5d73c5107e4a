// Stand-in for the card SDK's MIFARE Classic operation (com.miui.tsmclient.sesdk): hands a copied door card's tag data to the card, to go onto the element with its issue.
package com.miui.tsmclient.sesdk;

import android.os.Bundle;

import com.google.gson.Gson;

public class MifareClassicOperation {
    public static final String KEY_MIFARE_TAG = "mifare_classic_tag";

    private final SeCard mCard;

    public MifareClassicOperation(SeCard card) {
        mCard = card;
    }

    /** The tag's uid and sectors travel as JSON in the card's extras. */
    public void setTag(MifareClassicTag tag) {
        Bundle extras = new Bundle();
        extras.putString(KEY_MIFARE_TAG, new Gson().toJson(tag));
        mCard.addExtras(extras);
    }
}
