/*
 * Builds a message banner entirely in code: an icon followed by wrapping text inside a rounded
 * horizontal row. Three enum settings are held in fields. Changing the banner type or background
 * type reruns applyStyle, which picks the colors and icon and then reapplies padding. Changing the
 * width mode only changes the side padding. initViews sets the defaults before the first styling
 * pass.
 */
package com.brarovia.ui_component.notification;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brarovia.ui_component.R;

public class NotificationBanner extends LinearLayout {
    public enum BannerType {
        NORMAL,        // 普通
        WARNING,       // 警告
        ERROR,         // 错误
        NETWORK_ERROR  // 网络异常
    }

    public enum BackgroundType {
        COLORED,    // 带颜色背景
        WHITE       // 白色背景
    }

    public enum WidthMode {
        LIST,          // 列表模式
        CARD           // 卡片模式
    }

    private BannerType bannerType;
    private BackgroundType backgroundType;
    private WidthMode widthMode;
    private ImageView icon;
    private TextView messageText;
    /**
     * Assigned before initViews runs, which needs it to look up colors and create the child views.
     */
    private final Context context;

    public NotificationBanner(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * 应用边距
     */
    private void applyPadding() {
        // LIST gives 24dp on each side and CARD gives 12dp. Vertical padding is 0 because the
        // children's 12dp top and bottom margins set the height.
        int paddingHorizontal = dpToPx(widthMode == WidthMode.LIST ? 24 : 12);
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
    }

    /**
     * 应用样式
     */
    private void applyStyle() {
        int bgColor, textColor, iconResId;
        // Switching on a null bannerType throws NullPointerException, so setBannerType must not be
        // given null. A null backgroundType gets the light color, since only COLORED is tested.
        switch (bannerType) {
            case NORMAL:
                bgColor = backgroundType == BackgroundType.COLORED ?
                        ContextCompat.getColor(context, R.color.normal_bg) :
                        ContextCompat.getColor(context, R.color.normal_bg_light);
                textColor = ContextCompat.getColor(context, R.color.normal_text);
                iconResId = R.drawable.ic_info;
                break;
            case WARNING:
                bgColor = backgroundType == BackgroundType.COLORED ?
                        ContextCompat.getColor(context, R.color.warning_bg) :
                        ContextCompat.getColor(context, R.color.warning_bg_light);
                textColor = ContextCompat.getColor(context, R.color.warning_text);
                iconResId = R.drawable.ic_warning;
                break;
            case ERROR:
            // Both error types share the same colors and differ only in the icon chosen below.
            case NETWORK_ERROR:
                bgColor = backgroundType == BackgroundType.COLORED ?
                        ContextCompat.getColor(context, R.color.error_bg) :
                        ContextCompat.getColor(context, R.color.error_bg_light);
                textColor = ContextCompat.getColor(context, R.color.error_text);
                iconResId = bannerType == BannerType.ERROR ?
                        R.drawable.ic_error : R.drawable.ic_network_error;
                break;
            // No current constant reaches this branch; it repeats the NORMAL choices.
            default:
                bgColor = backgroundType == BackgroundType.COLORED ?
                        ContextCompat.getColor(context, R.color.normal_bg) :
                        ContextCompat.getColor(context, R.color.normal_bg_light);
                textColor = ContextCompat.getColor(context, R.color.normal_text);
                iconResId = R.drawable.ic_info;
        }
        // 创建圆角背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadius(dpToPx(15));
        setBackground(gradientDrawable);

        // 设置文本颜色
        messageText.setTextColor(textColor);
        messageText.setTextSize(14);

        // 设置图标
        icon.setImageResource(iconResId);
        // Tinting the icon with the text color keeps both the same shade for each type.
        icon.setColorFilter(textColor);

        // 应用边距
        applyPadding();
    }

    /**
     * dp转px
     */
    private int dpToPx(int dp) {
        // Rounds instead of truncating. At density 2.75, 15dp is 41.25 and becomes 41 px, and 24dp
        // is exactly 66 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // These must be set before applyStyle below, which switches on bannerType and reads the
        // other two fields.
        bannerType = BannerType.NORMAL;
        widthMode = WidthMode.LIST;
        backgroundType = BackgroundType.COLORED;

        // 设置布局参数
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER_VERTICAL);

        // 创建图标
        icon = new ImageView(context);
        int iconSize = dpToPx(24);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.setMargins(dpToPx(16), dpToPx(12), dpToPx(12), dpToPx(12));
        icon.setLayoutParams(iconParams);
        addView(icon);

        // 创建消息文本
        messageText = new TextView(context);
        // With a MATCH_PARENT width, no line cap and no ellipsis, the message stretches across the
        // row and wraps onto as many lines as it needs.
        LayoutParams textParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, dpToPx(12), dpToPx(16), dpToPx(12));
        messageText.setLayoutParams(textParams);
        messageText.setMaxLines(Integer.MAX_VALUE);
        messageText.setEllipsize(null);
        addView(messageText);

        // 应用默认样式
        applyStyle();
    }

    /**
     * 设置背景类型
     */
    public void setBackgroundType(BackgroundType backgroundType) {
        this.backgroundType = backgroundType;
        applyStyle();
    }

    /**
     * 设置通知类型
     */
    public void setBannerType(BannerType bannerType) {
        this.bannerType = bannerType;
        applyStyle();
    }

    /**
     * 设置消息文本
     */
    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * 设置宽度模式
     */
    public void setWidthMode(WidthMode widthMode) {
        // Only padding depends on the width mode, so the colors and icon are left unchanged.
        this.widthMode = widthMode;
        applyPadding();
    }
}
