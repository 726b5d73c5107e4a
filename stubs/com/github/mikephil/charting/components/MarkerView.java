// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting), built on the newcharting stand-in: a layout drawn over the chart at the selected value; refreshContent fills it for the entry, the offsets place it.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.welderex.wear.ChartEntry;

public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Fills the layout for the entry. */
    public abstract void refreshContent(ChartEntry e, int highlightIndex);

    public int getXOffset() {
        return 0;
    }

    public int getYOffset() {
        return 0;
    }

    /** Measures itself and draws at the point, moved by its offsets. */
    public void draw(Canvas canvas, float posX, float posY) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        int save = canvas.save();
        canvas.translate(posX + getXOffset(), posY + getYOffset());
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
