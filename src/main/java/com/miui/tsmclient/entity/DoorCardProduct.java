package com.miui.tsmclient.entity;

/**
 * A door card product as the issue screens offer it: its type, name, description, logo and the
 * text of its action.
 */
public class DoorCardProduct {
    private int mCardType;
    private String mProductName;
    private String mProductDesc;
    private String mLogo;
    private String mActionUIText;

    public void setCardType(int cardType) {
        mCardType = cardType;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public void setProductDesc(String productDesc) {
        mProductDesc = productDesc;
    }

    public void setLogo(String logo) {
        mLogo = logo;
    }

    public void setActionUIText(String actionUIText) {
        mActionUIText = actionUIText;
    }
}
