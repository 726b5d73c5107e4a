/*
 * Darkens the whole view with a translucent black fill, erases a square window from it, and
 * outlines that window's four corners with short white lines. onDraw does these steps in that
 * order, and the clear has to come after the fill because it erases pixels already drawn. The
 * window is 220dp square, centred across the width and 96dp from the top.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AddFriendScanMaskView extends View {

    private Paint maskPaint = new Paint();
    private Paint clearPaint = new Paint();
    private Paint strokePaint = new Paint();
    private RectF scanRect;

    public AddFriendScanMaskView(Context context) {
        this(context, null);
    }

    public AddFriendScanMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 半透明遮罩
        maskPaint.setColor(0x99000000);
        maskPaint.setStyle(Paint.Style.FILL);

        // 挖空
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // 描边
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeWidth(dpToPx(3));
        strokePaint.setStyle(Paint.Style.STROKE);

        // The CLEAR mode erases pixels in whatever the view draws into. A software layer gives the
        // view its own bitmap, so the erased window turns transparent and the content behind the
        // view shows through.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private float dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return dp * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 1. 绘制全屏遮罩
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);

        // 2. 扫码区域
        if (scanRect == null) {
            float size = dpToPx(220);
            // The window is computed on the first draw and reused after that. For example, with a
            // 1080px width at density 3, size is 660, left is 210 and top is 288, so the window
            // spans 210..870 across and 288..948 down.
            float left = (getWidth() - size) / 2f;
            float top = dpToPx(96);
            scanRect = new RectF(left, top, left + size, top + size);
        }

        // 3. 挖空中间区域
        canvas.drawRect(scanRect, clearPaint);

        // 4. 绘制四角描边
        float line = dpToPx(30);
        // This value has to match the width given to strokePaint in init, because half extends
        // each outer line end by half the drawn width. At density 3 that is a 9px stroke and a
        // 4.5px extension.
        float stroke = dpToPx(3);

        float half = stroke / 2f;

        // 角线沿扫码区域边缘绘制，外侧端点延伸半个 stroke 使拐角闭合
        float l = scanRect.left;
        float t = scanRect.top;
        float r = scanRect.right;
        float b = scanRect.bottom;

        // 左上
        canvas.drawLine(l - half, t, l + line, t, strokePaint);
        canvas.drawLine(l, t - half, l, t + line, strokePaint);

        // 右上
        canvas.drawLine(r - line, t, r + half, t, strokePaint);
        canvas.drawLine(r, t - half, r, t + line, strokePaint);

        // 左下
        canvas.drawLine(l - half, b, l + line, b, strokePaint);
        canvas.drawLine(l, b - line, l, b + half, strokePaint);

        // 右下
        canvas.drawLine(r - line, b, r + half, b, strokePaint);
        canvas.drawLine(r, b - line, r, b + half, strokePaint);
    }
}
