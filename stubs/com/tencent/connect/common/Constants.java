// Stand-in for the QQ connect SDK (com.tencent.connect): the request codes its screens answer under.
package com.tencent.connect.common;

public final class Constants {
    public static final int REQUEST_API = 10100;
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;

    private Constants() {
    }
}
