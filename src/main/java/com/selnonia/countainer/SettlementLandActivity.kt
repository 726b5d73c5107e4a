package com.selnonia.countainer

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.selnonia.util.SyStemUtils

/**
 * The result of a landscape AI game ("score", "countdown": seconds played, "game_url"): playing
 * again reopens the game's page, back closes the result.
 */
open class SettlementLandActivity : AppCompatActivity() {

    protected open val layoutId: Int = R.layout.activity_settlement_land

    protected open val gameClass: Class<*> = AiCountainLandActivity::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        SyStemUtils.setStatusBarFull(this)
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        val seconds = intent.getIntExtra("countdown", 0)
        findViewById<TextView>(R.id.tv_settlement_score).text =
            getString(R.string.game_settlement_score, intent.getIntExtra("score", 0))
        findViewById<TextView>(R.id.tv_settlement_duration).text =
            getString(R.string.game_settlement_duration, seconds / 60, seconds % 60)
        findViewById<TextView>(R.id.btn_play_again).setOnClickListener {
            startActivity(Intent(this, gameClass).putExtra("game_url", intent.getStringExtra("game_url")))
            finish()
        }
        findViewById<android.view.View>(R.id.iv_settlement_back).setOnClickListener { finish() }
    }
}
