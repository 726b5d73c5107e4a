package com.welderex.wear;

import android.webkit.WebChromeClient;

/**
 * WebChromeClient of the AI game's home page (the page's dialogs, titles and progress as WebView shows them).
 */
public class AiGameWebChromeClient extends WebChromeClient {
}
