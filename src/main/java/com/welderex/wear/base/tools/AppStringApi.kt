package com.welderex.wear.base.tools

import android.text.Html
import android.text.Spanned
import java.security.MessageDigest

object AppStringApi {

    /** Line breaks of plain text as HTML breaks, so text2Html keeps them. */
    fun ee(text: String?): String = text?.replace("\r\n", "<br/>")?.replace("\n", "<br/>") ?: ""

    fun text2Html(text: String?): Spanned = Html.fromHtml(text ?: "", Html.FROM_HTML_MODE_LEGACY)

    /** Lower-case hex MD5 of the UTF-8 text; "" for null. */
    fun getMD5String(text: String?): String {
        if (text == null) return ""
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }
}
