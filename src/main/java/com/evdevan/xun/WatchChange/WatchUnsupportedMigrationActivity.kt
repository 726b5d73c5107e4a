/*
 * Shows one of two panels, chosen by the optional "diffUrl" intent extra. With a non-empty URL it
 * sets up the WebView and loads that page; otherwise it shows the static unsupported-items panel.
 * onCreate must read the extra before initView runs, because initView branches on it once and
 * never checks it again. The WebView clients cancel every link navigation after logging it, and
 * they swap in a local error page when the network is down.
 */
package com.evdevan.xun.WatchChange

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.evdevan.xun.R
import com.evdevan.xun.activitys.NormalAppCompatActivity
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.StatusBarUtil
import com.evdevan.xun.utils.WebViewUtil

class WatchUnsupportedMigrationActivity : NormalAppCompatActivity() {

    private var tvTitle: TextView? = null
    private var ivBack: ImageButton? = null
    private var mWebView: WebView? = null
    /**
     * Null or empty selects the static panel, so the WebView is then never configured or loaded.
     */
    private var diffUrl: String? = null
    private var linearUnsupport: LinearLayout? = null
    private var linearWeb: LinearLayout? = null


    private fun initView() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        mWebView = findViewById(R.id.web_content)
        linearUnsupport = findViewById(R.id.linear_unsupport)
        linearWeb = findViewById(R.id.linear_web)
        if (!diffUrl.isNullOrEmpty()) {
            LogUtil.e("WatchUnsupportedMigrationActivity diffUrl: $diffUrl")
            tvTitle?.text = "新旧手表功能差异"
            linearWeb?.visibility = View.VISIBLE
            linearUnsupport?.visibility = View.GONE
            // Settings are applied before loadUrl so that the first request already uses them.
            WebViewUtil.getInstance().initWebSettingsNoAgree(
                mWebView,
                this,
                myApp.miit_oaid
            )
            WebViewUtil.getInstance()
                .dealJavascriptLeak(mWebView)
            // The elvis fallback only satisfies the nullable type, since this branch runs only for
            // a non-empty diffUrl.
            mWebView?.loadUrl(this.diffUrl ?: "")
            mWebView?.webViewClient = object : WebViewClient() {
                override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                    super.onReceivedError(view, request, error)
                    // The local error page replaces the failed page only when a net service exists
                    // and reports no network; other load errors leave the failed page showing.
                    if (myApp.netService != null) {
                        if (!myApp.netService.isNetworkAvailable()) {
                            view.loadUrl("file:///android_asset/error.html")
                        }
                    }
                }

                // Returning true cancels the navigation, so links tapped in the page are logged
                // and never followed; the request-based overload below does the same on newer API
                // levels.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    LogUtil.e("WatchUnsupportedMigrationActivity shouldOverrideUrlLoading url: $url")
                    return true
                }

                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    val url = request.url.toString()
                    LogUtil.e("WatchUnsupportedMigrationActivity shouldOverrideUrlLoading request: $url")
                    return true
                }
            }
            mWebView?.webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView, title: String) {
                    super.onReceivedTitle(view, title)
                    // The page title replaces the fixed heading set earlier; the view is looked up
                    // again here instead of using tvTitle.
                    findViewById<TextView>(R.id.tv_title).text = title
                }
            }
        } else {
            // Static path: the web container is hidden and the WebView stays unconfigured.
            tvTitle?.text = "了解不支持的迁移项"
            linearWeb?.visibility = View.GONE
            linearUnsupport?.visibility = View.VISIBLE
        }
        ivBack?.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watch_unsupported_migration)
        StatusBarUtil.changeStatusBarColor(this, resources.getColor(R.color.white))
        if (intent != null) {
            // If the extra is missing, diffUrl stays null and initView takes the static-panel
            // branch.
            diffUrl = intent.getStringExtra("diffUrl")
        }
        initView()
    }
}
