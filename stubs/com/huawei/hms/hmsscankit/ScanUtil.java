// Stand-in for the Huawei scan kit (com.huawei.hms.hmsscankit): decodes QR and Data Matrix codes in a bitmap
// with ZXing; an empty array when none is found.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.ml.scan.HmsScanBase;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class ScanUtil {
    private ScanUtil() {
    }

    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        if (bitmap == null) {
            return new HmsScan[0];
        }
        int types = options == null ? 8191 : options.scanTypes;
        List<BarcodeFormat> formats = new ArrayList<>();
        if ((types & HmsScanBase.QRCODE_SCAN_TYPE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if ((types & HmsScanBase.DATAMATRIX_SCAN_TYPE) != 0) {
            formats.add(BarcodeFormat.DATA_MATRIX);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            int type = result.getBarcodeFormat() == BarcodeFormat.DATA_MATRIX
                    ? HmsScanBase.DATAMATRIX_SCAN_TYPE : HmsScanBase.QRCODE_SCAN_TYPE;
            return new HmsScan[]{new HmsScan(result.getText(), type)};
        } catch (NotFoundException e) {
            return new HmsScan[0];
        }
    }
}
