/*
 * Runs a portrait camera game: camera frames are turned into body-pose points and pushed as JSON
 * into a game page inside a WebView, and the page calls back through JavaScript bridge methods to
 * report game over, ask for settlement data, replay or leave. Frames reach the page only while
 * mIsGameStarted is true, mIsGameOvered is false and isWebViewFinish is true. startGame's
 * animation end, playAgain and the page-finish listener set these flags, and the two game-over
 * bridge calls clear them. A main-looper handler counts elapsed seconds in countdownTime. That
 * count, the score and the heart-rate values end up in the settlement JSON or in the intent for
 * SettlementPortraitActivity.
 */
package com.selnonia.countainer

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import com.selnonia.base.CameraXBaseActivity
import com.selnonia.util.SyStemUtils
import com.selnonia.view.ControllerLayout
import com.selnonia.view.IHumanWebView
import com.selnonia.view.RecognisedBodyLayout
import com.google.gson.Gson
import com.welderex.wear.MyHeartRateManager
import com.ihuman.ai.sport.model.HumanPoint
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.PersonalAuth
import net.minidev.json.JSONObject
import net.minidev.json.JSONValue
import java.lang.ref.WeakReference

class AicountainPortraitActivity  : CameraXBaseActivity() {

    lateinit var mApp : BralalorApp

    private lateinit var mWebView: IHumanWebView

    /**
     * Set from the page's game-over call and passed on to the settlement screen.
     */
    var score = 0
    /**
     * Counts up, not down: it is reset to 0 and raised by one on each handler tick, so it holds
     * elapsed seconds.
     */
    var countdownTime = 0

    /**
     * Sent as the duration argument of every heart-rate request in this class.
     */
    val MAX_PLAY_DURATION = 120

    var gameUrl = "https://m.ihuman.com/h5/sport/ihuman-frontend-sport-test/index/"
    var videoUrl = ""
    // 游戏界面是否加载完成
    private var isWebViewFinish = false
    /**
     * Both stay -1, and are reported as "-1", until a retry heart-rate response with code 1
     * overwrites them.
     */
    var calorie = -1
    var heartRate = -1

    /**
     * Cleared on the first game over, after which each later load of the game page raises
     * isWebViewFinish only after a one-second delay.
     */
    var isFirstGame = true

    companion object {
        const val WHAT_HINT_TICK = 100
        const val WHAT_HINT_FINISH = 101
    }

    /**
     * Reused for every frame; it is cleared and refilled rather than reallocated.
     */
    var dataList: MutableList<HumanPoint> = mutableListOf()

    // 创建 WeakReferenceHandler 实例
    private val weakHandler by lazy { WeakReferenceHandler(this) }

    /**
     * Hands the found views to fields of the base class; it must run before initWebView, which
     * uses mWebView.
     */
    private fun initView() {
        val controllerLayout = findViewById<ControllerLayout>(R.id.controller_layout)
        val previewView = findViewById<PreviewView>(R.id.preview_view)
        val recognisedBodyLayout = findViewById<RecognisedBodyLayout>(R.id.recognised_body_layout)
        mWebView = findViewById(R.id.webview)
        this.rootView = findViewById<ViewGroup>(R.id.root_view)
        this.controllerLayout = controllerLayout
        this.previewView = previewView
        this.recognisedBodyLayout = recognisedBodyLayout
    }
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(){
        mWebView.setWebPageFinishListener(object : IHumanWebView.IWebPageFinishListener {
            override fun webPageFinish() {

                // Only a load of the game page changes the flags. A replay load raises
                // isWebViewFinish one second late, and resetting mIsGameOvered here is what lets
                // onAnalysisUseCase resume after a game over.
                if (mWebView.url == gameUrl) {
                    if (isFirstGame) {
                        isWebViewFinish = true
                    } else {
                        mWebView.postDelayed({
                            isWebViewFinish = true
                        }, 1000)
                    }
                    mIsGameOvered = false
                }
                LogUtil.e("game PageFinish isWebViewFinish = $isWebViewFinish")

            }
        })

        // The same object is registered under two names, so the page can reach these bridge
        // methods through either one.
        mWebView.addJavascriptInterface(this, "jsFunction")
        mWebView.addJavascriptInterface(this, "AIGameBridge")

        mWebView.loadUrl(gameUrl)
        mWebView.visibility = View.VISIBLE

        //启动心率测试
        if (PersonalAuth.isHeartRateAuthorised(mApp, mApp.curUser.focusWatch.eid)) {
            // Uses argument 1. The retry path and onDestroy make the same call with 0.
            MyHeartRateManager.sportReq(mApp, 1, MAX_PLAY_DURATION) { code, data ->
                if (code == 1) {
                    LogUtil.e(data)
                }
            }
        }

    }

    /**
     * The pose JSON is pasted directly into the script as the argument. The call is moved to the
     * UI thread because WebView calls must be made there.
     */
    private fun poseToWebView(pose: String) {
        runOnUiThread {
            mWebView.evaluateJavascript("iHumanMarksReceiver($pose)", null)
        }
    }

    private fun stopCountdownTimer() {
        weakHandler.sendEmptyMessage(WHAT_HINT_FINISH)
    }

    /**
     * The finish message and loadSettleMent are queued in this order on the same main-looper
     * handler, so the final increment lands first. For example, a game ending 3.5 s after the
     * timer starts gives 3 ticks plus 1 = 4 in the intent.
     */
    @JavascriptInterface
    fun IHumanGameOverHandler(value: Int) {

        stopCountdownTimer()

        score = value

        weakHandler.post { loadSettleMent() }
    }

    /**
     * Raises mIsGameOvered and clears isWebViewFinish so onAnalysisUseCase stops sending frames.
     * The preview is hidden on the UI thread because bridge calls come in on a WebView thread.
     */
    @JavascriptInterface
    fun IHumanGameOverHandlerBegin() {
        mIsGameOvered = true
        isWebViewFinish = false
        isFirstGame = false

        runOnUiThread {
            previewView.visibility = View.GONE
        }
    }

    @JavascriptInterface
    fun backToMainPage() {
        finish()
    }


    /**
     * Returns {"data":{...}} with every value as a string. On a retry, the heart-rate callback
     * only updates fields that are read when this JSON or a later one is built.
     */
    @JavascriptInterface
    fun getSettlementData(isRetry: Boolean): String? {
        LogUtil.e("getSettlementData isRetry $isRetry")
        if (isRetry) {
            if (PersonalAuth.isHeartRateAuthorised(mApp, mApp.curUser.focusWatch.eid)) {
                MyHeartRateManager.sportReq(mApp, 0, MAX_PLAY_DURATION) { code, data ->
                    if (code == 1) {
                        // The response must be a JSON object whose "avgHeatRate" and "calorie"
                        // fields are strings of digits.
                        val obj = JSONValue.parse(data) as JSONObject
                        val newAvgHeartRate = obj["avgHeatRate"] as String
                        val newCalorie = obj["calorie"] as String
                        heartRate = newAvgHeartRate.toInt()
                        calorie = newCalorie.toInt()

                    }
                }
            }
        }

        // Formats countdownTime as mm:ss with zero padding: 75 gives min 1 and sec 15, so "01:15";
        // 605 gives "10:05".
        val rootJson = JSONObject()
        val dataJson = JSONObject()
        val curSec = countdownTime
        var curDuration = ""
        val min = curSec / 60
        val sec = curSec % 60
        if (min < 10) {
            curDuration += "0$min"
        } else {
            curDuration += "$min"
        }
        if (sec < 10) {
            curDuration += ":0$sec"
        } else {
            curDuration += ":$sec"
        }

        dataJson.put("duration", curDuration)
        dataJson.put("calorie", calorie.toString())
        dataJson.put("score", score.toString())
        dataJson.put("heartRate", heartRate.toString())
        rootJson.put("data", dataJson)
        LogUtil.e("getSettlementData : $rootJson")
        return rootJson.toJSONString()
    }



    /**
     * Restarts the timer, reloads the game page (which goes through the delayed branch of the
     * page-finish listener) and shows the camera preview again.
     */
    @JavascriptInterface
    fun playAgain() {
        runOnUiThread {
            startCountdownTimer()
            mWebView.loadUrl(gameUrl)
            previewView.visibility = View.VISIBLE
        }
    }


    /**
     * Drops any pending tick before scheduling one, so repeated calls never run two tick chains.
     * The first increment comes one second after the call.
     */
    fun startCountdownTimer(){
        countdownTime = 0
        weakHandler.removeMessages(WHAT_HINT_TICK)
        weakHandler.sendEmptyMessageDelayed(WHAT_HINT_TICK, 1000)
    }


    /**
     * Hands score, elapsed seconds and the game URL to the settlement screen, then closes this
     * activity.
     */
    fun loadSettleMent(){
        val intent = Intent(
            this,
            SettlementPortraitActivity::class.java
        )
        intent.putExtra("score", score)
        intent.putExtra("countdown", countdownTime)
        intent.putExtra("game_url", gameUrl)
        startActivity(intent)
        finish()
    }


    /**
     * Every frame is dropped until the game has started, is not over and the page has finished
     * loading.
     */
    override fun onAnalysisUseCase(imageProxy: ImageProxy?) {
        LogUtil.e("game onAnalysisUseCase mIsGameStarted = $mIsGameStarted | mIsGameOvered = $mIsGameOvered | isWebViewFinish = $isWebViewFinish")
        if (!mIsGameStarted || mIsGameOvered || !isWebViewFinish) {
            return
        }

        val pose = iAiSportDetector.analysisPose(imageProxy)
        if (dataList.isNotEmpty()) {
            dataList.clear()
        }
        // Map keys are discarded; only x, y and z are copied, in the map's entry order, so the
        // page receives a plain array of points.
        var entrySet = pose.entries as MutableSet<MutableMap.MutableEntry<String, HumanPoint>>
        entrySet.forEach {
            val point = HumanPoint(it.value.x, it.value.y, it.value.z)
            dataList.add(point)
        }

        val json = Gson().toJson(dataList)
        LogUtil.e("game onAnalysisUseCase poseToWebView")
        poseToWebView(json)

    }
    /**
     * The status-bar call comes before super.onCreate. initView must run before initWebView, which
     * uses mWebView and the views it assigns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        SyStemUtils.setStatusBarFull(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aigame_full_portrait)
        mApp = application as BralalorApp
        gameUrl = intent.getStringExtra("game_url").toString()
        videoUrl = intent.getStringExtra("video_url") ?: ""
        LogUtil.e("Aigame Portrait url = $gameUrl")
        this.gameName = ""
        initView()
        initWebView()
    }

    /**
     * Pending handler messages are removed so no tick or finish runs after destruction. Then the
     * heart-rate request is sent with 0.
     */
    override fun onDestroy() {
        if (::mWebView.isInitialized) {
            mWebView.stopLoading()
            mWebView.destroy()
        }
        weakHandler.removeCallbacksAndMessages(null)
        countdownTime = 0
        if (PersonalAuth.isHeartRateAuthorised(mApp, mApp.curUser.focusWatch.eid)) {
            MyHeartRateManager.sportReq(mApp, 0, MAX_PLAY_DURATION) { code, data ->
                if (code == 1) {
                    LogUtil.e("onDestroy stop.")
                }
            }
        }
        super.onDestroy()
    }


    /**
     * Under the default centre pivot, the preview shrinks to a quarter and moves by 0.375 of its
     * size. With a width of 1080 it shifts 405 px, so its right edge lands at 540 + 135 + 405 =
     * 1080, the bottom-right corner. Detection and the timer start only when the 800 ms animation
     * ends.
     */
    override fun startGame() {

        mWebView.visibility = View.VISIBLE
        ViewCompat.animate(previewView).scaleX(0.25f).scaleY(0.25f)
            .translationX(previewView.width.toFloat() * (0.25f / 2 + 0.25f))
            .translationY(previewView.height.toFloat() * (0.25f / 2 + 0.25f))
            .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationEnd(view: View) {
                    mIsGameStarted = true
                    startCountdownTimer()
                }
            })
            .setDuration(800)
            .start()

    }

    override fun isLandGame(): Boolean {
        return false
    }

    /**
     * Holds the activity only weakly, so delayed ticks do not keep it alive; once it is gone,
     * messages are ignored and the tick chain stops.
     */
    private class WeakReferenceHandler(activity: AicountainPortraitActivity) : Handler(Looper.getMainLooper()) {
        private val mRef: WeakReference<AicountainPortraitActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = mRef.get() ?: return
            when (msg.what) {
                WHAT_HINT_TICK -> {
                    // Each tick schedules the next, so counting continues until WHAT_HINT_FINISH
                    // or onDestroy removes the pending tick.
                    activity.countdownTime += 1
                    sendEmptyMessageDelayed(WHAT_HINT_TICK, 1000)
                }
                WHAT_HINT_FINISH -> {
                    // Counts the partial last second as a full one before stopping further ticks.
                    activity.countdownTime += 1
                    removeMessages(WHAT_HINT_TICK)
                    val countdownTime = activity.countdownTime
                    "game finish countdownTime=$countdownTime"
                }
            }
        }
    }

}
