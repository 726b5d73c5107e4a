/*
 * A stepped slider view that draws a gray horizontal track with one spot per label, turns the
 * spots and segments before the current step orange, writes each label above its spot, and places
 * a thumb bitmap on the selected step. onMeasure derives the step width from the label count and
 * the bitmap widths, so setLabels must be called before the view is measured or drawn. Touches map
 * the x coordinate to a step index and redraw. The thumb image is swapped while the finger is
 * down. On release the final index goes to the ResponseOnTouch listener.
 */
package com.evdevan.xun.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.evdevan.xun.R;
import com.welderex.wear.ResponseOnTouch;

import java.util.ArrayList;

public class CustomConfigSeekbar extends View {
    private final String TAG = "CustomConfigSeekbar";
    private ResponseOnTouch responseListener;
    private Canvas canvas;
    private Paint linePaint;
    private Paint textPaint;
    private Paint thumbPaint;
    private Bitmap bitmap;
    private Bitmap thumbBitmap;
    private Bitmap spotBitmap;
    private Bitmap spotOnBitmap;
    private int viewWidth;
    private int viewHeight;
    private float scale;
    private int stepWidth;
    private int maxValue = 100;
    private int textSize;
    private int textOffset = 60;
    /**
     * Zero-based index of the selected label; the constructor resets it to 0.
     */
    private int progress = 2;
    private int thumbRadius = 38;
    private int strokeWidth;
    private ArrayList<String> labels;
    /**
     * Index 0 colors the reached segments, index 1 the full background track.
     */
    private int[] colors = {0xFFDF5600, 0x33000000};

    public CustomConfigSeekbar(Context context) {
        this(context, null, 0);
    }

    /**
     * Bitmaps and paints are created only in this constructor, which the other two call.
     */
    public CustomConfigSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The 900x900 offscreen bitmap is drawn at the view's top-left corner on every onDraw,
        // beneath the track.
        int h = 900;
        int w = 900;
        progress = 0;
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        canvas.setBitmap(bitmap);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.set_button_0);
        spotBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spot);
        spotOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.spot_on);
        // The thumb height sets the radius, and labels sit 22 pixels above the thumb's top edge.
        thumbRadius = thumbBitmap.getHeight()/2;
        textOffset = thumbRadius + 22;
        textSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, this.getResources().getDisplayMetrics());
        strokeWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, this.getResources().getDisplayMetrics());
        linePaint = new Paint(Paint.DITHER_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3.0F);
        textPaint = new Paint(Paint.DITHER_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xFFB5B5B4);
        thumbPaint = new Paint(Paint.DITHER_FLAG);
        thumbPaint.setAntiAlias(true);
    }

    public CustomConfigSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A non-null list is stored by reference, so later changes to it show up on the next measure
     * or draw; null installs three default labels instead.
     */
    public void setLabels(ArrayList<String>labels){
        if(labels!=null){
            this.labels = labels;
        }else{
            String[]labelsStr={"低","中","高"};
            this.labels = new ArrayList<String>();
            for(int i=0;i<3;i++){
                this.labels.add(labelsStr[i]);
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        viewWidth = widthSize;
        // Both divisions are integer divisions before the cast, so scale is a whole number, e.g. 0
        // for a 720x1280 spec.
        scale = (float)Math.max(widthSize/1080, heightSize/1920);
        // Height is a fixed 62dp whatever the height spec allows.
        viewHeight = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62, this.getResources().getDisplayMetrics()));
        setMeasuredDimension(viewWidth, viewHeight);
        // The width is narrowed only after setMeasuredDimension, so the view keeps its full
        // measured width while all drawing and touch math use the narrower one.
        viewWidth = viewWidth-thumbRadius/2;
        // Example: width 1000, three labels, spot width 20, thumb width 80 gives (1000-60-40)/2 =
        // 450. At least two labels are required because the divisor is labels.size()-1.
        stepWidth = (viewWidth - labels.size()*spotBitmap.getWidth()-thumbBitmap.getWidth()/2)/(labels.size()-1);
        maxValue = stepWidth/2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setAlpha(0);
        // The fill uses alpha 0, and the alpha is restored to 255 afterwards so the track lines
        // that follow are opaque.
        canvas.drawRect(0, 0, this.getMeasuredWidth(), this.getMeasuredHeight(), linePaint);
        canvas.drawBitmap(bitmap, 0, 0, null);
        linePaint.setAlpha(255);

        linePaint.setColor(colors[1]);
        // The background track runs at two-thirds of the height across the whole usable width; the
        // orange segments are drawn over it.
        canvas.drawLine(thumbRadius, 2*viewHeight/3, viewWidth-thumbRadius-spotOnBitmap.getWidth()/2, 2*viewHeight/3, linePaint);
        for(int i=0;i<labels.size();i++){
            // Spot i sits at thumbWidth/2 + i*(stepWidth+spotWidth), e.g. 40 + 1*470 = 510 for i=1
            // with the numbers above; steps before progress also get an orange segment to the next
            // spot.
            if(i<progress){
                linePaint.setColor(colors[0]);
                canvas.drawLine(thumbBitmap.getWidth()/2+stepWidth*i+(i+1)*spotOnBitmap.getWidth(),2*viewHeight/3,
                        thumbBitmap.getWidth()/2+stepWidth*i+(i+1)*spotOnBitmap.getWidth()+stepWidth,2*viewHeight/3, linePaint);
                canvas.drawBitmap(spotOnBitmap,thumbBitmap.getWidth()/2+stepWidth*i+spotOnBitmap.getWidth()*i, 2*viewHeight/3-spotOnBitmap.getHeight()/2,linePaint);
            }else{
                linePaint.setAlpha(255);
                // The last unreached spot is pinned to the right edge, not computed from
                // stepWidth, so it lines up with the track end despite integer rounding.
                if(i==(labels.size()-1)){
                    canvas.drawBitmap(spotBitmap, viewWidth-spotOnBitmap.getWidth()-thumbRadius/2, 2*viewHeight/3-spotBitmap.getHeight()/2, linePaint);
                }else{
                    canvas.drawBitmap(spotBitmap, thumbBitmap.getWidth()/2+stepWidth*i+spotOnBitmap.getWidth()*i, 2*viewHeight/3-spotBitmap.getHeight()/2, linePaint);
                }
            }
            if(i==labels.size()-1){
                // The last label is aligned to the right edge and shifted left by half the text
                // size so it does not run past the view.
                canvas.drawText(labels.get(i), viewWidth -spotOnBitmap.getWidth()-thumbRadius/4-textSize/2, 2*viewHeight/3-textOffset, textPaint);
            }else{
                canvas.drawText(labels.get(i), thumbBitmap.getWidth()/2+stepWidth*i+spotOnBitmap.getWidth()*i, 2*viewHeight/3-textOffset, textPaint);
            }
        }
        // At the last step the thumb uses the same right-edge anchor as the last spot; otherwise
        // it is placed a quarter thumb width left of the step's spot position.
        if(progress==labels.size()-1){
            canvas.drawBitmap(thumbBitmap, viewWidth-spotOnBitmap.getWidth()-thumbRadius/2-thumbBitmap.getWidth()/2, 2*viewHeight/3-thumbRadius, thumbPaint);
        }else{
            canvas.drawBitmap(thumbBitmap, thumbBitmap.getWidth()/2+progress*stepWidth+progress*spotOnBitmap.getWidth()-thumbBitmap.getWidth()/4, 2*viewHeight/3-thumbRadius, thumbPaint);
        }
    }

    /**
     * Coordinates are kept per action, but only x decides the step.
     */
    private int downX = 0;
    private int downY = 0;
    private int upX = 0;
    private int upY = 0;
    private int moveX = 0;
    private int moveY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true keeps the move and up events coming after a down.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A fresh pressed-state bitmap is decoded on each down and move event, and the
                // released one on up.
                thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.set_button_1);
                downX = (int) event.getX();
                downY = (int) event.getY();
                updateProgressFromX(downX, downY);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.set_button_1);
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                updateProgressFromX(moveX, moveY);
                break;
            }
            case MotionEvent.ACTION_UP: {
                thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.set_button_0);
                upX = (int) event.getX();
                upY = (int) event.getY();
                updateProgressFromX(upX, upY);
                // The listener hears only the final index at release, so setResponseOnTouch must
                // be called before the first touch.
                this.responseListener.onTouchResponse(this.progress);
                break;
            }
        }
        return true;
    }

    /**
     * Steps are rounded with a one-third threshold: with stepWidth 450, x=300 gives (300+150)/450
     * = 1, while x=290 gives 440/450 = 0. Any x past the usable width snaps to the last label.
     */
    private void updateProgressFromX(int x, int y){
        if (x <= viewWidth-thumbRadius/2){
            progress = (x+stepWidth/3)/ stepWidth;
        }else{
            progress = labels.size()-1;
        }
        invalidate();
    }

    public void setResponseOnTouch(ResponseOnTouch r){
        responseListener = r;
    }



    /**
     * The value is used directly as a label index in onDraw, so callers must pass 0 to
     * labels.size()-1. The listener is not notified.
     */
    public void setProgress(int p){
        progress = p;
        invalidate();
    }
}
