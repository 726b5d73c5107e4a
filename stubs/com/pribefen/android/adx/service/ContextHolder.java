// Stand-in for the YF ads SDK's context holder: the application context the SDK was set up with.
package com.pribefen.android.adx.service;

import android.content.Context;

public class ContextHolder {
    public static Context appContext;
}
