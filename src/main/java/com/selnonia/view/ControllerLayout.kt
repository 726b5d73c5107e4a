/*
 * A full-size overlay that shows a back button on tap and hides it again 2500 ms later. Touches
 * pass through to views beneath until setInspectAngle is called. After that, each finger lift
 * toggles the button. Showing starts a fresh countdown that cancels any earlier one, and its
 * finish hides the button. Pressing back runs the optional block, if one is set, and then finishes
 * the hosting activity.
 */
package com.selnonia.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.selnonia.R
import com.selnonia.helper.TimerHelper
import com.welderex.wear.TimerListener

import java.util.concurrent.TimeUnit

class ControllerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val root: View = LayoutInflater.from(context).inflate(R.layout.layout_game_controller, this, true)
    private val backIcon: ImageView = root.findViewById(R.id.ivBack)

    private lateinit var parent : AppCompatActivity
    private var isShowController = false
    private var countDownTimer: TimerHelper.CountDownBuilder? = null
    private var mBackBlock :(() -> Unit)? = null

    private var hasInspectAngle = false


    init {
        // The cast throws if the view is inflated with a context that is not an AppCompatActivity.
        parent = context as AppCompatActivity
        backIcon.setOnClickListener {
            mBackBlock?.invoke()
            parent.finish()
        }
        setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Returning false before the flag is set lets the touch reach views underneath.
                if (!hasInspectAngle){
                    return false
                }
                if (event?.action == MotionEvent.ACTION_UP){
                    // Once the activity is destroyed, no new timer is started, so a tap can only
                    // hide the button.
                    if (!isShowController && !parent.isDestroyed){
                        showController()
                    }else{
                        hideController()
                    }
                }
                return true
            }

        })
    }

     private fun hideController(){
       // Goes through runOnUiThread so the timer's finish callback can call it whatever thread
       // that callback arrives on.
       parent.runOnUiThread {
           backIcon.visibility = View.GONE
           isShowController = false
       }
     }

    private fun reverseCountDownTime(){
        // Cancelling first keeps only one live timer. Repeated shows therefore restart the 2500 ms
        // window instead of queuing several hides.
        countDownTimer?.cancel()
        countDownTimer = TimerHelper.CountDownBuilder()
            .setInterval(2500)
            .setTotalTime(2500)
            .setTimeUnit(TimeUnit.MILLISECONDS)
            .setTimerListener(object : TimerListener{
                override fun time(current: Long) {}
                override fun timeFinish() {
                    hideController()
                }
            })
            .bindActivity(parent)
        countDownTimer?.start()
    }

    private fun showController(){
        backIcon.visibility = View.VISIBLE
        reverseCountDownTime()
        isShowController = true
    }


    fun setInspectAngle(){
        hasInspectAngle = true
    }

}
