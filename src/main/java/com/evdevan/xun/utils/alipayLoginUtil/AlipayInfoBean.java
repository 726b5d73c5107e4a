package com.evdevan.xun.utils.alipayLoginUtil;

/**
 * The gateway's answer to alipay.user.info.share (read with Gson): the user's nick name and
 * avatar, and code "10000" on success.
 */
public class AlipayInfoBean {
    private AlipayUserInfo alipay_user_info_share_response;
    private String sign;

    public AlipayUserInfo getAlipay_user_info_share_response() {
        return alipay_user_info_share_response;
    }

    public static class AlipayUserInfo {
        private String code;
        private String msg;
        private String user_id;
        private String nick_name;
        private String avatar;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
