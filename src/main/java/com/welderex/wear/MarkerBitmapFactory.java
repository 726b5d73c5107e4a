/*
 * Builds Baidu map marker icons and measures distances between points. calculateDistance feeds the
 * BD09 coordinates of both points to DistanceUtil, and the static builders turn a title, an
 * optional bitmap and an online flag into a BitmapDescriptor. Each create*Icon method delegates to
 * one builder: createIcon to the layout_marker view, createInfoIcon to the guard-marker view and
 * createBubbleIcon to a plain bitmap. The two view builders inflate a layout, fill in its title
 * and picture, shift both when the online badge shows, and render the whole view into the
 * descriptor.
 */
package com.welderex.wear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.evdevan.mapadapter.R;
import com.evdevan.mapadapter.bean.XunLatLng;

public class MarkerBitmapFactory implements DistanceCalculator {
    public MarkerBitmapFactory() {
    }

    @Override
    public float calculateDistance(XunLatLng source, XunLatLng target) {
        // Both points are rebuilt as LatLng from their BD09 fields; the double result is narrowed
        // to float.
        return (float) DistanceUtil.getDistance(
                new LatLng(source.latitudeBD09, source.longitudeBD09),
                new LatLng(target.latitudeBD09, target.longitudeBD09));
    }

    public static float toPixelScale(BaiduMap map, float zoomLevel, float meterPerPixel) {
        // Divides meterPerPixel by 2^(18 - zoomLevel). Example: zoom 16 with 4.0 gives 4 / 2^2 =
        // 1.0, and zoom 18 returns the input unchanged.
        return (float) (meterPerPixel / Math.pow(2.0D, (double) (18f - zoomLevel)));
    }

    /** The map adapter's marker icon: the picture with its title row (createMarker). */
    static BitmapDescriptor createIcon(Context ctx, final String title, Bitmap bitmap, boolean isWatchOnline) {
        return createMarker(ctx, title, bitmap, isWatchOnline);
    }

    /** The icon of a marker showing its info: the guard marker layout (createTitledMarker). */
    static BitmapDescriptor createInfoIcon(Context ctx, final String title, Bitmap bitmap, boolean isWatchOnline) {
        return createTitledMarker(ctx, title, bitmap, isWatchOnline);
    }

    /** The icon under a bubble: the picture alone, the bubble carries the text. */
    static BitmapDescriptor createBubbleIcon(Context ctx, final String title, Bitmap bitmap, boolean isWatchOnline) {
        return createDefaultMarker(ctx, title, bitmap, isWatchOnline);
    }

    static BitmapDescriptor createDefaultMarker(Context ctx, final String title, Bitmap bitmap, boolean isWatchOnline) {
        return createBitmapMarker(ctx, title, bitmap, isWatchOnline, 0);
    }

    static BitmapDescriptor createBitmapMarker(Context ctx, final String title, Bitmap bitmap, boolean isWatchOnline, int zIndex) {
        // Uses the given bitmap as is, or the watch_location_point drawable when it is null; no
        // title or badge is drawn.
        return bitmap != null ? BitmapDescriptorFactory.fromBitmap(bitmap) : BitmapDescriptorFactory.fromResource(R.drawable.watch_location_point);
    }

    static BitmapDescriptor createMarker(Context ctx, final String title, Bitmap bitmap, boolean isWatchOnline) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        // Inflated with no parent, so the root's layout params are not applied; fromView later
        // renders the view into a static image.
        View v = inflater.inflate(R.layout.layout_marker, (ViewGroup) null);
        RelativeLayout rl_title = (RelativeLayout) v.findViewById(R.id.layout_marker_title);
        TextView t = (TextView) v.findViewById(R.id.marker_title);
        t.setText(title);
        // A null or empty title hides the whole title row instead of showing an empty box.
        if (TextUtils.isEmpty(title)) {
            rl_title.setVisibility(View.GONE);
        } else {
            rl_title.setVisibility(View.VISIBLE);
        }

        ImageView img = (ImageView) v.findViewById(R.id.marker_image);
        // With no bitmap, the image view keeps the background from the layout.
        if (bitmap != null) {
            final Drawable newIcon = new BitmapDrawable(ctx.getResources(), bitmap);
            img.setBackground(newIcon);
        }

        final ImageView watch_online_3d = (ImageView) v.findViewById(R.id.marker_image_3d);
        // When online, the badge appears and the title row and picture shift right by 15 and 17
        // pixels; offline sets both back to 0.
        if (isWatchOnline) {
            watch_online_3d.setVisibility(View.VISIBLE);
            rl_title.setTranslationX(15.0f);
            img.setTranslationX(17.0f);
        } else {
            watch_online_3d.setVisibility(View.GONE);
            rl_title.setTranslationX(0.0f);
            img.setTranslationX(0.0f);
        }
        return BitmapDescriptorFactory.fromView(v);
    }

    /**
     * Same steps as createMarker but inflates layout_all_guard_marker, which must contain the same
     * four view ids or findViewById returns null.
     */
    static BitmapDescriptor createTitledMarker(Context ctx, final String title, Bitmap bitmap, boolean isWatchOnline) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View v = inflater.inflate(R.layout.layout_all_guard_marker, (ViewGroup) null);
        RelativeLayout rl_title = (RelativeLayout) v.findViewById(R.id.layout_marker_title);
        TextView t = (TextView) v.findViewById(R.id.marker_title);
        t.setText(title);
        if (TextUtils.isEmpty(title)) {
            rl_title.setVisibility(View.GONE);
        } else {
            rl_title.setVisibility(View.VISIBLE);
        }

        ImageView img = (ImageView) v.findViewById(R.id.marker_image);
        if (bitmap != null) {
            final Drawable newIcon = new BitmapDrawable(ctx.getResources(), bitmap);
            img.setBackground(newIcon);
        }

        final ImageView watch_online_3d = (ImageView) v.findViewById(R.id.marker_image_3d);
        if (isWatchOnline) {
            watch_online_3d.setVisibility(View.VISIBLE);
            rl_title.setTranslationX(15.0f);
            img.setTranslationX(17.0f);
        } else {
            watch_online_3d.setVisibility(View.GONE);
            rl_title.setTranslationX(0.0f);
            img.setTranslationX(0.0f);
        }
        return BitmapDescriptorFactory.fromView(v);
    }
}
