/*
 * Serves WebView requests from streams supplied by an OnWebLoadListener instead of the network.
 * Both shouldInterceptRequest overloads call buildResourceResponse, which asks the listener to
 * open the URL and picks a MIME type from the extension. For requests carrying a Range header, it
 * skips ahead and answers 206 with Content-Range. A response with no stream is discarded, so the
 * WebView loads the URL normally. Page-start and scale-change events go to the same listener, and
 * SSL errors cancel the load. The listener may be null, in which case each hook only logs.
 */
package com.welderex.wear;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public  class LocalResourceWebViewClient extends WebViewClient {
    /**
     * Set once by the constructor; every hook checks it for null before use.
     */
    private OnWebLoadListener loadListener;

    /**
     * Returns null to mean not handled. Callers treat a response whose data stream is null the
     * same way, so a listener returning null from openResource falls back to normal loading.
     */
    private WebResourceResponse buildResourceResponse(final String url, final WebResourceRequest request) {
        if (this.loadListener == null) {
            AppLogger.info("O0", "WelderexWebView.OnWelderexWebLoadListener is null!");
            return null;
        } else if (TextUtils.isEmpty(url) || url.contains("favicon.ico")) {
            return null;
        } else {
            final InputStream streamFromUrl = this.loadListener.openResource(url);
            String fileExtensionFromUrl = null;
            try {
                // The MIME lookup is guarded by the dot test and a catch. Any failure or unknown
                // extension leaves the type null, which becomes text/html below.
                if (url.contains(".")) {
                    final String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
                    final MimeTypeMap singleton = MimeTypeMap.getSingleton();
                    fileExtensionFromUrl = singleton.getMimeTypeFromExtension(extensionFromUrl);
                }
            } catch (Exception ex2) {
                AppLogger.error("O0", ex2);
            }
            String s;
            if (TextUtils.isEmpty(fileExtensionFromUrl)) {
                s = "text/html";
            }
            else {
                s = fileExtensionFromUrl;
            }
            String string;
            final StringBuilder sb = new StringBuilder();
            sb.append("url: ");
            sb.append(url);
            sb.append(" mimeType: ");
            sb.append(s);
            final String string2 = sb.toString();
            FrequencyLogger.frequencyLoggerInstance.get();
            FrequencyLogger.log(6, string2);
            final HashMap hashMap = new HashMap();
            int n;
            // Range handling needs both the request headers and an open stream. The string
            // overload passes a null request, so its responses are always 200 with the whole
            // stream.
            if (request != null && streamFromUrl != null) {
                final Map<String, String> requestHeaders = request.getRequestHeaders();
                if (requestHeaders != null) {
                    final String s2 = requestHeaders.get("Range");
                    if (!TextUtils.isEmpty(s2)) {
                        try {
                            // The size is read before skipping, so Content-Range reports the
                            // length of the stream as first opened. Example: Range "bytes=100-" on
                            // a stream with 1000 available bytes skips 100, sets the end to 999
                            // and sends "bytes 100-999/1000" with status 206.
                            final int available = streamFromUrl.available();
                            final String[] split = s2.split("=");
                            final String[] split2 = split[1].split("-");
                            string = split2[0];
                            if (!TextUtils.isEmpty(string)) {
                                long toSkip = Long.parseLong(string);
                                // skip may move fewer bytes than asked, so it is repeated until
                                // the offset is reached or a call skips nothing.
                                while (toSkip > 0) {
                                    final long skipped = streamFromUrl.skip(toSkip);
                                    if (skipped <= 0) {
                                        break;
                                    }
                                    toSkip -= skipped;
                                }
                            }
                            int n2;
                            if (split2.length > 1) {
                                n2 = Integer.parseInt(split2[1]);
                            }
                            else {
                                n2 = available - 1;
                            }
                            hashMap.put("Accept-Ranges", "bytes");
                            final StringBuilder sb2 = new StringBuilder();
                            sb2.append("bytes ");
                            sb2.append(string);
                            sb2.append("-");
                            sb2.append(n2);
                            sb2.append("/");
                            sb2.append(available);
                            hashMap.put("Content-Range", sb2.toString());
                            n = 206;
                        }
                        catch (IOException ex) {
                            // An I/O failure while sizing or skipping falls back to a plain 200
                            // with no range headers.
                            n = 200;
                        }
                    }
                    else {
                        n = 200;
                    }
                }
                else {
                    n = 200;
                }
            }
            else {
                n = 200;
            }
            final String fileExtensionFromUrl2 = MimeTypeMap.getFileExtensionFromUrl(url);
            // mp3 and wav extensions get Accept-Ranges even when the request had no Range header.
            if (!TextUtils.isEmpty(fileExtensionFromUrl2) && (fileExtensionFromUrl2.endsWith("mp3") || fileExtensionFromUrl2.endsWith("wav"))) {
                hashMap.put("Accept-Ranges", "bytes");
                hashMap.put("Cache-Control", "no-cache");
            }
            hashMap.put("Cache-Control", "max-age=3600");
            // Every locally served response allows any origin to read it.
            hashMap.put("Access-Control-Allow-Origin", "*");
            return new WebResourceResponse(s, "UTF-8", n, "OK", hashMap, streamFromUrl);
        }
    }

    @Override
    public final void onPageStarted(final WebView webView, final String s, final Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        if (this.loadListener == null) {
            AppLogger.info("O0", "WelderexWebView.OnWelderexWebLoadListener is null!");
            return;
        }
        this.loadListener.onPageStarted();
    }

    @Override
    public final void onReceivedError(final WebView webView, final int errorCode, final String description, final String failingUrl) {
        webView.loadUrl(null);
        final StringBuilder sb = new StringBuilder();
        sb.append("onReceivedError url:");
        sb.append(failingUrl);
        sb.append(" errorCode: ");
        sb.append(errorCode);
        AppLogger.verbose(sb.toString());
    }

    @Override
    public final void onReceivedError(final WebView webView, final WebResourceRequest webResourceRequest, final WebResourceError webResourceError) {
        // This hook only handles the case where both request and error are present; otherwise it
        // defers to WebViewClient.
        if (webResourceError != null && webResourceRequest != null) {
            webView.loadUrl(null);
            final StringBuilder sb = new StringBuilder();
            sb.append("onReceivedError url:");
            sb.append(webResourceRequest.getUrl());
            sb.append(" errorCode: ");
            sb.append(webResourceError.getErrorCode());
            AppLogger.verbose(sb.toString());
            return;
        }
        super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public final void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, final SslError sslError) {
        // Every SSL error cancels the load; the page never proceeds past a certificate problem.
        if (sslErrorHandler != null) {
            sslErrorHandler.cancel();
        }
    }

    @Override
    public final void onScaleChanged(final WebView webView, final float n, final float n2) {
        super.onScaleChanged(webView, n, n2);
        if (this.loadListener == null) {
            AppLogger.info("O0", "WelderexWebView.OnWelderexWebLoadListener is null!");
            return;
        }
        this.loadListener.onScaleChanged();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView webView, final String s) {
        // Returning false lets the WebView itself load every navigated URL.
        return false;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView webView, final String s) {
        final WebResourceResponse buildResourceResponse = this.buildResourceResponse(s, null);
        if (buildResourceResponse != null && buildResourceResponse.getData() != null) {
            return buildResourceResponse;
        }
        return super.shouldInterceptRequest(webView, s);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(final WebView webView, final WebResourceRequest webResourceRequest) {
        final WebResourceResponse buildResourceResponse = this.buildResourceResponse(webResourceRequest.getUrl().toString(), webResourceRequest);
        if (buildResourceResponse != null && buildResourceResponse.getData() != null) {
            return buildResourceResponse;
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    /**
     * The listener may be null; hooks then log and skip their listener calls.
     */
    public LocalResourceWebViewClient(final OnWebLoadListener loadListener) {
        this.loadListener = loadListener;
    }

}
