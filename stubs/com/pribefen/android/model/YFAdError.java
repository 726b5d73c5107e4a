// Stand-in for the YF ads SDK's error (ads: a plain stand-in).
package com.pribefen.android.model;

public class YFAdError {
    public String code;
    public String msg;

    public YFAdError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
