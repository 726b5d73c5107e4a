/*
 * Shows a game title and, 1500 ms after the view is attached to a window, runs the block passed to
 * setBeginViewListener. The countdown starts by itself in onAttachedToWindow, so the listener must
 * be set before attachment. Otherwise mBlock is still uninitialized when the timer finishes. The
 * context must be a FragmentActivity for the timer to bind.
 */
package com.selnonia.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.selnonia.R
import com.selnonia.helper.TimerHelper
import com.welderex.wear.TimerListener

import java.util.concurrent.TimeUnit

class GameBeginView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var mBlock:() ->Unit
    private lateinit var gameName : TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_game_begin, this, true)
    }

    val iTimerListener: TimerListener = object : TimerListener{
        override fun time(current: Long) {

        }

        // Throws UninitializedPropertyAccessException if setBeginViewListener was never called.
        override fun timeFinish() {
         mBlock.invoke()
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCountDown()
    }

    fun setBeginViewListener(title : String,block : () ->Unit){
        mBlock = block
        gameName = findViewById(R.id.tvGameName)
        gameName.text = title
    }

    fun startCountDown(){
                // Uses a 500 ms interval within a 1500 ms total. Tick callbacks do nothing, and
                // only the finish runs the block.
                TimerHelper.CountDownBuilder()
                    .setTotalTime(1500)
                    .setTimeUnit(TimeUnit.MILLISECONDS)
                    .setInterval(500)
                    .setTimerListener(iTimerListener)
                    .bindActivity(context as FragmentActivity).start()

    }
}
