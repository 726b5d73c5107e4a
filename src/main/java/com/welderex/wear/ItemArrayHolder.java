/*
 * Holds two ECPoint2 arrays and one default ECPoint2 behind plain getters and setters. All three
 * start null, and the setters store the given arrays by reference. Later changes to an array
 * passed in therefore show through the getters, and changes to a returned array affect the holder.
 */
package com.welderex.wear;

public class ItemArrayHolder implements ItemHolder {
    protected ECPoint2[] primaryItems = null;
    protected ECPoint2[] secondaryItems = null;
    protected ECPoint2 defaultItem = null;

    public ECPoint2[] getPrimaryItems() {
        return primaryItems;
    }

    public ECPoint2[] getSecondaryItems() {
        return secondaryItems;
    }

    public ECPoint2 getDefaultItem() {
        return defaultItem;
    }

    public void setPrimaryItems(ECPoint2[] primaryItems) {
        this.primaryItems = primaryItems;
    }

    public void setSecondaryItems(ECPoint2[] secondaryItems) {
        this.secondaryItems = secondaryItems;
    }

    public void setDefaultItem(ECPoint2 defaultItem) {
        this.defaultItem = defaultItem;
    }
}
