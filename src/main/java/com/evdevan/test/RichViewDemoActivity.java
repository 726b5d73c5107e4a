/*
 * Shows a map with a phone marker and a watch marker, each carrying a RichView bubble whose images
 * are drawn by hand onto bitmaps and wrapped in layout and ImageUI elements. Buttons add either
 * marker, step the watch through stateLabels, or clear everything. Whenever the state or expansion
 * changes, the watch bubble is rebuilt: the old RichView is removed from the marker and a new one
 * is attached. Clicks on bubble elements arrive through the map's BaseUI listener as action
 * strings, which handleClickAction turns into toasts or into expanding and collapsing the watch
 * bubble. The shared fields stateIndex and expanded decide which watch view is built: collapsed,
 * expanded or offline.
 */
package com.evdevan.test;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CollisionBehavior;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextStyle;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.bmsdk.ui.BaseUI;
import com.baidu.mapapi.map.bmsdk.ui.HorizontalLayout;
import com.baidu.mapapi.map.bmsdk.ui.ImageUI;
import com.baidu.mapapi.map.bmsdk.ui.LabelUI;
import com.baidu.mapapi.map.bmsdk.ui.Located;
import com.baidu.mapapi.map.bmsdk.ui.RichView;
import com.baidu.mapapi.map.bmsdk.ui.UIGravity;
import com.baidu.mapapi.map.bmsdk.ui.VerticalLayout;
import com.baidu.mapapi.model.LatLng;
import com.evdevan.xun.activitys.NormalActivity;

import java.util.ArrayList;
import java.util.List;

public class RichViewDemoActivity extends NormalActivity {
    /**
     * Labels indexed by stateIndex. Indexes 0, 3 and 4 count as expandable and highlighted, and 3
     * and 4 as offline, so reordering or resizing this array changes those rules too.
     */
    private static final String[] stateLabels = {"室外", "离线中", "正在定位", "无网络定位位置", "点击查看离线位置"};
    /**
     * Set by initMap; every method that adds overlays or listeners relies on initMap having run
     * first.
     */
    private BaiduMap baiduMap;
    /**
     * True only while the watch bubble shows the expanded or offline view; reset on collapse, on
     * clear, on re-adding the watch, and when the state becomes non-expandable.
     */
    private boolean expanded = false;
    /**
     * Null whenever no phone marker is on the map; clearPhoneMarker and addPhoneMarker keep it in
     * step with phoneBubble.
     */
    private Marker phoneMarker;
    private RichView phoneBubble;
    /**
     * Created in initMap; its lifecycle calls are forwarded from onPause, onResume and onDestroy,
     * each guarded against null.
     */
    private TextureMapView mapView;
    private LatLng phoneLocation = new LatLng(39.909323d, 116.39847d);
    /**
     * Always kept within 0 to stateLabels.length - 1 by the modulo in cycleWatchState, so
     * stateLabels[stateIndex] cannot go out of range.
     */
    private int stateIndex = 0;
    private Marker watchMarker;
    /**
     * The RichView currently attached to watchMarker, kept so it can be removed before a
     * replacement is added; without this the old and new bubbles would both stay on the marker.
     */
    private RichView watchBubble;
    /**
     * Also the camera target in initMap, so the map opens centred on the watch position.
     */
    private LatLng watchLocation = new LatLng(39.908823d, 116.39747d);

    /**
     * Turns a bitmap into a clickable ImageUI with the given action string and appends it to the
     * column. Its size in dp is derived from the bitmap's pixel size through pxToDp. A null bitmap
     * is silently skipped, which is how rows whose drawing failed drop out.
     */
    private void addClickableImage(VerticalLayout verticalLayout, Bitmap bitmap, String str) {
        if (bitmap == null) {
            return;
        }
        ImageUI imageUI = new ImageUI();
        imageUI.setDrawableResource(BitmapDescriptorFactory.fromBitmap(bitmap));
        imageUI.setWidth(pxToDp(bitmap.getWidth()));
        imageUI.setHeight(pxToDp(bitmap.getHeight()));
        imageUI.setClickable(true);
        imageUI.setClickAction(str);
        verticalLayout.addView(imageUI);
        // The bitmap passed in is recycled here, after the descriptor has been made; callers
        // therefore pass a freshly padded copy and recycle their own source bitmap separately.
        bitmap.recycle();
    }

    /**
     * Places the watch marker at zIndex 20, above the phone marker's 10, and always starts it
     * collapsed. stateIndex is kept, so the collapsed title shows the current state label.
     */
    private void addWatchBubble() {
        // Clearing first means repeated taps leave exactly one watch marker and one attached
        // bubble.
        clearWatchMarker();
        Marker addOverlay = (Marker) this.baiduMap.addOverlay(new MarkerOptions().position(this.watchLocation).zIndex(20).icon(BitmapDescriptorFactory
                .fromResource(R.drawable.facerip_apply)));
        this.watchMarker = addOverlay;
        this.expanded = false;
        RichView createWatchCollapsedView = createWatchCollapsedView();
        this.watchBubble = createWatchCollapsedView;
        addOverlay.addRichView(createWatchCollapsedView);
        Toast.makeText(this, "已添加手表气泡（收起态）", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns value limited to [min, max]. This assumes min <= max; if not, min wins.
     */
    private int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Removes both markers and resets expansion and state to the first label; onDestroy also calls
     * this, so the toast appears on teardown as well.
     */
    private void clearAll() {
        clearWatchMarker();
        clearPhoneMarker();
        this.expanded = false;
        this.stateIndex = 0;
        Toast.makeText(this, "已清除所有", Toast.LENGTH_SHORT).show();
    }

    /**
     * Rich views are detached before the marker is removed. phoneBubble is nulled even when there
     * was no marker, so both fields end up null together.
     */
    private void clearPhoneMarker() {
        Marker marker = this.phoneMarker;
        if (marker != null) {
            marker.clearRichViews();
            this.phoneMarker.remove();
            this.phoneMarker = null;
        }
        this.phoneBubble = null;
    }

    /**
     * Same teardown as clearPhoneMarker, for the watch pair; it runs before every new watch marker
     * is added.
     */
    private void clearWatchMarker() {
        Marker marker = this.watchMarker;
        if (marker != null) {
            marker.clearRichViews();
            this.watchMarker.remove();
            this.watchMarker = null;
        }
        this.watchBubble = null;
    }

    /**
     * Builds the fixed phone bubble: a centred column holding one clickable panel, whose
     * background is the 180 by 74 dp pointer shape with its tail, padded 12 dp on every side.
     * Inside sits a 142 by 28 dp rounded pill holding a single label. A tap anywhere on the panel
     * reports "phone_bubble_click".
     */
    private RichView createPhoneBubbleView() {
        RichView richView = new RichView();
        richView.setLocated(Located.TOP);
        richView.setCollisionBehavior(CollisionBehavior.NOT_COLLIDE);

        VerticalLayout verticalLayout = new VerticalLayout();
        verticalLayout.setGravity(UIGravity.CENTER_HORIZONTAL);
        VerticalLayout verticalLayout2 = new VerticalLayout();
        // createPointerDescriptor takes dp and converts them, while createRoundRectDescriptor
        // converts its dp arguments internally; both expect dp, not pixels.
        verticalLayout2.setBackground(createPointerDescriptor(180, 74));
        verticalLayout2.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12));
        verticalLayout2.setGravity(UIGravity.CENTER_HORIZONTAL);
        verticalLayout2.setClickable(true);
        verticalLayout2.setClickAction("phone_bubble_click");
        HorizontalLayout horizontalLayout = new HorizontalLayout();
        horizontalLayout.setBackground(createRoundRectDescriptor(142, 28, -986119, 8));
        horizontalLayout.setPadding(dpToPx(12), dpToPx(6), dpToPx(12), dpToPx(6));
        horizontalLayout.setGravity(UIGravity.CENTER_VERTICAL);
        LabelUI labelUI = new LabelUI();
        labelUI.setText("距离小宝贝1000米");
        TextStyle textStyle = new TextStyle();
        textStyle.setTextColor(-8023379);
        textStyle.setTextSize(28);
        labelUI.setTextStyle(textStyle);
        horizontalLayout.addView(labelUI);
        verticalLayout2.addView(horizontalLayout);
        verticalLayout.addView(verticalLayout2);
        richView.setView(verticalLayout);
        return richView;
    }

    // White rounded bubble with a downward-pointing tail at the bottom center.
    private BitmapDescriptor createPointerBitmapDescriptor(int bodyWidth, int bodyHeight) {
        // Corner radius 16 dp, tail base width 22 dp, tail height 10 dp, and a 4 dp overlap where
        // the tail starts inside the body.
        int dpToPx = dpToPx(16);
        int dpToPx2 = dpToPx(22);
        int dpToPx3 = dpToPx(10);
        int dpToPx4 = dpToPx(4);
        // Bitmap height is the body plus the tail minus the overlap, so only 6 dp of tail sticks
        // out below the body. For example, with a 200 px body, a 20 px tail and an 8 px overlap,
        // the bitmap is 212 px tall and the tail tip lands on its last row.
        Bitmap createBitmap = Bitmap.createBitmap(bodyWidth, (bodyHeight + dpToPx3) - dpToPx4, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint(1);
        paint.setColor(-1);
        paint.setStyle(Paint.Style.FILL);

        RectF rectF = new RectF(0.0f, 0.0f, (float) bodyWidth, (float) bodyHeight);
        float f = (float) dpToPx;
        canvas.drawRoundRect(rectF, f, f, paint);
        float f2 = ((float) bodyWidth) / 2.0f;
        // The tail's base sits above the body's bottom edge, inside the filled body, so the
        // triangle joins the body without a visible seam.
        float f3 = rectF.bottom - ((float) dpToPx4);
        Path path = new Path();
        float f4 = ((float) dpToPx2) / 2.0f;

        path.moveTo(f2 - f4, f3);
        path.lineTo(f2, f3 + ((float) dpToPx3));
        path.lineTo(f2 + f4, f3);
        path.close();
        canvas.drawPath(path, paint);
        return BitmapDescriptorFactory.fromBitmap(createBitmap);
    }

    /**
     * Route row, 180 dp wide: 8 dp left inset, 16 dp icon, 4 dp gap, a badge holding lineName, 4 dp
     * gap, then stationName wrapped to at most two lines, then an 8 dp right inset. Returns null if any
     * step throws; callers then skip the row.
     */
    private Bitmap createRouteBubbleBitmap(String lineName, String stationName) {
        try {
            int dpToPx = dpToPx(180);
            int dpToPx2 = dpToPx(32);
            int dpToPx3 = dpToPx(8);
            int dpToPx4 = dpToPx(8);
            int dpToPx5 = dpToPx(8);
            int dpToPx6 = dpToPx(16);
            int dpToPx7 = dpToPx(4);
            int dpToPx8 = dpToPx(4);
            int dpToPx9 = dpToPx(14);

            Paint paint = new Paint(1);
            paint.setColor(-1);
            paint.setTextSize(spToPx(10));
            Paint paint2 = new Paint(1);
            paint2.setColor(-16527323);
            paint2.setTextSize(spToPx(12));
            // Badge width is the measured line name plus 4 dp padding on each side, clamped to 32
            // to 52 dp. For example, at density 1 (4 dp is 8 px), 40 px of text gives 56 px, which
            // is raised to the 64 px minimum.
            int clampInt = clampInt(Math.round(paint.measureText(lineName)) + (dpToPx8 * 2), dpToPx(32), dpToPx(52));
            // f2 is the badge's left edge (left inset, icon and gap); f3 is where the station text
            // starts, after the badge and a second gap.
            float f2 = (float) ((dpToPx4 + dpToPx6) + dpToPx7);
            float f3 = f2 + ((float) clampInt) + ((float) dpToPx7);

            // Station text gets the width left between f3 and the right inset, and is cut to two
            // lines with an ellipsis if longer.
            List<String> wrapTextLines = wrapTextLines(paint2, stationName, (((float) dpToPx) - f3) - ((float) dpToPx5), 2);
            float fontSpacing = paint2.getFontSpacing();
            int round = Math.round(((float) wrapTextLines.size()) * fontSpacing);
            int dpToPx10 = dpToPx(8);
            // Row height is the larger of the 32 dp minimum and 8 dp top and bottom padding around
            // the tallest of the icon, the 14 dp badge and the wrapped text block.
            int max = Math.max(dpToPx2, dpToPx10 + Math.max(dpToPx6, Math.max(dpToPx9, round)) + dpToPx10);


            Bitmap createBitmap = Bitmap.createBitmap(dpToPx, max, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint3 = new Paint(1);
            paint3.setColor(520343589);
            RectF rectF = new RectF(0.0f, 0.0f, (float) dpToPx, (float) max);
            float f4 = (float) dpToPx3;
            canvas.drawRoundRect(rectF, f4, f4, paint3);
            // Centres the 16 dp icon square vertically within the row, whatever height the text
            // produced.
            int i = (max - dpToPx6) / 2;
            Paint paint4 = new Paint(1);
            paint4.setColor(-16527323);
            RectF rectF2 = new RectF((float) dpToPx4, (float) i, (float) (dpToPx4 + dpToPx6), (float) (i + dpToPx6));
            float f5 = (float) dpToPx(5);
            canvas.drawRoundRect(rectF2, f5, f5, paint4);
            // The icon image is decoded on every call and recycled once drawn. If decoding returns
            // null, the coloured square behind it is still drawn.
            Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.face_coom_navi_supple);
            if (decodeResource != null) {
                canvas.drawBitmap(decodeResource, null, new RectF(rectF2.left, rectF2.top, rectF2.right, rectF2.bottom), new Paint(1));
                decodeResource.recycle();
            }
            float f6 = f2;
            float f7 = (max - dpToPx9) / 2.0f;
            float f8 = ((float) dpToPx8) + f6;
            Paint paint5 = new Paint(1);
            paint5.setColor(-16527323);
            RectF rectF3 = new RectF(f6, f7, ((float) clampInt) + f6, ((float) dpToPx(14)) + f7);
            float f9 = (float) dpToPx(7);
            canvas.drawRoundRect(rectF3, f9, f9, paint5);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Baseline placed so the text's top and bottom metrics sit evenly about the badge's
            // vertical centre.
            canvas.drawText(lineName, f8, ((rectF3.top + rectF3.bottom) - fontMetrics.bottom - fontMetrics.top) / 2.0f, paint);
            Paint.FontMetrics fontMetrics2 = paint2.getFontMetrics();
            // Top of the text block, centred vertically. Each line's baseline is that top minus
            // fontMetrics.top (which is negative), plus one font spacing per earlier line.
            float size = (((float) max) - (((float) wrapTextLines.size()) * fontSpacing)) / 2.0f;

            for (int i2 = 0; i2 < wrapTextLines.size(); i2++) {
                canvas.drawText(wrapTextLines.get(i2), f3, (size - fontMetrics2.top) + (((float) i2) * fontSpacing), paint2);
            }
            return createBitmap;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Parameters are width, height and corner radius in dp, plus a colour int; the dp values are
     * converted to pixels here before drawing.
     */
    private BitmapDescriptor createRoundRectDescriptor(int i, int i2, int i3, int i4) {
        int dpToPx = dpToPx(i);
        int dpToPx2 = dpToPx(i2);
        int dpToPx3 = dpToPx(i4);
        Bitmap createBitmap = Bitmap.createBitmap(dpToPx, dpToPx2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint(1);
        paint.setColor(i3);
        RectF rectF = new RectF(0.0f, 0.0f, (float) dpToPx, (float) dpToPx2);
        float f = (float) dpToPx3;
        canvas.drawRoundRect(rectF, f, f, paint);
        return BitmapDescriptorFactory.fromBitmap(createBitmap);
    }

    /**
     * Draws a 180 dp status row: an icon resource on a coloured square, wrapped text, and, when z
     * is true, a right-pointing arrow at the far edge. i2, i3 and i4 are the text, row background
     * and icon square colours. Any exception yields null, which makes the caller skip the row.
     */
    private Bitmap createStatusRowBitmap(int i, String str, int i2, int i3, int i4, boolean z) {
        try {
            int dpToPx = dpToPx(180);
            int dpToPx2 = dpToPx(32);
            int dpToPx3 = dpToPx(8);
            int dpToPx4 = dpToPx(8);
            int dpToPx5 = dpToPx(8);
            int dpToPx6 = dpToPx(16);
            int dpToPx7 = dpToPx(4);
            int dpToPx8 = dpToPx(2);
            int dpToPx9 = dpToPx(8);
            // The arrow takes 12 dp only when shown. The text area's right edge then also loses
            // the arrow width and a 2 dp gap, otherwise it ends at the right inset.
            int dpToPx10 = z ? dpToPx(12) : 0;
            float size = z ? (float) (dpToPx - dpToPx5 - dpToPx10) - ((float) dpToPx8) : (float) (dpToPx - dpToPx5);

            Paint paint = new Paint(1);
            paint.setColor(i2);
            paint.setTextSize(spToPx(12));
            int dpToPx11 = z ? dpToPx(20) : 0;
            // Available text width is clamped at zero; a zero width makes wrapTextLines return one
            // empty line instead of failing.
            List<String> wrapTextLines = wrapTextLines(paint, str, Math.max(0.0f, size - ((float) (dpToPx4 + dpToPx6 + dpToPx7))), 2);
            float fontSpacing = paint.getFontSpacing();
            int round = Math.round(((float) wrapTextLines.size()) * fontSpacing);
            // Height is the larger of 32 dp and the taller of the icon or the text block, plus 8
            // dp above and below.
            int max = Math.max(dpToPx2, Math.max(dpToPx6, round) + dpToPx9 + dpToPx9);
            Bitmap createBitmap = Bitmap.createBitmap(dpToPx, max, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint2 = new Paint(1);
            paint2.setColor(i3);
            RectF rectF = new RectF(0.0f, 0.0f, (float) dpToPx, (float) max);
            float f = (float) dpToPx3;
            canvas.drawRoundRect(rectF, f, f, paint2);
            int i5 = (max - dpToPx6) / 2;
            Paint paint3 = new Paint(1);
            paint3.setColor(i4);
            RectF rectF2 = new RectF((float) dpToPx4, (float) i5, (float) (dpToPx4 + dpToPx6), (float) (i5 + dpToPx6));
            float f2 = (float) dpToPx(5);
            canvas.drawRoundRect(rectF2, f2, f2, paint3);
            Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), i);
            if (decodeResource != null) {
                canvas.drawBitmap(decodeResource, null, new RectF(rectF2.left, rectF2.top, rectF2.right, rectF2.bottom), new Paint(1));
                decodeResource.recycle();
            }
            // Text starts just right of the icon: left inset plus icon plus gap.
            float f3 = ((float) dpToPx4) + ((float) dpToPx6) + ((float) dpToPx7);
            if (z) {
                // The arrow sits flush against the right inset and is 20 dp tall, centred
                // vertically in the row.
                float f4 = (float) (dpToPx - dpToPx5 - dpToPx10);
                float f5 = (max - dpToPx11) / 2.0f;
                Bitmap decodeResource2 = BitmapFactory.decodeResource(getResources(), R.drawable.facerip_edit_pointmessage_arrowright_default);
                if (decodeResource2 != null) {
                    canvas.drawBitmap(decodeResource2, null, new RectF(f4, f5, ((float) dpToPx10) + f4, f5 + ((float) dpToPx11)), new Paint(1));
                    decodeResource2.recycle();
                }
            }
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float size2 = (((float) max) - (fontSpacing * ((float) wrapTextLines.size()))) / 2.0f;
            for (int i6 = 0; i6 < wrapTextLines.size(); i6++) {
                canvas.drawText(wrapTextLines.get(i6), f3, (size2 - fontMetrics.top) + (((float) i6) * fontSpacing), paint);
            }
            return createBitmap;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Draws a 180 dp rounded text panel holding at most two lines, inset 8 dp on each side. z
     * selects centred text instead of left-aligned text. Any exception gives null.
     */
    private Bitmap createTextBubbleBitmap(String str, boolean z) {
        try {
            int dpToPx = dpToPx(180);
            int dpToPx2 = dpToPx(32);
            int dpToPx3 = dpToPx(8);
            int dpToPx4 = dpToPx(8);
            int dpToPx5 = dpToPx(8);
            Paint paint = new Paint(1);
            paint.setColor(-8023379);
            paint.setTextSize(spToPx(13));
            List<String> wrapTextLines = wrapTextLines(paint, str, (float) (dpToPx - (dpToPx4 * 2)), 2);
            float fontSpacing = paint.getFontSpacing();
            // Height is the larger of the 32 dp minimum and the line count times the font spacing
            // plus 8 dp top and bottom.
            int max = Math.max(dpToPx2, (dpToPx5 * 2) + Math.round(((float) wrapTextLines.size()) * fontSpacing));
            Bitmap createBitmap = Bitmap.createBitmap(dpToPx, max, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint paint2 = new Paint(1);
            paint2.setColor(-986119);
            RectF rectF = new RectF(0.0f, 0.0f, (float) dpToPx, (float) max);
            float f = (float) dpToPx3;
            canvas.drawRoundRect(rectF, f, f, paint2);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float f2 = (float) dpToPx4;
            float size = (((float) max) - (((float) wrapTextLines.size()) * fontSpacing)) / 2.0f;
            for (int i = 0; i < wrapTextLines.size(); i++) {
                float f3 = (size - fontMetrics.top) + (((float) i) * fontSpacing);
                if (z) {
                    // Alignment is set for every line because the same Paint draws them all; with
                    // centred alignment, x is the bitmap's midpoint rather than the left inset.
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(wrapTextLines.get(i), ((float) dpToPx) / 2.0f, f3, paint);
                } else {
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(wrapTextLines.get(i), f2, f3, paint);
                }
            }
            return createBitmap;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Draws a one-line label followed by a small icon on a transparent strip 20 dp tall, used for
     * the collapse and more captions. Any exception gives null.
     */
    private Bitmap createTextWithIconBitmap(String str, int i) {
        try {
            int dpToPx = dpToPx(12);
            int dpToPx2 = dpToPx(6);
            int dpToPx3 = dpToPx(4);
            int dpToPx4 = dpToPx(2);
            int dpToPx5 = dpToPx(44);
            int dpToPx6 = dpToPx(20);
            Paint paint = new Paint(1);
            paint.setColor(-8023379);
            paint.setTextSize(spToPx(11));
            float measureText = paint.measureText(str);

            // Width is the larger of 44 dp and 6 dp left padding plus the text, a 2 dp gap, the 12
            // dp icon and 4 dp right padding, so short words keep a minimum tap area.
            Bitmap createBitmap = Bitmap.createBitmap(Math.max(dpToPx5, Math.round(measureText) + dpToPx2 + dpToPx4 + dpToPx + dpToPx3), dpToPx6, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float f = (float) dpToPx2;

            // Baseline that centres the text's metrics within the 20 dp height.
            canvas.drawText(str, f, ((((float) dpToPx6) - fontMetrics.bottom) - fontMetrics.top) / 2.0f, paint);
            Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), i);
            if (decodeResource != null) {
                // The 12 dp icon square starts 2 dp after the measured end of the text and is
                // centred vertically.
                RectF rectF = new RectF(f + measureText + ((float) dpToPx4), (((float) dpToPx6) - ((float) dpToPx)) / 2.0f, f + measureText + ((float) dpToPx4) + ((float) dpToPx), ((((float) dpToPx6) - ((float) dpToPx)) / 2.0f) + ((float) dpToPx));
                canvas.drawBitmap(decodeResource, null, rectF, new Paint(1));

                decodeResource.recycle();
            }
            return createBitmap;
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Builds the collapsed watch bubble from a single title image. The row and the image get the
     * "watch_collapsed_click" action only in expandable states, so in the other states a tap
     * reports no action. If drawing the title fails, the bubble has no content.
     */
    private RichView createWatchCollapsedView() {
        RichView richView = new RichView();
        richView.setLocated(Located.TOP);
        richView.setCollisionBehavior(CollisionBehavior.NOT_COLLIDE);
        VerticalLayout verticalLayout = new VerticalLayout();
        verticalLayout.setGravity(UIGravity.CENTER_HORIZONTAL);
        Bitmap createWatchTitleBubble = createWatchTitleBubble(stateLabels[this.stateIndex]);
        if (createWatchTitleBubble != null) {
            HorizontalLayout horizontalLayout = new HorizontalLayout();
            if (isExpandable()) {
                horizontalLayout.setClickable(true);
                horizontalLayout.setClickAction("watch_collapsed_click");
            }
            ImageUI imageUI = new ImageUI();
            imageUI.setDrawableResource(BitmapDescriptorFactory.fromBitmap(createWatchTitleBubble));
            imageUI.setWidth(pxToDp(createWatchTitleBubble.getWidth()));
            imageUI.setHeight(pxToDp(createWatchTitleBubble.getHeight()));
            if (isExpandable()) {
                imageUI.setClickable(true);
                imageUI.setClickAction("watch_collapsed_click");
            }
            horizontalLayout.addView(imageUI);
            verticalLayout.addView(horizontalLayout);
            // The title bitmap is recycled once its descriptor has been created; this path does
            // not go through addClickableImage.
            createWatchTitleBubble.recycle();
        }
        richView.setView(verticalLayout);
        return richView;
    }

    /**
     * Stacks five images into one expanded watch bubble: a top row with rounded top corners, three
     * plain white middle rows, and a bottom tail section whose caption reports
     * "watch_collapse_click". Every piece is drawn 180 dp plus 12 dp on each side wide, so their
     * edges line up into one shape.
     */
    private RichView createWatchExpandedView() {
        RichView richView = new RichView();
        richView.setLocated(Located.TOP);
        richView.setCollisionBehavior(CollisionBehavior.NOT_COLLIDE);

        int dpToPx = dpToPx(12);
        int dpToPx2 = dpToPx(12);
        int dpToPx3 = dpToPx(8);
        int dpToPx4 = dpToPx(6);
        int dpToPx5 = dpToPx(6);
        // The shared outer width. The other values are the side inset, the first row's top
        // padding, the tail section's bottom padding, the top padding of the middle rows and of
        // the tail section, and a 16 dp corner radius.
        int dpToPx6 = dpToPx(180) + dpToPx + dpToPx;
        int dpToPx7 = dpToPx(16);
        VerticalLayout verticalLayout = new VerticalLayout();
        Bitmap createStatusRowBitmap = createStatusRowBitmap(R.drawable.facerip_edit_pointmessage_online_default, "正在充电,当前电量99%", -419072, 536451840, -419072, true);
        if (createStatusRowBitmap != null) {
            addClickableImage(verticalLayout, padWithRoundedBackground(createStatusRowBitmap, dpToPx6, dpToPx, dpToPx2, dpToPx7), "alert_click");
            // The unpadded source is recycled here; the padded copy was already recycled inside
            // addClickableImage.
            createStatusRowBitmap.recycle();
        }
        Bitmap createStatusRowBitmap2 = createStatusRowBitmap(R.drawable.facerip_edit_pointmessage_noact_default, "已经在此处23小时59分钟", -16542984, 520327928, -16542984, false);
        if (createStatusRowBitmap2 != null) {
            addClickableImage(verticalLayout, padWithWhiteBackground(createStatusRowBitmap2, dpToPx6, dpToPx, dpToPx4), "movement_click");
            createStatusRowBitmap2.recycle();
        }
        Bitmap createRouteBubbleBitmap = createRouteBubbleBitmap("20号线", "红梅路站");
        if (createRouteBubbleBitmap != null) {
            addClickableImage(verticalLayout, padWithWhiteBackground(createRouteBubbleBitmap, dpToPx6, dpToPx, dpToPx4), "normal_click");
            createRouteBubbleBitmap.recycle();
        }
        Bitmap createStatusRowBitmap3 = createStatusRowBitmap(R.drawable.facerip_edit_pointmessage_heart, "心情愉悦", -419072, 536451840, -419072, true);
        if (createStatusRowBitmap3 != null) {
            addClickableImage(verticalLayout, padWithWhiteBackground(createStatusRowBitmap3, dpToPx6, dpToPx, dpToPx4), "health_click");
            createStatusRowBitmap3.recycle();
        }
        Bitmap textWithIconBitmap = createTextWithIconBitmap("收起", R.drawable.facerip_edit_attention_above);
        if (textWithIconBitmap != null) {
            addClickableImage(verticalLayout, wrapWithTailBubble(textWithIconBitmap, dpToPx6, dpToPx5, dpToPx3, dpToPx7), "watch_collapse_click");
            textWithIconBitmap.recycle();
        }
        richView.setView(verticalLayout);
        return richView;
    }

    /**
     * Offline counterpart of the expanded view, with the same outer width, paddings and tail
     * section, but holding a centred title row and a left-aligned message row instead of status
     * rows.
     */
    private RichView createWatchOfflineView() {
        RichView richView = new RichView();
        richView.setLocated(Located.TOP);
        richView.setCollisionBehavior(CollisionBehavior.NOT_COLLIDE);

        int dpToPx = dpToPx(12);
        int dpToPx2 = dpToPx(12);
        int dpToPx3 = dpToPx(8);
        int dpToPx4 = dpToPx(6);
        int dpToPx5 = dpToPx(6);

        int dpToPx6 = dpToPx(180) + dpToPx + dpToPx;
        int dpToPx7 = dpToPx(16);
        VerticalLayout verticalLayout = new VerticalLayout();
        Bitmap createTextBubbleBitmap = createTextBubbleBitmap("离线位置", true);
        if (createTextBubbleBitmap != null) {
            addClickableImage(verticalLayout, padWithRoundedBackground(createTextBubbleBitmap, dpToPx6, dpToPx, dpToPx2, dpToPx7), "offline_location_click");
            createTextBubbleBitmap.recycle();
        }
        Bitmap createTextBubbleBitmap2 = createTextBubbleBitmap("已关机，预计在18:00左右开机", false);
        if (createTextBubbleBitmap2 != null) {
            addClickableImage(verticalLayout, padWithWhiteBackground(createTextBubbleBitmap2, dpToPx6, dpToPx, dpToPx4), "offline_poweroff_click");
            createTextBubbleBitmap2.recycle();
        }
        Bitmap textWithIconBitmap = createTextWithIconBitmap("收起", R.drawable.facerip_edit_attention_above);
        if (textWithIconBitmap != null) {
            addClickableImage(verticalLayout, wrapWithTailBubble(textWithIconBitmap, dpToPx6, dpToPx5, dpToPx3, dpToPx7), "watch_collapse_click");
            textWithIconBitmap.recycle();
        }
        richView.setView(verticalLayout);
        return richView;
    }

    /**
     * Converts dp to pixels and delegates to createPointerBitmapDescriptor, which works in pixels.
     */
    private BitmapDescriptor createPointerDescriptor(int widthDp, int heightDp) {
        return createPointerBitmapDescriptor(dpToPx(widthDp), dpToPx(heightDp));
    }

    /**
     * Draws the collapsed watch title: a white rounded body with the same tail geometry as the
     * pointer bubble, the state label centred in a 28 dp band and, in expandable states, a more
     * caption below it. Any exception gives null.
     */
    private Bitmap createWatchTitleBubble(String str) {
        try {
            boolean z = isExpandable();
            int dpToPx = dpToPx(12);
            int dpToPx2 = dpToPx(12);
            int dpToPx3 = dpToPx(8);
            int dpToPx4 = dpToPx(28);
            int dpToPx5 = dpToPx(6);
            int dpToPx6 = dpToPx(20);

            int dpToPx8 = dpToPx(22);
            int dpToPx9 = dpToPx(10);
            int dpToPx10 = dpToPx(4);
            int dpToPx11 = dpToPx(16);
            int dpToPx12 = dpToPx(88);
            // Offline labels are longer, so the band widens to the measured text plus 16 dp when
            // that exceeds 88 dp. For example, at density 1, 250 px of text needs 282 px, more
            // than the base 176 px.
            if (isOfflineState()) {
                Paint paint = new Paint(1);
                paint.setTextSize(spToPx(12));
                dpToPx12 = Math.max(dpToPx12, Math.round(paint.measureText(str)) + dpToPx(16));
            }

            int i = dpToPx + dpToPx12 + dpToPx;
            // Body height is 12 dp top padding, the 28 dp label band, then 6 dp gap and 20 dp
            // caption row only when expandable, and 8 dp bottom padding. The bitmap then adds the
            // tail minus its 4 dp overlap.
            int i2 = dpToPx2 + dpToPx4 + (z ? dpToPx5 + dpToPx6 : 0) + dpToPx3;
            int i3 = i2 + dpToPx9;
            int i4 = dpToPx10;

            Bitmap createBitmap = Bitmap.createBitmap(i, i3 - i4, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(createBitmap);
            int i5 = i2;
            Paint paint2 = new Paint(1);
            paint2.setColor(-1);
            RectF rectF = new RectF(0.0f, 0.0f, (float) i, (float) i5);
            float f = (float) dpToPx11;
            canvas.drawRoundRect(rectF, f, f, paint2);
            float f2 = ((float) i) / 2.0f;
            float f3 = rectF.bottom - ((float) i4);
            Path path = new Path();
            float f4 = ((float) dpToPx8) / 2.0f;

            path.moveTo(f2 - f4, f3);
            path.lineTo(f2, f3 + ((float) dpToPx9));
            path.lineTo(f2 + f4, f3);
            path.close();
            canvas.drawPath(path, paint2);

            // The highlight band behind the label is drawn in exactly the states isExpandable
            // accepts, because the two checks share one condition.
            if (isHighlighted()) {
                Paint paint3 = new Paint(1);
                paint3.setColor(-986119);
                int i7 = dpToPx(8);
                float f5 = (float) dpToPx;
                canvas.drawRoundRect(new RectF(f5, (float) dpToPx2, ((float) dpToPx12) + f5, (float) (dpToPx2 + dpToPx4)), (float) i7, (float) i7, paint3);
            }

            Paint paint4 = new Paint(1);

            paint4.setColor(getStateTextColor());
            paint4.setTextSize(spToPx(12));
            Paint.FontMetrics fontMetrics = paint4.getFontMetrics();
            float f6 = (float) dpToPx2;
            // Baseline that centres the label vertically within the 28 dp band below the top
            // padding.
            float f7 = f6 + ((float) dpToPx4) / 2.0f - (fontMetrics.bottom + fontMetrics.top) / 2.0f;
            paint4.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(str, ((float) dpToPx) + (((float) dpToPx12) / 2.0f), f7, paint4);
            if (z) {
                Bitmap createTextWithIconBitmap = createTextWithIconBitmap("更多", R.drawable.facerip_edit_attention_below);
                if (createTextWithIconBitmap != null) {
                    // The caption strip is centred horizontally and placed 6 dp under the label
                    // band, then recycled once copied onto the canvas.
                    canvas.drawBitmap(createTextWithIconBitmap, (i - createTextWithIconBitmap.getWidth()) / 2.0f, (float) (dpToPx2 + dpToPx4 + dpToPx5), null);
                    createTextWithIconBitmap.recycle();
                }
            }
            return createBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scales by the display density and a further factor of 2; for example, density 2 turns 12
     * into 48. Every size in this class goes through it.
     */
    private int dpToPx(int i) {
        return Math.round(((float) i) * getResources().getDisplayMetrics().density * 2.0f);
    }

    // Breaks text into lines that fit the width, keeping at most i lines and ellipsizing the last one.
    private List<String> wrapTextLines(Paint paint, String str, float f, int i) {
        // Greedy wrap, one char at a time: a char is added to the current line while the line
        // still fits, otherwise the line is closed and a new one starts with that char.
        ArrayList arrayList = new ArrayList();
        if (str != null && !str.isEmpty() && f > 0.0f) {
            StringBuilder sb = new StringBuilder();
            for (char c : str.toCharArray()) {
                String str2 = sb.toString() + c;
                float measureText = paint.measureText(str2);
                // A char is always accepted onto an empty line, so a single char wider than the
                // limit still forms its own line and the loop always advances.
                if (measureText <= f || sb.length() == 0) {
                    sb.append(c);
                } else {
                    arrayList.add(sb.toString());
                    sb.setLength(0);
                    sb.append(c);
                }
            }
            if (sb.length() > 0) {
                arrayList.add(sb.toString());
            }
            // When there are too many lines, only the first i are kept and the last one is trimmed
            // char by char until it plus "..." fits; i must be at least 1, and callers here pass
            // 2.
            if (arrayList.size() > i) {
                List<String> subList = new ArrayList(arrayList.subList(0, i));
                int i2 = i - 1;
                String str3 = subList.get(i2);
                while (str3.length() > 0 && paint.measureText(str3 + "...") > f) {
                    str3 = str3.substring(0, str3.length() - 1);
                }
                subList.set(i2, str3 + "...");
                return subList;
            }
            return arrayList;
        }
        // Null or empty text, or a width of zero or less, yields a single empty line, so callers
        // still size one line's worth of height.
        arrayList.add("");
        return arrayList;
    }

    // The rounded rect extends below the bitmap so only the top corners appear rounded.
    private Bitmap padWithRoundedBackground(Bitmap bitmap, int i, int i2, int i3, int i4) {
        // i is the output width, i2 and i3 the source's left and top offsets, i4 the corner
        // radius. The rounded rect runs i4 below the canvas, which leaves the bottom edge square.
        int height = bitmap.getHeight() + i3;
        Bitmap createBitmap = Bitmap.createBitmap(i, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint(1);
        paint.setColor(-1);
        canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) i, (float) (height + i4)), (float) i4, (float) i4, paint);
        canvas.drawBitmap(bitmap, (float) i2, (float) i3, null);
        return createBitmap;
    }

    /**
     * Same layout as padWithRoundedBackground but with square corners and no bottom padding, so
     * middle rows stack directly against their neighbours.
     */
    private Bitmap padWithWhiteBackground(Bitmap bitmap, int i, int i2, int i3) {
        int height = bitmap.getHeight() + i3;
        Bitmap createBitmap = Bitmap.createBitmap(i, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint(1);
        paint.setColor(-1);
        canvas.drawRect(0.0f, 0.0f, (float) i, (float) height, paint);
        canvas.drawBitmap(bitmap, (float) i2, (float) i3, null);
        return createBitmap;
    }

    /**
     * Divides by density alone, without the factor of 2 used in dpToPx; ImageUI sizes in this
     * class come from this.
     */
    private int pxToDp(int i) {
        return Math.round(((float) i) / getResources().getDisplayMetrics().density);
    }

    /**
     * Like dpToPx, but uses scaledDensity, so text sizes also follow the user's font scale, and
     * applies the same extra factor of 2.
     */
    private float spToPx(int i) {
        return ((float) i) * getResources().getDisplayMetrics().scaledDensity * 2.0f;
    }

    // Bottom section of the bubble: rounded only at the bottom, with the downward tail.
    private Bitmap wrapWithTailBubble(Bitmap bitmap, int i, int i2, int i3, int i4) {
        int dpToPx = dpToPx(22);
        int dpToPx2 = dpToPx(10);
        int dpToPx3 = dpToPx(4);
        // Section height is the caption bitmap plus top padding i2 and bottom padding i3, before
        // the tail is added.
        int height = bitmap.getHeight() + i2 + i3;
        Bitmap createBitmap = Bitmap.createBitmap(i, height + dpToPx2 - dpToPx3, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint(1);
        paint.setColor(-1);
        // The rect starts i4 above the canvas, so its top corners are cut off and the top edge
        // joins the row above flush.
        RectF rectF = new RectF(0.0f, -((float) i4), (float) i, (float) height);
        float f = (float) i4;
        canvas.drawRoundRect(rectF, f, f, paint);
        float f2 = ((float) i) / 2.0f;
        float f3 = rectF.bottom - ((float) dpToPx3);
        Path path = new Path();
        float f4 = ((float) dpToPx) / 2.0f;
        path.moveTo(f2 - f4, f3);
        path.lineTo(f2, f3 + ((float) dpToPx2));
        path.lineTo(f2 + f4, f3);
        path.close();
        canvas.drawPath(path, paint);
        // Caption centred horizontally at top offset i2.
        canvas.drawBitmap(bitmap, (i - bitmap.getWidth()) / 2.0f, (float) i2, null);
        return createBitmap;
    }

    /**
     * Order matters: the layout must be set before initMap looks up map_container, and the map
     * must exist before buttons can trigger marker calls.
     */
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_richview_demo);
        initMap();
        bindButtons();
    }

    /**
     * Markers are cleared before the map view is destroyed, while the map can still remove its
     * overlays.
     */
    @Override
    protected void onDestroy() {
        clearAll();
        TextureMapView textureMapView = this.mapView;
        if (textureMapView != null) {
            textureMapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TextureMapView textureMapView = this.mapView;
        if (textureMapView != null) {
            textureMapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TextureMapView textureMapView = this.mapView;
        if (textureMapView != null) {
            textureMapView.onResume();
        }
    }

    /**
     * Replaces any existing phone marker, placing it at zIndex 10 so the watch marker draws above
     * it.
     */
    private void addPhoneMarker() {
        clearPhoneMarker();
        Marker addOverlay = (Marker) this.baiduMap.addOverlay(new MarkerOptions().position(this.phoneLocation).zIndex(10).icon(BitmapDescriptorFactory
                .fromResource(R.drawable.facerip_apply)));
        this.phoneMarker = addOverlay;
        RichView createPhoneBubbleView = createPhoneBubbleView();
        this.phoneBubble = createPhoneBubbleView;
        addOverlay.addRichView(createPhoneBubbleView);
        Toast.makeText(this, "已添加手机气泡", Toast.LENGTH_SHORT).show();
    }

    /**
     * Each button forwards to a handler taking the clicked View, which the handlers ignore.
     */
    private void bindButtons() {
        ((Button) findViewById(R.id.btn_add_watch)).setOnClickListener(this::onAddWatchClicked);
        ((Button) findViewById(R.id.btn_add_phone)).setOnClickListener(this::onAddPhoneClicked);
        ((Button) findViewById(R.id.btn_next_state)).setOnClickListener(this::onNextStateClicked);
        ((Button) findViewById(R.id.btn_clear)).setOnClickListener(this::onClearClicked);
    }

    /**
     * Returns true for every marker; it serves as the plain marker-click listener's result.
     */
    private static boolean isMarkerClickable(Marker marker) {
        return true;
    }

    /**
     * States 3 and 4 are the offline ones; they select the offline expanded view and the wider
     * title band.
     */
    private boolean isOfflineState() {
        int i = this.stateIndex;
        return i == 3 || i == 4;
    }

    private void onAddPhoneClicked(View view) {
        addPhoneMarker();
    }

    private void onAddWatchClicked(View view) {
        addWatchBubble();
    }

    private void onClearClicked(View view) {
        clearAll();
    }

    private void onNextStateClicked(View view) {
        cycleWatchState();
    }

    /**
     * Creates the TextureMapView in code and adds it to the container, disables the compass and
     * the tilt and rotate gestures, and animates to the watch position at zoom 16 before wiring
     * click listeners.
     */
    private void initMap() {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.map_container);
        TextureMapView textureMapView = new TextureMapView(this);
        this.mapView = textureMapView;
        frameLayout.addView(textureMapView);
        BaiduMap map = this.mapView.getMap();
        this.baiduMap = map;
        map.getUiSettings().setCompassEnabled(false);
        this.baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        this.baiduMap.getUiSettings().setRotateGesturesEnabled(false);
        this.baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(this.watchLocation).zoom(16.0f).build()));
        setupMarkerListeners();
    }

    private boolean isExpandable() {
        int i = this.stateIndex;
        return i == 0 || i == 3 || i == 4;
    }

    /**
     * Element clicks arrive with the tapped BaseUI; taps with no element or no action string are
     * ignored. The one-argument callback does nothing.
     */
    private void setupMarkerListeners() {
        this.baiduMap.setOnMarkerClickListener(marker -> isMarkerClickable(marker));
        this.baiduMap.setOnMarkerWithBaseUIClickListener(new BaiduMap.OnMarkerWithBaseUIClickListener() {
            @Override
            public void onMarkerClick(Marker marker) {
            }

            @Override
            public void onMarkerClick(Marker marker, BaseUI baseUI) {
                if (baseUI == null) {
                    return;
                }
                String clickAction = baseUI.getClickAction();
                if (clickAction == null) {
                    return;
                }
                dispatchClickAction(RichViewDemoActivity.this, clickAction);
            }
        });
    }

    /**
     * The three expandable states share one text colour and all other states use another.
     */
    private int getStateTextColor() {
        int i = this.stateIndex;
        return (i == 0 || i == 3 || i == 4) ? -8023379 : -16777216;
    }

    private boolean isHighlighted() {
        int i = this.stateIndex;
        return i == 0 || i == 3 || i == 4;
    }

    /**
     * Action strings must match the setClickAction values exactly, and unknown strings are
     * ignored. "watch_collapse_click" collapses through refreshWatchBubble, while
     * "watch_collapsed_click" expands through toggleExpanded; the two differ by one letter.
     */
    private void handleClickAction(String str) {
        switch (str) {
            case "phone_bubble_click":
                showPhoneBubbleToast();
                return;
            case "normal_click":
                Toast.makeText(this, "行为状态被点击 - 跳转行为详情", Toast.LENGTH_SHORT).show();
                return;
            case "movement_click":
                Toast.makeText(this, "停留状态被点击 - 跳转停留详情", Toast.LENGTH_SHORT).show();
                return;
            case "watch_collapse_click":
                refreshWatchBubble();
                return;
            case "offline_location_click":
                Toast.makeText(this, "离线位置被点击 - 跳转离线定位详情", Toast.LENGTH_SHORT).show();
                return;
            case "watch_collapsed_click":
                toggleExpanded();
                return;
            case "alert_click":
                Toast.makeText(this, "告警状态被点击 - 跳转告警详情", Toast.LENGTH_SHORT).show();
                return;
            case "health_click":
                Toast.makeText(this, "心情状态被点击 - 跳转心情详情", Toast.LENGTH_SHORT).show();
                return;
            case "offline_poweroff_click":
                Toast.makeText(this, "离线关机被点击 - 查看关机信息", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    private void showPhoneBubbleToast() {
        Toast.makeText(this, "手机气泡被点击", Toast.LENGTH_SHORT).show();
    }

    /**
     * Static bridge from the anonymous listener to the private instance handler.
     */
    static void dispatchClickAction(RichViewDemoActivity richViewDemoActivity, String str) {
        richViewDemoActivity.handleClickAction(str);
    }

    /**
     * Advances the state with wrap-around, so 4 goes back to 0. A non-expandable state forces
     * collapse. The watch bubble is then rebuilt to match. For example, expanded at state 3,
     * moving to 4 rebuilds the offline view, and moving from 4 to 0 rebuilds the normal expanded
     * view.
     */
    private void cycleWatchState() {
        this.stateIndex = (this.stateIndex + 1) % stateLabels.length;
        if (!isExpandable()) {
            this.expanded = false;
        }
        Marker marker = this.watchMarker;
        if (marker != null) {
            RichView richView = this.watchBubble;
            if (richView != null) {
                // The old bubble must come off before the new one is added, or both stay attached
                // to the marker.
                marker.removeRichView(richView);
            }
            if (this.expanded) {
                this.watchBubble = isOfflineState() ? createWatchOfflineView() : createWatchExpandedView();
            } else {
                this.watchBubble = createWatchCollapsedView();
            }
            this.watchMarker.addRichView(this.watchBubble);
        }
        // The toast appears even when no watch marker exists; only stateIndex changes then.
        Toast.makeText(this, "手表状态: " + stateLabels[this.stateIndex], Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the watch bubble to its collapsed view; it does nothing when there is no watch
     * marker.
     */
    private void refreshWatchBubble() {
        if (this.watchMarker == null) {
            return;
        }
        RichView richView = this.watchBubble;
        if (richView != null) {
            this.watchMarker.removeRichView(richView);
        }
        this.expanded = false;
        RichView createWatchCollapsedView = createWatchCollapsedView();
        this.watchBubble = createWatchCollapsedView;
        this.watchMarker.addRichView(createWatchCollapsedView);
    }

    /**
     * Always expands rather than toggling: it sets expanded to true and attaches the offline or
     * normal expanded view. It does nothing without a watch marker or in a non-expandable state;
     * collapsing goes through refreshWatchBubble.
     */
    private void toggleExpanded() {
        RichView createWatchOfflineView;
        if (this.watchMarker == null) {
            return;
        }
        if (!isExpandable()) {
            return;
        }
        RichView richView = this.watchBubble;
        if (richView != null) {
            this.watchMarker.removeRichView(richView);
        }
        this.expanded = true;
        if (isOfflineState()) {
            createWatchOfflineView = createWatchOfflineView();
        } else {
            createWatchOfflineView = createWatchExpandedView();
        }
        this.watchBubble = createWatchOfflineView;
        this.watchMarker.addRichView(this.watchBubble);
    }
}
