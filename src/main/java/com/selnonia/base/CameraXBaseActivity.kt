/*
 * Runs the setup phase that comes before a camera-based game. On each start it builds a SoundPool,
 * a pose detector and an orientation sensor helper, then asks for camera permission. Once
 * permission is granted, one loop checks the device angle every 50 ms and another refreshes the
 * orientation hint every 2000 ms, until the angle progress completes and calls inspectSuccess.
 * After that, camera frames flow through analysisUseCase into isRecognisedSuccess until a body is
 * confirmed. Then a begin view and a countdown appear, and startGame is called. Per-phase state
 * such as mIsConsistentDirection, changeOrientation and streamId is shared between the handler
 * loops and the sound callbacks.
 */
package com.selnonia.base

import android.Manifest
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageProxy
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.selnonia.view.ControllerLayout
import com.selnonia.view.GameBeginView
import com.selnonia.view.RecognisedBodyLayout
import com.welderex.wear.OrientationSensorHelper
import com.ihuman.ai.sport.camera.ICameraUseCase
import com.ihuman.ai.sport.jni.NativeApi
import com.ihuman.ai.sport.model.HumanPoint
import com.ihuman.ai.sport.sdk.IAiSportDetector
import com.ihuman.ai.sport.sdk.PoseAiSportDetector
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

/**
 * Subclasses must assign rootView, previewView and recognisedBodyLayout before onStart, and must
 * set gameName before recognisedSuccess runs. They can override isLandGame, startGame and
 * onAnalysisUseCase.
 */
open class CameraXBaseActivity : AppCompatActivity(), ICameraUseCase {
    private var isDebug = false
    lateinit var rootView: ViewGroup
    /**
     * Counts frames forwarded to onAnalysisUseCase after a body is recognised. This class never
     * resets it.
     */
    var index = 0
    /**
     * Limits the SoundPool to one stream, so the scan tip and countdown sounds use a single stream
     * slot.
     */
    private val maxPoolSize = 1
    private var soundId = -1
    /**
     * Holds the id returned by the most recent play call, which every soundPool.stop call here
     * uses.
     */
    private var streamId = 0

    /* 判断游戏是否开始 */
    var mIsGameStarted = false

    /* 判断游戏是否结束 */
    var mIsGameOvered = false
    lateinit var gameName: String
    lateinit var previewView: PreviewView
    lateinit var recognisedBodyLayout: RecognisedBodyLayout
    lateinit var controllerLayout: ControllerLayout
    lateinit var iAiSportDetector: IAiSportDetector


    private lateinit var soundPool: SoundPool


    /**
     * Records the sign of the last rotation (true for -90, false for 90), so clearAnim runs only
     * when the rotation direction changes.
     */
    private var changeOrientation = false

    /**
     * Two separate main-thread handlers let the angle loop and the orientation loop be posted and
     * cleared independently.
     */
    private val inspectAngleHandler = Handler(Looper.getMainLooper())
    private val inspectOrientationHandler = Handler(Looper.getMainLooper())

    /* 横竖屏检测 */
    var mIsConsistentDirection = false
    lateinit var sensorHelper: OrientationSensorHelper

    /**
     * 检测手机角度
     */
    private val angleRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isFinishing || isDestroyed) return
            val orientationSensor = sensorHelper.getOrientation()
            if (isConsistentDirection()) {
                mIsConsistentDirection = true
                recognisedBodyLayout.showAdjustAngleView()

                if (isLandGame()) {
                    val pitchAngle = abs(orientationSensor[2]).toDouble()
                    // For example, element 2 at -70 gives 70, which is in range, so the progress
                    // starts. At -40 the progress stops and the view is updated with 40.
                    if (pitchAngle in 55.0..90.0) {
                        recognisedBodyLayout.initOrangeView()
                        recognisedBodyLayout.startProgress {
                            inspectSuccess()
                        }
                    } else {
                        recognisedBodyLayout.stopProgress()
                        recognisedBodyLayout.changeOrangeOriView(abs(orientationSensor[2]), false)
                    }
                } else {
                    val rollAngle = abs(orientationSensor[1]).toDouble()
                    if (rollAngle in 55.0..90.0) {
                        recognisedBodyLayout.initOrangeView()
                        recognisedBodyLayout.startProgress {
                            inspectSuccess()
                        }
                    } else {
                        recognisedBodyLayout.stopProgress()
                        // Unlike the landscape branch, this passes the signed value of element 1,
                        // with the flag set to true.
                        recognisedBodyLayout.changeOrangeOriView(orientationSensor[1], true)
                    }
                }

            } else {
                // When the direction check goes from passing to failing, the orientation loop is
                // restarted at once rather than after its 2000 ms delay. removeCallbacks first
                // keeps only one copy of that loop queued.
                if (mIsConsistentDirection) {
                    inspectOrientationHandler.removeCallbacks(orientationRunnable)
                    inspectOrientationHandler.post(orientationRunnable)
                }
                mIsConsistentDirection = false
                recognisedBodyLayout.stopProgress()
            }
            // Reschedules on every branch. Only the isFinishing/isDestroyed guard or
            // removeCallbacksAndMessages ends the loop.
            inspectAngleHandler.postDelayed(this, 50)
        }
    }

    /**
     * 检测手机朝向
     */
    var orientationRunnable: Runnable = object : Runnable {
        override fun run() {
            if (isFinishing || isDestroyed) return
            if (!mIsConsistentDirection) {
                //获取方向数组
                val orientationSensor = sensorHelper.getOrientation()
                // Landscape games always show the same hint at -90. Portrait games choose the hint
                // and rotation by the sign of element 2.
                if (isLandGame()) {
                    recognisedBodyLayout.showAdjustOrientationView()
                    if (!changeOrientation) {
                        recognisedBodyLayout.clearAnim()
                    }
                    changeOrientation = true
                    recognisedBodyLayout.rotateAnim(-90f)
                } else {
                    if (orientationSensor[2] > 0) {
                        recognisedBodyLayout.showAdjustOrientationView()
                        if (changeOrientation) {
                            recognisedBodyLayout.clearAnim()
                        }
                        changeOrientation = false
                        recognisedBodyLayout.rotateAnim(90f)
                    } else {
                        recognisedBodyLayout.showAdjustOrientationReverseView()
                        if (!changeOrientation) {
                            recognisedBodyLayout.clearAnim()
                        }
                        changeOrientation = true
                        recognisedBodyLayout.rotateAnim(-90f)
                    }
                }
            }
            // This repeats every 2000 ms until the activity is finishing or destroyed, or until
            // inspectSuccess or onStop clears the handler. The branches above run only while the
            // direction check fails.
            inspectOrientationHandler.postDelayed(this, 2000)
        }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise this activity's permission request.
         */
        const val REQUEST_CODE_PERMISSIONS = 11

        /* 识别时间超过2s，且连续识别人体10次才算识别成功 */
        const val BODY_SUCCESS_NUM = 10
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBaseView()

    }

    // 初始化界面
    private fun initBaseView() {

    }

    override fun onStart() {
        super.onStart()
        // The check runs after super.onStart, so a subclass that has not assigned rootView by then
        // gets this exception.
        if (!::rootView.isInitialized) {
            throw RuntimeException("rootView must init")
        }
        // This runs on every onStart, so the SoundPool, detector and sensor listener are rebuilt
        // each time the activity becomes visible. onStop unregisters the sensor, releases the
        // SoundPool and stops the angle checks, which requestPermission starts again.
        initBaseData()
    }

    override fun onStop() {
        super.onStop()
        // Teardown mirrors initBaseData, which recreates the sensor helper and the SoundPool on
        // the next onStart.
        sensorHelper.unregister()
        soundPool.stop(streamId)
        soundPool.release()
        inspectAngleHandler.removeCallbacksAndMessages(null)
        inspectOrientationHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 初始化数据
     */
    private fun initBaseData() {
        // Called again on every onStart, because initBaseData runs from there.
        NativeApi.getInstance().init()
        val audioAttributes = AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC)
            .build()
        // 初始化SoundPool
        soundPool = SoundPool.Builder().setMaxStreams(maxPoolSize)
            .setAudioAttributes(audioAttributes).build()
        // Uses previewView, so previewView must already be assigned when onStart runs.
        iAiSportDetector = PoseAiSportDetector(this, previewView)
        sensorHelper = OrientationSensorHelper()
        sensorHelper.register(this)

        //  获取权限
        requestPermission()
    }

    /**
     * 播放识别人体用的音乐
     */
    protected open fun playRecognisedTipsMusic() {
        // launchWhenResumed suspends the block while the activity is not resumed. The block
        // reloads and replays the scan tip every 10000 ms until a body is recognised or the
        // activity is finishing.
        lifecycleScope.launchWhenResumed {
            repeat(Int.MAX_VALUE) {
                if (recognisedBodyLayout.hasRecognisedBody
                    || isFinishing || isDestroyed
                ) {
                    // cancel() cancels this coroutine's scope, so the following delay throws and
                    // the repeat loop ends.
                    cancel()
                } else {
                    // 加载音频文件
                    soundId = soundPool.load(this@CameraXBaseActivity, R.raw.scan_body, 1)
                    // Each pass replaces the load listener, which plays whatever sample has just
                    // finished loading.
                    soundPool.setOnLoadCompleteListener { soundPool, sampleId, _ ->
                        // 当加载完成后，播放音频
                        streamId = soundPool.play(sampleId, 1f, 1f, 0, 0, 1f)
                    }
                }
                delay(10000)
            }
        }
    }

    /**
     * 识别人体成功后的回调
     */
    open fun recognisedSuccess() {
        soundPool.stop(streamId)
        if (gameName.isEmpty()) {
            gameName = ""
        }
        // Shows the begin screen, and the countdown starts from its listener.
        addGameBeginView(gameName)
    }


    /**
     * 设置游戏开始页面
     */
    private fun addGameBeginView(gameName: String) {
        // The view fills rootView with MATCH_PARENT in both dimensions. The lambda passed to
        // setBeginViewListener removes it again through startCountDown.
        val gameBeginLayout = GameBeginView(this)
        gameBeginLayout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        rootView.addView(gameBeginLayout)
        gameBeginLayout.setBeginViewListener(
            gameName
        ) {
            startCountDown(gameBeginLayout)
        }
    }

    private fun startCountDown(gameBeginLayout: GameBeginView) {
        // The begin view is removed before the countdown. startGame runs only from the countdown's
        // completion callback.
        rootView.removeView(gameBeginLayout)
        recognisedBodyLayout.startCountDown {
            // 游戏开始
            startGame()
        }
        // 加载倒计时音频
        soundId = soundPool.load(this, R.raw.countdown, 1)
        // Replaces the earlier scan-tip listener, so the countdown sample plays once it is loaded.
        soundPool.setOnLoadCompleteListener { sp, sampleId, _ ->
            // 当加载完成后，播放音频
            streamId = sp.play(sampleId, 1f, 1f, 0, 0, 1f)
        }
    }

    protected open fun startGame() {
    }

    /**
     * The default is true. This choice selects which sensor elements and ranges angleRunnable,
     * orientationRunnable, isConsistentDirection and detectBody use.
     */
    open fun isLandGame(): Boolean {
        return true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only grantResults[0] is checked, which is CAMERA because it comes first in
        // REQUIRED_PERMISSIONS. An empty result array or a mismatched request code ends the
        // activity.
        if (requestCode == REQUEST_CODE_PERMISSIONS && grantResults.isNotEmpty()
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            inspectAngle()
        } else {
            handleAudioPermissionDenied()
        }
    }

    private fun handleAudioPermissionDenied() {
        Toast.makeText(this, "您需要开启必要权限才能进行游戏", Toast.LENGTH_LONG).show()
        finish()
    }

    private val REQUIRED_PERMISSIONS = arrayOf(
        Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO
    )

    private fun requestPermission() {
        showCameraWithPermissionCheck()
    }

    private fun showCameraWithPermissionCheck() {
        // Only CAMERA is checked. If it is already granted, the angle checks start at once.
        // Otherwise all four permissions are requested and the flow continues in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE_PERMISSIONS)

        } else {
            inspectAngle()
        }
    }


    private fun startAnalysis() {
        // Starts the camera through the detector, then shows the recognition layout and starts the
        // repeating scan tip sound.
        iAiSportDetector.initCameraProvider(this)
        recognisedBodyLayout.recognisedSuccessLayoutView()

        playRecognisedTipsMusic()
    }

    /**
     * This class never resets these three values, so once hasRecognised becomes true it stays
     * true.
     */
    private var beginTime = 0L
    private var hasRecognised = false
    private var recognisedBodyNum = 0
    private fun isRecognisedSuccess(data: ConcurrentHashMap<Int, HumanPoint>): Boolean {
        // The timer starts at the first frame analysed, not when analysis starts.
        if (beginTime == 0L) {
            beginTime = SystemClock.elapsedRealtime()
        }
        // 判断识别时间 大于2s
        val hasTimeRecognised = (SystemClock.elapsedRealtime() - beginTime) > 2000

        // 画出人体识别框
        recognisedBodyLayout.drawSingleRecognisedRedRect(data)

        if (iAiSportDetector.detectBody(data, isLandGame())) {
            // 成功识别人体
            recognisedBodyNum++
        } else {
            // 无法识别
            recognisedBodyNum = 0
        }
        // The count must reach BODY_SUCCESS_NUM without a miss, because any failed detectBody call
        // resets it to 0.
        if (recognisedBodyNum >= BODY_SUCCESS_NUM) {
            hasRecognised = true
        }
        // For example, 10 consecutive detections ending 1500 ms after the first frame return
        // false. The next frame with elapsed time over 2000 ms returns true, even if that frame
        // fails detection, because hasRecognised stays set.
        return hasRecognised && hasTimeRecognised
    }

    override fun analysisUseCase(imageProxy: ImageProxy?) {
        // Until the layout reports a recognised body, frames go only to recognition. After that,
        // each frame is counted and passed to the subclass hook.
        if (recognisedBodyLayout.hasRecognisedBody) {
            index++
            onAnalysisUseCase(imageProxy)
        } else {
            if (isRecognisedSuccess(iAiSportDetector.analysisPose(imageProxy))) {
                // 已经识别成功
                soundPool.stop(streamId)
                recognisedBodyLayout.recognisedBody {
                    recognisedSuccess()
                }
            }
        }
    }

    protected open fun onAnalysisUseCase(imageProxy: ImageProxy?) {
    }

    /**
     * Posts both loops immediately. Either path from requestPermission reaches this method only
     * when CAMERA is granted.
     */
    fun inspectAngle() {
        recognisedBodyLayout.inspectEquipment()
        recognisedBodyLayout.showTipsBg()
        inspectAngleHandler.post(angleRunnable)
        inspectOrientationHandler.post(orientationRunnable)
    }

    open fun inspectSuccess() {
        recognisedBodyLayout.inspectDeviceSuccess()
        if (::controllerLayout.isInitialized)
            controllerLayout.setInspectAngle()
        //停止手机角度检测
        inspectAngleHandler.removeCallbacksAndMessages(null)
        inspectOrientationHandler.removeCallbacksAndMessages(null)
        // 开始人体识别分析
        startAnalysis()
    }


    fun isConsistentDirection(): Boolean {
        val orientationSensor = sensorHelper.getOrientation()
        if (isLandGame()) {
            // Landscape passes when element 1 is near 0 or 180, or when element 2 exceeds 80. For
            // example, element 1 at 170 passes, while element 1 at 30 with element 2 at 50 fails.
            return if (abs(orientationSensor[1]) < 15 || abs(orientationSensor[1]) > 165 || abs(
                    orientationSensor[2]
                ) > 80) true else false
        } else {
            // Portrait passes only when element 2 is within 15 of 0, so 10 passes and -20 fails.
            return if (abs(orientationSensor[2]) < 15) true else false
        }
    }

}
