package com.evdevan.xun.beans;

import java.io.Serializable;

/**
 * One entry of a watch's contact book: who it is (name, relation attribute, avatar, the user's eid
 * and group when the contact is a family member), the numbers, and how the watch treats it.
 * contactType 2 marks a family member's entry.
 */
public class PhoneNumber implements Serializable {
    public String id;
    public String timeStampId;
    public String nickname;
    public String number;
    public String subNumber;
    public int attri;
    public String avatar;
    public String headKey;
    public String userEid;
    public String userGid;
    public int contactType;
    public int weight;
    public String ring;
    public int autoAnswer;
    /** 1: the watch doesn't take this contact's calls in focus time (disable_contacts). */
    public int disableContacts;
    private String alias;

    public String getName() {
        return nickname;
    }

    public String getMemberId() {
        return userEid;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        return "PhoneNumber{id=" + id + ", nickname=" + nickname + ", number=" + number
                + ", userEid=" + userEid + ", attri=" + attri + ", contactType=" + contactType + "}";
    }
}
