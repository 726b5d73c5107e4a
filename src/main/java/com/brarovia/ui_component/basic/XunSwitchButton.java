/*
 * Draws a pill-shaped on/off switch and keeps its checked state. A float progress from 0 to 1
 * places the thumb in onDraw and is animated by animateTo. init takes colors and the initial
 * checked, auto-change and enabled values from XML attributes or from defaults. A tap on an
 * enabled view runs toggle, which either flips the state through setChecked or only reports the
 * requested value to the listener. Three setters change state from code and differ in whether they
 * call the listener and whether they animate.
 */
package com.brarovia.ui_component.basic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brarovia.ui_component.R;
import com.brarovia.ui_component.theme.XunBrandColors;

public class XunSwitchButton extends View {

    /**
     * Gets the new value after setChecked changes state, or, with auto change off, the value a tap
     * asks for while the switch itself stays unchanged.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(XunSwitchButton button, boolean isChecked);
    }

    /**
     * The disabled track color is used only while unchecked; a disabled checked track takes the
     * brand's disabled primary color instead.
     */
    private static final int DEFAULT_TRACK_OFF_COLOR = Color.parseColor("#1A000000");
    private static final int DISABLED_TRACK_COLOR = Color.parseColor("#0D000000");
    private static final int DISABLED_THUMB_COLOR = Color.parseColor("#CCFFFFFF");

    private boolean checked = false;
    private boolean autoChangeStatus = true;
    /**
     * Becomes true from the XML checked attribute or from any setter call; until then animateTo
     * uses a zero duration, so the first change snaps instead of sliding.
     */
    private boolean hasExplicitState = false;

    private Paint trackPaint;
    private Paint thumbPaint;
    private RectF trackRect;

    private int trackOnColor;
    private int trackOffColor;
    private int thumbColor;

    /**
     * Thumb position, 0 at the left end and 1 at the right; written only by init, the animator and
     * setCheckedNoEventNoAnim.
     */
    private float progress;
    private ValueAnimator animator;

    private OnCheckedChangeListener checkedChangeListener;

    public XunSwitchButton(Context context) {
        super(context);
        init(context, null);
    }

    public XunSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public XunSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Starts from the current progress, so a reversal mid-slide continues from where the thumb is.
     * Example: after inflating without a checked attribute, setChecked(true) runs with duration 0
     * and jumps progress to 1, and a later tap slides it back over 200 ms.
     */
    private void animateTo(boolean target) {
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }

        int duration = hasExplicitState ? 200 : 0;
        hasExplicitState = true;

        animator = ValueAnimator.ofFloat(progress, target ? 1f : 0f);
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(this::updateProgress);
        animator.start();
    }

    /**
     * Truncates toward zero; at density 1.5, 50 dp gives 75 px and 4 dp gives 6 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    private void init(Context context, AttributeSet attrs) {
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackRect = new RectF();

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitch);
            trackOnColor = ta.getColor(R.styleable.CustomSwitch_trackOnColor, XunBrandColors.primary(context));
            trackOffColor = ta.getColor(R.styleable.CustomSwitch_trackOffColor, DEFAULT_TRACK_OFF_COLOR);
            thumbColor = ta.getColor(R.styleable.CustomSwitch_thumbColor, Color.WHITE);
            checked = ta.getBoolean(R.styleable.CustomSwitch_checked, false);
            // Only an attribute written in XML counts as explicit, so a switch checked in XML
            // animates its first change from code.
            if (ta.hasValueOrEmpty(R.styleable.CustomSwitch_checked)) {
                hasExplicitState = true;
            }
            autoChangeStatus = ta.getBoolean(R.styleable.CustomSwitch_isAutoChangeStatus, true);
            ta.recycle();

            // 读取 XML 的 android:enabled 属性（默认 true）
            TypedArray enabledTa = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.enabled});
            boolean enabled = enabledTa.getBoolean(0, true);
            enabledTa.recycle();
            setEnabled(enabled);
        } else {
            trackOnColor = XunBrandColors.primary(context);
            trackOffColor = DEFAULT_TRACK_OFF_COLOR;
            thumbColor = Color.WHITE;
        }

        // Starting at the end position lets the first draw show the right state without an
        // animation.
        progress = checked ? 1f : 0f;
        setOnClickListener(this::onViewClicked);
    }

    private void updateProgress(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    private void onViewClicked(View view) {
        if (isEnabled()) {
            toggle();
        }
    }

    /**
     * With auto change off, checked is left as is and the listener receives !checked; the state
     * changes only if the listener calls a setter, and with no listener a tap does nothing.
     */
    private void toggle() {
        if (autoChangeStatus) {
            setChecked(!checked);
        } else if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(this, !checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Half the height as corner radius makes both track ends semicircles.
        int radius = height / 2;

        trackRect.set(0, 0, width, height);

        int trackColor;
        if (isEnabled()) {
            // The color follows checked, not progress, so it switches at once while the thumb is
            // still sliding.
            trackColor = checked ? trackOnColor : trackOffColor;
        } else {
            // disabled + checked 时使用主色的禁用色
            trackColor = checked ? XunBrandColors.primaryDisabled(getContext()) : DISABLED_TRACK_COLOR;
        }
        trackPaint.setColor(trackColor);
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);

        // The thumb is 20 dp wide and inset 4 dp from each end; on a 50 dp track its center runs
        // from 14 dp to 36 dp, and progress 0.5 puts it at 25 dp.
        int thumbSize = dpToPx(20);
        int handlerSize = dpToPx(4);
        float start = handlerSize + thumbSize / 2f;
        float end = width - dpToPx(4) - thumbSize / 2f;
        float thumbX = start + (end - start) * progress;

        float thumbY = height / 2f;

        int thumbColorToUse = isEnabled() ? thumbColor : DISABLED_THUMB_COLOR;
        thumbPaint.setColor(thumbColorToUse);
        canvas.drawCircle(thumbX, thumbY, thumbSize / 2f, thumbPaint);
        setLayerType(LAYER_TYPE_SOFTWARE, thumbPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 50 x 28 dp when unconstrained, takes the smaller value under AT_MOST
        // and the given size under EXACTLY.
        int desiredWidth = dpToPx(50);
        int desiredHeight = dpToPx(28);

        int width = resolveSize(desiredWidth, widthMeasureSpec);
        int height = resolveSize(desiredHeight, heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_DOWN keeps the rest of the gesture coming here; toggle runs on
        // ACTION_UP, and other actions go to View's handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_UP:
                if (isEnabled()) toggle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setAutoChangeStatus(boolean autoChangeStatus) {
        this.autoChangeStatus = autoChangeStatus;
    }

    /**
     * A same-value call changes nothing but marks the state explicit, so the next real change
     * animates; a real change starts the animation, then notifies the listener.
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            animateTo(checked);
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(this, checked);
            }
        } else {
            hasExplicitState = true;
        }
    }

    public void setCheckedNoEvent(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            animateTo(checked);
        } else {
            hasExplicitState = true;
        }
    }

    /**
     * 关掉所有联动效果
     * @param checked 开关值
     */
    public void setCheckedNoEventNoAnim(boolean checked) {
        // Cancelling first stops a running slide from overwriting progress after the jump.
        if (this.checked != checked) {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            this.checked = checked;
            progress = checked ? 1f : 0f;
            hasExplicitState = true;
            invalidate();
        } else {
            hasExplicitState = true;
        }
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Redraw, because the enabled state chooses the track and thumb colors in onDraw.
        super.setEnabled(enabled);
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        invalidate();
    }

    public void setTrackOffColor(int trackOffColor) {
        this.trackOffColor = trackOffColor;
        invalidate();
    }

    public void setTrackOnColor(int trackOnColor) {
        this.trackOnColor = trackOnColor;
        invalidate();
    }
}
