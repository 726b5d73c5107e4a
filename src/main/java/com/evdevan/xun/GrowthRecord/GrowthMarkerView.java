/*
 * Shows a popup for a highlighted point on a growth line chart. refreshContent fills a value line
 * and a date line from the entry's y value and its attached string. In mode 0 it also replaces the
 * left-axis limit lines and sets one background band for the standard range that holds the value.
 * Drawing goes through a, which asks c for an offset that keeps the popup inside the chart's
 * content area, then draws a point icon centred on the entry underneath the popup. Standards come
 * from GrowthStandards for the record type, the sex code and the current year, and are fetched
 * again on every refresh.
 */
package com.evdevan.xun.GrowthRecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.TextView;

import com.github.mikephil.newcharting.charts.Chart;
import com.github.mikephil.newcharting.charts.LineChart;
import com.github.mikephil.newcharting.components.LimitLine;
import com.github.mikephil.newcharting.components.MarkerView;
import com.github.mikephil.newcharting.data.Entry;
import com.welderex.wear.BgColorBand;
import com.welderex.wear.ValueRange;
import com.welderex.wear.DisplayUtils;
import com.welderex.wear.ChartUtils;
import com.welderex.wear.Highlight;
import com.welderex.wear.GrowthStandards;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class GrowthMarkerView extends MarkerView {

    private final TextView valueText;
    private final TextView dateText;

    private Context context;
    private Bitmap icon;
    private String recordType;
    private int sexCode;
    private final LineChart chart;

    private int iconWidth;
    private int iconHeight;

    private final int  baseValue = 0;
    private final int smallSpacing = DisplayUtils.dpToPx(5);
    private final int largeSpacing = DisplayUtils.dpToPx(10);
    private final float strokeWidth = DisplayUtils.dpToPx(2);
    private final float lineWidth = DisplayUtils.dpToPx(2);

    /**
     * 0 shows a weight with its level text and adds the guides and band. 1 uses
     * R.string.marker_height. Any other value uses R.string.marker_bmi.
     */
    private int displayMode = 0;
    /**
     * Upper edge of the highest band. The value 0 means the highest standard plus 10 is used
     * instead.
     */
    private float fixedLimit = 0f;

    /**
     * In mode 0 the chart must be a CustomLineChart, because refreshContent and setLimit cast it.
     * The height argument becomes fixedLimit.
     */
    public GrowthMarkerView(Context context, LineChart chart, String recordType, int sexCode, int displayMode, float height) {
        super(context, R.layout.custom_marker_view);

        this.context = context;
        this.chart = chart;
        valueText = findViewById(R.id.tv_content);
        dateText = findViewById(R.id.tv_date);

        this.recordType = recordType;
        this.sexCode = sexCode;
        this.displayMode = displayMode;
        fixedLimit = height;

        // The icon's size is read once here, and a uses it to centre the icon on the entry.
        icon = drawableToBitmap(context, R.drawable.radius_point);
        if(icon != null) {
            iconWidth = icon.getWidth();
            iconHeight = icon.getHeight();
        }
    }

    private ArrayList<BgColorBand> buildColorBands(float value) {

        // The year is the first four characters of the local timestamp, parsed as an integer; a
        // non-numeric prefix throws NumberFormatException. The list needs at least three values,
        // and the comparisons below treat them as ascending.
        List<Double> standards = GrowthStandards.getWeightStandards(recordType, sexCode, Integer.valueOf(TimeUtil.getTimeStampLocal().substring(0, 4)));
        ArrayList<BgColorBand> bands = new ArrayList<>();

        // Example with standards 15, 20, 25 and fixedLimit 0: value 12 gives band 5–15, 18 gives
        // 15–20, 22 gives 20–25, and 30 gives 25–35. A value equal to a standard goes to the
        // band above it.
        float limit = (fixedLimit == 0f) ? standards.get(2).floatValue() + 10f : fixedLimit;
        // a single background band covering the standard range that contains the value
        if (value < standards.get(0).floatValue()) {
            bands.add(new BgColorBand(standards.get(0).floatValue() - 10f, standards.get(0).floatValue(), 0xFFEEFAFF));
        } else if (value < standards.get(1).floatValue()) {
            bands.add(new BgColorBand(standards.get(0).floatValue(), standards.get(1).floatValue(), 0xFFF1FFEE));
        } else if (value < standards.get(2).floatValue()) {
            bands.add(new BgColorBand(standards.get(1).floatValue(), standards.get(2).floatValue(), 0xffffffee));
        } else {
            bands.add(new BgColorBand(standards.get(2).floatValue(), limit, 0xffffEEEE));
        }


        return bands;
    }


    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap. A drawable with no
     * intrinsic size reports -1, and createBitmap then throws IllegalArgumentException.
     */
    private static Bitmap drawableToBitmap(Context context, int drawableResId) {
        Drawable drawable = context.getDrawable(drawableResId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // draws the point icon centred on the entry, then the marker at its offset
    @Override
    public void a(Canvas canvas, float posX, float posY) {
        // Example: the entry is at (100, 200), the offset is (-40, 0) and the icon is 20 by 20.
        // The canvas moves to (60, 200), and the icon is drawn at x = -10 + 40 = 30, which puts it
        // at 90 to 110, centred on 100. Restoring the canvas keeps the translation from affecting
        // later chart drawing.
        ValueRange offset = c(posX, posY);
        final int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        if (icon != null) {
            canvas.drawBitmap(icon, -(float) iconWidth / 2 - offset.x, -(float) iconHeight / 2 - offset.y, null);
        }
        draw(canvas);
        canvas.restoreToCount(saveId);
    }

    /**
     * All left-axis limit lines are cleared first, so each highlight replaces the previous guides
     * instead of stacking them. With standards 15, 20 and 25, a value of 12 gets lines at 5, 15,
     * 20 and 25; 18 or 22 gets 15, 20 and 25; 30 gets 15, 20, 25 and 35.
     */
    private void setLimit(Entry e) {


        ((CustomLineChart)chart).getAxisLeft().removeAllLimitLines();

        List<Double> standards = GrowthStandards.getWeightStandards(recordType, sexCode, Integer.valueOf(TimeUtil.getTimeStampLocal().substring(0, 4)));

        LimitLine line1 = new LimitLine(standards.get(0).floatValue() - 10f, "");
        line1.setLineWidth(ChartUtils.dpToPx(0.5f));
        line1.enableDashedLine(15, 0f, 0f);
        line1.setLineColor(getResources().getColor(R.color.color_red_e02207));

        LimitLine line2 = new LimitLine(standards.get(0).floatValue(), "");
        line2.setLineWidth(ChartUtils.dpToPx(0.5f));
        line2.enableDashedLine(15, 15f, 0f);

        LimitLine line3 = new LimitLine(standards.get(1).floatValue(), "");
        line3.setLineWidth(ChartUtils.dpToPx(0.5f));
        line3.enableDashedLine(15, 15f, 0f);

        LimitLine line4 = new LimitLine(standards.get(2).floatValue(), "");
        line4.setLineWidth(ChartUtils.dpToPx(0.5f));
        line4.enableDashedLine(15, 15f, 0f);

        LimitLine line5 = new LimitLine(standards.get(2).floatValue() + 10f, "");
        line5.setLineWidth(ChartUtils.dpToPx(0.5f));
        line5.enableDashedLine(15, 15f, 0f);
        line5.setLineColor(getResources().getColor(R.color.color_orange_fdac4b));

        // line1 is only shown when the value is below the lowest standard
        if(e.getY() < standards.get(0)){
            line2.setLineColor(getResources().getColor(R.color.color_red_e02207));
            line3.setLineColor(getResources().getColor(R.color.color_white_ffffff));
            line4.setLineColor(getResources().getColor(R.color.color_white_ffffff));
            ((CustomLineChart)chart).getAxisLeft().addLimitLine(line1);
        }else if(e.getY() < standards.get(1)){
            line2.setLineColor(getResources().getColor(R.color.color_purple_7140e2));
            line3.setLineColor(getResources().getColor(R.color.color_purple_7140e2));
            line4.setLineColor(getResources().getColor(R.color.color_white_ffffff));
        }
        else if(e.getY() < standards.get(2)){
            line2.setLineColor(getResources().getColor(R.color.color_white_ffffff));
            line3.setLineColor(getResources().getColor(R.color.color_green_0fb92f));
            line4.setLineColor(getResources().getColor(R.color.color_green_0fb92f));
        }else{
            line2.setLineColor(getResources().getColor(R.color.color_white_ffffff));
            line3.setLineColor(getResources().getColor(R.color.color_white_ffffff));
            line4.setLineColor(getResources().getColor(R.color.color_orange_fdac4b));
            ((CustomLineChart)chart).getAxisLeft().addLimitLine(line5);
        }
        ((CustomLineChart)chart).getAxisLeft().addLimitLine(line2);
        ((CustomLineChart)chart).getAxisLeft().addLimitLine(line3);
        ((CustomLineChart)chart).getAxisLeft().addLimitLine(line4);

    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        // The entry data must be a non-null String of at least eight characters, even when it
        // contains '|'. With '|', the text before it is the weight and the text after it is the
        // time; otherwise the first eight characters are the time. For example, "12.5|T" shows
        // 12.5 and formats T.
        String mark = (String) e.getData();
        String markRealTime = mark.substring(0, 8);
        if(mark.contains("|")) {
            markRealTime = mark.split("\\|")[1];
        }
        String markDayTime = context.getString(R.string.marker_date, TimeUtil.getTimeMMDDSimple(markRealTime));
        String showValue;
        if (displayMode == 0) {

            // Starts from the plotted y and switches to the number before '|' when there is one.
            // If that number does not parse, the plotted y is kept and the error is logged.
            float weight = e.getY();
            if (mark.contains("|")) {
                try {
                    weight = Float.parseFloat(mark.split("\\|")[0]);
                } catch (NumberFormatException exception) {
                    LogUtil.e("GrowthMarkerView NumberFormatException: " + exception.getMessage());
                }
            }
            showValue = context.getString(R.string.marker_weight, context.getString(GrowthStandards.getWeightLevelTextRes(recordType, sexCode, weight)), weight);

            // The guides and the band are based on the plotted y, not the parsed weight, so they
            // follow the point on the chart. invalidate then redraws the chart with them.
            setLimit(e);
            ((CustomLineChart)chart).setBgColor(buildColorBands(e.getY()));
            ((CustomLineChart)chart).invalidate();
        } else if(displayMode == 1) {
            showValue = context.getString(R.string.marker_height, e.getY());
        } else {
            showValue = context.getString(R.string.marker_bmi, e.getY());
        }

        valueText.setText(showValue);
        dateText.setText(markDayTime);

        super.refreshContent(e, highlight);
    }

    @Override
    public ValueRange c(float posX, float posY) {

        ValueRange offset = getOffset();

        Chart chartView = getChartView();
        float width = getWidth();
        float height = getHeight();

        if (posY <= height) {
            offset.y = 0;
        } else {
            offset.y = -height;
        }

        if (posX > chartView.getWidth() - width) {

            offset.x = -width;
        } else {

            offset.x = 0;
            if (posX > width / 2) {

                offset.x = -width / 2;
            }
        }

        // keep the marker inside the chart's content area
        if (chartView.getViewPortHandler() != null) {

            float left = chartView.getViewPortHandler().contentLeft();
            float right = chartView.getViewPortHandler().contentRight();
            float offsetX = offset.x;

            // The clamp runs last and overrides the choices above. With width 120, posX 990 and
            // contentRight 970, the first step gives -120, and the clamp changes it to 970 - 990 -
            // 120 = -140, which places the popup from 850 to 970.
            if (posX + offsetX < left) {

                offset.x = left - posX;
            } else if (offsetX + posX + width > right) {

                offset.x = right - posX - width;
            }
        }

        return offset;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

}
