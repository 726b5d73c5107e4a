/*
 * Wraps the "keys" array of car key entries.
 */
package com.miui.tsmclient.entity.digitalkey;

import com.google.gson.annotations.SerializedName;
import com.miui.tsmclient.entity.CarKeyCardInfo;

import java.util.ArrayList;
import java.util.List;

public class CarKeyList {

    @SerializedName("keys")
    private List<CarKeyCardInfo> mCarKeyList;

    public List<CarKeyCardInfo> getCarKeyList() {
        return mCarKeyList;
    }

    /**
     * Appends to the list and creates it on first use, so a second call adds to the earlier
     * entries and does not replace them.
     */
    public void setCarKeyList(List<CarKeyCardInfo> cars) {
        if (mCarKeyList == null) {
            mCarKeyList = new ArrayList<>();
        }
        mCarKeyList.addAll(cars);
    }
}
