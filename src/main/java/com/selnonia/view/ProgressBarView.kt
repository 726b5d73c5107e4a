package com.selnonia.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The bar that fills while the phone is held at the game's angle (progress of max). */
class ProgressBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal)
