/*
 * Keeps a weak reference to the application context and uses it to look up drawable resource IDs
 * by name and to load typefaces from assets. Each successful lookup is cached in a process-wide
 * map. The class also encodes bitmaps to PNG bytes. setContext must run before the lookups,
 * because getResId returns 0 when there is no context. The singleton instance only reads the
 * context; the state and helpers live in the companion object.
 */
package com.welderex.wear

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference

class AppRuntime private constructor() {


    /**
     * 获取上下文context
     * @return Context
     */
    val context: Context?
        get() = contextRef?.get()

    companion object {
        const val ZERO = 0
        val instance: AppRuntime by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AppRuntime()
        }

        /**
         * 设置上下文context
         * @param context Context?
         * @return Unit
         */
        fun setContext(context: Context?) {
            // Clearing first drops the old reference even when null is passed, so a null argument
            // leaves every later reader with no context.
            contextRef?.clear()
            if (context != null) {
                // Only the application context is stored, and only weakly, so an Activity passed
                // in is never retained here.
                contextRef = WeakReference(context.applicationContext)
            }
        }

        private val tag: String by lazy { AppRuntime::class.java.simpleName }

        /**
         * 上下文的弱引用
         */
        private var contextRef: WeakReference<Context>? = null

        /**
         * 字体缓存
         */
        private val typefaceCache by lazy {
            HashMap<String, Typeface>()
        }

        /**
         * 资源映射
         */
        private val resIdCache by lazy {
            HashMap<String, Int>()
        }

        /**
         * 获取资源ID
         * @param resIdName String
         * @return Int
         */
        fun getResId(resIdName: String?): Int {
            // ZERO is also the not-found result, matching the 0 that getIdentifier returns for an
            // unknown name.
            var resId = ZERO
            try {
                if (resIdName.isNullOrEmpty()) {
                    return ZERO
                }
                val context = contextRef?.get()?.applicationContext
                // Only positive IDs are put in the cache, so a name that was not found is looked
                // up again on each call.
                if (resIdCache.containsKey(resIdName)) {
                    val value = resIdCache[resIdName]
                    if (value != null) {
                        return value
                    }
                } else {
                    // The type name of a framework drawable is "drawable", so the search covers
                    // only drawables in the app's own package. For example, "ic_logo" resolves
                    // like R.drawable.ic_logo.
                    val resType = context?.resources?.getResourceTypeName(android.R.drawable.sym_def_app_icon)
                    if (context?.resources != null) {
                        resId = context.resources.getIdentifier(resIdName, resType, context.packageName)
                    }
                    if (resId > ZERO) {
                        resIdCache[resIdName] = resId
                    }
                }
            } catch (ex: Exception) {
                // A failure is logged, and the method returns whatever resId held at that point,
                // normally 0.
                AppLogger.errorLog(tag, ex)
            }
            return resId
        }

        /**
         * 加载字体Typeface
         * @param typeface String?
         * @return Typeface?
         */
        fun loadTypeface(typeface: String?): Typeface? {
            if (typeface == null) {
                return null
            }
            val context = contextRef?.get()?.applicationContext
            var mTypeFace: Typeface? = null
            typefaceCache.also {
                // On a miss, the font is read from the given path relative to the assets folder. A
                // failure logs, caches nothing and returns null, so a later call tries again.
                if (!it.containsKey(typeface)) {
                    try {
                        mTypeFace = Typeface.createFromAsset(context?.assets, typeface)
                        it[typeface] = mTypeFace!!
                    } catch (ex: Exception) {
                        AppLogger.info(tag, "Get Typeface $typeface failed , because ${ex.message}")
                        return null
                    }
                }
                // Reading back from the map makes repeated calls for the same path return the same
                // Typeface object.
                mTypeFace = it[typeface]
            }
            return mTypeFace
        }

        fun bitmapToPng(bmp: Bitmap): ByteArray {
            var stream: ByteArrayOutputStream? = null
            try {
                stream = ByteArrayOutputStream()
                // PNG is lossless, so the quality value of 100 does not change the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
                return stream.toByteArray()
            } finally {
                try {
                    stream?.close()
                } catch (ex: Exception) {
                    AppLogger.info(tag, ex.message)
                }
            }
        }
    }


}
