/*
 * Holds a numeric error code for a failed local sync step. The constructor stores the code and
 * also writes it into the message text, and getErrorCode returns it unchanged.
 */
package com.xiaomi.micloudsdk.exception;

public class SyncLocalException extends Exception {
    // 以4位数区段为单位划分
    //
    // 一般错误
    // 未激活云空间
    public static final int CODE_ACTIVATED_FAIL = 1001;
    // 权限受限，无法备份
    public static final int CODE_PERMISSION_LIMIT = 1002;
    // 安全空间：无法访问云空间图片和文件
    public static final int CODE_SECURE_SPACE_LIMIT = 1003;

    // 用户感知错误
    // Gdpr 不允许上传
    public static final int CODE_GDPR_DENY = 2000;
    // 云空间已满
    public static final int CODE_CLOUD_SPACE_FULL = 2001;
    // 当前无 WiFi，无法上传，请连接 WiFi 后重试
    public static final int CODE_WLAN_ONLY_ERROR = 2002;

    // 隐私协议处理异常
    public static final int CODE_CTA_ERROR = 1000;


    /**
     * Set once in the constructor and never changed. It is not checked against the constants
     * above, so any int is kept.
     */
    private final int mErrorCode;

    public SyncLocalException(int errorCode) {
        // The message is built only from the code. For example, 2001 gives "errorCode: 2001".
        super("errorCode: " + errorCode);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

}
