// Stand-in for utilcode's Utils under its shrunk name l: a() is the running Application.
package com.blankj.utilcode.util;

import android.app.Application;

public final class l {

    private l() {
    }

    /** getApp */
    public static Application a() {
        return Utils.getApp();
    }
}
