package com.evdevan.xun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * A row of boxes (RECT) or lines (UNDERLINE) for a short numeric password, typed on the number
 * keyboard: each digit fills the next box, shown as a dot when cipher is on, and delete takes the
 * last one back. The listener hears every change, and once every box is filled.
 */
public class PasswordView extends View {

    public enum Mode {
        RECT, UNDERLINE
    }

    public interface PasswordListener {
        void onPasswordChanged(String password);

        /** Every box is filled. */
        default void onPasswordReady() {
        }

        /** Every box is filled (the name one of the screens answers to). */
        default void onPasswordIncomplete() {
        }
    }

    private final StringBuilder password = new StringBuilder();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordListener listener;
    private Mode mode = Mode.UNDERLINE;
    private boolean cipherEnable = true;
    private int passwordLength = 6;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        linePaint.setColor(Color.GRAY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(20 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
        invalidate();
    }

    public void setCipherEnable(boolean cipherEnable) {
        this.cipherEnable = cipherEnable;
        invalidate();
    }

    public void setPasswordLength(int passwordLength) {
        this.passwordLength = passwordLength;
        if (password.length() > passwordLength) {
            password.setLength(passwordLength);
        }
        invalidate();
    }

    public void clearPassword() {
        password.setLength(0);
        invalidate();
    }

    private void changed() {
        invalidate();
        if (listener == null) {
            return;
        }
        listener.onPasswordChanged(password.toString());
        if (password.length() == passwordLength) {
            listener.onPasswordReady();
            listener.onPasswordIncomplete();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        return true;
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return new BaseInputConnection(this, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
                changed();
            }
            return true;
        }
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            if (password.length() < passwordLength) {
                password.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
                changed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (passwordLength <= 0) {
            return;
        }
        float cell = (float) getWidth() / passwordLength;
        float inset = cell / 8;
        float height = getHeight();
        float baseline = height / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < passwordLength; i++) {
            float left = i * cell + inset;
            float right = (i + 1) * cell - inset;
            if (mode == Mode.RECT) {
                canvas.drawRect(left, inset, right, height - inset, linePaint);
            } else {
                canvas.drawLine(left, height - inset, right, height - inset, linePaint);
            }
            if (i < password.length()) {
                float center = i * cell + cell / 2;
                if (cipherEnable) {
                    canvas.drawCircle(center, height / 2, cell / 10, textPaint);
                } else {
                    canvas.drawText(String.valueOf(password.charAt(i)), center, baseline, textPaint);
                }
            }
        }
    }
}
