package com.welderex.wear;

import com.welderex.wear.config.AppConfigApi;

import hdapplib.HdAppLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * AppConfigApi's native members under Robolectric (registered in robolectric.properties, which the start command and
 * the tests load): each hands on to the native library's stand-in, stubs/hdapplib. The ones no job reaches (the
 * database key's dcalc3 and getdatatoken) stay unanswered: null.
 */
@Implements(value = AppConfigApi.class, isInAndroidSdk = false)
public class ShadowAppConfigApi {
    @Implementation
    protected String getdcalcprefix() {
        return HdAppLib.getdcalcprefix();
    }

    @Implementation
    protected String getsoftId(int isDict) {
        return HdAppLib.getsoftId(isDict);
    }

    @Implementation
    protected String getapkId(int isDictcn) {
        return HdAppLib.getapkId(isDictcn);
    }

    @Implementation
    protected String getcid() {
        return HdAppLib.getcid();
    }

    @Implementation
    protected String getuidbysn() {
        return HdAppLib.getuidbysn();
    }

    @Implementation
    protected String clientlog() {
        return HdAppLib.clientlog();
    }

    @Implementation
    protected static byte[] dcalc1(byte[] a, int b, String c, int d, int e, int f, int g, int h) {
        return HdAppLib.dcalc1(a, b, c, d);
    }

    @Implementation
    protected static byte[] dcalc2(byte[] a, int b, String c, int[] d, int e) {
        return HdAppLib.dcalc2(a, b, c, d);
    }
}
