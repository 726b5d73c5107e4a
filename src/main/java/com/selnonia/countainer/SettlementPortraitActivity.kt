package com.selnonia.countainer

/** The result of a portrait AI game, as SettlementLandActivity shows it. */
class SettlementPortraitActivity : SettlementLandActivity() {

    override val layoutId: Int = R.layout.activity_settlement_portrait

    override val gameClass: Class<*> = AicountainPortraitActivity::class.java
}
