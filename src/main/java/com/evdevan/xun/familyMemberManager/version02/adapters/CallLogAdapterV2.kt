/*
 * Binds call log entries to RecyclerView rows, setting each row's background, padding, number,
 * time, status text, icon and name colour, and highlighting a search keyword in the name. The
 * avatar is loaded from an HTTP URL, a head path, an avatar value or the attri value, chosen by
 * contact type. bindCallLogAvatar stamps the avatar ImageView's tag with a key built from the
 * entry. Every later image write goes through applyDrawable, which drops the drawable if the tag
 * no longer matches, so slow loads cannot paint a recycled row. HTTP loads read the cache on a
 * shared two-thread pool, then continue on the UI thread through itemView.post. setSearchKeyword
 * only stores the keyword, so rows change only after the caller triggers a rebind.
 */
package com.evdevan.xun.familyMemberManager.version02.adapters

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.welderex.wear.PinyinHelper2
import com.kwad.sdk.R
import com.evdevan.xun.BralalorApp
import com.evdevan.xun.beans.CallLogData
import com.evdevan.xun.utils.ImageDownloadHelper
import com.evdevan.xun.utils.ImageUtil
import com.evdevan.xun.utils.LogUtil
import com.evdevan.xun.utils.TimeUtil
import java.util.Locale
import java.util.concurrent.Executors
import java.util.regex.Pattern

class CallLogAdapterV2(
    private val context: Context
) :  RecyclerView.Adapter<CallLogAdapterV2.ViewHolder>() {
    /**
     * Holds the caller's list instance itself, replaced as a whole by setData; an empty list
     * yields zero rows.
     */
    private var callLogs = ArrayList<CallLogData>(0)
    /**
     * Kept lowercase so it compares directly with the lowercased name and pinyin in
     * setHighlightedText; empty means no highlighting.
     */
    private var searchKeyword: String = ""

    companion object {
        /**
         * Shared by every adapter instance, so at most two cache lookups run at once across all
         * lists.
         */
        private val httpAvatarExecutor = Executors.newFixedThreadPool(2)

        /**
         * Writes only if the tag still equals the key set for this entry in bindCallLogAvatar; a
         * holder rebound to another entry carries a different tag and the drawable is discarded.
         */
        private fun applyDrawable(holder: ViewHolder, bindSessionKey: String, drawable: Drawable) {
            if (holder.avatar.tag != bindSessionKey) return
            ImageUtil.setMaskImage(holder.avatar, R.drawable.baby_mask, drawable)
        }

        /**
         * Last resort in each avatar chain: builds the head drawable from attriStr and eid,
         * passing avatar_border1, then applies it under the same tag check.
         */
        private fun fallbackByAttri(
            app: BralalorApp,
            context: Context,
            attriStr: String,
            eid: String,
            holder: ViewHolder,
            bindSessionKey: String
        ) {
            val drawable = app.getHeadDrawableByFile(
                context.resources,
                attriStr,
                eid,
                R.drawable.avatar_border1
            )
            applyDrawable(holder, bindSessionKey, drawable)
        }

        private fun loadHttpAvatar(
            appContext: Context,
            holder: ViewHolder,
            bindSessionKey: String,
            context: Context,
            app: BralalorApp,
            attriStr: String,
            eid: String,
            avatar: String
        ) {
            val sanitizedKey = avatar.replace(Regex("[^\\w]"), "")
            // The cache read runs off the UI thread; its result is handed back to the row's UI
            // thread through post.
            httpAvatarExecutor.execute {
                val downloadHelper = ImageDownloadHelper(appContext)
                val cachedBitmap = downloadHelper.showCacheBitmap(sanitizedKey)

                holder.itemView.post {
                    // Rechecked because the holder may have been rebound while the pool task was
                    // queued or running.
                    if (holder.avatar.tag != bindSessionKey) return@post
                    if (cachedBitmap != null) {
                        applyDrawable(holder, bindSessionKey, BitmapDrawable(context.resources, cachedBitmap))
                        return@post
                    }

                    // On a cache miss both the listener and the returned bitmap lead to
                    // applyDrawable or fallbackByAttri; each path checks the tag, so only a
                    // still-current binding gets an image.
                    val downloadedBitmap = downloadHelper.downloadImage(
                        avatar,
                        object : ImageDownloadHelper.OnImageDownloadListener {
                            override fun onImageDownload(url: String?, bitmap: Bitmap?): Bitmap? {
                                // A stale holder gets nothing drawn; the bitmap is passed back
                                // unchanged.
                                if (holder.avatar.tag != bindSessionKey) return bitmap
                                if (bitmap == null) {
                                    fallbackByAttri(app, context, attriStr, eid, holder, bindSessionKey)
                                    return null
                                }
                                applyDrawable(holder, bindSessionKey, BitmapDrawable(context.resources, bitmap))
                                return bitmap
                            }
                        }
                    )

                    // Checked again after the download call returns, since the row may have been
                    // rebound meanwhile.
                    if (holder.avatar.tag != bindSessionKey) return@post
                    if (downloadedBitmap != null) {
                        applyDrawable(holder, bindSessionKey, BitmapDrawable(context.resources, downloadedBitmap))
                    } else {
                        fallbackByAttri(app, context, attriStr, eid, holder, bindSessionKey)
                    }
                }
            }
        }
    }

    /**
     * Compared with data.type in onBindViewHolder; a type matching none of these four leaves the
     * duration text, icon and name colour unset by this bind.
     */
    val CALL_LOG_TYPE_OUTGOING_SUCCESS: Int = 1
    val CALL_LOG_TYPE_COMING_FAIL: Int = 2
    val CALL_LOG_TYPE_COMING_SUCCESS: Int = 3
    val CALL_LOG_TYPE_COMING_REJECT: Int = 4

    /**
     * A full refresh, which also recomputes the first and last row backgrounds and padding that
     * depend on the list size.
     */
    fun setData(logs: ArrayList<CallLogData>) {
        this.callLogs = logs
        notifyDataSetChanged()
    }

    /**
     * Uses the default locale, like the text lowercasing in setHighlightedText; it does not
     * notify, so visible rows keep their old highlighting until rebound.
     */
    fun setSearchKeyword(keyword: String) {
        this.searchKeyword = keyword.lowercase(Locale.getDefault())
    }

    /**
     * Whole minutes and remaining seconds, two digits each with no hour part, e.g. 125 gives
     * "02分05秒" and 3725 gives "62分05秒".
     */
    private fun getTimeDuration(duration: Int): String {
        val min = duration / 60
        val second = duration % 60

        return String.format("%02d分%02d秒", min, second)
    }

    override fun getItemCount(): Int {
        return callLogs.size
    }

    /**
     * Tries the original text first and colours every case-insensitive occurrence; only if none is
     * found does it search the text's joined pinyin and colour one span of characters.
     */
    private fun setHighlightedText(textView: TextView, text: String?, keyword: String) {
        if (text == null || text.isEmpty()) {
            textView.text = ""
            return
        }
        val spannable = SpannableString(text)
        val textWithoutSpaces = PinyinHelper2.toPinyin(text, "")
        val textPinyinWithoutSpaces = textWithoutSpaces.lowercase(Locale.getDefault())
        val textOriginal = text.lowercase(Locale.getDefault())

        // 1. 原文检索（不区分大小写）
        val index = textOriginal.indexOf(keyword)
        if (index != -1) {
            // Pattern.quote makes regex characters in the keyword literal, and CASE_INSENSITIVE
            // lets matcher offsets index the unlowered text directly.
            val pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE)
            val matcher = pattern.matcher(text)
            while (matcher.find()) {
                val color = ContextCompat.getColor(context, R.color.red)
                spannable.setSpan(
                    ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            // 2. 全拼检索
            val startIndex2 = textPinyinWithoutSpaces.indexOf(keyword)
            if (startIndex2 != -1) {
                // Maps the pinyin match back to characters by summing per-character pinyin
                // lengths; e.g. with pieces "zhang" and "san" and keyword "san" (start 5), char 1
                // sets sIndex=1 because 5+3>5, and sumLen 8 reaches 5+3, giving eIndex=2.
                var sIndex = -1
                var eIndex = -1
                var sumLen = 0
                for (i in text.indices) {
                    val itemPinyin = PinyinHelper2.toPinyin(text[i])
                    val itemPinyinLower = itemPinyin.lowercase(Locale.getDefault())
                    // sIndex is the first character whose pinyin extends past the match start.
                    if ((sumLen + itemPinyinLower.length) > startIndex2 && (sIndex == -1)) {
                        sIndex = i
                    }
                    sumLen += itemPinyinLower.length
                    // eIndex is exclusive: one past the character whose cumulative pinyin reaches
                    // the match end.
                    if ((sumLen) >= (startIndex2 + keyword.length) && sIndex != -1) {
                        eIndex = i + 1
                        break
                    }
                }
                // If the loop ends before the match end is reached, the name is shown without
                // colour.
                if (sIndex != -1 && eIndex != -1) {
                    val color = ContextCompat.getColor(context, R.color.red)
                    spannable.setSpan(
                        ForegroundColorSpan(color), sIndex, eIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        textView.text = spannable
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(context)
            .inflate(R.layout.calllog_item_v2, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = this.callLogs.get(position)!!
        val context = holder.itemView.context
        val myApp = context.applicationContext as BralalorApp

        // A lone row uses the single background, the first uses top, the last uses bottom and the
        // rest plain white, so a list reads as one rounded block.
        val itemCount = callLogs.size
        when (itemCount) {
            1 -> holder.itemView.setBackgroundResource(R.drawable.ground_field_single)
            else -> {
                when (position) {
                    0 -> holder.itemView.setBackgroundResource(R.drawable.ground_field_top)
                    itemCount - 1 -> holder.itemView.setBackgroundResource(R.drawable.ground_field_bottom)
                    else -> holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                }
            }
        }

        // 12dp of top padding goes only on the first row and 12dp of bottom padding only on the
        // last; both are set on every bind so a recycled holder loses padding from its old
        // position. Left and right padding are kept.
        val paddingV = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f,
            context.resources.displayMetrics
        ).toInt()
        val paddingH = holder.itemView.paddingLeft
        val paddingR = holder.itemView.paddingRight
        val topPadding = if (position == 0) paddingV else 0
        val bottomPadding = if (position == itemCount - 1) paddingV else 0
        holder.itemView.setPadding(paddingH, topPadding, paddingR, bottomPadding)

        LogUtil.e("contact bindview:"+data.name+":"+data.attri+":"+data.eid+":"+data.number)
        // The name line falls back to the raw number when the name is null or empty.
        val name = if (!data.name.isNullOrEmpty())  data.name else data.number

        //使用名字显示或者号码显示
        if (!data.number.isNullOrEmpty() && data.number != "-1") {
            // Reached only for a non-empty number other than "-1"; otherwise the empty-number
            // string is shown.
            holder.callLogNumber.text = data.number
        } else {
            holder.callLogNumber.setText(R.string.phone_number_empty)
        }

        //显示电话时间
        holder.callLogTime.text = TimeUtil.formatYesterdayAndTodayAndOtehTime(data.timestamp)

        //显示头像 - 统一 setTag + 分发/fallback
        bindCallLogAvatar(holder, data, myApp)

        //显示电话状态
        if (data.type == CALL_LOG_TYPE_OUTGOING_SUCCESS) {
            // An outgoing call with zero duration is shown as unconnected rather than "00分00秒".
            if (data.duration == 0) {
                holder.callLogDuration.setText(R.string.wx_unconnected)
            } else {
                holder.callLogDuration.text = getTimeDuration(data.duration)
            }
            holder.calllogtype.setImageResource(R.drawable.calllog_detail_connect)
            holder.callLogName.setTextColor(ContextCompat.getColor(context, R.color.textcolor_292))
        } else if (data.type == CALL_LOG_TYPE_COMING_FAIL) {
            holder.calllogtype.setImageResource(R.drawable.calllog_detect_noanswer2)
            holder.callLogDuration.setText(R.string.wx_unconnected)
            holder.callLogName.setTextColor(ContextCompat.getColor(context, R.color.red))
        } else if (data.type == CALL_LOG_TYPE_COMING_SUCCESS) {
            holder.calllogtype.setImageResource(R.drawable.calllog_detect_coming2)
            holder.callLogName.setTextColor(ContextCompat.getColor(context, R.color.textcolor_292))
            if (data.duration != 0) {
                holder.callLogDuration.text = getTimeDuration(data.duration)
            } else {
                holder.callLogDuration.setText(R.string.wx_dialled)
            }
        } else if (data.type == CALL_LOG_TYPE_COMING_REJECT) {
            holder.calllogtype.setImageResource(R.drawable.calllog_detect_coming2)
            holder.callLogDuration.setText(R.string.wx_dialled)
            holder.callLogName.setTextColor(ContextCompat.getColor(context, R.color.textcolor_292))
        }
        // The plain assignment also clears any spans left on a recycled TextView.
        if (searchKeyword.isNotEmpty()) {
            setHighlightedText(holder.callLogName, name, searchKeyword)
        } else {
            holder.callLogName.text = name
        }
    }


    /**
     * Looks up each child view once per inflated row; bind calls reuse these fields.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val callLogName: TextView = view.findViewById(R.id.l_name)
        val callLogNumber: TextView = view.findViewById(R.id.l_number)
        val callLogTime: TextView = view.findViewById(R.id.l_time)
        val callLogDuration: TextView = view.findViewById(R.id.l_duration)
        val avatar: ImageView = view.findViewById(R.id.avatar)
        val calllogtype: ImageView = view.findViewById(R.id.calllogtype)
    }

    /**
     * An attri of -1 becomes an empty string. The key joins eid, timestamp, contact type, headpath
     * and avatar with "|", and joinToString writes null as "null", e.g. "e1|100|2|null|".
     */
    private fun bindCallLogAvatar(holder: ViewHolder, callLog: CallLogData, myApp: BralalorApp) {
        val context = holder.itemView.context
        val appContext = context.applicationContext
        val attriStr = if (callLog.attri == -1) "" else callLog.attri.toString()
        val eid = callLog.eid ?: ""
        val headpath = callLog.headpath
        val avatar = callLog.avatar
        val contactType = callLog.contactType

        val bindSessionKey = listOf(
            eid,
            callLog.timestamp,
            contactType.toString(),
            headpath,
            avatar
        ).joinToString("|")
        holder.avatar.tag = bindSessionKey

        // Types 0 and 1 treat any non-empty avatar as a URL without checking its prefix; all other
        // types share one chain: headpath, then avatar, then attri.
        when (contactType) {
            0, 1 -> {
                // 优先 HTTP avatar，否则 attri fallback
                if (!avatar.isNullOrEmpty()) {
                    loadHttpAvatar(appContext, holder, bindSessionKey, context, myApp, attriStr, eid, avatar)
                } else {
                    fallbackByAttri(myApp, context, attriStr, eid, holder, bindSessionKey)
                }
            }
            2, 3 -> {
                // 优先 headpath，否则 avatar，否则 attri fallback
                if (!headpath.isNullOrEmpty() && headpath.length >= 32) {
                    // A headpath is used only when it has at least 32 characters; shorter ones
                    // fall through to the avatar.
                    val drawable = myApp.getHeadDrawableByFile(
                        context.resources,
                        headpath,
                        eid,
                        R.drawable.avatar_border1
                    )
                    applyDrawable(holder, bindSessionKey, drawable)
                } else if (!avatar.isNullOrEmpty()) {
                    // Only an avatar beginning with "http" is loaded asynchronously; any other
                    // value is passed to getHeadDrawableByFile like a headpath.
                    if (avatar.startsWith("http")) {
                        loadHttpAvatar(appContext, holder, bindSessionKey, context, myApp, attriStr, eid, avatar)
                    } else {
                        val drawable = myApp.getHeadDrawableByFile(
                            context.resources,
                            avatar,
                            eid,
                            R.drawable.avatar_border1
                        )
                        applyDrawable(holder, bindSessionKey, drawable)
                    }
                } else {
                    fallbackByAttri(myApp, context, attriStr, eid, holder, bindSessionKey)
                }
            }
            else -> {
                // 保护兜底：取 headpath -> avatar -> attri fallback
                if (!headpath.isNullOrEmpty() && headpath.length >= 32) {
                    // Same order and checks as the types 2 and 3 branch, applied to every other
                    // contact type.
                    val drawable = myApp.getHeadDrawableByFile(
                        context.resources,
                        headpath,
                        eid,
                        R.drawable.avatar_border1
                    )
                    applyDrawable(holder, bindSessionKey, drawable)
                } else if (!avatar.isNullOrEmpty()) {
                    if (avatar.startsWith("http")) {
                        loadHttpAvatar(appContext, holder, bindSessionKey, context, myApp, attriStr, eid, avatar)
                    } else {
                        val drawable = myApp.getHeadDrawableByFile(
                            context.resources,
                            avatar,
                            eid,
                            R.drawable.avatar_border1
                        )
                        applyDrawable(holder, bindSessionKey, drawable)
                    }
                } else {
                    fallbackByAttri(myApp, context, attriStr, eid, holder, bindSessionKey)
                }
            }
        }
    }
}
