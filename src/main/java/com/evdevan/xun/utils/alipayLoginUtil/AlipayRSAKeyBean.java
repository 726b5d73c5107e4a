package com.evdevan.xun.utils.alipayLoginUtil;

/**
 * The app server's answer to /keyget (read with Gson): CODE "1" on success and RSP, the
 * Base64 AES text that holds the signing key.
 */
public class AlipayRSAKeyBean {
    private String CODE;
    private String RSP;

    public String getCODE() {
        return CODE;
    }

    public String getRSP() {
        return RSP;
    }
}
