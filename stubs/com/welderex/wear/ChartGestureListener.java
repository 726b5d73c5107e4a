// Stand-in for MPAndroidChart 2.x's OnChartGestureListener (what the finger does on a chart) under the name com.welderex.wear.ChartGestureListener.
package com.welderex.wear;

import android.view.MotionEvent;

public interface ChartGestureListener {
    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    void onChartTranslate(MotionEvent me, float dX, float dY);
}
