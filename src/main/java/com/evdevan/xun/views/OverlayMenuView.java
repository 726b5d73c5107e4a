/*
 * Full-view translucent dimming layer with an optional rounded cut-out and a rounded menu button
 * that shows a label and an icon. Callers place the cut-out and the button with Rects in this
 * view's coordinates. Each appearance setter calls invalidate so onDraw repaints from the fields.
 * onTouchEvent consumes down, up and cancel, remembers whether the press began on the button, and
 * on release calls the menu listener or the overlay listener.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evdevan.xun.R;

public class OverlayMenuView extends View {

    public interface MenuClickListener {
        void onMenuClick();
    }

    public interface OverlayClickListener {
        void onOverlayClick();
    }

    private Path path;

    private Paint paint;
    private Rect menuRect;
    private Rect highlightRect;
    private String text = "置顶";
    private int backgroundColor = Color.WHITE;
    private int textColor = Color.BLACK;
    /**
     * init overwrites both this and cornerRadius with density-scaled values, 16sp and 16dp, and
     * every constructor calls init, so these starting numbers never take effect.
     */
    private float textSize = 40;
    private Rect textBounds = new Rect();
    private float cornerRadius = 16; // 默认圆角半径
    /**
     * Null until setTopAction loads a drawable. While it is null, no icon is drawn.
     */
    private Drawable icon;
    private boolean topAction = true;
    private MenuClickListener menuClickListener;
    private OverlayClickListener overlayClickListener;
    // 按下状态标记
    private boolean isPressed = false;

    public OverlayMenuView(Context context) {
        super(context);
        init();
    }

    public OverlayMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OverlayMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts dp to pixels with the display density, e.g. 20 at density 2.0 gives 40.
     */
    private float dp(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(sp(16)); // 传入 sp 值，内部转换为 px
        paint.setFakeBoldText(true); // 设置字体加粗
        path = new Path();
        textBounds = new Rect();
        cornerRadius = dp(16); // 将dp转换为像素
        textSize = sp(16); // 默认 16sp
    }

    /**
     * Like dp but uses scaledDensity, so text sizes also follow the user's font scale.
     */
    private float sp(float sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (highlightRect != null) {
            // The highlight shape is subtracted from a full-view rectangle. This leaves a rounded
            // hole with cornerRadius corners that is not dimmed.
            paint.setColor(Color.parseColor("#4D000000"));
            paint.setStyle(Paint.Style.FILL);
            Path highlightPath = new Path();
            RectF roundedHighlightRect = new RectF(highlightRect);
            highlightPath.addRoundRect(roundedHighlightRect, cornerRadius, cornerRadius, Path.Direction.CW);
            Path overlayPath = new Path();
            overlayPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            overlayPath.op(highlightPath, Path.Op.DIFFERENCE);
            canvas.drawPath(overlayPath, paint);
        } else {
            paint.setColor(Color.parseColor("#4D000000"));
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        if (menuRect != null) {
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            RectF roundedMenuRect = new RectF(menuRect);
            canvas.drawRoundRect(roundedMenuRect, cornerRadius, cornerRadius, paint);

            // 绘制按下状态覆盖层
            if (isPressed) {
                paint.setColor(Color.parseColor("#1A000000")); // 10%黑色
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRoundRect(roundedMenuRect, cornerRadius, cornerRadius, paint);
            }

            paint.setColor(textColor);
            paint.setTextSize(textSize);
            paint.setFakeBoldText(true);
            paint.getTextBounds(text, 0, text.length(), textBounds);
            float x = menuRect.left + dp(20f);
            // The baseline sits so the text bounds are roughly centred vertically. For top 100,
            // height 60 and text height 20, y = 100 + (60 + 20) / 2 = 140.
            float y = menuRect.top + (menuRect.height() + textBounds.height()) / 2f;
            canvas.drawText(text, x, y, paint);
            if (icon != null) {
                int iconSize = (int) dp(24f); // 确保使用dp转换后的像素值
                int iconMargin = (int) dp(20f); // 右侧边距也转换为像素
                // The icon sits against the button's right edge and is centred vertically. At
                // density 2 with right 500, top 100 and height 60, the size is 48 and the margin
                // 40, giving bounds 412,106 to 460,154.
                int iconLeft = menuRect.right - iconMargin - iconSize;
                int iconTop = menuRect.top + (menuRect.height() - iconSize) / 2;
                icon.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
                icon.draw(canvas);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Touch coordinates are truncated to ints for Rect.contains. With no menu rect, no point
        // counts as inside.
        boolean isInMenu = (menuRect != null) &&
                menuRect.contains((int) event.getX(), (int) event.getY());

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isInMenu) {
                    isPressed = true;
                    invalidate();
                }
                // Down is consumed even outside the button, so the matching up event is delivered
                // here. isPressed is set only when the press starts inside the button.
                return true;

            case MotionEvent.ACTION_UP:
                // A press that began on the button fires the menu listener only if it also ends
                // inside the button, and releasing outside fires neither listener. A press that
                // began elsewhere fires the overlay listener wherever it ends.
                if (isPressed) {
                    isPressed = false;
                    invalidate();
                    if (isInMenu && menuClickListener != null) {
                        menuClickListener.onMenuClick();
                    }
                } else {
                    if (overlayClickListener != null) {
                        overlayClickListener.onOverlayClick();
                    }
                }
                return true;

            case MotionEvent.ACTION_CANCEL:
                if (isPressed) {
                    isPressed = false;
                    invalidate();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setCornerRadius(float px) {
        // The argument is scaled like a dp value whatever the parameter name says, so 8 at density
        // 2 becomes 16 pixels.
        this.cornerRadius = dp(px);
        invalidate();
    }

    public void setHighlightRect(Rect rect) {
        // The Rect is stored by reference, so later changes the caller makes to it show up on the
        // next draw.
        this.highlightRect = rect;
        invalidate();
    }

    public void setMenuRect(Rect rect) {
        this.menuRect = rect;
        invalidate();
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public void setOnOverlayClickListener(OverlayClickListener listener) {
        this.overlayClickListener = listener;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    public void setTextSize(float sp) {
        // The argument is treated as sp and stored in pixels. onDraw sets the paint's size again
        // before it draws the text.
        this.textSize = sp(sp);
        paint.setTextSize(textSize);
        invalidate();
    }

    public void setTopAction(boolean topAction) {
        this.topAction = topAction;
        // true selects the "置顶" label with icon_safzone_top, and false selects "取消置顶" with
        // icon_safzone_no_top. If loading the drawable throws, the exception is ignored and the
        // previous icon, possibly null, stays in place.
        if (topAction) {
            this.text = "置顶";
            try {
                this.icon = ContextCompat.getDrawable(getContext(), R.drawable.icon_safzone_top);
            } catch (Exception e) {

            }
        } else {
            this.text = "取消置顶";
            try {
                this.icon = ContextCompat.getDrawable(getContext(), R.drawable.icon_safzone_no_top);
            } catch (Exception e) {

            }
        }
        invalidate();
    }
}
