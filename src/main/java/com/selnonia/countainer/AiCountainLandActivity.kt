/*
 * Runs a landscape camera game in which a web page hosts the game and each analysed camera frame
 * is sent into the page as a JSON array of pose points. onCreate reads the game URL from the
 * intent and loads it in the WebView. startGame shrinks the preview, and when that animation ends
 * it marks the game started and starts a one-second counter on a main-looper handler. Frames reach
 * the page only while the game is started, not over, and the game page has finished loading. The
 * page drives the rest through the JavaScript bridges: ending the game, fetching settlement JSON,
 * replaying or leaving.
 */
package com.selnonia.countainer

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.JavascriptInterface
import androidx.camera.core.ImageProxy
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import com.selnonia.base.CameraXBaseActivity
import com.selnonia.util.SyStemUtils
import com.selnonia.view.IHumanWebView
import com.google.gson.Gson
import com.welderex.wear.MyHeartRateManager
import com.ihuman.ai.sport.game.GameType
import com.ihuman.ai.sport.model.HumanPoint
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.PersonalAuth
import net.minidev.json.JSONObject
import net.minidev.json.JSONValue
import java.lang.ref.WeakReference

class AiCountainLandActivity : CameraXBaseActivity() {
    companion object{
        /**
         * Handler message codes: TICK adds one second and schedules itself again, while FINISH
         * adds one more second and cancels any pending TICK.
         */
        const val WHAT_HINT_TICK = 100
        const val WHAT_HINT_FINISH = 101
    }

    private lateinit var mWebView : IHumanWebView
    /**
     * Counts elapsed whole seconds upward from 0; startCountdownTimer and onDestroy reset it, and
     * getSettlementData formats it as mm:ss.
     */
    var countdownTime = 0
    /**
     * Gate for forwarding frames: the page-finish listener opens it for the game URL, and
     * IHumanGameOverHandlerBegin closes it.
     */
    private var isWebViewFinish = false
    var score = 0;

    /**
     * Passed as the duration argument both when the heart-rate request starts (mode 1) and when it
     * stops (mode 0).
     */
    val MAX_PLAY_DURATION = 120    // 最大时长 2min

    var gameUrl = "https://m.ihuman.com/h5/sport/ihuman-frontend-sport-test/index/"
    var videoUrl = ""


    /**
     * Both stay -1 until a heart-rate report is parsed, so the settlement JSON then carries "-1".
     */
    var calorie = -1
    var heartRate = -1

    /**
     * Cleared once the page starts its game-over flow, so every later reload of the game page
     * opens the frame gate after a one-second delay.
     */
    var isFirstGame = true

    /**
     * Reused for every frame and cleared before it is refilled, so each JSON payload holds only
     * the current frame's points.
     */
    var dataList: MutableList<HumanPoint> = ArrayList()

    /**
     * Compares everything after the first "orientation=" with "1": "x?orientation=1" gives true,
     * but "x?orientation=1&a=2" gives "1&a=2" and so false.
     */
    private fun getLandOrPorita(url:String):Boolean{
        val landPorita = url.substring(url.indexOf("orientation=")+"orientation=".length)
        return landPorita == "1"
    }
    /**
     * Fills the base-class view fields, so it must run after setContentView.
     */
    private fun initView() {
        this.rootView = findViewById(R.id.root_view)
        this.controllerLayout = findViewById(R.id.controller_layout)
        this.previewView = findViewById(R.id.preview_view)
        this.recognisedBodyLayout = findViewById(R.id.recognised_body_layout)
        mWebView = findViewById(R.id.web)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        mWebView.setWebPageFinishListener(object : IHumanWebView.IWebPageFinishListener {
            override fun webPageFinish() {
                // The exact URL must match: only the game page reopens the frame gate and clears
                // mIsGameOvered, and any other page only logs.
                if (mWebView.getUrl() == gameUrl) {
                    // 首局立即标记页面加载完成，再玩一局时延迟1s标记
                    if (isFirstGame) {
                        isWebViewFinish = true
                    } else {
                        mWebView.postDelayed({ isWebViewFinish = true }, 1000)
                    }
                    mIsGameOvered = false
                }
                LogUtil.e("game PageFinish isWebViewFinish = $isWebViewFinish")
            }
        })
        // The same object is registered under two bridge names, so every @JavascriptInterface
        // method is reachable through either one.
        mWebView.addJavascriptInterface(this, "jsFunction")
        mWebView.addJavascriptInterface(this, "AIGameBridge")
        mWebView.loadUrl(gameUrl)
        mWebView.visibility = View.VISIBLE

        // Starts heart-rate collection only for an authorised watch; mode 1 starts it, and the
        // callback just logs the report.
        if (PersonalAuth.isHeartRateAuthorised(mApp, mApp.curUser.focusWatch.eid)){
            // 1 开始心率采集，0 停止
            MyHeartRateManager.sportReq(mApp, 1, MAX_PLAY_DURATION) { ret, reportState ->
                if (ret == 1){
                    LogUtil.e(reportState)
                }
            }
        }

    }

    private fun poseToWebView(pose: String) {
        runOnUiThread {
            // The pose JSON array is inserted as the call argument. The call is posted to the UI
            // thread because WebView calls belong there.
            mWebView.evaluateJavascript("iHumanMarksReceiver($pose)", null)
        }
    }

    fun startCountdownTimer() {
        countdownTime = 0
        // Removing a pending tick first keeps a restart from running two tick chains; the first
        // increment comes one second later.
        weakHandler.removeMessages(WHAT_HINT_TICK)
        weakHandler.sendEmptyMessageDelayed(WHAT_HINT_TICK,1000)
    }

    private fun stopCountdownTimer() {
        // Sent as a message so the final increment runs on the handler's main thread, queued ahead
        // of anything posted later.
        weakHandler.sendEmptyMessage(WHAT_HINT_FINISH)
    }

    @JavascriptInterface
    fun IHumanGameOverHandler(value: Int) {
        iAiSportDetector.getCalorieByGameType(GameType.GAME_HORSE, value)
        // FINISH is queued before loadSettleMent is posted to the same handler, so the last second
        // is counted before the intent reads countdownTime; score is also set first.
        stopCountdownTimer()
        score = value
        weakHandler.post { loadSettleMent() }
    }

    @JavascriptInterface
    fun IHumanGameOverHandlerBegin() {
        // Stops frame forwarding at once and closes the load gate, so a replay must wait for a
        // fresh page-finish.
        mIsGameOvered = true
        isWebViewFinish = false
        isFirstGame = false
        runOnUiThread { previewView.visibility = View.GONE }
    }

    @JavascriptInterface
    fun backToMainPage() {
        finish()
    }

    @JavascriptInterface
    fun getSettlementData(isRetry: Boolean): String? {
        // On retry this sends the stop request, and a report with ret 1 updates heartRate and
        // calorie from avgHeatRate and calorie. The JSON below is built right after the request,
        // from whatever values they hold then.
        if (isRetry) {
            if (PersonalAuth.isHeartRateAuthorised(mApp, mApp.curUser.focusWatch.eid)) {
                MyHeartRateManager.sportReq(mApp, 0, MAX_PLAY_DURATION) { ret,reportState ->
                    if (ret == 1){
                        val jObj = JSONValue.parse(reportState) as JSONObject
                        val avgHeartRate = jObj["avgHeatRate"] as String
                        val tmpCalorie = jObj["calorie"] as String
                        heartRate = Integer.parseInt(avgHeartRate)
                        calorie = Integer.parseInt(tmpCalorie)
                    }
                }
            }
        }
        val jsonObject = JSONObject()
        val data: MutableMap<String, Any> = JSONObject()
        // For example, 75 s gives min 1 and sec 15, shown as "01:15"; 605 s gives "10:05".
        val min = countdownTime / 60
        val sec = countdownTime % 60
        data["duration"] =
            (if (min < 10) "0$min" else min.toString()) + ":" + if (sec < 10) "0$sec" else sec.toString()
        data["calorie"] = calorie.toString()
        data["score"] = score.toString()

        //add heartrate data
        data["heartRate"] = heartRate.toString()
        jsonObject["data"] = data
        LogUtil.e("getSettlementData : $jsonObject")
        return jsonObject.toJSONString()
    }

    override fun isLandGame(): Boolean {
        // Tells the base class this game runs in landscape.
        return true
    }

    override fun startGame() {
        mWebView.visibility = View.VISIBLE
        // The preview shrinks to a quarter and moves by 0.375 of its width and height; counting
        // starts only once this 800 ms animation ends.
        ViewCompat.animate(previewView)
            .scaleX(0.25f).scaleY(0.25f)
            .translationX(previewView.width * (0.25f + 0.25f / 2))
            .translationY(previewView.height * (0.25f + 0.25f / 2))
            .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationEnd(view: View) {
                    mIsGameStarted = true
                    startCountdownTimer()
                }
            }).setDuration(800).start()
    }

    public fun loadSettleMent() {
        // Passes score, elapsed seconds and the URL on; finish() keeps Back from returning to this
        // game.
        val intent = Intent(this, SettlementLandActivity::class.java)
        intent.putExtra("score", score)
        intent.putExtra("countdown", countdownTime)
        intent.putExtra("game_url", gameUrl)
        startActivity(intent)
        finish()
    }

    override fun onAnalysisUseCase(imageProxy: ImageProxy?) {
        LogUtil.e("game onAnalysisUseCase mIsGameStarted = $mIsGameStarted | mIsGameOvered = $mIsGameOvered | isWebViewFinish = $isWebViewFinish")
        // All three flags must hold, so frames that arrive before the page loads, after game over
        // or before the animation ends are dropped.
        if (mIsGameStarted && !mIsGameOvered && isWebViewFinish) {
            val humanPointHashMap = iAiSportDetector.analysisPose(imageProxy)
            dataList.clear()
            for (humanPointEntry in humanPointHashMap) {
                // Each map value becomes a HumanPoint of x, y and z in the map's iteration order,
                // and Gson turns the list into the JSON array.
                val humanPoint = HumanPoint(
                    humanPointEntry.value.getX(),
                    humanPointEntry.value.getY(),
                    humanPointEntry.value.getZ()
                )
                dataList.add(humanPoint)
            }
            val res = Gson().toJson(dataList)
            LogUtil.e("game onAnalysisUseCase poseToWebView")
            poseToWebView(res)
        }
    }

    /**
     * Created lazily on the main looper. The weak reference keeps queued messages from holding the
     * activity, and messages are dropped once it is collected.
     */
    private val weakHandler by lazy { WeakReferenceHandler(this) }
    private class WeakReferenceHandler(obj: AiCountainLandActivity) :
        Handler(Looper.getMainLooper()) {
        private val mRef: WeakReference<AiCountainLandActivity> =
            WeakReference<AiCountainLandActivity>(obj)

        override fun handleMessage(msg: Message) {
            val activity: AiCountainLandActivity? = mRef.get()
            if (activity == null) {
                return
            }
            when (msg.what) {
                WHAT_HINT_TICK -> {
                    activity.countdownTime += 1
                    sendEmptyMessageDelayed(WHAT_HINT_TICK, 1000)
                }
                WHAT_HINT_FINISH -> {
                    activity.countdownTime += 1
                    removeMessages(WHAT_HINT_TICK)
                    val countdownTime = activity.countdownTime
                    StringBuilder().append("game finish countdownTime=").append(countdownTime)
                }
            }
        }
    }

    lateinit var mApp: BralalorApp
    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the status-bar mode before super.onCreate and the content view, then reads the game
        // and video URLs from the intent.
        SyStemUtils.setStatusBarFull(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aigame_camera_land_main_activity)
        mApp = application as BralalorApp
        gameUrl = intent.getStringExtra("game_url").toString()
        videoUrl = intent.getStringExtra("video_url") ?: ""

        LogUtil.e("Aigame land url = $gameUrl")

        this.gameName = ""

        initView()
        initWebView()
    }

    override fun onDestroy() {
        // The WebView is destroyed only if initView ran; pending ticks are then removed and
        // heart-rate collection is stopped with mode 0.
        if (this::mWebView.isInitialized){
            mWebView.stopLoading()
            mWebView.destroy()
        }
        weakHandler.removeCallbacksAndMessages(null)
        countdownTime = 0
        if (PersonalAuth.isHeartRateAuthorised(mApp, mApp.curUser.focusWatch.eid)) {
            MyHeartRateManager.sportReq(mApp, 0, MAX_PLAY_DURATION) { ret, reportState ->
                if (ret == 1) {
                    LogUtil.e("onDestroy stop.")
                }
            }
        }
        super.onDestroy()
    }

    @JavascriptInterface
    fun playAgain() {
        // Restarts the counter and reloads the game. Because isFirstGame is now false, the
        // page-finish listener reopens the frame gate one second after load.
        runOnUiThread {
            startCountdownTimer()
            mWebView.loadUrl(gameUrl)
            previewView.visibility = View.VISIBLE
        }
    }
}
