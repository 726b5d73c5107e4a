/*
 * A rounded notification banner that inflates a layout with a message, an optional leading icon
 * and a trailing close button, then restyles them from a type code. Settings come from XML
 * attributes in init or from the public setters, which write the state fields and then call
 * setupShadow before updateView, so padding and layer type are settled before restyling.
 * updateView picks the text, rewires the close click and dispatches on type to applyStyle,
 * applyStyleColors or applyCustomStyle, each of which replaces the content background with a fresh
 * rounded GradientDrawable. When the shadow is on, onDraw paints a blurred rounded rect into the
 * padding before the children are drawn.
 */
package com.brarovia.ui_component.notification

import android.content.Context
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.brarovia.ui_component.R
import com.brarovia.ui_component.theme.XunBrandColors

class XunNotificationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Type codes come from the xun_notif_type attribute or setType; a value outside 0 to 4 matches
     * no branch in updateView, so the previous styling stays as it was.
     */
    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_WARNING = 1
        const val TYPE_ERROR = 2
        const val TYPE_NETWORK_ERROR = 3
        const val TYPE_CUSTOM = 4

        // 布局类型
        const val LAYOUT_STANDARD = 0
        /**
         * Only LAYOUT_ICON_TEXT is tested in applyCustomStyle; any other value, including unknown
         * ones, gets the standard close-button layout.
         */
        const val LAYOUT_ICON_TEXT = 1
    }

    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadowColor = Color.parseColor("#0D000000")
    /**
     * Converted to pixels once at construction; dp2px works in these initializers because they run
     * after the View superconstructor has set up resources.
     */
    private val shadowRadius = dp2px(7f)
    private val shadowDx = dp2px(0f)
    private val shadowDy = dp2px(2f)

    /**
     * Shared by every background drawable, the clip path and the shadow rect, so the three
     * outlines line up.
     */
    private var cornerRadius = dp2px(20f)

    /**
     * Filled in init; every use is null-safe, so a view missing from the layout just skips its
     * part of the styling.
     */
    private var clContent: ConstraintLayout? = null
    private var ivIcon: ImageView? = null
    private var tvMessage: TextView? = null
    private var ivClose: ImageView? = null

    // 基础配置
    private var type: Int = TYPE_NORMAL
    /**
     * Takes priority over customText in updateView.
     */
    private var text: String? = null
    private var isShadowEnabled: Boolean = false

    // Custom 自定义配置
    private var customBgColor: Int = 0
    private var customTextColor: Int = 0
    private var customText: String? = null
    private var customIconRes: Int = 0
    /**
     * Checked before the per-type close icon in applyStyleColors for every type that shows the
     * close button, not only TYPE_CUSTOM; the preset setters write their own icon here and
     * setCustomIconTextView clears it to 0.
     */
    private var customCloseIconRes: Int = 0 // 关闭按钮图标
    private var customLayoutType: Int = LAYOUT_STANDARD

    /**
     * Read at click time by the lambda installed in updateView; null makes the close button hide
     * the whole view.
     */
    private var onCloseClickListener: OnClickListener? = null

    init {
        // A ViewGroup skips onDraw by default; without this the shadow painted in onDraw would
        // never appear.
        setWillNotDraw(false)
        // Attached to this FrameLayout as root, so the inflated views become its children and the
        // findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_xun_notification, this, true)

        clContent = findViewById(R.id.cl_content)
        ivIcon = findViewById(R.id.iv_icon)
        tvMessage = findViewById(R.id.tv_message)
        ivClose = findViewById(R.id.iv_close)

        // Without attrs, such as when built from code, the custom colors stay 0, which is
        // transparent, until a setter supplies them.
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.XunNotificationView)
            type = ta.getInt(R.styleable.XunNotificationView_xun_notif_type, TYPE_NORMAL)
            text = ta.getString(R.styleable.XunNotificationView_xun_notif_text)
            isShadowEnabled = ta.getBoolean(R.styleable.XunNotificationView_xun_notif_shadow_enable, false)

            // Custom 属性
            customBgColor = ta.getColor(R.styleable.XunNotificationView_xun_notif_custom_bg_color, Color.WHITE)
            customTextColor = ta.getColor(R.styleable.XunNotificationView_xun_notif_custom_text_color, Color.BLACK)
            customText = ta.getString(R.styleable.XunNotificationView_xun_notif_custom_text)
            customIconRes = ta.getResourceId(R.styleable.XunNotificationView_xun_notif_custom_icon, 0)
            customCloseIconRes = ta.getResourceId(R.styleable.XunNotificationView_xun_notif_custom_close_icon, 0)
            customLayoutType = ta.getInt(R.styleable.XunNotificationView_xun_notif_custom_layout_type, LAYOUT_STANDARD)
            // Must come after the last get call, since a recycled TypedArray cannot be read.
            ta.recycle()
        }

        // Same order as the public setters: padding and layer type first, then content and colors.
        setupShadow()
        updateView()
    }

    /**
     * The layout type decides which of the two image views is visible; a zero resource id leaves
     * whatever image that view already had.
     */
    private fun applyCustomStyle() {
        // 背景色
        val bgDrawable = GradientDrawable()
        bgDrawable.setColor(customBgColor)
        bgDrawable.cornerRadius = cornerRadius
        clContent?.background = bgDrawable

        // 字体色
        tvMessage?.setTextColor(customTextColor)

        // 布局类型
        if (customLayoutType == LAYOUT_ICON_TEXT) {
            // IconTextlayout: 显示前置图标(left)，隐藏右侧关闭按钮
            ivIcon?.visibility = VISIBLE
            ivClose?.visibility = GONE
            if (customIconRes != 0) {
                ivIcon?.setImageResource(customIconRes)
            }
        } else {
            // StandardLayout: 显示右侧关闭按钮，隐藏前置自定义图标
            ivIcon?.visibility = GONE
            ivClose?.visibility = VISIBLE
            if (customCloseIconRes != 0) {
                ivClose?.setImageResource(customCloseIconRes)
            }
        }

        // 文本
        if (text.isNullOrEmpty() && !customText.isNullOrEmpty()) {
            tvMessage?.text = customText
        }
    }

    /**
     * Resolves color resource ids to ARGB ints before delegating; TYPE_NORMAL calls
     * applyStyleColors directly because its colors are already resolved ints.
     */
    private fun applyStyle(
        bgColorRes: Int,
        textColorRes: Int,
        showIcon: Boolean,
        showClose: Boolean,
        iconRes: Int,
        closeIconRes: Int
    ) {
        val bgColor = ContextCompat.getColor(context, bgColorRes)
        val textColor = ContextCompat.getColor(context, textColorRes)

        applyStyleColors(
            bgColor = bgColor,
            textColor = textColor,
            showIcon = showIcon,
            showClose = showClose,
            iconRes = iconRes,
            closeIconRes = closeIconRes
        )
    }

    private fun applyStyleColors(
        bgColor: Int,
        textColor: Int,
        showIcon: Boolean,
        showClose: Boolean,
        iconRes: Int,
        closeIconRes: Int
    ) {
        // A new drawable per call instead of recoloring the old one, so nothing from a previous
        // type carries over.
        val bgDrawable = GradientDrawable()
        bgDrawable.setColor(bgColor)
        bgDrawable.cornerRadius = cornerRadius
        clContent?.background = bgDrawable

        tvMessage?.setTextColor(textColor)

        if (showIcon) {
            ivIcon?.visibility = VISIBLE
            // A zero id keeps the image already set on the icon view.
            if (iconRes != 0) {
                ivIcon?.setImageResource(iconRes)
            }
        } else {
            ivIcon?.visibility = GONE
        }

        if (showClose) {
            ivClose?.visibility = VISIBLE
            // Precedence is customCloseIconRes, then closeIconRes, then ic_clear. Example: after
            // setCustomStandardView with icon X, setType(TYPE_ERROR) still shows X rather than
            // xun_icon_noti_3, because customCloseIconRes is not reset by setType.
            if (customCloseIconRes != 0) {
                ivClose?.setImageResource(customCloseIconRes)
            } else if (closeIconRes != 0) {
                ivClose?.setImageResource(closeIconRes)
            } else {
                // 默认关闭图标
                ivClose?.setImageResource(R.drawable.ic_clear)
            }
        } else {
            ivClose?.visibility = GONE
        }
    }

    /**
     * E.g. at density 2.0, 7dp becomes 14px; the result stays fractional until callers truncate
     * it.
     */
    private fun dp2px(dp: Float): Float {
        return dp * resources.displayMetrics.density
    }

    private fun setupShadow() {
        if (isShadowEnabled) {
            // BlurMaskFilter is not applied under hardware acceleration, so the view switches to a
            // software layer; the else branch switches back to a hardware layer.
            setLayerType(LAYER_TYPE_SOFTWARE, null)
            shadowPaint.color = shadowColor
            shadowPaint.maskFilter = BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL)
            
            val paddingLeftRight = dp2px(2f).toInt()
            // Leaves room for the blur: the top shrinks by dy because the shadow is shifted down,
            // the bottom grows by it. At density 2.0: radius 14, dy 4, so top = 10 + 4 = 14,
            // bottom = 18 + 4 = 22, sides 4, with toInt dropping fractions.
            val paddingTop = (shadowRadius - shadowDy).coerceAtLeast(0f).toInt() + dp2px(2f).toInt()
            val paddingBottom = (shadowRadius + shadowDy).toInt() + dp2px(2f).toInt()
            
            setPadding(
                paddingLeftRight,
                paddingTop,
                paddingLeftRight,
                paddingBottom
            )
        } else {
            // Overwrites any padding set in XML or by a caller, not only the shadow padding.
            setPadding(0, 0, 0, 0)
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }
    }

    private fun updateView() {
        // 如果 text 为空，尝试使用 customText
        val content = text ?: customText
        if (!content.isNullOrEmpty()) {
            tvMessage?.text = content
        }

        // 点击事件调整：如果用户没设置，默认隐藏
        ivClose?.setOnClickListener { v ->
            if (onCloseClickListener != null) {
                onCloseClickListener?.onClick(v)
            } else {
                visibility = GONE
            }
        }

        when (type) {
            TYPE_NORMAL -> {
                // Colors are computed at runtime from XunBrandColors instead of color resources.
                applyStyleColors(
                    bgColor = XunBrandColors.primaryAlpha(context, 0.1f),
                    textColor = XunBrandColors.primary(context),
                    showIcon = false,
                    showClose = true,
                    iconRes = 0,
                    closeIconRes = R.drawable.xun_icon_noti_1
                )
            }
            TYPE_WARNING -> {
                applyStyle(
                    R.color.xun_notification_warning_bg,
                    R.color.xun_notification_warning_text,
                    showIcon = false,
                    showClose = true,
                    iconRes = 0,
                    closeIconRes = R.drawable.xun_icon_noti_2
                )
            }
            TYPE_ERROR -> {
                applyStyle(
                    R.color.xun_notification_error_bg,
                    R.color.xun_notification_error_text,
                    showIcon = false,
                    showClose = true,
                    iconRes = 0,
                    closeIconRes = R.drawable.xun_icon_noti_3
                )
            }
            // Shares the error colors but swaps the controls: leading icon shown, close button
            // hidden.
            TYPE_NETWORK_ERROR -> {
                applyStyle(
                    R.color.xun_notification_error_bg,
                    R.color.xun_notification_error_text,
                    showIcon = true,
                    showClose = false,
                    iconRes = R.drawable.xun_icon_net_error,
                    closeIconRes = 0
                )
            }
            TYPE_CUSTOM -> {
                applyCustomStyle()
            }
        }
    }

    // ==========================================================
    // 公共 API 接口
    // ==========================================================

    /**
     * 设置 Normal Noti View
     * 特点：浅主色调背景，主色调文字，右侧关闭按钮。
     * @param content 文本内容
     * @param hasShadow 是否开启阴影
     * @param onClose 点击关闭按钮的回调 (为 null 时点击隐藏自身)
     */
    fun setNormalNotiView(
        content: String,
        hasShadow: Boolean,
        onClose: View.OnClickListener?
    ) {
        this.text = content
        this.isShadowEnabled = hasShadow
        this.type = TYPE_NORMAL
        this.onCloseClickListener = onClose
        // Matches the icon the TYPE_NORMAL branch passes, so a close icon left by a custom setter
        // does not override it.
        this.customCloseIconRes = R.drawable.xun_icon_noti_1
        setupShadow()
        updateView()
    }

    /**
     * 设置 Warning Noti View
     * 特点：警告配色，右侧关闭按钮。
     * @param content 文本内容
     * @param hasShadow 是否开启阴影
     * @param onClose 点击关闭按钮的回调 (为 null 时点击隐藏自身)
     */
    fun setWarningNotiView(
        content: String,
        hasShadow: Boolean,
        onClose: View.OnClickListener?
    ) {
        this.text = content
        this.isShadowEnabled = hasShadow
        this.type = TYPE_WARNING
        this.onCloseClickListener = onClose
        this.customCloseIconRes = R.drawable.xun_icon_noti_2
        setupShadow()
        updateView()
    }

    /**
     * 设置 Error Noti View
     * 特点：错误配色，右侧关闭按钮。
     * @param content 文本内容
     * @param hasShadow 是否开启阴影
     * @param onClose 点击关闭按钮的回调 (为 null 时点击隐藏自身)
     */
    fun setErrorNotiView(
        content: String,
        hasShadow: Boolean,
        onClose: View.OnClickListener?
    ) {
        this.text = content
        this.isShadowEnabled = hasShadow
        this.type = TYPE_ERROR
        this.onCloseClickListener = onClose
        this.customCloseIconRes = R.drawable.xun_icon_noti_3
        setupShadow()
        updateView()
    }

    /**
     * 设置 NetworkError Noti View
     * 特点：错误配色，无关闭按钮，带网络错误图标。
     * @param content 文本内容
     * @param hasShadow 是否开启阴影
     */
    fun setNetworkErrorNotiView(
        content: String,
        hasShadow: Boolean
    ) {
        this.text = content
        this.isShadowEnabled = hasShadow
        this.type = TYPE_NETWORK_ERROR
        // The close button is hidden for this type, so customCloseIconRes is left unchanged here.
        this.onCloseClickListener = null
        setupShadow()
        updateView()
    }

    /**
     * 设置 Custom Standard View
     * 参数：文本，阴影开启，背景色，字体色，右侧图标。
     * @param content 文本内容
     * @param hasShadow 是否开启阴影
     * @param bgColor 背景色
     * @param textColor 文本颜色
     * @param closeIconRes 右侧关闭图标 ResId
     * @param onClose 点击右侧图标的回调
     */
    fun setCustomStandardView(
        content: String,
        hasShadow: Boolean,
        bgColor: Int,
        textColor: Int,
        closeIconRes: Int,
        onClose: OnClickListener?
    ) {
        this.text = content
        this.isShadowEnabled = hasShadow
        this.customBgColor = bgColor
        this.customTextColor = textColor
        this.customCloseIconRes = closeIconRes
        this.customLayoutType = LAYOUT_STANDARD
        this.type = TYPE_CUSTOM
        this.onCloseClickListener = onClose
        // The standard branch hides the leading icon anyway; zeroing it keeps a later switch to
        // the icon-text layout from reusing an old icon.
        this.customIconRes = 0 // 确保不显示前置图标
        setupShadow()
        updateView()
    }

    /**
     * 设置 Custom IconText View
     * 参数：文本，阴影开启，背景色，字体色，左侧图标。
     * @param content 文本内容
     * @param hasShadow 是否开启阴影
     * @param bgColor 背景色
     * @param textColor 文本颜色
     * @param iconRes 左侧前置图标 ResId
     */
    fun setCustomIconTextView(
        content: String,
        hasShadow: Boolean,
        bgColor: Int,
        textColor: Int,
        iconRes: Int
    ) {
        this.text = content
        this.isShadowEnabled = hasShadow
        this.customBgColor = bgColor
        this.customTextColor = textColor
        this.customIconRes = iconRes
        this.customLayoutType = LAYOUT_ICON_TEXT
        this.type = TYPE_CUSTOM
        // With this at 0, a later switch to a preset type falls back to that type's own close
        // icon.
        this.customCloseIconRes = 0 // 清除自定义关闭图标
        this.onCloseClickListener = null
        setupShadow()
        updateView()
    }

    /**
     * 设置 Custom 颜色和样式配置
     * @param bgColor 背景色
     * @param textColor 字体色
     * @param iconRes 前置图标 ResId (仅在 LAYOUT_ICON_TEXT 布局下使用)
     * @param layoutType 布局类型 (0: StandardLayout - 右侧关闭按钮; 1: IconTextlayout - 左侧图标)
     */
    fun setCustomConfig(
        bgColor: Int,
        textColor: Int,
        iconRes: Int,
        layoutType: Int
    ) {
        // Text, shadow, listener and close icon are left as they were, and setupShadow is not
        // called.
        this.customBgColor = bgColor
        this.customTextColor = textColor
        this.customIconRes = iconRes
        this.customLayoutType = layoutType
        this.type = TYPE_CUSTOM
        updateView()
    }

    /**
     * No updateView needed because the close lambda looks up this field on each click.
     */
    fun setOnCloseClickListener(listener: OnClickListener) {
        this.onCloseClickListener = listener
    }

    /**
     * Skips updateView, so styling is untouched; unlike updateView, an empty string is applied and
     * clears the message.
     */
    fun setText(newText: String) {
        this.text = newText
        tvMessage?.text = newText
    }

    /**
     * Leftover fields such as customCloseIconRes and the custom colors still take part in the new
     * style.
     */
    fun setType(newType: Int) {
        this.type = newType
        updateView()
    }

    fun setShadow(enabled: Boolean) {
        this.isShadowEnabled = enabled
        setupShadow()
        // Padding changed, so the size may change; invalidate repaints the shadow.
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (isShadowEnabled) {
            // The content rect is the area inside the padding that setupShadow reserved.
            val left = paddingLeft.toFloat()
            val top = paddingTop.toFloat()
            val right = width.toFloat() - paddingRight
            val bottom = height.toFloat() - paddingBottom

            // Same size as the content rect, shifted by dx and dy.
            val shadowRect = RectF(left + shadowDx, top + shadowDy, right + shadowDx, bottom + shadowDy)

            val cutPath = Path()
            val rect = RectF(left, top, right, bottom)
            cutPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)

            // Clipping out the content rect keeps the blur outside it, so a translucent background
            // does not show shadow through; save and restore drop the clip before super.onDraw and
            // the children draw.
            val saveCount = canvas.save()
            // clipOutPath exists from API 26; older versions get the same effect with a DIFFERENCE
            // region op.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipOutPath(cutPath)
            } else {
                @Suppress("DEPRECATION")
                canvas.clipPath(cutPath, Region.Op.DIFFERENCE)
            }

            canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint)
            canvas.restoreToCount(saveCount)
        }
        super.onDraw(canvas)
    }
}
