// Stand-in for com.github.lzyzsd.jsbridge.BridgeWebView: a WebView whose page and app call each other's named handlers with a string and get a string back.
// Page to app: the page loads "yy://message/" + URL-encoded JSON {handlerName, data, callbackId}; the app answers with
// window.WebViewJavascriptBridge._handleMessageFromNative({responseId, responseData}). App to page: the same call with
// {handlerName, data, callbackId}; the page answers through "yy://message/" with {responseId, responseData}.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.welderex.wear.JsCallback;
import com.welderex.wear.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    static final String SCHEME_PREFIX = "yy://";
    static final String MESSAGE_PREFIX = "yy://message/";

    private final Map<String, JsHandler> handlers = new HashMap<>();
    private final Map<String, JsCallback> responseCallbacks = new HashMap<>();
    private JsHandler defaultHandler;
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, JsHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(JsHandler handler) {
        this.defaultHandler = handler;
    }

    public void callHandler(String handlerName, String data, JsCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        dispatch(message);
    }

    public void send(String data, JsCallback callback) {
        callHandler(null, data, callback);
    }

    /** Takes a "yy://" URL the page loaded; true when it was a bridge message. */
    boolean handleBridgeUrl(String url) {
        if (url == null || !url.startsWith(SCHEME_PREFIX)) {
            return false;
        }
        if (url.startsWith(MESSAGE_PREFIX)) {
            String json = Uri.decode(url.substring(MESSAGE_PREFIX.length()));
            try {
                handleMessageFromPage(new JSONObject(json));
            } catch (JSONException ignored) {
                // not a bridge message: dropped
            }
        }
        return true;
    }

    void handleMessageFromPage(JSONObject message) {
        String responseId = message.optString("responseId", null);
        if (responseId != null) {
            JsCallback callback = responseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(message.optString("responseData", ""));
            }
            return;
        }
        final String callbackId = message.optString("callbackId", null);
        JsCallback answer = new JsCallback() {
            @Override
            public void onCallBack(String data) {
                if (callbackId == null) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                dispatch(response);
            }
        };
        String handlerName = message.optString("handlerName", null);
        JsHandler handler = handlerName != null ? handlers.get(handlerName) : defaultHandler;
        if (handler != null) {
            handler.handle(message.optString("data", ""), answer);
        }
    }

    private void dispatch(JSONObject message) {
        final String script = "javascript:window.WebViewJavascriptBridge && "
                + "WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message.toString()) + ");";
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(script, null);
            }
        });
    }
}
