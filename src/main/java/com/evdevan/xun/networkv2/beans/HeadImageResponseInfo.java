/*
 * Carries a response code with a nickname and a head_image_date string; the three-argument
 * constructor sets both, while the code-only constructor leaves them null for the setters.
 */
package com.evdevan.xun.networkv2.beans;

public class HeadImageResponseInfo extends BaseResponseInfo {
    String nickname;
    String head_image_date;

    public HeadImageResponseInfo(int code) {
        super(code);
    }

    public String getHead_image_date() {
        return head_image_date;
    }

    public String getNickname() {
        return nickname;
    }

    public void setHead_image_date(String head_image_date) {
        this.head_image_date = head_image_date;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public HeadImageResponseInfo(int code, String nickname, String head_image_date) {
        super(code);
        this.nickname = nickname;
        this.head_image_date = head_image_date;
    }
}
