package com.welderex.wear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the app's crop screens (ClipPicActivity, ClipPic2Activity) for one image: the image to
 * crop and where the result goes travel as the extras those screens read, and the result comes
 * back to the caller's onActivityResult under REQUEST_CROP, the output uri under OUTPUT_URI.
 * No aspect ratio is fixed: the screen lets the user crop freely.
 */
public class CropHelper {
    public static final int REQUEST_CROP = 69;
    public static final String INPUT_URI = "com.squre.xiaoma.InputUri";
    public static final String OUTPUT_URI = "com.squre.xiaoma.OutputUri";
    public static final String ASPECT_RATIO_SET = "com.squre.xiaoma.AspectRatioSet";

    public static Request of(Uri source, Uri destination) {
        return new Request(source, destination);
    }

    public static Request startCrop(Uri source, Uri destination) {
        return of(source, destination);
    }

    /** The cropped image's uri from the crop screen's result, or null. */
    public static Uri getOutput(Intent result) {
        return result == null ? null : (Uri) result.getParcelableExtra(OUTPUT_URI);
    }

    public static Uri getResultUri(Intent result) {
        return getOutput(result);
    }

    /** One crop request, built step by step and started once. */
    public static class Request {
        private final Intent extras = new Intent();
        private Class<? extends Activity> cropActivity;

        Request(Uri source, Uri destination) {
            extras.putExtra(INPUT_URI, source);
            extras.putExtra(OUTPUT_URI, destination);
        }

        /** No fixed aspect ratio: the crop screen's own defaults. */
        public Request withDefaultOptions() {
            extras.putExtra(ASPECT_RATIO_SET, false);
            return this;
        }

        public Request useDefaults() {
            return withDefaultOptions();
        }

        public Request applyOptions() {
            return withDefaultOptions();
        }

        public Request freeStyle() {
            return withDefaultOptions();
        }

        public Request withActivity(Class<? extends Activity> activity) {
            cropActivity = activity;
            return this;
        }

        public Request withCropActivity(Class<? extends Activity> activity) {
            return withActivity(activity);
        }

        public Request withTargetActivity(Class<? extends Activity> activity) {
            return withActivity(activity);
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(extras);
            intent.setClass(context, cropActivity);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
        }

        /** From an Activity the result comes back to it; from any other context there is no result. */
        public void start(Context context) {
            if (context instanceof Activity) {
                start((Activity) context);
            } else {
                context.startActivity(getIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
