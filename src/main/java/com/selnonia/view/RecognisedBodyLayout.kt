/*
 * Shows the camera overlay that guides the user through phone setup and body detection. It
 * inflates one layout in init and exposes show, hide and animation calls for the host activity to
 * drive. inspectEquipment loops the adjust animation, while the show methods, rotateAnim and
 * changeOrangeOriView follow the phone's angle. startProgress runs a two-second timer whose finish
 * calls inspectDeviceSuccess. Pose points reach the embedded RedBodyRectView as a screen
 * rectangle, and recognisedSuccessLayoutView must run before recognisedBody, because only it
 * assigns recognisedSuccessView.
 */
package com.selnonia.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.selnonia.base.CameraXBaseActivity
import com.selnonia.helper.TimerHelper
import com.evdevan.xun.utils.DensityUtil
import com.selnonia.util.FileUtils
import com.selnonia.util.IHDeviceUtils
import com.selnonia.util.SyStemUtils
import com.welderex.wear.CountDownAnimHelper
import com.welderex.wear.TimeListener
import com.ihuman.ai.sport.model.HumanPoint
import com.tencent.qgame.animplayer.AnimView
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

class RecognisedBodyLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Replaced by a new set on each rotateAnim call, so clearAnim only pauses the most recent
     * rotation.
     */
    private var animatorSet: AnimatorSet = AnimatorSet()
    private val progressView: ProgressBarView
    /**
     * Built on the first startProgress and reused after reset, so its listener and lifecycle
     * binding are set up only once.
     */
    private var countDownTimer: TimerHelper.CountDownBuilder? = null
    private lateinit var recognisedView: ConstraintLayout
    private lateinit var personBody: ImageView
    private lateinit var redBodyRectView: RedBodyRectView
    private lateinit var root: View
    private lateinit var recognisedSuccessLayoutStub: ViewStub
    private lateinit var recognisedSuccessView: ConstraintLayout
    private lateinit var closeView: ImageView
    private lateinit var recognisedAngle: ConstraintLayout
    private lateinit var recognisedOrangeLayout: FrameLayout
    private lateinit var groupAdjustAngle: Group
    private lateinit var groupAdjustOrientation: Group
    private lateinit var groupAdjustOrientationReverse: Group
    private lateinit var imgRecognisedMobile: ImageView
    private lateinit var imgTipsBg: ImageView
    private lateinit var imgRecognisedClose: ImageView
    private lateinit var recognisedAnimDevice: AnimView
    /**
     * Screen size in pixels, read once in init; drawSingleRecognisedRedRect multiplies pose
     * coordinates by these.
     */
    private var screenHeight = 0
    private var screenWidth = 0
    private lateinit var parent: AppCompatActivity
    private lateinit var countDown: TextView
    private lateinit var mCountDown: CountDownAnimHelper
    /**
     * Guards for rotateAnim and startProgress, so a repeated call does nothing while a run is
     * active.
     */
    private var isRotation = false
    private var isCountDown = false
    /**
     * Public and set only by recognisedBody here; while true, later recognisedBody calls return at
     * once.
     */
    var hasRecognisedBody = false

    init {
        // root is the inflated layout, added as this view's child, and every lookup below searches
        // it: this view itself carries the screen's id recognised_body_layout, which a lookup on
        // this view would find first.
        root = LayoutInflater.from(context).inflate(R.layout.layout_recognised_body, this, false)
        addView(root)
        recognisedView = root.findViewById(R.id.recognised_body_layout)
        personBody = root.findViewById(R.id.iv_recognised_image)
        recognisedSuccessLayoutStub = root.findViewById(R.id.recognised_stub)
        redBodyRectView = root.findViewById(R.id.redBodyRectView)
        closeView = root.findViewById(R.id.img_recognised_close)
        progressView = root.findViewById(R.id.progressBarView)
        recognisedAngle = root.findViewById(R.id.recognised_angle_layout)
        recognisedOrangeLayout = root.findViewById(R.id.fl_recognised_orange)
        groupAdjustAngle = root.findViewById(R.id.group_adjust_angle)
        groupAdjustOrientation = root.findViewById(R.id.group_adjust_orientation)
        groupAdjustOrientationReverse = root.findViewById(R.id.group_adjust_orientation_reverse)
        imgRecognisedMobile = root.findViewById(R.id.img_recognised_mobile)
        imgTipsBg = root.findViewById(R.id.img_tips_bg)
        imgRecognisedClose = root.findViewById(R.id.img_recognised_close)
        recognisedAnimDevice = root.findViewById(R.id.recognised_anim_device)
        // The hosting context must be an AppCompatActivity or this cast throws; the close button
        // further casts it to CameraXBaseActivity.
        parent = context as AppCompatActivity
        countDown = findViewById(R.id.count_down)
        mCountDown = CountDownAnimHelper(parent, 3000, 750, countDown)
        screenHeight = SyStemUtils.getScreenHeight(parent)
        screenWidth = SyStemUtils.getScreenWidth(parent)
        closeView.setOnClickListener {
            (context as CameraXBaseActivity).finish()
        }
    }

    /**
     * Copies the asset before playing, because the player reads the file from the cache directory
     * by name; inspectEquipment passes Int.MAX_VALUE as loop to keep it repeating.
     */
    private fun playVap(animView: AnimView, fileName: String, loop: Int) {
        animView.setLoop(loop)
        FileUtils.copyAssetAndWrite(context, fileName)
        animView.startPlay(File(context.cacheDir, fileName))
    }

    /**
     * Turns the reported phone angle into a top padding in dp for the orange frame, scaled by 4.5
     * per degree on a pad and 1.5 otherwise.
     */
    fun changeOrangeOriView(value: Float, isOri: Boolean) {
        // isOri:true: 正向， false：反向
        val increase =
            if (isOri && value > -55 && value < 0 || (!isOri && value > 0 && value < 55)) {
                // Small tilt, under 55 degrees on the side isOri selects: the padding grows with
                // the angle up to a cap, e.g. phone, value -20 gives min(100, 30) = 30 dp.
                var tempAngle =
                    if (IHDeviceUtils.isPad(context)) 215f else 100f
                tempAngle = min(tempAngle, abs(value) * (if (IHDeviceUtils.isPad(context)) 4.5f else 1.5f))
                tempAngle
            } else if (isOri && value >= -180 && value <= -90) {
                var tempAngle = if (IHDeviceUtils.isPad(context)) 600f else 280f
                tempAngle - ((180 - abs(value)) * (if (IHDeviceUtils.isPad(context)) 4.5f else 1.5f))
            } else {
                // Every other angle, including 0 and -55 through -89, clears the padding.
                0f
            }
        recognisedOrangeLayout.setPadding(0, DensityUtil.dip2px(context, increase).toInt(), 0, 0)
    }

    /**
     * pause does not fire onAnimationEnd, so isRotation is cleared here to let the next rotateAnim
     * start a fresh set.
     */
    fun clearAnim() {
        if (animatorSet.isStarted) {
            animatorSet.pause()
            isRotation = false
        }
    }

    /**
     * Builds the rectangle from pose points keyed 11, 2, 12, 28 and 5, each x scaled by screen
     * width and each y by screen height; a missing key counts as 0. Example: point 11 at x 0.25
     * and point 12 at x 0.75 on a 1080 px wide screen give left 270 and width 540.
     */
    fun drawSingleRecognisedRedRect(poseMap: ConcurrentHashMap<Int, HumanPoint>) {
        val leftTopPoint = FloatArray(2)
        val leftLeg = poseMap[11]
        leftTopPoint[0] = leftLeg?.x?.times(screenWidth) ?: 0f
        val leftEye = poseMap[2]
        leftTopPoint[1] = leftEye?.y?.times(screenHeight) ?: 0f
        //激光矩形框的宽高
        val width = (poseMap[12]?.x?.times(screenWidth) ?: 0f) -
                (poseMap[11]?.x?.times(screenWidth) ?: 0f)
        // abs keeps the bottom below the top whichever of points 5 and 28 is lower.
        val height = (poseMap[28]?.y?.times(screenHeight) ?: 0f) -
                (poseMap[5]?.y?.times(screenHeight) ?: 0f)
        redBodyRectView.setRect(
            RectF(
                leftTopPoint[0],
                leftTopPoint[1],
                leftTopPoint[0] + width,
                abs(height) + leftTopPoint[1]
            )
        )
        // setRect does not redraw by itself, and postInvalidate allows this to run off the UI
        // thread.
        redBodyRectView.postInvalidate()
    }

    /**
     * Hides the tips background and the close button together; showTipsBg shows both again.
     */
    fun hideTipsBg() {
        imgTipsBg.visibility = View.GONE
        imgRecognisedClose.visibility = View.GONE
    }

    /**
     * Resting padding for the orange frame, 235 dp on a pad and 110 dp otherwise, until
     * changeOrangeOriView overwrites it.
     */
    fun initOrangeView() {
        val height = if (IHDeviceUtils.isPad(context)) {   // pad 端偏移高度更大
            DensityUtil.dip2px(context, 235f).toInt()
        } else {
            DensityUtil.dip2px(context, 110f).toInt()
        }
        recognisedOrangeLayout.setPadding(0, height, 0, 0)
    }

    /**
     * Also reached from the progress timer's finish; hides the angle guidance and stops the
     * looping animation started by inspectEquipment.
     */
    fun inspectDeviceSuccess() {
        hideTipsBg()
        recognisedAngle.visibility = View.GONE
        groupAdjustAngle.visibility = View.GONE
        recognisedAnimDevice.stopPlay()
    }

    fun inspectEquipment() {
        recognisedAngle.visibility = View.VISIBLE
        recognisedAnimDevice.visibility = View.VISIBLE
        playVap(recognisedAnimDevice, "adjust_phone.mp4", Int.MAX_VALUE)
        // A max of 100 matches the percentage that startProgress computes.
        progressView.max = 100
    }

    /**
     * The UI work is posted to the UI thread, so this may be called from a detection thread; the
     * success view stays visible for 1000 ms and turns invisible before block runs.
     */
    fun recognisedBody(block: () -> Unit) {
        if (hasRecognisedBody) return
        // Set before posting, so a second call made before the posted work runs still returns.
        hasRecognisedBody = true
        parent.runOnUiThread {
            // A transparent colour hides the rectangle without clearing it.
            redBodyRectView.changePaintColor(Color.TRANSPARENT)
            redBodyRectView.postInvalidate()
            recognisedView.visibility = View.GONE
            personBody.visibility = View.GONE
            removeView(recognisedView)
            // recognisedSuccessView is lateinit and assigned only by recognisedSuccessLayoutView;
            // reaching here before that call throws.
            recognisedSuccessView.visibility = View.VISIBLE
            recognisedSuccessView.postDelayed({
                recognisedSuccessView.visibility = View.INVISIBLE
                block()
            }, 1000)
        }
    }

    /**
     * Inside apply, parent is the ViewStub's own parent, not the activity field: while the stub is
     * attached it is inflated and the success view looked up, and after inflation the stub is
     * detached, so later calls only set the stub's visibility.
     */
    fun recognisedSuccessLayoutView() {
        recognisedSuccessLayoutStub.apply {
            if (parent != null) {
                setLayoutResource(R.layout.include_layout_recognised)
                val inflate: View = inflate()
                recognisedSuccessView =
                    inflate.findViewById(R.id.recognised_success_layout)
            } else {
                visibility = View.VISIBLE
            }
        }
    }

    /**
     * Turns the phone image from 0 to rotate degrees while fading alpha from 1 to 0.3 over 2000
     * ms; calls made during a run are ignored.
     */
    fun rotateAnim(rotate: Float) {
        if (isRotation) return
        isRotation = true
        // Reset first, so each run starts from 0 even after clearAnim paused it mid-turn.
        imgRecognisedMobile.rotation = 0f
        val objectAnimator =
            ObjectAnimator.ofFloat(imgRecognisedMobile, "rotation", rotate)
        val alphaAnimator =
            ObjectAnimator.ofFloat(imgRecognisedMobile, "alpha", 1f, 0.3f)
        animatorSet = AnimatorSet()
        animatorSet.playTogether(objectAnimator, alphaAnimator)
        animatorSet.duration = 2000
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            // Clears the guard when the set finishes normally.
            override fun onAnimationEnd(animation: Animator) {
                isRotation = false
            }
        })
        animatorSet.start()
    }

    /**
     * Each show method makes exactly one of the three guidance groups visible; the phone image
     * shows only for the two orientation views.
     */
    fun showAdjustAngleView() {
        groupAdjustAngle.visibility = View.VISIBLE
        groupAdjustOrientation.visibility = View.GONE
        groupAdjustOrientationReverse.visibility = View.GONE
        imgRecognisedMobile.visibility = View.GONE
    }

    fun showAdjustOrientationReverseView() {
        imgRecognisedMobile.visibility = View.VISIBLE
        groupAdjustOrientationReverse.visibility = View.VISIBLE
        groupAdjustOrientation.visibility = View.GONE
        groupAdjustAngle.visibility = View.GONE
    }

    fun showAdjustOrientationView() {
        imgRecognisedMobile.visibility = View.VISIBLE
        groupAdjustOrientationReverse.visibility = View.GONE
        groupAdjustOrientation.visibility = View.VISIBLE
        groupAdjustAngle.visibility = View.GONE
    }

    fun showTipsBg() {
        imgTipsBg.visibility = View.VISIBLE
        imgRecognisedClose.visibility = View.VISIBLE
    }

    fun startCountDown(startGame: () -> Unit) {
        mCountDown.setOnFinish {
            startGame()
        }
        mCountDown.start()
    }

    /**
     * Fills the progress bar over 2000 ms in 50 ms ticks; ignored while a run is active, and a
     * later call resets and reuses the same timer.
     */
    fun startProgress(block: () -> Unit) {
        if (isCountDown) return
        countDownTimer?.reset()
        if (countDownTimer == null) {
            countDownTimer = TimerHelper.CountDownBuilder()
                .setInterval(50)
                .setTotalTime(2000)
                .setTimeUnit(TimeUnit.MILLISECONDS)
                .setListener(object : TimeListener {
                    override fun time(current: Long) {
                        // current 为剩余时间，换算成已完成的百分比
                        val progress =
                            ((1 - current.toDouble() / 2000) * 100).roundToInt()
                        // Progress only moves forward, so a late or repeated tick cannot pull the
                        // bar back.
                        if (progressView.progress >= progress) {
                            return
                        }
                        progressView.progress = progress
                    }

                    override fun timeFinish() {
                        // Forces 100 because the last tick may land short; block runs before the
                        // device-check views are hidden.
                        progressView.progress = 100
                        isCountDown = false
                        block()
                        inspectDeviceSuccess()
                    }

                })
                .bindLifecycle(parent)
        }
        countDownTimer?.start()
        isCountDown = true
    }

    /**
     * Resets the bar and the guard so the next startProgress starts from zero.
     */
    fun stopProgress() {
        if (progressView.progress > 0) {
            progressView.progress = 0
        }
        countDownTimer?.stop()
        isCountDown = false
    }
}
