/*
 * Shows the chat input's cursor only while the soft keyboard looks open, the input has focus and
 * its container is visible. register adds a global-layout listener on the window's decor view and
 * a focus listener on the input; both re-run applyCursorVisibility, which is also applied once
 * immediately. unregister removes the layout listener and clears the stored reference.
 */
package com.evdevan.xun.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

/**
 * 聊天输入框光标随 IME 弹起展示：
 * 仅当键盘可见且输入框具备焦点时显示光标，并在布局/焦点切换时更新。
 */
public final class ChatInputCursorImeHelper {

    private final Activity activity;
    private final EditText editText;
    private final View textInputContainer;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ChatInputCursorImeHelper(Activity activity, EditText editText, View textInputContainer) {
        this.activity = activity;
        this.editText = editText;
        this.textInputContainer = textInputContainer;
    }

    private int dp2px(int dp) {
        if (activity == null) return 0;
        float density = activity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel, e.g. 100 dp at density 2.75 gives 275 + 0.5 = 275.5,
        // truncated to 275.
        return (int) (dp * density + 0.5f);
    }

    private boolean isKeyboardVisible() {
        if (activity == null) return false;
        View decorView = activity.getWindow().getDecorView();
        Rect frame = new Rect();
        decorView.getWindowVisibleDisplayFrame(frame);
        int decorHeight = decorView.getHeight();
        int visibleHeight = frame.height();
        // The keyboard counts as open when the visible frame is over 100 dp shorter than the decor
        // view, e.g. 2000 - 1200 = 800 px against 300 px at density 3.
        return (decorHeight - visibleHeight) > dp2px(100);
    }

    public void applyCursorVisibility() {
        if (editText == null) return;
        // A null container counts as visible, leaving focus and keyboard state to decide.
        boolean containerVisible = textInputContainer == null || textInputContainer.getVisibility() == View.VISIBLE;
        boolean shouldShow = containerVisible && editText.hasFocus() && isKeyboardVisible();
        editText.setCursorVisible(shouldShow);
    }

    public void register() {
        if (activity == null || editText == null) return;
        View decorView = activity.getWindow().getDecorView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                applyCursorVisibility();
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // This replaces any focus listener already set on the input.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                applyCursorVisibility();
            }
        });
        // Sets the state now, before any layout or focus event arrives.
        applyCursorVisibility();
    }

    public void unregister() {
        if (activity == null) return;
        View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver obs = decorView.getViewTreeObserver();
        // Removing from an observer that is no longer alive throws IllegalStateException, hence
        // the check.
        if (layoutListener != null && obs.isAlive()) {
            obs.removeOnGlobalLayoutListener(layoutListener);
        }
        // Cleared so a repeated unregister skips removal.
        layoutListener = null;
    }
}
