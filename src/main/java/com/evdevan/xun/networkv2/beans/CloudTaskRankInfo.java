/*
 * Holds a ranking response: the caller's own number, rank, eid and nickname, next to a list of
 * UserRankInfo rows that carry the same four kinds of value for other users. It is built either
 * with only a code and filled through setters, or all at once through the six-argument
 * constructor. Nothing here sorts the list or checks that selfRank matches a position in it.
 */
package com.evdevan.xun.networkv2.beans;

import java.util.ArrayList;

public class CloudTaskRankInfo extends BaseResponseInfo{
    int selfNum;
    int selfRank;
    String selfEid;
    String selfNickname;

    /**
     * Stays null after the code-only constructor; no empty list is created.
     */
    ArrayList<UserRankInfo> rank;

    public CloudTaskRankInfo(int code) {
        super(code);
    }

    public ArrayList<UserRankInfo> getRank() {
        return rank;
    }

    public String getSelfEid() {
        return selfEid;
    }

    public String getSelfNickname() {
        return selfNickname;
    }

    public int getSelfNum() {
        return selfNum;
    }

    public int getSelfRank() {
        return selfRank;
    }

    public void setRank(ArrayList<UserRankInfo> rank) {
        this.rank = rank;
    }

    public void setSelfEid(String selfEid) {
        this.selfEid = selfEid;
    }

    public void setSelfNickname(String selfNickname) {
        this.selfNickname = selfNickname;
    }

    public void setSelfNum(int selfNum) {
        this.selfNum = selfNum;
    }

    public void setSelfRank(int selfRank) {
        this.selfRank = selfRank;
    }

    /**
     * Keeps the list reference as passed, so the caller's list and this object share it.
     */
    public CloudTaskRankInfo(int code, int selfNum, int selfRank, String selfEid, String selfNickname, ArrayList<UserRankInfo> rank) {
        super(code);
        this.selfNum = selfNum;
        this.selfRank = selfRank;
        this.selfEid = selfEid;
        this.selfNickname = selfNickname;
        this.rank = rank;
    }

    /**
     * One ranking row; rank is stored as supplied and is not derived from the row's index in the
     * list.
     */
    public static class UserRankInfo{
        int rank;
        String eid;
        String nickName;
        int num;

        public UserRankInfo(int rank, String eid, String nickName, int num) {
            this.rank = rank;
            this.eid = eid;
            this.nickName = nickName;
            this.num = num;
        }

        public String getEid() {
            return eid;
        }

        public String getNickName() {
            return nickName;
        }

        public int getNum() {
            return num;
        }

        public int getRank() {
            return rank;
        }

        public void setEid(String eid) {
            this.eid = eid;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }
    }
}
