package com.evdevan.xun.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

/**
 * Class to manage status and navigation bar tint effects when using
 * translucent system UI modes.
 *
 * @param activity The host activity.
 */
class SystemBarTintManager(activity: Activity) {
    private var mStatusBarAvailable = false
    private var mNavBarAvailable = false

    /**
     * Get the system bar configuration.
     *
     * @return the system bar configuration for the current device configuration.
     */
    val config: SystemBarConfig
    private var mNavBarTintView: View? = null
    private var mStatusBarTintView: View? = null

    init {
        val win = activity.window
        val decorViewGroup = win.decorView as ViewGroup

        // check theme attrs
        val a = activity.obtainStyledAttributes(
            intArrayOf(
                android.R.attr.windowTranslucentStatus,
                android.R.attr.windowTranslucentNavigation
            )
        )
        try {
            mStatusBarAvailable = a.getBoolean(0, false)
            mNavBarAvailable = a.getBoolean(1, false)
        } finally {
            // The TypedArray is recycled in finally so it is returned even if reading it throws.
            a.recycle()
        }
        // check window flags
        val winParams = win.attributes
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        // Theme attributes and window flags are combined with OR, so a flag can turn a bar on here
        // but never off.
        if (winParams.flags and bits != 0) {
            mStatusBarAvailable = true
        }
        val bits2 = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        if (winParams.flags and bits2 != 0) {
            mNavBarAvailable = true
        }

        config = SystemBarConfig(activity, mStatusBarAvailable, mNavBarAvailable)
        // This must run before the setup calls below, because setupStatusBarView reads
        // mNavBarAvailable. A nav bar height of zero turns nav tinting off even when the
        // translucent flag is set.
        if (!config!!.hasNavigtionBar()) {
            mNavBarAvailable = false
        }
        if (mStatusBarAvailable) {
            setupStatusBarView(activity, decorViewGroup)
        }
        if (mNavBarAvailable) {
            setupNavBarView(activity, decorViewGroup)
        }
    }

    private fun setupNavBarView(context: Context, decorViewGroup: ViewGroup) {
        mNavBarTintView = View(context)
        val params: FrameLayout.LayoutParams
        if (config!!.isNavigationAtBottom) {
            params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config!!.navigationBarHeight)
            params!!.gravity = Gravity.BOTTOM
        } else {
            params = FrameLayout.LayoutParams(config!!.navigationBarWidth, ViewGroup.LayoutParams.MATCH_PARENT)
            params!!.gravity = Gravity.RIGHT
        }
        mNavBarTintView!!.layoutParams = params
        mNavBarTintView!!.setBackgroundColor(DEFAULT_TINT_COLOR)
        // The view is created hidden, so setNavigationBarTintEnabled(true) is needed before
        // anything shows.
        mNavBarTintView!!.visibility = View.GONE
        decorViewGroup.addView(mNavBarTintView)
    }

    private fun setupStatusBarView(context: Context, decorViewGroup: ViewGroup) {
        mStatusBarTintView = View(context)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            config!!.statusBarHeight
        )
        params!!.gravity = Gravity.TOP
        // When the nav bar sits on the right, the status tint stops short by the nav bar width so
        // the two views do not overlap in the corner.
        if (mNavBarAvailable && !config!!.isNavigationAtBottom) {
            params!!.rightMargin = config!!.navigationBarWidth
        }
        mStatusBarTintView!!.layoutParams = params
        mStatusBarTintView!!.setBackgroundColor(DEFAULT_TINT_COLOR)
        // The view is created hidden, so setStatusBarTintEnabled(true) is needed before anything
        // shows.
        mStatusBarTintView!!.visibility = View.GONE
        decorViewGroup.addView(mStatusBarTintView)
    }

    /**
     * Apply the specified alpha to the status bar.
     *
     * @param alpha The alpha to use
     */
    fun setStatusBarAlpha(alpha: Float) {
        // A tint view exists exactly when its availability flag is true, since init sets both
        // together. Calls for an unavailable bar do nothing.
        if (mStatusBarAvailable) {
            mStatusBarTintView!!.alpha = alpha
        }
    }

    /**
     * Apply the specified alpha to the navigation bar.
     *
     * @param alpha The alpha to use
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    fun setNavigationBarAlpha(alpha: Float) {
        if (mNavBarAvailable) {
            mNavBarTintView!!.alpha = alpha
        }
    }

    /**
     * Apply the specified alpha to the system bars.
     *
     * @param alpha The alpha to use
     */
    fun setTintAlpha(alpha: Float) {
        setStatusBarAlpha(alpha)
        setNavigationBarAlpha(alpha)
    }

    @SuppressLint("PrivateApi")
    fun setStatusBarDarkMode(darkmode: Boolean, activity: Activity) {
        // This does nothing unless MIUI V6 was detected. Reflection failures are printed and
        // ignored.
        if (sIsMiuiV6) {
            val mWindow = activity.window.javaClass
            try {
                var darkModeFlag = 0
                val layoutParams =
                    Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                darkModeFlag = field.getInt(layoutParams)
                val extraFlagField = mWindow.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                if (darkmode) {
                    // Passing the same flag as both arguments sets dark status bar text. Passing 0
                    // with the flag as the second argument clears it, as the else branch does.
                    extraFlagField.invoke(activity.window, darkModeFlag, darkModeFlag) //状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(activity.window, 0, darkModeFlag) //清除黑色字体
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Sets the tint color of all system bars.
     *
     * @param color The tint color to use.
     */
    fun setTintColor(color: Int) {
        setStatusBarTintColor(color)
        setNavigationBarTintColor(color)
    }

    /**
     * Sets the tint drawable of all system bars.
     *
     * @param drawable The tint drawable to use.
     */
    fun setTintDrawable(drawable: Drawable?) {
        setStatusBarTintDrawable(drawable)
        setNavigationBarTintDrawable(drawable)
    }

    /**
     * Sets the tint for all system bars from the given resource.
     *
     * @param res The tint resource to use.
     */
    fun setTintResource(res: Int) {
        setStatusBarTintResource(res)
        setNavigationBarTintResource(res)
    }

    /**
     * Sets the tint color of the status bar.
     *
     * @param color The tint color of the status bar.
     */
    fun setStatusBarTintColor(color: Int) {
        if (mStatusBarAvailable) {
            mStatusBarTintView!!.setBackgroundColor(color)
        }
    }

    /**
     * Sets the tint drawable of the status bar.
     *
     * @param drawable The tint drawable of the status bar.
     */
    fun setStatusBarTintDrawable(drawable: Drawable?) {
        if (mStatusBarAvailable) {
            mStatusBarTintView!!.setBackgroundDrawable(drawable)
        }
    }

    /**
     * Sets the tint for the status bar from the given resource.
     *
     * @param res The tint resource of the status bar.
     */
    fun setStatusBarTintResource(res: Int) {
        if (mStatusBarAvailable) {
            mStatusBarTintView!!.setBackgroundResource(res)
        }
    }

    /**
     * Sets the tint color of the navigation bar.
     *
     * @param color The tint color of the navigation bar.
     */
    fun setNavigationBarTintColor(color: Int) {
        if (mNavBarAvailable) {
            mNavBarTintView!!.setBackgroundColor(color)
        }
    }

    /**
     * Sets the tint drawable of the navigation bar.
     *
     * @param drawable The tint drawable of the navigation bar.
     */
    fun setNavigationBarTintDrawable(drawable: Drawable?) {
        if (mNavBarAvailable) {
            mNavBarTintView!!.setBackgroundDrawable(drawable)
        }
    }

    /**
     * Sets the tint for the navigation bar from the given resource.
     *
     * @param res The tint resource of the navigation bar.
     */
    fun setNavigationBarTintResource(res: Int) {
        if (mNavBarAvailable) {
            mNavBarTintView!!.setBackgroundResource(res)
        }
    }

    /**
     * Sets whether tinting is enabled for the status bar.
     *
     * @param enabled True to enable tinting, false to disable it.
     */
    fun setStatusBarTintEnabled(enabled: Boolean) {
        if (mStatusBarAvailable) {
            mStatusBarTintView!!.visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Set whether tintng is enabled for the navigation bar.
     *
     * @param enabled True to enable tinting, false to disable it.
     */
    fun setNavigationBarTintEnabled(enabled: Boolean) {
        if (mNavBarAvailable) {
            mNavBarTintView!!.visibility = if (enabled) View.VISIBLE else View.GONE
        }
    }

    /**
     * Class which describes system bar sizing and other characteristics for the current
     * device configuration.
     *
     */
    class SystemBarConfig/**
     * Create a new instance describing the system bars of the given activity.
     *
     * @param activity the host activity.
     * @param translucentStatusBar True if the status bar has been set translucent.
     * @param traslucentNavBar True if the navigation bar has been set translucent.
     */
    (activity: Activity, translucentStatusBar: Boolean, traslucentNavBar: Boolean) {
        private val mHasNavigationBar: Boolean
        private val mInPortrait: Boolean
        private val mSmallestWidthDp: Float
        val navigationBarWidth: Int
        val navigationBarHeight: Int
        val statusBarHeight: Int

        /**
         * Should a navigation bar appear at the bottom of the screen in the current
         * device configuration? A navigation bar may appear on the right side of
         * the screen in certain configurations.
         *
         * @return True if navigation should appear at the bottom of the screen, False otherwise.
         */
        val isNavigationAtBottom: Boolean
            get() = if (mSmallestWidthDp >= 600 || mInPortrait) {
                // The bar is at the bottom when the smallest width is at least 600dp or the screen
                // is in portrait, and on the right otherwise. For example, a 360dp-wide phone in
                // landscape gets a right-side bar.
                true
            } else {
                false
            }

        init {
            val res = activity.resources
            // This must be set before getNavigationBarHeight, which uses it to pick the portrait
            // or landscape resource.
            mInPortrait = res.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            mSmallestWidthDp = getSmallestWidthDp(activity)
            statusBarHeight = getInternalDimensionSize(res, STATUS_BAR_HEIGHT_RES_NAME)
            getActionBarHeight(activity)
            navigationBarHeight = getNavigationBarHeight(activity)
            navigationBarWidth = getNavigationBarWidth(activity)
            // A nav bar is assumed only when its height is above zero. The height is zero when
            // there is a permanent menu key or the system dimension is missing.
            mHasNavigationBar = navigationBarHeight > 0
        }

        private fun getActionBarHeight(context: Context): Int {
            var result = 0
            val tv = TypedValue()
            if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                result = TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
            }
            return result
        }

        private fun getNavigationBarHeight(context: Context): Int {
            val res = context.resources
            var result = 0
            // A device with a permanent menu key is treated as having no nav bar, so the height
            // stays 0.
            if (!ViewConfiguration.get(context).hasPermanentMenuKey()) {
                val key = if (mInPortrait) NAV_BAR_HEIGHT_RES_NAME else NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME
                return getInternalDimensionSize(res, key)
            }
            return result
        }

        private fun getNavigationBarWidth(context: Context): Int {
            val res = context.resources
            var result = 0
            if (!ViewConfiguration.get(context).hasPermanentMenuKey()) {
                // The width is used only when the nav bar is on the right side.
                return getInternalDimensionSize(res, NAV_BAR_WIDTH_RES_NAME)
            }
            return result
        }

        private fun getInternalDimensionSize(res: Resources, key: String): Int {
            var result = 0
            val resourceId = res.getIdentifier(key, "dimen", "android")
            // getIdentifier returns 0 when the name is not found, so a missing dimension reads as
            // 0 px.
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId)
            }
            return result
        }

        @SuppressLint("NewApi")
        private fun getSmallestWidthDp(activity: Activity): Float {
            val metrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getRealMetrics(metrics)
            // Real metrics include the system bars. For example, 1080x1920 px at density 3.0 gives
            // 360x640 dp, so 360 is returned.
            val widthDp = metrics.widthPixels / metrics.density
            val heightDp = metrics.heightPixels / metrics.density
            return Math.min(widthDp, heightDp)
        }

        /**
         * Does this device have a system navigation bar?
         *
         * @return True if this device uses soft key navigation.
         */
        fun hasNavigtionBar(): Boolean {
            return mHasNavigationBar
        }

        companion object {
            /**
             * These are framework dimension names in the "android" package, looked up at runtime
             * by getInternalDimensionSize.
             */
            private val STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height"
            private val NAV_BAR_HEIGHT_RES_NAME = "navigation_bar_height"
            private val NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME = "navigation_bar_height_landscape"
            private val NAV_BAR_WIDTH_RES_NAME = "navigation_bar_width"
        }
    }

    companion object {
        /**
         * As ARGB this is 0x99000000, which is black with alpha 153 of 255, about 60 percent.
         */
        const val DEFAULT_TINT_COLOR = -0x67000000

        private var sIsMiuiV6 = false

        init {
            try {
                val sysProps = Class
                    .forName("android.os.SystemProperties")
                val getMethod = sysProps.getDeclaredMethod(
                    "get",
                    String::class.java
                )
                // Any failure here, such as the class or method not being found, leaves sIsMiuiV6
                // false.
                val uiMode = getMethod.invoke(sysProps, "ro.miui.ui.version.name") as String
                // Only the exact string "V6" matches. Any other version name leaves dark mode
                // handling off.
                if ("V6" == uiMode) {
                    sIsMiuiV6= true;
                } else {
                    sIsMiuiV6 = false;
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
