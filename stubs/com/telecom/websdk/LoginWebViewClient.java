// Stand-in for the China Telecom web sign-in SDK (com.telecom.websdk): the page client (a plain WebViewClient).
package com.telecom.websdk;

import android.webkit.WebViewClient;

public class LoginWebViewClient extends WebViewClient {
}
