/*
 * Common response envelope with a code, a success flag, a message and a time string, each bound to
 * its JSON key by @SerializedName, plus value-based equals and hashCode.
 */
package com.evdevan.xun.networkv2.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class BaseHttpResponse {

    /**
     * Boxed Integer and Boolean let a missing key stay null instead of 0 or false, so check for
     * null before unboxing.
     */
    @SerializedName("code")
    private Integer code;

    @SerializedName("success")
    private Boolean success;

    @SerializedName("msg")
    private String msg;

    @SerializedName("time")
    private String time;



    public Integer getCode() {
        return code;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public String getTime() {
        return time;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object obj) {
        // Comparing getClass means a subclass instance never equals a plain BaseHttpResponse with
        // the same fields, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BaseHttpResponse that = (BaseHttpResponse) obj;
        // Objects.equals treats two nulls as equal, so two responses with all four fields unset
        // are equal.
        return Objects.equals(code, that.code) &&
               Objects.equals(success, that.success) &&
               Objects.equals(msg, that.msg) &&
               Objects.equals(time, that.time);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal objects get equal hash codes.
        return Objects.hash(code, success, msg, time);
    }

    @Override
    public String toString() {
        return "BaseHttpResponse{" +
                "code=" + code +
                ", success=" + success +
                ", msg='" + msg + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
