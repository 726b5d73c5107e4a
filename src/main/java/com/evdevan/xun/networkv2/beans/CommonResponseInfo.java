/*
 * Carries a response code plus a gold integer and an id string; the code-only constructor leaves
 * gold at 0 and id null.
 */
package com.evdevan.xun.networkv2.beans;

public class CommonResponseInfo extends BaseResponseInfo{
    int gold;
    String id;

    public CommonResponseInfo(int code, int gold, String id) {
        super(code);
        this.gold = gold;
        this.id = id;
    }

    public int getGold() {
        return gold;
    }

    public String getId() {
        return id;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setId(String id) {
        this.id = id;
    }

    public CommonResponseInfo(int code) {
        super(code);
    }
}
