/*
 * Describes one pet item: its type, rate, tag, id, two URL strings, an isOn integer, a price and a
 * taskId. It is Serializable with a fixed serialVersionUID and is filled either by the
 * nine-argument constructor or by setters after the empty one. The static helper analyPetModelType
 * is separate from the instance data: it maps a type string to a label from the app's string
 * resources.
 */
package com.evdevan.xun.networkv2.beans;

import android.content.Context;

import com.evdevan.xun.R;

import java.io.Serializable;

public class PetModelInfo implements Serializable {
    /**
     * Keeping this value fixed lets instances serialized earlier still deserialize after the class
     * changes.
     */
    private static final long serialVersionUID = 5414682258494268859L;
    String type;
    int rate;
    String tag;
    String id;
    String srcurl;
    String miniurl;
    int isOn;
    int price;
    String taskId;

    /**
     * Leaves all strings null and rate, isOn and price at 0 for the setters to fill.
     */
    public PetModelInfo() {
    }

    public PetModelInfo(String type, int rate, String tag, String id, String srcurl, String miniurl, int isOn, int price, String taskId) {
        this.type = type;
        this.rate = rate;
        this.tag = tag;
        this.id = id;
        this.srcurl = srcurl;
        this.miniurl = miniurl;
        this.isOn = isOn;
        this.price = price;
        this.taskId = taskId;
    }

    /**
     * Matches type exactly and case-sensitively against four keys. Any other value falls back to
     * the hat label, so "shoes" or "Scenes" both return pet_detail_hat. A null type throws
     * NullPointerException at the switch. A Context is needed only to resolve the string
     * resources.
     */
    public static String analyPetModelType(Context context, String type) {
        // Sets the fallback label up front, so the default branch can just break; the resource is
        // loaded even when a case then replaces it.
        String str = context.getString(R.string.pet_detail_hat);
        switch (type) {
            case "scenes":
                str = context.getString(R.string.pet_detail_scenes);
                break;
            case "hat":
                // Gives the same label as the fallback; it only makes the "hat" key explicit.
                str = context.getString(R.string.pet_detail_hat);
                break;
            case "dress":
                str = context.getString(R.string.pet_detail_dress);
                break;
            case "pants":
                str = context.getString(R.string.pet_detail_pants);
                break;
            default:
                break;
        }
        return str;
    }

    public String getId() {
        return id;
    }

    public int getIsOn() {
        return isOn;
    }

    public String getMiniurl() {
        return miniurl;
    }

    public int getPrice() {
        return price;
    }

    public int getRate() {
        return rate;
    }

    public String getSrcurl() {
        return srcurl;
    }

    public String getTag() {
        return tag;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getType() {
        return type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    public void setMiniurl(String miniurl) {
        this.miniurl = miniurl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setSrcurl(String srcurl) {
        this.srcurl = srcurl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setType(String type) {
        this.type = type;
    }

}
