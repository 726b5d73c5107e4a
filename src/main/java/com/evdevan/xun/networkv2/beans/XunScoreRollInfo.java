/*
 * Holds a result code RC and a row list of RollInfo entries, each naming a user, a goods item and
 * an avatar. Values move in and out only through setters and getters.
 */
package com.evdevan.xun.networkv2.beans;

import java.util.ArrayList;

public class XunScoreRollInfo {
    int RC;
    ArrayList<RollInfo> row;

    public int getRC() {
        return RC;
    }

    public ArrayList<RollInfo> getRow() {
        return row;
    }

    public void setRC(int RC) {
        this.RC = RC;
    }

    public void setRow(ArrayList<RollInfo> row) {
        this.row = row;
    }

    /**
     * Static nested with no toString override, so printing an entry shows only its class name and
     * hash.
     */
    public static class RollInfo{
        String userName;
        String goodsName;
        String avatar;

        public String getAvatar() {
            return avatar;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getUserName() {
            return userName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
