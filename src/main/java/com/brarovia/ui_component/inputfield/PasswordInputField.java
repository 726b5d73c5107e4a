/*
 * Provides a letters-and-digits entry made of two EditTexts stacked in a FrameLayout: a password
 * field limited to six characters and a single-line field with no length limit, with only one of
 * them visible at a time. When typing fills the password field to exactly six characters, the text
 * is copied into the single-line field and a notice appears. A backspace in the single-line field
 * that leaves six or fewer characters copies the text back and hides the notice. The mode is
 * simply which field is visible, and getText, the cursor methods and input completion all read it
 * through isSingleLineMode. A shared hiddenMode flag applies a masked or plain input type to both
 * fields.
 */
package com.brarovia.ui_component.inputfield;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

public class PasswordInputField extends FrameLayout {

    private EditText passwordEditText;
    /**
     * This field has no LengthFilter, so text longer than six characters can only exist here.
     */
    private EditText singleLineEditText;

    private TextView messageView;
    /**
     * Shared by both fields and applied only through updatePasswordInputType and
     * updateSingleLineInputType.
     */
    private boolean hiddenMode = true;

    /**
     * One filter instance is used by both EditTexts; it holds no state of its own, so sharing it
     * needs no per-field setup.
     */
    private InputFilter inputFilter = (source, start, end, dest, dstart, dend) -> filterLettersAndDigits(source, start, end, dest, dstart, dend);

    public PasswordInputField(Context context) {
        super(context);
        initViews(context);
    }

    public PasswordInputField(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PasswordInputField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * These are the view's own layout params; a parent that adds this view with its own
     * LayoutParams replaces them.
     */
    private void initViews(Context context) {
        // 设置默认布局参数
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // 初始化各个子视图
        initPasswordView(context);
        initSingleLineView(context);
        initMessageView(context);

        // 默认显示密码模式
        passwordEditText.setVisibility(VISIBLE);
        singleLineEditText.setVisibility(GONE);
    }

    private void initPasswordView(Context context) {
        passwordEditText = new EditText(context);
        passwordEditText.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));

        // 设置样式
        passwordEditText.setTextSize(16);
        passwordEditText.setMaxLines(1);
        passwordEditText.setSingleLine(true);

        // 设置过滤器（只允许字母和数字）
        InputFilter[] filters = new InputFilter[]{
                inputFilter,
                // 限制长度
                new InputFilter.LengthFilter(6)
        };
        // Filters run in array order: the character check first, then LengthFilter cuts the result
        // to six, e.g. pasting "abcdefgh" into an empty field keeps "abcdef".
        passwordEditText.setFilters(filters);

        // 设置输入类型（隐藏密码）
        updatePasswordInputType();

        // 设置文本监听
        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also fires for the setText in switchToPassword; the single-line field is
                // still visible at that moment, so checkAutoSwitch sees single-line mode and does
                // not switch back.
                onPasswordTextChanged(s.toString());

                int selection = passwordEditText.getSelectionStart();
                post(() -> restoreSelection(selection));
            }

            private void restoreSelection(int selection) {
            }
        });

        // 设置键盘监听（监听退格键）
        passwordEditText.setOnKeyListener((v, keyCode, event) -> onPasswordKey(v, keyCode, event));

        // 设置编辑器动作监听
        passwordEditText.setOnEditorActionListener((v, actionId, event) -> onPasswordEditorAction(v, actionId, event));

        addView(passwordEditText);
    }

    private void initSingleLineView(Context context) {
        singleLineEditText = new EditText(context);
        singleLineEditText.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
        ));

        // 设置样式（与密码输入框一致）
        singleLineEditText.setTextSize(16);
        singleLineEditText.setMaxLines(1);
        singleLineEditText.setSingleLine(true);

        // 设置过滤器
        singleLineEditText.setFilters(new InputFilter[]{inputFilter});

        // 设置输入类型
        updateSingleLineInputType();

        // 设置文本监听
        singleLineEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int selection = singleLineEditText.getSelectionStart();
                post(() -> restoreSelection(selection));
            }

            private void restoreSelection(int selection) {
            }
        });

        // 设置键盘监听
        singleLineEditText.setOnKeyListener((v, keyCode, event) -> onSingleLineKey(v, keyCode, event));

        addView(singleLineEditText);
    }

    private void initMessageView(Context context) {
        messageView = new TextView(context);
        messageView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ));

        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView.setTextSize(14);
        messageView.setTextColor(0xFFFF0000); // 红色
        messageView.setVisibility(GONE);
        addView(messageView);
    }

    // 过滤器：只允许字母和数字
    private static CharSequence filterLettersAndDigits(
            CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // Rejects the whole inserted chunk if any character fails, e.g. pasting "ab-c" inserts
        // nothing; Character.isLetterOrDigit also accepts non-Latin letters and digits.
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (!Character.isLetterOrDigit(c)) {
                return ""; // 不允许输入非字母数字字符
            }
        }
        // Returning null tells the framework to keep the source text unchanged.
        return null; // 原样接受
    }

    /**
     * Consumes ENTER on key-down. DEL, any other key, and every key-up, are left to the field.
     */
    private boolean onPasswordKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // 退格键处理
                onBackspace();
                // Returning false lets the EditText do its own deletion; onBackspace only acts in
                // single-line mode, so in password mode this call changes nothing.
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // 回车键处理
                onInputComplete();
                // Returning true consumes the ENTER key-down, so the EditText does not act on it
                // itself.
                return true;
            }
        }
        return false;
    }

    private boolean onSingleLineKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // 退格键处理
                onBackspace();
                // The key is consumed because onBackspace has already deleted the text; if the
                // EditText also handled it, a second character would be removed.
                return true;
            }
        }
        return false;
    }

    private void onBackspace() {
        // 在单行模式下按退格键切换到密码模式
        if (isSingleLineMode() && singleLineEditText.getSelectionStart() > 0) {
            // Selection ends may come in either order, so min and max put them in order; this
            // branch runs only when the selection start is above 0, and at 0 nothing is deleted
            // even though the key is still consumed.
            int selStart = Math.min(singleLineEditText.getSelectionStart(), singleLineEditText.getSelectionEnd());
            int selEnd = Math.max(singleLineEditText.getSelectionStart(), singleLineEditText.getSelectionEnd());
            // With no selection, the one character before the cursor is deleted; otherwise the
            // selected range is deleted, e.g. "abc123x" with the cursor at 7 deletes the range 6
            // to 7 and leaves "abc123".
            singleLineEditText.getText().delete(selStart == selEnd ? selStart - 1 : selStart, selEnd);
            String text = singleLineEditText.getText().toString();
            // 检查删除后的长度是否在6位以内
            if (text.length() <= 6) {
                // Continuing the example, "abc123" has length 6, so the text moves back to the
                // password field.
                switchToPassword();
            }
        }
    }

    /**
     * Clears focus from whichever field is visible, then shows a short Toast.
     */
    private void onInputComplete() {
        // 处理输入完成：焦点离开输入框
        if (isSingleLineMode()) {
            singleLineEditText.clearFocus();
        } else {
            passwordEditText.clearFocus();
        }

        // 显示提示信息
        Toast.makeText(getContext(), "输入完成", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only the DONE and NEXT IME actions complete the input and are consumed; any other action is
     * left to the field.
     */
    private boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        // 处理回车操作
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT) {
            onInputComplete();
            return true;
        }
        return false;
    }

    /**
     * Tests for exactly six characters, which is also the most the password field's LengthFilter
     * allows.
     */
    private void checkAutoSwitch(String text) {
        // 满6位自动切换到单行模式
        if (text.length() == 6 && !isSingleLineMode()) {
            switchToSingleLine(text);
        }
    }

    /**
     * The password field is hidden first, then the text is copied into the now-visible single-line
     * field with the cursor at the end.
     */
    private void switchToSingleLine(String text) {
        passwordEditText.setVisibility(GONE);
        singleLineEditText.setVisibility(VISIBLE);

        // 保持相同内容并设置光标位置
        singleLineEditText.setText(text);
        singleLineEditText.setSelection(text.length());

        // 显示提示信息
        showMessage("已切换到单行输入模式");
    }

    public void switchToPassword() {
        String text = singleLineEditText.getText().toString();
        // 确保密码模式不显示超过6位
        if (text.length() > 6) {
            // Cuts longer single-line text to six characters, e.g. "abcdefgh" becomes "abcdef",
            // matching the password field's limit.
            text = text.substring(0, 6);
        }

        // 保持相同内容并设置光标位置
        passwordEditText.setText(text);
        passwordEditText.setSelection(text.length());

        // Visibility changes come after setText, so the password watcher still sees single-line
        // mode and does not switch straight back when the text is six characters long.
        singleLineEditText.setVisibility(GONE);
        passwordEditText.setVisibility(VISIBLE);

        // 隐藏提示
        hideMessage();
    }

    /**
     * The password variation masks the typed characters; plain TYPE_CLASS_TEXT shows them.
     */
    private void updatePasswordInputType() {
        if (hiddenMode) {
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    private void updateSingleLineInputType() {
        if (hiddenMode) {
            singleLineEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            singleLineEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    public void showMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
    }

    public void hideMessage() {
        messageView.setVisibility(GONE);
    }

    // 公共方法
    public void setHint(String hint) {
        passwordEditText.setHint(hint);
        // The single-line field gets the same hint with a mode label appended to it.
        singleLineEditText.setHint(hint + "（单行模式）");
    }

    /**
     * Reads only the visible field; the hidden field may still hold text from before the last mode
     * switch.
     */
    public String getText() {
        return isSingleLineMode() ? singleLineEditText.getText().toString() : passwordEditText.getText().toString();
    }

    public int getTextLength() {
        return getText().length();
    }

    public boolean isSingleLineMode() {
        return singleLineEditText.getVisibility() == VISIBLE;
    }

    /**
     * Clamps only above the text length, e.g. 10 on "abc" gives 3.
     */
    public void setCursorPosition(int position) {
        if (isSingleLineMode()) {
            singleLineEditText.setSelection(Math.min(position, singleLineEditText.getText().length()));
        } else {
            passwordEditText.setSelection(Math.min(position, passwordEditText.getText().length()));
        }
    }

    public int getCursorPosition() {
        return isSingleLineMode() ? singleLineEditText.getSelectionStart() : passwordEditText.getSelectionStart();
    }

    /**
     * Updates both fields, so the masking still matches after a later mode switch.
     */
    public void setHiddenMode(boolean hidden) {
        hiddenMode = hidden;
        updatePasswordInputType();
        updateSingleLineInputType();
    }

    // 接口定义
    public interface OnInputModeChangeListener {
    }

    public interface OnEditOperationListener {
    }

    public interface OnCompleteListener {
    }

    private void onPasswordTextChanged(String newText) {
        // 密码模式下文本变化处理
        // 检查是否满6位
        checkAutoSwitch(newText);
    }

    /**
     * Text set through the returned EditText still passes through its watcher, so reaching six
     * characters switches the mode.
     */
    public EditText getPasswordEditText() {
        return passwordEditText;
    }

    public EditText getSingleLineEditText() {
        return singleLineEditText;
    }

    public void setOnInputModeChangeListener(OnInputModeChangeListener listener) {
    }

    public void setOnEditOperationListener(OnEditOperationListener listener) {
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
    }
}
