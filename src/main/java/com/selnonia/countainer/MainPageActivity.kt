/*
 * Shows the game home page in a WebView and registers this activity as the page's "AIGameBridge".
 * The page can close the screen, fetch settlement JSON, log a replay request or open a game.
 * loadGame passes the chosen URL as "game_url" to AiCountainLandActivity. getSettlementData here
 * returns fixed values in the same {"data":{...}} shape that the portrait activity builds.
 */
package com.selnonia.countainer

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import com.welderex.wear.AiGameWebChromeClient
import com.welderex.wear.AiGameWebViewClient
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StatusBarUtil
import net.minidev.json.JSONObject

class MainPageActivity  : AppCompatActivity() {

    private lateinit var mWebView: WebView
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(){
        val mWebSetting = mWebView.settings
        mWebSetting.javaScriptEnabled = true
        // Pages are loaded without the cache, while DOM storage stays enabled for the page's own
        // state.
        mWebSetting.cacheMode = WebSettings.LOAD_NO_CACHE
        mWebSetting.javaScriptCanOpenWindowsAutomatically = true
        // 阻止网络图像
        mWebSetting.blockNetworkImage = false
        // 设置是否启用 DOM Storage API
        mWebSetting.domStorageEnabled = true
        // 使用webview推荐的窗口
        mWebSetting.useWideViewPort = true
        // 设置webview加载的页面的模式
        mWebSetting.loadWithOverviewMode = true
        // 设置默认字符编码
        mWebSetting.defaultTextEncodingName = "UTF-8"

        mWebView!!.webViewClient = AiGameWebViewClient()
        mWebView!!.webChromeClient = AiGameWebChromeClient()
        // These three interface names are removed before this activity registers its own bridge.
        mWebView!!.removeJavascriptInterface("searchBoxJavaBridge_")
        mWebView!!.removeJavascriptInterface("accessibility")
        mWebView!!.removeJavascriptInterface("accessibilityTraversal")

        mWebView.addJavascriptInterface(this, "AIGameBridge")
        mWebView.loadUrl("https://games.example/index.html#/aiGame/home")

    }

    @JavascriptInterface
    fun backToMainPage() {
        finish()
    }

    /**
     * Ignores isRetry apart from logging and returns the same four fixed strings on every call.
     */
    @JavascriptInterface
    fun getSettlementData(isRetry: Boolean): String? {
        LogUtil.e("getSettlementData isRetry=$isRetry")
        val rootJson = JSONObject()
        val dataJson = JSONObject()
        dataJson.put("duration", "00:30")
        dataJson.put("calorie", "300")
        dataJson.put("score", "100")
        dataJson.put("heartRate", "114")
        rootJson.put("data", dataJson)
        return rootJson.toJSONString()
    }


    @JavascriptInterface
    fun playAgain() {
        LogUtil.e("playAgain")
    }


    /**
     * Called from a WebView thread. The URL is passed through unchecked, and this activity stays
     * open underneath the new one.
     */
    @JavascriptInterface
    fun loadGame(url: String) {
        LogUtil.e("loadGame : $url")
        val intent = Intent(
            this,
            AiCountainLandActivity::class.java
        )
        intent.putExtra("game_url", url)
        startActivity(intent)
    }

    /**
     * Context.getColor(int) needs API 23, hence the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aigame_home)
        StatusBarUtil.changeStatusBarColor(this, baseContext.getColor(R.color.whiteColor))
        mWebView = findViewById(R.id.webview)
        initWebView()
    }
}
