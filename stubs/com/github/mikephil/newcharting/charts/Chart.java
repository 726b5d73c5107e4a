// Stand-in for MPAndroidChart's Chart and BarLineChartBase (renamed com.github.mikephil.newcharting):
// a view that lays out its axes, draws grid, labels, limit lines and its data (through its renderer), and reports taps on values.
package com.github.mikephil.newcharting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.newcharting.components.Legend;
import com.github.mikephil.newcharting.components.LimitLine;
import com.github.mikephil.newcharting.components.MarkerView;
import com.github.mikephil.newcharting.components.XAxis;
import com.github.mikephil.newcharting.components.YAxis;
import com.github.mikephil.newcharting.data.DataSet;
import com.github.mikephil.newcharting.data.Entry;
import com.github.mikephil.newcharting.renderer.DataRenderer;
import com.welderex.wear.ChartDescription;
import com.welderex.wear.ChartUtils;
import com.welderex.wear.ChartViewPort;
import com.welderex.wear.Highlight;
import com.welderex.wear.OnChartValueSelectedListener;
import com.welderex.wear.PixelPoint;
import com.welderex.wear.ChartData;

public abstract class Chart<T extends ChartData<?>> extends ViewGroup {

    protected T mData;
    protected final XAxis mXAxis = createXAxis();
    protected final YAxis mAxisLeft = createYAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = createYAxis(YAxis.AxisDependency.RIGHT);
    protected final Legend mLegend = new Legend();
    protected final ChartDescription mDescription = new ChartDescription();
    protected final ChartViewPort mViewPortHandler = new ChartViewPort();
    protected final ChartAnimator mAnimator = new ChartAnimator(a -> postInvalidate());
    protected DataRenderer mRenderer;
    protected MarkerView mMarker;
    protected Highlight mHighlight;

    protected String mNoDataText = "No chart data available.";
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mGridBackgroundPaint = new Paint();
    protected final Paint mLimitLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected boolean mTouchEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mPinchZoom;
    protected boolean mDoubleTapToZoom = true;
    protected boolean mAutoScaleMinMax;
    protected boolean mDrawGridBackground;
    protected boolean mHighlightPerTap = true;
    protected boolean mHighlightPerDrag = true;
    protected float mDragDecelerationFrictionCoef = 0.9f;
    protected float mExtraLeft;
    protected float mExtraTop;
    protected float mExtraRight;
    protected float mExtraBottom;
    protected boolean mCustomViewPortOffsets;
    protected final RectF mCustomOffsets = new RectF();

    private Object mSelectionListener;
    private final GestureDetector mGestureDetector;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(ChartUtils.convertDpToPixel(12f));
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mLimitLinePaint.setStyle(Paint.Style.STROKE);
        mXAxis.setPosition(XAxis.XAxisPosition.TOP);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mHighlightPerTap) {
                    highlightValue(getHighlightByTouchPoint(e.getX(), e.getY()), true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mHighlightPerDrag) {
                    highlightValue(getHighlightByTouchPoint(e2.getX(), e2.getY()), true);
                }
                return true;
            }
        });
    }

    /** The axes this kind of chart uses. */
    protected XAxis createXAxis() {
        return new XAxis();
    }

    protected YAxis createYAxis(YAxis.AxisDependency dependency) {
        return new YAxis(dependency);
    }

    // ---- data ----

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        if (data != null) {
            data.calcMinMax();
        }
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public boolean isEmpty() {
        return mData == null || mData.getEntryCount() <= 0;
    }

    public void notifyDataSetChanged() {
        if (mData != null) {
            calcMinMax();
        }
        invalidate();
    }

    /** Fits the axes to the data, honouring the ranges the caller fixed. */
    protected void calcMinMax() {
        mData.calcMinMax();
        float xMin = mData.getXMin();
        float xMax = mData.getXMax();
        if (xMin > xMax) {
            xMin = 0;
            xMax = 0;
        }
        mXAxis.calculate(xMin, xMax);
        mAxisLeft.calculate(safeMin(mData.getYMin(YAxis.AxisDependency.LEFT)), safeMax(mData.getYMax(YAxis.AxisDependency.LEFT)));
        mAxisRight.calculate(safeMin(mData.getYMin(YAxis.AxisDependency.RIGHT)), safeMax(mData.getYMax(YAxis.AxisDependency.RIGHT)));
    }

    private static float safeMin(float v) {
        return v == Float.MAX_VALUE ? 0f : v;
    }

    private static float safeMax(float v) {
        return v == -Float.MAX_VALUE ? 0f : v;
    }

    // ---- parts ----

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ChartDescription getDescription() {
        return mDescription;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ChartViewPort getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setRenderer(DataRenderer renderer) {
        if (renderer != null) {
            mRenderer = renderer;
        }
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
        if (marker != null) {
            marker.setChartView(this);
        }
    }

    public void setMarkerView(MarkerView marker) {
        setMarker(marker);
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    // ---- settings ----

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMax = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDrag = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeft = ChartUtils.convertDpToPixel(offset);
    }

    public void setExtraTopOffset(float offset) {
        mExtraTop = ChartUtils.convertDpToPixel(offset);
    }

    public void setExtraRightOffset(float offset) {
        mExtraRight = ChartUtils.convertDpToPixel(offset);
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottom = ChartUtils.convertDpToPixel(offset);
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        setExtraLeftOffset(left);
        setExtraTopOffset(top);
        setExtraRightOffset(right);
        setExtraBottomOffset(bottom);
    }

    /** Fixed offsets of the content rectangle, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortOffsets = true;
        mCustomOffsets.set(left, top, right, bottom);
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void animateX(int durationMillis) {
        mAnimator.animateX(durationMillis);
    }

    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis);
    }

    // ---- values and pixels ----

    public float getXChartMin() {
        return mXAxis.mAxisMinimum;
    }

    public float getXChartMax() {
        return mXAxis.mAxisMaximum;
    }

    public float getYChartMin() {
        return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum);
    }

    public float getYChartMax() {
        return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum);
    }

    public float pixelX(float x) {
        RectF c = mViewPortHandler.getContentRect();
        float range = mXAxis.mAxisRange == 0 ? 1 : mXAxis.mAxisRange;
        return c.left + (x - mXAxis.mAxisMinimum) / range * c.width();
    }

    public float pixelY(float y, YAxis.AxisDependency axis) {
        RectF c = mViewPortHandler.getContentRect();
        YAxis a = getAxis(axis);
        float range = a.mAxisRange == 0 ? 1 : a.mAxisRange;
        float fraction = (y - a.mAxisMinimum) / range;
        if (a.isInverted()) {
            fraction = 1 - fraction;
        }
        return c.bottom - fraction * c.height();
    }

    public PixelPoint getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        return new PixelPoint(pixelX(x), pixelY(y, axis));
    }

    public PixelPoint getValuesByTouchPoint(float px, float py, YAxis.AxisDependency axis) {
        RectF c = mViewPortHandler.getContentRect();
        YAxis a = getAxis(axis);
        double x = mXAxis.mAxisMinimum + (px - c.left) / Math.max(1f, c.width()) * mXAxis.mAxisRange;
        double y = a.mAxisMinimum + (c.bottom - py) / Math.max(1f, c.height()) * a.mAxisRange;
        return new PixelPoint(x, y);
    }

    // ---- selection ----

    /** The entry nearest the touch along x (then y), among the data sets that allow highlighting. */
    public Highlight getHighlightByTouchPoint(float px, float py) {
        if (isEmpty()) {
            return null;
        }
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = (DataSet<?>) mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled() || !set.isVisible()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float ex = pixelX(e.getX());
                float ey = pixelY(e.getY(), set.getAxisDependency());
                float distance = Math.abs(ex - px) * 1000f + Math.abs(ey - py);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), ex, ey, i, set.getAxisDependency());
                    best.setDataIndex(j);
                }
            }
        }
        return best;
    }

    public Entry getEntryForHighlight(Highlight h) {
        if (h == null || mData == null || h.getDataSetIndex() >= mData.getDataSetCount()) {
            return null;
        }
        DataSet<?> set = (DataSet<?>) mData.getDataSetByIndex(h.getDataSetIndex());
        int index = h.getDataIndex();
        if (index >= 0 && index < set.getEntryCount()) {
            return set.getEntryForIndex(index);
        }
        return set.getEntryForXValue(h.getX(), DataSet.Rounding.CLOSEST);
    }

    public void highlightValue(Highlight h) {
        highlightValue(h, false);
    }

    /** Selects a value (null clears the selection); callListener tells the listener, as a tap does. */
    public void highlightValue(Highlight h, boolean callListener) {
        Entry e = getEntryForHighlight(h);
        mHighlight = e == null ? null : h;
        if (callListener) {
            dispatchSelection(e, mHighlight);
        }
        invalidate();
    }

    /** Tells the listener which entry was picked (null: none). */
    protected void dispatchSelection(Entry e, Highlight highlight) {
        if (mSelectionListener != null) {
            if (highlight == null) {
                ((OnChartValueSelectedListener) mSelectionListener).onNothingSelected();
            } else {
                ((OnChartValueSelectedListener) mSelectionListener).onValueSelected(e, highlight);
            }
        }
    }

    public Highlight getHighlighted() {
        return mHighlight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || isEmpty()) {
            return false;
        }
        return mGestureDetector.onTouchEvent(event);
    }

    // ---- layout and drawing ----

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(l, t, r, b);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    /** Leaves room for the labels of each axis, plus the caller's extra offsets. */
    protected void calculateOffsets() {
        mViewPortHandler.setChartDimens(getWidth(), getHeight());
        if (mCustomViewPortOffsets) {
            mViewPortHandler.restrainViewPort(mCustomOffsets.left, mCustomOffsets.top, mCustomOffsets.right, mCustomOffsets.bottom);
            return;
        }
        float left = mExtraLeft;
        float right = mExtraRight;
        float top = mExtraTop;
        float bottom = mExtraBottom;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            left += maxLabelWidth(mAxisLeft) + mAxisLeft.getXOffset() * 2;
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) {
            right += maxLabelWidth(mAxisRight) + mAxisRight.getXOffset() * 2;
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mLabelPaint.setTextSize(mXAxis.getTextSize());
            float labelHeight = ChartUtils.calcTextHeight(mLabelPaint, "Q") + mXAxis.getYOffset() * 2;
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            if (pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                bottom += labelHeight;
            }
            if (pos == XAxis.XAxisPosition.TOP || pos == XAxis.XAxisPosition.BOTH_SIDED) {
                top += labelHeight;
            }
        }
        if (mLegend.isEnabled()) {
            bottom += mLegend.getTextSize() * 1.5f + mLegend.getYOffset();
        }
        float min = ChartUtils.convertDpToPixel(10f);
        mViewPortHandler.restrainViewPort(Math.max(min, left), Math.max(min, top), Math.max(min, right), Math.max(min, bottom));
    }

    private float maxLabelWidth(YAxis axis) {
        mLabelPaint.setTextSize(axis.getTextSize());
        float max = 0;
        for (float v : axis.getLabelValues()) {
            max = Math.max(max, mLabelPaint.measureText(axis.getFormattedLabel(v)));
        }
        return max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        calculateOffsets();
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }
        drawGrid(canvas);
        drawLimitLines(canvas);
        int clip = canvas.save();
        canvas.clipRect(content.left - 1, content.top - 1, content.right + 1, content.bottom + 1);
        DataRenderer renderer = mRenderer != null ? mRenderer : createDefaultRenderer();
        if (renderer != null) {
            renderer.drawData(canvas);
        }
        canvas.restoreToCount(clip);
        if (renderer != null) {
            renderer.drawValues(canvas);
        }
        drawAxes(canvas);
        drawLegend(canvas);
        drawDescription(canvas);
        drawMarker(canvas);
    }

    /** The renderer of this kind of chart when the caller set none. */
    protected abstract DataRenderer createDefaultRenderer();

    protected void drawGrid(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            preparePaint(mGridPaint, mXAxis.getGridColor(), mXAxis.getGridLineWidth(), mXAxis.getGridDashPathEffect());
            for (float v : mXAxis.getLabelValues()) {
                float x = pixelX(v);
                canvas.drawLine(x, c.top, x, c.bottom, mGridPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled()) {
                preparePaint(mGridPaint, axis.getGridColor(), axis.getGridLineWidth(), axis.getGridDashPathEffect());
                for (float v : axis.getLabelValues()) {
                    float y = pixelY(v, axis.getAxisDependency());
                    canvas.drawLine(c.left, y, c.right, y, mGridPaint);
                }
            }
        }
    }

    protected void drawLimitLines(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            for (LimitLine line : axis.getLimitLines()) {
                if (!line.isEnabled()) {
                    continue;
                }
                preparePaint(mLimitLinePaint, line.getLineColor(), line.getLineWidth(), line.getDashPathEffect());
                float y = pixelY(line.getLimit(), axis.getAxisDependency());
                Path path = new Path();
                path.moveTo(c.left, y);
                path.lineTo(c.right, y);
                canvas.drawPath(path, mLimitLinePaint);
                drawLimitLabel(canvas, line, c.right - line.getXOffset(), y - line.getYOffset(), Paint.Align.RIGHT);
            }
        }
        for (LimitLine line : mXAxis.getLimitLines()) {
            if (!line.isEnabled()) {
                continue;
            }
            preparePaint(mLimitLinePaint, line.getLineColor(), line.getLineWidth(), line.getDashPathEffect());
            float x = pixelX(line.getLimit());
            canvas.drawLine(x, c.top, x, c.bottom, mLimitLinePaint);
            drawLimitLabel(canvas, line, x + line.getXOffset(), c.top + line.getTextSize(), Paint.Align.LEFT);
        }
    }

    private void drawLimitLabel(Canvas canvas, LimitLine line, float x, float y, Paint.Align align) {
        String label = line.getLabel();
        if (label == null || label.isEmpty()) {
            return;
        }
        mLabelPaint.setColor(line.getTextColor());
        mLabelPaint.setTextSize(line.getTextSize());
        mLabelPaint.setTextAlign(align);
        canvas.drawText(label, x, y, mLabelPaint);
    }

    protected void drawAxes(Canvas canvas) {
        RectF c = mViewPortHandler.getContentRect();
        if (mXAxis.isEnabled()) {
            XAxis.XAxisPosition pos = mXAxis.getPosition();
            boolean bottom = pos == XAxis.XAxisPosition.BOTTOM || pos == XAxis.XAxisPosition.BOTH_SIDED
                    || pos == XAxis.XAxisPosition.BOTTOM_INSIDE;
            boolean top = !bottom || pos == XAxis.XAxisPosition.BOTH_SIDED;
            if (mXAxis.isDrawAxisLineEnabled()) {
                preparePaint(mAxisLinePaint, mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth(), null);
                if (bottom) {
                    canvas.drawLine(c.left, c.bottom, c.right, c.bottom, mAxisLinePaint);
                }
                if (top) {
                    canvas.drawLine(c.left, c.top, c.right, c.top, mAxisLinePaint);
                }
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mLabelPaint.setColor(mXAxis.getTextColor());
                mLabelPaint.setTextSize(mXAxis.getTextSize());
                mLabelPaint.setTextAlign(Paint.Align.CENTER);
                float textHeight = ChartUtils.calcTextHeight(mLabelPaint, "Q");
                for (float v : mXAxis.getLabelValues()) {
                    String label = mXAxis.getFormattedLabel(v);
                    if (label == null) {
                        continue;
                    }
                    float x = pixelX(v);
                    if (bottom) {
                        canvas.drawText(label, x, c.bottom + mXAxis.getYOffset() + textHeight, mLabelPaint);
                    }
                    if (top) {
                        canvas.drawText(label, x, c.top - mXAxis.getYOffset(), mLabelPaint);
                    }
                }
            }
        }
        drawYAxis(canvas, mAxisLeft, c.left, Paint.Align.RIGHT, -1);
        drawYAxis(canvas, mAxisRight, c.right, Paint.Align.LEFT, 1);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, int side) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF c = mViewPortHandler.getContentRect();
        if (axis.isDrawAxisLineEnabled()) {
            preparePaint(mAxisLinePaint, axis.getAxisLineColor(), axis.getAxisLineWidth(), null);
            canvas.drawLine(x, c.top, x, c.bottom, mAxisLinePaint);
        }
        if (!axis.isDrawLabelsEnabled()) {
            return;
        }
        mLabelPaint.setColor(axis.getTextColor());
        mLabelPaint.setTextSize(axis.getTextSize());
        mLabelPaint.setTextAlign(align);
        float half = ChartUtils.calcTextHeight(mLabelPaint, "8") / 2f;
        for (float v : axis.getLabelValues()) {
            String label = axis.getFormattedLabel(v);
            if (label != null) {
                canvas.drawText(label, x + side * axis.getXOffset(), pixelY(v, axis.getAxisDependency()) + half, mLabelPaint);
            }
        }
    }

    /** A colour box and the label of each data set, in a row along the bottom. */
    protected void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mData == null) {
            return;
        }
        float size = mLegend.getTextSize();
        float x = mLegend.getXOffset();
        float y = getHeight() - mLegend.getYOffset();
        mLabelPaint.setTextSize(size);
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        Paint box = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<?> set = (DataSet<?>) mData.getDataSetByIndex(i);
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            box.setColor(set.getColor());
            canvas.drawRect(x, y - size, x + size, y, box);
            x += size * 1.5f;
            mLabelPaint.setColor(mLegend.getTextColor());
            canvas.drawText(set.getLabel(), x, y, mLabelPaint);
            x += mLabelPaint.measureText(set.getLabel()) + size;
        }
    }

    protected void drawDescription(Canvas canvas) {
        if (!mDescription.isEnabled() || mDescription.getText() == null) {
            return;
        }
        mLabelPaint.setColor(mDescription.getTextColor());
        mLabelPaint.setTextSize(mDescription.getTextSize());
        mLabelPaint.setTextAlign(mDescription.getAlign());
        canvas.drawText(mDescription.getText(), getWidth() - mDescription.getXOffset(), getHeight() - mDescription.getYOffset(), mLabelPaint);
    }

    protected void drawMarker(Canvas canvas) {
        if (mMarker == null || mHighlight == null) {
            return;
        }
        Entry e = getEntryForHighlight(mHighlight);
        if (e == null) {
            return;
        }
        DataSet<?> set = (DataSet<?>) mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        float x = pixelX(e.getX());
        float y = pixelY(e.getY(), set.getAxisDependency());
        mHighlight.setDraw(x, y);
        mMarker.refreshContent(e, mHighlight);
        mMarker.draw(canvas, x, y);
    }

    protected static void preparePaint(Paint paint, int color, float width, DashPathEffect effect) {
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(effect);
    }
}
