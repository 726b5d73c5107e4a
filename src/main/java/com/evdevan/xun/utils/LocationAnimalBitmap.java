/*
 * Loads the frame sequences for the animated location marker and provides a height-toggle
 * animation for views. Each get...BitmapsByState method allocates an array of fixed length and
 * fills slot i with the drawable whose name ends in the three-digit number i; the still sequence
 * instead repeats a single drawable. Every slot is decoded through getMarkerBitmap, so each call
 * decodes the whole sequence again and the caller keeps the returned bitmaps. animateToggle drives
 * setViewHeight from a ValueAnimator and calls the supplied listener once the animation ends. The
 * anchor constants give the point on an icon that sits on the map location, as fractions of the
 * icon's width and height.
 */
package com.evdevan.xun.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.evdevan.xun.R;

/**
 *  提供动物走步表情的Bitmap数组
 * */
public class LocationAnimalBitmap {
    /**
     * The V value 0.9375 is 15/16. On a 64-pixel-tall icon the anchor therefore sits at y = 60,
     * one sixteenth above the bottom edge, and U puts it at the horizontal center.
     */
    public final static float ANCHOR_MOTION_TALL_MARKER_U = 0.5f;//定位之运动模式,脚底表情图标中点的x 和 宽度比
    public final static float ANCHOR_MOTION_TALL_MARKER_V = 0.9375f;//定位之运动模式,脚底表情图标中点的y 和 高度比

    /**
     * Both transport anchors are 0.5, the exact center of the base icon. The motion anchor sits
     * near the bottom instead.
     */
    public final static float ANCHOR_TRANSPORT_MARKER_U = 0.5f;//定位之交通模式,底板表情中心点的x 和 宽度比
    public final static float ANCHOR_TRANSPORT_MARKER_V = 0.5f;//定位之交通模式,底板表情中心点的y 和 高度比

    /**
     * Animates the view's layout height between the two given heights over 500 ms, writing each
     * intermediate value through setViewHeight. When the animation ends it calls onClickListener
     * with a null View. isExpand only chooses the direction: true runs from toHeight back to
     * fromHeight, and false runs from fromHeight to toHeight.
     */
    public static void animateToggle(View view, boolean isExpand, int fromHeight, int toHeight, View.OnClickListener onClickListener){

        ValueAnimator valueAnimator;
        // Example: with fromHeight 0 and toHeight 300, isExpand false animates 0 to 300 and
        // isExpand true animates 300 to 0.
        if (isExpand) {
            valueAnimator = ValueAnimator.ofFloat(toHeight, fromHeight);
        } else {
            valueAnimator = ValueAnimator.ofFloat(fromHeight, toHeight);
        }
        // The duration is fixed here with the animator's default interpolator, and callers have no
        // parameter to change either.
        valueAnimator.setDuration(500);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a Float because the animator was built with ofFloat.
                // intValue truncates, so 123.7 becomes a height of 123 pixels.
                Float value = (Float) animation.getAnimatedValue();
                // 更新view的高度
                setViewHeight(view, value.intValue());
            }
        });
        // Only onAnimationEnd has work to do; the other callbacks are required by the interface
        // and left empty.
        Animator.AnimatorListener animListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(@NonNull Animator animator) {}

            @Override
            public void onAnimationEnd(@NonNull Animator animator) {

                // Android also calls onAnimationEnd after a cancel, so the listener runs on cancel
                // too. It receives null rather than a View, so its onClick must not use the view
                // argument.
                if (null != onClickListener)
                    onClickListener.onClick(null);
            }

            @Override
            public void onAnimationCancel(@NonNull Animator animator) {}

            @Override
            public void onAnimationRepeat(@NonNull Animator animator) {}
        };
        // Both the update listener and the end listener are attached before start, so the first
        // frame and the end are both seen.
        valueAnimator.addListener(animListener);
        valueAnimator.start();
    }

    /**
     * Returns 29 bike frames, with slots 0 to 28 mapped in order to line_bike_000 through
     * line_bike_028. Adding a frame means growing the array size and adding a matching line;
     * otherwise a slot stays null or the index runs past the end.
     */
    public static Bitmap[] getBikeAnimalBitmapsByState(Context context){
        Bitmap[] animalBitmaps = new Bitmap[29];
        animalBitmaps[0] = getMarkerBitmap(context, R.drawable.line_bike_000);
        animalBitmaps[1] = getMarkerBitmap(context, R.drawable.line_bike_001);
        animalBitmaps[2] = getMarkerBitmap(context, R.drawable.line_bike_002);
        animalBitmaps[3] = getMarkerBitmap(context, R.drawable.line_bike_003);
        animalBitmaps[4] = getMarkerBitmap(context, R.drawable.line_bike_004);
        animalBitmaps[5] = getMarkerBitmap(context, R.drawable.line_bike_005);
        animalBitmaps[6] = getMarkerBitmap(context, R.drawable.line_bike_006);
        animalBitmaps[7] = getMarkerBitmap(context, R.drawable.line_bike_007);
        animalBitmaps[8] = getMarkerBitmap(context, R.drawable.line_bike_008);
        animalBitmaps[9] = getMarkerBitmap(context, R.drawable.line_bike_009);
        animalBitmaps[10] = getMarkerBitmap(context, R.drawable.line_bike_010);
        animalBitmaps[11] = getMarkerBitmap(context, R.drawable.line_bike_011);
        animalBitmaps[12] = getMarkerBitmap(context, R.drawable.line_bike_012);
        animalBitmaps[13] = getMarkerBitmap(context, R.drawable.line_bike_013);
        animalBitmaps[14] = getMarkerBitmap(context, R.drawable.line_bike_014);
        animalBitmaps[15] = getMarkerBitmap(context, R.drawable.line_bike_015);
        animalBitmaps[16] = getMarkerBitmap(context, R.drawable.line_bike_016);
        animalBitmaps[17] = getMarkerBitmap(context, R.drawable.line_bike_017);
        animalBitmaps[18] = getMarkerBitmap(context, R.drawable.line_bike_018);
        animalBitmaps[19] = getMarkerBitmap(context, R.drawable.line_bike_019);
        animalBitmaps[20] = getMarkerBitmap(context, R.drawable.line_bike_020);
        animalBitmaps[21] = getMarkerBitmap(context, R.drawable.line_bike_021);
        animalBitmaps[22] = getMarkerBitmap(context, R.drawable.line_bike_022);
        animalBitmaps[23] = getMarkerBitmap(context, R.drawable.line_bike_023);
        animalBitmaps[24] = getMarkerBitmap(context, R.drawable.line_bike_024);
        animalBitmaps[25] = getMarkerBitmap(context, R.drawable.line_bike_025);
        animalBitmaps[26] = getMarkerBitmap(context, R.drawable.line_bike_026);
        animalBitmaps[27] = getMarkerBitmap(context, R.drawable.line_bike_027);
        animalBitmaps[28] = getMarkerBitmap(context, R.drawable.line_bike_028);
        return animalBitmaps;
    }

    /**
     * Returns 29 stair frames, with slot i holding linestair_ numbered i from 000 to 028, so array
     * order is playback order.
     */
    public static Bitmap[] getDownFloorAnimalBitmapsByState(Context context){
        Bitmap[] animalBitmaps = new Bitmap[29];
        animalBitmaps[0] = getMarkerBitmap(context, R.drawable.linestair_000);
        animalBitmaps[1] = getMarkerBitmap(context, R.drawable.linestair_001);
        animalBitmaps[2] = getMarkerBitmap(context, R.drawable.linestair_002);
        animalBitmaps[3] = getMarkerBitmap(context, R.drawable.linestair_003);
        animalBitmaps[4] = getMarkerBitmap(context, R.drawable.linestair_004);
        animalBitmaps[5] = getMarkerBitmap(context, R.drawable.linestair_005);
        animalBitmaps[6] = getMarkerBitmap(context, R.drawable.linestair_006);
        animalBitmaps[7] = getMarkerBitmap(context, R.drawable.linestair_007);
        animalBitmaps[8] = getMarkerBitmap(context, R.drawable.linestair_008);
        animalBitmaps[9] = getMarkerBitmap(context, R.drawable.linestair_009);
        animalBitmaps[10] = getMarkerBitmap(context, R.drawable.linestair_010);
        animalBitmaps[11] = getMarkerBitmap(context, R.drawable.linestair_011);
        animalBitmaps[12] = getMarkerBitmap(context, R.drawable.linestair_012);
        animalBitmaps[13] = getMarkerBitmap(context, R.drawable.linestair_013);
        animalBitmaps[14] = getMarkerBitmap(context, R.drawable.linestair_014);
        animalBitmaps[15] = getMarkerBitmap(context, R.drawable.linestair_015);
        animalBitmaps[16] = getMarkerBitmap(context, R.drawable.linestair_016);
        animalBitmaps[17] = getMarkerBitmap(context, R.drawable.linestair_017);
        animalBitmaps[18] = getMarkerBitmap(context, R.drawable.linestair_018);
        animalBitmaps[19] = getMarkerBitmap(context, R.drawable.linestair_019);
        animalBitmaps[20] = getMarkerBitmap(context, R.drawable.linestair_020);
        animalBitmaps[21] = getMarkerBitmap(context, R.drawable.linestair_021);
        animalBitmaps[22] = getMarkerBitmap(context, R.drawable.linestair_022);
        animalBitmaps[23] = getMarkerBitmap(context, R.drawable.linestair_023);
        animalBitmaps[24] = getMarkerBitmap(context, R.drawable.linestair_024);
        animalBitmaps[25] = getMarkerBitmap(context, R.drawable.linestair_025);
        animalBitmaps[26] = getMarkerBitmap(context, R.drawable.linestair_026);
        animalBitmaps[27] = getMarkerBitmap(context, R.drawable.linestair_027);
        animalBitmaps[28] = getMarkerBitmap(context, R.drawable.linestair_028);
        return animalBitmaps;
    }

    /**
     * Decodes the drawable into a new Bitmap on every call, with no caching.
     * BitmapFactory.decodeResource returns null when the resource cannot be decoded, and that null
     * lands in the caller's array slot.
     */
    public static Bitmap getMarkerBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Returns the shorter run sequence: 20 slots mapped to linerun_000 through linerun_019. A
     * caller cycling frames must use the array length rather than assume 29.
     */
    public static Bitmap[] getRunAnimalBitmapsByState(Context context){
        Bitmap[] animalBitmaps = new Bitmap[20];
        animalBitmaps[0] = getMarkerBitmap(context, R.drawable.linerun_000);
        animalBitmaps[1] = getMarkerBitmap(context, R.drawable.linerun_001);
        animalBitmaps[2] = getMarkerBitmap(context, R.drawable.linerun_002);
        animalBitmaps[3] = getMarkerBitmap(context, R.drawable.linerun_003);
        animalBitmaps[4] = getMarkerBitmap(context, R.drawable.linerun_004);
        animalBitmaps[5] = getMarkerBitmap(context, R.drawable.linerun_005);
        animalBitmaps[6] = getMarkerBitmap(context, R.drawable.linerun_006);
        animalBitmaps[7] = getMarkerBitmap(context, R.drawable.linerun_007);
        animalBitmaps[8] = getMarkerBitmap(context, R.drawable.linerun_008);
        animalBitmaps[9] = getMarkerBitmap(context, R.drawable.linerun_009);
        animalBitmaps[10] = getMarkerBitmap(context, R.drawable.linerun_010);
        animalBitmaps[11] = getMarkerBitmap(context, R.drawable.linerun_011);
        animalBitmaps[12] = getMarkerBitmap(context, R.drawable.linerun_012);
        animalBitmaps[13] = getMarkerBitmap(context, R.drawable.linerun_013);
        animalBitmaps[14] = getMarkerBitmap(context, R.drawable.linerun_014);
        animalBitmaps[15] = getMarkerBitmap(context, R.drawable.linerun_015);
        animalBitmaps[16] = getMarkerBitmap(context, R.drawable.linerun_016);
        animalBitmaps[17] = getMarkerBitmap(context, R.drawable.linerun_017);
        animalBitmaps[18] = getMarkerBitmap(context, R.drawable.linerun_018);
        animalBitmaps[19] = getMarkerBitmap(context, R.drawable.linerun_019);
        return animalBitmaps;
    }

    /**
     * Both slots are decoded from linestill, so the array has the shape of an animation but shows
     * no motion when cycled. Each slot is a separate decode of the same image.
     */
    public static Bitmap[] getStaticMoveAnimalBitmapsByState(Context context){
        Bitmap[] animalBitmaps = new Bitmap[2];
        animalBitmaps[0] = getMarkerBitmap(context,R.drawable.linestill);
        animalBitmaps[1] = getMarkerBitmap(context,R.drawable.linestill);
        return animalBitmaps;
    }

    /**
     * Returns 29 sit-down frames, with slot i holding line_sitdown_ numbered i from 000 to 028.
     */
    public static Bitmap[] getStaticSitDownAnimalBitmapsByState(Context context){
        Bitmap[] animalBitmaps = new Bitmap[29];
        animalBitmaps[0] = getMarkerBitmap(context,R.drawable.line_sitdown_000);
        animalBitmaps[1] = getMarkerBitmap(context,R.drawable.line_sitdown_001);
        animalBitmaps[2] = getMarkerBitmap(context,R.drawable.line_sitdown_002);
        animalBitmaps[3] = getMarkerBitmap(context,R.drawable.line_sitdown_003);
        animalBitmaps[4] = getMarkerBitmap(context,R.drawable.line_sitdown_004);
        animalBitmaps[5] = getMarkerBitmap(context,R.drawable.line_sitdown_005);
        animalBitmaps[6] = getMarkerBitmap(context,R.drawable.line_sitdown_006);
        animalBitmaps[7] = getMarkerBitmap(context,R.drawable.line_sitdown_007);
        animalBitmaps[8] = getMarkerBitmap(context,R.drawable.line_sitdown_008);
        animalBitmaps[9] = getMarkerBitmap(context,R.drawable.line_sitdown_009);
        animalBitmaps[10] = getMarkerBitmap(context,R.drawable.line_sitdown_010);
        animalBitmaps[11] = getMarkerBitmap(context,R.drawable.line_sitdown_011);
        animalBitmaps[12] = getMarkerBitmap(context,R.drawable.line_sitdown_012);
        animalBitmaps[13] = getMarkerBitmap(context,R.drawable.line_sitdown_013);
        animalBitmaps[14] = getMarkerBitmap(context,R.drawable.line_sitdown_014);
        animalBitmaps[15] = getMarkerBitmap(context,R.drawable.line_sitdown_015);
        animalBitmaps[16] = getMarkerBitmap(context,R.drawable.line_sitdown_016);
        animalBitmaps[17] = getMarkerBitmap(context,R.drawable.line_sitdown_017);
        animalBitmaps[18] = getMarkerBitmap(context,R.drawable.line_sitdown_018);
        animalBitmaps[19] = getMarkerBitmap(context,R.drawable.line_sitdown_019);
        animalBitmaps[20] = getMarkerBitmap(context,R.drawable.line_sitdown_020);
        animalBitmaps[21] = getMarkerBitmap(context,R.drawable.line_sitdown_021);
        animalBitmaps[22] = getMarkerBitmap(context,R.drawable.line_sitdown_022);
        animalBitmaps[23] = getMarkerBitmap(context,R.drawable.line_sitdown_023);
        animalBitmaps[24] = getMarkerBitmap(context,R.drawable.line_sitdown_024);
        animalBitmaps[25] = getMarkerBitmap(context,R.drawable.line_sitdown_025);
        animalBitmaps[26] = getMarkerBitmap(context,R.drawable.line_sitdown_026);
        animalBitmaps[27] = getMarkerBitmap(context,R.drawable.line_sitdown_027);
        animalBitmaps[28] = getMarkerBitmap(context,R.drawable.line_sitdown_028);
        return animalBitmaps;
    }

    /**
     * Returns the longest sequence, 34 slots mapped to line_car_000 through line_car_033. The size
     * must change together with the last assignment.
     */
    public static Bitmap[] getTakeCarAnimalBitmapsByState(Context context){
        Bitmap[] animalBitmaps = new Bitmap[34];
        animalBitmaps[0] = getMarkerBitmap(context,R.drawable.line_car_000);
        animalBitmaps[1] = getMarkerBitmap(context,R.drawable.line_car_001);
        animalBitmaps[2] = getMarkerBitmap(context,R.drawable.line_car_002);
        animalBitmaps[3] = getMarkerBitmap(context,R.drawable.line_car_003);
        animalBitmaps[4] = getMarkerBitmap(context,R.drawable.line_car_004);
        animalBitmaps[5] = getMarkerBitmap(context,R.drawable.line_car_005);
        animalBitmaps[6] = getMarkerBitmap(context,R.drawable.line_car_006);
        animalBitmaps[7] = getMarkerBitmap(context,R.drawable.line_car_007);
        animalBitmaps[8] = getMarkerBitmap(context,R.drawable.line_car_008);
        animalBitmaps[9] = getMarkerBitmap(context,R.drawable.line_car_009);
        animalBitmaps[10] = getMarkerBitmap(context,R.drawable.line_car_010);
        animalBitmaps[11] = getMarkerBitmap(context,R.drawable.line_car_011);
        animalBitmaps[12] = getMarkerBitmap(context,R.drawable.line_car_012);
        animalBitmaps[13] = getMarkerBitmap(context,R.drawable.line_car_013);
        animalBitmaps[14] = getMarkerBitmap(context,R.drawable.line_car_014);
        animalBitmaps[15] = getMarkerBitmap(context,R.drawable.line_car_015);
        animalBitmaps[16] = getMarkerBitmap(context,R.drawable.line_car_016);
        animalBitmaps[17] = getMarkerBitmap(context,R.drawable.line_car_017);
        animalBitmaps[18] = getMarkerBitmap(context,R.drawable.line_car_018);
        animalBitmaps[19] = getMarkerBitmap(context,R.drawable.line_car_019);
        animalBitmaps[20] = getMarkerBitmap(context,R.drawable.line_car_020);
        animalBitmaps[21] = getMarkerBitmap(context,R.drawable.line_car_021);
        animalBitmaps[22] = getMarkerBitmap(context,R.drawable.line_car_022);
        animalBitmaps[23] = getMarkerBitmap(context,R.drawable.line_car_023);
        animalBitmaps[24] = getMarkerBitmap(context,R.drawable.line_car_024);
        animalBitmaps[25] = getMarkerBitmap(context,R.drawable.line_car_025);
        animalBitmaps[26] = getMarkerBitmap(context,R.drawable.line_car_026);
        animalBitmaps[27] = getMarkerBitmap(context,R.drawable.line_car_027);
        animalBitmaps[28] = getMarkerBitmap(context,R.drawable.line_car_028);
        animalBitmaps[29] = getMarkerBitmap(context,R.drawable.line_car_029);
        animalBitmaps[30] = getMarkerBitmap(context,R.drawable.line_car_030);
        animalBitmaps[31] = getMarkerBitmap(context,R.drawable.line_car_031);
        animalBitmaps[32] = getMarkerBitmap(context,R.drawable.line_car_032);
        animalBitmaps[33] = getMarkerBitmap(context,R.drawable.line_car_033);
        return animalBitmaps;
    }

    /**
     * Returns 24 subway frames, with slot i holding line_subway_ numbered i from 000 to 023.
     */
    public static Bitmap[] getTakeSubwayAnimalBitmapsByState(Context context){
        Bitmap[] animalBitmaps = new Bitmap[24];
        animalBitmaps[0] = getMarkerBitmap(context,R.drawable.line_subway_000);
        animalBitmaps[1] = getMarkerBitmap(context,R.drawable.line_subway_001);
        animalBitmaps[2] = getMarkerBitmap(context,R.drawable.line_subway_002);
        animalBitmaps[3] = getMarkerBitmap(context,R.drawable.line_subway_003);
        animalBitmaps[4] = getMarkerBitmap(context,R.drawable.line_subway_004);
        animalBitmaps[5] = getMarkerBitmap(context,R.drawable.line_subway_005);
        animalBitmaps[6] = getMarkerBitmap(context,R.drawable.line_subway_006);
        animalBitmaps[7] = getMarkerBitmap(context,R.drawable.line_subway_007);
        animalBitmaps[8] = getMarkerBitmap(context,R.drawable.line_subway_008);
        animalBitmaps[9] = getMarkerBitmap(context,R.drawable.line_subway_009);
        animalBitmaps[10] = getMarkerBitmap(context,R.drawable.line_subway_010);
        animalBitmaps[11] = getMarkerBitmap(context,R.drawable.line_subway_011);
        animalBitmaps[12] = getMarkerBitmap(context,R.drawable.line_subway_012);
        animalBitmaps[13] = getMarkerBitmap(context,R.drawable.line_subway_013);
        animalBitmaps[14] = getMarkerBitmap(context,R.drawable.line_subway_014);
        animalBitmaps[15] = getMarkerBitmap(context,R.drawable.line_subway_015);
        animalBitmaps[16] = getMarkerBitmap(context,R.drawable.line_subway_016);
        animalBitmaps[17] = getMarkerBitmap(context,R.drawable.line_subway_017);
        animalBitmaps[18] = getMarkerBitmap(context,R.drawable.line_subway_018);
        animalBitmaps[19] = getMarkerBitmap(context,R.drawable.line_subway_019);
        animalBitmaps[20] = getMarkerBitmap(context,R.drawable.line_subway_020);
        animalBitmaps[21] = getMarkerBitmap(context,R.drawable.line_subway_021);
        animalBitmaps[22] = getMarkerBitmap(context,R.drawable.line_subway_022);
        animalBitmaps[23] = getMarkerBitmap(context,R.drawable.line_subway_023);
        return animalBitmaps;
    }

    /**
     * Returns 29 frames for going up, with slot i holding lineup_ numbered i from 000 to 028.
     */
    public static Bitmap[] getUpFloorAnimalBitmapsByState(Context context){
        Bitmap[] animalBitmaps = new Bitmap[29];
        animalBitmaps[0] =  getMarkerBitmap(context,R.drawable.lineup_000);
        animalBitmaps[1] =  getMarkerBitmap(context,R.drawable.lineup_001);
        animalBitmaps[2] =  getMarkerBitmap(context,R.drawable.lineup_002);
        animalBitmaps[3] =  getMarkerBitmap(context,R.drawable.lineup_003);
        animalBitmaps[4] =  getMarkerBitmap(context,R.drawable.lineup_004);
        animalBitmaps[5] =  getMarkerBitmap(context,R.drawable.lineup_005);
        animalBitmaps[6] =  getMarkerBitmap(context,R.drawable.lineup_006);
        animalBitmaps[7] =  getMarkerBitmap(context,R.drawable.lineup_007);
        animalBitmaps[8] =  getMarkerBitmap(context,R.drawable.lineup_008);
        animalBitmaps[9] =  getMarkerBitmap(context,R.drawable.lineup_009);
        animalBitmaps[10] =  getMarkerBitmap(context,R.drawable.lineup_010);
        animalBitmaps[11] =  getMarkerBitmap(context,R.drawable.lineup_011);
        animalBitmaps[12] =  getMarkerBitmap(context,R.drawable.lineup_012);
        animalBitmaps[13] =  getMarkerBitmap(context,R.drawable.lineup_013);
        animalBitmaps[14] =  getMarkerBitmap(context,R.drawable.lineup_014);
        animalBitmaps[15] =  getMarkerBitmap(context,R.drawable.lineup_015);
        animalBitmaps[16] =  getMarkerBitmap(context,R.drawable.lineup_016);
        animalBitmaps[17] =  getMarkerBitmap(context,R.drawable.lineup_017);
        animalBitmaps[18] =  getMarkerBitmap(context,R.drawable.lineup_018);
        animalBitmaps[19] =  getMarkerBitmap(context,R.drawable.lineup_019);
        animalBitmaps[20] =  getMarkerBitmap(context,R.drawable.lineup_020);
        animalBitmaps[21] =  getMarkerBitmap(context,R.drawable.lineup_021);
        animalBitmaps[22] =  getMarkerBitmap(context,R.drawable.lineup_022);
        animalBitmaps[23] =  getMarkerBitmap(context,R.drawable.lineup_023);
        animalBitmaps[24] =  getMarkerBitmap(context,R.drawable.lineup_024);
        animalBitmaps[25] =  getMarkerBitmap(context,R.drawable.lineup_025);
        animalBitmaps[26] =  getMarkerBitmap(context,R.drawable.lineup_026);
        animalBitmaps[27] =  getMarkerBitmap(context,R.drawable.lineup_027);
        animalBitmaps[28] =  getMarkerBitmap(context,R.drawable.lineup_028);

        return animalBitmaps;
    }

    /**
     * Returns 29 walking frames, with slot i holding line_walk_ numbered i from 000 to 028.
     */
    public static Bitmap[] getWalkAnimalBitmapsByState(Context context){
        Bitmap[] animalBitmaps = new Bitmap[29];
        animalBitmaps[0] = getMarkerBitmap(context,R.drawable.line_walk_000);
        animalBitmaps[1] = getMarkerBitmap(context,R.drawable.line_walk_001);
        animalBitmaps[2] = getMarkerBitmap(context,R.drawable.line_walk_002);
        animalBitmaps[3] = getMarkerBitmap(context,R.drawable.line_walk_003);
        animalBitmaps[4] = getMarkerBitmap(context,R.drawable.line_walk_004);
        animalBitmaps[5] = getMarkerBitmap(context,R.drawable.line_walk_005);
        animalBitmaps[6] = getMarkerBitmap(context,R.drawable.line_walk_006);
        animalBitmaps[7] = getMarkerBitmap(context,R.drawable.line_walk_007);
        animalBitmaps[8] = getMarkerBitmap(context,R.drawable.line_walk_008);
        animalBitmaps[9] = getMarkerBitmap(context,R.drawable.line_walk_009);
        animalBitmaps[10] = getMarkerBitmap(context,R.drawable.line_walk_010);
        animalBitmaps[11] = getMarkerBitmap(context,R.drawable.line_walk_011);
        animalBitmaps[12] = getMarkerBitmap(context,R.drawable.line_walk_012);
        animalBitmaps[13] = getMarkerBitmap(context,R.drawable.line_walk_013);
        animalBitmaps[14] = getMarkerBitmap(context,R.drawable.line_walk_014);
        animalBitmaps[15] = getMarkerBitmap(context,R.drawable.line_walk_015);
        animalBitmaps[16] = getMarkerBitmap(context,R.drawable.line_walk_016);
        animalBitmaps[17] = getMarkerBitmap(context,R.drawable.line_walk_017);
        animalBitmaps[18] = getMarkerBitmap(context,R.drawable.line_walk_018);
        animalBitmaps[19] = getMarkerBitmap(context,R.drawable.line_walk_019);
        animalBitmaps[20] = getMarkerBitmap(context,R.drawable.line_walk_020);
        animalBitmaps[21] = getMarkerBitmap(context,R.drawable.line_walk_021);
        animalBitmaps[22] = getMarkerBitmap(context,R.drawable.line_walk_022);
        animalBitmaps[23] = getMarkerBitmap(context,R.drawable.line_walk_023);
        animalBitmaps[24] = getMarkerBitmap(context,R.drawable.line_walk_024);
        animalBitmaps[25] = getMarkerBitmap(context,R.drawable.line_walk_025);
        animalBitmaps[26] = getMarkerBitmap(context,R.drawable.line_walk_026);
        animalBitmaps[27] = getMarkerBitmap(context,R.drawable.line_walk_027);
        animalBitmaps[28] = getMarkerBitmap(context,R.drawable.line_walk_028);
        return animalBitmaps;
    }

    /**
     * Sets the height in pixels on the view's existing LayoutParams and requests a new layout. The
     * view must already have LayoutParams, since getLayoutParams is dereferenced directly.
     */
    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        // Changing params.height alone does not resize the view; requestLayout schedules the
        // measure and layout pass that applies it.
        view.requestLayout();
    }
}
