package com.welderex.wear.ui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.github.aachartmodel.aainfographics.aachartcreator.AAMoveOverEventMessageModel
import com.github.aachartmodel.aainfographics.aachartcreator.AAOptions
import com.google.gson.Gson
import com.welderex.wear.AAChartRequestHandler

/**
 * The learning module's chart view: a WebView whose page draws an AAChartCore options tree with Highcharts
 * (when the page has the script), takes its local images (https://localhost/...) from the request handler, and
 * reports the chart's move-over events to the callback.
 */
@SuppressLint("SetJavaScriptEnabled")
class WelderexAAChartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {

    interface ChartEventListener {
        fun onChartEvent(aaChartView: WelderexAAChartView)

        fun onMoveOverEvent(aaChartView: WelderexAAChartView, messageModel: AAMoveOverEventMessageModel)
    }

    private var requestListener: AAChartRequestHandler? = null
    private var callBack: ChartEventListener? = null

    /** The options last drawn, as the page reads them. */
    var optionsJson: String? = null
        private set

    init {
        settings.javaScriptEnabled = true
        addJavascriptInterface(ChartBridge(), "androidObject")
        webViewClient = object : WebViewClient() {
            override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
                val url = request.url.toString()
                if (!url.startsWith(LOCAL_URL)) return null
                val data = requestListener?.loadLocalImage(url) ?: return null
                return WebResourceResponse("image/png", null, data)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                requestListener?.onChartLoadFinish()
                callBack?.onChartEvent(this@WelderexAAChartView)
            }
        }
    }

    fun setRequestListener(listener: AAChartRequestHandler?) {
        requestListener = listener
    }

    fun setCallBack(listener: ChartEventListener?) {
        callBack = listener
    }

    fun aa_drawChartWithChartOptions(options: AAOptions) {
        val json = Gson().toJson(options)
        optionsJson = json
        requestListener?.onChartLoadStart()
        val page = "<html><body><div id=\"container\"></div><script>" +
            "var options = $json;" +
            "if (window.Highcharts) {" +
            " options.plotOptions = options.plotOptions || {}; options.plotOptions.series = options.plotOptions.series || {};" +
            " options.plotOptions.series.point = {events: {mouseOver: function () {" +
            " androidObject.androidMethod(JSON.stringify({name: this.series.name, x: this.x, y: this.y," +
            " category: this.category, index: this.index})); }}};" +
            " Highcharts.chart('container', options); }" +
            "</script></body></html>"
        loadDataWithBaseURL(LOCAL_URL, page, "text/html", "UTF-8", null)
    }

    private inner class ChartBridge {
        @JavascriptInterface
        fun androidMethod(message: String) {
            val model = Gson().fromJson(message, AAMoveOverEventMessageModel::class.java)
            post { callBack?.onMoveOverEvent(this@WelderexAAChartView, model) }
        }
    }

    companion object {
        private const val LOCAL_URL = "https://localhost/"
    }
}
