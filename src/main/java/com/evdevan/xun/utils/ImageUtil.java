package com.evdevan.xun.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Pictures of the app: heads cut to a mask shape, map markers made of a head and a pin, QR codes,
 * compressed photos, and copies into the phone's gallery.
 */
public class ImageUtil {
    private static final int QR_SIZE = 480;

    public static Bitmap decodeBitmapRes(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /** The picture scaled to the mask's size and kept only where the mask is opaque. */
    public static Bitmap getMaskBitmap(Bitmap mask, Bitmap picture) {
        if (mask == null || picture == null) {
            return picture != null ? picture : mask;
        }
        Bitmap out = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(picture, null, new Rect(0, 0, mask.getWidth(), mask.getHeight()), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, paint);
        return out;
    }

    public static Bitmap getMaskBitmap(Bitmap mask, Drawable picture) {
        return getMaskBitmap(mask, toBitmap(picture));
    }

    /** The picture cut by the mask drawable maskRes, shown in the view. */
    public static void setMaskImage(ImageView view, int maskRes, Drawable picture) {
        setMaskImage(view, maskRes, toBitmap(picture));
    }

    public static void setMaskImage(ImageView view, int maskRes, Bitmap picture) {
        if (view == null) {
            return;
        }
        Drawable maskDrawable = ResourcesCompat.getDrawable(view.getResources(), maskRes, null);
        Bitmap mask = toBitmap(maskDrawable);
        Bitmap masked = getMaskBitmap(mask, picture);
        view.setImageBitmap(masked);
    }

    /** The picture as a circle, shown in the view. */
    public static void setMaskImage(Context context, ImageView view, Drawable picture) {
        setMsgHeaderRoundImg(view, picture);
    }

    public static void setMsgHeaderRoundImg(ImageView view, Drawable picture) {
        setMsgHeaderRoundImg(view, toBitmap(picture));
    }

    public static void setMsgHeaderRoundImg(ImageView view, Bitmap picture) {
        if (view == null || picture == null) {
            return;
        }
        int size = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - size) / 2, (picture.getHeight() - size) / 2, size, size);
        view.setImageBitmap(addCornerRadius(square, size / 2.0f));
    }

    public static Bitmap addCornerRadius(Bitmap bitmap, float radius) {
        Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }

    /** A map marker: the pin background with the head centred in its upper, square part. */
    public static Bitmap getLocationBitmap(Bitmap head, Bitmap background) {
        if (background == null) {
            return head;
        }
        Bitmap out = background.copy(Bitmap.Config.ARGB_8888, true);
        if (head != null) {
            Canvas canvas = new Canvas(out);
            int side = (int) (background.getWidth() * 0.8f);
            int left = (background.getWidth() - side) / 2;
            int top = (int) (background.getWidth() * 0.1f);
            canvas.drawBitmap(head, null, new Rect(left, top, left + side, top + side), new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return out;
    }

    public static Bitmap getPhoneLocationBitmap(Bitmap head, Bitmap background) {
        return getLocationBitmap(head, background);
    }

    /** The watch marker: the head on its pin, and the pointer below them. */
    public static Bitmap getWatchLocationBitmap(Bitmap head, Bitmap background, Bitmap pointer) {
        return appendBitmapBelow(getLocationBitmap(head, background), pointer, 0);
    }

    /** below is drawn under top, both centred, gap pixels apart. */
    public static Bitmap appendBitmapBelow(Bitmap top, Bitmap below, int gap) {
        if (top == null || below == null) {
            return top != null ? top : below;
        }
        int width = Math.max(top.getWidth(), below.getWidth());
        Bitmap out = Bitmap.createBitmap(width, top.getHeight() + gap + below.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(top, (width - top.getWidth()) / 2f, 0, null);
        canvas.drawBitmap(below, (width - below.getWidth()) / 2f, top.getHeight() + gap, null);
        return out;
    }

    /** The view as drawn at its own wrap-content size. */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A black-on-white QR code of the text; null for an empty text. */
    public static Bitmap createQRImage(String text) {
        return createQRImage(text, QR_SIZE, QR_SIZE, Color.BLACK);
    }

    /** A width x height QR code of the text in color on white; null for an empty text. */
    public static Bitmap createQRImage(String text, int width, int height, int color) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? color : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    /**
     * The picture scaled down to fit maxWidth x maxHeight (never up) and written to outPath in
     * format and quality; null when the source can't be read or the file can't be written.
     */
    public static File compressImage(File src, int maxWidth, int maxHeight, Bitmap.CompressFormat format, int quality, String outPath) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= maxWidth && bounds.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
        File out = new File(outPath);
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(format, quality, os);
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    public static Uri getUriFromFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".xun.fileprovider", file);
    }

    public static boolean copyVideoToPublic(Context context, File video) {
        return copyToMediaStore(context, video, video.getName(), "video/mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                Environment.DIRECTORY_MOVIES);
    }

    public static boolean saveImageToGallery(Context context, File image, String name) {
        return copyToMediaStore(context, image, name, "image/jpeg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Environment.DIRECTORY_PICTURES);
    }

    private static boolean copyToMediaStore(Context context, File file, String name, String mime, Uri collection, String dir) {
        if (file == null || !file.exists()) {
            return false;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
        Uri uri = resolver.insert(collection, values);
        if (uri == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file); OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                return false;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            resolver.delete(uri, null, null);
            return false;
        }
    }
}
