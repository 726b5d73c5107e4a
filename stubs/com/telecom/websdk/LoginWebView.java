// Stand-in for the China Telecom web sign-in SDK (com.telecom.websdk): the web view pages load in (a plain WebView).
package com.telecom.websdk;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LoginWebView extends WebView {
    public LoginWebView(Context context) {
        super(context);
    }

    public LoginWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
