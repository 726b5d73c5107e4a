/*
 * Hosts an empty-state screen inflated from view_complex_empty into this ConstraintLayout: an
 * icon, a tip, a text link with an underline, a secondary button, a bottom button and a content
 * container. The constructor inflates the layout and looks up the children first, then reads XML
 * attributes and applies them through the public setters, which use those children. The text and
 * icon setters hide a view when given null, empty text or id 0, and show it otherwise. Sub and
 * bottom button clicks are forwarded to listeners that are read at click time, so they can be set
 * or replaced at any point.
 */
package com.brarovia.ui_component.emptyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarovia.ui_component.R;
import com.brarovia.ui_component.xunbutton.XunEmptyStateButton;

/**
 * 复合空视图组件，支持图标、提示、次按钮、文字链、底部主按钮
 */
public class XunFullFeatureEmptyView extends ConstraintLayout {

    private ImageView iconView;
    private TextView tipView;
    private TextView linkView;
    private View linkUnderline;
    private XunEmptyStateButton subButton;
    private Button bottomButton;
    private ConstraintLayout contentLayout;

    private ButtonClickListener subButtonListener;
    private ButtonClickListener bottomButtonListener;

    public XunFullFeatureEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public XunFullFeatureEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XunFullFeatureEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews must run before readAttributes, since the setters that readAttributes calls
        // use the looked-up views.
        initViews(context);
        readAttributes(context, attrs);
    }

    /**
     * 读取自定义属性并应用到组件
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Without attributes no setter runs, so every child keeps whatever the inflated layout
        // defines.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ComplexEmptyView);

        int iconRes = typedArray.getResourceId(R.styleable.ComplexEmptyView_cev_icon, 0);
        String tip = typedArray.getString(R.styleable.ComplexEmptyView_cev_tip);
        String linkText = typedArray.getString(R.styleable.ComplexEmptyView_cev_link_text);
        String subButtonText = typedArray.getString(R.styleable.ComplexEmptyView_cev_sub_button_text);
        String bottomButtonText = typedArray.getString(R.styleable.ComplexEmptyView_cev_bottom_button_text);
        // -1 marks an absent value, so an explicit -1 for either attribute is treated as not set
        // and leaves the layout unchanged.
        int bottomMargin = typedArray.getDimensionPixelSize(R.styleable.ComplexEmptyView_cev_bottom_margin, -1);
        float guidelinePercent = typedArray.getFloat(R.styleable.ComplexEmptyView_cev_guideline_percent, -1f);

        typedArray.recycle();

        // 应用属性值
        setIcon(iconRes);
        setTip(tip);
        setLinkText(linkText);
        setSubButtonText(subButtonText);
        setBottomButtonText(bottomButtonText);
        if (bottomMargin != -1) {
            setBottomButtonMargin(bottomMargin);
        }
        if (guidelinePercent != -1f) {
            setGuidelinePercent(guidelinePercent);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews(Context context) {
        // inflate 布局
        LayoutInflater.from(context).inflate(R.layout.view_complex_empty, this, true);

        // Each lookup relies on the inflated layout containing that id. A missing id leaves the
        // field null, and the listener setup below then throws.
        iconView = findViewById(R.id.iv_icon);
        tipView = findViewById(R.id.tv_tip);
        linkView = findViewById(R.id.tv_link);
        linkUnderline = findViewById(R.id.v_link_underline);
        subButton = findViewById(R.id.btn_sub);
        bottomButton = findViewById(R.id.btn_bottom);
        contentLayout = findViewById(R.id.cl_content);

        // 设置点击监听
        linkView.setOnClickListener(this::onLinkClick);
        subButton.setOnClickListener(this::onSubButtonClick);
        bottomButton.setOnClickListener(this::onBottomButtonClick);
    }

    /**
     * 文字链点击回调
     */
    private void onLinkClick(View v) {
    }

    /**
     * 底部按钮点击回调
     */
    private void onBottomButtonClick(View v) {
        // With no listener set, the click does nothing.
        if (bottomButtonListener != null) {
            bottomButtonListener.onClick(v);
        }
    }

    /**
     * 设置次按钮点击监听
     */
    public void setOnSubButtonClickListener(ButtonClickListener listener) {
        this.subButtonListener = listener;
    }

    /**
     * 次按钮点击回调
     */
    private void onSubButtonClick(View v) {
        if (subButtonListener != null) {
            subButtonListener.onClick(v);
        }
    }

    // ---------- 参数配置方法 ----------

    /**
     * 设置主按钮底部边距（px）
     */
    public void setBottomButtonMargin(int bottomMargin) {
        // The cast requires bottomButton's parent to be a ConstraintLayout. Reassigning the params
        // requests a new layout with the changed margin.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) bottomButton.getLayoutParams();
        lp.bottomMargin = bottomMargin;
        bottomButton.setLayoutParams(lp);
    }

    /**
     * 设置主按钮文字，空字符串/null 则隐藏
     */
    public void setBottomButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            bottomButton.setText(text);
            bottomButton.setVisibility(VISIBLE);
        } else {
            bottomButton.setVisibility(GONE);
        }
    }

    /**
     * 调整内容区域的垂直偏移 verticalBias（0.0-1.0）
     */
    public void setGuidelinePercent(float percent) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) contentLayout.getLayoutParams();
        // Within the space left by its vertical constraints, 0 puts the container at the top, 1 at
        // the bottom, and 0.3 leaves 30% of that space above it.
        lp.verticalBias = percent;
        contentLayout.setLayoutParams(lp);
    }

    /**
     * 设置图标资源，0 则隐藏图标
     */
    public void setIcon(int iconRes) {
        if (iconRes != 0) {
            iconView.setImageResource(iconRes);
            iconView.setVisibility(VISIBLE);
        } else {
            iconView.setVisibility(GONE);
        }
    }

    /**
     * 设置主按钮点击监听
     */
    public void setOnBottomButtonClickListener(ButtonClickListener listener) {
        this.bottomButtonListener = listener;
    }

    /**
     * 文字链点击监听器（当前实现不保存监听器）
     */
    public void setOnLinkClickListener(LinkClickListener listener) {
    }

    /**
     * 设置文字链文字，空字符串/null 则隐藏
     */
    public void setLinkText(String linkText) {
        if (!TextUtils.isEmpty(linkText)) {
            linkView.setText(linkText);
            linkView.setVisibility(VISIBLE);
            // The underline's visibility follows the link text, so no line is shown without text.
            linkUnderline.setVisibility(VISIBLE);
        } else {
            linkView.setVisibility(GONE);
            linkUnderline.setVisibility(GONE);
        }
    }

    /**
     * 设置次按钮文字，空字符串/null 则隐藏
     */
    public void setSubButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // The sub button is a XunEmptyStateButton and takes its text through setXunText rather
            // than setText.
            subButton.setXunText(text);
            subButton.setVisibility(VISIBLE);
        } else {
            subButton.setVisibility(GONE);
        }
    }

    /**
     * 设置提示文字，空字符串/null 则隐藏
     */
    public void setTip(String tip) {
        if (!TextUtils.isEmpty(tip)) {
            tipView.setText(tip);
            tipView.setVisibility(VISIBLE);
        } else {
            tipView.setVisibility(GONE);
        }
    }

    // ---------- 回调接口 ----------

    public interface ButtonClickListener {
        /**
         * The interface has a single abstract method, so callers can pass a lambda or a method
         * reference.
         */
        void onClick(View view);
    }

    public interface LinkClickListener {
    }
}
