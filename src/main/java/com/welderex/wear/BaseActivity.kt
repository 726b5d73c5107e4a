/*
 * Common activity base that gives each subclass its own class-name log tag and makes hardware
 * volume keys adjust media volume.
 */
package com.welderex.wear

import android.media.AudioManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {
    val TAG: String by lazy { this::class.java.simpleName }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        volumeControlStream = AudioManager.STREAM_MUSIC
    }
}
