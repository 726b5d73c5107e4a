// Stand-in for MPAndroidChart (renamed com.github.mikephil.newcharting): a pie (or ring) of slices, one per entry, with an optional centre text.
package com.github.mikephil.newcharting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.newcharting.data.DataSet;
import com.github.mikephil.newcharting.data.PieDataSet;
import com.github.mikephil.newcharting.data.PieEntry;
import com.github.mikephil.newcharting.renderer.DataRenderer;
import com.welderex.wear.ChartUtils;
import com.welderex.wear.Highlight;
import com.welderex.wear.ChartData;

public class PieChart extends Chart<ChartData<?>> {

    private boolean usePercentValues;
    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private float centerTextRadiusPercent = 100f;
    private boolean rotationEnabled = true;
    private boolean drawEntryLabels = true;
    private float rotationAngle = 270f;
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint entryLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        holePaint.setColor(Color.WHITE);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(ChartUtils.convertDpToPixel(12f));
        entryLabelPaint.setColor(Color.WHITE);
        entryLabelPaint.setTextAlign(Paint.Align.CENTER);
        entryLabelPaint.setTextSize(ChartUtils.convertDpToPixel(13f));
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        holePaint.setColor(color);
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setCenterTextSize(float sizeDp) {
        centerTextPaint.setTextSize(ChartUtils.convertDpToPixel(sizeDp));
    }

    public void setCenterTextColor(int color) {
        centerTextPaint.setColor(color);
    }

    public void setCenterTextRadiusPercent(float percent) {
        centerTextRadiusPercent = percent;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelPaint.setColor(color);
    }

    @Override
    protected void calcMinMax() {
        mData.calcMinMax();
    }

    @Override
    protected DataRenderer createDefaultRenderer() {
        return null;
    }

    private PieDataSet dataSet() {
        return mData == null || mData.getDataSetCount() == 0 ? null : (PieDataSet) mData.getDataSetByIndex(0);
    }

    private float total(PieDataSet set) {
        float sum = 0;
        for (PieEntry e : set.getEntries()) {
            sum += Math.abs(e.getValue());
        }
        return sum;
    }

    private RectF circleBox() {
        float left = mExtraLeft;
        float top = mExtraTop;
        float width = getWidth() - mExtraLeft - mExtraRight;
        float height = getHeight() - mExtraTop - mExtraBottom;
        PieDataSet set = dataSet();
        float shift = set == null ? 0 : set.getSelectionShift();
        float radius = Math.max(0f, Math.min(width, height) / 2f - shift);
        float cx = left + width / 2f;
        float cy = top + height / 2f;
        return new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PieDataSet set = dataSet();
        if (set == null || set.getEntryCount() == 0) {
            super.onDraw(canvas);
            return;
        }
        RectF box = circleBox();
        float sum = total(set);
        float angle = rotationAngle;
        float phase = mAnimator.getPhaseY();
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sum == 0 ? 0 : Math.abs(e.getValue()) / sum * 360f * phase;
            RectF slice = new RectF(box);
            if (mHighlight != null && mHighlight.getDataIndex() == i) {
                double mid = Math.toRadians(angle + sweep / 2f);
                slice.offset((float) Math.cos(mid) * set.getSelectionShift(), (float) Math.sin(mid) * set.getSelectionShift());
            }
            slicePaint.setColor(set.getColor(i));
            float space = sweep > set.getSliceSpace() ? set.getSliceSpace() / 2f : 0f;
            canvas.drawArc(slice, angle + space, Math.max(0f, sweep - space * 2), true, slicePaint);
            if (drawEntryLabels && e.getLabel() != null && sweep > 10f) {
                double mid = Math.toRadians(angle + sweep / 2f);
                float r = box.width() / 2f * 0.75f;
                canvas.drawText(e.getLabel(), box.centerX() + (float) Math.cos(mid) * r,
                        box.centerY() + (float) Math.sin(mid) * r, entryLabelPaint);
            }
            if (set.isDrawValuesEnabled() && sweep > 10f) {
                float value = usePercentValues && sum != 0 ? Math.abs(e.getValue()) / sum * 100f : e.getValue();
                double mid = Math.toRadians(angle + sweep / 2f);
                float r = box.width() / 2f * (drawHole ? (1f + holeRadiusPercent / 100f) / 2f : 0.6f);
                entryLabelPaint.setColor(set.getValueTextColor());
                canvas.drawText(set.formatValue(value), box.centerX() + (float) Math.cos(mid) * r,
                        box.centerY() + (float) Math.sin(mid) * r, entryLabelPaint);
            }
            angle += sweep;
        }
        if (drawHole) {
            canvas.drawCircle(box.centerX(), box.centerY(), box.width() / 2f * holeRadiusPercent / 100f, holePaint);
        }
        if (drawCenterText && centerText.length() > 0) {
            String[] lines = centerText.toString().split("\n");
            float lineHeight = centerTextPaint.getTextSize() * 1.2f;
            float y = box.centerY() - lineHeight * (lines.length - 1) / 2f + centerTextPaint.getTextSize() / 3f;
            for (String line : lines) {
                canvas.drawText(line, box.centerX(), y, centerTextPaint);
                y += lineHeight;
            }
        }
        drawDescription(canvas);
    }

    /** The slice under the touch, by its angle from the centre. */
    @Override
    public Highlight getHighlightByTouchPoint(float px, float py) {
        PieDataSet set = dataSet();
        if (set == null) {
            return null;
        }
        RectF box = circleBox();
        float dx = px - box.centerX();
        float dy = py - box.centerY();
        if (Math.sqrt(dx * dx + dy * dy) > box.width() / 2f) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = ((touchAngle - rotationAngle) % 360f + 360f) % 360f;
        float sum = total(set);
        float start = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = sum == 0 ? 0 : Math.abs(e.getValue()) / sum * 360f;
            if (relative >= start && relative < start + sweep) {
                Highlight h = new Highlight(i, e.getValue(), 0);
                h.setDataIndex(i);
                return h;
            }
            start += sweep;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
