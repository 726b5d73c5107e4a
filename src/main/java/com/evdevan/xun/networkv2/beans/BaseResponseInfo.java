package com.evdevan.xun.networkv2.beans;

/**
 * Reply of the task/pet/weather requests: the result code; subclasses add their fields.
 */
public class BaseResponseInfo {
    protected int code;

    public BaseResponseInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "BaseResponseInfo{code=" + code + '}';
    }
}
