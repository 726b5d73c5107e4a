/*
 * Data-binding attributes that fill a TextView: a score shown as "-" when it is negative, a
 * typeface loaded from FontManager by name, and text passed through AppStringApi's ee and
 * text2Html.
 */
package com.welderex.wear.base.binding

import android.text.SpannableString
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.welderex.wear.FontManager
import com.welderex.wear.base.tools.AppStringApi

object AppStringBindingAdapter {
    @JvmStatic
    @BindingAdapter("scoreText")
    fun scoreToText(textView: TextView, score: Int) {
        // A score of -1 shows "-", and 0 shows "0".
        textView.text = if(score < 0) "-" else score.toString()
    }
    @BindingAdapter("fontpath")
    @JvmStatic
    fun setFontName(textView: TextView,name: String?){
        textView.typeface = FontManager.instance.loadTypeface(name)
    }
    @JvmStatic
    @BindingAdapter("htmlText")
    fun text2Html(textView: TextView, text: String?) {
        if(text == null || text.length  == 0){
            textView.text = SpannableString("")
        }
        textView.text = AppStringApi.text2Html(AppStringApi.ee(text))

    }

}
