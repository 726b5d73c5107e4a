/*
 * Builds an empty-state panel as a vertical, centered LinearLayout with an icon, a tip line and at
 * most one extra view below them: either a rounded button or a text link with a separate underline
 * view. The constructor reads XML attributes into fields first and only then creates the children,
 * because the type and texts decide which extra view is built. The public setters write the same
 * fields and update the matching child when it exists. setEmptyType removes the current extra view
 * and rebuilds one from the stored type and texts.
 */
package com.brarovia.ui_component.emptyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brarovia.ui_component.R;
import com.brarovia.ui_component.theme.XunBrandColors;

/**
 * 通用空视图：图标、提示文字，可选按钮或文字链
 */
public class EmptyView extends LinearLayout {

    // 类型常量
    public static final int TYPE_SIMPLE = 0;
    /**
     * Type values compared against the empty_type attribute and against setEmptyType's argument;
     * any other value, like TYPE_SIMPLE, adds no view beyond the icon and tip.
     */
    public static final int TYPE_WITH_BUTTON = 1;
    public static final int TYPE_WITH_LINK = 2;

    private ImageView iconView;
    private TextView tipView;
    private Button actionButton;
    private TextView linkView;
    private View linkUnderline;

    /**
     * These defaults only survive when no AttributeSet is given. With attributes, a missing string
     * comes back from TypedArray.getString as null, which the later TextUtils.isEmpty checks treat
     * the same as empty.
     */
    private int type = TYPE_SIMPLE;
    private int icon = 0;
    private String tip = "";
    private String buttonText = "";
    private String linkText = "";

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: initLayout reads type, icon and the texts, so attributes must be loaded
        // first or the XML values would be ignored.
        readAttributes(context, attrs);
        initLayout(context);
    }

    // 读取自定义属性
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BaseEmptyView);
        type = ta.getInt(R.styleable.BaseEmptyView_empty_type, TYPE_SIMPLE);
        icon = ta.getResourceId(R.styleable.BaseEmptyView_empty_icon, 0);
        tip = ta.getString(R.styleable.BaseEmptyView_empty_tip);
        buttonText = ta.getString(R.styleable.BaseEmptyView_empty_button_txt);
        linkText = ta.getString(R.styleable.BaseEmptyView_empty_link_txt);
        ta.recycle();
    }

    // 初始化布局
    private void initLayout(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        // 图标
        iconView = new ImageView(context);
        // A resource id of 0 means no icon. The ImageView is still added, just without an image,
        // so setEmptyIcon can fill it later.
        if (icon != 0) {
            iconView.setImageResource(icon);
        }

        // 提示文字
        tipView = new TextView(context);
        tipView.setTextSize(15);
        tipView.setTextColor(0x66212953);
        // The tip view is added even when the tip is empty, which leaves a blank but visible
        // TextView; setEmptyTip hides it instead.
        if (!TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
        }

        LayoutParams iconLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(iconView, iconLp);

        LayoutParams tipLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipLp.topMargin = dpToPx(context, 18);
        addView(tipView, tipLp);

        // The extra view needs both the matching type and non-empty text, so TYPE_WITH_BUTTON
        // without button text shows only the icon and tip.
        if (type == TYPE_WITH_BUTTON && !TextUtils.isEmpty(buttonText)) {
            addActionButton(context);
        } else if (type == TYPE_WITH_LINK && !TextUtils.isEmpty(linkText)) {
            addLinkView(context);
        }
    }

    // 按钮区域
    private void addActionButton(Context context) {
        actionButton = new Button(context);
        actionButton.setText(buttonText);
        actionButton.setTextSize(14);
        actionButton.setTextColor(0xCC494D64);
        actionButton.getPaint().setFakeBoldText(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x0F212953);
        // The large corner radius rounds the ends of the button's background.
        bg.setCornerRadius(dpToPx(context, 73));
        actionButton.setBackground(bg);

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dpToPx(context, 18);
        addView(actionButton, lp);

        // 内边距
        int hPadding = dpToPx(context, 20);
        int vPadding = dpToPx(context, 8);
        actionButton.setPadding(hPadding, vPadding, hPadding, vPadding);

        // 点击被消费，不向外回调
        actionButton.setOnClickListener(v -> {
        });
    }

    // 文字链区域
    private void addLinkView(Context context) {
        linkView = new TextView(context);
        linkView.setText(linkText);
        linkView.setTextSize(15);
        linkView.setTextColor(XunBrandColors.primary(context));

        // 先加链接文字
        LayoutParams linkLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        linkLp.topMargin = dpToPx(context, 18);
        addView(linkView, linkLp);

        // 下划线宽度等于文字宽度
        linkUnderline = new View(context);
        // The MATCH_PARENT width is only a placeholder that is replaced just below by the measured
        // text width; the height is a 1dp line.
        LayoutParams underLp = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(context, 1));
        // 计算文字宽度
        int tvWidth = measureTextWidth(context, linkText, linkView.getTextSize());
        underLp.width = tvWidth;
        underLp.topMargin = dpToPx(context, 2);
        underLp.gravity = Gravity.CENTER_HORIZONTAL;
        linkUnderline.setBackgroundColor(XunBrandColors.primary(context));
        addView(linkUnderline, underLp);

        // 链接整体点击，点击被消费，不向外回调
        OnClickListener linkClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        linkView.setOnClickListener(linkClickListener);
        linkUnderline.setOnClickListener(linkClickListener);
    }

    /**
     * 按钮点击监听器（当前实现不保存监听器）
     */
    public void setOnActionButtonClickListener(ActionButtonClickListener listener) {
    }

    /**
     * 文字链点击监听器（当前实现不保存监听器）
     */
    public void setOnLinkClickListener(LinkClickListener listener) {
    }

    // dp 转 px
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 18dp at density 2.75 is 49.5,
        // and adding 0.5 gives 50px.
        return (int) (dp * density + 0.5f);
    }

    // 测量文字宽度
    private int measureTextWidth(Context context, String text, float textSize) {
        // Empty or null text yields a zero-width underline.
        if (TextUtils.isEmpty(text)) return 0;
        // 使用 TextView 辅助测量
        TextView measureTv = new TextView(context);
        // Worked example: 15sp at scaledDensity 2 is 30px from getTextSize. Dividing by 2 gives
        // 15, which setTextSize reads as sp and turns back into 30px.
        measureTv.setTextSize(textSize / context.getResources().getDisplayMetrics().scaledDensity); // sp 还原
        measureTv.setText(text);
        // 必须 measure 后才能获取宽度
        measureTv.measure(0, 0);
        return measureTv.getMeasuredWidth();
    }

    /**
     * 外部动态更新提示文字
     */
    public void setEmptyTip(String tip) {
        this.tip = tip;
        // tipView exists from construction on, so this branch always runs. Empty text hides the
        // view rather than clearing it.
        if (tipView != null) {
            if (!TextUtils.isEmpty(tip)) {
                tipView.setText(tip);
                tipView.setVisibility(VISIBLE);
            } else {
                tipView.setVisibility(GONE);
            }
        }
    }

    /**
     * 外部动态更新按钮文字
     */
    public void setEmptyButtonText(String buttonText) {
        this.buttonText = buttonText;
        // actionButton is null unless the current type built it. The text is still stored, so a
        // later setEmptyType can build the button with it.
        if (actionButton != null) {
            if (!TextUtils.isEmpty(buttonText)) {
                actionButton.setText(buttonText);
                actionButton.setVisibility(VISIBLE);
            } else {
                actionButton.setVisibility(GONE);
            }
        }
    }

    /**
     * 外部动态更新文字链
     */
    public void setEmptyLinkText(String linkText) {
        this.linkText = linkText;
        if (linkView != null) {
            if (!TextUtils.isEmpty(linkText)) {
                linkView.setText(linkText);
                linkView.setVisibility(VISIBLE);
                // 同时更新下划线宽度
                if (linkUnderline != null) {
                    LayoutParams lp = (LayoutParams) linkUnderline.getLayoutParams();
                    // The underline is resized to the new text's measured width so it keeps
                    // matching the link.
                    int newWidth = measureTextWidth(getContext(), linkText, linkView.getTextSize());
                    lp.width = newWidth;
                    linkUnderline.setLayoutParams(lp);
                    linkUnderline.setVisibility(VISIBLE);
                }
            } else {
                linkView.setVisibility(GONE);
                if (linkUnderline != null) linkUnderline.setVisibility(GONE);
            }
        }
    }

    /**
     * 外部动态更新图标
     */
    public void setEmptyIcon(int resId) {
        this.icon = resId;
        if (iconView != null) {
            // An id of 0 hides the icon, unlike initLayout, which keeps an empty icon view
            // visible.
            if (resId != 0) {
                iconView.setImageResource(resId);
                iconView.setVisibility(VISIBLE);
            } else {
                iconView.setVisibility(GONE);
            }
        }
    }

    /**
     * 外部动态更新展示类型
     */
    public void setEmptyType(int type) {
        this.type = type;
        // 移除旧的按钮 / 文字链视图
        if (actionButton != null) {
            removeView(actionButton);
            actionButton = null;
        }
        if (linkView != null) {
            removeView(linkView);
            // The underline is always created together with linkView, so it is removed and cleared
            // along with it.
            removeView(linkUnderline);
            linkView = null;
            linkUnderline = null;
        }
        // 重新添加新类型视图
        if (this.type == TYPE_WITH_BUTTON && !TextUtils.isEmpty(buttonText)) {
            addActionButton(getContext());
        } else if (this.type == TYPE_WITH_LINK && !TextUtils.isEmpty(linkText)) {
            addLinkView(getContext());
        }
    }

    // 按钮点击接口
    public interface ActionButtonClickListener {
    }

    // 链接点击接口
    public interface LinkClickListener {
    }
}
