package com.evdevan.xun.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The hold-to-talk button of the voice chat screens. A press may last MAX_RECORD_MS: then the
 * button ends it itself (mTimeFlag set, a release dispatched to its touch listener) and the real
 * release that follows is marked done (mRepeatAction, set by the screen). While held, sliding the
 * finger out of the button marks the press to be cancelled (mCancelFlag 2), back in to be sent
 * (1); -1 is a press that has not moved, 3 a cancel the screen has handled.
 */
public class TimeoutButton extends AppCompatButton {
    /** The longest voice message: the screens count a timed-out recording as 15 s. */
    private static final long MAX_RECORD_MS = 15000L;

    private int mCancelFlag = -1;
    private boolean mTimeFlag = false;
    private boolean mRepeatAction = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            mTimeFlag = true;
            long now = SystemClock.uptimeMillis();
            MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, getWidth() / 2f, getHeight() / 2f, 0);
            dispatchTouchEvent(up);
            up.recycle();
        }
    };

    public TimeoutButton(Context context) {
        super(context);
    }

    public TimeoutButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeoutButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCancelFlag = -1;
                mTimeFlag = false;
                mRepeatAction = false;
                handler.removeCallbacks(timeout);
                handler.postDelayed(timeout, MAX_RECORD_MS);
                break;
            case MotionEvent.ACTION_MOVE:
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight();
                if (!inside) {
                    mCancelFlag = 2;
                } else if (mCancelFlag == 2) {
                    mCancelFlag = 1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(timeout);
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(timeout);
        super.onDetachedFromWindow();
    }

    public int getmCancelFlag() {
        return mCancelFlag;
    }

    public void setmCancelFlag(int cancelFlag) {
        mCancelFlag = cancelFlag;
    }

    public boolean getmTimeFlag() {
        return mTimeFlag;
    }

    public void setmTimeFlag(boolean timeFlag) {
        mTimeFlag = timeFlag;
    }

    public boolean getmRepeatAction() {
        return mRepeatAction;
    }

    public void setmRepeatAction(boolean repeatAction) {
        mRepeatAction = repeatAction;
    }
}
