/*
 * Builds a single-line text input entirely in code: a row holding a prefix label, a right-aligned
 * EditText, a clear icon and a suffix label, with a red error line beneath it. The setters store
 * the prefix, suffix, hint and error state in fields and then call updateViews, which copies all
 * of them onto the child views at once. Text-change and focus listeners on the EditText keep the
 * clear icon in step and rerun a length check that sets or clears the error, so the error state
 * follows the user's typing. initViews runs in every constructor before any public method can be
 * called, and every method relies on the child views it creates.
 */
package com.brarovia.ui_component.inputfield;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomInputField extends LinearLayout {

    private EditText inputEditText;
    private TextView prefixView;
    private TextView suffixView;
    private ImageView clearButton;
    private TextView errorView;

    /**
     * Stored display state that updateViews copies onto the child views, so a change only appears
     * once it goes through a setter.
     */
    private String prefixText = "";
    private String suffixText = "";
    private String hintText = "";
    private String errorText = "";
    /**
     * This flag only allows the clear icon; updateClearButton also needs focus and non-empty text
     * before it shows the icon.
     */
    private boolean showClearButton = true;
    /**
     * Decides two things in updateViews: whether the error line is visible, and whether the input
     * text is red or black.
     */
    private boolean hasError = false;

    // 接口
    public interface OnTextChangedListener {
    }

    public CustomInputField(Context context) {
        super(context);
        initViews(context);
    }

    public CustomInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CustomInputField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    // dp转px
    private int dpToPx(int dp) {
        // Rounds the scaled value, e.g. 8 dp at density 2.75 gives 22 px, and 4 dp gives 11 px.
        float density = getResources().getDisplayMetrics().density;
        return Math.round((float) dp * density);
    }

    private void initViews(Context context) {
        // 设置垂直方向
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // 创建水平布局容器
        LinearLayout horizontalLayout = new LinearLayout(context);
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.setGravity(Gravity.CENTER_VERTICAL);

        // 创建前缀文本视图
        prefixView = new TextView(context);
        prefixView.setTextSize(16);
        prefixView.setTextColor(Color.BLACK);
        // The prefix view starts visible with empty text until setPrefixText is called, so its 12
        // dp of horizontal padding still takes room at the start of the row.
        prefixView.setPadding(dpToPx(8), 0, dpToPx(4), 0);

        // 创建输入框
        inputEditText = new EditText(context);
        inputEditText.setTextSize(16);
        inputEditText.setBackground(null); // 去掉下划线
        inputEditText.setPadding(0, dpToPx(12), 0, dpToPx(12));
        inputEditText.setSingleLine(true);
        inputEditText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL); // 设置右对齐

        // 输入框布局参数
        LayoutParams inputParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        inputParams.setMargins(0, 0, dpToPx(4), 0);

        // 创建清除按钮
        clearButton = new ImageView(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setPadding(dpToPx(4), 0, dpToPx(4), 0);
        clearButton.setVisibility(GONE); // 默认隐藏
        // A tap on the icon clears both the text and any error, through clearInput.
        clearButton.setOnClickListener(this::onClearClick);

        // 创建后缀文本视图
        suffixView = new TextView(context);
        suffixView.setTextSize(16);
        suffixView.setTextColor(Color.GRAY);
        suffixView.setPadding(0, 0, dpToPx(8), 0);

        // 组装水平布局
        horizontalLayout.addView(prefixView);
        horizontalLayout.addView(inputEditText, inputParams);
        horizontalLayout.addView(clearButton);
        horizontalLayout.addView(suffixView);

        // 创建错误提示视图
        errorView = new TextView(context);
        errorView.setTextSize(12);
        errorView.setTextColor(Color.RED);
        errorView.setPadding(dpToPx(8), dpToPx(2), dpToPx(8), 0);
        errorView.setVisibility(GONE); // 默认隐藏

        // 添加到主布局
        addView(horizontalLayout);
        addView(errorView);

        // 设置监听器
        setupListeners();

        // 初始化样式
        updateViews();
    }

    /**
     * Each edit calls updateClearButton and validateInput from onTextChanged; validation may call
     * setError, which recolours the input text inside this callback.
     */
    private void setupListeners() {
        // 输入框文本变化监听
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 更新清除按钮显示状态
                updateClearButton();
                // 输入验证
                validateInput();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 输入框文本变化监听
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 更新清除按钮
                updateClearButton();
                // 输入验证
                validateInput();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 焦点变化监听
        inputEditText.setOnFocusChangeListener(this::onFocusChanged);
    }

    private void onClearClick(View v) {
        clearInput();
    }

    /**
     * On gaining focus the icon is re-evaluated, because updateClearButton depends on hasFocus; on
     * losing focus it is hidden directly.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            updateClearButton();
        } else {
            clearButton.setVisibility(GONE);
            // 失去焦点时验证输入
            validateInput();
        }
    }

    /**
     * Shows the icon only when all three hold: the feature is enabled, the field has focus, and
     * the text is non-empty (null or "" counts as empty).
     */
    private void updateClearButton() {
        // 只有当开启清除按钮功能、有焦点且输入框不为空时才显示清除按钮
        if (showClearButton && inputEditText.hasFocus() &&
                !TextUtils.isEmpty(inputEditText.getText())) {
            clearButton.setVisibility(VISIBLE);
        } else {
            clearButton.setVisibility(GONE);
        }
    }

    /**
     * Rewrites every child view from the stored fields, and each setter ends here, so the fields
     * decide what is displayed; hasError switches both the error line and the text colour.
     */
    private void updateViews() {
        // 更新前缀
        prefixView.setText(prefixText);

        // 更新后缀
        suffixView.setText(suffixText);

        // 更新提示文本
        inputEditText.setHint(hintText);

        // 更新错误提示
        errorView.setText(errorText);
        if (hasError) {
            errorView.setVisibility(VISIBLE);
            inputEditText.setTextColor(Color.RED);
        } else {
            errorView.setVisibility(GONE);
            inputEditText.setTextColor(Color.BLACK);
        }

        // 更新清除按钮
        updateClearButton();
    }

    /**
     * Examples: "ab" sets the short-input error, "abc" clears it, and "" clears it, so an empty
     * field never shows this error.
     */
    private void validateInput() {
        String text = getInputText();

        // 非空且少于3个字符时提示错误
        if (!TextUtils.isEmpty(text)) {
            if (text.length() < 3) {
                setError("输入内容过短");
            } else {
                clearError();
            }
        } else {
            clearError();
        }
    }

    // Public方法
    public void setPrefixText(String prefix) {
        this.prefixText = prefix;
        // TextUtils.isEmpty treats null the same as "", so the label is hidden in both cases.
        prefixView.setVisibility(TextUtils.isEmpty(prefix) ? GONE : VISIBLE);
        updateViews();
    }

    public void setSuffixText(String suffix) {
        this.suffixText = suffix;
        suffixView.setVisibility(TextUtils.isEmpty(suffix) ? GONE : VISIBLE);
        updateViews();
    }

    public void setHintText(String hint) {
        this.hintText = hint;
        updateViews();
    }

    public void setShowClearButton(boolean show) {
        this.showClearButton = show;
        updateClearButton();
    }

    /**
     * Any caller can set an error, but the next text change or focus loss reruns validateInput,
     * which may replace it or clear it.
     */
    public void setError(String error) {
        this.errorText = error;
        this.hasError = true;
        updateViews();
    }

    public void clearError() {
        this.errorText = "";
        this.hasError = false;
        updateViews();
    }

    public String getInputText() {
        return inputEditText.getText().toString();
    }

    /**
     * setText already fires the text watchers, which validate and refresh the icon; the explicit
     * call updates the icon once more after that.
     */
    public void setInputText(String text) {
        inputEditText.setText(text);
        updateClearButton();
    }

    /**
     * Setting "" fires validateInput, which already clears the error; clearError and
     * updateClearButton then make the cleared state explicit.
     */
    public void clearInput() {
        inputEditText.setText("");
        clearError();
        updateClearButton();
    }

    /**
     * Returns the live inner EditText; hint or text colour set on it directly is overwritten the
     * next time updateViews runs.
     */
    public EditText getInputEditText() {
        return inputEditText;
    }

    public TextView getErrorTextView() {
        return errorView;
    }

    // 自定义监听器方法
    public void setOnTextChangedListener(OnTextChangedListener listener) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the base measure, the cursor is moved to the end of the text while the input is
        // not focused, so a cursor position placed during editing is kept across measure passes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 光标移到末尾
        if (!inputEditText.hasFocus()) {
            // Setting the selection to the text length puts the cursor after the last character;
            // an empty field gives position 0.
            inputEditText.setSelection(inputEditText.getText().length());
        }
    }
}
