package com.evdevan.xun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.evdevan.xun.communityTopics.beans.Image;

import net.minidev.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BitmapUtil {

    /** Shows the head picture, or the default one when there is none. */
    public static void setHeadImage(ImageView view, int defaultRes, Drawable head) {
        if (head == null) {
            view.setImageResource(defaultRes);
        } else {
            view.setImageDrawable(head);
        }
    }

    /** The picture at the URL, downloaded; null when it can't be had. */
    public static Bitmap getbitmap(String url) {
        try (InputStream in = new java.net.URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** JPEG bytes of the bitmap (full quality); recycles it when asked. */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        if (needRecycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** The bitmap scaled down until bmpToByteArray gives at most 32 KB (a share thumbnail's limit). */
    public static Bitmap imageZoom(Bitmap bitmap) {
        final double maxKb = 32;
        Bitmap result = bitmap;
        double kb = bmpToByteArray(result, false).length / 1024.0;
        while (kb > maxKb && result.getWidth() > 1 && result.getHeight() > 1) {
            double scale = Math.sqrt(maxKb / kb) * 0.9;
            result = Bitmap.createScaledBitmap(result, Math.max(1, (int) (result.getWidth() * scale)),
                    Math.max(1, (int) (result.getHeight() * scale)), true);
            kb = bmpToByteArray(result, false).length / 1024.0;
        }
        return result;
    }

    /**
     * Images read from their file paths, scaled to at most maxSide pixels a side and JPEG-compressed
     * to at most maxBytes each, as Base64 strings for a web page.
     */
    public static JSONArray CompressImageFormSizeAndWH(Context context, List<Image> images, int maxSide, int maxBytes) {
        return compressImages(context, images, maxSide, maxBytes, false);
    }

    /** As CompressImageFormSizeAndWH, reading each image through its content Uri. */
    public static JSONArray CompressImageFormSizeAndWH2(Context context, List<Image> images, int maxSide, int maxBytes) {
        return compressImages(context, images, maxSide, maxBytes, true);
    }

    private static JSONArray compressImages(Context context, List<Image> images, int maxSide, int maxBytes, boolean byUri) {
        JSONArray result = new JSONArray();
        if (images == null) {
            return result;
        }
        for (Image image : images) {
            Bitmap bitmap = decodeScaled(context, image, maxSide, byUri);
            if (bitmap == null) {
                continue;
            }
            result.add(Base64.encodeToString(compressToSize(bitmap, maxBytes), Base64.NO_WRAP));
            bitmap.recycle();
        }
        return result;
    }

    private static Bitmap decodeScaled(Context context, Image image, int maxSide, boolean byUri) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(context, image, byUri, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = decode(context, image, byUri, options);
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= maxSide) {
            return bitmap;
        }
        float scale = (float) maxSide / longer;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static Bitmap decode(Context context, Image image, boolean byUri, BitmapFactory.Options options) {
        if (!byUri) {
            return BitmapFactory.decodeFile(image.getImagePath(), options);
        }
        Uri uri = image.getUri();
        if (uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            LogUtil.e("BitmapUtil", "decode " + uri + ": " + e.getMessage());
            return null;
        }
    }

    /** JPEG bytes, lowering the quality step by step until they fit in maxBytes (or the quality is lowest). */
    private static byte[] compressToSize(Bitmap bitmap, int maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
