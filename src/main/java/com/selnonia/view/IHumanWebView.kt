/*
 * A WebView that configures itself in its constructor with JavaScript, DOM storage and autoplay
 * media enabled. It notifies one optional listener whenever a page finishes loading. The listener
 * can be set through the public property or through setWebPageFinishListener, and a later
 * assignment replaces the earlier one.
 */
package com.selnonia.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class IHumanWebView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs){

    var mWebPageFinishListener : IWebPageFinishListener? = null

    interface IWebPageFinishListener {

        fun webPageFinish()

    }

     init {
        initWebSetting()
        initWebClient()
    }

    private fun initWebClient() {
        this.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // The listener runs before the default handling. With no listener set, nothing
                // extra happens.
                mWebPageFinishListener?.webPageFinish()
                super.onPageFinished(view, url)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebSetting() {
        val webSettings: WebSettings = this.settings
        webSettings.javaScriptEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Media may start playing without a user gesture, and network images load as soon as pages
        // request them.
        webSettings.mediaPlaybackRequiresUserGesture = false
        webSettings.blockNetworkImage = false
        webSettings.domStorageEnabled = true
    }

    fun setWebPageFinishListener(webPageFinishListener: IWebPageFinishListener){
        mWebPageFinishListener = webPageFinishListener
    }


}
