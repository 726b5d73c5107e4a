/*
 * Builds the bubbles that a map SDK draws above a watch marker, in three views: a collapsed status
 * bubble, an expanded list of alert, movement, location and health rows, and an offline view. Each
 * view draws Canvas bitmaps at toPixels scale, wraps them in ImageUI items inside layouts, and
 * sizes them back with toDp. Clickable parts carry an action string made of the marker id plus one
 * of actionSuffixes, and findSuffix and stripSuffix split such strings apart again. Visibility and
 * style choices read the marker's BubbleContent through getBubbleInfo, which yields null for
 * content of another type; the checks handle that null. Intermediate bitmaps are recycled right
 * after they are drawn or handed to BitmapDescriptorFactory.
 */
package com.evdevan.mapadapter.bdmapimpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CollisionBehavior;
import com.baidu.mapapi.map.bmsdk.ui.HorizontalLayout;
import com.baidu.mapapi.map.bmsdk.ui.ImageUI;
import com.baidu.mapapi.map.bmsdk.ui.Located;
import com.baidu.mapapi.map.bmsdk.ui.RichView;
import com.baidu.mapapi.map.bmsdk.ui.UIGravity;
import com.baidu.mapapi.map.bmsdk.ui.VerticalLayout;
import com.welderex.wear.BubbleContent;
import com.evdevan.mapadapter.R;
import com.evdevan.mapadapter.bean.XunMarker;

import java.util.ArrayList;
import java.util.List;

public class BDRichViewBubbleBuilder {

    /**
     * The three looks of the collapsed bubble, picked by chooseCollapsedStyle; each one sets the
     * side padding, title box fill, text color and typeface of buildBubbleBitmap.
     */
    private enum CollapsedStatusStyle {
        SIMPLE_BLACK,
        EXPANDABLE_GRAY,
        PARALLEL_BLUE
    }

    /**
     * Suffixes that buildClickAction appends to a marker id. findSuffix and stripSuffix test them
     * in this order and stop at the first match.
     */
    private static final String[] actionSuffixes = {
            "_offline_location", "_offline_poweroff", "_collapsed_click",
            "_toggle", "_collapse", "_alert", "_movement", "_normal", "_health"
    };

    /**
     * Gives the first listed suffix that the action ends with, or null for a null or unmatched
     * action; for example "w1_alert" gives "_alert".
     */
    public static String findSuffix(String action) {
        if (action == null) {
            return null;
        }
        for (String s : actionSuffixes) {
            if (action.endsWith(s)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Gives the text before the first matching suffix, so "w1_toggle" gives "w1". It gives null
     * for null input, for input with no known suffix, and for a bare suffix such as "_toggle",
     * whose remainder is empty.
     */
    public static String stripSuffix(String action) {
        if (action == null) {
            return null;
        }
        for (String s : actionSuffixes) {
            if (action.endsWith(s)) {
                String result = action.substring(0, action.length() - s.length());
                return result.isEmpty() ? null : result;
            }
        }
        return null;
    }

    /**
     * Only these listed negative codes count as offline reasons; 0, -6 and any positive code do
     * not.
     */
    private boolean isOfflineCode(int code) {
        return code == -1 || code == -2 || code == -3 || code == -4 || code == -5 || code == -7;
    }

    /**
     * Connecting and locating states are detected only by a substring of the title text, so a null
     * info or a null title reads as not connecting.
     */
    private boolean isConnecting(BubbleContent info) {
        if (info == null) return false;
        String title = info.getTitle();
        return title != null && (title.contains("正在连接") || title.contains("正在定位"));
    }

    /**
     * This needs an exact match on the whole title, unlike the substring test in isConnecting.
     */
    private boolean isNoNetworkLocation(BubbleContent info) {
        if (info == null) return false;
        String title = info.getTitle();
        return title != null && title.equals("无网络定位位置");
    }

    /**
     * A null info counts as outdoor. Callers such as shouldShowBubble and chooseCollapsedStyle
     * depend on this default.
     */
    private boolean isOutdoor(BubbleContent info) {
        return info == null || info.getStatus() == 1;
    }

    private boolean isLocated(BubbleContent info) {
        return info != null && info.isLocated();
    }

    /**
     * The order of the checks matters. Connecting, or outdoor with the no-network title, forces
     * SIMPLE_BLACK before anything else. An unlocated info, null included, with expandable content
     * gives PARALLEL_BLUE. Otherwise a visible bubble gives EXPANDABLE_GRAY. The marker must be
     * non-null, because hasExpandableContent is called on it.
     */
    private CollapsedStatusStyle chooseCollapsedStyle(XunMarker marker, BubbleContent info, boolean expandable) {
        if (isConnecting(info) || (isOutdoor(info) && isNoNetworkLocation(info))) {
            return CollapsedStatusStyle.SIMPLE_BLACK;
        }
        if (!isLocated(info) && marker.hasExpandableContent()) {
            return CollapsedStatusStyle.PARALLEL_BLUE;
        }
        if (expandable) {
            return CollapsedStatusStyle.EXPANDABLE_GRAY;
        }
        return CollapsedStatusStyle.SIMPLE_BLACK;
    }

    /**
     * All four conditions must hold: stable or refreshed, located, outdoor and not connecting. A
     * null info is never settled.
     */
    private boolean isSettled(BubbleContent info) {
        if (info == null) return false;
        return (info.isStable() || info.isRefreshed()) && info.isLocated() && isOutdoor(info) && !isConnecting(info);
    }

    private boolean isExpandableStyle(CollapsedStatusStyle style) {
        return style == CollapsedStatusStyle.EXPANDABLE_GRAY || style == CollapsedStatusStyle.PARALLEL_BLUE;
    }

    /**
     * The caller passes isBubbleVisible as expandable, so the toggle needs a visible bubble,
     * expandable content and no connecting title.
     */
    private boolean shouldShowToggle(XunMarker marker, BubbleContent info, boolean expandable) {
        return expandable && marker.hasExpandableContent() && !isConnecting(info);
    }

    private boolean hasAlertClick(XunMarker marker) {
        return marker.alertClickListener != null;
    }

    /**
     * Expandable styles get a medium weight. From Android P the weight 500 is set on a sans-serif
     * base; older versions fall back to the "sans-serif-medium" family. Other styles use the
     * default typeface.
     */
    private void applyStyleTypeface(Paint paint, CollapsedStatusStyle style) {
        if (style == CollapsedStatusStyle.EXPANDABLE_GRAY || style == CollapsedStatusStyle.PARALLEL_BLUE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Typeface base = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
                paint.setTypeface(Typeface.create(base, 500, false));
            } else {
                paint.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            }
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Traced in order: no marker, a connecting title, or outdoor with the no-network title hides
     * the bubble, and so does an info that is not located. With no info, the bubble shows only for
     * an alert that has other rows. A located outdoor info always shows. A located info that is
     * not outdoor falls back to that same alert-with-other-rows check.
     */
    private boolean shouldShowBubble(XunMarker marker, BubbleContent info) {
        if (marker == null) {
            return false;
        }
        if (isConnecting(info)) {
            return false;
        }
        if (isOutdoor(info) && isNoNetworkLocation(info)) {
            return false;
        }
        if (info != null && !info.isLocated()) {
            return false;
        }
        if (info == null) {
            return marker.hasExpandableContent() && isAlertOnly(marker);
        }
        if (info.isLocated() && isOutdoor(info)) {
            return true;
        }
        return marker.hasExpandableContent() && isAlertOnly(marker);
    }

    /**
     * The first keyword group that the title contains picks one of four icons, checked in this
     * order. A null title or a title with no known keyword gets the first icon.
     */
    private int getMoodIconRes(String moodTitle) {
        if (moodTitle == null) return R.drawable.icon_mood_state1;
        if (moodTitle.contains("愉悦") || moodTitle.contains("开心") || moodTitle.contains("高兴"))
            return R.drawable.icon_mood_state1;
        if (moodTitle.contains("平静") || moodTitle.contains("一般")) return R.drawable.icon_mood_state2;
        if (moodTitle.contains("紧张") || moodTitle.contains("焦虑")) return R.drawable.icon_mood_state3;
        if (moodTitle.contains("低落") || moodTitle.contains("伤心") || moodTitle.contains("难过"))
            return R.drawable.icon_mood_state4;
        return R.drawable.icon_mood_state1;
    }

    /**
     * Only the "full_charge" type changes the icon. The constant-first equals also covers a null
     * type, which gets the default icon.
     */
    private int getAlertIconRes(XunMarker marker) {
        if ("full_charge".equals(marker.getAlertIconType())) {
            return R.drawable.icon_watch_power_max;
        }
        return R.drawable.icon_watch_state;
    }

    /**
     * Accent and text colors are the same value. The fill colour below uses the same RGB with
     * alpha 0x1F, so the row background is a faint tint of its accent.
     */
    private int getAlertAccentColor(XunMarker marker) {
        if ("full_charge".equals(marker.getAlertIconType())) {
            return 0xFF03D025;
        }
        return 0xFFF99B00;
    }

    private int getAlertFillColor(XunMarker marker) {
        if ("full_charge".equals(marker.getAlertIconType())) {
            return 0x1F03D025;
        }
        return 0x1FF99B00;
    }

    private int getAlertTextColor(XunMarker marker) {
        if ("full_charge".equals(marker.getAlertIconType())) {
            return 0xFF03D025;
        }
        return 0xFFF99B00;
    }

    /**
     * Density values are read once in the constructor, so later display metric changes do not
     * reach this builder.
     */
    private final Context context;
    private final float density;
    private final float scaledDensity;

    public BDRichViewBubbleBuilder(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
    }

    // Bitmaps are drawn at twice the display density.
    int toPixels(int dp) {
        // Example: at density 3, 16dp becomes round(16 × 3 × 2) = 96 pixels.
        return Math.round(dp * density * 2);
    }

    float toSp(int sp) {
        // Also doubled, so text sizes keep the same scale as the toPixels geometry they are drawn
        // in.
        return sp * scaledDensity * 2;
    }

    int toDp(int px) {
        // Converts a bitmap's pixel size into the width and height given to ImageUI. It divides by
        // density alone, so a 96px bitmap at density 3 gives 32.
        return Math.round(px / density);
    }

    int clamp(int value, int min, int max) {
        // Example: clamp(120, 64, 104) gives 104, and clamp(40, 64, 104) gives 64.
        return Math.max(min, Math.min(max, value));
    }

    // Breaks text per character into lines; the last kept line is ellipsized when lines are dropped.
    List<String> wrapText(Paint paint, String text, float maxWidth, int maxLines) {
        List<String> lines = new ArrayList<>();
        // Callers always get at least one line. Null or empty text, or a width of zero or less,
        // yields a single empty line.
        if (text == null || text.isEmpty() || maxWidth <= 0) {
            lines.add("");
            return lines;
        }

        StringBuilder current = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char next = text.charAt(i);
            // The empty-line check forces at least one character onto each line, even a character
            // wider than maxWidth, so the loop always moves forward and never emits an empty line.
            if (paint.measureText(current.toString() + next) <= maxWidth || current.length() == 0) {
                current.append(next);
                continue;
            }
            lines.add(current.toString());
            current.setLength(0);
            current.append(next);
        }

        if (current.length() > 0) {
            lines.add(current.toString());
        }

        // Past this point maxLines must be at least 1, because the last kept line is read at index
        // maxLines - 1.
        if (lines.size() <= maxLines) {
            return lines;
        }

        List<String> trimmed = new ArrayList<>(lines.subList(0, maxLines));
        String lastLine = trimmed.get(maxLines - 1);
        while (lastLine.length() > 0 && paint.measureText(lastLine + "...") > maxWidth) {
            lastLine = lastLine.substring(0, lastLine.length() - 1);
        }
        trimmed.set(maxLines - 1, lastLine + "...");
        return trimmed;
    }

    Bitmap buildTextBubble(String text, boolean centered) {
        try {
            // A fixed 180dp-wide card whose height grows with at most two wrapped lines, and is
            // never less than 32dp. Any exception while drawing gives null, and callers then skip
            // the row.
            int bubbleW = toPixels(180);
            int minH = toPixels(32);
            int radius = toPixels(8);
            int paddingH = toPixels(8);
            int paddingV = toPixels(8);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFF8592AD);
            paint.setTextSize(toSp(13));

            List<String> lines = wrapText(paint, text, bubbleW - paddingH * 2, 2);
            float lineH = paint.getFontSpacing();
            // Example at density 1: one line with a 40px spacing gives max(64, 32 + 40) = 72
            // pixels of height.
            int bubbleH = Math.max(minH, paddingV * 2 + Math.round(lines.size() * lineH));

            Bitmap bmp = Bitmap.createBitmap(bubbleW, bubbleH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);

            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setColor(0xFFF0F3F9);
            canvas.drawRoundRect(new RectF(0, 0, bubbleW, bubbleH), radius, radius, bgPaint);

            // Centres the text block vertically. The baseline is one ascent below the block top,
            // because fm.top is negative.
            float textStartY = (bubbleH - lines.size() * lineH) / 2;
            Paint.FontMetrics fm = paint.getFontMetrics();

            for (int i = 0; i < lines.size(); i++) {
                float y = textStartY - fm.top + i * lineH;
                if (centered) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(lines.get(i), bubbleW / 2f, y, paint);
                } else {
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(lines.get(i), paddingH, y, paint);
                }
            }

            return bmp;
        } catch (Exception e) {
            return null;
        }
    }

    Bitmap buildAlertBubble(int iconRes, String text, int textColor, int bgColor, int strokeColor, boolean withArrow) {
        try {
            // Lays out a square icon on a rounded stroke-colored backing at the left, wrapped text
            // in the middle, and an optional arrow image at the right edge.
            int bubbleW = toPixels(180);
            int minH = toPixels(32);
            int radius = toPixels(8);
            int iconW = toPixels(16);
            int iconLeftMargin = toPixels(8);
            int textLeftMargin = toPixels(4);
            int textRightMargin = toPixels(withArrow ? 5 : 8);
            int paddingV = toPixels(8);
            int arrowGap = toPixels(1);

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(textColor);
            textPaint.setTextSize(toSp(12));

            int arrowW = withArrow ? toPixels(12) : 0;
            int arrowH = withArrow ? toPixels(20) : 0;

            // Example at density 1: with an arrow, 360 − 10 − 24 − 2 − (8 + 16 + 32) = 268px for
            // text; without one, 360 − 16 − 56 = 288px.
            float maxTextW = (withArrow ? (float) (bubbleW - textRightMargin - arrowW) - arrowGap : bubbleW - textRightMargin)
                    - (textLeftMargin + iconLeftMargin + iconW);
            List<String> lines = wrapText(textPaint, text, Math.max(0, maxTextW), 2);
            float lineH = textPaint.getFontSpacing();
            int textH = Math.round(lines.size() * lineH);
            // The height fits the taller of the icon and the text block, plus vertical padding,
            // and stays at least 32dp.
            int bubbleH = Math.max(minH, paddingV * 2 + Math.max(iconW, textH));

            Bitmap bmp = Bitmap.createBitmap(bubbleW, bubbleH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);

            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setColor(bgColor);
            canvas.drawRoundRect(new RectF(0, 0, bubbleW, bubbleH), radius, radius, bgPaint);

            int iconY = (bubbleH - iconW) / 2;
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setColor(strokeColor);
            canvas.drawRoundRect(new RectF(iconLeftMargin, iconY, iconLeftMargin + iconW, iconY + iconW),
                    toPixels(5), toPixels(5), strokePaint);

            Bitmap iconBmp = BitmapFactory.decodeResource(context.getResources(), iconRes);
            if (iconBmp != null) {
                canvas.drawBitmap(iconBmp, null, new RectF(iconLeftMargin, iconY, iconLeftMargin + iconW, iconY + iconW), new Paint(Paint.ANTI_ALIAS_FLAG));
                // Each decoded resource bitmap is recycled right after it is drawn, because it is
                // only needed for this canvas.
                iconBmp.recycle();
            }

            int textLeft = iconLeftMargin + iconW + textLeftMargin;
            float textAvailRight = bubbleW - textRightMargin;

            if (withArrow) {
                // The arrow's right edge sits at the text's right limit, and the arrow is centred
                // vertically in the bubble.
                float arrowRight = textAvailRight;
                float arrowLeft = arrowRight - arrowW;
                float arrowTop = (bubbleH - arrowH) / 2f;

                Bitmap arrowBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_bubble_arrow);
                if (arrowBmp != null) {
                    canvas.drawBitmap(arrowBmp, null, new RectF(arrowLeft, arrowTop, arrowRight, arrowTop + arrowH), new Paint(Paint.ANTI_ALIAS_FLAG));
                    arrowBmp.recycle();
                }
            }

            float textStartY = (bubbleH - lines.size() * lineH) / 2;
            Paint.FontMetrics fm = textPaint.getFontMetrics();

            for (int i = 0; i < lines.size(); i++) {
                float y = textStartY - fm.top + i * lineH;
                canvas.drawText(lines.get(i), textLeft, y, textPaint);
            }

            return bmp;
        } catch (Exception e) {
            return null;
        }
    }

    Bitmap buildCoordBubble(String badge, String text) {
        try {
            // Lays out a green badge icon, a pill holding the badge text, and then the wrapped
            // value text, on a tinted card.
            int bubbleW = toPixels(180);
            int minH = toPixels(32);
            int radius = toPixels(8);
            int paddingLeft = toPixels(8);
            int paddingRight = toPixels(8);
            int badgeW = toPixels(16);
            int gap = toPixels(4);
            int badgeH = toPixels(14);

            Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            badgeTextPaint.setColor(0xFFFFFFFF);
            badgeTextPaint.setTextSize(toSp(10));

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(0xFF03D025);
            textPaint.setTextSize(toSp(12));

            // The pill is as wide as the badge text plus 4dp on each side, kept within 32dp to
            // 52dp. Example at density 1: text 50px wide gives 50 + 16 = 66, which falls within 64
            // to 104 and stays 66.
            int pillW = clamp(Math.round(badgeTextPaint.measureText(badge)) + toPixels(4) * 2, toPixels(32), toPixels(52));
            int pillTextLeft = paddingLeft + badgeW + gap + pillW + gap;
            float availW = bubbleW - pillTextLeft - paddingRight;

            List<String> lines = wrapText(textPaint, text, availW, 2);
            float lineH = textPaint.getFontSpacing();
            int textBlockH = Math.round(lines.size() * lineH);
            // The height uses 8dp of padding above and below the tallest of the badge icon, the
            // pill and the text block.
            int singleLineH = toPixels(8) * 2 + Math.max(badgeW, Math.max(badgeH, textBlockH));
            int bubbleH = Math.max(minH, singleLineH);

            Bitmap bmp = Bitmap.createBitmap(bubbleW, bubbleH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);

            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setColor(0x1F03D025);
            canvas.drawRoundRect(new RectF(0, 0, bubbleW, bubbleH), radius, radius, bgPaint);

            int badgeY = (bubbleH - badgeW) / 2;
            Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            badgePaint.setColor(0xFF03D025);
            canvas.drawRoundRect(new RectF(paddingLeft, badgeY, paddingLeft + badgeW, badgeY + badgeW),
                    toPixels(5), toPixels(5), badgePaint);

            Bitmap iconBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_coord_state);
            if (iconBmp != null) {
                canvas.drawBitmap(iconBmp, null, new RectF(paddingLeft, badgeY, paddingLeft + badgeW, badgeY + badgeW), new Paint(Paint.ANTI_ALIAS_FLAG));
                iconBmp.recycle();
            }

            int pillX = paddingLeft + badgeW + gap;
            float pillY = (bubbleH - badgeH) / 2f;
            Paint pillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            pillPaint.setColor(0xFF03D025);
            canvas.drawRoundRect(new RectF(pillX, pillY, pillX + pillW, pillY + badgeH),
                    toPixels(7), toPixels(7), pillPaint);

            Paint.FontMetrics badgeMetrics = badgeTextPaint.getFontMetrics();
            // This is the usual baseline formula that centres the text's glyph box in the pill,
            // from the pill's top and bottom and the font's top and bottom metrics.
            float badgeTextY = (pillY + (pillY + badgeH) - badgeMetrics.bottom - badgeMetrics.top) / 2f;
            canvas.drawText(badge, pillX + toPixels(4), badgeTextY, badgeTextPaint);

            float textStartY = (bubbleH - lines.size() * lineH) / 2;
            Paint.FontMetrics textMetrics = textPaint.getFontMetrics();

            for (int i = 0; i < lines.size(); i++) {
                float y = textStartY - textMetrics.top + i * lineH;
                canvas.drawText(lines.get(i), pillTextLeft, y, textPaint);
            }

            return bmp;
        } catch (Exception e) {
            return null;
        }
    }

    Bitmap buildLabelBitmap(String text, int drawableId) {
        try {
            // Draws text followed by an icon to its right on a transparent 20dp-tall strip, at
            // least 44dp wide. It is used for the expand and collapse labels.
            int iconW = toPixels(12);
            int paddingLeft = toPixels(6);
            int paddingRight = toPixels(4);
            int spacing = toPixels(2);
            int minW = toPixels(44);
            int labelH = toPixels(20);

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(0xFF8592AD);
            textPaint.setTextSize(toSp(11));

            float textWidth = textPaint.measureText(text);
            // The width grows with the measured text so that the icon always follows it. Example:
            // with minW 88px, text 100px wide plus padding 12 + 4 + 8, spacing 4 and icon 24 gives
            // 100 + 36 = 136.
            int bmpW = Math.max(minW, Math.round(textWidth) + paddingLeft + spacing + iconW + paddingRight);
            Bitmap bmp = Bitmap.createBitmap(bmpW, labelH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            float textY = (labelH - fm.bottom - fm.top) / 2;
            canvas.drawText(text, paddingLeft, textY, textPaint);

            Bitmap iconBmp = BitmapFactory.decodeResource(context.getResources(), drawableId);
            if (iconBmp != null) {
                float iconStartX = paddingLeft + textWidth + spacing;
                float iconStartY = (labelH - iconW) / 2f;
                canvas.drawBitmap(iconBmp, null, new RectF(iconStartX, iconStartY, iconStartX + iconW, iconStartY + iconW), new Paint(Paint.ANTI_ALIAS_FLAG));
                iconBmp.recycle();
            }

            return bmp;
        } catch (Exception e) {
            return null;
        }
    }

    private BubbleContent getBubbleInfo(XunMarker marker) {
        // The instanceof test turns both null and content of another type into a null info, which
        // every check above accepts.
        if (marker.getBubbleContent() instanceof BubbleContent) {
            return (BubbleContent) marker.getBubbleContent();
        }
        return null;
    }

    /** The map adapter's names for the two parts of a click action: the marker id and the suffix. */
    public static String parseMarkerId(String action) {
        return stripSuffix(action);
    }

    public static String parseAction(String action) {
        return findSuffix(action);
    }

    /** A shown bubble with lines to show can open. */
    public boolean canExpand(XunMarker marker) {
        return isBubbleVisible(marker) && marker.hasExpandableContent();
    }

    /** An alert with other lines opens by itself. */
    public boolean isOnePointMode(XunMarker marker) {
        return isAlertOnly(marker);
    }

    /** The fix is an offline one for an offline reason (power off, no network...). */
    public boolean isOffline(XunMarker marker) {
        // Both conditions are needed: the offline-location flag, and a location code from the
        // isOfflineCode list.
        BubbleContent info = getBubbleInfo(marker);
        return info != null && info.isOfflineLocation() && isOfflineCode(info.getLocationCode());
    }

    public boolean isMarkerSelected(XunMarker marker) {
        // Reads a flag that code outside this class keeps up to date; nothing in this class sets
        // it.
        return marker.isBubbleExpandedByUser;
    }

    public RichView buildCollapsedView(XunMarker marker) {
        return buildStatusView(marker);
    }

    public RichView buildExpandedView(XunMarker marker) {
        return buildMultiAlertView(marker);
    }

    public RichView buildOfflineExpandedView(XunMarker marker) {
        return buildOfflineView(marker);
    }

    public boolean isBubbleVisible(XunMarker marker) {
        BubbleContent info = getBubbleInfo(marker);
        return shouldShowBubble(marker, info);
    }

    public boolean shouldShowCollapsed(XunMarker marker) {
        BubbleContent info = getBubbleInfo(marker);
        // A collapsed bubble needs a visible bubble and also a settled state, as isSettled defines
        // it.
        return shouldShowBubble(marker, info) && isSettled(info);
    }

    public boolean isSpecialStatus(XunMarker marker) {
        BubbleContent info = getBubbleInfo(marker);
        if (info == null) {
            return false;
        }
        // Only the pair status 2 with detail 22 matches, and a missing info is never special.
        return info.getStatus() == 2 && info.getStatusDetail() == 22;
    }

    /**
     * One row of the expanded view, in one of two forms. Icon rows go through buildAlertBubble,
     * and label/value rows, which set isLabelValue, go through buildCoordBubble. Fields the chosen
     * form does not use keep their defaults.
     */
    private static class BubbleRow {
        int iconRes;
        String text;
        int textColor;
        int bgColor;
        int strokeColor;
        String clickAction;
        boolean withArrow;

        boolean isLabelValue;
        String label;
        String value;

        BubbleRow(int iconRes, String text, int textColor, int bgColor, int strokeColor,
                  String clickAction, boolean withArrow) {
            this.iconRes = iconRes;
            this.text = text;
            this.textColor = textColor;
            this.bgColor = bgColor;
            this.strokeColor = strokeColor;
            this.clickAction = clickAction;
            this.withArrow = withArrow;
            this.isLabelValue = false;
        }

        BubbleRow(String label, String value, String clickAction) {
            this.isLabelValue = true;
            this.label = label;
            this.value = value;
            this.clickAction = clickAction;
        }
    }

    public boolean isAlertOnly(XunMarker marker) {
        // Boolean fields that are null count as false. The result is true only when an alert is
        // set and at least one of movement, normal or health is set as well.
        return marker != null
                && marker.hasAlert != null && marker.hasAlert
                && ((marker.hasMovement != null && marker.hasMovement)
                || (marker.hasNormal != null && marker.hasNormal)
                || (marker.hasHealth != null && marker.hasHealth));
    }

    /**
     * Draws the bottom card of an expanded view: a white box with a downward triangle. The rounded
     * rect starts at −radius, so its top corners fall outside the bitmap and the card joins the
     * square row above it.
     */
    Bitmap wrapWithArrow(Bitmap inner, int bubbleW, int topPadding, int bottomPadding, int radius) {
        int arrowW = toPixels(22);
        int arrowH = toPixels(10);
        int arrowOverlap = toPixels(4);
        int imgH = Math.round(20 * density);
        int bubbleH = topPadding + inner.getHeight() + bottomPadding;
        // The extra height covers the arrow's visible part, arrowH − arrowOverlap, plus imgH of
        // empty space below it. Example at density 1: a 24px inner bitmap with 12px and 16px
        // padding gives 52 + 20 − 8 + 20 = 84 pixels.
        Bitmap result = Bitmap.createBitmap(bubbleW, bubbleH + arrowH - arrowOverlap + imgH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(new RectF(0, -radius, bubbleW, bubbleH), radius, radius, bgPaint);

        float arrowCenterX = bubbleW / 2f;
        float arrowTop = bubbleH - arrowOverlap;
        Path arrowPath = new Path();
        arrowPath.moveTo(arrowCenterX - arrowW / 2f, arrowTop);
        arrowPath.lineTo(arrowCenterX, arrowTop + arrowH);
        arrowPath.lineTo(arrowCenterX + arrowW / 2f, arrowTop);
        arrowPath.close();
        canvas.drawPath(arrowPath, bgPaint);

        // The inner label is centred horizontally and placed topPadding below the top.
        canvas.drawBitmap(inner, (bubbleW - inner.getWidth()) / 2f, topPadding, null);
        return result;
    }

    Bitmap padBitmap(Bitmap inner, int bubbleW, int hPadding, int topPadding) {
        // Middle rows get a square white backing, and topPadding serves as the gap above the inner
        // bitmap.
        int bubbleH = inner.getHeight() + topPadding;
        Bitmap result = Bitmap.createBitmap(bubbleW, bubbleH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(0xFFFFFFFF);
        canvas.drawRect(0, 0, bubbleW, bubbleH, bgPaint);

        canvas.drawBitmap(inner, hPadding, topPadding, null);
        return result;
    }

    Bitmap wrapWithRoundRect(Bitmap inner, int bubbleW, int hPadding, int topPadding, int radius) {
        int bubbleH = inner.getHeight() + topPadding;
        Bitmap result = Bitmap.createBitmap(bubbleW, bubbleH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(0xFFFFFFFF);
        // The rect runs radius past the bottom, so only the top corners show as rounded. This
        // makes the first row the top of the card.
        canvas.drawRoundRect(new RectF(0, 0, bubbleW, bubbleH + radius), radius, radius, bgPaint);

        canvas.drawBitmap(inner, hPadding, topPadding, null);
        return result;
    }

    void addBitmapRow(VerticalLayout layout, Bitmap bmp, String action) {
        // A null bitmap adds nothing. The image and its wrapper get the same action, so a click on
        // either one reports it. The bitmap is recycled here, so callers must not use it
        // afterwards.
        if (bmp == null) return;
        ImageUI imgUI = new ImageUI();
        imgUI.setDrawableResource(BitmapDescriptorFactory.fromBitmap(bmp));
        imgUI.setWidth(toDp(bmp.getWidth()));
        imgUI.setHeight(toDp(bmp.getHeight()));
        imgUI.setClickable(true);
        imgUI.setClickAction(action);
        HorizontalLayout wrap = new HorizontalLayout();
        wrap.setClickable(true);
        wrap.setClickAction(action);
        wrap.addView(imgUI);
        layout.addView(wrap);
        bmp.recycle();
    }

    public String buildClickAction(String markerId, String suffix) {
        // No separator is added: "w1" and "_alert" give "w1_alert", which stripSuffix and
        // findSuffix split back apart.
        return markerId + suffix;
    }

    public RichView buildStatusView(XunMarker marker) {
        // The view is anchored at the top of the marker and set not to collide with other map
        // items.
        RichView richView = new RichView();
        richView.setLocated(Located.TOP);
        richView.setCollisionBehavior(CollisionBehavior.NOT_COLLIDE);

        VerticalLayout layout = new VerticalLayout();
        layout.setGravity(UIGravity.CENTER_HORIZONTAL);

        BubbleContent info = getBubbleInfo(marker);
        boolean expandable = isBubbleVisible(marker);
        boolean showToggle = shouldShowToggle(marker, info, expandable);
        CollapsedStatusStyle style = chooseCollapsedStyle(marker, info, expandable);
        // Markers with no map id use "watch", so click actions still carry a known suffix.
        String markerId = marker.mapMarkerId != null ? marker.mapMarkerId : "watch";
        // The alert strip appears inside the collapsed bubble only in the blue style, when the
        // info is not located and an alert is set.
        boolean showWatchAlert = style == CollapsedStatusStyle.PARALLEL_BLUE
                && !isLocated(info)
                && marker.hasAlert != null && marker.hasAlert;

        Bitmap bmp = buildBubbleBitmap(marker, info, showToggle, style, showWatchAlert);
        if (bmp != null) {
            ImageUI imgUI = new ImageUI();
            imgUI.setDrawableResource(BitmapDescriptorFactory.fromBitmap(bmp));
            imgUI.setWidth(toDp(bmp.getWidth()));
            imgUI.setHeight(toDp(bmp.getHeight()));

            HorizontalLayout imgWrap = new HorizontalLayout();
            imgWrap.setGravity(UIGravity.CENTER_HORIZONTAL);
            // Click precedence is toggle first, then alert, then the marker's collapsed-click
            // flag. With none of these, the image stays unclickable.
            if (showToggle) {
                imgUI.setClickable(true);
                imgUI.setClickAction(buildClickAction(markerId, "_toggle"));
                imgWrap.setClickable(true);
                imgWrap.setClickAction(buildClickAction(markerId, "_toggle"));
            } else if (showWatchAlert) {
                imgUI.setClickable(true);
                imgUI.setClickAction(buildClickAction(markerId, "_alert"));
                imgWrap.setClickable(true);
                imgWrap.setClickAction(buildClickAction(markerId, "_alert"));
            } else if (marker.allowCollapsedClick != null && marker.allowCollapsedClick) {
                imgUI.setClickable(true);
                imgUI.setClickAction(buildClickAction(markerId, "_collapsed_click"));
                imgWrap.setClickable(true);
                imgWrap.setClickAction(buildClickAction(markerId, "_collapsed_click"));
            }

            imgWrap.addView(imgUI);
            layout.addView(imgWrap);
            // If building the bitmap failed, the layout is returned empty and no image is added.
            bmp.recycle();
        }

        richView.setView(layout);
        return richView;
    }

    private int getStylePadding(CollapsedStatusStyle style) {
        // The blue style's padding is not doubled like toPixels. Example at density 2: blue gives
        // 56px, gray gives 64px and black gives 32px.
        if (style == CollapsedStatusStyle.PARALLEL_BLUE) {
            return Math.round(28 * density);
        }
        if (style == CollapsedStatusStyle.EXPANDABLE_GRAY) {
            return toPixels(16);
        }
        return toPixels(8);
    }

    private int getStyleFillColor(CollapsedStatusStyle style) {
        if (style == CollapsedStatusStyle.PARALLEL_BLUE) {
            return 0x1F0392F8;
        }
        return 0xFFF0F3F9;
    }

    private int getStyleTextColor(CollapsedStatusStyle style) {
        if (style == CollapsedStatusStyle.EXPANDABLE_GRAY) {
            return 0xFF8592AD;
        }
        if (style == CollapsedStatusStyle.PARALLEL_BLUE) {
            return 0xFF0392F8;
        }
        return 0xFF000000;
    }

    private String getDisplayTitle(XunMarker marker, BubbleContent info) {
        // Title fallbacks: a non-empty info title is used as is. An info without a title shows
        // "室外" when outdoor and "离线中" otherwise. With no info, the marker's own title is used, or
        // "室外".
        if (info != null) {
            String title = info.getTitle();
            if (title != null && !title.isEmpty()) {
                return title;
            }
            return isOutdoor(info) ? "室外" : "离线中";
        }
        return (marker.title != null && !marker.title.isEmpty()) ? marker.title : "室外";
    }

    private Bitmap buildBubbleBitmap(XunMarker marker, BubbleContent info, boolean expandable,
                                     CollapsedStatusStyle style, boolean showWatchAlert) {
        try {
            // The expandable parameter receives showToggle from buildStatusView and only adds the
            // "更多" label row and its height.
            String title = getDisplayTitle(marker, info);
            int textColor = getStyleTextColor(style);
            boolean hasExpandableAppearance = isExpandableStyle(style);
            int paddingH = getStylePadding(style);
            int paddingTop = toPixels(12);
            int paddingTopNoMore = toPixels(12);
            int paddingBottomNoMore = toPixels(8);
            int titleH = toPixels(28);
            int watchAlertGap = toPixels(6);
            int moreGap = toPixels(6);
            int moreH = toPixels(20);
            int arrowW = toPixels(22);
            int arrowH = toPixels(10);
            int arrowOverlap = toPixels(4);
            int radius = toPixels(16);
            int arrowImgH = Math.round(20 * density);

            Bitmap watchAlertBmp = showWatchAlert ? buildAlertBitmap(marker) : null;

            Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            titlePaint.setTextSize(toSp(12));
            applyStyleTypeface(titlePaint, style);
            int titleNatural = Math.round(titlePaint.measureText(title));
            int bubbleW;
            // The width comes from the alert strip when one is shown; otherwise it comes from the
            // title plus padding on both sides, at least 88dp for expandable styles.
            if (showWatchAlert && watchAlertBmp != null) {
                bubbleW = watchAlertBmp.getWidth();
            } else if (hasExpandableAppearance) {
                bubbleW = Math.max(toPixels(88), titleNatural + paddingH * 2);
            } else {
                bubbleW = titleNatural + paddingH * 2;
            }
            if (watchAlertBmp != null) {
                bubbleW = Math.max(bubbleW, watchAlertBmp.getWidth());
            }
            int contentH = watchAlertBmp != null
                    ? watchAlertBmp.getHeight() + watchAlertGap + titleH
                    : titleH;
            // paddingTop is added on each side as the horizontal margin. Example at density 1: a
            // 100px title in black style gives 100 + 32 = 132, so the total is 24 + 132 + 24 =
            // 180.
            int totalBubbleW = paddingTop + bubbleW + paddingTop;
            int bubbleH = expandable
                    ? contentH + (moreH + moreGap) + paddingTopNoMore + paddingBottomNoMore
                    : contentH + paddingTopNoMore + paddingBottomNoMore;
            // The bitmap extends below the card for the arrow, minus its overlap, plus arrowImgH
            // of empty space. Example: a 96px card at density 1 gives 96 + 20 − 8 + 20 = 128.
            int imgH = bubbleH + arrowH - arrowOverlap + arrowImgH;
            Bitmap result = Bitmap.createBitmap(totalBubbleW, imgH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);

            Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bgPaint.setColor(0xFFFFFFFF);
            // The card and the arrow share one white paint, so the arrow looks like part of the
            // card.
            canvas.drawRoundRect(new RectF(0, 0, totalBubbleW, bubbleH), radius, radius, bgPaint);

            float arrowCenterX = totalBubbleW / 2f;
            float arrowTop = bubbleH - arrowOverlap;
            Path arrowPath = new Path();
            arrowPath.moveTo(arrowCenterX - arrowW / 2f, arrowTop);
            arrowPath.lineTo(arrowCenterX, arrowTop + arrowH);
            arrowPath.lineTo(arrowCenterX + arrowW / 2f, arrowTop);
            arrowPath.close();
            canvas.drawPath(arrowPath, bgPaint);

            float titleLeft = paddingTop + (bubbleW - bubbleW) / 2f;
            float titleStartY = hasExpandableAppearance ? paddingTopNoMore : paddingTopNoMore;

            // Only the expandable styles draw a tinted title box with 8dp corners; the black style
            // shows plain text on white.
            if (hasExpandableAppearance) {
                Paint titleBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                titleBgPaint.setColor(getStyleFillColor(style));
                int titleBoxW = bubbleW;
                canvas.drawRoundRect(new RectF(titleLeft, titleStartY, titleLeft + titleBoxW, titleStartY + titleH),
                        toPixels(8), toPixels(8), titleBgPaint);
            }

            // The offline icon sits 4dp inside the left edge of the title area, centred
            // vertically. The condition is the same as in isOffline.
            if (info != null && info.isOfflineLocation() && isOfflineCode(info.getLocationCode())) {
                int iconSize = toPixels(14);
                float iconLeft = titleLeft + toPixels(4);
                float iconTop = titleStartY + (titleH - iconSize) / 2f;
                Bitmap offBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_offlinelocation_tip);
                if (offBmp != null) {
                    canvas.drawBitmap(offBmp, null, new RectF(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize), null);
                    offBmp.recycle();
                }
            }

            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(textColor);
            textPaint.setTextSize(toSp(12));
            applyStyleTypeface(textPaint, style);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Puts the glyph box's centre at the title box's vertical centre; the text is drawn
            // centre-aligned.
            float textY = titleStartY + titleH / 2f - (fm.bottom + fm.top) / 2;
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(title, titleLeft + bubbleW / 2f, textY, textPaint);

            float lastY = titleStartY + titleH;
            if (watchAlertBmp != null) {
                // The alert strip is centred under the title, after a 6dp gap, and lastY then
                // moves to its bottom for the "更多" row.
                float alertLeft = paddingTop + (bubbleW - watchAlertBmp.getWidth()) / 2f;
                float alertTop = lastY + watchAlertGap;
                canvas.drawBitmap(watchAlertBmp, alertLeft, alertTop, null);
                lastY = alertTop + watchAlertBmp.getHeight();
                watchAlertBmp.recycle();
            }

            if (expandable) {
                int moreTop = Math.round(lastY + moreGap);
                Bitmap moreBmp = buildLabelBitmap("更多", R.drawable.icon_bubble_expand);
                if (moreBmp != null) {
                    // The "更多" label is centred across the whole bitmap width, including the side
                    // margins.
                    float moreLeft = (totalBubbleW - moreBmp.getWidth()) / 2f;
                    canvas.drawBitmap(moreBmp, moreLeft, moreTop, null);
                    moreBmp.recycle();
                }
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap buildAlertBitmap(XunMarker marker) {
        int iconRes = getAlertIconRes(marker);
        // A null alert text becomes empty, and the arrow is drawn only when the marker has an
        // alert click listener.
        String text = marker.alertText != null ? marker.alertText : "";
        return buildAlertBubble(
                iconRes,
                text,
                getAlertAccentColor(marker),
                getAlertFillColor(marker),
                getAlertTextColor(marker),
                hasAlertClick(marker));
    }

    public RichView buildMultiAlertView(XunMarker marker) {
        RichView richView = new RichView();
        richView.setLocated(Located.TOP);
        richView.setCollisionBehavior(CollisionBehavior.NOT_COLLIDE);

        // Stacks one card per active row inside a frame 180dp wide with 12dp on each side, and
        // ends with a "收起" card that carries the collapse action.
        String markerId = marker.mapMarkerId != null ? marker.mapMarkerId : "watch";
        int hPadding = toPixels(12);
        int topPadding = toPixels(12);
        int bottomPadding = toPixels(8);
        int contentGap = toPixels(6);
        int collapseTopGap = toPixels(6);
        int bubbleW = hPadding + toPixels(180) + hPadding;
        int radius = toPixels(16);

        VerticalLayout layout = new VerticalLayout();

        List<BubbleRow> rows = new ArrayList<>();

        // Rows are always added in the order alert, movement, normal, health, so the visible order
        // does not depend on which flags are set.
        if (marker.hasAlert != null && marker.hasAlert) {
            rows.add(new BubbleRow(getAlertIconRes(marker), marker.alertText, getAlertAccentColor(marker), getAlertFillColor(marker), getAlertTextColor(marker),
                    buildClickAction(markerId, "_alert"), hasAlertClick(marker)));
        }
        if (marker.hasMovement != null && marker.hasMovement) {
            rows.add(new BubbleRow(R.drawable.icon_stay_state, marker.movementText, 0xFF0392F8, 0x1F0392F8, 0xFF0392F8,
                    buildClickAction(markerId, "_movement"), false));
        }
        if (marker.hasNormal != null && marker.hasNormal) {
            // A non-empty subway line name turns the normal row into a label/value row; otherwise
            // it is an icon row with the normal text.
            if (marker.subwayLineName != null && !marker.subwayLineName.isEmpty()) {
                rows.add(new BubbleRow(marker.subwayLineName, marker.subwayStationName,
                        buildClickAction(markerId, "_normal")));
            } else {
                rows.add(new BubbleRow(R.drawable.icon_coord_state, marker.normalText, 0xFF03D025, 0x1F03D025, 0xFF03D025,
                        buildClickAction(markerId, "_normal"), false));
            }
        }
        if (marker.hasHealth != null && marker.hasHealth) {
            rows.add(new BubbleRow(getMoodIconRes(marker.healthText), marker.healthText,
                    0xFFF99B00, 0x1FF99B00, 0xFFF99B00, buildClickAction(markerId, "_health"), true));
        }

        for (int i = 0; i < rows.size(); i++) {
            BubbleRow row = rows.get(i);
            // Row bitmaps that fail to build are skipped. Each row gets its own action from its
            // suffix, so the click handler can tell which row was tapped.
            Bitmap rowBmp = row.isLabelValue
                    ? buildCoordBubble(row.label, row.value)
                    : buildAlertBubble(row.iconRes, row.text, row.textColor, row.bgColor, row.strokeColor, row.withArrow);
            if (rowBmp != null) {
                // Index 0 gets the rounded top, and later rows get the plain padded backing with a
                // 6dp gap, so the rows read as one card.
                Bitmap padded = i == 0
                        ? wrapWithRoundRect(rowBmp, bubbleW, hPadding, topPadding, radius)
                        : padBitmap(rowBmp, bubbleW, hPadding, contentGap);
                rowBmp.recycle();
                addBitmapRow(layout, padded, row.clickAction);
            }
        }

        // The collapse card is added even when no row was added, so an empty expanded view still
        // has a way to close.
        Bitmap collapseBmp = buildLabelBitmap("收起", R.drawable.icon_bubble_collapse);
        if (collapseBmp != null) {
            Bitmap arrowBmp = wrapWithArrow(collapseBmp, bubbleW, collapseTopGap, bottomPadding, radius);
            collapseBmp.recycle();
            addBitmapRow(layout, arrowBmp, buildClickAction(markerId, "_collapse"));
        }

        richView.setView(layout);
        return richView;
    }

    public RichView buildOfflineView(XunMarker marker) {
        RichView richView = new RichView();
        richView.setLocated(Located.TOP);
        richView.setCollisionBehavior(CollisionBehavior.NOT_COLLIDE);

        // The offline view uses the same frame as the expanded view: a location card, a status
        // card and the collapse card.
        String markerId = marker.mapMarkerId != null ? marker.mapMarkerId : "watch";
        int hPadding = toPixels(12);
        int topPadding = toPixels(12);
        int bottomPadding = toPixels(8);
        int contentGap = toPixels(6);
        int collapseTopGap = toPixels(6);
        int bubbleW = hPadding + toPixels(180) + hPadding;
        int radius = toPixels(16);

        VerticalLayout layout = new VerticalLayout();

        // Only a non-empty alert text replaces the default location text "无网络定位位置"; the text is
        // drawn centred.
        String locationText = (marker.alertText != null && !marker.alertText.isEmpty())
                ? marker.alertText : "无网络定位位置";
        Bitmap locBmp = buildTextBubble(locationText, true);
        if (locBmp != null) {
            Bitmap wrapped = wrapWithRoundRect(locBmp, bubbleW, hPadding, topPadding, radius);
            locBmp.recycle();
            addBitmapRow(layout, wrapped, buildClickAction(markerId, "_offline_location"));
        }

        String statusText;
        // Movement text wins when it is non-empty. After that, any non-null alert text is used,
        // even an empty one, and "已关机" is used only when both are absent.
        if (marker.movementText != null && !marker.movementText.isEmpty()) {
            statusText = marker.movementText;
        } else if (marker.alertText != null) {
            statusText = marker.alertText;
        } else {
            statusText = "已关机";
        }
        Bitmap statusBmp = buildTextBubble(statusText, false);
        if (statusBmp != null) {
            Bitmap padded = padBitmap(statusBmp, bubbleW, hPadding, contentGap);
            statusBmp.recycle();
            addBitmapRow(layout, padded, buildClickAction(markerId, "_offline_poweroff"));
        }

        // The closing card is the same as in buildMultiAlertView and sends the same collapse
        // action.
        Bitmap collapseBmp = buildLabelBitmap("收起", R.drawable.icon_bubble_collapse);
        if (collapseBmp != null) {
            Bitmap arrowBmp = wrapWithArrow(collapseBmp, bubbleW, collapseTopGap, bottomPadding, radius);
            collapseBmp.recycle();
            addBitmapRow(layout, arrowBmp, buildClickAction(markerId, "_collapse"));
        }

        richView.setView(layout);
        return richView;
    }
}
