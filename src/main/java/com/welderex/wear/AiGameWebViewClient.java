package com.welderex.wear;

import android.webkit.WebViewClient;

/**
 * WebViewClient of the AI game's home page: its pages load in the view itself.
 */
public class AiGameWebViewClient extends WebViewClient {
}
