/*
 * Holds three request strings, eid, AesKey and Token, set together by the constructor or one at a
 * time by setters, with no checks.
 */
package com.evdevan.xun.networkv2.beans;

public class HaviorRequestInfo {
    String eid;
    /**
     * AesKey and Token begin with capitals, so the constructor and setters assign them without
     * this, because the parameter names differ in case.
     */
    String AesKey;
    String Token;

    public HaviorRequestInfo(String eid, String aesKey, String token) {
        this.eid = eid;
        AesKey = aesKey;
        Token = token;
    }

    public String getAesKey() {
        return AesKey;
    }

    public String getEid() {
        return eid;
    }

    public String getToken() {
        return Token;
    }

    public void setAesKey(String aesKey) {
        AesKey = aesKey;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setToken(String token) {
        Token = token;
    }
}
